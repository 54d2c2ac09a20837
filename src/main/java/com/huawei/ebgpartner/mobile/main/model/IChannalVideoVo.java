package com.huawei.ebgpartner.mobile.main.model;

/**
 * 视频列表用的VO对象
 *
 */
public class IChannalVideoVo {
	/**
	 * 图标
	 */
	public String iconUrl;
	/**
	 * 标题
	 */
	public String title;

}
