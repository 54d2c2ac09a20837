/*
 * Stand-in for the mjet framework's DocVO: one document of an EDM upload and its state.
 */
package com.huawei.mjet.request.edm.upload.model;

public class DocVO {

    private String docId = "";
    private String docName = "";
    private String serverName = "";
    private String tokenUrl = "";
    private String serviceURL = "";
    private String errorMsg = "";
    private int errorCode;
    private long haveReadPoint;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Bytes already sent. */
    public long getHaveReadPoint() {
        return haveReadPoint;
    }
}
