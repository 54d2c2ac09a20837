/*
 * Plain holder of four public string fields that are set and read directly, with no checks.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

/**
 * 内部（员工/经销商）用户的个人资料：姓名、英文名、公司名与邮箱
 */
public class InsideUserInfo {
	public String last_Name;
	public String name;
	public String english_Name;
	public String person_Mail;
}
