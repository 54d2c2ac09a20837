/*
 * Keeps vertical drags inside this pull-to-refresh list when its parent would otherwise intercept
 * touches, and still hands every event to the base class.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class UserAwardPullToRefreshListView extends PullToRefreshListView {

    private float downY = 0;

    public UserAwardPullToRefreshListView(Context context) {
        super(context);
    }

    public UserAwardPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture started; later moves are measured from this point.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gesture over: the parent may intercept touches again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                float diffY = Math.abs(moveY - downY);
                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                int touchSlop = configuration.getScaledTouchSlop();
                // Once the vertical distance exceeds the system touch slop, the parent is told not
                // to intercept the rest of this gesture.
                if (diffY > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
