/*
 * Wraps an optional XPDownloadCallback: each event is passed to the wrapped callback when one was
 * given. Completion additionally runs the subclass hook handleDownloadComplete first, so work done
 * after a file finishes belongs in that hook rather than in the wrapped callback.
 */
package com.huawei.ichannel.common.download;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

public abstract class XPDownloadCompleteCallback implements XPDownloadCallback {
    private XPDownloadCallback mCallback;

    public XPDownloadCompleteCallback(XPDownloadCallback callback) {
        mCallback = callback;
    }

    /**
     * Called on every onDownloadComplete, even when no wrapped callback was supplied.
     */
    public abstract void handleDownloadComplete(XPDownloadInfo downloadInfo);

    @Override
    public void onDownloadStart(XPDownloadInfo downloadInfo) {
        if (null != mCallback) {
            mCallback.onDownloadStart(downloadInfo);
        }
    }

    @Override
    public void onPublicProgress(XPDownloadInfo downloadInfo, int progress) {
        if (null != mCallback) {
            mCallback.onPublicProgress(downloadInfo, progress);
        }
    }

    @Override
    public void onDownloadComplete(XPDownloadInfo downloadInfo) {
        // The hook runs before forwarding, so the wrapped callback hears about completion only
        // after the hook's work is done; an exception from the hook keeps the wrapped callback
        // from being told at all.
        handleDownloadComplete(downloadInfo);
        if (null != mCallback) {
            mCallback.onDownloadComplete(downloadInfo);
        }
    }

    @Override
    public void onListDownloadComplete() {
        if (null != mCallback) {
            mCallback.onListDownloadComplete();
        }
    }

    @Override
    public void onListPublicProgress(int progress) {
        if (null != mCallback) {
            mCallback.onListPublicProgress(progress);
        }
    }

    @Override
    public void onDownloadError(XPDownloadInfo downloadInfo, String errorMsg) {
        if (null != mCallback) {
            mCallback.onDownloadError(downloadInfo, errorMsg);
        }
    }

    @Override
    public void onDownloadedSize(XPDownloadInfo downloadInfo, String size) {
        if (null != mCallback) {
            mCallback.onDownloadedSize(downloadInfo, size);
        }
    }

    @Override
    public void onTotalSize(XPDownloadInfo downloadInfo, String size) {
        if (null != mCallback) {
            mCallback.onTotalSize(downloadInfo, size);
        }
    }

}
