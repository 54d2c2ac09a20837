/*
 * A ScrollView that refuses to take over gestures that are more horizontal than vertical, so
 * children that swipe sideways still receive them.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {
	private float mDownX, mDownY;

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// The down point is the baseline that each later move is measured against.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			// 判断左右滑动还是上下滑动
			if ((Math.abs(moveX - mDownX)) > (Math.abs(moveY - mDownY))) {
				// For example, down at (100,100) and a move to (160,120) give dx 60 against dy 20,
				// so the event stays with the child.
				return false;// 左右滑动时，结束 Scroll Event
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
