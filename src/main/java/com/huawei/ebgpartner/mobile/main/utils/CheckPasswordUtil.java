/*
 * Four independent checks, each compiling its pattern and reporting whether any single character
 * of the password matches; none of them looks at length or order.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import java.util.regex.Pattern;

/**
 * 密码规则校验：空白字符、中文字符、数字与字母、特殊字符
 */
public class CheckPasswordUtil {

	/**
	 * 是否包含空白字符
	 */
	public static boolean isBlankSpace(String password) {
		return Pattern.compile("\\s").matcher(password).find();
	}

	/**
	 * 是否包含中文字符
	 */
	public static boolean isContainChinese(String password) {
		// Covers only the range U+4E00 to U+9FA5.
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(password).find();
	}

	/**
	 * 是否同时包含数字和字母
	 */
	public static boolean isCheck(String password) {
		return Pattern.compile("[0-9]").matcher(password).find()
				&& Pattern.compile("[a-zA-Z]").matcher(password).find();
	}

	/**
	 * 是否包含特殊字符（字母、数字、空白以外的字符）
	 */
	public static boolean spacialStr(String password) {
		// Chinese characters also count as special here, so "ab中" returns true.
		return Pattern.compile("[^a-zA-Z0-9\\s]").matcher(password).find();
	}
}
