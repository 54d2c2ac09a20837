/*
 * Builds the role payload a caller fills in before submitting it: a uid plus two MainRoleSubmit
 * groups of the same shape. Every string starts empty rather than null, so a field left untouched
 * reads as empty and never as null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 提交的用户角色：主角色与副角色各自的角色、首选/次选产品与业务
 */
public class RoleSubmitEntity extends BaseModelEntity {
	private static final long serialVersionUID = 18440005L;

	/**
	 * 用户ID
	 */
	public String uid = "";

	/**
	 * 主角色
	 */
	public MainRoleSubmit submitMain = new MainRoleSubmit();

	/**
	 * 副角色（字段与主角色相同）
	 */
	public MainRoleSubmit submitVice = new MainRoleSubmit();

	/**
	 * Serves both the main and the vice role; its fields keep the main prefix in both uses.
	 */
	public static class MainRoleSubmit implements Serializable {
		private static final long serialVersionUID = 18440006L;

		public String mainRole = "";
		public String mainProductFirst = "";
		public String mainBusinessFirst = "";
		public String mainProductSecond = "";
		public String mainBusinessSecond = "";
	}
}
