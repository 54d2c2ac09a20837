/*
 * Static logging entry point that takes a tag name and message content.
 */
package com.huawei.ebgpartner.mobile.main.utils;

public class LogTools {
	private static boolean isLog = true;

	public static void logInfo(String name, String content) {
	}
}
