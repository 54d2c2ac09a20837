// Stand-in for the hwa analytics SDK's HwaConstants (an outside library that cannot be had).
package com.huawei.it.hwa.android.common;

public class HwaConstants {
    /** Debug logging switch, set by the Application. */
    public static boolean DebugMode = false;
}
