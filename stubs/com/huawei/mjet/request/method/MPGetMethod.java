/*
 * Stand-in for the mjet framework's MPGetMethod: an HTTP GET request (see MPHttpMethod).
 */
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPGetMethod extends MPHttpMethod {

    public MPGetMethod(Context context, String url) {
        super(context, url);
    }

    public MPGetMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getMethodName() {
        return "GET";
    }

    @Override
    protected boolean sendsBody() {
        return false;
    }
}
