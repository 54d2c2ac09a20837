/*
 * Stand-in for the mjet framework's MPDealInternetLogin: the base reaction to a sign-in over the
 * internet gateway; it logs the outcome (subclasses add the app's steps).
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.utility.LogTools;

public class MPDealInternetLogin implements IDealLogin {

    protected final Context context;
    private MPLoginSetting loginSetting;

    public MPDealInternetLogin(Context context) {
        this.context = context;
    }

    @Override
    public void setLoginSetting(MPLoginSetting loginSetting) {
        this.loginSetting = loginSetting;
    }

    protected MPLoginSetting getLoginSetting() {
        return loginSetting;
    }

    @Override
    public void loginSuccess(MPLoginResult loginResult) {
        LogTools.p("MPDealInternetLogin", "[Method:loginSuccess] signed in");
    }

    @Override
    public void dealOtherError(MPLoginResult loginResult) {
        LogTools.e("MPDealInternetLogin", "[Method:dealOtherError] sign-in refused: "
                + (loginResult == null ? "" : loginResult.getResponseCode() + " " + loginResult.getResult()));
    }
}
