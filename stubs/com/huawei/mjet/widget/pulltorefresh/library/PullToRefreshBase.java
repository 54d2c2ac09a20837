/*
 * Stand-in for the mjet framework's PullToRefreshBase: a vertical layout around one refreshable
 * view (made by createRefreshableView). Dragging down while that view is at its top calls
 * onPullDownToRefresh, dragging up at its end calls onPullUpToRefresh; onRefreshComplete ends
 * the refresh.
 */
package com.huawei.mjet.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls the view down (refresh) or up (load more). */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final T refreshableView;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener2 onRefreshListener;
    private boolean refreshing;
    private boolean pullToRefreshEnabled = true;
    private float downY;
    private int pulling; // 1 = down, -1 = up, 0 = none

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that is refreshed (a list, for example). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Turns pulling on or off. */
    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** True when the refreshable view shows its first item at the top. */
    protected boolean isReadyForPullDown() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
        }
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last item at the bottom. */
    protected boolean isReadyForPullUp() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            int count = list.getCount();
            if (count == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() >= count - 1
                    && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || !pullToRefreshEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    pulling = 1;
                } else if (dy < -touchSlop && isReadyForPullUp()) {
                    pulling = -1;
                }
                break;
            default:
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int direction = pulling;
            pulling = 0;
            if (Math.abs(dy) >= pullDistance && onRefreshListener != null) {
                refreshing = true;
                if (direction > 0) {
                    onRefreshListener.onPullDownToRefresh();
                } else {
                    onRefreshListener.onPullUpToRefresh();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = 0;
        }
        return true;
    }
}
