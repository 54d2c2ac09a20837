// Stand-in for the hwa analytics SDK's LogUtil (an outside library that cannot be had):
// writes to android.util.Log when HwaConstants.DebugMode is on (errors always).
package com.huawei.it.hwa.android.util;

import android.util.Log;

import com.huawei.it.hwa.android.common.HwaConstants;

public class LogUtil {
    private static final String TAG = "hwa";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (HwaConstants.DebugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
