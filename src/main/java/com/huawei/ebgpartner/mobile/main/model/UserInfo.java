/*
 * Holds two read-only strings, result and userid; each is null when the reply leaves it out.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 网页注册完成后回调的结果（由Gson解析）
 */
public class UserInfo {
	private String result;
	private String userid;

	public String getResult() {
		return result;
	}

	public String getUserid() {
		return userid;
	}
}
