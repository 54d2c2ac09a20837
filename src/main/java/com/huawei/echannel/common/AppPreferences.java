/*
 * Wraps the Preferences store with named keys for login, language, device push identifiers and
 * notification settings. Global values use fixed keys. Auto-login and the four notification
 * switches use keys that getKey prefixes with the login name, so each account keeps its own
 * values. The login name and password are also cached in static fields when saved, and getKey
 * fills the name cache from storage when it is empty. getSetValue turns the mixed Object inputs of
 * the save methods into booleans before they are stored, and isLoginInChina alone reads a named
 * SharedPreferences file directly.
 */
package com.huawei.echannel.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.echannel.App;
import com.huawei.echannel.utils.Preferences;

@SuppressLint("DefaultLocale")
public abstract class AppPreferences {
    /**
     * Default for every notification switch: off when never saved.
     */
    private static final boolean DEFAULT_VALUE_SETTING_STATUS = false;
    /**
     * Cache used by getKey; filled by saveLoginName or lazily from storage, keeping the case given
     * at login.
     */
    private static String userName;
    private static String userPwd;
    public static final String IS_FRIST_RUN = "is_frist_run";
    public static final String SETTING_APP_LANGUAGE = "app_language";
    public static final String UPLOAD_LANGUAGE_RESULT = "upload_language_result";

    public static final String IS_FIRST_LOGIN = "is_first_login";

    public static final String IS_HISTORY_DATA = "is_history_data";

    public static final String IS_CHINA = "is_China";

    public static void setFirstRuning(String name) {
        Preferences.put(IS_FRIST_RUN, name);
    }

    public static void setLanguage(String name) {
        Preferences.put(SETTING_APP_LANGUAGE, name);
    }

    public static String getLanguage() {
        // Defaults to "zh" when no language has been saved.
        return Preferences.getValue(SETTING_APP_LANGUAGE, "zh");
    }

    public static String getLanugeResult() {
        return Preferences.getValue(UPLOAD_LANGUAGE_RESULT);
    }

    public static void setLanugeResult(String isSuc) {
        Preferences.put(UPLOAD_LANGUAGE_RESULT, isSuc);
    }

    private static final String IS_AUTO_LOGIN = "is_auto_login";

    public static void setAutoLogin(boolean isAuto) {
        // Per-user key, e.g. login name user1 gives user1_is_auto_login.
        Preferences.put(getKey(IS_AUTO_LOGIN), isAuto);
    }

    public static boolean isAutoLogin() {
        return Preferences.getBoolean(getKey(IS_AUTO_LOGIN), false);
    }

    public static String isFirstLogin() {
        return Preferences.getValue(IS_FIRST_LOGIN);
    }

    // 设置存储登陆名称的key
    private static final String LOGIN_NAME = "login_name";

    public static void saveLoginName(String loginName) {
        // A null name is ignored, leaving both the stored value and the cache unchanged.
        if (loginName != null) {
            // Stored lowercased, so "User1" is saved as "user1" while the static cache keeps
            // "User1".
            Preferences.put(LOGIN_NAME, loginName.toLowerCase());
            userName = loginName;
        }
    }

    public static String getLoginName() {
        return Preferences.getValue(LOGIN_NAME);
    }

    // 设置存储登陆密码的key
    private static final String LOGIN_PASS = "login_pass";

    public static void saveLoginPass(String loginPass) {
        // A null password is ignored; otherwise it is stored as given and cached.
        if (loginPass != null) {
            Preferences.put(LOGIN_PASS, loginPass);
            userPwd = loginPass;
        }
    }

    public static void saveKHM(String khm) {
        if (khm != null) {
            // Written under a literal key that getKHM reads back; null is ignored.
            Preferences.put("customer_code", khm);
        }
    }

    public static String getKHM() {
        return Preferences.getValue("customer_code");
    }

    public static String getLoginPass() {
        return Preferences.getValue(LOGIN_PASS);
    }

    // 设置存储一键屏蔽所有消息提示的key
    private static final String SETTING_CLOSE_ALL = "setting_close_all";

    public static void saveCloseAllNotifySetting(Object status) {
        // status may be a String flag or a Boolean; getSetValue converts it before the per-user
        // write.
        Preferences.put(getKey(SETTING_CLOSE_ALL), getSetValue(status));
    }

    public static boolean isGetCloseAllNotifySetting() {
        // Reads the per-user key, giving false when this user never saved the switch.
        return Preferences.getBoolean(AppPreferences.getKey(SETTING_CLOSE_ALL),
                DEFAULT_VALUE_SETTING_STATUS);
    }

    // 设置存储夜间模式提醒设置的key
    private static final String SETTING_NIGHT_MODEL = "setting_night_model";

    public static void saveNightModelSetting(Object status) {
        Preferences.put(getKey(SETTING_NIGHT_MODEL), getSetValue(status));
    }

    public static boolean isGetNightModelSetting() {
        return Preferences.getBoolean(AppPreferences.getKey(SETTING_NIGHT_MODEL),
                DEFAULT_VALUE_SETTING_STATUS);
    }

    // 设置 10秒内针对其他人的未读消息合并 的key
    private static final String SETTING_AUTO_CANCEL = "setting_auto_cancel";

    public static void saveAutoCancelSetting(Object status) {
        Preferences.put(getKey(SETTING_AUTO_CANCEL), getSetValue(status));
    }

    public static boolean isGetAutoCancelSetting() {
        return Preferences.getBoolean(AppPreferences.getKey(SETTING_AUTO_CANCEL),
                DEFAULT_VALUE_SETTING_STATUS);
    }

    // 设置 设置/取消关注灯灭提醒 设置的key
    private static final String SETTING_ONLY_NOTIFY_FOCUS = "setting_only_notify_focus";

    public static void saveOnlyNotifyFocusSetting(Object status) {
        Preferences.put(getKey(SETTING_ONLY_NOTIFY_FOCUS), getSetValue(status));
    }

    public static boolean isGetOnlyNotifyFocusSetting() {
        return Preferences.getBoolean(AppPreferences.getKey(SETTING_ONLY_NOTIFY_FOCUS),
                DEFAULT_VALUE_SETTING_STATUS);
    }

    // 以登录用户名为前缀生成设置项的key
    public static String getKey(String setKey) {
        // Reloads the cached name only when it is null or empty; once set, it is reused for all
        // keys until saveLoginName replaces it.
        if (userName == null || userName.length() == 0) {
            userName = getLoginName();
        }
        // E.g. name "user1" and "setting_night_model" give "user1_setting_night_model".
        return userName + "_" + setKey;
    }

    public static boolean getSetValue(Object status) {
        boolean isSelected = false;
        // A null status yields false.
        if (status != null) {
            if (status instanceof String) {
                // Any String other than exactly "N" counts as selected, so "Y", "n" and "" all
                // give true.
                if (!("N"
                        .equals(status))) {
                    isSelected = true;
                }
            } else if (status instanceof Boolean) {
                // A Boolean is unboxed as is.
                isSelected = (Boolean) status;
            } else {
                isSelected = (Boolean) status;
            }
        }
        return isSelected;
    }

    public static String getChatLateDateForName() {
        // The login name itself serves as the key here, unlike the prefixed keys made by getKey.
        return Preferences.getValue(getLoginName());
    }

    public static void setChatLiveLateDate(String name) {
        // The trimmed text is parsed as a long and increased by 1000 before storing, e.g. " 5000 "
        // is stored as "6000". Non-numeric text throws NumberFormatException, and a null name
        // throws NullPointerException.
        long key = Long.valueOf(name.trim()) + 1000;
        Preferences.put(getLoginName(), "" + key);
    }

    private static final String DEVICE_USER_ID = "DEVICE_USER_ID";

    private static final String DEVICE_CHANNEL_ID = "DEVICE_CHANNEL_ID";

    public static void saveDeviceUserId(String name) {
        // Push identifiers use global keys, not per-user ones.
        Preferences.put(DEVICE_USER_ID, name);
    }

    public static void saveDeviceChannelId(String name) {
        Preferences.put(DEVICE_CHANNEL_ID, name);
    }

    public static String getDeviceChannelId() {
        return Preferences.getValue(DEVICE_CHANNEL_ID);
    }

    public static String getDeviceUserId() {
        return Preferences.getValue(DEVICE_USER_ID);
    }

    public static boolean isLoginInChina() {
        // Bypasses Preferences and reads the "echannel_prefs" file directly, under the same string
        // as IS_CHINA; it defaults to true when unset and needs App.getInstance to be non-null.
        return App.getInstance().getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE).getBoolean("is_China",
                true);
    }
}
