/*
 * Probes an EDM file before a breakpoint download. requestFileSize turns the service domain into
 * the download endpoint URL, then defers to GetFileSizeRunnable. That runnable asks getHttpMethod
 * for the request and getHttpReceiver for the EDM-aware response parser. The request carries a
 * freshly fetched user token and the params as text, JSON when they are a map. It asks only for
 * byte range 0-0, so what the probe relies on is the reply's headers.
 */
package com.huawei.mjet.request.edm.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.breakpoints.thread.GetFileSizeRunnable;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.edm.download.breakpoints.receiver.EDMFileSizeReceiver;
import com.huawei.mjet.request.edm.method.MPEDMGetMethod;
import com.huawei.mjet.request.edm.method.MPEDMPostMethod;
import com.huawei.mjet.request.edm.utils.MPGetEdmServiceDomain;
import com.huawei.mjet.request.edm.utils.MPRequestUserToken;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class EDMGetFilesizeRunnable extends GetFileSizeRunnable {
    private String requestUrl = "";
    /**
     * Holds the constructor's LoadInfo, which supplies the URL for the token request. When it is
     * null, requestFileSize stops before sending anything.
     */
    private LoadInfo loadInfo = null;
    private final String LOG_TAG = getClass().getSimpleName();
    
    /**
     * 构造函数
     * @param context context
     */
    public EDMGetFilesizeRunnable(Context context, LoadInfo loadInfo, FileSizeReceiver.FileSizeGetListener listener, IHttpErrorHandler httpErrorHandler) {
        super(context, loadInfo, listener,httpErrorHandler);
        this.loadInfo = loadInfo;
    }

    @Override
    protected void requestFileSize() {
        // A null LoadInfo is logged, and the method returns without invoking the base request.
        if(loadInfo == null) {
            LogTools.e(LOG_TAG, "[Method:requestFileSize]  loadInfo is null..");
            return;
        }
        
        String serviceDomain = MPGetEdmServiceDomain.getInstance().getServiceDomain(getContext());
        requestUrl = serviceDomain + "rest/public/mobile2/download?";
        
        // requestUrl must be set before this call, because the base flow reaches getHttpMethod,
        // which builds the request from it.
        super.requestFileSize();
    }

    @Override
    protected MPHttpMethod getHttpMethod(Context context, String url,
            Object params, String requestType) {
        String userToken = "";
        MPRequestUserToken requestToken = MPRequestUserToken.getInstance();
        requestToken.setHttpErrorHandler(getHttpErrorHandler());
        // A token is fetched on every call. A null or non-200 result leaves userToken as "", and
        // the request is still built with that empty token.
        MPHttpResult hResult = requestToken.getUserToken(context, loadInfo.getUrlstring());
        if(hResult != null) {
            if(hResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
                userToken = hResult.getResult();
            }
        }
        
        MPHttpMethod httpMethod = null;
        // Here the comparison is case-sensitive "POST", unlike the chunk runnable's
        // equalsIgnoreCase; "post", null or any other value uses GET.
        if(requestType != null && requestType.equals("POST")) {
        	httpMethod = new MPEDMPostMethod(context, requestUrl, getEdmRequestParam(params), userToken);
            httpMethod.setProperty("Accept", "application/json");
            httpMethod.setProperty("Content-Type", "application/json");
        } else {
        	httpMethod = new MPEDMGetMethod(context, requestUrl, getEdmRequestParam(params), userToken);
        }
        
        // "bytes=0-0" asks for only the first byte, in both the standard header and the EDM
        // header.
        httpMethod.setProperty("Range", "bytes=0-0");
        httpMethod.setProperty("EDM-Range", "bytes=0-0");
        
        return httpMethod;
    }

    @Override
    protected AbsDownloadReceiver getHttpReceiver(Context context,
            LoadInfo loadInfo,
            IHttpErrorHandler httpErrorHandler,
            FileSizeReceiver.FileSizeGetListener listener) {
        
        return new EDMFileSizeReceiver(context, loadInfo, httpErrorHandler, listener);
    }
    
    /**
     * Null becomes "". A Map is cast to String keys and values and turned into a JSON object, so a
     * map {id=42} gives {"id":"42"}. Any other object uses its toString.
     */
    protected String getEdmRequestParam(Object requestParam) {
        if(requestParam == null) {
            return "";
        } else if(requestParam instanceof Map<?,?>) {
            @SuppressWarnings("unchecked")
			JSONObject obj = new JSONObject((Map<String, String>)requestParam);
            return obj.toString();
        } else {
            return requestParam.toString();
        }
    }
}
