/*
 * Each request is keyed by the MD5 of its address and passes through three tiers: a map of soft
 * references, a file in the cache dir's async_image folder, and an HTTP GET. The calling thread
 * only checks the map. A three-thread pool does the disk read, the download and the decoding,
 * stores the result back in the map, and then posts to a main-looper Handler, which fires the
 * error listener before the callback. The map and the pool are static, so every instance shares
 * them, while the error listener belongs to one instance.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片
 * <p>
 * loadDrawable 先查内存缓存，有则直接返回；否则返回 null，在后台线程中读磁盘缓存或下载、
 * 按像素上限缩小解码，完成后在主线程回调 ImageCallback.imageLoaded(drawable, key)，
 * key 为地址的 MD5（调用方用它作为 ImageView 的 tag）；失败时 drawable 为 null，
 * 并通知 onLoadErrorListener。地址经过 Enviroment.local(...)。
 */
public class AsyncImageLoader {

    /**
     * 内存缓存：地址的 MD5 到图片
     */
    private static final Map<String, SoftReference<Drawable>> IMAGE_CACHE =
            new HashMap<String, SoftReference<Drawable>>();

    /**
     * Shared by all loaders, so at most three images load at once; further requests wait in the
     * pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private static final String CACHE_DIR = "async_image";

    private static final int TIMEOUT = 15000;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called
     * loadDrawable.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private onLoadErrorListener mErrorListener;

    public AsyncImageLoader() {
    }

    /**
     * 加载失败时的通知（主线程）
     */
    public void setOnLoadErrorListener(onLoadErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * 原尺寸加载
     */
    public Drawable loadDrawable(String imageUrl, Context context, boolean useCache,
            ImageCallback callback) {
        return loadDrawable(imageUrl, context, useCache, callback, 0);
    }

    /**
     * 加载图片；maxNumOfPixels 大于 0 时按 2 的幂缩小到不超过该像素数
     *
     * @return 内存缓存中已有的图片，没有时为 null
     */
    public Drawable loadDrawable(final String imageUrl, Context context, final boolean useCache,
            final ImageCallback callback, final int maxNumOfPixels) {
        // Computed even for a null or empty address (Md5Util hashes null as ""), so the callback
        // still receives a key.
        final String key = Md5Util.md5(imageUrl);
        if (useCache) {
            // HashMap is not thread-safe and pool threads write to it, so every access locks on
            // the map.
            synchronized (IMAGE_CACHE) {
                SoftReference<Drawable> ref = IMAGE_CACHE.get(key);
                // The garbage collector may already have cleared the soft reference under memory
                // pressure; that counts as a miss.
                Drawable cached = ref == null ? null : ref.get();
                if (cached != null) {
                    return cached;
                }
            }
        }
        // The queued task holds only the application context, so a pending load keeps no Activity
        // alive.
        final Context appContext = context.getApplicationContext() == null ? context
                : context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                // A null or empty address skips loading and goes straight to the failure path with
                // a null drawable.
                if (imageUrl != null && imageUrl.length() > 0) {
                    drawable = loadImage(appContext, imageUrl, key, useCache, maxNumOfPixels);
                }
                final Drawable result = drawable;
                // Failures are never cached, so the next request for the same address tries again.
                if (result != null && useCache) {
                    synchronized (IMAGE_CACHE) {
                        IMAGE_CACHE.put(key, new SoftReference<Drawable>(result));
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener fires first, and the callback still receives
                        // null, so the caller can handle the missing image.
                        if (result == null && mErrorListener != null) {
                            mErrorListener.onError();
                        }
                        if (callback != null) {
                            callback.imageLoaded(result, key);
                        }
                    }
                });
            }
        });
        // Null here only means the image is not in memory yet; the drawable arrives later through
        // the callback.
        return null;
    }

    /**
     * 读磁盘缓存或下载，再解码；失败返回 null
     */
    private static Drawable loadImage(Context context, String imageUrl, String key,
            boolean useCache, int maxNumOfPixels) {
        try {
            byte[] data = null;
            // The file is named by the 32-hex-character MD5 key, so any address maps to a valid
            // file name.
            File cacheFile = new File(new File(context.getCacheDir(), CACHE_DIR), key);
            // When useCache is false, the disk file is neither read nor written.
            if (useCache && cacheFile.exists()) {
                data = readAll(new FileInputStream(cacheFile));
            }
            if (data == null) {
                data = download(imageUrl);
                if (data != null && useCache) {
                    // The parent folder is created just before the first write. The bytes are
                    // saved before decoding, so data that later fails to decode still stays on
                    // disk.
                    cacheFile.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    try {
                        out.write(data);
                    } finally {
                        StreamUtil.close(out);
                    }
                }
            }
            if (data == null) {
                return null;
            }
            Bitmap bitmap = decode(data, maxNumOfPixels);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static byte[] download(String imageUrl) throws IOException {
        // The address goes through Enviroment.local before connecting, while the cache key was
        // taken from the address before that step.
        HttpURLConnection conn = (HttpURLConnection) new URL(Enviroment.local(imageUrl))
                .openConnection();
        // The connect and the read each wait at most 15000 ms.
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            // Any status other than 200 yields null rather than an exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(conn.getInputStream());
        } finally {
            // disconnect runs only after readAll has buffered the whole body.
            conn.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, int maxNumOfPixels) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (maxNumOfPixels > 0) {
            // The first pass only reads the size and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            long pixels = (long) opts.outWidth * opts.outHeight;
            // Example: 4000 x 3000 is 12,000,000 pixels; with a limit of 1,000,000, sample 1 gives
            // 12M, 2 gives 3M and 4 gives 750,000, so 4 is chosen and the bitmap is 1000 x 750.
            // Long arithmetic keeps width times height from overflowing int.
            while (pixels / ((long) sample * sample) > maxNumOfPixels) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks and always closes it, even on failure, so
     * callers pass a freshly opened stream and never close it themselves.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            StreamUtil.close(in);
        }
    }
}
