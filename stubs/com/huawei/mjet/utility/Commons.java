/*
 * Stand-in for the mjet framework's Commons: device/app identity values kept in the
 * "mjet_preferences" file (AES key, generated device UUID), language, debug mode from
 * Enviroment, leaving the app and cancelling tasks.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.system.AppConfiguration;

import java.util.Locale;
import java.util.UUID;

public class Commons {

    public static final String PREFERENCES = "mjet_preferences";
    private static final String KEY_AES = "aes_key";
    private static final String KEY_UUID = "device_uuid";

    public static String getAESKey(Context context) {
        return (String) MPPreferences.read(context, PREFERENCES, KEY_AES, "");
    }

    public static void saveAESKey(Context context, String key) {
        MPPreferences.save(context, PREFERENCES, KEY_AES, key);
    }

    /** A device id made once and kept. */
    public static synchronized String getPhoneUid(Context context) {
        String uid = (String) MPPreferences.read(context, PREFERENCES, KEY_UUID, "");
        if (uid.length() == 0) {
            uid = UUID.randomUUID().toString().replace("-", "");
            MPPreferences.save(context, PREFERENCES, KEY_UUID, uid);
        }
        return uid;
    }

    public static String getUUID(Context context) {
        return getPhoneUid(context);
    }

    /** "zh" for Chinese, else "en". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage()) ? "zh" : "en";
    }

    /** 11 = SIT, 12 = UAT, 13 = release (Enviroment.EVN). */
    public static int getDebugMode(Context context) {
        switch (Enviroment.EVN) {
            case Enviroment.SIT:
                return 11;
            case Enviroment.UAT:
                return 12;
            default:
                return 13;
        }
    }

    public static boolean isAppUniportal(Context context) {
        return AppConfiguration.getInstance().getAppType() == AppConfiguration.APP_TYPE_INTERNET;
    }

    /** Leaves the app: every tracked screen is finished. */
    public static void exit() {
        MPApplication app = MPApplication.getInstance();
        if (app != null) {
            app.exit();
        }
    }

    public static void cancelAsyncTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
