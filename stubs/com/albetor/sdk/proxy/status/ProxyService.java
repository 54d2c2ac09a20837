// Stand-in for the albetor SDK's proxy service (an outside library that cannot be had), in the
// package of the tree's AuthStatusListener; it never accelerates and logs what it is told.
package com.albetor.sdk.proxy.status;

import android.util.Log;

import com.albetor.sdk.service.auth.Authentication;

public class ProxyService {
    public static String TAG = "ProxyService";

    private int authStatus = Authentication.STATUS_NONE;

    public void log(String message) {
        Log.i(TAG, message);
    }

    public boolean isAccelerated() {
        return false;
    }

    public void onAuthStatus(int status) {
        authStatus = status;
    }

    public void onAuthEvent(Authentication auth) {
        authStatus = auth.getStatus();
        if (authStatus == Authentication.STATUS_SUCCESS) {
            AuthStatusListener.notifyAuthSuccess(this);
        } else {
            AuthStatusListener.notifyAuthFailure(this, String.valueOf(authStatus));
        }
        AuthStatusListener.notifyMode(this);
    }
}
