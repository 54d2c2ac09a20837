/*
 * Small stateless helpers: dp-to-pixel conversion, reading a string meta-data entry from the
 * manifest, reading a whole stream as UTF-8, and parsing a string into a primitive wrapper with
 * zero-value fallbacks.
 */
package com.huawei.echannel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用工具类
 */
public abstract class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 1.5, 10dp gives
        // 15.5, which truncates to 15, and 11dp gives 17.0, which stays 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取 AndroidManifest 里 application 的 meta-data
     */
    public static String getMetaValue(Context context, String metaKey) {
        // A null context or key returns null without reading anything.
        if (context == null || metaKey == null) {
            return null;
        }
        String apiKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                // Null when the key is absent or its value is not a string, for example numeric
                // meta-data, because Bundle.getString returns null for a value of another type.
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and null is returned.
            LogTools.e(TAG, "读取meta-data出错", e);
        }
        return apiKey;
    }

    /**
     * Reads until end of stream but does not close it; the caller keeps ownership.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
        // two reads still decodes correctly.
        return out.toString("UTF-8");
    }

    /**
     * 把字符串转换为指定的基本类型, 无法转换时返回该类型的0值
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseClassStr(String str, Class<T> clazz) {
        // Null is treated as empty and surrounding spaces are removed, so " 42 " with
        // Integer.class parses to 42.
        String value = str == null ? "" : str.trim();
        try {
            if (clazz == long.class || clazz == Long.class) {
                return (T) Long.valueOf(value);
            } else if (clazz == int.class || clazz == Integer.class) {
                return (T) Integer.valueOf(value);
            } else if (clazz == double.class || clazz == Double.class) {
                return (T) Double.valueOf(value);
            } else if (clazz == float.class || clazz == Float.class) {
                return (T) Float.valueOf(value);
            } else if (clazz == boolean.class || clazz == Boolean.class) {
                // Boolean.valueOf never throws: "true" in any letter case gives true, and anything
                // else, including "", gives false.
                return (T) Boolean.valueOf(value);
            }
        } catch (NumberFormatException e) {
            // A malformed or empty number falls through to the defaults below, so "abc" or "" with
            // Long.class yields 0L.
            LogTools.e(TAG, "parseClassStr: " + str);
        }
        // Reached only after a parse failure or for a class not listed above.
        if (clazz == long.class || clazz == Long.class) {
            return (T) Long.valueOf(0L);
        } else if (clazz == int.class || clazz == Integer.class) {
            return (T) Integer.valueOf(0);
        } else if (clazz == double.class || clazz == Double.class) {
            return (T) Double.valueOf(0d);
        } else if (clazz == float.class || clazz == Float.class) {
            return (T) Float.valueOf(0f);
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            return (T) Boolean.FALSE;
        }
        // For any other class the trimmed string itself is returned, cast unchecked to T.
        return (T) value;
    }
}
