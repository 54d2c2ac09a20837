/*
 * Stand-in for the mjet framework's MPPutMethod: an HTTP PUT request (see MPHttpMethod).
 */
package com.huawei.mjet.request.method;

import android.content.Context;

public class MPPutMethod extends MPHttpMethod {

    public MPPutMethod(Context context, String url, Object params) {
        super(context, url, params);
    }

    @Override
    protected String getMethodName() {
        return "PUT";
    }

    @Override
    protected boolean sendsBody() {
        return true;
    }
}
