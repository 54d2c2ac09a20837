/*
 * Turns emoji text codes in chat messages into inline images. getFileText loads a code-to-drawable
 * mapping from a text asset into emojiMap, and getExpressionString scans a message for every code
 * and covers each one with an ImageSpan. Until getFileText has run the map is empty and text comes
 * back unchanged. One shared instance comes from getInstace, and both methods lock emojiMap so a
 * reload is never seen half done.
 */
package com.huawei.echannel.xmpp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.huawei.mjet.utility.LogTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天表情转换: assets/emoji 每行 "图片名,[表情文字]", 图片在 drawable 下
 */
public class FaceConversionUtil {

    private static final String TAG = FaceConversionUtil.class.getSimpleName();

    private static final String EMOJI_FILE = "emoji";

    /**
     * Created lazily under the class lock in getInstace.
     */
    private static FaceConversionUtil instance;

    /** 表情文字 -> drawable 资源id */
    private final Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /**
     * 读取表情配置文件
     */
    public void getFileText(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().getAssets().open(EMOJI_FILE), "UTF-8"));
            String line;
            // Filled locally and swapped in at the end, so a read that fails partway leaves the
            // previous mapping in place.
            Map<String, Integer> map = new LinkedHashMap<String, Integer>();
            while ((line = reader.readLine()) != null) {
                // A line must split into exactly two comma-separated parts; blank lines, extra
                // commas or a missing code cause it to be skipped.
                String[] parts = line.trim().split(",");
                if (parts.length != 2) {
                    continue;
                }
                // Drops the extension after the last dot when that dot is not the first character:
                // "smile.png" gives "smile", while ".png" is kept whole.
                String name = parts[0].substring(0, parts[0].lastIndexOf('.') > 0
                        ? parts[0].lastIndexOf('.') : parts[0].length());
                // Looks up a drawable with that name in this package; 0 means none was found and
                // the line is skipped.
                int resId = context.getResources().getIdentifier(name, "drawable",
                        context.getPackageName());
                if (resId != 0) {
                    // The code after the comma is used exactly as written. A repeated code keeps
                    // its first position in the map but takes the later resource id.
                    map.put(parts[1], resId);
                }
            }
            // Clear and refill happen under the same lock getExpressionString uses.
            synchronized (emojiMap) {
                emojiMap.clear();
                emojiMap.putAll(map);
            }
        } catch (IOException e) {
            LogTools.e(TAG, "读取表情文件出错", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogTools.e(TAG, "关闭表情文件出错", e);
                }
            }
        }
    }

    /**
     * 把文字中的表情文字换成表情图片
     */
    public SpannableString getExpressionString(Context context, String str) {
        // Null becomes an empty string, so callers always get a non-null result.
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        if (TextUtils.isEmpty(str)) {
            return spannableString;
        }
        synchronized (emojiMap) {
            for (Map.Entry<String, Integer> entry : emojiMap.entrySet()) {
                String key = entry.getKey();
                // Finds every occurrence of each code, restarting the search after the matched
                // code so occurrences of one code never overlap.
                int start = str.indexOf(key);
                while (start >= 0) {
                    // A fresh Drawable is loaded for each occurrence so every ImageSpan has its
                    // own bounds.
                    Drawable drawable = context.getResources().getDrawable(entry.getValue());
                    // Images are 20dp square, so 40 px at density 2.0.
                    int size = (int) (context.getResources().getDisplayMetrics().density * 20);
                    drawable.setBounds(0, 0, size, size);
                    spannableString.setSpan(new ImageSpan(drawable), start, start + key.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = str.indexOf(key, start + key.length());
                }
            }
        }
        return spannableString;
    }
}
