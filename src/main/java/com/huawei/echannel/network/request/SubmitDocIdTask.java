/*
 * Request task that saves an uploaded picture's document id; both user services build its docId
 * body. The constructor sets MSG_CODE_SUBMIT_DOC_ID, and the response string becomes a Boolean
 * through isSuccessResult.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 保存头像文档编号(addPicInfo)
 */
public class SubmitDocIdTask extends RequestAsyncTask<Boolean> {

    public SubmitDocIdTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_SUBMIT_DOC_ID);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
