/*
 * Callback that reports a progress change as a current value and a maximum.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int max);
}
