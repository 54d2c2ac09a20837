/*
 * Shows a popup built from the tips_popup layout, spanning the full width and closed by a touch
 * outside it.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.huawei.ichannel.mobile.main.R;

public class TipsPopwindow extends PopupWindow {

    private View mConvertView;
    private Activity mActivity;

    public TipsPopwindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initWindow();
    }

    /**
     * 初始化弹窗设置
     */
    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(LayoutParams.MATCH_PARENT);
        // Unlike the width, the height wraps the content, so the popup takes only the vertical
        // space its layout needs.
        setHeight(LayoutParams.WRAP_CONTENT);
        renderWindow();
    }

    /**
     * 初始化界面元素
     */
    private void renderWindow() {

    }

    private View getLayout() {
        // With a null parent the root's layout params are not applied; setWidth and setHeight
        // decide the window size instead.
        View layout = mActivity.getLayoutInflater().inflate(
                R.layout.tips_popup, null);
        return layout;
    }

}
