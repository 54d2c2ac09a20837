/*
 * Stand-in for the mjet framework's LoadInfo: one download known to MPDownloadManager (request,
 * save path, file size, bytes done, server check key, paused flag).
 */
package com.huawei.mjet.request.download.model;

public class LoadInfo {

    private String urlstring;
    private String params;
    private String requestType;
    private String savePath;
    private String type;
    private String checkKey = "";
    private String fileName;
    private long fileSize = -1;
    private long completeSize;
    private volatile boolean paused;

    public LoadInfo(String urlstring, String params, String requestType, String savePath, String type) {
        this.urlstring = urlstring;
        this.params = params;
        this.requestType = requestType;
        this.savePath = savePath;
        this.type = type;
    }

    public String getUrlstring() {
        return urlstring;
    }

    public String getParams() {
        return params;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getType() {
        return type;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public synchronized long getCompleteSize() {
        return completeSize;
    }

    public synchronized void addCompleteSize(long bytes) {
        completeSize += bytes;
    }

    public synchronized void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
