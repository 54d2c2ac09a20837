/*
 * Downloads one URL into a .tmp file beside the target and renames it to the target name once the
 * stream ends, reporting only completion or an error through an optional callback. Each run
 * resumes from the temp file's current length with a Range request; a 200 reply deletes the temp
 * file so writing starts from zero, while a 206 reply appends. stopDownload() clears the
 * downloading flag, which the copy loop checks after every read, and a stopped download returns
 * without any callback. After each run the URL is removed from XPThreadPool's list.
 */
package com.huawei.ichannel.common.download;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class XPFastDownloadThread extends Thread
{
    private String mNetUrl = "";

    private String mlocalDir = "";

    private String mLocalName;

    /**
     * Path of the partial file, built from the directory, the name's prefix and .tmp; its length
     * is the resume offset.
     */
    private String mLocalTempUrl;

    private XPFastDowloadCallback mCallback;

    private static final int SIZE = 4 * 1024;

    private static final int PERCENTAGE = 100;

    private int everyNotifyPercentage = 1;

    /**
     * Set true when a download begins and false on completion, error or stopDownload().
     */
    private boolean downloading = false;

    public XPFastDownloadThread(String downloadUrl, String localUrl, XPFastDowloadCallback callback,
            boolean showProgress)
    {
        if (!TextUtils.isEmpty(mNetUrl) && !TextUtils.isEmpty(mlocalDir))
        {
            throw new RuntimeException("mNetUrl or mlocalDir should not be null");
        }
        mlocalDir = XPFilePathUtils.getFileDir(localUrl);
        mNetUrl = downloadUrl;
        mLocalName = XPFilePathUtils.getFileName(localUrl);
        // Temp and final files share mlocalDir, so the final rename stays inside one directory.
        mLocalTempUrl = mlocalDir + XPFilePathUtils.getFilesPrefix(mLocalName) + ".tmp";
        mCallback = callback;
    }

    public int getEveryNotifyPercentage()
    {
        return everyNotifyPercentage;
    }

    /**
     * 设置每隔多少百分比回调一次callback<br>
     * 
     * @note 默认为1%， 不可设置成大于100
     * @param everyNotifyPercentage
     */
    public void setEveryNotifyPercentage(int everyNotifyPercentage)
    {
        // Only an upper bound is enforced; zero or negative values are stored as given.
        if (everyNotifyPercentage > PERCENTAGE)
        {
            throw new RuntimeException("everyNotifyPercentage should smaller than PERCENTAGE");
        }
        this.everyNotifyPercentage = everyNotifyPercentage;
    }

    /**
     * 停止下载
     */
    public void stopDownload()
    {
        // Takes effect after the current read returns; that chunk is not written and the temp file
        // is kept for a later resume.
        downloading = false;
    }

    public boolean isDownloading()
    {
        return downloading;
    }

    @Override
    public synchronized void run()
    {
        downloadFileWithoutProgress();
        XPThreadPool mayNullInstance = XPThreadPool.getMayNullInstance();
        if (mayNullInstance != null)
            mayNullInstance.removeDownloadUrlFromList(mNetUrl);
    }

    private void close(RandomAccessFile oSavedFile, InputStream input, HttpClient httpClient)
    {
        XPFilePathUtils.closeRandomAccessFile(oSavedFile);
        XPFilePathUtils.closeInputStream(input);
        httpClient.getConnectionManager().shutdown();
    }

    private boolean renameTmpFile()
    {
        // Returns false when no temp file exists or renameTo fails; completion is reported
        // regardless of this result.
        File mOldFile = new File(mLocalTempUrl);
        boolean isSuccess = false;
        if (mOldFile.exists())
        {
            File mNewFile = new File(mlocalDir + mLocalName);
            isSuccess = mOldFile.renameTo(mNewFile);
        }
        return isSuccess;
    }

    /**
     * Download the file <br>
     * 
     * @return -1 :Failed, 0 :Success
     */
    private int downloadFileWithoutProgress()
    {
        InputStream input = null;
        RandomAccessFile oSavedFile = null;
        int result = 0;
        HttpClient httpClient = new DefaultHttpClient();

        try
        {
            downloading = true;
            createFile(mlocalDir);

            // Get local file length
            long oFileLength = XPFilePathUtils.getFileLength(mLocalTempUrl);
            // Example: a temp file holding 8192 bytes yields the header bytes=8192-.
            String requestRange = "bytes=" + String.valueOf(oFileLength) + "-";

            // Get http file stream from the network
            input = getFileInputStream(httpClient, mNetUrl, requestRange);
            if (input == null)
            {
                // Callback error
                result = handleErrorMsg(new Exception("Failed to get http connection!"));
                return result;
            }

            // The synchronization process and passed the file to a specific
            // location
            oSavedFile = new RandomAccessFile(mLocalTempUrl, "rw");
            // After a 200 reply the file was just recreated, so this seeks to 0.
            oSavedFile.seek(oSavedFile.length()); // currently already downloaded file
                                          // size equals seek offset

            // Start download
            byte[] b = new byte[SIZE];
            int s;
            // read() returns -1 at end of stream, which ends the loop as a normal finish.
            while ((s = input.read(b)) > 0 && downloading)
            {
                oSavedFile.write(b, 0, s);
            }

            // A stop returns -1 without calling the callback, unlike the error paths.
            if (!downloading)
            {
                close(oSavedFile, input, httpClient);
                return -1;
            }
        }
        catch (Exception e)
        {
            // Callback failure
            result = handleErrorMsg(e);
            return result;
        }
        finally
        {
            close(oSavedFile, input, httpClient);
        }

        // Rename temporary download file into specified file
        renameTmpFile();

        // Reached only after the stream ended with downloading still true.
        if (mCallback != null)
        {
            mCallback.onDownloadComplete();
        }

        downloading = false;
        return result;
    }

    /**
     * Returns null only for an empty URL; any status other than 200 or 206 throws, which the
     * caller turns into an error callback.
     */
    private InputStream getFileInputStream(HttpClient httpClient, String mNetUrl, String requestRange)
            throws ClientProtocolException, IOException
    {
        InputStream input = null;

        // Network file url cannot be empty
        if (TextUtils.isEmpty(mNetUrl))
        {
            return input;
        }

        HttpGet httpget = new HttpGet(mNetUrl);

        httpget.setHeader("User-Agent", "ITUNES U9510E ANDROID");
        httpget.addHeader("Accept-Ranges", "bytes");
        httpget.addHeader("RANGE", requestRange);
        // A 6000 ms socket timeout, set on the client before the request runs.
        httpClient.getParams().setParameter("http.socket.timeout", 6000);

        // Get the file stream from the network
        HttpResponse response = httpClient.execute(httpget);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == HttpStatus.SC_OK)
        {
            // The whole file is sent from the start, so the temp file starts over.
            new File(mLocalTempUrl).delete();
        }
        else if (statusCode != HttpStatus.SC_PARTIAL_CONTENT)
        {
            throw new IOException("Unexpected HTTP status: " + statusCode);
        }
        HttpEntity entity = response.getEntity();
        input = entity.getContent();

        return input;
    }

    /**
     * Static and synchronized on the class; exceptions are swallowed, so a failure to create the
     * directory surfaces only when the temp file is opened.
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
     * Clears the flag before notifying, so isDownloading() is already false inside
     * onDownloadError; e.getMessage() may be null.
     */
    private int handleErrorMsg(Exception e)
    {
        downloading = false;

        if (mCallback != null)
        {
            mCallback.onDownloadError(e.getMessage());
        }

        return -1;
    }

}
