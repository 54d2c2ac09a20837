/*
 * Runs one download on its own thread and reports each stage through the handler it was given:
 * start, total size, progress, downloaded size, then completion or an error message. The handler
 * supplies the URL, target directory and file name. run() downloads only when all three are
 * non-empty and only if setRunningFlag(true) was called before the thread started, since the flag
 * is false after construction. downloadFile() asks the server for the length, resumes from the
 * size of any local file with a Range request, and writes through a RandomAccessFile; afterwards
 * the URL is removed from XPThreadPool's list.
 */
package com.huawei.ichannel.common.download;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class XPDownloadSingleThread extends Thread
{
    /**
     * Source of the URL and destination, and the target of every start, progress, size, error and
     * completion report.
     */
    private XPDownloadCallbackHandler mHandler;

    /**
     * Empty until setFileInfo copies values from the handler; run() skips the download while this,
     * the directory or the file name is empty.
     */
    private String mNetUrl = "";

    /**
     * Joined to mDestFileName by plain string concatenation, so it has to end with a path
     * separator.
     */
    private String mDestDir = "";

    private String mDestFileName;

    /**
     * Bytes per read, and also the unit to which the progress step is rounded down.
     */
    private static final int SIZE = 1024;

    private static final int PERCENTAGE = 100;

    /**
     * Read without the lock by isRunning(); run() clears it after one pass.
     */
    private boolean runningFlag = false;

    public XPDownloadSingleThread(XPDownloadCallbackHandler handler)
    {
        // A thread started without setRunningFlag(true) leaves run() at once without downloading
        // anything.
        this.runningFlag = false;
        setFileInfo(handler);
    }

    /**
     * Synchronized on this object, so a call made while run() is downloading waits until the
     * download has finished.
     */
    synchronized void setFileInfo(XPDownloadCallbackHandler handler)
    {
        this.mHandler = handler;
        mNetUrl = handler.getFileUrl();
        mDestDir = handler.getDestFileDir();
        mDestFileName = handler.getDestFileName();
    }

    String getFileUrl()
    {
        return mNetUrl;
    }

    /**
     * Holds this object's lock for the whole download, so setRunningFlag and setFileInfo from
     * other threads block until it returns; the loop body therefore runs once, because it clears
     * the flag itself and nobody else can set it meanwhile.
     */
    @Override
    public synchronized void run()
    {
        try
        {
            while (this.runningFlag)
            {
                if ((!TextUtils.isEmpty(mNetUrl)) && (!TextUtils.isEmpty(mDestDir))
                        && (!TextUtils.isEmpty(mDestFileName)))
                {
                    mHandler.handleDownloadStart();
                    downloadFile();
                }
                // The URL leaves the pool's list after every pass, whether the download ran,
                // failed or succeeded; getMayNullInstance can return null, hence the check.
                XPThreadPool mayNullInstance = XPThreadPool.getMayNullInstance();
                if (mayNullInstance != null)
                    mayNullInstance.removeDownloadUrlFromList(mNetUrl);
                setRunningFlag(false);
            }
        }
        catch (Exception e)
        {
            // Exceptions that reach here are only printed; the handler is not told about them.
            e.printStackTrace();
        }
    }

    /**
     * Whether the download thread is running
     * 
     * @return true/false
     */
    boolean isRunning()
    {
        // Not synchronized, so it can be polled while run() holds the lock.
        return runningFlag;
    }

    /**
     * Set the running thread is running state or not running state
     * 
     * @param flag true / false
     */
    synchronized void setRunningFlag(boolean flag)
    {
        this.runningFlag = flag;
    }

    /**
     * Download the file
     * 
     * @return -1 :Failed, 0 :Success
     */
    private synchronized int downloadFile()
    {
        InputStream input = null;
        RandomAccessFile oSavedFile = null;
        long nPos = 0;
        HttpClient httpclient = new DefaultHttpClient();

        try
        {
            long oFileLength = 0;
            String requestRange = "";

            // Query the remote file size
            URL url = new URL(mNetUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("User-Agent", "ITUNES U9510E ANDROID");
            // getContentLength gives -1 when the server sends no length, which the size check
            // below turns into an error.
            oFileLength = conn.getContentLength();
            conn.disconnect();

            // The space check runs first, so it also receives lengths of -1 or 0.
            if (!XPFilePathUtils.isSdcardEnoughSpace(oFileLength))
            {
                mHandler.handleDownloadError("SDCard is not mounted or have no enough space.");
                return -1;
            }

            if (oFileLength <= 0)
            {
                mHandler.handleDownloadError("Error download file size : " + oFileLength);
                return -1;
            }

            mHandler.handleTotalSize(String.valueOf(oFileLength));

            createFile(mDestDir);

            // Resume from the length of an existing local file
            File destFile = new File(mDestDir + mDestFileName);
            // Example: a 3000-byte local file gives nPos 3000 and the header bytes=3000-.
            if (destFile.exists())
            {
                nPos = destFile.length();
                requestRange = "bytes=" + String.valueOf(nPos) + "-";
            }
            else
            {
                requestRange = "bytes=0-";
            }

            // Download only if the local file is not yet complete
            if (nPos < oFileLength)
            {
                HttpGet httpget = new HttpGet(mNetUrl);

                httpget.setHeader("User-Agent", "ITUNES U9510E ANDROID");
                httpget.addHeader("Accept-Ranges", "bytes");
                httpget.addHeader("RANGE", requestRange);

                // Get the file stream from the network
                HttpResponse response = httpclient.execute(httpget);
                int status = response.getStatusLine().getStatusCode();
                // 206 means the range was honoured; 200 means the whole body follows from byte
                // zero.
                if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
                {
                    mHandler.handleDownloadError("Error download status : " + status);
                    return -1;
                }
                HttpEntity entity = response.getEntity();
                input = entity.getContent();

                // The synchronization process and passed the file to a specific
                // location
                oSavedFile = new RandomAccessFile(mDestDir + mDestFileName, "rw");
                if (status == HttpStatus.SC_OK)
                {
                    // The server sent the whole file, so it replaces the local bytes.
                    nPos = 0;
                    oSavedFile.setLength(0);
                }

                // On 206 this is the old end of the file, so new bytes are appended.
                oSavedFile.seek(nPos);
                byte[] b = new byte[SIZE];
                // nPercent counts bytes since the last progress report, while nPos is the absolute
                // position in the file.
                long nPercent = 0;
                int nRead = 0;

                mHandler.handlePublicProgress(0);
                mHandler.handleDownloadedSize("0");

                while (true)
                {
                    nRead = input.read(b, 0, SIZE);
                    if (nRead <= 0)
                    {
                        break;
                    }
                    oSavedFile.write(b, 0, nRead);
                    nPos += nRead;
                    nPercent += nRead;

                    // Fires about once per 1% of the file: the step is oFileLength/100 rounded
                    // down to a multiple of 1024, and since a read adds at most 1024 bytes the
                    // counter always lands in [step, step+1024]. Example: 1,000,000 bytes gives
                    // step 9216 and upper bound 10240, so full reads report every 9 reads. Files
                    // under 102,400 bytes get step 0 and report after every read.
                    if (nPercent >= oFileLength / (PERCENTAGE) / SIZE * SIZE
                            && nPercent <= (oFileLength / (PERCENTAGE) / SIZE + 1) * SIZE)
                    {
                        countProgressInfo(oFileLength, nPos);
                        nPercent = 0;
                    }
                }

                // A stream that ends early is reported as an error and completion is not
                // signalled; the partial file stays on disk for the next resume.
                if (nPos < oFileLength)
                {
                    mHandler.handleDownloadError("Download incomplete : " + nPos + "/" + oFileLength);
                    return -1;
                }

                mHandler.handlePublicProgress(PERCENTAGE);
                mHandler.handleDownloadedSize(String.valueOf(oFileLength));
            }
        }
        catch (Exception e)
        {
            return handleErrorMsg(e);
        }
        finally
        {
            // Runs on every exit, including the early error returns inside the try.
            XPFilePathUtils.closeRandomAccessFile(oSavedFile);
            XPFilePathUtils.closeInputStream(input);
            httpclient.getConnectionManager().shutdown();
        }
        // Reached only when no branch above returned -1.
        mHandler.handleDownloadComplete();

        return 0;
    }

    /**
     * Static and synchronized on the class, so directory creation is serialized across instances;
     * exceptions are swallowed and the mkdirs result is not checked, so a failure surfaces only
     * when the file is opened.
     */
    private static synchronized void createFile(String filePath)
    {
        try
        {
            // Create local file directory
            File filePathTemp = new File(filePath);
            if (!filePathTemp.exists())
            {
                filePathTemp.mkdirs();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Truncates toward zero: 9216 of 1,000,000 bytes is 0.9216% and reports 0.
     */
    private int getPercentNum(long nPos, long oFileLength)
    {
        double dPercent = (double) nPos / (double) oFileLength;
        return (int) (dPercent * PERCENTAGE);
    }

    /**
     * e.getMessage() can be null, in which case the handler receives null.
     */
    private synchronized int handleErrorMsg(Exception e)
    {
        mHandler.handleDownloadError(e.getMessage());
        return -1;
    }

    /**
     * Reports the absolute position, not the bytes since the last report, both as a percentage and
     * as a size.
     */
    private synchronized long countProgressInfo(long oFileLength, long nPos)
    {
        int progress = getPercentNum(nPos, oFileLength);
        mHandler.handlePublicProgress(progress);

        mHandler.handleDownloadedSize(String.valueOf(nPos));

        return System.currentTimeMillis();
    }
}
