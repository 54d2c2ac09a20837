/*
 * Provides one process-wide, two-level bitmap cache keyed by a local file path: a byte-bounded
 * in-memory LruCache sits in front of a DiskLruCache stored in the app's cache directory.
 * loadBitmap drives the flow. It checks memory first, then disk, then decodes the file through
 * BitmapUtils, and copies each hit back into the faster levels. The single instance is built
 * lazily from the application context, so every caller shares both caches.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;

import java.io.File;

/**
 * 
 * 图片缓存操作类
 * 
 */
public class BitmapCacheHelper {
    /**
     * 是否为debug模式
     */
    private static final boolean DEBUG = false;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built helper.
     */
    private static volatile BitmapCacheHelper mInstance;

    /**
     * 使用lrucache默认的缓存机制
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * 磁盘缓存的文件夹名称
     */
    private static final String DISK_CACHE_SUBDIR = "image-cache";

    /**
     * 内存缓存的容量大小，单位：Byte
     */
    public static final int MEMORY_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * 磁盘缓存的容量大小，单位：Byte
     */
    private static final int DISK_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * 磁盘缓存
     */
    private DiskLruCache mDiskCache;

    /***
     * 
     * 创建一个单例
     * 
     * 
     */
    public static BitmapCacheHelper getInstance() {
        if (mInstance == null) {
            synchronized (BitmapCacheHelper.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (mInstance == null) {
                    mInstance = new BitmapCacheHelper(XPAApplication.getAppContext());
                }
            }
        }
        return mInstance;
    }

    private BitmapCacheHelper(Context context) {
        // sizeOf makes the capacity count bytes, not entries. The 20 MB budget holds five
        // 1000x1000 ARGB_8888 bitmaps (4,000,000 bytes each), but not six.
        mMemoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        // The disk cache lives in the image-cache folder, under external cache storage when it is
        // usable and internal storage otherwise; see getCacheDir.
        final File diskCacheDir = getCacheDir(context, DISK_CACHE_SUBDIR);
        mDiskCache = DiskLruCache.openCache(context, diskCacheDir, DISK_CACHE_SIZE);
    }

    /**
     * 从内存中获取缓存图片
     * 
     * @param localUrl 下载文件
     * @return bitmap
     */
    public Bitmap getBitmapFromMemCache(String localUrl) {
        return mMemoryCache.get(localUrl);
    }

    /**
     * 缓存到内存中
     * 
     * @param localUrl 下载文件
     * @param bitmap bitmap
     */
    public void addBitmapToMemoryCache(String localUrl, Bitmap bitmap) {
        // An existing entry is kept, so a second bitmap for the same path does not replace the
        // first; the lookup also marks that entry as recently used.
        if (getBitmapFromMemCache(localUrl) == null) {
            mMemoryCache.put(localUrl, bitmap);
        }
    }

    /**
     * 缓存到磁盘中
     * 
     * @param localUrl 本地链接
     * @param bitmap bitmap
     */
    public void addBitmapToDishCache(String localUrl, Bitmap bitmap) {
        // The first bitmap stored on disk for a path wins; later ones for the same key are not
        // written.
        if (!mDiskCache.containsKey(localUrl)) {
            mDiskCache.put(localUrl, bitmap);
        }
    }

    /**
     * 从磁盘中获取缓存图片
     * 
     * @param localurl 本地链接
     * @return bitmap
     */
    public Bitmap getBitmapFromDiskCache(String localurl) {
        return mDiskCache.get(localurl);
    }

    /**
     * 加载图片
     * 
     * @param localUrl 下载文件
     * @param width 宽度
     * @param height 高度
     * @return bitmap
     */
    public Bitmap loadBitmap(String localUrl, int width, int height) {
        // width and height matter only when decoding from the file; the keys hold only the path,
        // so a cached bitmap comes back at whatever size it was first stored.
        Bitmap bitmap = getBitmapFromMemCache(localUrl);

        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(localUrl);
            if (bitmap == null) {
                bitmap = BitmapUtils.getBitmapFromFile(localUrl, width, height);
                if (bitmap != null) {
                    // A freshly decoded bitmap goes into both levels. A failed decode (null) is
                    // returned without caching, so the next call reads the file again.
                    addBitmapToDishCache(localUrl, bitmap);
                    addBitmapToMemoryCache(localUrl, bitmap);
                }
            } else {
                // A disk hit is copied into memory so later calls skip the disk.
                addBitmapToMemoryCache(localUrl, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 清楚缓存
     */
    public void cleanMemCache() {
        // Only the memory level is emptied; disk entries remain.
        mMemoryCache.evictAll();
    }

    /**
     * 获取缓存文件地址
     * 
     * @param context 文件context
     * @param uniqueName 唯一路径
     * @return 缓存文件
     */
    private static File getCacheDir(Context context, String uniqueName) {
        // External storage counts as usable if it is mounted or built in (not removable).
        // getExternalCacheDir can still return null, hence the second check before its path is
        // used.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        final String cachePath;

        if (externalStorageAvailable && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }
}
