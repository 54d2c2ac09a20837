/*
 * Stand-in for the mjet framework's MPHttpConnectionRequest: synchronous GET/POST with explicit
 * attempt count and timeouts (callers run it off the UI thread).
 */
package com.huawei.mjet.request;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.receiver.DefaultHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.util.Map;

public class MPHttpConnectionRequest {

    public static MPHttpResult requestPost(Context context, String url, Map<String, String> params,
            IHttpErrorHandler httpErrorHandler, int maxTry, int readTimeout, int connectTimeout) {
        return execute(context, new MPPostMethod(context, url, params), httpErrorHandler, maxTry,
                readTimeout, connectTimeout);
    }

    public static MPHttpResult requestGet(Context context, String url, Map<String, String> params,
            IHttpErrorHandler httpErrorHandler, int maxTry, int readTimeout, int connectTimeout) {
        return execute(context, new MPGetMethod(context, url, params), httpErrorHandler, maxTry,
                readTimeout, connectTimeout);
    }

    private static MPHttpResult execute(Context context, MPHttpMethod method,
            IHttpErrorHandler httpErrorHandler, int maxTry, int readTimeout, int connectTimeout) {
        method.setMaxTryCount(maxTry);
        method.setReadTimeout(readTimeout);
        method.setConnectTimeout(connectTimeout);
        return new DefaultHttpClient(context).executeHttpMethod(method,
                new DefaultHttpReceiver(context, httpErrorHandler));
    }
}
