/*
 * Carries a pair of ids that invoke may replace with the ids of one child in a SolutionSortBean
 * screen list, but only when that child is selected. The constructor sets the starting ids and
 * indices; call invoke, then read the result with getStr1 and getStr1_1.
 */
package com.huawei.ebgpartner.mobile.main.model;

public class SolutionPlanActivityGetStr {
    private String proId;
    private String cproId;
    private int screenIndex;
    private int childIndex;
    private SolutionSortBean entity;

    public SolutionPlanActivityGetStr(String proId, String cproId, int screenIndex, int childIndex, SolutionSortBean entity) {
        this.proId = proId;
        this.cproId = cproId;
        this.screenIndex = screenIndex;
        this.childIndex = childIndex;
        this.entity = entity;
    }

    public String getStr1() {
        return proId;
    }

    public String getStr1_1() {
        return cproId;
    }

    /**
     * Both indices must be in range, or List.get throws IndexOutOfBoundsException. Returning this
     * lets a caller chain the getters directly after invoke.
     */
    public SolutionPlanActivityGetStr invoke() {
        SolutionSortBean.ResponseEntityBean.ProgrammeScreenListBean.ChildListBean child = entity.getResponseEntity().getProgrammeScreenList().get(screenIndex).getChildList().get(childIndex);
        if (child.isSelect()) {
            proId = entity.getResponseEntity().getProgrammeScreenList().get(screenIndex).getProId();
            cproId = child.getCproId();
        }
        return this;
    }
}
