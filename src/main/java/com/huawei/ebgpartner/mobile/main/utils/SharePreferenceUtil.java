/*
 * Reads and writes single boolean and string values in a named SharedPreferences file opened in
 * private mode, fetching the file anew on every call. Writers use commit, which saves to disk
 * before returning. Readers fall back to false or "" when the key is missing.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	public static void putPreferenceValue(Context context,
			String preferenceName, String key, boolean value) {

		SharedPreferences sharedPreference = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getPreferenceValue(Context context,
			String preferenceName, String key) {

		SharedPreferences sharedPreference = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		return sharedPreference.getBoolean(key, false);
	}

	public static boolean hasPreferenceValue(Context context,
			String preferenceName, String key) {

		SharedPreferences sharedPreference = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		// Lets a caller tell an unset key apart from one stored as false, which getPreferenceValue
		// cannot do.
		return sharedPreference.contains(key);
	}

	public static void putPreferenceStringValue(Context context,
			String preferenceName, String key, String value) {

		SharedPreferences sharedPreference = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getPreferenceStringValue(Context context,
			String preferenceName, String key) {

		SharedPreferences sharedPreference = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		// setInfoJson calls equals on this result, relying on the "" default rather than null for
		// a missing key.
		return sharedPreference.getString(key, "");
	}

}
