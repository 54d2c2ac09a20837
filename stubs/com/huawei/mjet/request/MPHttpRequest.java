/*
 * Stand-in for the mjet framework's MPHttpRequest: synchronous GET/POST helpers over
 * MPGetMethod/MPPostMethod, DefaultHttpReceiver and DefaultHttpClient (callers run them off the
 * UI thread), plus the response decoding helpers.
 */
package com.huawei.mjet.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.receiver.DefaultHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPHttpRequest {

    private static final String LOG_TAG = "MPHttpRequest";

    public static MPHttpResult requestGet(Context context, String url, Object params,
            IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int encrypt) {
        MPGetMethod method = new MPGetMethod(context, url, params);
        method.setReadTimeout(13000);
        method.setConnectTimeout(12000);
        return execute(context, method, httpErrorHandler, properties, encrypt);
    }

    public static MPHttpResult requestPost(Context context, String url, Object params,
            IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int encrypt) {
        MPPostMethod method = new MPPostMethod(context, url, params);
        method.setReadTimeout(20000);
        method.setConnectTimeout(20000);
        return execute(context, method, httpErrorHandler, properties, encrypt);
    }

    private static MPHttpResult execute(Context context, MPHttpMethod method,
            IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int encrypt) {
        method.setRequestEncryptStatus(encrypt);
        if (properties != null && properties.size() > 0) {
            method.setProperties(properties);
        }
        return new DefaultHttpClient(context).executeHttpMethod(method,
                new DefaultHttpReceiver(context, httpErrorHandler));
    }

    /** True when the "encrypt" response header says "Encrypted 1.0". */
    public static boolean isResponseEncoded(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase("encrypt") && e.getValue() != null
                    && !e.getValue().isEmpty()) {
                return "Encrypted 1.0".equals(e.getValue().get(0));
            }
        }
        return false;
    }

    /**
     * Parses a response body (decrypting it first when isEncoded); a body that is no JSON object
     * gives {"errorInfo":"(4936)..."} with the mjet_alertdialog_str_un text.
     */
    public static JSONObject parseResult(Context context, String result, boolean isEncoded) {
        if (isEncoded) {
            result = parseEncoded(context, result);
        }
        try {
            return new JSONObject(result);
        } catch (Exception ex) {
            LogTools.e(LOG_TAG, "[Method:parseResult] " + ex.getMessage());
            JSONObject error = new JSONObject();
            try {
                error.put("errorInfo", "(4936)"
                        + context.getString(CR.getStringsId(context, "mjet_alertdialog_str_un")));
            } catch (JSONException e) {
                LogTools.e(LOG_TAG, e.getMessage(), e);
            }
            return error;
        }
    }

    /** Decrypts an AES-encrypted body with the saved key, asking the server for a new key once. */
    public static String parseEncoded(Context context, String result) {
        try {
            return new String(MPEncode.getAESDecrypt(Commons.getAESKey(context), result, true), "UTF-8");
        } catch (Exception first) {
            LogTools.e(LOG_TAG, "[Method:parseEncoded] decrypt failed with the saved key");
            String newKey = requestAESKey(context);
            if (!TextUtils.isEmpty(newKey)) {
                Commons.saveAESKey(context, newKey);
                try {
                    return new String(MPEncode.getAESDecrypt(newKey, result, true), "UTF-8");
                } catch (Exception second) {
                    LogTools.e(LOG_TAG, "[Method:parseEncoded] decrypt failed with the new key");
                }
            }
            return "";
        }
    }

    private static String requestAESKey(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", MPUtils.getCurrentUser(context));
        params.put("uuid", Commons.getPhoneUid(context));
        MPHttpResult result = requestPost(context, ServiceUrl.getRequestAESUrl(context), params,
                null, null, 0);
        JSONObject json = result.getJSONResult();
        return result.getResponseCode() == 200 && json != null ? json.optString("key", "") : "";
    }
}
