/*
 * Stand-in for the mjet framework's IDialog: a dialog with a title, a body text and up to three
 * buttons (left, middle, right).
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;

public interface IDialog {

    void setTitleText(String title);

    void setBodyText(String body);

    void setTitleVisibility(int visibility);

    void setBottomVisibility(int visibility);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setLeftButton(String text, DialogInterface.OnClickListener listener);

    void setMiddleButton(String text, DialogInterface.OnClickListener listener);

    void setRightButton(String text, DialogInterface.OnClickListener listener);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void show();

    void dismiss();
}
