/*
 * Reads the active network from the platform connectivity service and answers two questions:
 * whether it is connected, and a short type/state text for logs. Both go through
 * getActiveNetworkInfo, which returns null for a null context or a missing service. In that case
 * isNetworkAvailable gives false and getCurrentNetworkInfo gives "none".
 */
package com.huawei.it.mchat.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络的描述(类型和状态), 用于日志
	 */
	public static String getCurrentNetworkInfo(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// For example, a connected Wi-Fi network gives WIFI/CONNECTED.
		return info == null ? "none" : info.getTypeName() + "/" + info.getState();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
