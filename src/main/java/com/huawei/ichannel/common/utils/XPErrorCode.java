/*
 * Integer error codes 0xff00 to 0xff03; XPServiceHelper returns REMOTE_SEVICE_EXCEPTION whenever
 * no service is connected.
 */
package com.huawei.ichannel.common.utils;

public class XPErrorCode {
	/**
	 * 网络访问错误
	 */
	public static final int NET_WORK_ACCESS_ERROR = 0xff00;

	/**
	 * SD卡不存在
	 */
	public static final int SDCARD_NOT_EXSIST = 0xff01;

	/**
	 * 没剩余空间
	 */
	public static final int SDCARD_NO_SPACE = 0xff02;

	/**
	 * 远程服务异常，无法使用
	 */
	public static final int REMOTE_SEVICE_EXCEPTION = 0xff03;
}
