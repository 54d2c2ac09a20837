/*
 * A full-width prompt that reuses the please_login_dialog layout and overwrites its title and
 * button texts with company-connection strings. Cancel only dismisses. Confirm starts
 * RegistPersonInAct and then dismisses, leaving the host activity open underneath.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.RegistPersonInAct;
import com.huawei.ichannel.mobile.main.R;

public class PleaseConnectCompanyWindow extends PopupWindow {
    
    private Activity                      comAty;
    
    private View                          mConvertView;
    
    /**
     * The content and listeners are built here, so the window is ready as soon as it is
     * constructed.
     */
    public PleaseConnectCompanyWindow(Activity activity) {
        this.comAty = activity;
        initWindow();
    }
    
    @SuppressWarnings("deprecation")
    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);
        setBackgroundDrawable(new BitmapDrawable()); // 使得点击屏幕其它区域能关闭popwindow
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        
        renderWindow();
        
    }
    
    private void renderWindow() {
        // The layout's logout ids are reused. Every text is replaced here so none of the layout's
        // own strings are shown.
        TextView titleTv = (TextView)mConvertView.findViewById(R.id.logout_dialog_text);
        titleTv.setText(comAty.getString(R.string.set_connect_company_hint));
        
        TextView cancelV = (TextView)mConvertView.findViewById(R.id.logout_cancel);
        cancelV.setText(comAty.getString(R.string.tips_btn_login_in_cancel_hint));
        cancelV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        TextView confirmV = (TextView)mConvertView.findViewById(R.id.logout_confirm);
        confirmV.setText(comAty.getString(R.string.tips_btn_login_in_confirm_hint));
        confirmV.setOnClickListener(new  View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 // The registration screen starts before the popup closes. The host activity is
                 // not finished, so back navigation returns to it.
                 Intent intent = new Intent(comAty,RegistPersonInAct.class);
                 comAty.startActivity(intent);
                 dismiss();
            }
        });
        
    }
    
    /**
     * A null parent means the root's layout params are ignored. The size comes from setWidth and
     * setHeight in initWindow.
     */
    private View getLayout() {
        return comAty.getLayoutInflater().inflate(R.layout.please_login_dialog, null);
    }
}
