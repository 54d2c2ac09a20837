package com.huawei.ebgpartner.mobile.main.map.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 
 * <缓存>
 * 
 */
public class AMApCloudImageCache implements ImageLoader.ImageCache
{

    /**
     * LruCache counts kilobytes here, because sizeOf returns each bitmap's size in kilobytes, so
     * this holds up to 5120 KB of bitmaps.
     */
    final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(5 * 1024)
    {
        @Override
        protected int sizeOf(String key, Bitmap value)
        {
            return value.getRowBytes() * value.getHeight() / 1024;
        }
    };

    public Bitmap getBitmap(String url)
    {
        // A null or empty url is a miss; putBitmap still stores under "" because this check also
        // answers null there.
        if (null == url || url.equals(""))
        {
            return null;
        }
        return mImageCache.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap)
    {
        if (null != url && null != bitmap)
        {
            // 只有在当前不存在有效数据的时候，再进行缓存
            if (getBitmap(url) == null)
            {
                mImageCache.put(url, bitmap);
            }
        }
    }

}
