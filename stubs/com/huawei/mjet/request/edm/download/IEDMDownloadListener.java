/*
 * Stand-in for the mjet framework's IEDMDownloadListener: progress and outcome of an EDM
 * document download, identified by the document id.
 */
package com.huawei.mjet.request.edm.download;

public interface IEDMDownloadListener {

    void downloadProgress(String docId, int progress, long fileSize);

    void downloadSuccess(String docId);

    void downloadFailure(String docId, int errorCode, String errorMsg);

    void downloadCanceled(String docId);
}
