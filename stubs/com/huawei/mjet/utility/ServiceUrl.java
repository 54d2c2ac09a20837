/*
 * Stand-in for the mjet framework's ServiceUrl: the gateway base address and the framework's own
 * service addresses on it.
 */
package com.huawei.mjet.utility;

import android.content.Context;

public class ServiceUrl {

    /** The gateway base address (through Enviroment.local), without a trailing slash. */
    public static String getProxy(Context context) {
        return MPUtils.getProxy(context);
    }

    /** Where a new AES key is asked for. */
    public static String getRequestAESUrl(Context context) {
        return getProxy(context) + "/m/Service/MEAPRESTServlet?service=mjet_aeskey&getAESKey";
    }

    /** The page where a password is changed. */
    public static String getChangePwdrUrl(Context context) {
        return getProxy(context) + "/m/Service/ChangePasswordServlet";
    }
}
