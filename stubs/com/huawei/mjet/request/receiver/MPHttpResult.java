/*
 * Stand-in for the mjet framework's MPHttpResult: the outcome of one HTTP request (status code,
 * body text, parsed JSON object, response headers). get(key) gives the same values by the keys
 * "code", "result", "jsonResult" and "httpRequest_response_key".
 */
package com.huawei.mjet.request.receiver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class MPHttpResult {

    public static final String KEY_CODE = "code";
    public static final String KEY_RESULT = "result";
    public static final String KEY_JSON_RESULT = "jsonResult";
    public static final String KEY_HEADERS = "httpRequest_response_key";

    private int responseCode;
    private String result = "";
    private JSONObject jsonResult;
    private Map<String, List<String>> headers;
    private boolean errorHandled;

    public MPHttpResult() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public JSONObject getJSONResult() {
        return jsonResult;
    }

    public void setJSONResult(JSONObject jsonResult) {
        this.jsonResult = jsonResult;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /** True when a receiver found an error in this result and passed it to an error handler. */
    public boolean isErrorHandled() {
        return errorHandled;
    }

    public void setErrorHandled(boolean errorHandled) {
        this.errorHandled = errorHandled;
    }

    /** Map view: "code" (Integer), "result" (String), "jsonResult", "httpRequest_response_key". */
    public Object get(String key) {
        if (KEY_CODE.equals(key)) {
            return Integer.valueOf(responseCode);
        } else if (KEY_RESULT.equals(key)) {
            return result;
        } else if (KEY_JSON_RESULT.equals(key)) {
            return jsonResult;
        } else if (KEY_HEADERS.equals(key)) {
            return headers;
        }
        return null;
    }

    @Override
    public String toString() {
        return "MPHttpResult[" + responseCode + "] " + result;
    }
}
