/*
 * Sizes its height to one registered page. Pages are handed in through setObjectForPosition,
 * resetHeight picks which one to use and requests layout, and onMeasure measures that page at its
 * natural height and passes the result on as an exact height. Touch paging can be switched off,
 * while paging through setCurrentItem is untouched.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化、可关闭手势滑动的ViewPager（放在ScrollView中使用）
 */
public class MaxNoScrollViewPager extends ViewPager {

    private boolean scrollble = true;

    /**
     * Index of the page whose height is used; it is 0 until resetHeight is called.
     */
    private int current;

    private final Map<Integer, View> mChildrenViews = new HashMap<Integer, View>();

    public MaxNoScrollViewPager(Context context) {
        super(context);
    }

    public MaxNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(current);
        if (child != null) {
            // The page is measured with no height limit so it reports its full content height;
            // when no page is registered for current, the parent's spec is used as given.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按第position页的内容重新计算高度
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    /**
     * 登记第position页的View，用于计算高度。
     * The page is added at once, so its views can be found from the screen before the pager's
     * first layout; the pages' adapter (SolutionDetailVpAdapter) then keeps it in place.
     */
    public void setObjectForPosition(View view, int position) {
        // A second view for the same position replaces the first one in the map.
        mChildrenViews.put(position, view);
        if (view.getParent() == null) {
            addView(view);
        }
    }

    /**
     * 是否允许手势左右滑动
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When switched off, both handlers return false, so drags reach the children and the
        // enclosing container instead of turning the page.
        return scrollble && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }
}
