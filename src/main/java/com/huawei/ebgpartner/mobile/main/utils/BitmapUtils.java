/*
 * Two stateless helpers. One draws the centred square of a bitmap into a new ARGB_8888 bitmap,
 * masked by a circle. The other decodes a file with a power-of-two sample size chosen so the
 * result is still at least the requested width and height.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片工具：圆形头像、按尺寸解码本地文件
 */
public class BitmapUtils {

    /**
     * 取图片中间的正方形，裁成圆形；null 原样返回
     */
    public static Bitmap createRoundBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A 200 x 100 input gives size 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmap.getWidth() != bitmap.getHeight()) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Shifts the shader so the middle square lands at the origin: for 200 x 100 it moves
            // left by 50, so columns 50 to 149 are drawn.
            matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        // Pixels outside the circle stay transparent because a new ARGB_8888 bitmap starts
        // cleared.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * 解码本地图片文件；宽高都大于 0 时按 2 的幂缩小到不小于该宽高，否则原尺寸。
     * 文件不存在或无法解码时返回 null
     */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        if (path == null || path.length() == 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            // Doubling stops before either side would fall below the target. For 1000 x 800 with a
            // target of 300 x 200, the sample becomes 2 (500 x 400) because 1000 / 4 = 250 is
            // below 300. If the bounds pass fails, outWidth is -1 and the sample stays 1.
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, opts);
    }
}
