/*
 * Decodes an image file at reduced size in two passes. The first pass reads only the dimensions.
 * The second decodes the pixels with a power-of-two sample size chosen so the longer side is at
 * most MAX_SIZE, using RGB_565 to halve memory per pixel compared with ARGB_8888.
 */
package com.huawei.echannel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理
 */
public class ImageUtils {

    /** 压缩后的最大边长 */
    private static final int MAX_SIZE = 480;

    /**
     * 按比例缩小图片文件(长边不超过480像素)
     */
    public static Bitmap compressImageFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
        // allocated.
        BitmapFactory.decodeFile(filePath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the scaled long side is at most 480. For a 2000x1500 image the
        // long side is 2000, 1000 and 500 at samples 1, 2 and 4, all above 480, and 250 at sample
        // 8, so the result is about 250x188. An unreadable file leaves the sizes at -1, the sample
        // stays 1, and the second decode returns null.
        while (longSide / sample > MAX_SIZE) {
            sample *= 2;
        }
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // RGB_565 drops any alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
