/*
 * Plain mutable holder with no logic of its own: each getter returns exactly the value its setter
 * last stored, and nothing is checked, trimmed or copied. Every field but fileSize starts out
 * null. Readers of fileSize must treat -1 as unknown before comparing it with a byte count, and
 * whoever reads tag must cast it back to the type they stored.
 */
package com.huawei.ichannel.common.resource;

/**
 * One file to download: where it comes from, the folder and name it is saved under, its expected
 * size, its resource type, and a tag the download callbacks may keep their own state in.
 */
public class XPDownloadInfo {
    /** 下载地址 */
    private String fileUrl;

    /** 本地保存目录 */
    private String fileLocalDir;

    /** 本地文件名 */
    private String fileName;

    /** 文件大小，未知时为 -1 */
    private long fileSize = -1;

    /** 资源类型 */
    private String resType;

    /** 回调自用的附加对象 */
    private Object tag;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileLocalDir() {
        return fileLocalDir;
    }

    public void setFileLocalDir(String fileLocalDir) {
        this.fileLocalDir = fileLocalDir;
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

    /**
     * Any long is accepted, and -1 is only the starting value, so a caller may set it back to
     * unknown.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
