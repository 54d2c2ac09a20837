/*
 * Wraps a plain Dialog around an inflated confirm layout with a title, body text, and yes and no
 * buttons. Callers fill in the text and attach handlers through the getters. The constructor
 * inflates the view, keeps the context and builds the Dialog. The window methods read mDialog's
 * window, so they only work once construction has finished. The setters just swap stored
 * references: setRootView, for example, does not change the view the dialog already shows.
 */
package com.huawei.echannel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.BoringLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.echannel.R;

public class CustomerDialog {
	private Dialog mDialog;
	//主界面View
	private View mRootView;
	//弹出窗口的标题
	private TextView mTitle;
	//弹出窗口的内容
	private TextView mCenter;
	//弹出窗口的确定按钮
	private Button mYes;
	//弹出窗口的取消按钮
	private Button mNo;
	//上下文对象
	private Context context;

	/**
	 * 设置高度和宽度 （有待完善）
	 */
	public void setDialogHeightAndWidth() {
		// The context kept by the constructor supplies the display size, and each side is set to
		// 80% of it, truncated to int. For example, a 720 by 1280 display gives a 576 by 1024
		// dialog.
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		new BoringLayout.Metrics();
		int height = m.getDefaultDisplay().getHeight();
		int width = m.getDefaultDisplay().getWidth();

		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (height * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (width * 0.8); // 宽度设置为屏幕的0.8
		mDialog.getWindow().setAttributes(p);
	}

	/**
	 * 设置Dialog问明程度
	 * 
	 * @param alpha
	 */
	public void setDialogPellucidity(float alpha) {
		// The alpha value sets the opacity of the whole window, from 0 (invisible) to 1 (opaque).
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.alpha = alpha;
		mDialog.getWindow().setAttributes(lp);
	}

	/**
	 * 
	 * 设置位置
	 * 
	 */
	public void setDialogLocationAtButtom() {
		// Only the vertical anchor changes here; width and height keep their current values.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * The layout is inflated without a parent and then handed to the Dialog as its content, so the
	 * child views held here are the ones on screen.
	 */
	public CustomerDialog(Context context) {
		mRootView = View.inflate(context, R.layout.customer_dialog_item, null);
		mTitle = (TextView) mRootView
				.findViewById(R.id.customer_dialog_title);
		mCenter = (TextView) mRootView
				.findViewById(R.id.customer_dialog_center);
		mYes = (Button) mRootView.findViewById(R.id.customer_dialog_yes);
		mNo = (Button) mRootView.findViewById(R.id.customer_dialog_no);
		this.context = context;
		// The wait_dialog style sets the dialog's frame and background.
		mDialog = new Dialog(context, R.style.wait_dialog);
		mDialog.setContentView(mRootView);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public View getRootView() {
		return mRootView;
	}

	public void setRootView(View rootView) {
		this.mRootView = rootView;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void setDialog(Dialog dialog) {
		this.mDialog = dialog;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public void setTitle(TextView title) {
		this.mTitle = title;
	}

	public TextView getCenter() {
		return mCenter;
	}

	public void setCenter(TextView center) {
		this.mCenter = center;
	}

	public Button getYes() {
		return mYes;
	}

	public void setYes(Button yes) {
		this.mYes = yes;
	}

	public Button getNo() {
		return mNo;
	}

	public void setNo(Button no) {
		this.mNo = no;
	}
}
