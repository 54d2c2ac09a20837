/*
 * Stand-in for the mjet framework's MPMultiRoleLoginManager: the multi-role sign-in, sent to the
 * configured server like MPInternetLoginManager's.
 */
package com.huawei.mjet.login.multiform.multi;

import android.content.Context;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;

public class MPMultiRoleLoginManager extends MPInternetLoginManager {

    public MPMultiRoleLoginManager(Context context, IDealLogin dealLogin) {
        super(context, dealLogin);
    }
}
