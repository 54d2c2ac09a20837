/*
 * Describes one status button on a course or activity detail page; a new instance has an empty id
 * and title and starts disabled.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 课程/活动详情的状态按钮：按钮ID、标题、是否可用
 * <p>
 * btnId: 001 签到, 002/005/006 报名, 003 问卷, 004 考试
 */
public class CourseListStatusBtnEntity extends BaseModelEntity {

    private static final long serialVersionUID = -2446906911706185419L;

    /**
     * 按钮ID
     */
    public String btnId = "";

    /**
     * 是否可用
     */
    public boolean enable = false;

    /**
     * 按钮标题
     */
    public String title = "";
}
