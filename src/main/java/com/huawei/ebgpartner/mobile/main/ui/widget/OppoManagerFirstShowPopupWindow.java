/*
 * Builds a focusable popup sized to its inflated layout that closes on outside touches; the caller
 * must still show it at a position.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.ichannel.mobile.main.R;

public class OppoManagerFirstShowPopupWindow extends PopupWindow
{
    private View mConvertView;

    private Activity mActivity;

    public OppoManagerFirstShowPopupWindow(Activity activity)
    {
        super(activity);
        this.mActivity = activity;
        initWindow();
    }

    private void initWindow()
    {
        mConvertView = getLayout();
        setContentView(mConvertView);
        // The empty BitmapDrawable background, together with setOutsideTouchable, is what lets
        // outside touches close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View getLayout()
    {
        // Inflated with a null parent, so the root's own layout parameters are dropped and the
        // window's wrap-content size applies.
        View layout = mActivity.getLayoutInflater().inflate(
                R.layout.popup_oppo_manager_first_show, null);
        return layout;
    }
}
