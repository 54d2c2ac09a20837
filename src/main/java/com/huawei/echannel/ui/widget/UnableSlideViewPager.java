/*
 * ViewPager that ignores all touch, so pages change only through code such as setCurrentItem.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的ViewPager(只能用代码切换页面)
 */
public class UnableSlideViewPager extends ViewPager {

    public UnableSlideViewPager(Context context) {
        super(context);
    }

    public UnableSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves the page's child views free to handle their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager never starts a drag of its own.
        return false;
    }
}
