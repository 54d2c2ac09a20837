/*
 * Holds the application identifier as one shared string constant.
 */
package com.huawei.ebgpartner.mobile.main.utils;

public class XPWeiXinConst {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
