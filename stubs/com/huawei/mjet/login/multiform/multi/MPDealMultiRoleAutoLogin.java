/*
 * Stand-in for the mjet framework's MPDealMultiRoleAutoLogin: the silent sign-in reaction of the
 * multi-role flavour (same as the internet one).
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;

public class MPDealMultiRoleAutoLogin extends MPDealInternetAutoLogin {

    public MPDealMultiRoleAutoLogin(Context context) {
        super(context);
    }
}
