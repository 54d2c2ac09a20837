/*
 * Stand-in for the mjet framework's FileSizeReceiver: reads the total size (from Content-Range,
 * else Content-Length) and file name of a one-byte ranged response and hands them to its
 * FileSizeGetListener.
 */
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.io.IOException;
import java.io.InputStream;

public class FileSizeReceiver extends AbsDownloadReceiver {

    /** Told the size and name of the file, or why they could not be had. */
    public interface FileSizeGetListener {
        void onGetFileSize(long fileSize, String fileName);

        void onGetFileSizeFailed(int errorCode, String errorMsg);
    }

    protected LoadInfo loadInfo;
    private final FileSizeGetListener listener;

    public FileSizeReceiver(Context context, LoadInfo loadInfo, IHttpErrorHandler httpErrorHandler,
            FileSizeGetListener listener) {
        super(context, httpErrorHandler);
        this.loadInfo = loadInfo;
        this.listener = listener;
    }

    @Override
    public MPHttpResult receive(MPHttpMethod httpMethod) throws IOException {
        MPHttpResult result = new MPHttpResult();
        result.setResponseCode(httpMethod.getResponseCode());
        result.setHeaders(httpMethod.getHeaderFields());
        InputStream in = httpMethod.getInputStream();
        try {
            result.setResult(readText(in));
        } finally {
            in.close();
        }
        if (isHasError(httpMethod)) {
            int code = result.getResponseCode();
            failed(code == 200 || code == 206 ? MPErrorMsgEnum.SERVER_EXCEPTION.code : code,
                    result.getResult());
            return result;
        }
        long size = totalOfContentRange(getContentRange(result.getHeaders()));
        if (size < 0) {
            String length = getHeaderField("Content-Length", result.getHeaders());
            try {
                size = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                size = -1;
            }
        }
        if (size < 0) {
            failed(MPErrorMsgEnum.SERVER_EXCEPTION.code,
                    MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.SERVER_EXCEPTION));
        } else if (listener != null) {
            listener.onGetFileSize(size, getFileName(result.getHeaders()));
        }
        return result;
    }

    @Override
    public void onRequestFailed(MPHttpResult failure) {
        failed(failure.getResponseCode(), failure.getResult());
    }

    private void failed(int code, String msg) {
        if (listener != null) {
            listener.onGetFileSizeFailed(code, msg);
        }
    }
}
