/*
 * Shows a full-width popup that asks the user to confirm leaving the app. The constructor stores
 * the activity and then builds the window in one pass: it inflates the layout, sets it as content,
 * sets touch, size and animation, installs a dismiss listener, and wires the cancel and confirm
 * views. The activity is used at every step. It supplies the inflater, the message string and the
 * window whose alpha the dismiss listener resets.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * @Description: 退出系统的弹窗
 */
public class ExitPopupWindow extends PopupWindow {

    /**
     * 退出的Activity
     */
    private Activity exitAty;



    /**
     * view转换器
     */
    private View mConvertView;


    /**
     * 构造方法
     *
     * @param activity
     */
    public ExitPopupWindow(Activity activity) {
        super(activity);
        // The activity must be stored before initWindow runs, because getLayout, renderWindow and
        // the dismiss listener all read it.
        this.exitAty = activity;
        initWindow();
    }

    /**
     * 初始化Window
     */
    private void initWindow() {

        // 获取弹出窗口布局
        mConvertView = getLayout();
        // 设置弹出窗布局
        setContentView(mConvertView);

        // 支持外部点击
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches dismiss the popup only when a background drawable is set, at least on
        // older platform versions, so both calls are needed together.
        setOutsideTouchable(true);

        // 设置弹出窗宽/高
        setFocusable(true);
        // Focusable lets the popup take key input, so the back key dismisses it.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗动画
        setAnimationStyle(R.style.popwindow_anim_style);

        // 设置动画
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams lp = exitAty.getWindow().getAttributes();
                // Alpha 1 makes the activity window fully opaque again, undoing any dimming
                // applied while the popup was shown.
                lp.alpha = 1f;
                exitAty.getWindow().setAttributes(lp);
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0);
                fadeOut.setDuration(800);
                fadeOut.setFillAfter(true);

            }
        });

        // 渲染数据及添加事件
        renderWindow();
    }

    /**
     * 渲染数据及添加事件
     */
    private void  renderWindow() {
        // The message comes from a string resource and replaces the text the layout defines.
        TextView logou_dialog_text = (TextView) mConvertView.findViewById(R.id.logout_dialog_text);
        logou_dialog_text.setText(exitAty.getString(R.string.home_exit_msg));
        // 取消
        View logout_cancel = mConvertView.findViewById(R.id.logout_cancel);
        logout_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // 确定
        View logout_confirm = mConvertView.findViewById(R.id.logout_confirm);
        logout_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm passes the activity to userInfoUtils.OutClear, dismisses the popup, and
                // then ends the process with code 0. The exit must come last, because no code
                // after System.exit runs.
                userInfoUtils.OutClear(exitAty);
                dismiss();
                System.exit(0);
            }
        });
    }

    /**
     * 获取布局
     *
     * @return
     */
    private View getLayout() {
        // Because the parent is null, the layout root's XML size is not applied; the setWidth and
        // setHeight calls decide the popup's size.
        return exitAty.getLayoutInflater().inflate(
                R.layout.ichannel_logout_dailog, null);
    }

}
