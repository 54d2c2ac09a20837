/*
 * Stand-in for the mjet framework's MPEDMPostMethod: a POST of the (JSON) parameters to the EDM
 * service with the user token in the "EDM-Authorization" header.
 */
package com.huawei.mjet.request.edm.method;

import android.content.Context;

import com.huawei.mjet.request.method.MPPostMethod;

public class MPEDMPostMethod extends MPPostMethod {

    public MPEDMPostMethod(Context context, String url, String params, String userToken) {
        super(context, url, params == null ? "" : params);
        setProperty("EDM-Authorization", userToken == null ? "" : userToken);
    }
}
