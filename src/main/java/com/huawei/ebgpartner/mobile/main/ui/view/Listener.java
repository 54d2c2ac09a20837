/*
 * Click handler for ConfirmDialog buttons: it turns the pressed TextView white on blue, then
 * dismisses the dialog stored in the view's tag 200 ms later so the highlight is seen.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.echannel.R;

/**
 * 点击后高亮按钮，并延时关闭所属的ConfirmDialog（通过view的tag获取）
 */
public class Listener implements View.OnClickListener {

	@Override
	public void onClick(final View view) {
		((TextView) view).setTextColor(Color.WHITE);
		view.setBackgroundColor(view.getResources().getColor(R.color.blue));
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Works only on views whose tag is a ConfirmDialog, as ConfirmDialog sets it.
				ConfirmDialog dialog = (ConfirmDialog) view.getTag();
				dialog.dismiss();
			}
		};

		handler.sendEmptyMessageDelayed(0, 200);

	}
}
