/*
 * A reusable worker thread that downloads one file at a time over HTTP and can resume partial
 * files. The owner calls setFileInfo, then setRunningFlag(true) to wake the thread; run downloads,
 * reports through the handler, removes the URL from the XPThreadPool list and parks again.
 * Resuming sends a Range header based on the existing local file size and seeks to that offset, or
 * truncates the file when the server answers 200. setCanDownload(false) stops the read loop at the
 * next chunk, because that volatile flag is read without the lock that run holds.
 */
package com.huawei.ichannel.common.download;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class XPDownloadFileThread extends Thread {

    private static final int PERCENTAGE = 100;
    /**
     * Size of each read chunk and the unit for the progress step.
     */
    private static final int SIZE = 1024; // 1024Byte

    private XPDownloadCallbackHandler mHandler;

    private String mNetUrl = "";
    private String mDestDir = "";
    private String mDestFileName;
    private boolean runningFlag = false;
    /**
     * Volatile because a cancel from another thread sets it without taking the monitor, which run
     * holds for the whole download.
     */
    private volatile boolean isCanDownload = true;
    /**
     * Stays -1 until setFileInfo; downloadFile rejects any size of 0 or below.
     */
    private long mFileSize = -1;

    public XPDownloadFileThread() {
        this.runningFlag = false;
    }

    /**
     * Synchronized, so while a download is in progress this call blocks until run parks in wait()
     * and releases the monitor.
     */
    synchronized void setFileInfo(XPDownloadCallbackHandler handler) {
        mHandler = handler;
        mNetUrl = handler.getFileUrl();
        mDestDir = handler.getDestFileDir();
        mDestFileName = handler.getDestFileName();
        mFileSize = handler.getFileSize();
    }

    String getFileUrl() {
        return mNetUrl;
    }

    @Override
    public synchronized void run() {
        try {

            while (true) {
                if (!runningFlag) {
                    // The continue rechecks the flag after waking, so a spurious wakeup just waits
                    // again.
                    wait();
                    continue;
                }
                // If any of the three values is empty, no callback fires; the URL is still removed
                // and the flag reset, so the thread simply returns to idle.
                if (!TextUtils.isEmpty(mNetUrl) && !TextUtils.isEmpty(mDestDir) && !TextUtils.isEmpty(mDestFileName)) {
                    mHandler.handleDownloadStart();
                    try {
                        downloadFile();
                    } catch (RuntimeException e) {
                        handleErrorMsg(e);
                    }
                    // Reset after each job so that cancelling this job does not stop the next one.
                    setCanDownload(true);
                }
                XPThreadPool pool = XPThreadPool.getMayNullInstance();
                if (null != pool) {
                    pool.removeDownloadUrlFromList(mNetUrl);
                }
                // Cleared last so the next loop iteration waits for new work.
                setRunningFlag(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not synchronized, so it answers even while a download holds the monitor.
     */
    boolean isRunning() {
        return runningFlag;
    }

    /**
     * Set a flag to indicate its status.
     * 
     * @param runningFlag
     *            The running flag.
     */
    synchronized void setRunningFlag(boolean runningFlag) {
        this.runningFlag = runningFlag;
        if (runningFlag) {
            // notify wakes the thread parked in wait(); passing false only lets the current loop
            // finish and park.
            notify();
        }
    }

    void setCanDownload(boolean canDownload) {
        isCanDownload = canDownload;
    }

    boolean isCanDownload() {
        return isCanDownload;
    }

    /**
     * Downloads a file, can handle with breakpoint C resume file transfer
     * 
     * @return if download failed then return -1 else return 0
     */
    private synchronized int downloadFile() {
        long nPos = 0; // breakPoint
        RandomAccessFile oSavedFile = null;
        InputStream input = null;
        long downloadedSize = 0;
        try {
            if (!XPFilePathUtils.isSdcardEnoughSpace(mFileSize)) {
                mHandler.handleDownloadError("SDCard is not mounted or have no enough space.");
                return -1;
            }
            // The size must be known and positive, because it drives both the completeness check
            // and the progress step.
            if (mFileSize <= 0) {
                mHandler.handleDownloadError("Error download file size : " + mFileSize);
                return -1;
            }

            long nRead = 0;

            mHandler.handleTotalSize(String.valueOf(mFileSize));

            createFile(mDestDir);

            // No separator is inserted, so mDestDir must end with one, e.g. "dir/" + "a.pdf".
            File destFile = new File(mDestDir + mDestFileName);
            String requestRange = null;
            if (destFile.exists()) {
                nPos = destFile.length();
                // For example, a 3000-byte partial file produces "bytes=3000-"; no file produces
                // "bytes=0-".
                requestRange = "bytes=" + String.valueOf(nPos) + "-";
            } else {
                requestRange = "bytes=" + "0-";
            }
            // A local file that is already full length skips the request; checkDownloadFile
            // reports completion when the length is equal, or an error and deletes the file when
            // it is longer.
            if (nPos >= mFileSize) {
                return checkDownloadFile(mDestDir + mDestFileName, mFileSize);
            }
            HttpResponse response = null;

            HttpGet httpget = new HttpGet(mNetUrl);
            httpget.setHeader("User-Agent", "ITUNES U9510E ANDROID");
            httpget.addHeader("Accept-Ranges", "bytes");
            httpget.addHeader("RANGE", requestRange);

            HttpClient httpclient = new DefaultHttpClient();

            response = httpclient.execute(httpget);
            input = response.getEntity().getContent();
            oSavedFile = new RandomAccessFile(mDestDir + mDestFileName, "rw");
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The server sent the whole file, so it replaces the local bytes.
                nPos = 0;
                oSavedFile.setLength(0);
            }
            // For a partial response the new bytes are written after the existing ones at offset
            // nPos.
            oSavedFile.seek(nPos);

            byte[] b = new byte[SIZE];
            downloadedSize = nPos;
            long percentCon = 0;

            mHandler.handlePublicProgress(0);
            mHandler.handleDownloadedSize("0");

            // Ends at end of stream or when a cancel clears isCanDownload; the flag is checked
            // after each read.
            while ((nRead = input.read(b, 0, SIZE)) > 0 && isCanDownload) {
                oSavedFile.write(b, 0, (int) nRead);
                downloadedSize += nRead;
                percentCon += nRead;
                // The step is fileSize/100 rounded down to whole KiB, and progress is reported
                // when the counter lands between step and step + 1024. For 1,048,576 bytes:
                // 1,048,576/100 = 10,485, /1024 = 10, so the step is 10,240 and a report comes
                // every 10 full chunks. Below 102,400 bytes the step is 0, so every chunk of 1024
                // bytes or less reports.
                if (percentCon >= ((mFileSize / PERCENTAGE / SIZE) * SIZE) && percentCon <= ((mFileSize / PERCENTAGE / SIZE) + 1) * SIZE) {
                    countProgressInfo(mFileSize, downloadedSize);
                    percentCon = 0;
                }
            }

            httpclient.getConnectionManager().shutdown();

            // The final 100% and full size are reported only when the loop was not cancelled.
            if (isCanDownload) {
                mHandler.handlePublicProgress(PERCENTAGE);
                mHandler.handleDownloadedSize(String.valueOf(mFileSize));
            }
            // A cancelled download leaves a short file, which this check reports as an error and
            // deletes.
            return checkDownloadFile(mDestDir + mDestFileName, mFileSize);
        } catch (IOException e) {
            // An IOException becomes an error callback and -1; the finally block closes the file
            // and stream in every case.
            return handleErrorMsg(e);
        } finally {
            XPFilePathUtils.closeRandomAccessFile(oSavedFile);
            XPFilePathUtils.closeInputStream(input);
        }
    }

    /**
     * Download file completely
     * 
     * @param filePath
     * @return if file is downloaded completely then return 0 else retun -1
     */
    public synchronized int checkDownloadFile(String filePath, long regularFileSize) {
        int nRes = 0;
        File file = new File(filePath);
        if (file != null && file.length() == regularFileSize) {
            // When cancelled, the completion callback is suppressed, but 0 is still returned.
            if (isCanDownload) {
                mHandler.handleDownloadComplete();
            }
            nRes = 0;
        } else {
            mHandler.handleDownloadError("下载失败");
            // Deleting the mismatched file makes the next attempt start from byte 0 instead of
            // resuming.
            file.delete();
            nRes = -1;
        }
        return nRes;
    }

    /**
     * Failures are swallowed here; if the directory is missing, opening the RandomAccessFile later
     * throws an IOException, which is reported as a download error.
     */
    private synchronized static void createFile(String destFile) {
        try {
            File mkDir = new File(destFile);
            if (!mkDir.exists()) {
                mkDir.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    private int getPercentNum(long downloadedSize, long totalSize) {
        // The result is truncated, e.g. 512,000 of 1,048,576 is 48.8, which becomes 48.
        double pNum = (double) downloadedSize / (double) totalSize * PERCENTAGE;
        return (int) pNum;
    }

    /**
     * error message to be handle
     * 
     * @param exception
     * @return
     */
    private synchronized int handleErrorMsg(Exception exception) {
        mHandler.handleDownloadError(exception.getMessage());
        return -1;
    }

    /**
     * Count progress data
     * 
     * @param fileSize
     * @param downloadedSize
     */
    private synchronized long countProgressInfo(long fileSize, long downloadedSize) {
        // Reports the truncated percentage and the byte count including any resumed offset.
        int p = getPercentNum(downloadedSize, fileSize);
        mHandler.handlePublicProgress(p);
        mHandler.handleDownloadedSize(String.valueOf(downloadedSize));
        return System.currentTimeMillis();
    }

}
