/*
 * Holds the account-to-company link state, with VALID kept as a string, so it is compared as text.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 账号关联公司的状态（由Gson从关联查询结果解析）：VALID 为 1 已关联，-1 审核中，0/-2 未关联
 */
public class ConnectInfo {
	private String VALID;
	private String name;

	public String getVALID() {
		return VALID;
	}

	public String getName() {
		return name;
	}
}
