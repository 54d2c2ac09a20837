/*
 * Adapts XPFastDowloadCallback to a chosen Looper thread: each callback posts a Message to a
 * UIHandler, which calls the matching UI method on that thread. Those UI methods are empty and
 * meant to be overridden. With the no-argument constructor no handler exists, so every callback
 * does nothing.
 */
package com.huawei.ichannel.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class XPFastSimpleDownloadCallback implements XPFastDowloadCallback
{

    /**
     * Message codes; each maps to one case in UIHandler.handleMessage.
     */
    private static final int MSG_DOWNLOAD_PUBLIC_PROGRESS = 0;

    private static final int MSG_DOWNLOAD_COMPLETE = 1;

    private static final int MSG_DOWNLOAD_ERROR = 2;

    /**
     * Null when built with the no-argument constructor; every callback checks it before posting.
     */
    private UIHandler mHandler;

    public XPFastSimpleDownloadCallback()
    {

    }

    public XPFastSimpleDownloadCallback(Looper lp)
    {
        mHandler = new UIHandler(lp);
    }

    @Override
    public void onPublicProgress(int progress)
    {
        if (mHandler != null)
        {
            // Only the latest progress stays queued: an undelivered progress message is dropped
            // before the new one is posted, so the UI can skip values under load.
            if (mHandler.hasMessages(MSG_DOWNLOAD_PUBLIC_PROGRESS))
            {
                mHandler.removeMessages(MSG_DOWNLOAD_PUBLIC_PROGRESS);
            }

            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_PUBLIC_PROGRESS);
            msg.arg1 = progress;
            msg.sendToTarget();
        }
    }

    /**
     * 在UI线程运行，默认不实现，如需使用UI线程，在构造函数中传入Looper
     * 
     * @param progress
     */
    public void onPublicProgressUI(int progress)
    {

    }

    @Override
    public void onDownloadComplete()
    {
        // Completion and error messages always queue, unlike progress.
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
        }
    }

    /**
     * 在UI线程运行，默认不实现，如需使用UI线程，在构造函数中传入Looper
     */
    public void onDownloadCompleteUI()
    {

    }

    @Override
    public void onDownloadError(String errorMsg)
    {
        if (mHandler != null)
        {
            // The text travels in obj and is cast back to String in handleMessage.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_ERROR);
            msg.obj = errorMsg;
            msg.sendToTarget();
        }
    }

    /**
     * 在UI线程运行，默认不实现，如需使用UI线程，在构造函数中传入Looper
     */
    public void onDownloadErrorUI(String errorMsg)
    {

    }

    private class UIHandler extends Handler
    {
        public UIHandler(Looper lp)
        {
            super(lp);
        }

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case MSG_DOWNLOAD_PUBLIC_PROGRESS:
                    onPublicProgressUI(msg.arg1);
                    break;

                case MSG_DOWNLOAD_COMPLETE:
                    onDownloadCompleteUI();
                    break;

                case MSG_DOWNLOAD_ERROR:
                    onDownloadErrorUI((String) msg.obj);
                    break;
            }
        }
    }
}
