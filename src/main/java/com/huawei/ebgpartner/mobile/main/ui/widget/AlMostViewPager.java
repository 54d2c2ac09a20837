/*
 * Wraps a ViewPager so its height follows its page content and its touch handling works inside a
 * vertical scroll parent. onMeasure starts from the screen height minus any height set through
 * setLocationHeight. It measures the fragment views of the first two pages, or of the current page
 * when there is only one, and grows to the taller of these. onInterceptTouchEvent compares each
 * move against the position stored on touch-down and keeps the parent from intercepting only
 * during a clearly horizontal drag.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;

/**
 * 子类自定义ViewPager
 */
public class AlMostViewPager extends ViewPager
{
    
    /**
     * Touch-down coordinates; each ACTION_MOVE is measured against them.
     */
    private float downX, downY;
    
    /**
     * Pixels subtracted from the screen height in onMeasure; 0 means nothing is subtracted.
     */
    private int locationHeight;
    
    public AlMostViewPager(Context context)
    {
        super(context);
    }
    
    public AlMostViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = DisplayUtils.getScreanHeight(getContext());
        if (locationHeight != 0)
        {
            height = height - locationHeight;
        }
        if (this.getAdapter() != null)
        {
            int pageHeight = 0;
            // With two or more pages, the taller of pages 0 and 1 is used. Example: 1500 and 1800
            // give 1800. The adapter must return Fragment objects from instantiateItem, or these
            // casts fail.
            if (this.getAdapter().getCount() > 1)
            {
                pageHeight = measureFragment(((Fragment)this.getAdapter().instantiateItem(this, 0)).getView());
                int secondPageHeight = measureFragment(((Fragment)this.getAdapter().instantiateItem(this, 1)).getView());
                if (pageHeight < secondPageHeight)
                {
                    pageHeight = secondPageHeight;
                }
            }
            else
            {
                pageHeight =
                    measureFragment(((Fragment)this.getAdapter().instantiateItem(this, this.getCurrentItem())).getView());
            }
            // Page content only ever enlarges the bound. Example: a 1920 screen with
            // locationHeight 300 gives 1620, so an 1800 page raises it to 1800 and a 1500 page
            // leaves 1620.
            if (pageHeight > height)
            {
                height = pageHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = ev.getX();
            downY = ev.getY();
            // 允许父容器拦截事件（放开外层ScrollView）
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
        else if (MotionEvent.ACTION_MOVE == ev.getAction())
        {
            // 控制父容器拦截子容器的时机
            this.getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)
                && Math.abs(ev.getX() - downX) > 10);
            
        }
        else
        {
            // 其余情况允许父容器拦截（放开外层ScrollView纵向滚动）
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * 测量子fragment高度
     */
    public int measureFragment(View view)
    {
        // The fragment's view is null until it has been created, and such a page counts as 0 high.
        if (view != null)
        {
            // Measure specs of 0 are UNSPECIFIED, so the view reports its natural height with no
            // parent bound.
            view.measure(0, 0);
            return view.getMeasuredHeight();
        }
        return 0;
    }
    
    /**
     * 设置高度
     */
    public void setLocationHeight(int h)
    {
        this.locationHeight = h;
    }
}
