/*
 * Forwards every XPDownloadCallback event to a Handler so that the matching UI method runs on the
 * Handler's Looper thread, by default the constructing thread. Each event carries a MsgObject
 * cached in the XPDownloadInfo tag, so all messages for one download share one object and its
 * progress and text fields. Progress, downloaded-size and list-progress events replace any
 * still-queued message of the same kind, while start, completion, error and total-size events
 * always queue. The UI methods are empty and meant to be overridden.
 */
package com.huawei.ichannel.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.ichannel.common.resource.XPDownloadInfo;

/**
 * Simple callback The callback all run in UI thread.
 */
public class XPSimpleDownloadCallback implements XPDownloadCallback
{

    /**
     * Message codes; each maps to one case in UIHandler.handleMessage.
     */
    private static final int MSG_DOWNLOAD_START = 1;

    private static final int MSG_DOWNLOAD_PUBLIC_PROGRESS = 2;

    private static final int MSG_DOWNLOAD_COMPLETE = 3;

    private static final int MSG_LIST_DOWNLOAD_COMPLETE = 4;

    private static final int MSG_LIST_PUBLIC_PROGRESS = 5;

    private static final int MSG_DOWNLOAD_ERROR = 6;

    private static final int MSG_DOWNLOADED_SIZE = 7;

    private static final int MSG_DOWNLOADED_TOTAL_SIZE = 8;

    private UIHandler mHandler;

    /**
     * Handler() binds to the Looper of the current thread, so this constructor must run on a
     * thread that has one, such as the main thread.
     */
    public XPSimpleDownloadCallback()
    {
        mHandler = new UIHandler();
    }

    public XPSimpleDownloadCallback(Looper lp)
    {
        mHandler = new UIHandler(lp);
    }

    @Override
    public void onDownloadStart(XPDownloadInfo downloadInfo)
    {
        MsgObject ui = getMsgObject(downloadInfo);
        mHandler.obtainMessage(MSG_DOWNLOAD_START, ui).sendToTarget();
    }

    @Override
    public void onPublicProgress(final XPDownloadInfo downloadInfo, final int progress)
    {
        // Progress is written into the shared MsgObject before posting, so a message still queued
        // when a later event changes the field is delivered with the newer value.
        MsgObject ui = getMsgObject(downloadInfo);
        ui.progress = progress;
        if (mHandler.hasMessages(MSG_DOWNLOAD_PUBLIC_PROGRESS))
        {
            mHandler.removeMessages(MSG_DOWNLOAD_PUBLIC_PROGRESS);
        }
        mHandler.obtainMessage(MSG_DOWNLOAD_PUBLIC_PROGRESS, ui).sendToTarget();
    }

    @Override
    public void onDownloadComplete(XPDownloadInfo downloadInfo)
    {
        MsgObject ui = getMsgObject(downloadInfo);
        mHandler.obtainMessage(MSG_DOWNLOAD_COMPLETE, ui).sendToTarget();
    }

    @Override
    public void onListDownloadComplete()
    {
        mHandler.sendEmptyMessage(MSG_LIST_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onListPublicProgress(int progress)
    {

        // The int travels in arg1, so no MsgObject is needed for list progress.
        if (mHandler.hasMessages(MSG_LIST_PUBLIC_PROGRESS))
        {
            mHandler.removeMessages(MSG_LIST_PUBLIC_PROGRESS);
        }
        mHandler.obtainMessage(MSG_LIST_PUBLIC_PROGRESS, progress, 0).sendToTarget();
    }

    @Override
    public void onDownloadError(XPDownloadInfo downloadInfo, String errorMsg)
    {
        MsgObject ui = getMsgObject(downloadInfo);
        // text holds the error message here and the size in the two size events, all on the same
        // shared object.
        ui.text = errorMsg;
        mHandler.obtainMessage(MSG_DOWNLOAD_ERROR, ui).sendToTarget();
    }

    @Override
    public void onDownloadedSize(XPDownloadInfo downloadInfo, String size)
    {
        MsgObject ui = getMsgObject(downloadInfo);
        ui.text = size;
        if (mHandler.hasMessages(MSG_DOWNLOADED_SIZE))
        {
            mHandler.removeMessages(MSG_DOWNLOADED_SIZE);
        }
        mHandler.obtainMessage(MSG_DOWNLOADED_SIZE, ui).sendToTarget();
    }

    @Override
    public void onTotalSize(XPDownloadInfo downloadInfo, String size)
    {
        MsgObject ui = getMsgObject(downloadInfo);
        ui.text = size;
        mHandler.obtainMessage(MSG_DOWNLOADED_TOTAL_SIZE, ui).sendToTarget();
    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     */
    public void onDownloadStartUI(XPDownloadInfo downloadInfo)
    {
    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     * @param progress
     *            进度条进度
     */
    public void onPublicProgressUI(XPDownloadInfo downloadInfo, int progress)
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     */
    public void onDownloadCompleteUI(XPDownloadInfo downloadInfo)
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     */
    public void onListDownloadCompleteUI()
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param progress
     */
    public void onListPublicProgressUI(int progress)
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     * @param errorMsg
     *            生产异常错误信息
     */
    public void onDownloadErrorUI(XPDownloadInfo downloadInfo, String errorMsg)
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     * @param size
     *            已下载大小
     */
    public void onDownloadedSizeUI(XPDownloadInfo downloadInfo, String size)
    {

    }

    /**
     * 如需UI操作，可重写此方法 在UI线程调用，默认无实现，如需使用，可继承，或在构造函数中传入Looper，如继承，请重写对应所有函数
     * 
     * @param downloadInfo
     *            下载资源信息
     * @param size
     *            总大小
     */
    public void onTotalSizeUI(XPDownloadInfo downloadInfo, String size)
    {

    }

    /**
     * Creates the MsgObject on first use and stores it as the tag, so later calls for the same
     * info return the same object; a non-null tag of any other type causes a ClassCastException,
     * and downloadInfo must not be null.
     */
    private static MsgObject getMsgObject(XPDownloadInfo downloadInfo)
    {
        Object tag = downloadInfo.getTag();
        MsgObject ui;
        if (tag == null)
        {
            ui = new MsgObject();
            tag = ui;
            downloadInfo.setTag(tag);
            ui.downloadInfo = downloadInfo;
        }
        else
        {
            ui = (MsgObject) tag;
        }
        return ui;
    }

    private class UIHandler extends Handler
    {

        public UIHandler(Looper lp)
        {
            super(lp);
        }

        /**
         * Uses the Looper of the thread that creates the callback.
         */
        public UIHandler()
        {

        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_DOWNLOAD_START:
                    onDownloadStartUI(((MsgObject) msg.obj).downloadInfo);
                    break;

                case MSG_DOWNLOAD_PUBLIC_PROGRESS:
                    onPublicProgressUI(((MsgObject) msg.obj).downloadInfo, ((MsgObject) msg.obj).progress);
                    break;

                case MSG_DOWNLOAD_COMPLETE:
                    onDownloadCompleteUI(((MsgObject) msg.obj).downloadInfo);
                    break;

                case MSG_LIST_DOWNLOAD_COMPLETE:
                    onListDownloadCompleteUI();
                    break;

                case MSG_LIST_PUBLIC_PROGRESS:
                    onListPublicProgressUI(msg.arg1);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    onDownloadErrorUI(((MsgObject) msg.obj).downloadInfo, ((MsgObject) msg.obj).text);
                    break;

                case MSG_DOWNLOADED_SIZE:
                    onDownloadedSizeUI(((MsgObject) msg.obj).downloadInfo, ((MsgObject) msg.obj).text);
                    break;

                case MSG_DOWNLOADED_TOTAL_SIZE:
                    onTotalSizeUI(((MsgObject) msg.obj).downloadInfo, ((MsgObject) msg.obj).text);
                    break;
            }
        }

    }

    /**
     * Per-download payload shared by every message for that download; fields are written on the
     * reporting thread and read on the Handler thread.
     */
    private static class MsgObject
    {
        private XPDownloadInfo downloadInfo;

        private int progress;

        private String text;
    }
}
