/*
 * Process-wide download manager that wraps each request in an XPDownloadCallbackHandler and hands
 * it to XPThreadPool, fetched per call from the stored context. getInstance creates the single
 * instance lazily and keeps the context from that first call; contexts passed later are ignored.
 * download always returns 1 and downloadFast always returns false whatever the pool does, so
 * callers learn results only through callbacks. The lazy creation is not synchronized.
 */
package com.huawei.ichannel.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

public class XPDownloadManagerImpl implements XPDownloadManager {

    private static XPDownloadManager mXPDownloadManager;
    private Context mContext;

    public static final XPDownloadManager getInstance(Context context) {
        if (null == mXPDownloadManager) {
            mXPDownloadManager = new XPDownloadManagerImpl(context);
        }
        return mXPDownloadManager;
    }

    private XPDownloadManagerImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public int download(XPDownloadInfo info, XPDownloadCompleteCallback callback) {
        XPDownloadCallbackHandler handler = new XPDownloadCallbackHandler(info, callback);
        XPThreadPool threadPool = XPThreadPool.getInstance(mContext);
        threadPool.process(handler);
        return 1;
    }

    @Override
    public boolean cancelDownload(String fileUrl) {
        XPThreadPool threadPool = XPThreadPool.getInstance(mContext);
        return threadPool.cancelDownload(fileUrl);
    }

    @Override
    public void downloadSingleThread(XPDownloadInfo info, XPDownloadCompleteCallback callback) {
        XPThreadPool threadPool = XPThreadPool.getInstance(mContext);
        XPDownloadCallbackHandler handler = new XPDownloadCallbackHandler(info, callback);
        threadPool.processSingleThread(handler);
    }

    @Override
    public boolean isDownloading(XPDownloadInfo info) {
        // A null info throws here; its URL decides the answer, so two infos with the same URL
        // count as the same download.
        return isDownloading(info.getFileUrl());
    }

    @Override
    public boolean isDownloading(String fileUrl) {
        boolean isDownloading = false;
        // A null or empty URL answers false without creating the pool.
        if (!TextUtils.isEmpty(fileUrl)) {
            XPThreadPool threadPool = XPThreadPool.getInstance(mContext);
            isDownloading = threadPool.isDownloading(fileUrl);
        }

        return isDownloading;
    }

	@Override
	public boolean downloadFast(String downloadUrl, String localPath,
			XPFastDowloadCallback callback, boolean isReDownLoad) {
		XPThreadPool threadPool = XPThreadPool.getInstance(mContext);
		// The callback receives all results; the false returned below says nothing about success.
		threadPool.processFastDownloadThread(downloadUrl, localPath,callback, isReDownLoad);
		return false;
	}

}
