/*
 * Keeps an access-ordered map from key to file plus a running byte total. put writes the PNG,
 * updates the total and trims the oldest files; get decodes the file and moves its entry to the
 * newest end. The total starts at 0, so files left from earlier runs count only once put or get
 * touches them. Every step that reads or changes the map and the total locks the synchronized map
 * itself, and that lock also guards the iteration in flushCache.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的磁盘缓存：每张图一个 PNG 文件（文件名为 key 的 MD5），总大小超过上限时删除最久未用的
 */
public class DiskLruCache {

    private final File mCacheDir;

    private final long mMaxCacheByteSize;

    /**
     * Sum of the lengths of the files currently in the map; it changes only while the map lock is
     * held.
     */
    private long mCacheByteSize = 0;

    /**
     * key 到缓存文件，按访问顺序
     */
    private final Map<String, File> mLinkedHashMap = Collections
            .synchronizedMap(new LinkedHashMap<String, File>(32, 0.75f, true));

    private DiskLruCache(File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        mMaxCacheByteSize = maxByteSize;
    }

    /**
     * 打开（必要时建立）缓存目录；目录不可写时返回 null
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        // Returning null lets callers go on without a disk cache.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new DiskLruCache(cacheDir, maxByteSize);
        }
        return null;
    }

    /**
     * 存入一张图片
     */
    public void put(String key, Bitmap data) {
        if (key == null || data == null) {
            return;
        }
        File file = createFile(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value, so reading the file back gives the
            // same pixels.
            data.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            StreamUtil.close(out);
        }
        synchronized (mLinkedHashMap) {
            File old = mLinkedHashMap.put(key, file);
            if (old != null) {
                mCacheByteSize -= old.length();
            }
            mCacheByteSize += file.length();
            // Trimming runs under the same lock because iterating a synchronized map requires the
            // caller to hold it.
            flushCache();
        }
    }

    /**
     * 取出一张图片；没有时返回 null
     */
    public Bitmap get(String key) {
        File file = key == null ? null : createFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        synchronized (mLinkedHashMap) {
            // put on an access-ordered map moves the key to the newest end; a file found on disk
            // but not yet tracked is added to the total here.
            if (mLinkedHashMap.put(key, file) == null) {
                mCacheByteSize += file.length();
            }
        }
        // Decoding happens outside the lock, so a slow decode does not block other callers.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 是否已缓存
     */
    public boolean containsKey(String key) {
        // Also true for a file left on disk from an earlier instance, and checking does not change
        // the LRU order.
        return key != null && (mLinkedHashMap.containsKey(key) || createFile(key).exists());
    }

    private File createFile(String key) {
        return new File(mCacheDir, Md5Util.md5(key));
    }

    private void flushCache() {
        while (mCacheByteSize > mMaxCacheByteSize && !mLinkedHashMap.isEmpty()) {
            // The eldest entry is the least recently used, so it is deleted first. The loop also
            // ends once the map is empty, even if the total is still above the limit.
            Map.Entry<String, File> eldest = mLinkedHashMap.entrySet().iterator().next();
            File file = eldest.getValue();
            mCacheByteSize -= file.length();
            file.delete();
            mLinkedHashMap.remove(eldest.getKey());
        }
    }
}
