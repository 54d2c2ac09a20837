/*
 * Holds one picture of a picture set: its caption, its address and a resource id, filled by the
 * three-argument constructor or left null by the empty one. Only picUrl can be changed afterwards.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 图集资讯中的一张图片：图片说明、图片地址和所属资源ID
 */
public class XPPicNewsContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片说明 **/
	private String content;

	/** 图片地址 **/
	private String picUrl;

	/** 资源ID **/
	private String resId;

	public XPPicNewsContent() {
	}

	public XPPicNewsContent(String content, String picUrl, String resId) {
		this.content = content;
		this.picUrl = picUrl;
		this.resId = resId;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * The only setter, so the address can be replaced while the caption and id stay as
	 * constructed.
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
