/*
 * Stand-in for the mjet framework's GetFileSizeRunnable: asks the server for the size of a
 * download with a one-byte "Range" request and hands the answer to a FileSizeGetListener.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;

public class GetFileSizeRunnable extends AbsDownloadRunnable {

    private final Context context;
    private final LoadInfo loadInfo;
    private final FileSizeReceiver.FileSizeGetListener listener;
    private final IHttpErrorHandler httpErrorHandler;

    public GetFileSizeRunnable(Context context, LoadInfo loadInfo,
            FileSizeReceiver.FileSizeGetListener listener, IHttpErrorHandler httpErrorHandler) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.listener = listener;
        this.httpErrorHandler = httpErrorHandler;
    }

    protected Context getContext() {
        return context;
    }

    public IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    @Override
    public void run() {
        requestFileSize();
    }

    protected void requestFileSize() {
        MPHttpMethod method = getHttpMethod(context, loadInfo.getUrlstring(), loadInfo.getParams(),
                loadInfo.getRequestType());
        AbsDownloadReceiver receiver = getHttpReceiver(context, loadInfo, httpErrorHandler, listener);
        new DefaultHttpClient(context).executeHttpMethod(method, receiver);
    }

    protected MPHttpMethod getHttpMethod(Context context, String url, Object params,
            String requestType) {
        MPHttpMethod method = "POST".equalsIgnoreCase(requestType)
                ? new MPPostMethod(context, url, params) : new MPGetMethod(context, url, params);
        method.setProperty("Range", "bytes=0-0");
        return method;
    }

    protected AbsDownloadReceiver getHttpReceiver(Context context, LoadInfo loadInfo,
            IHttpErrorHandler httpErrorHandler, FileSizeReceiver.FileSizeGetListener listener) {
        return new FileSizeReceiver(context, loadInfo, httpErrorHandler, listener);
    }
}
