package com.huawei.echannel.network.service;

import android.widget.ImageView;

import com.huawei.mjet.request.edm.upload.IUploadListener;

/**
 * 用户服务: 外部(uniportal)账号用 UserService, 内部账号用 InternalUserService
 */
public interface IUserService
{
    /** 登陆用户的个人信息, 结果 10003 */
    public void queryIndividualInfo();

    /** 员工信息, 结果 10020 */
    public void queryPersonInfo(String empNo);

    /** 显示员工头像 */
    public void queryPictureInfo(String empNo, ImageView imageView);

    /** 保存上传后的头像文档编号, 结果 10023 */
    public void submitDocId(String docId);

    /** 上传头像 */
    public void uploadPhoto(String imageData, String filePath, IUploadListener uploadListener);
}
