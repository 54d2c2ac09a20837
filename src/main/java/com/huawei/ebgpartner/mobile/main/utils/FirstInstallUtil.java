/*
 * Keeps two independent first-run flags, each in its own private SharedPreferences file under its
 * own key: one for the first screen and one for the push manager page. Each getter returns false
 * until the matching save method has stored a value. Each save uses commit, so the flag is written
 * synchronously. Saving one flag never changes the other.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class FirstInstallUtil {

    public static String INIT_FINISH_FILE_NAME = "init.finish.file.name";
    public static String INIT_FINISH_KEY_VALUE = "init.finish.key.value";

    public static String INIT_OPPO_MANAGER_FINISH_FILE_NAME = "init.oppo.manager.finish.file.name";
    public static String INIT_OPPO_MANAGER_FINISH_KEY_VALUE = "init.oppo.manager.finish.key.value";
    
    /**
     * 保存第一次, 第一次展现第一界面
     * */
    public static void saveInitFinished(Context activity, boolean bInitFinished){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(INIT_FINISH_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(INIT_FINISH_KEY_VALUE, bInitFinished);
        editor.commit();
    }
    
    /**
     * 是否第一次, 第一次展现第一界面
     * */
    public static boolean getInitFinished(Context activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(INIT_FINISH_FILE_NAME, Context.MODE_PRIVATE);
        // The default of false means a fresh install, or cleared app data, reads as not finished.
        return sharedPreferences.getBoolean(INIT_FINISH_KEY_VALUE,false);
    }

    /**
     * 保存第一次, 第一次展现oppo推送管理页面
     */
    public static void saveInitOppoManagerFinished(Activity activity, boolean bInitFinished) {
        // Unlike saveInitFinished and getInitFinished, this pair takes an Activity rather than any
        // Context.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(INIT_OPPO_MANAGER_FINISH_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(INIT_OPPO_MANAGER_FINISH_KEY_VALUE, bInitFinished);
        editor.commit();
    }

    /**
     * 是否第一次, 第一次展现oppo推送管理页面
     */
    public static boolean getInitOppoManagerFinished(Activity activity) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(INIT_OPPO_MANAGER_FINISH_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(INIT_OPPO_MANAGER_FINISH_KEY_VALUE, false);
    }
}
