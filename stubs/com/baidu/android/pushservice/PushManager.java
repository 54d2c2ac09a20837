// Stand-in for the Baidu push SDK's PushManager (an outside library that cannot be had): there is
// no push channel here; it keeps the work state and the subscribed tags so a runner can read them.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    private static final String TAG = "PushManager";

    private static boolean working;
    private static String apiKey;
    private static final Set<String> TAGS = new LinkedHashSet<String>();

    /**
     * Only the key and a flag are recorded, and no push channel is opened. The Baidu SDK binds to
     * its push service here and reports the result through PushMessageReceiver.onBind.
     */
    public static synchronized void startWork(Context context, int loginType, String key) {
        working = true;
        apiKey = key;
        Log.d(TAG, "startWork");
    }

    public static synchronized void stopWork(Context context) {
        working = false;
        Log.d(TAG, "stopWork");
    }

    public static synchronized void unbind(Context context) {
        working = false;
        TAGS.clear();
        Log.d(TAG, "unbind");
    }

    public static synchronized void setTags(Context context, List<String> tags) {
        if (tags != null) {
            TAGS.addAll(tags);
        }
    }

    public static synchronized void delTags(Context context, List<String> tags) {
        if (tags != null) {
            TAGS.removeAll(tags);
        }
    }

    public static synchronized void listTags(Context context) {
        Log.d(TAG, "tags " + TAGS);
    }

    public static void setNotificationBuilder(Context context, int id,
            CustomPushNotificationBuilder builder) {
        Log.d(TAG, "notification builder " + id);
    }

    /** For a runner: whether startWork is in force. */
    public static synchronized boolean isWorking() {
        return working;
    }

    /** For a runner: the tags subscribed so far. */
    public static synchronized List<String> getTags() {
        return new ArrayList<String>(TAGS);
    }
}
