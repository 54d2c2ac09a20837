/*
 * Holds personal notification settings: autointerestatus, closesAllNotices, nightAainstHarassment
 * and noticeOrder, each stored as a String rather than a boolean. Because they are strings, the on
 * and off values are whatever text the source sends. A setting that was never filled reads as null
 * rather than false, so checks must handle null before comparing.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 个人设置(自动关注等)
 */
public class SettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String autointerestatus;
    private String closesAllNotices;
    private String nightAainstHarassment;
    private String noticeOrder;

    public String getAutointerestatus() {
        return autointerestatus;
    }

    public void setAutointerestatus(String autointerestatus) {
        this.autointerestatus = autointerestatus;
    }

    public String getClosesAllNotices() {
        return closesAllNotices;
    }

    public void setClosesAllNotices(String closesAllNotices) {
        this.closesAllNotices = closesAllNotices;
    }

    public String getNightAainstHarassment() {
        return nightAainstHarassment;
    }

    public void setNightAainstHarassment(String nightAainstHarassment) {
        this.nightAainstHarassment = nightAainstHarassment;
    }

    public String getNoticeOrder() {
        return noticeOrder;
    }

    public void setNoticeOrder(String noticeOrder) {
        this.noticeOrder = noticeOrder;
    }
}
