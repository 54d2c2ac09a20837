/*
 * Stand-in for the mjet framework's MPDownloadManager: resumable downloads on a thread pool. A
 * download is keyed by its parameters (or its URL when there are none); it first asks for the
 * file size, then fetches the missing byte range into the save file; EDM downloads (isEdm) use
 * the runnables of the factories EDMDownloadManager sets. Pause, delete and the list of known
 * downloads are kept in memory.
 */
package com.huawei.mjet.request.download;

import android.content.Context;

import com.huawei.mjet.request.download.breakpoints.IBPGetFileSizeRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.breakpoints.thread.GetFileSizeRunnable;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MPDownloadManager {

    public static final String TYPE_EDM = "edm";
    public static final String TYPE_COMMON = "common";

    private static final MPDownloadManager INSTANCE = new MPDownloadManager();

    private Context context;
    private IBPRunnableFactory bpRunnableFactory;
    private IBPGetFileSizeRunnableFactory fileSizeRunnableFactory;
    private int threadCount = 1;
    private IHttpErrorHandler httpErrorHandler;
    private MPPriorityThreadPool threadPool;
    private final Map<String, LoadInfo> downloads =
            Collections.synchronizedMap(new LinkedHashMap<String, LoadInfo>());
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private MPDownloadManager() {
    }

    public static MPDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The key of a download: its parameters, or its URL when there are none. */
    public static String keyOf(String url, String params) {
        return params != null && params.length() > 0 ? params : (url == null ? "" : url);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBPEDMRunnableFactory(IBPRunnableFactory factory) {
        this.bpRunnableFactory = factory;
    }

    public void setEdmFileSizeRunnableFacotry(IBPGetFileSizeRunnableFactory factory) {
        this.fileSizeRunnableFactory = factory;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    public void setThreadPool(MPPriorityThreadPool threadPool) {
        this.threadPool = threadPool;
    }

    /** Starts (or resumes) a download and returns its key. */
    public String startBPDownload(String url, String params, String requestType, String savePath,
            int priority, final IDownloadListener listener, boolean isEdm) {
        final String key = keyOf(url, params);
        LoadInfo found = downloads.get(key);
        if (found == null || !savePath.equals(found.getSavePath())) {
            found = new LoadInfo(url, params, requestType, savePath, isEdm ? TYPE_EDM : TYPE_COMMON);
            downloads.put(key, found);
        }
        final LoadInfo loadInfo = found;
        loadInfo.setPaused(false);
        pool().execute(new Runnable() {
            @Override
            public void run() {
                if (!running.add(key)) {
                    return;
                }
                try {
                    download(key, loadInfo, listener);
                } finally {
                    running.remove(key);
                }
            }
        }, priority);
        return key;
    }

    private synchronized MPPriorityThreadPool pool() {
        if (threadPool == null) {
            threadPool = new MPPriorityThreadPool(threadCount, threadCount, 1L, TimeUnit.SECONDS);
        }
        return threadPool;
    }

    private void download(String key, final LoadInfo loadInfo, IDownloadListener listener) {
        boolean edm = TYPE_EDM.equals(loadInfo.getType());
        if (loadInfo.isPaused()) {
            listener.downloadCanceled(key);
            return;
        }
        if (loadInfo.getFileSize() < 0) {
            final Object[] failure = new Object[2];
            FileSizeReceiver.FileSizeGetListener sizeListener = new FileSizeReceiver.FileSizeGetListener() {
                @Override
                public void onGetFileSize(long fileSize, String fileName) {
                    loadInfo.setFileSize(fileSize);
                    loadInfo.setFileName(fileName);
                }

                @Override
                public void onGetFileSizeFailed(int errorCode, String errorMsg) {
                    failure[0] = Integer.valueOf(errorCode);
                    failure[1] = errorMsg;
                }
            };
            Runnable sizeRunnable = edm && fileSizeRunnableFactory != null
                    ? fileSizeRunnableFactory.createGetFileSizeRunnable(context, loadInfo, sizeListener,
                            httpErrorHandler)
                    : new GetFileSizeRunnable(context, loadInfo, sizeListener, httpErrorHandler);
            sizeRunnable.run();
            if (loadInfo.getFileSize() < 0) {
                int code = failure[0] == null ? -1 : ((Integer) failure[0]).intValue();
                listener.downloadFailure(key, code, failure[1] == null ? "" : (String) failure[1]);
                return;
            }
        }
        long size = loadInfo.getFileSize();
        File file = new File(loadInfo.getSavePath());
        long done = file.exists() ? file.length() : 0;
        if (done >= size) {
            // Nothing is missing: fetch the whole file again so it is checked once more.
            done = 0;
            if (file.exists() && !file.delete()) {
                listener.downloadFailure(key, -1, "cannot replace " + file);
                return;
            }
        }
        loadInfo.setCompleteSize(done);
        if (size == 0) {
            try {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                listener.downloadSuccess(key);
            } catch (IOException e) {
                listener.downloadFailure(key, -1, e.getMessage());
            }
            return;
        }
        DownloadInfo info = new DownloadInfo(done, size - 1);
        Runnable rangeRunnable = edm && bpRunnableFactory != null
                ? bpRunnableFactory.createBPDownloadRunnable(context, info, loadInfo, listener,
                        httpErrorHandler)
                : new BPDownloadRunnable(context, info, loadInfo, listener, httpErrorHandler);
        rangeRunnable.run();
    }

    public void pauseBPDownload(String url, String params) {
        LoadInfo info = downloads.get(keyOf(url, params));
        if (info != null) {
            info.setPaused(true);
        }
    }

    public void pauseAllDownload() {
        synchronized (downloads) {
            for (LoadInfo info : downloads.values()) {
                info.setPaused(true);
            }
        }
    }

    /** Stops the download, forgets it and deletes its file; false when it is unknown. */
    public boolean deleteDownload(String url, String params) {
        LoadInfo info = downloads.remove(keyOf(url, params));
        if (info == null) {
            return false;
        }
        info.setPaused(true);
        File file = new File(info.getSavePath());
        return !file.exists() || file.delete();
    }

    public List<LoadInfo> getDownloadListByType(String type) {
        List<LoadInfo> list = new ArrayList<LoadInfo>();
        synchronized (downloads) {
            for (LoadInfo info : downloads.values()) {
                if (type == null || type.equals(info.getType())) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public LoadInfo getDownloadInfo(String url, String params) {
        return downloads.get(keyOf(url, params));
    }
}
