/*
 * Encodes a bitmap to PNG bytes in memory, optionally recycling the bitmap afterwards.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具：缩略图转字节数组
 */
public class WeiXinUtil {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling happens only after compress has read the pixels; the caller must not draw
			// bmp afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
