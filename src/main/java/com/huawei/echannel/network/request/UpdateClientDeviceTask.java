/*
 * Request task that updates the push device record. The constructor tags it with
 * Constants.MSG_CODE_UPDATE_CLIENT_DEVICE, and parseRequestResult turns the raw response string
 * into a Boolean through the shared isSuccessResult check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 更新推送设备信息(updateClientDevice)
 */
public class UpdateClientDeviceTask extends RequestAsyncTask<Boolean> {

    public UpdateClientDeviceTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPDATE_CLIENT_DEVICE);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
