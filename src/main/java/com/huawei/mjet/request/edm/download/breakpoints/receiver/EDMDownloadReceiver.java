/*
 * Receives one byte range of a breakpoint download from an EDM server, layering EDM-specific
 * headers over the generic breakpoint receiver. A response is an error unless its EDM-Content-Type
 * header is "stream". For a good response, the server's CRC32 header is stored as the load's check
 * key if none is set yet, and the body is written into the save file between this chunk's start
 * and end positions. File names without a dot go through EDM AES decryption. The range comes from
 * EDM-Content-Range when that header is present, otherwise from the base class.
 */
package com.huawei.mjet.request.edm.download.breakpoints.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.request.download.breakpoints.receiver.BPDownloaderReceiver;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.edm.utils.MPEdmEncodeTool;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class EDMDownloadReceiver extends BPDownloaderReceiver {
    private final String LOG_TAG = getClass().getSimpleName();
    
    /**
     * 构造函数
     * @param context context
     */
    public EDMDownloadReceiver(Context context, DownloadInfo info, LoadInfo loadInfo, IDownloadReceiveListener mReceiveListener,IHttpErrorHandler httpErrorHandler ) {
        super(context, info, loadInfo, mReceiveListener,httpErrorHandler);    
    }

    @Override
    protected boolean isHasError(MPHttpMethod httpMethod) {
        // Only the exact, case-sensitive value "stream" counts as a good response; every other
        // value makes the base receiver treat the reply as an error.
        return !getHeaderField("EDM-Content-Type", httpMethod.getHeaderFields()).equals("stream");
    }
    
    

    @Override
	protected MPHttpResult dealDownloadResult(MPHttpMethod httpMethod,
			MPHttpResult result) {
    	InputStream inputStream = null;
        try {  
            Map<String, List<String>> headers = httpMethod.getHeaderFields();
            // The key is filled only while empty, so a key already present is kept and only a
            // response that finds it empty supplies it. EDMBkDownloadRunnable.onSuccess later
            // compares this key with a checksum of the saved file.
            if(TextUtils.isEmpty(loadInfo.getCheckKey())) {
                String crc32 = getHeaderField("EDM-Content-CRC32", headers);
                loadInfo.setCheckKey(crc32);
                LogTools.p(LOG_TAG, "[Method:receiveDownloadResult]  The crc32 from server is:"+ crc32);  
            }
            
            inputStream = httpMethod.getInputStream();
            // Writes the body into the save path inside this chunk's window, from info's start
            // position to its end position.
            writeToLocalFile(inputStream, loadInfo.getSavePath(), info.getStartPos(), info.getEndPos());
            
        }catch (IOException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
            failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum.getErrorMsg(
                    context, MPErrorMsgEnum.IOEXCEPTION));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogTools.e(LOG_TAG, e.getMessage(), e);
                    failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum.getErrorMsg(
                            context, MPErrorMsgEnum.IOEXCEPTION));
                }
            }
        }

        return result;
	}

    @Override
    protected String getFileName(Map<String, List<String>> headerFields){
        String fileName = super.getFileName(headerFields);
       
        // A name with no dot is treated as encrypted and decrypted; a name such as "report.pdf" is
        // returned as the base class produced it, and null stays null.
        if(fileName != null && fileName.indexOf(".") == -1) {
        	fileName = MPEdmEncodeTool.getEdmAESDecryptStr(fileName);
            LogTools.d(LOG_TAG, "[Method:getFileName]  fileName:" + fileName);
        }
       
        return fileName;
    }
    
    @Override
    protected String getContentRange(Map<String, List<String>> headFields) {
        String range = null;
        // EDM-Content-Range takes precedence over the base class's range lookup. A null map or a
        // missing header falls through to super.
        if (headFields != null && headFields.containsKey("EDM-Content-Range")) {
            range = getHeaderField("EDM-Content-Range", headFields);
            LogTools.p(LOG_TAG, "[Method:getContentRange] EDM-Content-Range:" + range);
        } else {
            range = super.getContentRange(headFields);
        }
        return range;
    }
}
