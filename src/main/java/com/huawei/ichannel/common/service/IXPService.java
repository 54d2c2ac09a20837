/*
 * Declares, for use through a service, the same three downloads as XPResourceManager: a
 * single-thread file download reported only through its callback, and two consulting-entry
 * downloads that return a status code.
 */
package com.huawei.ichannel.common.service;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ichannel.common.download.XPDownloadCallback;
import com.huawei.ichannel.common.download.XPFastDowloadCallback;

public interface IXPService {
	public void downloadSingleThread(String downloadUrl, String saveDir,
			String fileName, XPDownloadCallback downloadCallback);

	/**
	 * 下载简介图片
	 * 
	 * @param info
	 * @param callback
	 * @return
	 */
	public int dowloadMobileNECVIntroImg(ConsultingListEntity.ConsultingEntity info,
			XPFastDowloadCallback callback);

	/**
	 * 下载摘要内容相关文件
	 * 
	 * @param info
	 * @param callback
	 * @param flag
	 * @return
	 */
	public int dowloadMobileNECVFile(ConsultingListEntity.ConsultingEntity info,
			XPDownloadCallback callback, String flag);

}
