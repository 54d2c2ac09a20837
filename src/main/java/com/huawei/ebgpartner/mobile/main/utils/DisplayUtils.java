/*
 * Static reads of the display metrics from the given context's resources; nothing is cached, so
 * each call reflects the current configuration.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtils {

    /**
     * dp 转为 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 9 dp at
        // density 1.5 gives 13.5 + 0.5 = 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp 转为 px（四舍五入），同 dip2px
     */
    public static int dpiToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreanWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreanHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
