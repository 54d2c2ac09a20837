// Part of the AMap search stand-ins (com.amap.api.services and com.amap.api.cloud; the searches
// are web services that need a key). The searches ask the same server as the rest of the app: the
// AMap web-service URL goes through the one server setting (Enviroment.local), so a stand-in
// server answers them from its folder, keyed by the last path segment (regeo, geo, around,
// polygon, local). An answer is the web service's JSON ("status": "1" for success). Results come
// back on the main thread with code 0; a failed request gives ERROR_NETWORK, a "status" other
// than "1" ERROR_SERVICE. With no server set there is no AMap service to ask: ERROR_NETWORK.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchClient {
    public static final int SUCCESS = 0;
    public static final int ERROR_NETWORK = 27;
    public static final int ERROR_SERVICE = 32;

    private static final String TAG = "AMapSearch";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What a search does with the answer. */
    public interface Callback {
        /** On the main thread; json is null unless code is SUCCESS. */
        void onResult(JSONObject json, int code);
    }

    /** Asks url with params on a background thread. */
    public static void get(final String url, final Map<String, String> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                int code;
                try {
                    String target = Enviroment.local(url);
                    if (target.equals(url)) {
                        throw new IllegalStateException("no AMap service here");
                    }
                    json = new JSONObject(fetch(target + query(params)));
                    code = "1".equals(json.optString("status")) ? SUCCESS : ERROR_SERVICE;
                } catch (Exception e) {
                    Log.w(TAG, url + ": " + e);
                    code = ERROR_NETWORK;
                }
                final JSONObject result = code == SUCCESS ? json : null;
                final int resultCode = code;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, resultCode);
                    }
                });
            }
        }, "amap-search").start();
    }

    public static Map<String, String> params() {
        return new LinkedHashMap<String, String>();
    }

    private static String query(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String fetch(String target) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(target).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(15000);
        try {
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + con.getResponseCode());
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
