/*
 * Wraps the mjet HTTP client in static helpers for POST, GET, DELETE and PUT, and handles replies
 * that may be AES-encrypted. Each request helper builds a method object, applies optional header
 * properties and an encrypt status, and runs it through a new DefaultHttpClient with a
 * DefaultHttpReceiver bound to the given error handler. On the reply side, isResponseEncoded
 * checks the "encrypt" header, and parseResult optionally decrypts through parseEncoded before
 * turning the text into JSON. parseEncoded falls back to fetching a fresh key with requestAESKey,
 * which is itself a POST through requestPost.
 */
package com.huawei.ebgpartner.mobile.main.net;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPDeleteMethod;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.method.MPPutMethod;
import com.huawei.mjet.request.receiver.DefaultHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * http请求工具类2<br> 
 */
public class MPHttpRequest2 {
    /**
     * LOG_TAG mtag
     */
    protected static final String LOG_TAG = MPHttpRequest2.class.getSimpleName();

    /**
     * post请求
     * @param context
     * @param service
     * @param parameters
     * @param httpErrorHandler
     * @return MPHttpResult
     */
    public static MPHttpResult requestPost(Context context, String service,
                                           Object parameters, IHttpErrorHandler httpErrorHandler) {
        // The short overloads pass no header properties and encrypt status 0; every other setting
        // comes from the full overload.
        return requestPost(context, service, parameters, httpErrorHandler, null, 0);
    }
    
    /**
     * 
     * post请求
     * @param context
     * @param service
     * @param parameters
     * @param httpErrorHandler
     * @param properties
     * @param httpRequestEncrypt
     * @return MPHttpResult
     */
    public static MPHttpResult requestPost(Context context, String service, Object parameters,
                                           IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int httpRequestEncrypt) {
        MPPostMethod postMethod = new MPPostMethod(context, service, parameters);
        // POST allows 20 seconds each for connecting and reading, and a max try count of 0 is set
        // here as for GET.
        postMethod.setReadTimeout(20000);
        postMethod.setConnectTimeout(20000);
        postMethod.setMaxTryCount(0);
        postMethod.setRequestEncryptStatus(httpRequestEncrypt);
        DefaultHttpReceiver httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
        DefaultHttpClient httpClient = new DefaultHttpClient(context);
        // Properties are applied only when the map holds at least one entry, so null and an empty
        // map behave the same.
        if (properties != null && properties.size() > 0) {
            postMethod.setProperties(properties);
        }
        // A new client and receiver are built on each call, so this class keeps no connection
        // state between requests.
        return httpClient.executeHttpMethod(postMethod, httpReceiver);
    }
    
    /**
     * get请求
     * @param context 上下文
     * @param service  路径
     * @param parameters  参数
     * @param httpErrorHandler  错误处理器
     * @return MPHttpResult
     */
    public static MPHttpResult requestGet(Context context, String service,
                                          Object parameters, IHttpErrorHandler httpErrorHandler) {
        return requestGet(context, service, parameters, httpErrorHandler, null, 0);
    }

    /**
     * 
     * get请求
     * @param context
     * @param service
     * @param parameters
     * @param httpErrorHandler
     * @param properties
     * @param httpRequestEncrypt
     * @return MPHttpResult
     */
    public static MPHttpResult requestGet(Context context, String service, Object parameters,
                                          IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int httpRequestEncrypt) {
        MPGetMethod getMethod = new MPGetMethod(context, service, parameters);
        getMethod.setRequestEncryptStatus(httpRequestEncrypt);
        // GET uses shorter limits than POST: 13 seconds to read and 12 to connect.
        getMethod.setReadTimeout(13000);
        getMethod.setConnectTimeout(12000);
        getMethod.setMaxTryCount(0);
        DefaultHttpReceiver httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
        DefaultHttpClient httpClient = new DefaultHttpClient(context);
        if (properties != null && properties.size() > 0) {
            getMethod.setProperties(properties);
        }
        return httpClient.executeHttpMethod(getMethod, httpReceiver);
    }
    
    /**
     *   删除
     * @param context 上下文
     * @param service  路径
     * @param parameters  参数
     * @param httpErrorHandler  错误处理器
     * @return MPHttpResult
     */
    public static MPHttpResult requestDelete(Context context, String service, Object parameters,
            IHttpErrorHandler httpErrorHandler) {
        return requestDelete(context, service, parameters, httpErrorHandler, null, 0);
    }

    /**
     * 
     * 删除
     * @param context
     * @param service
     * @param parameters
     * @param httpErrorHandler
     * @param properties
     * @param httpRequestEncrypt
     * @return MPHttpResult
     */
    public static MPHttpResult requestDelete(Context context, String service, Object parameters,
            IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int httpRequestEncrypt) {
        MPDeleteMethod delMethod = new MPDeleteMethod(context, service, parameters);
        // DELETE sets no timeouts or try count, so it runs with whatever defaults MPDeleteMethod
        // carries.
        delMethod.setRequestEncryptStatus(httpRequestEncrypt);
        DefaultHttpReceiver httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
        DefaultHttpClient httpClient = new DefaultHttpClient(context);
        if (properties != null && properties.size() > 0) {
            delMethod.setProperties(properties);
        }
        return httpClient.executeHttpMethod(delMethod, httpReceiver);
    }

    /**
     * 
     * 更新.
     * @param context 上下文
     * @param service 路径
     * @param parameters 参数
     * @param httpErrorHandler 错误处理器 
     * @return MPHttpResult
     */
    public static MPHttpResult requestPut(Context context, String service, Object parameters,
            IHttpErrorHandler httpErrorHandler) {
        return requestPut(context, service, parameters, httpErrorHandler, null, 0);
    }

    /**
     * 
     * 更新.
     * @param context 
     * @param service 
     * @param parameters 
     * @param httpErrorHandler 错误处理器
     * @param properties 
     * @param httpRequestEncrypt
     * @return MPHttpResult
     */
    public static MPHttpResult requestPut(Context context, String service, Object parameters,
            IHttpErrorHandler httpErrorHandler, Map<String, String> properties, int httpRequestEncrypt) {
        MPPutMethod putMethod = new MPPutMethod(context, service, parameters);
        // Like DELETE, PUT leaves timeouts and try count at the defaults of MPPutMethod.
        putMethod.setRequestEncryptStatus(httpRequestEncrypt);
        DefaultHttpReceiver httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
        DefaultHttpClient httpClient = new DefaultHttpClient(context);
        if (properties != null && properties.size() > 0) {
            putMethod.setProperties(properties);
        }
        return httpClient.executeHttpMethod(putMethod, httpReceiver);
    }
    
    
    /**
     * 验证返回参数结果是否加密
     * @param headers 参数
     * @return true 加密 false 不加密
     */
    public static boolean isResponseEncoded(final Map<String, List<String>> headers) {
        boolean isEncoded = false;
        // Only the first value of the "encrypt" header is checked, and it must equal "Encrypted
        // 1.0" exactly, case included. A missing header, an empty value list or any other text
        // means the reply is plain.
        if (headers != null && headers.containsKey("encrypt")) {
            List<String> values = headers.get("encrypt");
            if (values != null && values.size() >= 1) {
                String headerValue = values.get(0);
                if (headerValue.equals("Encrypted 1.0")) {
                    isEncoded = true;
                }
            }
        }
        return isEncoded;
    }
    
    /**
     * 
     * @param context 上下文
     * @param result 参数
     * @param isEncoded 是否加密 
     * @return JSONObject
     */
    public static JSONObject parseResult(Context context, String result, boolean isEncoded) {
        if (isEncoded) {
            // Decryption happens before JSON parsing; if it fails, parseEncoded returns an empty
            // string, which then lands in the catch below.
            result = parseEncoded(context, result);
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (Exception ex) {
            // Any parse failure is replaced by a synthetic reply of the form
            // {"errorInfo":"(4936)<localized text>"}, so callers get an errorInfo object instead
            // of an exception.
            LogTools.e(LOG_TAG, ex.getMessage(), ex);
            StringBuilder sb = new StringBuilder();
            sb.append("{\"errorInfo\":\"(4936)");
            sb.append(context.getString(CR.getStringsId(context, "mjet_alertdialog_str_un")));
            sb.append("\"}");
            result = sb.toString();
            // If the localized text itself breaks the JSON, this second parse also fails and the
            // method returns null.
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                LogTools.e(LOG_TAG, ex.getMessage(), e);
            }
        }
        return object;
    }
    
    /**
     * 解析返回参数
     * @param context 上下文
     * @param result 返回参数
     * @return JSONObject
     */
    public static JSONObject parseResult(Context context, String result) {
        // Treats the reply as plain text; use the three-argument form when isResponseEncoded
        // reports encryption.
        return parseResult(context, result, false);
    }
    
    /**
     * 解析返回参数结果<br>
     * @param context 上下文
     * @param result 结果 
     * @return String
     */
    public static String parseEncoded(Context context, String result) {
        LogTools.p(LOG_TAG, "[Nethod:parseEncoded]");
        // The key cached by Commons is tried first, and a fresh key is fetched only after that
        // fails, so the extra network request happens only on decryption errors.
        String oldKey = Commons.getAESKey(context);
        String aesDecodeResult = "";

        try {
            aesDecodeResult = decryptResult(oldKey, result);
        } catch (Exception ex1) {
            LogTools.e(LOG_TAG, "[Method:parseEncoded]decrypt failed with old key");
            LogTools.e(LOG_TAG, "[Method:parseEncoded]result:" + result);
            LogTools.e(LOG_TAG, "", ex1);
            // 旧密钥解密失败时重新获取密钥后再解密一次
            String newKey = requestAESKey(context, null);
            if (!TextUtils.isEmpty(newKey)) {
                LogTools.p(LOG_TAG, "[Method:parseEncoded] key refreshed");
                // The new key is stored before the retry decrypts, so it replaces the cached key
                // even if the second attempt also fails.
                Commons.saveAESKey(context, newKey);
                try {
                    aesDecodeResult = decryptResult(newKey, result);
                } catch (Exception ex2) {
                    LogTools.e(LOG_TAG, "[Method:parseEncoded]decrypt failed with new key");
                    LogTools.e(LOG_TAG, "", ex2);
                }
            }
        }
        
        // Empty when both attempts fail; for example, a stale key plus an unreachable key service
        // give "" here.
        return aesDecodeResult;
    }

    protected static String decryptResult(String key, String result) throws Exception {
        // The decrypted bytes are read as UTF-8, so the reply text must have been UTF-8 before
        // encryption; any decryption error propagates to parseEncoded.
        byte[] decodeData = MPEncode.getAESDecrypt(key, result, true);
        return new String(decodeData, "UTF-8");
    }
    
    /**
     * 获取AES加密码
     * @param context 上下文
     * @param httpErrorHandler 错误处理器
     * @return String
     */
    public static String requestAESKey(Context context, IHttpErrorHandler httpErrorHandler) {
        String strKey = "";
        
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The key request identifies both the signed-in user and the device.
        parameters.put("uid", MPUtils.getCurrentUser(context));
        parameters.put("uuid", Commons.getPhoneUid(context));
        
        // Sent through the full requestPost with encrypt status 2, unlike the 0 that the short
        // overloads use.
        MPHttpResult httpResult = requestPost(context, ServiceUrl.getRequestAESUrl(context),
                parameters, httpErrorHandler, null, 2);
        // Only an HTTP 200 with a JSON body containing "key" yields a key; any other status, a
        // null result or a missing key leaves strKey empty.
        if (httpResult != null && httpResult.getResponseCode() == 200) {
            JSONObject resultObject = httpResult.getJSONResult();
            if (resultObject != null) {
                try {
                    LogTools.d(LOG_TAG, "[Method:requestAESKey] result received");
                    strKey = resultObject.has("key") ? resultObject.getString("key") : "";
                } catch (JSONException e) {
                    LogTools.e(LOG_TAG, e.getMessage(), e);
                }
            }
        }
        
        return strKey;
    }
}
