/*
 * Stand-in for the mjet framework's LogTools: static log helpers over android.util.Log.
 * switchLog keeps debug/info logging on only for debuggable apps; errors are always logged.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.util.Log;

public class LogTools {

    private static String tag = "MJet";
    private static String logFileDir = "";
    private static boolean enabled = true;

    public static void setTag(String newTag) {
        if (newTag != null && newTag.length() > 0) {
            tag = newTag;
        }
    }

    public static void setAppLogFileDir(String dir) {
        logFileDir = dir;
    }

    /** Turns logging on for debuggable apps and off otherwise. */
    public static void switchLog(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            enabled = (context.getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    private static String text(String subTag, String msg) {
        return subTag == null ? String.valueOf(msg) : "[" + subTag + "] " + msg;
    }

    /** Process (flow) log. */
    public static void p(String subTag, String msg) {
        if (enabled) Log.i(tag, text(subTag, msg));
    }

    public static void d(String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String subTag, String msg) {
        if (enabled) Log.d(tag, text(subTag, msg));
    }

    public static void d(String subTag, String msg, Throwable tr) {
        if (enabled) Log.d(tag, text(subTag, msg), tr);
    }

    public static void i(String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String subTag, String msg) {
        if (enabled) Log.i(tag, text(subTag, msg));
    }

    public static void v(String subTag, String msg) {
        if (enabled) Log.v(tag, text(subTag, msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String subTag, String msg) {
        Log.e(tag, text(subTag, msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String subTag, String msg, Throwable tr) {
        Log.e(tag, text(subTag, msg), tr);
    }
}
