package com.huawei.mjet.request.edm.download;

import android.content.Context;

import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.edm.download.breakpoints.model.DownloadVO;
import com.huawei.mjet.request.error.IHttpErrorHandler;

import java.util.List;

/**
 * Document download API. Downloads are identified by docId together with version and thumb, so
 * pause, delete and getDownloadInfo must receive the same version and thumb values used to start,
 * with empty and null treated alike. The implementation is one shared instance: context, token URL
 * and error handler apply to all callers. Call setHttpErrorHandler before setRequestTokenUrl so
 * the token request gets it. The im variants replace the token URL for every later download, IM or
 * not. Overloads without a priority use 5. A null listener starts the download without registering
 * a callback. Failures with code 500, 4xx, socket timeout or unknown host may be retried once
 * before the listener hears of them.
 */
public interface IEDMDownloadManager {
    /**
     * 设置上下文（使用getInstance(Context context)接口不用此接口设置上下文）
     * 
     * @param context
     *            上下文
     */
    void setContext(Context context);

    /**
     * 设置执行断点续传下载的线程池个数
     * 
     * @param threadCount
     *            线程池个数
     */
    void setThreadCount(int threadCount);

    /**
     * Sets the worker count of the download pool. The pool is built on the first start and never
     * rebuilt, so a value set after that has no effect.
     */
    void setThreadWorkerCount(int workNum);

    /**
     * 设置Http的错误处理接口
     * 
     * @param errorInterface
     *            错误处理接口
     */
    void setHttpErrorHandler(IHttpErrorHandler errorInterface);

    /**
     * 设置请求获取Token的接口
     * 
     * @param tokenUrl
     *            请求参数
     */
    void setRequestTokenUrl(String tokenUrl);

    /**
     * 设置请求Token的接口（指定请求类型）
     * 
     * @param tokenUrl
     *            请求接口地址
     * @param requestType
     *            请求类型（Post or Get）
     */
    void setRequestTokenUrl(String tokenUrl, String requestType);

    /**
     * 开始断点续传下载
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param edmDownloadlistener
     *            下载度监听器
     */
    void startBPDownload(String docId, String savePath,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param edmDownloadlistener
     *            下载度监听器
     * @param priority
     *            优先级
     */
    void startBPDownload(String docId, String savePath, int priority,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param thumb
     *            文件缩略图
     * @param edmDownloadlistener
     *            下载度监听器
     */
    void startBPDownload(String docId, String savePath, String thumb,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param version
     *            文件版本
     * @param edmDownloadlistener
     *            下载度监听器
     */
    void startBPDownload(String docId, String savePath, String thumb,
            String version, IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param version
     *            文件版本
     * @param edmDownloadlistener
     *            下载度监听器
     * @param priority
     *            优先级
     */
    void startBPDownload(String docId, String savePath, String thumb,
            String version, int priority,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载
     * 
     * @param downloadVO
     *            下载参数
     * @param weajetDownloadListener
     *            下载监听器
     */
    void startBPDownload(DownloadVO downloadVO,
            IEDMDownloadListener weajetDownloadListener);

    /**
     * 开始断点续传下载
     * 
     * @param downloadVO
     *            下载参数
     * @param priority
     *            优先级
     * @param weajetDownloadListener
     *            下载监听器
     */
    void startBPDownload(DownloadVO downloadVO, int priority,
            IEDMDownloadListener weajetDownloadListener);

    /**
     * 开始断点续传下载 (IM 专用)
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param edmDownloadlistener
     *            下载度监听器
     */
    void imStartBPDownload(String docId, String savePath,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载(IM 专用)
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     */
    void imStartBPDownload(String docId, String savePath, int priority,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载(IM 专用)
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param thumb
     *            文件缩略图
     */
    void imStartBPDownload(String docId, String savePath, String thumb,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载(IM 专用)
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param version
     *            文件版本
     */
    void imStartBPDownload(String docId, String savePath, String thumb,
            String version, IEDMDownloadListener edmDownloadlistener);

    /**
     * 开始断点续传下载(IM 专用)
     * 
     * @param docId
     *            文件ID
     * @param savePath
     *            保存路径
     * @param version
     *            文件版本
     * @param priority 优先级
     */
    void imStartBPDownload(String docId, String savePath, String thumb,
            String version, int priority,
            IEDMDownloadListener edmDownloadlistener);

    /**
     * 暂停文件下载
     * 
     * @param docId
     *            文件doc_id
     */
    void pauseBPDownload(String docId);

    /**
     * 暂停文件下载
     * 
     * @param docId
     *            文件doc_id
     * @param version
     *            文件版本
     */
    void pauseBPDownload(String docId, String version);

    /**
     * 暂停文件下载
     * 
     * @param docId
     *            文件doc_id
     * @param version
     *            文件版本
     * @param thumb
     *            缩略图URL
     */
    void pauseBPDownload(String docId, String version, String thumb);

    /**
     * 暂停所有下载
     */
    void pauseAllDownload();

    /**
     * 删除指定的文件
     * 
     * @param docId
     *            文件ID
     * 
     * @return 成功或者失败结果
     */
    boolean deleteDownload(String docId);

    /**
     * 删除指定的文件
     * 
     * @param docId
     *            文件ID
     * @param version
     *            文件版本
     * @return 删除成功或者失败结果
     */
    boolean deleteDownload(String docId, String version);

    /**
     * 删除指定的文件
     * 
     * @param doc_id
     *            文件ID
     * @param version
     *            文件版本
     * @param thumb
     *            文件缩略图
     * 
     * @return 成功或者失败结果
     */
    public boolean deleteDownload(String doc_id, String version, String thumb);

    /**
     * 获取所有下载信息列表
     * 
     * @return 所有下载任务信息列表
     */
    List<LoadInfo> getDownloadList();

    /**
     * 获取指定下载信息
     * 
     * @param docId
     *            文件ID
     * @return 下载任务信息
     */
    LoadInfo getDownloadInfo(String docId);

    /**
     * 获取指定下载信息
     * 
     * @param docId
     *            文件ID
     * @param version
     *            文件版本号
     * @return 下载任务信息
     */
    LoadInfo getDownloadInfo(String docId, String version);

    /**
     * 获取指定下载信息
     * 
     * @param doc_id
     *            文件ID
     * @param version
     *            文件版本号
     * @param thumb
     *            文件缩略图
     * @return 业务下载信息
     */
    public LoadInfo getDownloadInfo(String doc_id, String version, String thumb);
}
