/*
 * Runs file downloads on a fixed set of worker threads that the constructor creates and starts,
 * and also on new per-request threads for single and fast downloads. The shared waitDownloadList
 * holds each URL that has been accepted and not yet removed. Each entry method checks and adds the
 * URL under a lock on that list, so a URL already in it is not accepted again. process() then
 * polls until an idle worker is found and hands it the callback, while cancelDownload() and
 * removeDownloadUrlFromList() take a URL back out. getMayNullInstance() returns null until
 * getInstance() has been called once with a Context.
 */
package com.huawei.ichannel.common.download;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * 
 * [描述]线程池实现
 */
class XPThreadPool
{
    /**
     * 
     * [描述]线程池构造函数（初始化下载线程）
     * 
     * @param context android上下文，用于读取properties文件中记录下载线程数的字段
     */
    private XPThreadPool(Context context)
    {
        // The worker count comes from the downloadfilethreadnumber key of the cmsres.properties
        // asset; if the asset cannot be opened or read, the IOException path falls back to a
        // single worker.
        try
        {
            InputStream inputStream = new BufferedInputStream(context.getAssets().open(
                    "cmsres.properties"));
            
            Properties resource = new Properties();
            resource.load(inputStream);
            inputStream.close();
            String threadNumber = resource.getProperty("downloadfilethreadnumber");
            mThreadCount = Integer.parseInt(threadNumber);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mThreadCount = 1;
        }
        
        // Counts from 1 inclusive, so a value of 3 creates and starts three threads and a value of
        // 0 or less starts none.
        int index = 1;
        while (index <= mThreadCount)
        {
            XPDownloadFileThread downloadFileThread = new XPDownloadFileThread();
            downloadThreadList.add(downloadFileThread);
            downloadFileThread.start();
            index++;
        }
        // Vector methods are synchronized one by one, so the check-then-add sequences elsewhere
        // still take an explicit lock on this list.
        waitDownloadList = new Vector<String>();
    }
    
    /**
     * 
     * [描述]获得线程池引用（单例实现）
     * 
     * @param context android上下文，用于线程池构造函数
     * @return 线程池引用
     */
    static synchronized XPThreadPool getInstance(Context context)
    {
        // Synchronized so concurrent first calls build only one pool; later calls ignore their
        // Context and return the same instance.
        if (threadPool == null)
        {
            threadPool = new XPThreadPool(context);
        }
        return threadPool;
    }
    
    /**
     * 
     * [描述]获得线程池引用（未初始化时返回null）
     * 
     * @return 线程池引用
     */
    static XPThreadPool getMayNullInstance()
    {
        // Never creates the pool or starts threads, so it returns null until getInstance() has run
        // once.
        return threadPool;
    }
    
    /**
     * 
     * [描述]线程池内下载文件
     * 
     * @param callInterface 下载回调接口参数
     */
    void process(XPDownloadCallbackHandler callInterface)
    {
        String fileUrl = callInterface.getFileUrl();
        // The contains-then-add pair runs under the list's lock so two callers with the same URL
        // cannot both pass the check; a duplicate returns at once without queuing anything.
        synchronized (waitDownloadList)
        {
            if (waitDownloadList.contains(fileUrl)) 
            {
                return;
            }
            waitDownloadList.add(fileUrl);
        }
        
        // From here the caller's thread blocks: it wakes every 100 ms, returns if the URL has been
        // taken out of the waiting list (for example by cancelDownload()), and otherwise hands the
        // callback to the first worker whose running flag is off. With every worker busy it keeps
        // polling with no time limit. This method leaves the URL in the waiting list after
        // handoff.
        List<XPDownloadFileThread> localDownloadThreadList = downloadThreadList;
        for (;;)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged; the loop goes on polling.
                e.printStackTrace();
            }
            if (!waitDownloadList.contains(fileUrl))
            {
                return;
            } 
            // Holding the worker list's lock makes the isRunning() check and the setting of the
            // running flag one step among callers of process(), so two callers cannot claim the
            // same idle worker.
            synchronized (localDownloadThreadList)
            {
                Iterator<XPDownloadFileThread> iterator = localDownloadThreadList.iterator();
                while (iterator.hasNext())
                {
                    XPDownloadFileThread currentThread = iterator.next();
                    if (currentThread.isRunning()) 
                        continue;
                    // The cancel flag is cleared and the callback stored before the running flag
                    // is raised; cancelDownload() and isDownloading() look only at workers whose
                    // running flag is on.
                    currentThread.setCanDownload(true);
                    currentThread.setFileInfo(callInterface);
                    currentThread.setRunningFlag(true);
                    return;
                }
            }
        }
    }
    
    /**
     * 
     * [描述]下载文件单独开辟新线程
     * 
     * @param callInterface 下载回调接口参数
     */
    void processSingleThread(XPDownloadCallbackHandler callInterface)
    {
        String fileUrl = callInterface.getFileUrl();
        // Same duplicate check as process(), but the task gets a new thread at once instead of
        // waiting for a pool worker.
        synchronized (waitDownloadList)
        {
            if (waitDownloadList.contains(fileUrl))
            {
                return;
            }
            waitDownloadList.add(fileUrl);
        }
        
        XPDownloadSingleThread singleDownloadThread = new XPDownloadSingleThread(callInterface);
        singleDownloadThread.setRunningFlag(true);
        singleDownloadThread.start();
    }
    
    /**
     * 
     * [描述]快速下载文件，开辟新线程
     * 
     * @param fileUrl 下载文件服务器路径
     * @param localPath 本地存储文件路径
     * @param fastDownloadCallback 快速处理回调接口
     * @param resumeLostFlag 传给下载线程的标志位
     */
    void processFastDownloadThread(String fileUrl, String localPath,
            XPFastDowloadCallback fastDownloadCallback, boolean resumeLostFlag)
    {
        // Keyed on the raw fileUrl argument; a URL already in the waiting list is ignored,
        // whichever of the three entry methods put it there.
        synchronized (waitDownloadList)
        {
            if (waitDownloadList.contains(fileUrl))
            {
                return;
            }
            waitDownloadList.add(fileUrl);
        }
        
        XPFastDownloadThread fastDownloadThread = new XPFastDownloadThread(fileUrl, localPath,
                fastDownloadCallback, resumeLostFlag);
        fastDownloadThread.start();
    }
    
    /**
     * 
     * [描述]根据下载文件服务器路径取消对应文件下载
     * 
     * @param fileUrl 文件服务器路径
     * @return true 操作成功；false 操作失败
     */
    boolean cancelDownload(String fileUrl)
    {
        // Cancelling has two parts. Every running worker whose URL matches and whose download is
        // still allowed gets canDownload set to false. The URL is also removed from the waiting
        // list, so a caller polling in process() returns. The result is true if either part found
        // the URL; for example, a URL that is only waiting gives true from the list removal alone.
        boolean cancelOp;
        
        cancelOp = false;
        List<XPDownloadFileThread> localDownloadThreadList = downloadThreadList;
        for (XPDownloadFileThread currentThread : localDownloadThreadList)
        {
            if (!currentThread.isRunning()
                    || !currentThread.isCanDownload())
            {
                continue;
            }
            
            String threadFileUrl = currentThread.getFileUrl();
            if (threadFileUrl != null && threadFileUrl.equals(fileUrl))
            {
                currentThread.setCanDownload(false);
                cancelOp = true;
            }
        }
        
        if (removeDownloadUrlFromList(fileUrl))
        {
            cancelOp = true;
        }
        
        return cancelOp;
    }
    
    /**
     * 
     * [描述]检查对应文件是否正在下载
     * 
     * @param fileUrl 下载文件服务器路径
     * @return true 正在下载；false 没有下载
     */
    boolean isDownloading(String fileUrl)
    {
        boolean retCode;
        retCode = false;
        // Only workers that are running and still allowed to download count. A URL that is only in
        // the waiting list, or one handled by a single or fast thread, reports false.
        List<XPDownloadFileThread> localDownloadThreadList = downloadThreadList;
        Iterator<XPDownloadFileThread> iterator = localDownloadThreadList.iterator();
        
        while (iterator.hasNext())
        {
            XPDownloadFileThread currentThread = iterator.next();
            if (!currentThread.isRunning() || !currentThread.isCanDownload())
            {
                continue;
            }
            
            String threadFileUrl = currentThread.getFileUrl();
            if (threadFileUrl != null && threadFileUrl.equals(fileUrl))
            {
                retCode = true;
                break;
            }
        }
        
        return retCode;
    }
    
    /**
     * 
     * [描述]根据下载服务器文件路径从等待队列移除任务
     * 
     * @param fileUrl 下载文件服务器路径
     * @return true 存在文件；false 不存在文件
     */
    boolean removeDownloadUrlFromList(String fileUrl)
    {
        boolean retCode = false;
        // Locked so it cannot interleave with the check-then-add in the entry methods;
        // remove(Object) drops the first matching entry.
        synchronized (waitDownloadList)
        {
            if (waitDownloadList.contains(fileUrl))
            {
                waitDownloadList.remove(fileUrl);
                retCode = true;
            }
        }
        
        return retCode;
    }
    //**********************************************
    //                    private 属性 
    //**********************************************
    private int mThreadCount;
    /**
     * Filled only by the constructor; the same workers are reused for every download.
     */
    private List<XPDownloadFileThread> downloadThreadList = new ArrayList<XPDownloadFileThread>();
    /**
     * URLs accepted by process(), processSingleThread() or processFastDownloadThread() and not yet
     * removed; it is the one duplicate guard shared by all three.
     */
    private Vector<String> waitDownloadList;
    /**
     * Lazy singleton set by getInstance().
     */
    private static XPThreadPool threadPool = null;
}
