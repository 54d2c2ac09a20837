/*
 * Reports vertical scroll changes of a ScrollView to one listener. Every change passes the scroll
 * offset, and a change in either direction also passes the header's full height and how much of it
 * is still on screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器：内容的第一个子View作为头部，滚动时把头部剩余的可见高度告诉监听者，
 * 用来渐变标题栏与返回按钮。
 */
public class PullPushLayout extends ScrollView {

    /**
     * Optional; while it is null, scroll changes are not reported at all.
     */
    private TouchEventMoveListenreImpl mListener;

    public PullPushLayout(Context context) {
        super(context);
    }

    public PullPushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchEventMoveListenre(TouchEventMoveListenreImpl listener) {
        this.mListener = listener;
    }

    /**
     * 头部原始高度：内容的第一个子View的高度，没有时为0
     */
    private int getOriginalHeaderHeight() {
        // Without a content child there is no header, so the reported height is 0 and the
        // remaining height is just minus the offset.
        if (getChildCount() == 0) {
            return 0;
        }
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0).getHeight();
        }
        return content.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        int original = getOriginalHeaderHeight();
        // This goes negative once the header has scrolled fully away and is passed on unclamped,
        // e.g. header 300 and t 350 give -50.
        int headerHeight = original - t;
        mListener.onSlide(t);
        // No direction callback fires when t equals oldt, but onSlide has already fired.
        if (t > oldt) {
            mListener.onSlideUp(original, headerHeight);
        } else if (t < oldt) {
            mListener.onSlideDwon(original, headerHeight);
        }
    }
}
