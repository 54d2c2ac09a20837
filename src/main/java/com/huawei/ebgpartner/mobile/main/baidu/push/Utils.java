/*
 * Reads string values from the app's manifest meta-data and splits comma-separated push tag
 * strings into lists. Both methods are static and keep no state, and each returns null or an empty
 * result on missing input instead of throwing.
 */
package com.huawei.ebgpartner.mobile.main.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度推送辅助方法：读取 manifest 中的 meta-data，拆分推送标签
 */
public class Utils {

    /**
     * Returns the application meta-data value named metaKey, or null when it is missing or the
     * context is null.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        // Stays null unless the package lookup succeeds and the meta-data bundle holds the key, so
        // every failure path reaches the single return.
        String apiKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时返回 null
        }
        return apiKey;
    }

    /**
     * Splits a comma-separated tag string into trimmed, non-empty tags; "a, b,,c" gives [a, b, c].
     */
    public static List<String> getTagsList(String originalText) {
        List<String> tags = new ArrayList<String>();
        // Null and empty input give an empty, mutable list rather than null, so callers can
        // iterate without a check.
        if (originalText == null || originalText.equals("")) {
            return tags;
        }
        int indexOfComma = originalText.indexOf(',');
        String tag;
        // Each pass takes the text before the first comma and keeps only the rest; for "a, b" the
        // first pass adds "a" and leaves " b".
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma).trim();
            if (tag.length() > 0) {
                tags.add(tag);
            }
            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }
        // The text after the last comma, or the whole text when there was none, is the final tag;
        // a trailing comma leaves an empty remainder that is skipped.
        tag = originalText.trim();
        if (tag.length() > 0) {
            tags.add(tag);
        }
        return tags;
    }
}
