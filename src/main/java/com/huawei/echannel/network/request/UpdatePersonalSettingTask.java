/*
 * Request task that updates personal settings. The constructor tags it with
 * Constants.MSG_CODE_UPDATE_SETTING, and parseRequestResult turns the raw response string into a
 * Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 更新个人设置(autoupdateInterestOrderReseller)
 */
public class UpdatePersonalSettingTask extends RequestAsyncTask<Boolean> {

    public UpdatePersonalSettingTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPDATE_SETTING);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
