/*
 * Stand-in for the mjet framework's MPInternetLoginManager, a sign-in stand-in: it posts the
 * credentials (userName, password, uuid, lang) to the configured server (gateway, service
 * mjet_login, "login") and reports the answer to the IDealLogin: a 200 JSON answer without
 * errorInfo is a success (its uid, userType, zhName, enName and, when asked for, key are kept);
 * anything else goes to the IHttpErrorHandler and dealOtherError. No account is built in.
 */
package com.huawei.mjet.login.multiform.internet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

public class MPInternetLoginManager {

    public static final String KEY_CURRENT_USER = "current_user";
    public static final String KEY_LOGIN_NAME = "login_name";
    public static final String KEY_PASSWORD = "login_password";
    public static final String KEY_USER_TYPE = "login_user_type";
    public static final String KEY_ZH_NAME = "login_zh_name";
    public static final String KEY_EN_NAME = "login_en_name";
    public static final String KEY_AUTO_LOGIN = "auto_login";

    private final Context context;
    private final IDealLogin dealLogin;
    private final IHttpErrorHandler httpErrorHandler;
    private MPLoginSetting loginSetting = new MPLoginSetting();

    public MPInternetLoginManager(Context context, IDealLogin dealLogin) {
        this(context, dealLogin, null);
    }

    public MPInternetLoginManager(Context context, IDealLogin dealLogin,
            IHttpErrorHandler httpErrorHandler) {
        this.context = context;
        this.dealLogin = dealLogin;
        this.httpErrorHandler = httpErrorHandler;
    }

    public void setLoginSetting(MPLoginSetting loginSetting) {
        if (loginSetting != null) {
            this.loginSetting = loginSetting;
        }
    }

    /** The server address of the sign-in. */
    protected String getLoginUrl() {
        return MPUtils.getProxy(context) + "/m/Service/MEAPRESTServlet?service=mjet_login&login";
    }

    /** Sends the credentials in the background; the outcome arrives on the UI thread. */
    public void loginOnUIThread(final String userName, final String password, MPLoginSetting setting) {
        setLoginSetting(setting);
        final MPLoginSetting used = loginSetting;
        final ProgressDialog progress = used.isShowProgressDialog() && context instanceof Activity
                && MPUtils.checkContextIsValid(context) ? new ProgressDialog(context) : null;
        if (progress != null) {
            progress.setCancelable(false);
            progress.show();
        }
        new AsyncTask<Void, Void, MPHttpResult>() {
            @Override
            protected MPHttpResult doInBackground(Void... nothing) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", userName == null ? "" : userName);
                params.put("password", password == null ? "" : password);
                params.put("uuid", Commons.getPhoneUid(context));
                params.put("lang", Commons.getLanguage(context));
                params.put("needAESKey", String.valueOf(used.isNeedAESKey()));
                return MPHttpRequest.requestPost(context, getLoginUrl(), params, httpErrorHandler,
                        null, 0);
            }

            @Override
            protected void onPostExecute(MPHttpResult result) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                dealResult(result, userName, password, used);
            }
        }.execute();
    }

    private void dealResult(MPHttpResult result, String userName, String password,
            MPLoginSetting setting) {
        JSONObject json = result.getJSONResult();
        boolean accepted = result.getResponseCode() == 200 && !result.isErrorHandled()
                && json != null && !json.has("errorInfo");
        MPLoginResult loginResult = new MPLoginResult(result);
        if (!accepted) {
            if (dealLogin != null) {
                dealLogin.dealOtherError(loginResult);
            }
            return;
        }
        String file = Commons.PREFERENCES;
        MPPreferences.save(context, file, KEY_LOGIN_NAME, userName);
        MPPreferences.save(context, file, KEY_CURRENT_USER, json.optString("uid", userName));
        MPPreferences.save(context, file, KEY_PASSWORD,
                setting.isSaveUserAndPassword() ? password : "");
        MPPreferences.save(context, file, KEY_USER_TYPE, json.optString("userType", ""));
        MPPreferences.save(context, file, KEY_ZH_NAME, json.optString("zhName", ""));
        MPPreferences.save(context, file, KEY_EN_NAME, json.optString("enName", ""));
        MPPreferences.save(context, file, KEY_AUTO_LOGIN, Boolean.valueOf(setting.isAutoLogin()));
        if (setting.isNeedAESKey() && json.optString("key", "").length() > 0) {
            Commons.saveAESKey(context, json.optString("key"));
        }
        setting.setLogout(false);
        if (dealLogin != null) {
            dealLogin.loginSuccess(loginResult);
        }
    }

    /** Ends the session on this device. */
    public void logout() {
        clearSession(context);
        loginSetting.setLogout(true);
    }

    /** No current user, no saved password, no auto sign-in, no session cookies. */
    public static void clearSession(Context context) {
        String file = Commons.PREFERENCES;
        MPPreferences.save(context, file, KEY_CURRENT_USER, "");
        MPPreferences.save(context, file, KEY_PASSWORD, "");
        MPPreferences.save(context, file, KEY_AUTO_LOGIN, Boolean.FALSE);
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
    }

    public String getLoginUserType() {
        return saved(KEY_USER_TYPE);
    }

    public String getSavedLoginName() {
        return saved(KEY_LOGIN_NAME);
    }

    public String getSavedUserPassword() {
        return saved(KEY_PASSWORD);
    }

    public String getSavedLoginZHName() {
        return saved(KEY_ZH_NAME);
    }

    public String getSavedLoginENName() {
        return saved(KEY_EN_NAME);
    }

    private String saved(String key) {
        return (String) MPPreferences.read(context, Commons.PREFERENCES, key, "");
    }
}
