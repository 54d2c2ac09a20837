/*
 * Stand-in for the mjet framework's MPEDMGetMethod: a GET to the EDM service with the user token
 * in the "EDM-Authorization" header; JSON parameters become query pairs.
 */
package com.huawei.mjet.request.edm.method;

import android.content.Context;

import com.huawei.mjet.request.method.MPGetMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MPEDMGetMethod extends MPGetMethod {

    public MPEDMGetMethod(Context context, String url, String params, String userToken) {
        super(context, url, toQuery(params));
        setProperty("EDM-Authorization", userToken == null ? "" : userToken);
    }

    private static Object toQuery(String params) {
        if (params == null || !params.trim().startsWith("{")) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(params);
            Map<String, String> map = new LinkedHashMap<String, String>();
            for (Iterator<String> it = json.keys(); it.hasNext();) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return params;
        }
    }
}
