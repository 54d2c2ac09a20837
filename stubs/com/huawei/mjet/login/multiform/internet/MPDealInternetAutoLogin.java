/*
 * Stand-in for the mjet framework's MPDealInternetAutoLogin: reaction to a silent (saved
 * credentials) sign-in; when it is refused, the sign-in screen is opened.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.utility.MPUtils;

public class MPDealInternetAutoLogin extends MPDealInternetLogin {

    public MPDealInternetAutoLogin(Context context) {
        super(context);
    }

    @Override
    public void dealOtherError(MPLoginResult loginResult) {
        super.dealOtherError(loginResult);
        if (MPUtils.checkContextIsValid(context)) {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }
}
