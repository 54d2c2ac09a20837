/*
 * Shows a full-width menu dialog pinned to the bottom of the screen with three buttons, and hands
 * each tap to a caller-supplied listener. The constructor inflates the layout, makes the dialog
 * the click handler of all three buttons, then sizes and anchors the window. onClick maps the
 * tapped view id to action1, action2 or cancle and passes the dialog itself, so the callback can
 * dismiss it. A listener has to be set through setActionItemOnClickListener before the first tap
 * reaches onClick, which calls it directly.
 */
package com.huawei.echannel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.huawei.echannel.R;

public class ActionMenuDialog extends Dialog implements View.OnClickListener {
	/** item点击回调事件 **/
	private ActionItemOnClickListener actionItemOnClickListener;
	private Button btnCancel;
	private Button btnAction2;
	private Button btnAction1;

	public ActionMenuDialog(Context context) {
		// Without a theme argument, the transparent frame style is used.
		this(context, R.style.transparentFrameWindowStyle);
	}

	public ActionMenuDialog(Context context, int theme) {
		super(context, theme);
		// The content view must be set before the findViewById calls below; otherwise they return
		// null.
		setContentView(R.layout.dialog_action_menu_layout);

		btnCancel = (Button) this.findViewById(R.id.btn_cancel);
		btnAction1 = (Button) this.findViewById(R.id.btn_action1);
		btnAction2 = (Button) this.findViewById(R.id.btn_action2);

		btnCancel.setOnClickListener(this);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);

		Window window = getWindow();
		window.setWindowAnimations(R.style.anim_menu_bottombar);
		// 得到当前窗体的的参数实例
		WindowManager.LayoutParams wl = window.getAttributes();
		// 宽度
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 高度自适应，wrap_content
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置当前参数给窗口属性
		onWindowAttributesChanged(wl);
		// 触摸dialog之外的地方是否可以dismiss
		setCanceledOnTouchOutside(true);

		// Width fills the screen and height wraps the buttons. With bottom gravity, the menu sits
		// along the lower edge and its own animation style applies.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each button reaches exactly one listener method.
		if (v.getId() == R.id.btn_cancel) {
			actionItemOnClickListener.cancle(this);
		} else if (v.getId() == R.id.btn_action1) {
			actionItemOnClickListener.action1(this);
		} else if (v.getId() == R.id.btn_action2) {
			actionItemOnClickListener.action2(this);
		}
	}

	public void setActionItemOnClickListener(
			ActionItemOnClickListener actionItemOnClickListener) {
		this.actionItemOnClickListener = actionItemOnClickListener;
	}

	/**
	 * Each method receives the dialog that was tapped, so one listener can serve several dialogs.
	 */
	public interface ActionItemOnClickListener {
		public void action1(Dialog dlg);

		public void action2(Dialog dlg);

		public void cancle(Dialog dlg);
	}
}
