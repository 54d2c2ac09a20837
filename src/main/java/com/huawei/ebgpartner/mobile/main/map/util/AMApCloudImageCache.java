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
     * LruCache counts entries here, not bytes, because sizeOf is not overridden, so this holds up
     * to 5120 bitmaps whatever their size.
     */
    final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(5 * 1024);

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
