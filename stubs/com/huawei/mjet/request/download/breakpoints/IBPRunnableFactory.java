/*
 * Stand-in for the mjet framework's IBPRunnableFactory: makes the runnable that downloads one
 * byte range.
 */
package com.huawei.mjet.request.download.breakpoints;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;

public interface IBPRunnableFactory {

    AbsDownloadRunnable createBPDownloadRunnable(Context context, DownloadInfo info,
            LoadInfo loadInfo, IDownloadListener listener, IHttpErrorHandler errorHandler);
}
