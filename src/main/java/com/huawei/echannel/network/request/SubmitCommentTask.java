/*
 * Request task for feedback submission. The constructor tags the task with
 * Constants.MSG_CODE_SUBMIT_COMMENT, and parseRequestResult reduces the raw response string to a
 * Boolean using the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 意见反馈(sendMail)
 */
public class SubmitCommentTask extends RequestAsyncTask<Boolean> {

    public SubmitCommentTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_SUBMIT_COMMENT);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
