/*
 * Stores and reads one boolean connection flag in a private SharedPreferences file; saveIsConnect
 * writes it and getIsConnect reads it, returning false until a value has been saved.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConnectCompanyUtils {

    public static String CONNECT_FILE_NAME = "connect.file.name";
    public static String CONNECT_KEY_VALUE = "connect.key.value";
    /**
     * 保存 是否成功对接
     * */
    public static void saveIsConnect(Context context, boolean bInitFinished){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONNECT_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CONNECT_KEY_VALUE, bInitFinished);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }

    /**
     * 读取 是否成功对接
     * 没对接 返回 false  ，对接了 返回 true
     * */
    public static boolean getIsConnect(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(CONNECT_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CONNECT_KEY_VALUE, false);
    }
}
