package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 更新推送设备信息(updateClientDevice)
 */
public class UpdateClientDeviceTask extends RequestAsyncTask<Boolean> {

    public UpdateClientDeviceTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(10026);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
