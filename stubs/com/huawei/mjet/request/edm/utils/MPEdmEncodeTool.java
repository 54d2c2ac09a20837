/*
 * Stand-in for the mjet framework's MPEdmEncodeTool: CRC32 of a saved file (decimal text, compared
 * with the server's EDM-Content-CRC32 header) and AES decryption of EDM file names with the saved
 * AES key (a name that does not decrypt is kept as it is).
 */
package com.huawei.mjet.request.edm.utils;

import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class MPEdmEncodeTool {

    public static String getEdmAESDecryptStr(String text) {
        if (text == null || MPApplication.getInstance() == null) {
            return text;
        }
        try {
            byte[] plain = MPEncode.getAESDecrypt(Commons.getAESKey(MPApplication.getInstance()),
                    text, true);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            LogTools.e("MPEdmEncodeTool", "[Method:getEdmAESDecryptStr] kept as it is: " + e.getMessage());
            return text;
        }
    }

    /** CRC32 of the file as decimal text; "" when it cannot be read. */
    public static String crcChecksum(String filePath) {
        CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                crc.update(buf, 0, n);
            }
            return String.valueOf(crc.getValue());
        } catch (IOException e) {
            LogTools.e("MPEdmEncodeTool", "[Method:crcChecksum] " + e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read already finished
                }
            }
        }
    }
}
