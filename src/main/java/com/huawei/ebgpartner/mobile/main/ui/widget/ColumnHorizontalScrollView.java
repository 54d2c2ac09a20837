/*
 * Horizontal scroller for a column bar that shows or hides left and right arrow images depending
 * on how far it has scrolled. setParam must supply the activity, screen width and related views
 * before any scroll, because both scroll handlers read them. Each scroll runs shadeShowOrHide
 * first, then a second check based on the scroll offset l, and that second result is what stays on
 * screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 左右滚动的自定义HorizontalScrollView
 *
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;

    private int mScreenWitdh = 0;// 屏幕宽度

    private ImageView rightIv;

    private ImageView leftIv;

    private View columnView;

    private View contentView;

    private View moreView;

    public ColumnHorizontalScrollView(Context paramContext) {
        super(paramContext);
    }

    public ColumnHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ColumnHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        shadeShowOrHide();
        if (activity.isFinishing() || contentView == null || leftIv == null || rightIv == null || moreView == null || columnView == null) {
            return;
        }
        if (contentView.getWidth() <= mScreenWitdh) {
            leftIv.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
        }
        if (l == 0) {
            leftIv.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
        } else {
            if (contentView.getWidth() - l + moreView.getWidth() + columnView.getLeft() == mScreenWitdh) {
                leftIv.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.GONE);
            } else {
                leftIv.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the activity, screen width and the content, arrow, more and column views. The activity must be set before the first
     * scroll, since both scroll callbacks call isFinishing on it.
     */
    public void setParam(Activity paramActivity, int mScreenWith, View paramContent, ImageView paramLeft, ImageView paramRight,
            View paramMore, View paramColumn) {
        activity = paramActivity;
        mScreenWitdh = mScreenWith;
        contentView = paramContent;
        leftIv = paramLeft;
        rightIv = paramRight;
        moreView = paramMore;
        columnView = paramColumn;
    }

    /**
     * 显示或者隐藏左边和右边阴影
     */
    public void shadeShowOrHide() {
        // measure(0, 0) passes UNSPECIFIED on both axes, so measuredWidth is the width the view
        // wants without a limit. getLeft and getRight are the view's position in its parent, not
        // its scroll offset, so this result depends on layout and not on how far it has scrolled.
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        int measuredWidth;
        this.measure(0, 0);
        measuredWidth = this.getMeasuredWidth();

        if (mScreenWitdh >= measuredWidth) {
            leftIv.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
        }

        // 第一个到头部三种样式
        if (this.getLeft() == 0) {
            leftIv.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
        } else if (this.getRight() == measuredWidth - mScreenWitdh) {
            // 最后一个到尾部三种样式
            leftIv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.GONE);
        } else {
            leftIv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.VISIBLE);
        }
    }

}
