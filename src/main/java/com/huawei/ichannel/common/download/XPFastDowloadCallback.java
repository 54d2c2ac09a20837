package com.huawei.ichannel.common.download;

/**
 * Callbacks from XPFastDownloadThread run on the download thread, not the UI thread.
 */
public interface XPFastDowloadCallback
{
    /**
     * Callback interface of updating the progress bar if needed, otherwise
     * you don't have to implement
     * 
     * @param progress value of persent
     */
    void onPublicProgress(int progress);

    /**
     * Interface only success and implementers to be downloaded
     */
    void onDownloadComplete();

    /**
     * Interface only failure and implementers to be downloaded
     * 
     * @param errorMsg Error information
     */
    void onDownloadError(String errorMsg);
}
