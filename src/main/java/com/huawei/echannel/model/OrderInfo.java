/*
 * Holds one row of the order list as fifteen string properties. They cover agreement number,
 * customer name and PO number, country, dates, a status with its display name, reseller, and an
 * exception code with its description. The row carries no nested items. Every value is raw text
 * and null until set, so sorting by creationDate or signDate compares strings unless the caller
 * parses them first.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 订单列表中的一条订单
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String agreementNumber;
    private String country;
    private String creationDate;
    private String customerName;
    private String customerPONo;
    private String etaTime;
    /**
     * exceptionCode and exceptionDesc are independent. Nothing here requires a description when a
     * code is set, or clears one when the other changes.
     */
    private String exceptionCode;
    private String exceptionDesc;
    private String interest;
    private String name;
    /**
     * As in OrderDetailInfo, poStatus holds the value and poStatusName its display text, and each
     * is set on its own.
     */
    private String poStatus;
    private String poStatusName;
    private String resellerName;
    /**
     * Date text sorts correctly as a string only when every value uses the same fixed-width,
     * largest-unit-first layout; otherwise parse it before comparing.
     */
    private String signDate;
    private String w3Account;

    public String getAgreementNumber() {
        return agreementNumber;
    }

    public void setAgreementNumber(String agreementNumber) {
        this.agreementNumber = agreementNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPONo() {
        return customerPONo;
    }

    public void setCustomerPONo(String customerPONo) {
        this.customerPONo = customerPONo;
    }

    public String getEtaTime() {
        return etaTime;
    }

    public void setEtaTime(String etaTime) {
        this.etaTime = etaTime;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoStatus() {
        return poStatus;
    }

    public void setPoStatus(String poStatus) {
        this.poStatus = poStatus;
    }

    public String getPoStatusName() {
        return poStatusName;
    }

    public void setPoStatusName(String poStatusName) {
        this.poStatusName = poStatusName;
    }

    public String getResellerName() {
        return resellerName;
    }

    public void setResellerName(String resellerName) {
        this.resellerName = resellerName;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getW3Account() {
        return w3Account;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }
}
