/*
 * Request task that updates the notification type settings. The constructor tags it with
 * Constants.MSG_CODE_UPDATE_MESSAGE_STATUS_TYPE, and parseRequestResult turns the raw response
 * string into a Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 更新消息通知类型设置(upInsertConditionRenewal)
 */
public class UpdateMessageSettingTask extends RequestAsyncTask<Boolean> {

    public UpdateMessageSettingTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPDATE_MESSAGE_STATUS_TYPE);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
