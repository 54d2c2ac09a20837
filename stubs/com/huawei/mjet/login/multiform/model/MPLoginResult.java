/*
 * Stand-in for the mjet framework's MPLoginResult: the server's answer to a sign-in (status code,
 * body text, body as JSON).
 */
package com.huawei.mjet.login.multiform.model;

import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

public class MPLoginResult {

    private final MPHttpResult httpResult;

    public MPLoginResult(MPHttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public int getResponseCode() {
        return httpResult.getResponseCode();
    }

    public String getResult() {
        return httpResult.getResult();
    }

    /** The answer as JSON; an empty object when it is none. */
    public JSONObject getJSONResult() {
        JSONObject json = httpResult.getJSONResult();
        return json != null ? json : new JSONObject();
    }
}
