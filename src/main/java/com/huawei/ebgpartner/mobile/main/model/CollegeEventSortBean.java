/*
 * Holds one filter option for the college activity and course lists. Its own flag field sits
 * alongside the isChecked field inherited from BaseModelEntity, and the two are separate: setting
 * one does not change the other.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 学院活动/课程筛选条件：名称、代码、是否选中
 */
public class CollegeEventSortBean extends BaseModelEntity {

    private static final long serialVersionUID = 4630211185224035813L;

    /**
     * 名称
     */
    private String name;

    /**
     * 代码
     */
    private String code;

    /**
     * 是否选中
     */
    private boolean flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
