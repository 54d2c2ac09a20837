/*
 * One row of a grouped list: isSectionTitle marks a group header that carries sectionTitle and
 * subTitle, and otherwise dataList holds the child entries. Every field starts null or false.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 远程搜索全的VO对象
 *
 */
public class IChannalProductVo implements Serializable {
    /**
     * 子内容项
     */
    public List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> dataList;
    /**
     * 父分组项
     */
    public String sectionTitle;
    /**
     * 父数目
     */
    public  String subTitle;
    /**
     * 是否是父分组
     */
    public boolean isSectionTitle;
    
    
	private static final long serialVersionUID = 1L;
	
	
}
