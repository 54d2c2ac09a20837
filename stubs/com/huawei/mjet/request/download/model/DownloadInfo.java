/*
 * Stand-in for the mjet framework's DownloadInfo: one byte range [startPos, endPos] of a
 * download, and the error code of its last failure.
 */
package com.huawei.mjet.request.download.model;

public class DownloadInfo {

    private final long startPos;
    private final long endPos;
    private int errorCode;

    public DownloadInfo(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
