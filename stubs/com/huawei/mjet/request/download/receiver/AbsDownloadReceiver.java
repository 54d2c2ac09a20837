/*
 * Stand-in for the mjet framework's AbsDownloadReceiver: base of the download receivers, with the
 * response-header helpers they share.
 */
package com.huawei.mjet.request.download.receiver;

import android.content.Context;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;

import java.util.List;
import java.util.Map;

public abstract class AbsDownloadReceiver extends MPHttpReceiver {

    protected IHttpErrorHandler httpErrorHandler;

    public AbsDownloadReceiver(Context context, IHttpErrorHandler httpErrorHandler) {
        super(context);
        this.httpErrorHandler = httpErrorHandler;
    }

    /** A response other than 200 or 206 is an error. */
    protected boolean isHasError(MPHttpMethod httpMethod) {
        int code = httpMethod.getResponseCode();
        return code != 200 && code != 206;
    }

    /** The filename of the Content-Disposition header, or null. */
    protected String getFileName(Map<String, List<String>> headerFields) {
        String disposition = getHeaderField("Content-Disposition", headerFields);
        int at = disposition.toLowerCase().indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }

    /** The Content-Range header, e.g. "bytes 0-0/1024"; "" when missing. */
    protected String getContentRange(Map<String, List<String>> headFields) {
        return getHeaderField("Content-Range", headFields);
    }

    /** First value of the header (name matched ignoring case); "" when missing. */
    protected String getHeaderField(String name, Map<String, List<String>> headerFields) {
        if (headerFields != null && name != null) {
            for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey()) && e.getValue() != null
                        && !e.getValue().isEmpty() && e.getValue().get(0) != null) {
                    return e.getValue().get(0);
                }
            }
        }
        return "";
    }

    /** The total size of a Content-Range value ("bytes 0-0/1024" gives 1024), or -1. */
    protected static long totalOfContentRange(String range) {
        if (range == null) {
            return -1;
        }
        int slash = range.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(range.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
