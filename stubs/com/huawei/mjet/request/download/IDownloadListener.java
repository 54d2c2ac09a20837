/*
 * Stand-in for the mjet framework's IDownloadListener: progress and outcome of one download,
 * identified by its key (the request parameters, or the URL when there are none).
 */
package com.huawei.mjet.request.download;

public interface IDownloadListener {

    void downloadProgress(String url, int progress, long fileSize);

    void downloadSuccess(String url);

    void downloadFailure(String url, int errorCode, String errorMsg);

    void downloadCanceled(String url);
}
