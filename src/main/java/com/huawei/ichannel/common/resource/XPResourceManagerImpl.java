/*
 * A lazily created singleton that hands file downloads to the shared download manager and
 * post-processes the results. downloadSingleThread saves under a .tmp name and renames the file on
 * completion. The two entry-based methods build the local path from the entry's directory, reject
 * names that resolve outside it with 512, and return a start code right away. For content files,
 * the completion callback unzips .zip archives in place, and for resource type "6" it parses
 * picture-news content into the entry itself.
 */
package com.huawei.ichannel.common.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ebgpartner.mobile.main.utils.XPListUtils;
import com.huawei.ebgpartner.mobile.main.utils.XPResourceType;
import com.huawei.ichannel.common.download.XPDownloadCallback;
import com.huawei.ichannel.common.download.XPDownloadCompleteCallback;
import com.huawei.ichannel.common.download.XPDownloadManager;
import com.huawei.ichannel.common.download.XPDownloadManagerImpl;
import com.huawei.ichannel.common.download.XPFastDowloadCallback;
import com.huawei.ichannel.common.file.XPFileInfoParseByPull;
import com.huawei.ichannel.common.file.XPFileManager;
import com.huawei.ichannel.common.file.XPFileManagerImpl;
import com.huawei.ichannel.common.utils.XPReturnCode;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 
 * XPResourceManager：负责资源下载相关操作
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class XPResourceManagerImpl implements XPResourceManager {

	// 不需要 volatile
	private static XPResourceManager mXPResourceManager = null;

	/**
	 * Taken once in the constructor; all three public methods delegate the actual transfer to it.
	 */
	private final XPDownloadManager mXPDownloadManager;

	/**
	 * Used only by the content-file completion callback, to unzip and read text.
	 */
	private final XPFileManager mXPFileManager;

	/**
	 * Synchronized so that concurrent first calls create only one instance; only the context of
	 * the first call is ever used.
	 */
	public static final synchronized XPResourceManager getXPResourceManager(
			Context context) {
		if (mXPResourceManager == null) {
			mXPResourceManager = new XPResourceManagerImpl(context);
		}
		return mXPResourceManager;
	}

	private XPResourceManagerImpl(Context context) {
		mXPDownloadManager = XPDownloadManagerImpl.getInstance(context);
		mXPFileManager = XPFileManagerImpl.getInstance();
	}

	/**
	 * 单线程下载单个文件，文件名须为 "name.suffix" 形式
	 */
	@Override
	public void downloadSingleThread(String downloadUrl, String saveDir,
			final String fileName, XPDownloadCallback downloadCallback) {
		XPDownloadCompleteCallback realDownloadCallback = new XPDownloadCompleteCallback(
				downloadCallback) {
			@Override
			public void handleDownloadComplete(XPDownloadInfo downloadInfo) {
				// 将下载的临时文件名称改成真实的文件名称,例：test.tmp----->test.exe
				File tempFile = new File(downloadInfo.getFileLocalDir()
						+ downloadInfo.getFileName());
				// Paths are joined by plain concatenation, so saveDir must end with a separator.
				// The rename result is not checked, and completion is reported even when the temp
				// file is missing.
				if (tempFile.exists()) {
					File realFile = new File(downloadInfo.getFileLocalDir()
							+ fileName);
					tempFile.renameTo(realFile);
				}
				onListDownloadComplete();
			}
		};
		final XPDownloadInfo downloadInfo = new XPDownloadInfo();
		if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(saveDir)
				&& !TextUtils.isEmpty(fileName)) {
			// Splits on literal dots: "test.exe" becomes ["test","exe"], is downloaded as
			// "test.tmp" and renamed back. Names such as "a.b.c" or "name" do not give two parts,
			// so they go to the error branch.
			String[] suffixs = fileName.split("\\.");
			if (suffixs != null && suffixs.length == 2) {
				downloadInfo.setFileLocalDir(saveDir);
				// 先以 .tmp 后缀下载，下载结束以后再改为原文件名
				downloadInfo.setFileName(suffixs[0] + ".tmp");
				downloadInfo.setFileUrl(downloadUrl);
				mXPDownloadManager.downloadSingleThread(downloadInfo,
						realDownloadCallback);
			} else {
				// Failures are reported only through the callback, with an empty XPDownloadInfo;
				// the method itself returns nothing.
				realDownloadCallback.onDownloadError(downloadInfo,
						"fileName should be like \"name.suffix\"");
			}
		} else {
			realDownloadCallback.onDownloadError(downloadInfo,
					"param downloadUrl, saveDir, fileName may null");
		}
	}

	@Override
	public int dowloadMobileNECVIntroImg(ConsultingListEntity.ConsultingEntity info,
			XPFastDowloadCallback callback) {
		int result;

		final String introImgUrl = info.coverurl;
		if (TextUtils.isEmpty(introImgUrl)) {
			// 无下载地址
			result = XPReturnCode.FILE_DOWNLOAD_NET_URL_ERROR;
		} else {
			String dirname = XPResourceType.getMobileNECVDirByNECVResInfo(info);
			// 本地使用封面名称保存简介图片
			String introImgLocalUrl = dirname + info.covername;
			// Canonical-path check: a cover name like "../x.png" escapes dirname and gets 512
			// without any callback call.
			if (!isPathInsideDir(dirname, introImgLocalUrl)) {
				return 512;
			}
			// 检查该简介图片是否已经被下载了
			boolean isIntroImgIsExist = XPFilePathUtils
					.isFileExist(introImgLocalUrl);
			// An existing file is not downloaded again, and the callback is not invoked.
			if (isIntroImgIsExist) {
				// 已下载
				result = XPReturnCode.FILE_DOWNLOAD_FILE_EXIST;
			} else {
				// 下载简介文件
				mXPDownloadManager.downloadFast(introImgUrl, introImgLocalUrl,
						callback, false);
				// 已开始下载
				result = XPReturnCode.FILE_DOWNLOAD_START_SUCCESS;
			}
		}
		return result;
	}

	@Override
	public int dowloadMobileNECVFile(ConsultingListEntity.ConsultingEntity info,
			XPDownloadCallback callback, String flag) {

		int result;

		final String fileUrl = info.fileurl;
		if (TextUtils.isEmpty(fileUrl)) {
			// 无下载地址
			result = XPReturnCode.FILE_DOWNLOAD_NET_URL_ERROR;
		} else {
			String dirName = XPResourceType
					.getMobileNECVDirByNECVResInfo(info);
			XPDownloadInfo downloadInfo = new XPDownloadInfo();
			downloadInfo.setFileLocalDir(dirName);
			// Removes the marker in place, so "downloadFile?fileName=a.zip" becomes "a.zip". It is
			// also written back to info.filename, which later calls will see.
			if (info.filename.contains("downloadFile?fileName=")) {
				info.filename = info.filename.replace(
						"downloadFile?fileName=", "");
				downloadInfo.setFileName(info.filename);
			} else {
				downloadInfo.setFileName(info.filename);
			}
			downloadInfo.setFileSize(info.fileSize);
			// Built before the path check so that a rejected name can be reported through the same
			// callback.
			XPDownloadCompleteCallback realDownloadCallback = buildMobileNECVFileDCCallback(
					info, callback, flag);
			// Same containment check as for the intro image, but here the error is also passed to
			// the callback before returning 512.
			if (!isPathInsideDir(dirName, dirName + downloadInfo.getFileName())) {
				realDownloadCallback.onDownloadError(downloadInfo,
						"invalid file name");
				return 512;
			}
			downloadInfo.setFileUrl(fileUrl);
			// Kept on the download info so the completion callback can recognise type "6".
			downloadInfo.setResType(String.valueOf(info.resourcetype));
			// The returned code says only that the request was handed to the download manager; the
			// outcome arrives through the callback.
			mXPDownloadManager.download(downloadInfo, realDownloadCallback);
			// 已开始下载
			result = XPReturnCode.FILE_DOWNLOAD_START_SUCCESS;
		}
		return result;
	}

	private XPDownloadCompleteCallback buildMobileNECVFileDCCallback(
			final ConsultingListEntity.ConsultingEntity info, XPDownloadCallback callback,
			final String flag) {
		return new XPDownloadCompleteCallback(
				callback) {
			@Override
			public void handleDownloadComplete(XPDownloadInfo downloadInfo) {
				// 下载的压缩文件解压到当前目录
				String targetDir = downloadInfo.getFileLocalDir();
				// 获取文件的扩展名
				String extensionName = null;
				// Extension is the text after the last dot: "a.zip" gives "zip", while "a." or a
				// name without a dot gives null, so no unzip happens.
				String fileName = downloadInfo.getFileName();
				if (fileName != null) {
					int dotPosition = fileName.lastIndexOf(".");
					if (dotPosition > -1
							&& dotPosition < (fileName.length() - 1)) {
						extensionName = fileName.substring(dotPosition + 1);
					}
				}
				// 解压zip
				if ("zip".equalsIgnoreCase(extensionName)) {
					// Extracts into the archive's own directory. On failure the error is reported
					// and parsing is skipped.
					boolean isSuccessUnzip = mXPFileManager.unzipFile(
							targetDir + downloadInfo.getFileName(), targetDir);
					// 如果解压没成功，则返回给客户端错误提示
					if (!isSuccessUnzip) {
						onDownloadError(downloadInfo, "unzip error");
						return;
					}
				}
				// 资源类型 "6"：解析图文新闻内容
				if ("6".equals(downloadInfo.getResType())) {
					// Reads the file named by getMobileNECVFileName(info), not necessarily the
					// downloaded file name.
					String sourceFile = targetDir
							+ XPResourceType.getMobileNECVFileName(info);
					String jsonStr = mXPFileManager.readTextFromFile(
							sourceFile, flag);
					// Parses with the entry's id. The list is stored only when it is non-empty, so
					// an empty result keeps the previous content.
					List<XPPicNewsContent> contentList = XPFileInfoParseByPull
							.parsePicNewsContent(info.id, jsonStr);
					// 下载成功后，将图文新闻内容保存到对应的源数据中（内存）
					if (!XPListUtils.isEmpty(contentList)) {
						info.picNewsContList = contentList;
					}
				}
			}
		};
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Requiring base plus a separator rejects the
	 * directory itself and siblings sharing a prefix, such as "/res2" against "/res". An
	 * IOException counts as outside.
	 */
	private static boolean isPathInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
