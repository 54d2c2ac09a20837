/*
 * Turns connectivity broadcasts into connect or disconnect callbacks on one listener. The receiver
 * is registered elsewhere. On each broadcast it asks ConnectivityManager for the active network
 * and picks the callback from that network's connected state.
 */
package com.huawei.echannel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听
 */
public class NetConnectionReceiver extends BroadcastReceiver {

    /**
     * 网络连接/断开回调
     */
    public interface OnNetworkChangeListener {
        void onConnect();

        void onDisconnect();
    }

    private OnNetworkChangeListener listener;

    public NetConnectionReceiver(OnNetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener or any action other than CONNECTIVITY_ACTION is ignored, so nothing is
        // called.
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network is reported as a disconnect.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onConnect();
        } else {
            listener.onDisconnect();
        }
    }
}
