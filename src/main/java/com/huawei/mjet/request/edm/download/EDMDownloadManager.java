/*
 * A singleton that adapts the shared breakpoint-resume download manager to document downloads
 * identified by docId, version and thumb. Each request becomes a JSON string that is both the POST
 * body and the key under which listeners are queued and the shared manager is asked to pause,
 * delete or look up a task. The shared manager calls back into this class with an identifier
 * string. Each callback parses docId out of that identifier and fans the event out to the queued
 * listeners, dropping the queue on success, failure or cancel. A failure may trigger one retry,
 * after clearing the token cache or switching to a reserve domain depending on the error code.
 * setThreadWorkerCount only has an effect before the first start, because the thread pool is
 * created lazily once.
 */
package com.huawei.mjet.request.edm.download;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.MPDownloadManager;
import com.huawei.mjet.request.download.breakpoints.IBPGetFileSizeRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.edm.download.breakpoints.model.DownloadVO;
import com.huawei.mjet.request.edm.download.breakpoints.thread.EDMBkDownloadRunnable;
import com.huawei.mjet.request.edm.download.breakpoints.thread.EDMGetFilesizeRunnable;
import com.huawei.mjet.request.edm.utils.MPGetEdmServiceDomain;
import com.huawei.mjet.request.edm.utils.MPRequestUserToken;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EDMDownloadManager implements IEDMDownloadManager,
        IDownloadListener {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Type tag passed to the shared manager so getDownloadList returns only tasks of this kind.
     */
    private final String EDM_DOWNLOAD_TYPE = "edm";
    /**
     * With mRetryCount starting at 0, isReDownload allows exactly one retry until something calls
     * resetRetryCount.
     */
    private final int RETRY_MAX_TIMES = 1;

    /**
     * Copied into the token requester at each setRequestTokenUrl call, so set it before calling
     * that method, or the token requester gets null.
     */
    private IHttpErrorHandler httpErrorHandler;

    // 线程池里面的线程工作量
    private int threadWorkCount = 0;

    /**
     * Stays null until the first startBPDownload(DownloadVO, int, listener), which builds it once
     * and hands it to the shared manager.
     */
    private MPPriorityThreadPool threadPool;

    /**
     * Null until setContext or getInstance(Context) runs; imStartBPDownload and the retry path
     * read it through getContext.
     */
    private Context mContext;

    /** 断点续传下载管理器 **/
    private MPDownloadManager downloadManager;

    /** 重新去连接次数 **/
    private int mRetryCount = 0;

    /** 视图监听列表  key:url  value：监听列表 **/
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<IEDMDownloadListener>> observers = new ConcurrentHashMap<String, ConcurrentLinkedQueue<IEDMDownloadListener>>();

    /** 静态内部类实现单例模式 **/
    private static class SingletonHolder {
        /**
         * Built the first time SingletonHolder is touched; class initialisation gives one instance
         * without explicit locking.
         */
        private static IEDMDownloadManager edmDownloadManager = new EDMDownloadManager();
    }

    /**
     * Registers factories on the shared MPDownloadManager so its breakpoint tasks and file-size
     * probes are created as EDM runnables.
     */
    private EDMDownloadManager() {
        downloadManager = MPDownloadManager.getInstance();
        // mContext is still null at this point, so the shared manager receives null until
        // setContext pushes a real context.
        downloadManager.setContext(mContext);
        // Each breakpoint task built by the shared manager is an EDMBkDownloadRunnable that
        // receives the manager's arguments unchanged.
        downloadManager.setBPEDMRunnableFactory(new IBPRunnableFactory() {

            @Override
            public AbsDownloadRunnable createBPDownloadRunnable(
                    Context mContext, DownloadInfo info, LoadInfo loadInfo,
                    IDownloadListener mDownloadListener,
                    IHttpErrorHandler errorInterface) {
                return new EDMBkDownloadRunnable(
                        mContext, info, loadInfo, mDownloadListener,
                        errorInterface);
            }
        });
        // File-size probes are likewise built as EDMGetFilesizeRunnable with the arguments passed
        // straight through.
        downloadManager
                .setEdmFileSizeRunnableFacotry(new IBPGetFileSizeRunnableFactory() {

                    @Override
                    public AbsDownloadRunnable createGetFileSizeRunnable(
                            Context context, LoadInfo loadInfo,
                            FileSizeReceiver.FileSizeGetListener listener,
                            IHttpErrorHandler httpErrorHandler) {
                        return new EDMGetFilesizeRunnable(context, loadInfo,
                                listener, httpErrorHandler);
                    }
                });
    }

    /**
     * 获取EDMDownloadManager实例
     * 
     * @return EDMDownloadManager对象实例
     */
    public static IEDMDownloadManager getInstance(Context context) {
        // Every call overwrites the context on the one shared instance, so the most recent
        // caller's context is the one in use.
        SingletonHolder.edmDownloadManager.setContext(context);
        return SingletonHolder.edmDownloadManager;
    }

    /**
     * Leaves the context as it was, which is null if no context was ever set.
     */
    public static IEDMDownloadManager getInstance() {
        return SingletonHolder.edmDownloadManager;
    }

    /**
     * 获取上下文
     * 
     * @return 上下文
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * 设置上下文
     * 
     * @param context
     *            上下文
     */
    @Override
    public void setContext(Context context) {
        this.mContext = context;
        // Kept in step with the shared manager so both use the same context.
        downloadManager.setContext(context);
    }

    @Override
    public void setThreadCount(int threadCount) {
        downloadManager.setThreadCount(threadCount);
    }

    @Override
    public void setThreadWorkerCount(int workNum) {
        // Read only when the thread pool is first created in startBPDownload; later calls do not
        // resize an existing pool.
        this.threadWorkCount = workNum;
    }

    @Override
    public void setHttpErrorHandler(IHttpErrorHandler errorInterface) {
        this.httpErrorHandler = errorInterface;
        downloadManager.setHttpErrorHandler(errorInterface);
    }

    @Override
    public void setRequestTokenUrl(String tokenUrl) {
        MPRequestUserToken tokenRequest = MPRequestUserToken.getInstance();
        // Passes whatever handler is stored now, null if setHttpErrorHandler has not been called
        // yet.
        tokenRequest.setHttpErrorHandler(httpErrorHandler);
        tokenRequest.setRequestUrl(tokenUrl);
    }

    @Override
    public void setRequestTokenUrl(String tokenUrl, String requestType) {
        MPRequestUserToken tokenRequest = MPRequestUserToken.getInstance();
        tokenRequest.setHttpErrorHandler(httpErrorHandler);
        tokenRequest.setRequestUrl(tokenUrl);
        tokenRequest.setRequestType(requestType);
    }

    @Override
    public void startBPDownload(String doc_id, String savePath,
            IEDMDownloadListener edmDownloadListener) {
        // Priority 5 is the default used by every overload that takes no priority.
        startBPDownload(doc_id, savePath,
                5, edmDownloadListener);
    }

    @Override
    public void startBPDownload(String doc_id, String savePath, int priority,
            IEDMDownloadListener edmDownloadlistener) {
        // Empty thumb and version are left out of the JSON key, so this download is keyed by docId
        // alone, e.g. {"docId":"a1"}.
        startBPDownload(doc_id, savePath, "", "", priority, edmDownloadlistener);
    }

    @Override
    public void startBPDownload(String doc_id, String savePath, String thumb,
            IEDMDownloadListener edmDownloadlistener) {
        startBPDownload(doc_id, savePath, thumb, "", edmDownloadlistener);
    }

    @Override
    public void startBPDownload(String doc_id, String savePath, String thumb,
            String version, IEDMDownloadListener edmDownloadlistener) {
        startBPDownload(doc_id, savePath, thumb, version,
                5, edmDownloadlistener);
    }

    @Override
    public void startBPDownload(String doc_id, String savePath, String thumb,
            String version, int priority,
            IEDMDownloadListener edmDownloadlistener) {
        // The token URL is not set on this DownloadVO, so the later getTokenUrl call returns
        // whatever DownloadVO holds by default.
        DownloadVO downloadVO = new DownloadVO();
        downloadVO.setDocId(doc_id);
        downloadVO.setSavePath(savePath);
        downloadVO.setThumb(thumb);
        downloadVO.setVersion(version);

        startBPDownload(downloadVO, priority, edmDownloadlistener);
    }

    @Override
    public void startBPDownload(DownloadVO downloadVO,
            IEDMDownloadListener edmDownloadlistener) {
        startBPDownload(downloadVO, 5,
                edmDownloadlistener);
    }

    @Override
    public void startBPDownload(DownloadVO downloadVO, int priority,
            IEDMDownloadListener edmDownloadlistener) {

        // Created only on the first start, with the current threadWorkCount as its first argument,
        // 10 as its second and a one-second duration.
        if (threadPool == null) {
            threadPool = new MPPriorityThreadPool(threadWorkCount, 10, 1L,
                    TimeUnit.SECONDS);
            downloadManager.setThreadPool(threadPool);
            LogTools.p(LOG_TAG,
                    "[Method:startBPDownload]  set threadpool..");
        }

        LogTools.p(LOG_TAG,
                "[Method:startBPDownload]  start...");

        // Builds the JSON key, e.g. docId "a1", version "2", thumb "" gives
        // {"docId":"a1","docVersion":"2"}, and it must match the key used later by pause, delete
        // and lookup.
        String paramJson = getRequestParams(downloadVO.getDocId(),
                downloadVO.getVersion(), downloadVO.getThumb());
        // A null listener, as the retry path passes, registers nothing, so the listeners already
        // queued for this key stay and hear the retried task.
        if (edmDownloadlistener != null) {
            addToObserverList(paramJson, edmDownloadlistener);
        }

        // Passes this object as the listener, so every progress, success, failure and cancel event
        // comes back through the callbacks below.
        downloadManager.startBPDownload(downloadVO.getTokenUrl(), paramJson,
                "POST", downloadVO.getSavePath(),
                priority, this, true);
    }

    @Override
    public void imStartBPDownload(String doc_id, String savePath,
            IEDMDownloadListener edmDownloadlistener) {
        imStartBPDownload(doc_id, savePath, "", edmDownloadlistener);
    }

    @Override
    public void imStartBPDownload(String doc_id, String savePath, int priority,
            IEDMDownloadListener edmDownloadlistener) {
        imStartBPDownload(doc_id, savePath, "", "", priority,
                edmDownloadlistener);
    }

    @Override
    public void imStartBPDownload(String doc_id, String savePath, String thumb,
            IEDMDownloadListener edmDownloadlistener) {
        imStartBPDownload(doc_id, savePath, thumb, "", edmDownloadlistener);
    }

    @Override
    public void imStartBPDownload(String doc_id, String savePath, String thumb,
            String version, IEDMDownloadListener edmDownloadlistener) {
        imStartBPDownload(doc_id, savePath, thumb, version,
                5, edmDownloadlistener);
    }

    @Override
    public void imStartBPDownload(String doc_id, String savePath, String thumb,
            String version, int priority,
            IEDMDownloadListener edmDownloadlistener) {
        String imTokenUri;
        // The token endpoint path depends on whether the app is a uniportal one; both paths are
        // appended to the configured proxy.
        if (Commons.isAppUniportal(getContext())) {
            imTokenUri = MPUtils.getProxy(getContext())
                    + "/m/uniportal/service/RESTServlet?service=mchatToken&soainfo";
        } else {
            imTokenUri = MPUtils.getProxy(getContext())
                    + "/m/Service/MEAPRESTServlet?service=mchatToken&soainfo";
        }

        DownloadVO downloadVO = new DownloadVO();
        downloadVO.setDocId(doc_id);
        downloadVO.setSavePath(savePath);
        downloadVO.setThumb(thumb);
        downloadVO.setVersion(version);
        // Changes the URL on the token requester instance, and the change stays in place for later
        // startBPDownload calls as well.
        setRequestTokenUrl(imTokenUri);
        startBPDownload(downloadVO, priority, edmDownloadlistener);
    }

    /**
     * 暂停文件下载
     * 
     * @param docId
     *            文件doc_id
     */
    @Override
    public void pauseBPDownload(String docId) {
        // Uses empty version and thumb, so it matches only a download started without them, since
        // the key must equal the start key exactly.
        String params = getRequestParams(docId, "", "");
        // An empty first argument is passed, so the task is identified by the JSON params alone.
        downloadManager.pauseBPDownload("", params);
    }

    /**
     * 暂停文件下载
     * 
     * @param docId
     *            文件doc_id
     * @param docVersion
     *            文件版本
     */
    @Override
    public void pauseBPDownload(String docId, String docVersion) {
        String params = getRequestParams(docId, docVersion, "");
        downloadManager.pauseBPDownload("", params);
    }

    @Override
    public void pauseBPDownload(String docId, String docVersion, String thumb) {
        // Only this pause overload clears the retry counter; the other two leave it as it is.
        resetRetryCount();
        String params = getRequestParams(docId, docVersion, thumb);
        downloadManager.pauseBPDownload("", params);
    }

    @Override
    public void pauseAllDownload() {
        downloadManager.pauseAllDownload();
    }

    /**
     * 添加视图监听器队列到监听列表里面
     * 
     * @param url
     *            请求的url
     * @param edmDownloadlistener
     *            edm监听器
     */
    protected final void addToObserverList(String url,
            IEDMDownloadListener edmDownloadlistener) {
        // Appends to the existing queue, or creates one. The same listener added twice is notified
        // twice.
        if (observers.containsKey(url)) {
            ConcurrentLinkedQueue<IEDMDownloadListener> list = observers
                    .get(url);
            list.add(edmDownloadlistener);
        } else {
            ConcurrentLinkedQueue<IEDMDownloadListener> list = new ConcurrentLinkedQueue<IEDMDownloadListener>();
            list.add(edmDownloadlistener);
            observers.put(url, list);
        }
    }

    /**
     * 获取视图监听器队列
     * 
     * @param url
     *            请求的url
     * @return 视图监听队列
     */
    protected final ConcurrentLinkedQueue<IEDMDownloadListener> getObserverList(
            String url) {
        // Returns null rather than an empty queue when nothing is registered, so each caller
        // checks for null.
        if (observers.containsKey(url)) {
            return observers.get(url);
        }
        return null;
    }

    /**
     * 移除视图监听器队列
     * 
     * @param url
     *            请求的url
     */
    protected final void removeObservers(String url) {
        if (observers.containsKey(url)) {
            observers.remove(url);
            LogTools.p(LOG_TAG,
                    "[Method:removeObservers]  identify:" + url + ",observers:" + observers.toString());
        }
    }

    /**
     * 获取请求Post 参数
     * 
     * @param docId
     *            文件的ID
     * @param docVersion
     *            文件的版本
     * @param thumb
     *            文件缩略图
     * @return Post请求参数
     */
    protected String getRequestParams(String docId, String docVersion,
            String thumb) {
        // docId is always put into the map, even when it is empty; only version and thumb are
        // dropped when they are empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docId", docId);
        // TextUtils.isEmpty treats null and "" alike, matching the explicit null or empty check
        // used for thumb below.
        if (!TextUtils.isEmpty(docVersion)) {
            params.put("docVersion", docVersion);
        }
        if (thumb != null && !(thumb.equals(""))) {
            params.put("thumb", thumb);
        }
        return new JSONObject(params).toString();
    }

    /**
     * 删除指定的文件
     * 
     * @param docId
     *            要删除文件的doc_id
     * @return 成功或者失败结果
     */
    @Override
    public boolean deleteDownload(String docId) {
        // Delete and lookup build keys with the same rules as start, so a version or thumb given
        // at start must be given here too.
        return downloadManager.deleteDownload("", getRequestParams(docId, "", ""));
    }

    /**
     * 删除指定的文件
     * 
     * @param docId
     *            要删除文件的doc_id
     * @param version
     *            修改版本号
     * @return 成功或者失败结果
     */
    @Override
    public boolean deleteDownload(String docId, String version) {
        return downloadManager
                .deleteDownload("", getRequestParams(docId, version, ""));
    }

    /**
     * 删除指定的文件
     * 
     * @param doc_id
     *            要删除文件的doc_id
     * @param version
     *            修改版本号
     * @param thumb
     *            文件缩略图
     * @return 成功或者失败结果
     */
    @Override
    public boolean deleteDownload(String doc_id, String version, String thumb) {
        return downloadManager.deleteDownload("",
                getRequestParams(doc_id, version, thumb));
    }

    /**
     * 获取所有下载信息列表
     * 
     * @return 获取下载列表主信息
     */
    @Override
    public List<LoadInfo> getDownloadList() {
        // Returns only the shared manager's tasks tagged with EDM_DOWNLOAD_TYPE.
        return downloadManager.getDownloadListByType(EDM_DOWNLOAD_TYPE);
    }

    /**
     * 获取指定下载信息
     * 
     * @param docId
     *            文件的doc_id
     * @return 下载信息
     */
    @Override
    public LoadInfo getDownloadInfo(String docId) {
        return downloadManager
                .getDownloadInfo("", getRequestParams(docId, "", ""));
    }

    /**
     * 获取指定下载信息
     * 
     * @param docId
     *            文件的doc_id
     * @param version
     *            文件版本号
     * @return 下载信息
     */
    @Override
    public LoadInfo getDownloadInfo(String docId, String version) {
        return downloadManager.getDownloadInfo("",
                getRequestParams(docId, version, ""));
    }

    @Override
    public LoadInfo getDownloadInfo(String docId, String version, String thumb) {
        return downloadManager.getDownloadInfo("",
                getRequestParams(docId, version, thumb));
    }

    /**
     * 下载进度回调方法
     * 
     * @param url
     *            请求url地址
     * @param progress
     *            下载进度
     * @param fileSize
     *            下载文件大小
     */
    @Override
    public void downloadProgress(String url, int progress, long fileSize) {
        // Any progress clears the retry counter, so a download that has moved forward can be
        // retried again if it fails later.
        resetRetryCount();
        // Gives "" when the identifier cannot be parsed as JSON; listeners then receive an empty
        // docId.
        String docId = getParamValue(url, "docId");
        ConcurrentLinkedQueue<IEDMDownloadListener> list = getObserverList(url);
        // The listener queue is kept, because progress events are repeated while the download
        // runs.
        if (list != null && list.size() > 0) {
            Iterator<IEDMDownloadListener> ite = list.iterator();
            while (ite.hasNext()) {
                IEDMDownloadListener edmDownloadListener = ite.next();
                edmDownloadListener.downloadProgress(docId, progress, fileSize);
            }
        }
    }

    /**
     * 下载成功回调方法
     * 
     * @param url
     *            请求url地址
     */
    @Override
    public void downloadSuccess(String url) {
        resetRetryCount();
        String docId = getParamValue(url, "docId");
        LogTools.p(LOG_TAG, "[Method:downloadSuccess]  docId:" + docId);
        // The queue is fetched before removal so its listeners are still notified once, while
        // later events for the same key find none.
        ConcurrentLinkedQueue<IEDMDownloadListener> list = getObserverList(url);
        removeObservers(url);
        if (list != null && list.size() > 0) {
            Iterator<IEDMDownloadListener> ite = list.iterator();
            while (ite.hasNext()) {
                IEDMDownloadListener edmDownloadListener = ite.next();
                edmDownloadListener.downloadSuccess(docId);
            }
        } else {
            LogTools.e(LOG_TAG,
                    "[Method:downloadSuccess]  edmDownloadlistener is null.");
        }
    }

    /**
     * 下载失败回调方法
     * 
     * @param url
     *            请求url地址
     * @param errorCode
     *            错误码
     * @param errorMsg
     *            错误消息
     */
    @Override
    public void downloadFailure(String url, int errorCode, String errorMsg) {
        String docId = getParamValue(url, "docId");
        LogTools.p(LOG_TAG,
                "[Method:downloadFailure]  errorCode:"
                        + errorCode + ",errorMsg:" + errorMsg + ",docId:"
                        + docId);
        // When a retry is started, the listeners stay registered and are not told of this failure;
        // the restarted task reports to the same queue.
        boolean isRedownload = isReDownload(url, errorCode);
        if (!isRedownload) {
            // Failure is final here, so the counter is cleared for the next download.
            resetRetryCount();
            LogTools.p(LOG_TAG,
                    "[Method:downloadFailure] notify failed..");
            ConcurrentLinkedQueue<IEDMDownloadListener> list = getObserverList(url);
            removeObservers(url);
            if (list != null && list.size() > 0) {
                Iterator<IEDMDownloadListener> ite = list.iterator();
                while (ite.hasNext()) {
                    IEDMDownloadListener edmDownloadListener = ite.next();
                    edmDownloadListener
                            .downloadFailure(docId, errorCode, errorMsg);
                }
            }
        }
    }

    /**
     * 下载取消回调方法
     * 
     * @param url
     *            请求url地址
     */
    @Override
    public void downloadCanceled(String url) {
        String docId = getParamValue(url, "docId");
        ConcurrentLinkedQueue<IEDMDownloadListener> list = getObserverList(url);
        // Cancel also removes the queue, so resuming later needs a listener passed again to start.
        removeObservers(url);
        if (list != null && list.size() > 0) {
            Iterator<IEDMDownloadListener> ite = list.iterator();
            while (ite.hasNext()) {
                IEDMDownloadListener edmDownloadListener = ite.next();
                edmDownloadListener.downloadCanceled(docId);
            }
        }
    }

    public MPDownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 文件重新下载方法
     * 
     * @param errorUrl
     *            错误的url
     * @return true：可以重新下载 false：不能重新下载
     */
    private boolean reDownload(String errorUrl) {
        // Rebuilds the start request from the identifier's own fields and reuses the stored task's
        // save path with the default priority and no new listener.
        boolean result = false;
        String docId = getParamValue(errorUrl, "docId");
        String thumb = getParamValue(errorUrl, "thumb");
        String docVersion = getParamValue(errorUrl, "docVersion");
        LoadInfo loadInfo = getDownloadInfo(docId, docVersion, thumb);
        // With no stored task for that key there is nothing to resume, so false is returned and
        // the failure is passed on to listeners.
        if (loadInfo != null) {
            startBPDownload(docId, loadInfo.getSavePath(), thumb, docVersion,
                    null);
            result = true;
        }
        return result;
    }

    /**
     * 判断是否重新发起请求
     * 
     * @param errorUrl
     *            错误的url
     * @param errorCode
     *            错误码
     * @return true: 重新发起请求 false：直接返回错误回调
     */
    protected boolean isReDownload(String errorUrl, int errorCode) {
        boolean result = false;
        // The counter is shared by all downloads, so while one retry is pending a failure of any
        // other document is reported at once.
        if (mRetryCount < RETRY_MAX_TIMES) {
            mRetryCount++;
            // HTTP 500 clears the cached user token before resuming.
            if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                MPRequestUserToken.getInstance().clearCache(getContext());
                result = reDownload(errorUrl);
            } else if (errorCode >= 400 && errorCode < 500
                    || errorCode == MPErrorMsgEnum.SOCKET_TIMEOUT.code
                    || errorCode == MPErrorMsgEnum.UNKNOWHOST_EXCEPTION.code) {
                // A 4xx code, a socket timeout or an unknown host switches to the reserve domain.
                // For example, 404 with count 0 sets the count to 1 and retries, and a second 404
                // with no progress in between is reported to listeners.
                MPGetEdmServiceDomain.getInstance().useReserveDomain(
                        getContext());
                result = reDownload(errorUrl);
            }
        }
        return result;
    }

    /**
     * Called after progress, success, a final failure and the three-argument pause.
     */
    private void resetRetryCount() {
        mRetryCount = 0;
    }

    /**
     * 获取url地址特定的参数值
     * 
     * @param url
     *            请求url地址
     * @param key
     *            参数key值
     * @return 参数value值
     */
    protected String getParamValue(String url, String key) {
        // Null when the identifier is empty or not valid JSON; the method then returns "".
        JSONObject paramsJson = getRequestJsonParams(url);
        if (paramsJson != null) {
            if (paramsJson.has(key)) {
                try {
                    // A value that is not a string is converted to text by getString, e.g. 3
                    // becomes "3".
                    return paramsJson.getString(key);
                } catch (JSONException e) {
                    LogTools.e(LOG_TAG,
                            e.getMessage(), e);
                }
            }
        }
        // Returned for a missing key, an unparsable identifier or a JSONException, so callers
        // cannot tell these cases apart.
        return "";
    }

    /**
     * 获取Post 请求的json参数
     * 
     * @param errorUrl
     *            请求的url
     * @return 参数Json串
     */
    protected JSONObject getRequestJsonParams(String errorUrl) {
        JSONObject paramsJson = null;
        try {
            // Without & or ? the whole string is parsed, which covers the case where the
            // identifier is the JSON body itself.
            String paramsJsonStr = errorUrl;
            if (!TextUtils.isEmpty(errorUrl)) {
                try {
                    // Takes the text after the last &, e.g. "x?service=a&{\"docId\":\"a1\"}" gives
                    // {"docId":"a1"}. A JSON value that itself contains & is cut there, fails to
                    // parse and gives null.
                    if (errorUrl.indexOf("&") != -1) {
                        paramsJsonStr = errorUrl.substring(errorUrl
                                .lastIndexOf("&") + 1);
                    } else if (errorUrl.indexOf("?") != -1) {
                        paramsJsonStr = errorUrl.substring(errorUrl
                                .lastIndexOf("?") + 1);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // The error is logged and the full string is still parsed below.
                    LogTools.e(LOG_TAG,
                            e.getMessage(), e);
                }
            }
            if (paramsJsonStr != null && !paramsJsonStr.equals("")) {
                // Malformed text throws JSONException, which is logged, and null is returned.
                paramsJson = new JSONObject(paramsJsonStr);
            }
        } catch (JSONException e) {
            LogTools.e(LOG_TAG,
                    e.getMessage(), e);
        }
        return paramsJson;
    }
}
