/*
 * Holds one quote draft as plain string properties that are filled by setters and read back by
 * getters, with no conversion or checks. Every field is a String, including the state, its name
 * and the submit date, so any parsing or comparison is left to the caller. Each field reads as
 * null until it is set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 报价草稿
 */
public class DraftInfo implements Serializable {

    /**
     * Kept at 1 so serialized copies stay readable after compatible changes; every non-static,
     * non-transient field below is part of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    private String draftID;
    private String draftNO;
    /**
     * draftState and draftStateName are stored separately, and setting one never updates the
     * other.
     */
    private String draftState;
    private String draftStateName;
    private String interest;
    private String projectName;
    private String submitDate;

    public String getDraftID() {
        return draftID;
    }

    public void setDraftID(String draftID) {
        this.draftID = draftID;
    }

    public String getDraftNO() {
        return draftNO;
    }

    public void setDraftNO(String draftNO) {
        this.draftNO = draftNO;
    }

    public String getDraftState() {
        return draftState;
    }

    public void setDraftState(String draftState) {
        this.draftState = draftState;
    }

    public String getDraftStateName() {
        return draftStateName;
    }

    public void setDraftStateName(String draftStateName) {
        this.draftStateName = draftStateName;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }
}
