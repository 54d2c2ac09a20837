/*
 * An HTTP error handler whose error callback is empty and does not call the inherited handling, so
 * that handling never runs for these errors.
 */
package com.huawei.echannel.network.error;

import android.content.Context;
import android.os.Message;

import com.huawei.mjet.request.error.MPHttpErrorHandler;

/**
 * 不提示任何错误的处理器(后台请求使用)
 */
public class DoNothingHttpErrorHandler extends MPHttpErrorHandler {

    public DoNothingHttpErrorHandler(Context context) {
        super(context);
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        // 后台请求失败不打扰用户
    }
}
