/*
 * Stand-in for the mjet framework's IUploadListener: outcome and progress of an EDM upload.
 */
package com.huawei.mjet.request.edm.upload;

import com.huawei.mjet.request.edm.upload.model.DocVO;

public interface IUploadListener {

    void uploadSucceed(DocVO docVO);

    void uploadProgress(DocVO docVO);

    void uploadFailure(DocVO docVO);
}
