/*
 * Receives the events of a download: start, per-file progress, sizes as strings, completion or
 * error, plus list-level progress and completion; XPDownloadCompleteCallback forwards them all.
 */
package com.huawei.ichannel.common.download;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

public interface XPDownloadCallback {

    void onDownloadStart(XPDownloadInfo downloadInfo);

    void onPublicProgress(XPDownloadInfo downloadInfo, int progress);

    void onDownloadComplete(XPDownloadInfo downloadInfo);

    void onListDownloadComplete();

    void onListPublicProgress(int progress);

    void onDownloadError(XPDownloadInfo downloadInfo, String errorMsg);

    void onDownloadedSize(XPDownloadInfo downloadInfo, String size);

    void onTotalSize(XPDownloadInfo downloadInfo, String size);

}
