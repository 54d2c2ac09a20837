/*
 * Null-tolerant cleanup helpers called from finally blocks throughout the caches; failures are
 * logged or ignored, never thrown.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 流与文件的收尾工具
 */
public class StreamUtil {

    /**
     * 关闭流，null 与关闭时的异常都忽略
     */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.w("StreamUtil", "close failed: " + e.getMessage());
        }
    }

    /**
     * 删除文件或目录（连同其下的文件）；null 或不存在时不做事
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the children are then skipped, and the
            // delete below fails silently on a non-empty folder.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Deletion is depth-first, so each folder is already empty by the time its own
                    // delete runs.
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
