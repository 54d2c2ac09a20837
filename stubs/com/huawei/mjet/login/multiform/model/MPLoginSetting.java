/*
 * Stand-in for the mjet framework's MPLoginSetting: options of one sign-in.
 */
package com.huawei.mjet.login.multiform.model;

public class MPLoginSetting {

    private boolean autoLogin;
    private boolean saveUserAndPassword;
    private boolean showProgressDialog = true;
    private boolean needAESKey;
    private boolean logout;

    public MPLoginSetting() {
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSaveUserAndPassword() {
        return saveUserAndPassword;
    }

    public void setSaveUserAndPassword(boolean saveUserAndPassword) {
        this.saveUserAndPassword = saveUserAndPassword;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public boolean isNeedAESKey() {
        return needAESKey;
    }

    public void setNeedAESKey(boolean needAESKey) {
        this.needAESKey = needAESKey;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
