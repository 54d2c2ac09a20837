/*
 * Builds a two-button confirmation dialog from the confirm_dialog layout, wiring caller-supplied
 * listeners to the OK and cancel buttons, with an optional title and OK text color.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.widget.RootDialog;
import com.huawei.ichannel.mobile.main.R;

public class ConfirmDialog extends RootDialog {

	/**
	 * 基本用法
	 * 
	 * @param context
	 * @param okText
	 *            OK按钮名称
	 * @param message
	 *            内容信息
	 * @param listener
	 *            OK监听器
	 * @param cancelListener
	 *            取消监听器
	 * @param cancelText
	 *            取消按钮名称
	 */

	public ConfirmDialog(Context context, String okText, String message, Listener listener, Listener cancelListener,
			String cancelText) {
		super(context, R.style.NoTitleDialog);

		setContentView(R.layout.confirm_dialog);

		TextView tvMessage = (TextView) findViewById(R.id.tv_message);

		TextView tvOK = (TextView) findViewById(R.id.tv_ok);

		TextView tvCancel = (TextView) findViewById(R.id.tv_cancels);

		tvCancel.setText(cancelText);
		tvMessage.setText(message);
		tvOK.setText(okText);
		// Each button carries this dialog as its tag, so a shared listener such as Listener can
		// find and dismiss the dialog that owns the clicked view.
		tvOK.setTag(this);// 便于在listener中关闭dialog
		tvCancel.setTag(this);

		tvOK.setOnClickListener(listener);
		tvCancel.setOnClickListener(cancelListener);
	}

	/**
	 * Takes a resolved color value, as setTextColor expects, not a color resource id.
	 */
	public void setOkTvColor(int color) {
		TextView tv = (TextView) findViewById(R.id.tv_ok);
		tv.setTextColor(color);
	}

	/**
	 * 设置确认tip标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		TextView tv_line = (TextView) findViewById(R.id.tv_line);
		// The divider is made visible together with the title so the two always appear as a pair.
		tv.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
		tv.setText(title);
	}

}
