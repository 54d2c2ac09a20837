/*
 * Builds the app's local resource paths under external storage and provides small file helpers.
 * The constants chain into PATH_XPA_EN_RES, which is the storage root plus the first, second and
 * third level folders. Callers append a fourth-level type folder such as News/ or Ebook/ to it.
 * The other methods test existence, split paths into directory, name and prefix, read length,
 * check free space, create directories and a .nomedia marker, and close streams while ignoring
 * IOException.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class XPFilePathUtils {
    /**
     * Read once when the class loads, so all paths here stay fixed to the storage directory
     * reported at that moment.
     */
    private static final String PATH_SDCARD = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator;
    private static final String PATH_LEVEL_FIRST = "Huawei/HuaweiIT/";
    private static final String PATH_LEVEL_SECOND_RES = "HWpartner/";
    private static final String PATH_LEVEL_THIRD_EN = "Resource/";
    public static final String PATH_LEVEL_FOURTH_NECV_NEWS = "News/";
    public static final String PATH_LEVEL_FOURTH_NECV_EBOOK = "Ebook/";
    public static final String PATH_LEVEL_FOURTH_NECV_CASE = "Case/";
    public static final String PATH_LEVEL_FOURTH_NECV_VIDEO = "Video/";
    public static final String PATH_LEVEL_FOURTH_NECV_BTAC = "Btac/";
    public static final String PATH_LEVEL_FOURTH_NECV_PIC_NEWS = "Picnews/";
    public static final String PATH_LEVEL_FIFTH_PIC = "Pic/";

    private static final String PATH_XPA_ROOT = PATH_SDCARD + PATH_LEVEL_FIRST;
    /**
     * Ends with a separator, so type folders and ids can be appended directly.
     */
    public static final String PATH_XPA_EN_RES = PATH_XPA_ROOT
            + PATH_LEVEL_SECOND_RES + PATH_LEVEL_THIRD_EN;

    public static boolean isFileExist(String path) {
        boolean exsit = false;
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                exsit = true;
            }
        }
        return exsit;
    }

    /**
     * Strips only the last extension: "/a/b/c.pdf" gives "c" and "x.tar.gz" gives "x.tar". A name
     * without a dot gives "", and an empty path gives null.
     */
    public static String getFilesPrefix(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        File file = new File(filepath);
        String filename = file.getName();
        String prefix = "";
        if (filename.lastIndexOf(".") > -1) {
            prefix = filename.substring(0, filename.lastIndexOf("."));
        }
        return prefix;
    }

    /**
     * mkdirs also creates missing parent folders; a false return or an exception is ignored, so
     * callers cannot rely on the folder existing afterwards.
     */
    public static void createDir(String destFile) {
        try {
            File r_file = new File(destFile);
            if (!r_file.exists()) {
                r_file.mkdirs();
            }
        } catch (Exception e) {
            // 创建失败时忽略
        }
    }

    /**
     * Directory part of a path, ending with a separator: "/a/b/c.pdf" gives "/a/b/". A path
     * without a separator gives "".
     */
    public static String getFileDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int index = filePath.lastIndexOf(File.separator);
        return index < 0 ? "" : filePath.substring(0, index + 1);
    }

    /**
     * Name part of a path: "/a/b/c.pdf" gives "c.pdf".
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return new File(filePath).getName();
    }

    /**
     * Length in bytes of the file, or 0 when it does not exist.
     */
    public static long getFileLength(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    /**
     * True when external storage is mounted and has room for size more bytes.
     */
    public static boolean isSdcardEnoughSpace(long size) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File sdcard = Environment.getExternalStorageDirectory();
        // Strictly greater: usable space exactly equal to size returns false.
        return sdcard.getUsableSpace() > size;
    }

    /**
     * Puts an empty .nomedia file in the app's resource root, so the gallery does not list the
     * downloaded pictures.
     */
    public static void createNoMediaFileIfMiss() {
        try {
            // The folder is created first because createNewFile throws IOException when the parent
            // directory is missing.
            createDir(PATH_XPA_EN_RES);
            File noMedia = new File(PATH_XPA_EN_RES + ".nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            // 创建失败时忽略
        }
    }

    /**
     * Accepts null so it can be called from a finally block whether or not the stream was opened.
     */
    public static void closeInputStream(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    public static void closeRandomAccessFile(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }
}
