/*
 * Stand-in for the mjet framework's NetworkUtils: connectivity checks over ConnectivityManager;
 * getAlertOfNetWork also shows a toast when there is no network.
 */
package com.huawei.mjet.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {

    public static boolean isConnectivityAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Like isConnectivityAvailable, and tells the user when there is no network. */
    public static boolean getAlertOfNetWork(Context context) {
        boolean available = isConnectivityAvailable(context);
        if (!available && context != null) {
            Toast.makeText(context, context.getString(CR.getStringsId(context,
                    "mjet_network_unavailable")), Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
