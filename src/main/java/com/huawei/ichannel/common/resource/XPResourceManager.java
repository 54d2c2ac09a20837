/*
 * Declares the download operations that XPResourceManagerImpl provides: a single-thread download
 * of one named file, reported only through its callback, and two downloads for a consulting entry,
 * its intro image and its content file, which return a status code.
 */
package com.huawei.ichannel.common.resource;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ichannel.common.download.XPDownloadCallback;
import com.huawei.ichannel.common.download.XPFastDowloadCallback;

public interface XPResourceManager {
	public void downloadSingleThread(String downloadUrl, String saveDir,
			String fileName, XPDownloadCallback downloadCallback);

	/**
	 * 下载简介图片
	 * @param info
	 * @param callback
	 * @return
	 */
	public int dowloadMobileNECVIntroImg(ConsultingListEntity.ConsultingEntity info,
			XPFastDowloadCallback callback);

	/**
	 * 下载摘要内容相关文件
	 * 
	 * 
	 * @param info
	 * @param callback
	 * @param flag
	 * @return
	 */
	public int dowloadMobileNECVFile(ConsultingListEntity.ConsultingEntity info,
			XPDownloadCallback callback, String flag);
}
