// Stand-in for the hwa analytics SDK's StatService (an outside library that cannot be had):
// no analytics back-end; each call is only written to the log.
package com.huawei.it.hwa.android.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label, boolean flag) {
        Log.d(TAG, "event " + eventId + " / " + label);
    }

    public static void onPageStart(Context context, String page, boolean flag) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page, boolean flag) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context, String page, boolean flag) {
        Log.d(TAG, "resume " + page);
    }

    public static void onPause(Context context, String page, boolean flag) {
        Log.d(TAG, "pause " + page);
    }

    public static void sendUserId(Context context, String userId) {
        Log.d(TAG, "user id sent");
    }
}
