/*
 * Stand-in for the mjet framework's MPDeleteMethod: an HTTP DELETE request (see MPHttpMethod).
 */
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPDeleteMethod extends MPHttpMethod {

    public MPDeleteMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getMethodName() {
        return "DELETE";
    }

    @Override
    protected boolean sendsBody() {
        return false;
    }
}
