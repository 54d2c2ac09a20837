/*
 * Runs one chunk of a breakpoint download against EDM. Before the transfer, requestDownload
 * fetches a user token for the load's URL and builds the download endpoint from the EDM service
 * domain. It then hands over to the base runnable, which asks getBPHttpMethod for the request and
 * getBPDownloadReceiver for the response handler. Each request carries the token plus Range and
 * EDM-Range headers for the chunk. When the base runnable reports success, the saved file's CRC is
 * compared with the server's key before success is passed on.
 */
package com.huawei.mjet.request.edm.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.edm.download.breakpoints.receiver.EDMDownloadReceiver;
import com.huawei.mjet.request.edm.method.MPEDMGetMethod;
import com.huawei.mjet.request.edm.method.MPEDMPostMethod;
import com.huawei.mjet.request.edm.utils.MPEdmEncodeTool;
import com.huawei.mjet.request.edm.utils.MPGetEdmServiceDomain;
import com.huawei.mjet.request.edm.utils.MPRequestUserToken;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.net.HttpURLConnection;

public class EDMBkDownloadRunnable extends BPDownloadRunnable {
    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * requestDownload sets requestUrl and mUserToken, and getBPHttpMethod reads them; until
     * requestDownload has succeeded, both stay empty strings.
     */
    private String requestUrl = "";
    private String mUserToken = "";
	/**
	 * Holds the constructor's context for getContext; the token request below uses the base
	 * class's mContext instead.
	 */
	private Context context;

    /**
     * 构造函数
     * 
     * @param mContext
     *            context
     */
    public EDMBkDownloadRunnable(Context mContext, DownloadInfo info,
            LoadInfo loadInfo, IDownloadListener mDownloadListener,
            IHttpErrorHandler errorInterface) {
        super(mContext, info, loadInfo, mDownloadListener, errorInterface);
		context = mContext;
    }

    protected Context getContext() {
        return context;
    }
   
    @Override
    protected void requestDownload() {
        // The token and URL must be in place before super.requestDownload, because that call leads
        // to getBPHttpMethod, which reads them.
        MPRequestUserToken requestToken = MPRequestUserToken.getInstance();
        requestToken.setHttpErrorHandler(getHttpErrorHandler());
        MPHttpResult hResult = requestToken.getUserToken(mContext, loadInfo.getUrlstring());
        if(hResult != null) {
            // On a non-200 reply, the reply's code becomes the error code and its body text
            // becomes the message, and the download is never started.
            if(hResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
                mUserToken = hResult.getResult();
                String serviceDomain = MPGetEdmServiceDomain.getInstance().getServiceDomain(getContext());
                requestUrl = serviceDomain + "rest/public/mobile2/download?";
                super.requestDownload();
            } else {
            	info.setErrorCode(hResult.getResponseCode());
                onError(info, hResult.getResult());
            }
        } else {
        	// A null token result is reported as SYSTEM_ERROR, also without starting the download.
        	info.setErrorCode(MPErrorMsgEnum.SYSTEM_ERROR.code);
            onError(info, MPErrorMsgEnum.getErrorMsg(
                    context, MPErrorMsgEnum.SYSTEM_ERROR));
        }
    }
    
    @Override
    protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo, DownloadInfo info, IHttpErrorHandler errorInterface) {
        // Passes this runnable as the receive listener, so the EDM receiver reports progress and
        // failures back to this runnable's callbacks.
        return new EDMDownloadReceiver(getContext(), info, loadInfo, this, errorInterface);
    }

    @Override 
    protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo,
            DownloadInfo info) {
        LogTools.p(LOG_TAG, "[Method:getBPHttpMethod] startPos:" + info.getStartPos() + ",endPos:" + info.getEndPos());
        MPHttpMethod httpMethod = null;
        // The request type is compared case-insensitively. POST sends the params with JSON Accept
        // and Content-Type headers, while any other type uses the EDM GET method.
        if (loadInfo.getRequestType().equalsIgnoreCase("POST")) {
            LogTools.p(LOG_TAG, "[Method:getBPHttpMethod]  post method,url:" + requestUrl + ",param:" + loadInfo.getParams());
            httpMethod = new MPEDMPostMethod(context, requestUrl, loadInfo.getParams(), mUserToken);
            httpMethod.setProperty("Accept", "application/json");
            httpMethod.setProperty("Content-Type", "application/json");
        } else {
            httpMethod = new MPEDMGetMethod(context, requestUrl, loadInfo.getParams(), mUserToken);
        }
        // The range is inclusive: start 0 and end 1023 give "bytes=0-1023", and the same value is
        // sent in both the standard header and the EDM header.
        httpMethod.setProperty("Range", "bytes=" + info.getStartPos() + "-" + info.getEndPos());
        httpMethod.setProperty("EDM-Range", "bytes=" + info.getStartPos() + "-"+ info.getEndPos());
        
        return  httpMethod;
    }
    
    @Override
    protected void onSuccess(DownloadInfo info) {
        // Checksums the whole saved file and compares the result with the key taken from the
        // EDM-Content-CRC32 header. On a mismatch, VERIFY_UNSUCCESSFULLY goes to super.onError
        // instead of success.
        String localFileCRCKey = MPEdmEncodeTool.crcChecksum(loadInfo.getSavePath());
        if(loadInfo.getCheckKey().equals(localFileCRCKey)) {
            LogTools.p(LOG_TAG, "[Method:onSuccess] verify successfully..localFileCRCKey:" + localFileCRCKey + ",serverCRCKey:" + loadInfo.getCheckKey());
            super.onSuccess(info);
        } else {
            LogTools.e(LOG_TAG, "[Method:onSuccess]  verify unsuccessfully...localFileCRCKey:" + localFileCRCKey + ",serverCRCKey:" + loadInfo.getCheckKey());
            info.setErrorCode(MPErrorMsgEnum.VERIFY_UNSUCCESSFULLY.code);
            super.onError(info, MPErrorMsgEnum.getErrorMsg(
                    context, MPErrorMsgEnum.VERIFY_UNSUCCESSFULLY));
        }
    }
}
