/*
 * Decodes a resource in two passes. A bounds-only pass fills outWidth and outHeight,
 * computeSampleSize picks the smallest power of two that brings the pixel count under the limit,
 * and a second pass decodes at that sample size. The class has no fields, so one instance can be
 * shared.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按像素上限缩小解码图片，避免大图占用过多内存
 */
public class DecodeBitmapUtil {

    /**
     * Decodes a drawable resource, sampled down by powers of two until it has at most
     * maxNumOfPixels pixels (a value of 0 or less decodes at full size).
     */
    public Bitmap decodeResource(Resources res, int resId, int maxNumOfPixels) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        opts.inSampleSize = computeSampleSize(opts, maxNumOfPixels);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    private int computeSampleSize(BitmapFactory.Options opts, int maxNumOfPixels) {
        int sampleSize = 1;
        // Also taken when the bounds pass could not read a size, so a failed probe decodes at full
        // size.
        if (maxNumOfPixels <= 0 || opts.outWidth <= 0 || opts.outHeight <= 0) {
            return sampleSize;
        }
        // The long product keeps very large images, such as 50000 x 50000, from overflowing int.
        long pixels = (long) opts.outWidth * opts.outHeight;
        // For example a 1000 x 800 image with a limit of 79200 pixels needs a sample size of 4.
        while (pixels / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
