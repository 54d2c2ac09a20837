/*
 * Measures and deletes directory trees on disk, skipping any entry whose path appears in an ignore
 * list, and formats byte counts for display. Both size and delete recurse depth-first through
 * listFiles. Ignore entries are compared as exact path strings, so they must match how File builds
 * child paths from the given root: parent path, separator, name.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.text.format.Formatter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * 缓存计算工具类
 * 
 */
public class FileCacheUtil {

    /**
     * 获取文件夹大小
     * 
     * @param activity activity
     * @param path 路径
     * @param ignoreArray 忽略目录集合
     * @return 格式化后的文件夹大小
     */
    public String getFileDirectoryLength(Activity activity, String path,
            ArrayList<String> ignoreArray) {
        String fileLength = "";
        File file = new File(path);
        long fileSize = getFolderSize(file, ignoreArray);
        // Formatter chooses units and locale-aware text from the activity, unlike FormetFileSize
        // below.
        fileLength = Formatter.formatFileSize(activity, fileSize);
        return fileLength;
    }

    /**
     * 递归获取目录下的所有文件大小
     * 
     * @param file 文件
     * @param ignoreArray 忽略目录集合
     * @return 文件大小
     */
    private long getFolderSize(File file, ArrayList<String> ignoreArray) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, so a path that names
        // a single file measures 0.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            // An ignored directory is skipped along with everything beneath it; the root itself is
            // never checked against the list here.
            if (!ignoreArray.contains(fileList[i].getPath())) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i], ignoreArray);
                } else {
                    size = size + fileList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 根据路径递归删除所有文件及文件夹(忽略目录集合中的除外)
     * 
     * @param path 路径
     * @param ignoreArray 忽略目录集合
     */
    public void deleteFileDirectory(String path, ArrayList<String> ignoreArray) {
        File file = new File(path);
        delete(file, ignoreArray);
    }

    /**
     * 根据路径递归删除所有文件及文件夹
     * 
     * @param path 路径
     */
    public void deleteFileDirectory(String path) {
        File file = new File(path);
        // An empty list means nothing is ignored.
        delete(file, new ArrayList<String>());
    }

    /**
     * 根据路径递归删除所有文件(除目录下额外的忽略目录)
     * 
     * @param file 文件
     * @param ignoreArray 忽略目录集合
     */
    private void delete(File file, ArrayList<String> ignoreArray) {
        // Unlike getFolderSize, this also checks the root path, so ignoring the root deletes
        // nothing.
        if (!ignoreArray.contains(file.getPath())) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles == null || subFiles.length == 0) {
                    file.delete();
                } else {
                    for (int i = 0; i < subFiles.length; i++) {
                        delete(subFiles[i], ignoreArray);
                    }
                    // A directory can only be deleted once it is empty. If an ignored entry
                    // survived beneath it, this delete fails and the directory stays; the return
                    // value is not checked.
                    file.delete();
                }
            }
        }
    }

    /**
     * 转换文件大小
     * 
     * @param fileS fileS
     * @return 文件大小字符串
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled separately because the pattern #.00 writes no leading integer digit,
        // which would turn 0 into .00.
        if (fileS == 0) {
            fileSizeString = "0.00B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double)fileS) + "B";
        } else if (fileS < 1048576) {
            // The thresholds are powers of 1024: 1536 bytes gives 1.50K, and 1048576 bytes moves
            // up to 1.00M.
            fileSizeString = df.format((double)fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double)fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double)fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
