/*
 * Builds the form fields for a request. The whole request is sent as one field, msg, holding a
 * JSON object with a head built from a string map and a body built either from a map or from an
 * ordered list. Callers usually start from getHeadParams or getDefaultHeadParams plus
 * getDefaultBodyParams, add their own entries to the returned mutable maps, and then pass both to
 * getRequestParams. Null maps, lists and values become empty objects, arrays or strings rather
 * than failing.
 */
package com.huawei.echannel.network.request;

import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务请求参数: 整个请求放在一个表单字段 msg 里,
 * msg = {"head":{"serviceName":"lepusContractService","serviceMethod":方法,"lang":语言,...},"body":请求体}
 */
public abstract class RequestParams {

    private static final String TAG = RequestParams.class.getSimpleName();

    public static final String PARAM_MSG = "msg";

    /**
     * 请求头(带当前登陆账号)
     */
    public static Map<String, String> getDefaultHeadParams(String serviceMethod, String lang) {
        // The account is added after the base head is built, so it also overwrites any
        // "userAccount" key already present.
        Map<String, String> headParams = getHeadParams(serviceMethod, lang);
        headParams.put("userAccount", AppUtils.getCurrentAccount());
        return headParams;
    }

    /**
     * 请求头
     */
    public static Map<String, String> getHeadParams(String serviceMethod, String lang) {
        // A new map on every call, so callers can add entries without touching other requests.
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("serviceName", ServiceUrl.SERVICE_NAME);
        headParams.put("serviceMethod", serviceMethod);
        headParams.put("lang", lang);
        return headParams;
    }

    /**
     * 默认的分页请求体: 第一页, 每页 Constants.DEFAULT_PAGE_SIZE 条
     */
    public static Map<String, String> getDefaultBodyParams() {
        // Delegates with the default page size from Constants.
        return getDefaultBodyParams(Constants.DEFAULT_PAGE_SIZE);
    }

    public static Map<String, String> getDefaultBodyParams(String pageSize) {
        Map<String, String> bodyParams = new HashMap<String, String>();
        // The page number always starts at "1"; callers fetching later pages must replace
        // "curPage" themselves.
        bodyParams.put("curPage", "1");
        bodyParams.put("pageSize", pageSize);
        return bodyParams;
    }

    public static Map<String, String> getRequestParams(Map<String, String> headParams,
            Map<String, String> bodyParams) {
        // By default, body values that look like JSON are sent as plain strings.
        return getRequestParams(headParams, bodyParams, false);
    }

    /**
     * @param isParseJsonValue 请求体中JSON文本的值是否作为JSON写入
     */
    public static Map<String, String> getRequestParams(Map<String, String> headParams,
            Map<String, String> bodyParams, boolean isParseJsonValue) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("head", buildHeadParams(headParams));
            msg.put("body", buildBodyParams(bodyParams, isParseJsonValue));
        } catch (JSONException e) {
            // On a build error, the failure is only logged. The msg sent still holds whatever was
            // added before it, for example a head with no body if the body failed.
            LogTools.e(TAG, "build request params error", e);
        }
        return toRequestParams(msg);
    }

    /**
     * 请求体是按顺序排列的参数数组
     */
    public static Map<String, String> getRequestParams(Map<String, String> headParams,
            List<String> bodyParams) {
        JSONObject msg = new JSONObject();
        try {
            // The head and body are built in order, so a failure in the body still leaves the head
            // in msg.
            msg.put("head", buildHeadParams(headParams));
            msg.put("body", buildBodyParams(bodyParams));
        } catch (JSONException e) {
            // Build errors are logged and swallowed, as in the map version.
            LogTools.e(TAG, "build request params error", e);
        }
        return toRequestParams(msg);
    }

    private static Map<String, String> toRequestParams(JSONObject msg) {
        Map<String, String> params = new HashMap<String, String>();
        // Every request yields exactly one form field, and the entire JSON text is its value.
        params.put(PARAM_MSG, msg.toString());
        return params;
    }

    public static JSONObject buildHeadParams(Map<String, String> headParams) throws JSONException {
        JSONObject head = new JSONObject();
        if (headParams != null) {
            for (Map.Entry<String, String> entry : headParams.entrySet()) {
                // A null value becomes "", so every header key is always present in the JSON.
                head.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return head;
    }

    public static JSONObject buildBodyParams(Map<String, String> bodyParams, boolean isParseJsonValue)
            throws JSONException {
        JSONObject body = new JSONObject();
        if (bodyParams != null) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    // A null value is sent as "" rather than being dropped.
                    body.put(entry.getKey(), "");
                } else if (isParseJsonValue && (value.startsWith("{") || value.startsWith("["))) {
                    body.put(entry.getKey(), new JSONTokener(value).nextValue());
                } else {
                    // Everything else, including JSON-looking text when parsing is off, is sent as
                    // a plain string.
                    body.put(entry.getKey(), value);
                }
            }
        }
        return body;
    }

    public static JSONArray buildBodyParams(List<String> bodyParams) {
        JSONArray body = new JSONArray();
        if (bodyParams != null) {
            for (String value : bodyParams) {
                // List order is kept, because the body is positional, and a null element becomes
                // "" so later positions do not shift.
                body.put(value == null ? "" : value);
            }
        }
        return body;
    }
}
