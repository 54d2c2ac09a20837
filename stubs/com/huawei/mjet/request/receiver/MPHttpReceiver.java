/*
 * Stand-in for the mjet framework's MPHttpReceiver: turns an executed MPHttpMethod into an
 * MPHttpResult (status code, headers, body text, JSON object when the body is one).
 */
package com.huawei.mjet.request.receiver;

import android.content.Context;

import com.huawei.mjet.request.method.MPHttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MPHttpReceiver {

    protected Context context;

    public MPHttpReceiver(Context context) {
        this.context = context;
    }

    /** Reads the response of an executed method. */
    public MPHttpResult receive(MPHttpMethod httpMethod) throws IOException {
        MPHttpResult result = new MPHttpResult();
        result.setResponseCode(httpMethod.getResponseCode());
        result.setHeaders(httpMethod.getHeaderFields());
        InputStream in = httpMethod.getInputStream();
        try {
            result.setResult(readText(in));
        } finally {
            in.close();
        }
        result.setJSONResult(toJSONObject(result.getResult()));
        return result;
    }

    /** Called by the client when the request failed before a response arrived. */
    public void onRequestFailed(MPHttpResult failure) {
    }

    protected static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The body as a JSON object, or null when it is not one. */
    protected static JSONObject toJSONObject(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (!t.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(t);
        } catch (JSONException e) {
            return null;
        }
    }
}
