/*
 * Request task that reports the language environment. The constructor tags it with
 * Constants.MSG_CODE_UPLOAD_LANGENVIRONMENT, and parseRequestResult turns the raw response string
 * into a Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 提交语言环境(langEnvironment)
 */
public class SubmitLanguageTask extends RequestAsyncTask<Boolean> {

    public SubmitLanguageTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPLOAD_LANGENVIRONMENT);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
