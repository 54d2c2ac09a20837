/*
 * Holds a company search result: a company id and name set at construction, with no setters.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 公司搜索结果：公司编号与名称（由Gson从搜索结果解析）
 */
public class CompanyInfo {
	private String id;
	private String name;

	public CompanyInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
