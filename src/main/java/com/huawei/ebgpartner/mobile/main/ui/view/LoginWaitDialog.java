/*
 * Shows a full-screen waiting dialog built from the layout_login_loading layout, which taps
 * outside the dialog cannot dismiss.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ebgpartner.mobile.main.ui.widget.RootDialog;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

public class LoginWaitDialog extends RootDialog {

    private View mConvertView;
    private Context mActivity;

    public LoginWaitDialog(Context activity) {
        super(activity, R.style.PleaseLogin_style);
        this.mActivity = activity;
        mConvertView = getLayout();
        setContentView(mConvertView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The screen width is applied first, but the later setLayout call with MATCH_PARENT on
        // both sides decides the final window size.
        lp.width = DisplayUtils.getScreanWidth(mActivity); // 宽度
        setContentView(mConvertView);
        window.setAttributes(lp);
        // Outside taps are ignored so a stray touch cannot close the wait view.
        this.setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View getLayout() {
        // Inflated with a null parent, so the root view's own layout params are dropped and the
        // window layout set in the constructor governs its size.
        return getLayoutInflater().inflate(R.layout.layout_login_loading, null);
    }
}
