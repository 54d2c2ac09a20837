/*
 * Implements the user service for internal accounts. Personal info is looked up as the employee
 * record of the signed-in account, pictures come from the internal photo URL, and uploads post
 * Base64 image data. Each request method builds a new task that shares this instance's error
 * handler, processHandler and captured language. Results arrive on processHandler under each
 * task's message code.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.network.request.QueryPersonInfoTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.SubmitDocIdTask;
import com.huawei.echannel.network.request.UploadPhotoTask;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.edm.upload.IUploadListener;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部(w3)账号的用户服务: 个人信息来自员工信息(idataws)
 */
public class InternalUserService implements IUserService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    private String language;

    /**
     * @param errorHandler 为空时使用默认的错误处理
     */
    public InternalUserService(Context context, MPHttpErrorHandler errorHandler, Handler processHandler)
    {
        this.context = context;
        // A null errorHandler is replaced here, so later tasks always receive a non-null handler.
        this.errorHandler = errorHandler == null ? new MPHttpErrorHandler(context) : errorHandler;
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    public InternalUserService(Context context, Handler processHandler)
    {
        this(context, null, processHandler);
    }

    /**
     * 内部账号的个人信息就是当前账号的员工信息, 结果 10020
     */
    @Override
    public void queryIndividualInfo()
    {
        // Takes the current account's employee number and reuses queryPersonInfo, so the result
        // carries the person-info message code instead of a separate one.
        queryPersonInfo(AppUtils.getAccountEmpNo(AppUtils.getCurrentAccount()));
    }

    @Override
    public void queryPersonInfo(String empNo)
    {
        QueryPersonInfoTask task = new QueryPersonInfoTask(context, errorHandler, processHandler, empNo);
        // The employee number goes into the task's constructor, so execute takes no parameter map.
        task.execute();
    }

    @Override
    public void queryPictureInfo(String empNo, ImageView imageView)
    {
        // ImageLoader loads the picture asynchronously into imageView; no request goes through
        // processHandler.
        ImageLoader.getInstance().displayImage(ServiceUrl.getInternalPhotoUrl(context, empNo), imageView);
    }

    @Override
    public void submitDocId(String docId)
    {
        SubmitDocIdTask task = new SubmitDocIdTask(context, errorHandler, processHandler);
        // The header's service method name is ServiceUrl.URL_SUBMIT_DOC_ID, with the language
        // captured at construction.
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                ServiceUrl.URL_SUBMIT_DOC_ID, language);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("docId", docId);
        task.execute(RequestParams.getRequestParams(headParams, bodyParams));
    }

    /**
     * 内部账号直接上传Base64的图片, 结果 10019
     */
    @Override
    public void uploadPhoto(String imageData, String filePath, IUploadListener uploadListener)
    {
        UploadPhotoTask task = new UploadPhotoTask(context, errorHandler, processHandler);
        // Only imageData goes into the body; the outcome comes back through processHandler via
        // UploadPhotoTask's message code.
        Map<String, String> params = new HashMap<String, String>();
        params.put("imageData", imageData);
        task.execute(params);
    }
}
