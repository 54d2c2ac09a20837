/*
 * Shows the client download QR code as a dialog. The dialog has no title, its only content is an
 * ImageView, and touching outside closes it.
 */
package com.huawei.echannel.ui.activity.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.huawei.echannel.R;

/**
 * 客户端下载二维码弹窗
 */
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features can't be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.about_qrcode);
        // FIT_CENTER scales the picture to fit inside the dialog while keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        setCanceledOnTouchOutside(true);
    }
}
