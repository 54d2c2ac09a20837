/*
 * Android calls filter for each edit. It measures the text that stays outside the replaced range,
 * then adds the new characters one at a time and cuts the insertion just before the first
 * character that would pass maxLength.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度过滤器：一个中文字符按两个长度计算，超过最大长度的输入被截掉
 */
public class Lengthfilter implements InputFilter {
	private static final int DEFAULT_MAX = 200;

	private int maxLength;

	public Lengthfilter() {
		this(DEFAULT_MAX);
	}

	public Lengthfilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// 保留部分的长度
		int keep = lengthOf(dest.subSequence(0, dstart)) + lengthOf(dest.subSequence(dend, dest.length()));
		int count = keep;
		for (int i = start; i < end; i++) {
			count += lengthOf(source.subSequence(i, i + 1));
			if (count > maxLength) {
				// Example: with maxLength 5, dest "abc" and "xyz" inserted at the end (where
				// containChineseCount adds nothing), the count goes 3, 4, 5, then 6 exceeds the
				// limit, so "xy" is kept.
				return source.subSequence(start, i);
			}
		}
		// Returning null tells Android to accept the insertion unchanged.
		return null;
	}

	private static int lengthOf(CharSequence text) {
		String str = text.toString();
		return str.length() + IChannelUtils.containChineseCount(str);
	}
}
