/*
 * Keeps at most one ProgressDialog per WaitDialog instance: show closes the previous dialog before
 * building a new one, and dismiss closes it and drops the reference.
 */
package com.huawei.echannel.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待框: 同一时间只显示一个
 */
public class WaitDialog {

    private ProgressDialog dialog;

    public void show(Context context, String msg) {
        // Closes any dialog still open, so calling show twice leaves only the newest on screen.
        dismiss(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden, so the next show
        // starts clean.
        dialog = null;
    }
}
