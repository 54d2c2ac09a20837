/*
 * Shared base for list and picker entries, giving each a title, a key and selection flags; a new
 * instance starts unchecked and enabled.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 实体基类
 * <p>
 * 列表、弹出框选择用的公共字段：标题、键值、是否选中、是否可选
 */
public class BaseModelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 标题
     */
    public String sTitle;

    /**
     * 键值
     */
    public String sKey;

    /**
     * 是否选中
     */
    public boolean isChecked = false;

    /**
     * 是否可选
     */
    public boolean isEnabled = true;
}
