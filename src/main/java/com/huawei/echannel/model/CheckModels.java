/*
 * Serializable record of one review step, holding its start and completion times, the reviewing
 * role and the result, all as unparsed Strings that stay null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 草稿审批记录
 */
public class CheckModels implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The times are stored as given, so ordering or comparing them is left to the caller.
     */
    private String completeTime;
    private String result;
    private String reviewRole;
    private String startTime;

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReviewRole() {
        return reviewRole;
    }

    public void setReviewRole(String reviewRole) {
        this.reviewRole = reviewRole;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
