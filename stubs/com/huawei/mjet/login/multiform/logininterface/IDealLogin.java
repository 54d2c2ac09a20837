/*
 * Stand-in for the mjet framework's IDealLogin: what happens after a sign-in attempt.
 */
package com.huawei.mjet.login.multiform.logininterface;

import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

public interface IDealLogin {

    void setLoginSetting(MPLoginSetting loginSetting);

    /** The server accepted the credentials. */
    void loginSuccess(MPLoginResult loginResult);

    /** The server refused them, or could not be reached. */
    void dealOtherError(MPLoginResult loginResult);
}
