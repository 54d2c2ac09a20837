/*
 * Holds at most one blocking progress dialog. show and dismiss do their work on the main thread,
 * running directly when already on it and otherwise posting through one main-looper Handler, so
 * calls made from one thread take effect in the order made.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待对话框：show 显示带提示文字的等待框，dismiss 关闭；两者都可在工作线程调用
 */
public class WaitDialog {
	private ProgressDialog mDialog;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void show(final Context context, final String message) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Back presses and outside taps cannot close it, so only dismiss does.
				mDialog = new ProgressDialog(context);
				mDialog.setMessage(message);
				mDialog.setCancelable(false);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.show();
			}
		});
	}

	public void dismiss(Context context) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
			}
		});
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}
}
