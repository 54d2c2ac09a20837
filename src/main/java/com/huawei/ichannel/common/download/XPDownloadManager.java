/*
 * Download operations keyed by file URL: queued or single-thread downloads of an XPDownloadInfo
 * with a completion callback, cancellation and busy checks by URL, and a fast download to a local
 * path.
 */
package com.huawei.ichannel.common.download;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

public interface XPDownloadManager {

    public int download(XPDownloadInfo info, XPDownloadCompleteCallback callback);

    public boolean cancelDownload(String fileUrl);

    public void downloadSingleThread(XPDownloadInfo info, XPDownloadCompleteCallback callback);

    public boolean isDownloading(XPDownloadInfo info);

    public boolean isDownloading(String fileUrl);

    public boolean downloadFast(String downloadUrl, String localPath, XPFastDowloadCallback callback, boolean isReDownLoad);
    

}
