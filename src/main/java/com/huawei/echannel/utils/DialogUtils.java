/*
 * Builds dialogs: createDialog chooses between a factory supplied by the hosting screen and a
 * default MPDialog, and createLoadingDialog turns that result into a bare loading message. Both
 * return null when the context is null.
 */
package com.huawei.echannel.utils;

import android.content.Context;
import android.view.View;

import com.huawei.echannel.R;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialog;

/**
 * 对话框工具类
 */
public abstract class DialogUtils {

    /**
     * 加载中的提示框(无标题, 无按钮)
     */
    public static IDialog createLoadingDialog(Context context) {
        // Null when the context is null, so callers must check before showing it.
        IDialog dialog = createDialog(context);
        if (dialog != null) {
            dialog.setTitleVisibility(View.GONE);
            dialog.setBottomVisibility(View.GONE);
            dialog.setBodyText(context.getString(R.string.loading_data));
            // Touching outside does not close it; the caller must dismiss it when loading ends.
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * 普通提示框; 页面提供了对话框工厂时使用页面的样式
     */
    public static IDialog createDialog(Context context) {
        if (context == null) {
            return null;
        }
        // A context that implements IDialogContext and has a non-null factory gets its own dialog
        // style; any other context gets MPDialog.
        if (context instanceof IDialogContext && ((IDialogContext) context).getDialogFactory() != null) {
            return ((IDialogContext) context).getDialogFactory().createMJetDialog(context);
        }
        return new MPDialog(context);
    }
}
