/*
 * Stand-in for the mjet framework's IHttpErrorHandler: receives failed HTTP results and server
 * error payloads.
 */
package com.huawei.mjet.request.error;

import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

public interface IHttpErrorHandler {

    /** Returns true when the result holds an error (and it has been dispatched). */
    boolean handleErrorInfo(MPHttpResult httpResult);

    /** Returns true when the JSON payload is an error (and it has been dispatched). */
    boolean handleErrorInfo(JSONObject jsonObject);

    void handleErrorCode(int code, String result);
}
