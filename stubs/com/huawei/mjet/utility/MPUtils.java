/*
 * Stand-in for the mjet framework's MPUtils: the gateway base address (through the one server
 * setting, Enviroment.local), the signed-in user, sign-out, and opening the app's sign-in screen
 * (the declared MPLoginActivity subclass whose package is closest to the caller's).
 */
package com.huawei.mjet.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.system.AppConfiguration;

public class MPUtils {

    private static final String LOG_TAG = "MPUtils";

    /** The gateway base address, without a trailing slash. */
    public static String getProxy(Context context) {
        String base = Enviroment.local(AppConfiguration.getInstance().getProxyUrl() + "/");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** The signed-in user's name, "" when nobody signed in. */
    public static String getCurrentUser(Context context) {
        return (String) MPPreferences.read(context, Commons.PREFERENCES,
                MPInternetLoginManager.KEY_CURRENT_USER, "");
    }

    /** Ends the session: no current user, no auto sign-in, no saved password. */
    public static void logout(Context context) {
        MPInternetLoginManager.clearSession(context);
    }

    public static boolean checkContextIsValid(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static Bundle getLoginOption() {
        return new Bundle();
    }

    public static void openLoginActivity(Context context, Bundle option) {
        if (context == null) {
            return;
        }
        Class<?> login = findLoginActivity(context);
        if (login == null) {
            LogTools.e(LOG_TAG, "[Method:openLoginActivity] no MPLoginActivity declared");
            return;
        }
        Intent intent = new Intent(context, login);
        if (option != null) {
            intent.putExtras(option);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> findLoginActivity(Context context) {
        String caller = context.getClass().getName();
        Class<?> best = null;
        int bestShared = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return null;
            }
            for (ActivityInfo activity : info.activities) {
                Class<?> type;
                try {
                    type = Class.forName(activity.name, false, context.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                if (!MPLoginActivity.class.isAssignableFrom(type)
                        || !type.getSimpleName().endsWith("LoginActivity")
                        || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                    continue;
                }
                int shared = sharedPrefix(caller, type.getName());
                if (shared > bestShared) {
                    best = type;
                    bestShared = shared;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.e(LOG_TAG, "[Method:findLoginActivity] " + e.getMessage());
        }
        return best;
    }

    private static int sharedPrefix(String a, String b) {
        int n = Math.min(a.length(), b.length());
        int i = 0;
        while (i < n && a.charAt(i) == b.charAt(i)) {
            i++;
        }
        return i;
    }
}
