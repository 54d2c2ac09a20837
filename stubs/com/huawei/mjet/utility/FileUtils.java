/*
 * Stand-in for the mjet framework's FileUtils: external storage state, path and free space.
 */
package com.huawei.mjet.utility;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage; 0 when it is not mounted. */
    public static long getSDFreeSize() {
        if (!isSDCardAvailable()) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return Environment.getExternalStorageDirectory().getFreeSpace();
        }
    }

    /** External storage root with a trailing separator; "" when it is not mounted. */
    public static String getSDCardPath() {
        if (!isSDCardAvailable()) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
