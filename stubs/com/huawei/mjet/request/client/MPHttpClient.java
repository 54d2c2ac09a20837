/*
 * Stand-in for the mjet framework's MPHttpClient: executes an MPHttpMethod (with its retry count)
 * and lets an MPHttpReceiver read the answer. Connection failures become results with the
 * MPErrorMsgEnum codes. Never returns null.
 */
package com.huawei.mjet.request.client;

import android.content.Context;

import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MPHttpClient {

    private static final String LOG_TAG = "MPHttpClient";

    protected Context context;

    public MPHttpClient(Context context) {
        this.context = context;
    }

    public MPHttpResult executeHttpMethod(MPHttpMethod httpMethod, MPHttpReceiver httpReceiver) {
        MPErrorMsgEnum failure = MPErrorMsgEnum.SYSTEM_ERROR;
        String detail = "";
        for (int attempt = 0; attempt < httpMethod.getMaxTryCount(); attempt++) {
            try {
                LogTools.p(LOG_TAG, httpMethod.getClass().getSimpleName() + " " + httpMethod.getUrl());
                httpMethod.execute();
                return httpReceiver.receive(httpMethod);
            } catch (SocketTimeoutException e) {
                failure = MPErrorMsgEnum.SOCKET_TIMEOUT;
                detail = e.getMessage();
            } catch (UnknownHostException e) {
                failure = MPErrorMsgEnum.UNKNOWHOST_EXCEPTION;
                detail = e.getMessage();
            } catch (IOException e) {
                failure = MPErrorMsgEnum.IOEXCEPTION;
                detail = e.getMessage();
            } catch (RuntimeException e) {
                failure = MPErrorMsgEnum.SYSTEM_ERROR;
                detail = String.valueOf(e);
            } finally {
                httpMethod.disconnect();
            }
            LogTools.e(LOG_TAG, "[Method:executeHttpMethod] " + failure + ": " + detail);
        }
        MPHttpResult result = new MPHttpResult();
        result.setResponseCode(failure.code);
        result.setResult(MPErrorMsgEnum.getErrorMsg(context, failure));
        httpReceiver.onRequestFailed(result);
        return result;
    }
}
