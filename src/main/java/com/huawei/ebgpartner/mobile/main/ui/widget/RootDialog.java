/*
 * Extends Dialog so that touching down outside the focused EditText hides the soft keyboard. Each
 * constructor stores the InputMethodManager from its context. onTouchEvent tests each ACTION_DOWN
 * against the focused view's window bounds and calls HideKeyboard when the touch falls outside.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class RootDialog extends Dialog {
	private InputMethodManager im;
	public RootDialog(Context context, int theme) {
		super(context, theme);
		if (im == null) {
			im = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	protected RootDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		if (im == null) {
			im = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	public RootDialog(Context context) {
		super(context);
		if (im == null) {
			im = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	/**
	 * Only ACTION_DOWN is checked, and every event still goes on to Dialog's own handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isShowOrHideKeyboard(view, ev))
				HideKeyboard(view.getWindowToken());
		}
		return super.onTouchEvent(ev);

	}

	/**
	 * 是否显示或者隐藏软键盘
	 **/
	private boolean isShowOrHideKeyboard(View v, MotionEvent ev) {
		boolean isKeyBoard = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int top = location[1];
			int left = location[0];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				isKeyBoard = false;
			} else {
				isKeyBoard = true;
			}
		}
		return isKeyBoard;
	}
	/**
	 * 隐藏键盘
	 **/
	protected void HideKeyboard(IBinder iBinder) {
		// A null window token is skipped, and no hide request is made.
		if (iBinder != null) {
			im.hideSoftInputFromWindow(iBinder,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	
}
