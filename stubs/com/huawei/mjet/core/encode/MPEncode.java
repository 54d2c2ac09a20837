/*
 * Stand-in for the mjet framework's MPEncode: AES (ECB, PKCS5 padding) decryption of Base64 (or
 * raw ISO-8859-1) text; the key text is used as UTF-8 bytes padded or cut to 16 bytes.
 */
package com.huawei.mjet.core.encode;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MPEncode {

    public static byte[] getAESDecrypt(String key, String data, boolean isBase64) throws Exception {
        if (key == null || key.length() == 0 || data == null) {
            throw new IllegalArgumentException("no key or no data");
        }
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
        byte[] input = isBase64 ? Base64.decode(data, Base64.DEFAULT) : data.getBytes("ISO-8859-1");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(input);
    }
}
