/*
 * Stand-in for the mjet framework's AppConfiguration: the framework settings the app reads. The
 * app signs in over the internet gateway (app type 1); the gateway base address follows the
 * release/test setting of Enviroment (MPUtils/ServiceUrl pass it through Enviroment.local). No
 * EDM address of its own: MPGetEdmServiceDomain then picks one by debug mode.
 */
package com.huawei.mjet.system;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;

public class AppConfiguration {

    public static final int APP_TYPE_INTERNET = 1;
    public static final int APP_TYPE_MULTI_ROLE = 2;
    public static final int APP_TYPE_LOGIN_SCREEN = 3;

    private static final AppConfiguration INSTANCE = new AppConfiguration();

    private AppConfiguration() {
    }

    public static AppConfiguration getInstance() {
        return INSTANCE;
    }

    public int getAppType() {
        return APP_TYPE_INTERNET;
    }

    public String getEDMProxyUrl() {
        return "";
    }

    /** The mobile gateway base address, without a trailing slash. */
    public String getProxyUrl() {
        return Enviroment.B_RELEASE ? "http://mobile-gw.example" : "http://mobile-gw-beta.example";
    }
}
