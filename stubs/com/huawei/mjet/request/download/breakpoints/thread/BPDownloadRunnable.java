/*
 * Stand-in for the mjet framework's BPDownloadRunnable: downloads one byte range of a file with a
 * "Range" request (GET, or POST when the request type says so) and reports progress, success,
 * failure or cancel (pause) to the IDownloadListener.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.MPDownloadManager;
import com.huawei.mjet.request.download.breakpoints.receiver.BPDownloaderReceiver;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;

public class BPDownloadRunnable extends AbsDownloadRunnable
        implements BPDownloaderReceiver.IDownloadReceiveListener {

    protected Context mContext;
    protected DownloadInfo info;
    protected LoadInfo loadInfo;
    private final IDownloadListener downloadListener;
    private final IHttpErrorHandler httpErrorHandler;
    private volatile boolean failed;
    private int lastProgress = -1;

    public BPDownloadRunnable(Context context, DownloadInfo info, LoadInfo loadInfo,
            IDownloadListener downloadListener, IHttpErrorHandler httpErrorHandler) {
        this.mContext = context;
        this.info = info;
        this.loadInfo = loadInfo;
        this.downloadListener = downloadListener;
        this.httpErrorHandler = httpErrorHandler;
    }

    public IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    @Override
    public void run() {
        failed = false;
        requestDownload();
    }

    protected void requestDownload() {
        MPHttpMethod method = getBPHttpMethod(loadInfo, info);
        AbsDownloadReceiver receiver = getBPDownloadReceiver(loadInfo, info, httpErrorHandler);
        new DefaultHttpClient(mContext).executeHttpMethod(method, receiver);
        if (failed) {
            return;
        }
        if (loadInfo.isPaused()) {
            if (downloadListener != null) {
                downloadListener.downloadCanceled(key());
            }
            return;
        }
        onSuccess(info);
    }

    protected void onSuccess(DownloadInfo info) {
        if (downloadListener != null) {
            downloadListener.downloadSuccess(key());
        }
    }

    protected void onError(DownloadInfo info, String errorMsg) {
        failed = true;
        if (downloadListener != null) {
            downloadListener.downloadFailure(key(), info.getErrorCode(), errorMsg);
        }
    }

    protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo, DownloadInfo info,
            IHttpErrorHandler httpErrorHandler) {
        return new BPDownloaderReceiver(mContext, info, loadInfo, this, httpErrorHandler);
    }

    protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo, DownloadInfo info) {
        MPHttpMethod method;
        if ("POST".equalsIgnoreCase(loadInfo.getRequestType())) {
            method = new MPPostMethod(mContext, loadInfo.getUrlstring(), loadInfo.getParams());
        } else {
            method = new MPGetMethod(mContext, loadInfo.getUrlstring(), loadInfo.getParams());
        }
        method.setProperty("Range", "bytes=" + info.getStartPos() + "-" + info.getEndPos());
        return method;
    }

    @Override
    public void onReceiveProgress(long bytes) {
        loadInfo.addCompleteSize(bytes);
        long size = loadInfo.getFileSize();
        if (size > 0 && downloadListener != null) {
            int progress = (int) (loadInfo.getCompleteSize() * 100 / size);
            if (progress != lastProgress) {
                lastProgress = progress;
                downloadListener.downloadProgress(key(), progress, size);
            }
        }
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMsg) {
        info.setErrorCode(errorCode);
        onError(info, errorMsg);
    }

    private String key() {
        return MPDownloadManager.keyOf(loadInfo.getUrlstring(), loadInfo.getParams());
    }
}
