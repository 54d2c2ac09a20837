// Stand-in for the WeChat SDK's log helper (an outside library that cannot be had).
package com.tencent.mm.sdk.platformtools;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
