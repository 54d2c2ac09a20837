/*
 * Top-anchored dialog that shows a one-line status with an icon above it, built once per instance
 * from ichannal_home_popup. showPopupwindow picks the text and icon for a type code, shows the
 * dialog and schedules its own dismissal 1.5 seconds later on a Handler bound to the thread that
 * built the popup. dismissPopup closes it early, but only while the network is reachable, and a
 * touch outside also cancels it.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

/**
 * 首页模拟下拉刷新的时候，弹出的提示框 通过传参达到显示不同类型的文字 <br>
 * 
 * @Desc 主页刷新下拉弹出框
 */
public class HomeLoadPopwindow extends Dialog
{

    /**
     * Layout of this popup instance; showPopupwindow edits only this layout.
     */
    private View mConvertView;

    /**
     * Type codes accepted by showPopupwindow; any other value keeps the text and icon from the
     * previous call and still shows the dialog.
     */
    protected static final int DONE = 3;
    protected static final int LOADING = 4;
    protected static final int ERRO = 5;
    protected static final int NOMORE = 1;

    private Dialog popupWindow;

    /**
     * Static; it holds the activity of the last constructed popup.
     */
    private static Activity mActivity;

    private Handler mHandler;

    public HomeLoadPopwindow(Activity context)
    {
        super(context, R.style.PleaseLogin_style);

        mActivity = context;
        this.popupWindow = this;
        this.mHandler = new Handler();
        initWindow();
    }

    private void initWindow()
    {

        mConvertView = getLayout();
        setContentView(mConvertView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width set here from the screen width is replaced by WRAP_CONTENT in the setLayout
        // call at the end of this method.
        params.width = DisplayUtils.getScreanWidth(mActivity);
        setContentView(mConvertView);
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.ichannal_home_popup, null);
    }

    public void showPopupwindow(int type)
    {
        Drawable drawable;
        TextView mtView = (TextView) mConvertView.findViewById(R.id.tv_popwind);
        if (type == DONE)
        {
            mtView.setText(R.string.pull_to_refresh_load_success);
            drawable = mActivity.getResources().getDrawable(R.drawable.refresh_load_success);
            // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to
            // its own minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtView.setCompoundDrawables(null, drawable, null, null);

        }
        else if (type == ERRO)
        {
            mtView.setText(R.string.pull_to_refresh_load_faild);
            drawable = mActivity.getResources().getDrawable(R.drawable.refresh_load_erro);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtView.setCompoundDrawables(null, drawable, null, null);
        }
        else if (type == NOMORE)
        {

            // Only the text changes here, so an icon set by an earlier call on this popup stays in
            // place.
            mtView.setText(R.string.pull_to_refresh_load_nomore);
        }
        else if (type == LOADING)
        {
            mtView.setText(R.string.pull_to_refresh_load_ing);
            drawable = mActivity.getResources().getDrawable(R.drawable.ico_loading);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtView.setCompoundDrawables(null, drawable, null, null);
        }
        popupWindow.show();

        // 1.5秒后自动关闭提示框
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        }, 1500);
    }

    public void dismissPopup()
    {
        // Without connectivity nothing happens here, so the dialog stays until its timer fires or
        // the user touches outside.
        if (NetworkUtils.isConnectivityAvailable(mActivity))
        { // 有网络
            if (popupWindow.isShowing() == true)
            {

                popupWindow.dismiss();
            }

        }

    }

}
