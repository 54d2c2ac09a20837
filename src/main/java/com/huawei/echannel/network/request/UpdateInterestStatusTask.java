/*
 * Request task for following or unfollowing an order. The constructor tags it with
 * Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS, and parseRequestResult turns the raw response
 * string into a Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 订单关注/取消关注(upsertInterestOrder)
 */
public class UpdateInterestStatusTask extends RequestAsyncTask<Boolean> {

    public UpdateInterestStatusTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
