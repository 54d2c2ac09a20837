/*
 * Holds one year option in the performance ranking filter; its flag starts false and is separate
 * from the isChecked field inherited from BaseModelEntity.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 业绩排名筛选中的一个年份：名称与是否选中
 */
public class PerformanceSortPopupWindowSortBean extends BaseModelEntity {
    private static final long serialVersionUID = 2017031500000001L;

    /**
     * 年份
     */
    private String name;

    /**
     * 是否选中
     */
    private boolean flag = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
