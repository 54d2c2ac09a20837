/*
 * Binds one XPDownloadInfo to its completion callback, so the download thread can read the URL,
 * target directory, file name and size and report events without passing the info along. Each
 * handle method forwards to the callback with the bound info and does nothing when the callback is
 * null. Only per-file events are forwarded; the list-level events are not.
 */
package com.huawei.ichannel.common.download;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

class XPDownloadCallbackHandler {
    private XPDownloadCompleteCallback mCallback;
    private XPDownloadInfo mInfo;

    public XPDownloadCallbackHandler(XPDownloadInfo info, XPDownloadCompleteCallback callback) {
        mInfo = info;
        mCallback = callback;
    }

    public long getFileSize() {
        return mInfo.getFileSize();
    }

    public String getFileUrl() {
        return mInfo.getFileUrl();
    }

    public String getDestFileDir() {
        return mInfo.getFileLocalDir();
    }

    public String getDestFileName() {
        return mInfo.getFileName();
    }

    /**
     * Writes through to the shared info object, so anyone else holding that info sees the new
     * directory.
     */
    public void setDestFileDir(String localDir) {
        mInfo.setFileLocalDir(localDir);
    }

    public void handleDownloadStart() {
        if (null != mCallback) {
            mCallback.onDownloadStart(mInfo);
        }
    }

    public void handlePublicProgress(int progress) {
        if (null != mCallback) {
            mCallback.onPublicProgress(mInfo, progress);
        }
    }

    public void handleDownloadComplete() {
        if (null != mCallback) {
            mCallback.onDownloadComplete(mInfo);
        }
    }

    public void handleDownloadError(String errorMsg) {
        if (null != mCallback) {
            mCallback.onDownloadError(mInfo, errorMsg);
        }
    }

    public void handleDownloadedSize(String size) {
        if (null != mCallback) {
            mCallback.onDownloadedSize(mInfo, size);
        }
    }

    public void handleTotalSize(String size) {
        if (null != mCallback) {
            mCallback.onTotalSize(mInfo, size);
        }
    }
}
