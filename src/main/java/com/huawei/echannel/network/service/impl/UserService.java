/*
 * Implements the user service for external accounts. Individual info is queried by account name
 * through its own service method. Person info, pictures and the document id submission work the
 * same way as for internal accounts. Picture upload never goes to the network: it reports failure
 * to the listener at once.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.network.request.QueryIndividualInfoTask;
import com.huawei.echannel.network.request.QueryPersonInfoTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.SubmitDocIdTask;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.edm.upload.IUploadListener;
import com.huawei.mjet.request.edm.upload.model.DocVO;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部(uniportal)账号的用户服务
 */
public class UserService implements IUserService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    private String language;

    public UserService(Context context, MPHttpErrorHandler errorHandler, Handler processHandler)
    {
        this.context = context;
        // Stored as given; only the two-argument constructor supplies a default.
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    public UserService(Context context, Handler processHandler)
    {
        this(context, new MPHttpErrorHandler(context), processHandler);
    }

    @Override
    public void queryIndividualInfo()
    {
        QueryIndividualInfoTask task = new QueryIndividualInfoTask(context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                ServiceUrl.URL_QUERY_INDIVIDUAL_INFO, language);
        Map<String, String> bodyParams = new HashMap<String, String>();
        // The current account name is the only body field; a null account is put into the map
        // unchanged.
        bodyParams.put("userAccount", AppUtils.getCurrentAccount());
        task.execute(RequestParams.getRequestParams(headParams, bodyParams));
    }

    @Override
    public void queryPersonInfo(String empNo)
    {
        // Same employee lookup as the internal service, with the employee number passed to the
        // task's constructor.
        QueryPersonInfoTask task = new QueryPersonInfoTask(context, errorHandler, processHandler, empNo);
        task.execute();
    }

    @Override
    public void queryPictureInfo(String empNo, ImageView imageView)
    {
        // Uses the same internal photo URL as InternalUserService, so both account types load
        // pictures from one place.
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
     * 外部账号的头像存放在文档管理(EDM)中; 这里没有可用的文档管理上传, 直接报告失败
     */
    @Override
    public void uploadPhoto(String imageData, String filePath, IUploadListener uploadListener)
    {
        // With a null listener the call does nothing at all.
        if (uploadListener != null)
        {
            // uploadFailure is called on the calling thread before this method returns, with
            // SYSTEM_ERROR as the code and filePath as the message.
            DocVO docVO = new DocVO();
            docVO.setErrorCode(MPErrorMsgEnum.SYSTEM_ERROR.code);
            docVO.setErrorMsg(filePath);
            uploadListener.uploadFailure(docVO);
        }
    }
}
