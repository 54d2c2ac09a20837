/*
 * Maps each non-ASCII character to a lowercase initial by encoding it in GB2312 and finding which
 * of the sorted code blocks its two-byte code falls in. ASCII, and anything outside the table,
 * passes through unchanged. The one shared instance keeps no per-call state.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview;

import java.io.UnsupportedEncodingException;

/**
 * <p>类说明：汉字转拼音首字母的工具类（单例）
 * <p>类功能：</p>
 *          getSelling 把字符串中的每个常用汉字换成它拼音的首字母（小写），其他字符原样保留。
 *          列表只用结果的第一个字母分组，所以首字母就够用。
 *          汉字按 GB2312 一级字库的拼音顺序查表：一级汉字按拼音排序，每个声母占一段连续的区位码。
 */
public class CharacterParser {

    /** First GB2312 code (high byte * 256 + low byte) of each initial's block, in order. */
    private static final int[] GB_BLOCK_STARTS = {
        0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
        0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
        0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    };

    /** The initial of each block above; the last entry ends the table. */
    private static final char[] GB_BLOCK_LETTERS = {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
        's', 't', 'w', 'x', 'y', 'z'
    };

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
    }

    /**
     * 把一个字符串转换成拼音首字母串，例如 "中国" 得到 "zg"，"USD" 不变。
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII is appended as is with no case change, so uppercase letters stay uppercase.
            if (c < 128) {
                buffer.append(c);
            } else {
                buffer.append(convert(c));
            }
        }
        return buffer.toString();
    }

    /**
     * 单个汉字转拼音首字母；不在一级字库里的字符原样返回。
     */
    private String convert(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(c);
        }
        // A character that encodes to fewer than two bytes cannot fall in a two-byte block, so it
        // is returned unchanged.
        if (bytes.length < 2) {
            return String.valueOf(c);
        }
        // Joins the two bytes into one unsigned code; masking with 0xff undoes Java's sign
        // extension, e.g. bytes 0xB0 and 0xC5 give 0xB0C5.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        // The last start only marks the end of the table, so codes at or beyond it, and codes
        // before the first block, are returned unchanged.
        if (code < GB_BLOCK_STARTS[0] || code >= GB_BLOCK_STARTS[GB_BLOCK_STARTS.length - 1]) {
            return String.valueOf(c);
        }
        // Scans from the highest block down, and the first start not above the code names its
        // block, e.g. 0xB0C5 stops at index 1 and gives 'b'.
        for (int i = GB_BLOCK_LETTERS.length - 1; i >= 0; i--) {
            if (code >= GB_BLOCK_STARTS[i]) {
                return String.valueOf(GB_BLOCK_LETTERS[i]);
            }
        }
        return String.valueOf(c);
    }
}
