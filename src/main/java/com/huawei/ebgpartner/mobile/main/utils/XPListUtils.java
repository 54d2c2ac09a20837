package com.huawei.ebgpartner.mobile.main.utils;

import java.util.List;

public class XPListUtils
{
    /**
     * 判断列表是否为空
     * 
     * @param list
     *            list
     * @return boolean
     */
    public static final boolean isEmpty(List<?> list)
    {
        // Null counts as empty, so callers need no separate null check before size() or get().
        return null == list || list.size() <= 0;
    }
    
    /**
     * 判断列表是否非空
     * 
     * @param list
     *            list
     * @return boolean
     */
    public static final boolean isNotEmpty(List<?> list)
    {
    	return !isEmpty(list);
    }
}
