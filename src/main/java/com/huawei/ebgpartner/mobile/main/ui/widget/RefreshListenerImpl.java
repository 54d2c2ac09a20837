/*
 * Callback that PullToRefreshListView runs when a pull is released past its refresh threshold.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

public interface RefreshListenerImpl {
    void onRefresh();
}
