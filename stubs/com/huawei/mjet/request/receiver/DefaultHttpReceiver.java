/*
 * Stand-in for the mjet framework's DefaultHttpReceiver: reads the response, decrypts a body
 * marked "encrypt: Encrypted 1.0", and passes errors (non-200 status, errorInfo payload, failed
 * request) to the IHttpErrorHandler.
 */
package com.huawei.mjet.request.receiver;

import android.content.Context;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;

import java.io.IOException;

public class DefaultHttpReceiver extends MPHttpReceiver {

    private final IHttpErrorHandler httpErrorHandler;

    public DefaultHttpReceiver(Context context, IHttpErrorHandler httpErrorHandler) {
        super(context);
        this.httpErrorHandler = httpErrorHandler;
    }

    @Override
    public MPHttpResult receive(MPHttpMethod httpMethod) throws IOException {
        MPHttpResult result = super.receive(httpMethod);
        if (result.getResponseCode() == 200 && MPHttpRequest.isResponseEncoded(result.getHeaders())) {
            result.setResult(MPHttpRequest.parseEncoded(context, result.getResult()));
            result.setJSONResult(toJSONObject(result.getResult()));
        }
        if (httpErrorHandler != null) {
            result.setErrorHandled(httpErrorHandler.handleErrorInfo(result));
        }
        return result;
    }

    @Override
    public void onRequestFailed(MPHttpResult failure) {
        if (httpErrorHandler != null) {
            httpErrorHandler.handleErrorCode(failure.getResponseCode(), failure.getResult());
            failure.setErrorHandled(true);
        }
    }
}
