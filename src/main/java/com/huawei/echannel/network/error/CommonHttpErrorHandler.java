/*
 * An HTTP error handler that ends the refreshing state of an optional pull-to-refresh view and
 * only then runs the inherited error handling.
 */
package com.huawei.echannel.network.error;

import android.content.Context;
import android.os.Message;

import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 通用错误处理: 提示错误, 并结束列表的下拉刷新状态
 */
public class CommonHttpErrorHandler extends MPHttpErrorHandler {

    /**
     * Null when the one-argument constructor is used; in that case only the inherited handling
     * runs.
     */
    private PullToRefreshBase<?> refreshView;

    public CommonHttpErrorHandler(Context context) {
        super(context);
    }

    public CommonHttpErrorHandler(Context context, PullToRefreshBase<?> refreshView) {
        super(context);
        this.refreshView = refreshView;
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        super.handleErrorMessage(msg);
    }
}
