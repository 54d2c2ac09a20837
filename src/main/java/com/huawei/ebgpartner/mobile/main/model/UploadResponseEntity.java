/*
 * Holds the reply to a batch image upload: status, msg and one ImgInfo per file, pairing the name
 * that was sent with its stored address, so a caller can match its files to addresses by
 * fileOldName.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片批量上传结果（Gson 解析）
 * <p>
 * {"status":"0","msg":"","imgInfos":[{"fileOldName":"a.jpg","fileUrl":"http://..."}]}
 */
public class UploadResponseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String msg;
    /**
     * Null when the reply has no imgInfos key, for example on a failed status.
     */
    public List<ImgInfo> imgInfos;

    public static class ImgInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /** The name of the file as it was sent. */
        public String fileOldName;
        /** Where the server keeps the file. */
        public String fileUrl;
    }
}
