/*
 * Partner-type group: a group name plus child types, each with a selection flag. The child list
 * starts empty, not null, and DataChildType is Serializable so the whole object can be serialized.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：	GrowupRoleEntity.java
 * 描述：	成长角色（伙伴类型）
 */
public class GrowupRoleEntity implements Serializable{

	/**
	 * 总数据分组
	 */
	public String  sDataGroupType;
	/**
	 * 下级分组类型
	 */
	public List<DataChildType> listDataChildType = new ArrayList<DataChildType>();
	
	private static final long serialVersionUID = -6157039891187768856L; 
	
	public static final class DataChildType implements Serializable{
		private static final long serialVersionUID = 6154419245483219946L;
		/**
		 * 总数据分组
		 */
		public String  sDataGroupType;
		/**
		 * 是否选中
		 */
		public boolean isSelect;
		
	}
}
