/*
 * Shows a long, centred toast with a custom layout whose tv_detail text view holds the given text.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastView
{
    private Context mContext;

    /**
     * 构造函数
     */
    public ToastView(Context context)
    {
        this.mContext = context;
    }

    /**
     * 创建实例
     * @param context
     * @return
     */
    public static ToastView getInstance(Context context)
    {
        // Returns a fresh instance on each call; nothing is cached.
        return new ToastView(context);

    }

    /**
     * 显示Toast
     * @param text
     */
    public void Show(String text)
    {
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        View inflate = View.inflate(mContext, com.huawei.ichannel.mobile.main.R.layout.toastlyt, null);
        TextView tv = (TextView) inflate.findViewById(com.huawei.ichannel.mobile.main.R.id.tv_detail);
        tv.setText(text);
        toast.setView(inflate);

        toast.show();
    }
}
