// Stand-in for the WeChat SDK's API factory (an outside library that cannot be had). The WeChat
// host app is not here: the API records each request it would hand to WeChat, so a runner can
// read them with sentRequests(); whether WeChat counts as installed is set by the runner with
// setWXAppInstalled (not installed by default).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();
    private static volatile boolean installed;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only a missing WeChat or a null request is refused here; the real SDK's sendReq
                // also returns false for a request that fails its own argument check, which this
                // stub never runs.
                if (!installed || req == null) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(req);
                }
                Log.d("WXAPI", "request recorded: " + req.transaction);
                return true;
            }
        };
    }

    /** For a runner: whether WeChat counts as installed. */
    public static void setWXAppInstalled(boolean value) {
        installed = value;
    }

    /** For a runner: the requests handed to WeChat so far. */
    public static List<BaseReq> sentRequests() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }

    /** For a runner: forgets the recorded requests. */
    public static void clearSentRequests() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
