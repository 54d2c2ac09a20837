/*
 * Applies EDM header rules to the file-size probe response that FileSizeReceiver handles. The
 * reply is an error unless EDM-Content-Type is "stream". A file name without a dot is
 * AES-decrypted. The content range is read from EDM-Content-Range when that header exists.
 */
package com.huawei.mjet.request.edm.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.edm.utils.MPEdmEncodeTool;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.utility.LogTools;

import java.util.List;
import java.util.Map;

public class EDMFileSizeReceiver extends FileSizeReceiver {
    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * 构造函数
     * @param context context
     */
    public EDMFileSizeReceiver(Context context, LoadInfo loadInfo,IHttpErrorHandler httpErrorHandler, FileSizeGetListener listener) {
        super(context, loadInfo,httpErrorHandler, listener);
    }

    @Override
    protected boolean isHasError(MPHttpMethod httpMethod) {
        // The match is exact and case-sensitive, so any value other than "stream" marks the probe
        // as failed.
        return !getHeaderField("EDM-Content-Type", httpMethod.getHeaderFields()).equals("stream");
    }

    @Override
    protected String getFileName(Map<String, List<String>> headerFields) {
        String fileName = super.getFileName(headerFields);

        // A dotless name such as an opaque token is decrypted, while "report.pdf" passes through
        // unchanged; null is returned as is.
        if(fileName != null && fileName.indexOf(".") == -1) {
        	fileName = MPEdmEncodeTool.getEdmAESDecryptStr(fileName);
            LogTools.d(LOG_TAG, "[Method:getFileName]  fileName:" + fileName);
        }
        
        return fileName;
    }

    @Override
    protected String getContentRange(Map<String, List<String>> headFields) {
        String range = null;
        // Unlike the download receiver, this one does not log the range. A null map or an absent
        // EDM header defers to FileSizeReceiver's own lookup.
        if (headFields != null && headFields.containsKey("EDM-Content-Range")) {
            range = getHeaderField("EDM-Content-Range", headFields);
        } else {
            range = super.getContentRange(headFields);
        }
        return range;
    }

}
