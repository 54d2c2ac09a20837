/*
 * Holds a type id, a type name and a last update date as strings; all three start null.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 远程搜索结果显示子项的VO对象
 *
 */
public class IChannalProductItemVo extends BaseModelEntity{
	/**
	 * 类ID
	 */
	public String typeId;
	/**
	 * 产品更新时间
	 */
	public String lastUpdateDate;
	/**
	 * 类名
	 */
	public String typeName;
	
	private static final long serialVersionUID = 1L;

}
