/*
 * Stand-in for the mjet framework's MPHttpMethod: one HTTP request over HttpURLConnection to an
 * absolute URL. Parameters: a Map is form-encoded (query string for GET/DELETE, body for
 * POST/PUT), a String or JSONObject is sent as it is. Headers come from setProperty/setProperties.
 */
package com.huawei.mjet.request.method;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MPHttpMethod {

    static {
        // The session cookie of a sign-in is sent with the later requests, as a browser would.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    protected Context context;
    private final String url;
    private final Object params;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private int readTimeout = 20000;
    private int connectTimeout = 20000;
    private int maxTryCount = 1;
    private int requestEncryptStatus;
    private HttpURLConnection connection;
    private int responseCode = -1;

    public MPHttpMethod(Context context, String url) {
        this(context, url, null);
    }

    public MPHttpMethod(Context context, String url, Object params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    /** HTTP method name: GET, POST, PUT or DELETE. */
    protected abstract String getMethodName();

    /** True when the parameters go into the body rather than the query string. */
    protected abstract boolean sendsBody();

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setProperties(Map<String, String> props) {
        if (props != null) {
            properties.putAll(props);
        }
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setMaxTryCount(int maxTryCount) {
        this.maxTryCount = maxTryCount;
    }

    /** Number of attempts the client makes; at least one. */
    public int getMaxTryCount() {
        return Math.max(1, maxTryCount);
    }

    public void setRequestEncryptStatus(int requestEncryptStatus) {
        this.requestEncryptStatus = requestEncryptStatus;
    }

    public int getRequestEncryptStatus() {
        return requestEncryptStatus;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public Object getParams() {
        return params;
    }

    /** Opens the connection, sends the request and returns the HTTP status code. */
    public int execute() throws IOException {
        disconnect();
        String target = url;
        String encoded = encodeParams(params);
        if (!sendsBody() && encoded.length() > 0) {
            target = appendQuery(url, encoded);
        }
        connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(getMethodName());
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        if (requestEncryptStatus != 0) {
            connection.setRequestProperty("encrypt", String.valueOf(requestEncryptStatus));
        }
        for (Map.Entry<String, String> e : properties.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
        if (sendsBody()) {
            byte[] body = encoded.getBytes("UTF-8");
            if (connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", params instanceof Map
                        ? "application/x-www-form-urlencoded; charset=UTF-8"
                        : "text/plain; charset=UTF-8");
            }
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        responseCode = connection.getResponseCode();
        return responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        if (connection == null) {
            return Collections.emptyMap();
        }
        return connection.getHeaderFields();
    }

    /** The response body (the error body for a status of 400 or more). */
    public InputStream getInputStream() throws IOException {
        if (connection == null) {
            throw new IOException("request not executed");
        }
        if (responseCode >= 400) {
            InputStream err = connection.getErrorStream();
            return err != null ? err : new java.io.ByteArrayInputStream(new byte[0]);
        }
        return connection.getInputStream();
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    protected static String appendQuery(String url, String query) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /** Map: k=v&k2=v2 (URL-encoded); anything else: its text; null: "". */
    protected static String encodeParams(Object params) throws UnsupportedEncodingException {
        if (params == null) {
            return "";
        }
        if (params instanceof Map) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            return sb.toString();
        }
        return params.toString();
    }
}
