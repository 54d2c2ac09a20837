/*
 * Hashes text to a 32-character lowercase hex string, which the caches and the image loader use as
 * keys and file names.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：图片地址转为控件的 tag 与缓存的 key
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制；null 按空串计算
     */
    public static String md5(String text) {
        String value = text == null ? "" : text;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xf undoes the sign extension of negative bytes: byte 0xAB yields
                // 'a' then 'b', high nibble first.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[bytes[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 or UTF-8 is unavailable, the unhashed text is returned, so the result is not
            // always 32 characters.
            return value;
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
