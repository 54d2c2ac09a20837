/*
 * WebView that consumes any touch-down arriving within 500 ms of the previous one, so a rapid
 * second press never reaches the page.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 不响应500毫秒内连续两次按下的WebView
 * 
 */
public class NoDoubleClickWebView extends WebView {

	long[] mHits = new long[2];

	public NoDoubleClickWebView(Context context) {
		super(context);
	}

	public NoDoubleClickWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isDoubleClick = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDoubleClick = doubleClick();
			if (isDoubleClick) {
				return true;
			}
		// A press that is not a double click falls through from ACTION_DOWN into here and is
		// handled normally.
		default:
			return super.onTouchEvent(event);
		}
	}

	public boolean doubleClick() {
		// mHits keeps the last two press times: shift left, record now, compare the older one;
		// presses at 1000 and 1300 ms give 1000 >= 800, a double click.
		System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
		mHits[mHits.length - 1] = SystemClock.uptimeMillis();
		if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
			return true;
		}
		return false;
	}
}
