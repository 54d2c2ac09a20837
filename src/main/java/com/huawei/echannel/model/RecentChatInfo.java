/*
 * Holds one recent conversation entry, extending BaseResponse with the agreement number, contract
 * coordinator and contract name, the last message text and its date, meName, serviceName, an
 * unread count and nTag. The string values are null until set, and the two int fields start at 0.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 最近会话(数据库实体)
 */
public class RecentChatInfo extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String agreementNumber;
    private String contractCoordinator;
    private String contractName;
    /**
     * date is text, so sorting entries by it as strings works only if every value shares one
     * format.
     */
    private String date;
    private String lastContent;
    private String meName;
    /**
     * The unread count is a primitive int, so a new entry reports 0. The setter accepts any int,
     * including negative values, so code that decrements it should check the current value first.
     */
    private int noReadCount;
    private String serviceName;
    private int nTag;

    public String getAgreementNumber() {
        return agreementNumber;
    }

    public void setAgreementNumber(String agreementNumber) {
        this.agreementNumber = agreementNumber;
    }

    public String getContractCoordinator() {
        return contractCoordinator;
    }

    public void setContractCoordinator(String contractCoordinator) {
        this.contractCoordinator = contractCoordinator;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getMeName() {
        return meName;
    }

    public void setMeName(String meName) {
        this.meName = meName;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * JavaBeans decapitalization turns getnTag/setnTag into the property name nTag, so the
     * property matches the field name.
     */
    public int getnTag() {
        return nTag;
    }

    public void setnTag(int nTag) {
        this.nTag = nTag;
    }
}
