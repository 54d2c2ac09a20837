/*
 * Stand-in for the mjet framework's DownloadVO: what EDMDownloadManager needs to fetch one
 * document (id, version, thumbnail flag, save path).
 */
package com.huawei.mjet.request.edm.download.breakpoints.model;

public class DownloadVO {

    private String docId = "";
    private String savePath = "";
    private String thumb = "";
    private String version = "";

    public DownloadVO() {
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** No own token URL: "" makes MPRequestUserToken use the one set on it. */
    public String getTokenUrl() {
        return "";
    }
}
