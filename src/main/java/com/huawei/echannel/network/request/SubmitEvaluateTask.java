/*
 * Request task for submitting an evaluation. The constructor tags it with
 * Constants.MSG_CODE_SUBMIT_EVALUATE, and parseRequestResult turns the raw response string into a
 * Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 提交评价(addAppraise)
 */
public class SubmitEvaluateTask extends RequestAsyncTask<Boolean> {

    public SubmitEvaluateTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_SUBMIT_EVALUATE);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
