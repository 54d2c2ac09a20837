/*
 * Stand-in for the mjet framework's MPPostMethod: an HTTP POST request (see MPHttpMethod).
 */
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPPostMethod extends MPHttpMethod {

    public MPPostMethod(Context context, String url) {
        super(context, url);
    }

    public MPPostMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getMethodName() {
        return "POST";
    }

    @Override
    protected boolean sendsBody() {
        return true;
    }
}
