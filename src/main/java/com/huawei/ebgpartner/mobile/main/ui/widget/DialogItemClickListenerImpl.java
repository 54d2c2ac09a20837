/*
 * Callback that receives the position of a tapped dialog item.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

public interface DialogItemClickListenerImpl
{
    public void onDialogItemClick(int position);
}
