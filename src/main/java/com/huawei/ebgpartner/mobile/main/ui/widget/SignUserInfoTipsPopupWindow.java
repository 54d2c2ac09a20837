/*
 * Shows a full-width, content-high tips popup whose confirm button closes it and opens
 * AgreementOfRuleActivity. The constructor calls initWindow, which inflates the layout and sets
 * outside-touch dismissal, focus and an open/close animation. It then installs a dismiss listener
 * and finally wires the button in renderWindow.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.huawei.ebgpartner.mobile.main.ui.activity.AgreementOfRuleActivity;

public class SignUserInfoTipsPopupWindow extends PopupWindow {

    /**
     * 菜单界面
     */
    private View mConvertView;

    /**
     * 当前界面上下文，即目标界面的上次文
     */
    private Activity tipAty;

    /**
     * 构造
     * 
     * @param aty
     */
    public SignUserInfoTipsPopupWindow(Activity aty)
    {
        super(aty);
        this.tipAty = aty;
        initWindow();
    }

    /**
     * 初始化菜单
     */
    private void initWindow() {
        // 绘制布局
        mConvertView = getLayout();
        // 设置界面
        setContentView(mConvertView);
        // 设置背景为空，响应back事件
        setBackgroundDrawable(new BitmapDrawable());
        // 支持外部点击出发dismiss
        setOutsideTouchable(true);
        // 设置菜单的长宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 支持点击触发
        setFocusable(true);
        // 开关动画
        setAnimationStyle(com.huawei.ichannel.mobile.main.R.style.popwindow_anim_style);
        // 窗口开关恢复
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // On every dismiss, however it is triggered, the host window's alpha is reset to
                // 1, undoing any dimming of the activity while the popup was shown.
                WindowManager.LayoutParams lp = tipAty.getWindow().getAttributes();
                lp.alpha = 1f;
                tipAty.getWindow().setAttributes(lp);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                alphaAnimation.setDuration(800);
                alphaAnimation.setFillAfter(true);
            }
        });
        // 绘制控件
        renderWindow();
    }

    /**
     * 初始化按钮等控件，添加监听事件
     */
    private void renderWindow()
    {
        View confirmV = mConvertView.findViewById(com.huawei.ichannel.mobile.main.R.id.btn_confirm);
        confirmV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first runs the dismiss listener, so the host is back to full opacity
                // before the agreement screen starts.
                dismiss();
                Intent intent = new Intent();
                intent.setClass(tipAty, AgreementOfRuleActivity.class);
                tipAty.startActivity(intent);
            }
        });
    }

    /**
     * 绘制布局
     * 
     * @return
     */
    private View getLayout()
    {
        return tipAty.getLayoutInflater().inflate(com.huawei.ichannel.mobile.main.R.layout.popup_sign_user_info_tips, null);
    }

}
