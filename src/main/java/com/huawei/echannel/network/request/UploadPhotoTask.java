/*
 * Posts a Base64 picture for an internal account straight to its own endpoint. The endpoint is the
 * proxy prefix joined with URL_UPLOAD_PICTURE_FOR_INTERNAL. This task extends BaseAsyncTask
 * directly instead of RequestAsyncTask, but still reuses RequestAsyncTask's success check.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

/**
 * 内部账号上传头像(PersonServlet DOPCMPPHOTO), 参数 imageData 为Base64的图片
 */
public class UploadPhotoTask extends BaseAsyncTask<Boolean> {

    public UploadPhotoTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, null, errorHandler, handler, REQUEST_POST);
        setMessageWhat(Constants.MSG_CODE_UPLOAD_PHOTO_FOR_INTERNAL);
    }

    @Override
    protected Boolean parseRequestResult(MPHttpResult httpResult, JSONObject result) {
        // A null httpResult passes null into isSuccessResult rather than throwing here; the parsed
        // JSONObject argument is not consulted.
        return Boolean.valueOf(RequestAsyncTask.isSuccessResult(httpResult == null ? null : httpResult.getResult()));
    }

    @Override
    public String getRequestUrl() {
        // The proxy is read from the context on each call, so the URL follows the current proxy
        // setting.
        return MPUtils.getProxy(getContext()) + ServiceUrl.URL_UPLOAD_PICTURE_FOR_INTERNAL;
    }
}
