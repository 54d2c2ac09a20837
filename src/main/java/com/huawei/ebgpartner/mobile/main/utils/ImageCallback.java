/*
 * Callback that receives a loaded image Drawable together with its source URL.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
