/*
 * Holds one approval role entry on a draft: the role, its creation date and its result, all
 * strings that default to null. Here result is a single String, unlike the result lists in
 * DraftList, OrderList and ProductList.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 草稿审批角色
 */
public class RoleModels implements Serializable {

    private static final long serialVersionUID = 1L;

    private String approvalRole;
    private String creationDate;
    private String result;

    public String getApprovalRole() {
        return approvalRole;
    }

    public void setApprovalRole(String approvalRole) {
        this.approvalRole = approvalRole;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
