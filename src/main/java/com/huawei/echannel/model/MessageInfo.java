/*
 * Describes one order message record. It adds batch status, contract fields, last time, user name
 * and a read flag to whatever BaseResponse holds. All values except the flag are strings, and the
 * flag starts false on a new instance.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 订单消息(数据库实体)
 */
public class MessageInfo extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * batchStatus and batchStatusName are set independently, and nothing here keeps the pair in
     * step.
     */
    private String batchStatus;
    private String batchStatusName;
    private String hwcontractName;
    private String hwcontractNo;
    private String lastTimes;
    private String userName;
    /** 是否已读; 列名 isRead */
    private boolean isRead;

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public String getBatchStatusName() {
        return batchStatusName;
    }

    public void setBatchStatusName(String batchStatusName) {
        this.batchStatusName = batchStatusName;
    }

    public String getHwcontractName() {
        return hwcontractName;
    }

    public void setHwcontractName(String hwcontractName) {
        this.hwcontractName = hwcontractName;
    }

    public String getHwcontractNo() {
        return hwcontractNo;
    }

    public void setHwcontractNo(String hwcontractNo) {
        this.hwcontractNo = hwcontractNo;
    }

    public String getLastTimes() {
        return lastTimes;
    }

    public void setLastTimes(String lastTimes) {
        this.lastTimes = lastTimes;
    }

    /**
     * Under JavaBeans naming, isRead()/setRead() expose a property called read, while the field
     * itself is called isRead. A mapper working from accessors and one working from fields
     * therefore see different names.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
