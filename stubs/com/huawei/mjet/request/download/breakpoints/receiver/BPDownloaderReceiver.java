/*
 * Stand-in for the mjet framework's BPDownloaderReceiver: writes the body of a ranged download
 * response into the save file at the range's start, reporting the bytes written and failures to
 * its IDownloadReceiveListener; stops early when the download is paused.
 */
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BPDownloaderReceiver extends AbsDownloadReceiver {

    /** Told about the bytes written and about failures. */
    public interface IDownloadReceiveListener {
        void onReceiveProgress(long bytes);

        void onReceiveFailed(int errorCode, String errorMsg);
    }

    protected DownloadInfo info;
    protected LoadInfo loadInfo;
    private final IDownloadReceiveListener receiveListener;

    public BPDownloaderReceiver(Context context, DownloadInfo info, LoadInfo loadInfo,
            IDownloadReceiveListener receiveListener, IHttpErrorHandler httpErrorHandler) {
        super(context, httpErrorHandler);
        this.info = info;
        this.loadInfo = loadInfo;
        this.receiveListener = receiveListener;
    }

    @Override
    public MPHttpResult receive(MPHttpMethod httpMethod) throws IOException {
        MPHttpResult result = new MPHttpResult();
        result.setResponseCode(httpMethod.getResponseCode());
        result.setHeaders(httpMethod.getHeaderFields());
        if (isHasError(httpMethod)) {
            InputStream in = httpMethod.getInputStream();
            try {
                result.setResult(readText(in));
            } finally {
                in.close();
            }
            int code = result.getResponseCode();
            failedDownload(code == 200 || code == 206 ? MPErrorMsgEnum.SERVER_EXCEPTION.code : code,
                    result.getResult());
            return result;
        }
        return dealDownloadResult(httpMethod, result);
    }

    @Override
    public void onRequestFailed(MPHttpResult failure) {
        failedDownload(failure.getResponseCode(), failure.getResult());
    }

    protected MPHttpResult dealDownloadResult(MPHttpMethod httpMethod, MPHttpResult result) {
        InputStream in = null;
        try {
            in = httpMethod.getInputStream();
            writeToLocalFile(in, loadInfo.getSavePath(), info.getStartPos(), info.getEndPos());
        } catch (IOException e) {
            failedDownload(MPErrorMsgEnum.IOEXCEPTION.code,
                    MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the bytes are already written
                }
            }
        }
        return result;
    }

    /** Writes the stream into path from byte start on, up to byte end (inclusive). */
    protected void writeToLocalFile(InputStream in, String path, long start, long end)
            throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.seek(start);
            long left = end >= start ? end - start + 1 : Long.MAX_VALUE;
            byte[] buf = new byte[8192];
            int n;
            while (left > 0 && !loadInfo.isPaused()
                    && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
                out.write(buf, 0, n);
                left -= n;
                if (receiveListener != null) {
                    receiveListener.onReceiveProgress(n);
                }
            }
        } finally {
            out.close();
        }
    }

    protected void failedDownload(int errorCode, String errorMsg) {
        info.setErrorCode(errorCode);
        if (receiveListener != null) {
            receiveListener.onReceiveFailed(errorCode, errorMsg);
        }
    }
}
