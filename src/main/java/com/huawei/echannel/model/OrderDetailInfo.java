/*
 * Holds the detail of one order or shipment batch as about thirty string properties, plus
 * detailList, a list of further OrderDetailInfo entries that lets the type nest. Dates, counts,
 * flags and statuses are all raw text, so callers do any parsing, date comparison or arithmetic,
 * and every field is null until set. Codes and their display names, such as batchStatus with
 * batchStatusName and poStatus with poStatusName, are set separately, and nothing here keeps them
 * in step. List references pass straight through the accessor pair without copying.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情/发货批次(findOrderDetail)
 */
public class OrderDetailInfo implements Serializable {

    /**
     * Kept at 1 so serialized instances stay compatible. Adding or removing a field changes what
     * is written: a reader ignores fields it does not know, and fields missing from the stream
     * come back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All the date fields hold text in whatever format the setter was given, and nothing here
     * validates or normalizes it.
     */
    private String acceptDate;
    /**
     * This count is a String, so numeric use needs Integer.parseInt or similar. "3" gives 3, but
     * null or non-numeric text such as "three" throws NumberFormatException.
     */
    private String arrivalBatchesCount;
    private String batchNo;
    /**
     * batchStatus holds the status value and batchStatusName the text meant for display; the two
     * are independent fields.
     */
    private String batchStatus;
    private String batchStatusName;
    /**
     * commerceShipContFlag, makeupFlag and shortFlag are strings, not booleans, so tests must
     * compare text values and allow for null.
     */
    private String commerceShipContFlag;
    private String completedShipment;
    private String contractCoordinator;
    private String contractId;
    private String contractName;
    private String country;
    private String creationDate;
    private String customerName;
    private String customerPONo;
    /**
     * The list is recursive: each entry is itself an OrderDetailInfo that may carry its own
     * detailList. Walking the full structure means recursing until a list is null or empty, and
     * Java serialization also recurses through every level.
     */
    private List<OrderDetailInfo> detailList;
    private String etaTime;
    private String hwContractNO;
    private String interest;
    private String invoiceStatusName;
    private String makeupFlag;
    private String paymentStatusName;
    /**
     * poStatus and poStatusName form another code and display-text pair that is set separately.
     */
    private String poStatus;
    private String poStatusName;
    private String productLineName;
    private String publishDate;
    private String quoteNo;
    /**
     * reserveContractCoordinator is independent of contractCoordinator; filling one does not fill
     * the other.
     */
    private String reserveContractCoordinator;
    private String resllerContactPhone;
    private String shortFlag;
    /**
     * signDate and singDate are two distinct fields, each with its own accessors. Writing one
     * leaves the other unchanged, so readers must use the same one their source sets.
     */
    private String signDate;
    private String singDate;
    private String submitDate;
    private String w3Account;

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getArrivalBatchesCount() {
        return arrivalBatchesCount;
    }

    public void setArrivalBatchesCount(String arrivalBatchesCount) {
        this.arrivalBatchesCount = arrivalBatchesCount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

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

    public String getCommerceShipContFlag() {
        return commerceShipContFlag;
    }

    public void setCommerceShipContFlag(String commerceShipContFlag) {
        this.commerceShipContFlag = commerceShipContFlag;
    }

    public String getCompletedShipment() {
        return completedShipment;
    }

    public void setCompletedShipment(String completedShipment) {
        this.completedShipment = completedShipment;
    }

    public String getContractCoordinator() {
        return contractCoordinator;
    }

    public void setContractCoordinator(String contractCoordinator) {
        this.contractCoordinator = contractCoordinator;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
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

    /**
     * Returns the stored list itself, so adding to it changes this object's nested details. It
     * returns null when no list was set.
     */
    public List<OrderDetailInfo> getDetailList() {
        return detailList;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes the caller makes to the
     * list remain visible here.
     */
    public void setDetailList(List<OrderDetailInfo> detailList) {
        this.detailList = detailList;
    }

    public String getEtaTime() {
        return etaTime;
    }

    public void setEtaTime(String etaTime) {
        this.etaTime = etaTime;
    }

    public String getHwContractNO() {
        return hwContractNO;
    }

    public void setHwContractNO(String hwContractNO) {
        this.hwContractNO = hwContractNO;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInvoiceStatusName() {
        return invoiceStatusName;
    }

    public void setInvoiceStatusName(String invoiceStatusName) {
        this.invoiceStatusName = invoiceStatusName;
    }

    public String getMakeupFlag() {
        return makeupFlag;
    }

    public void setMakeupFlag(String makeupFlag) {
        this.makeupFlag = makeupFlag;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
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

    public String getProductLineName() {
        return productLineName;
    }

    public void setProductLineName(String productLineName) {
        this.productLineName = productLineName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getQuoteNo() {
        return quoteNo;
    }

    public void setQuoteNo(String quoteNo) {
        this.quoteNo = quoteNo;
    }

    public String getReserveContractCoordinator() {
        return reserveContractCoordinator;
    }

    public void setReserveContractCoordinator(String reserveContractCoordinator) {
        this.reserveContractCoordinator = reserveContractCoordinator;
    }

    public String getResllerContactPhone() {
        return resllerContactPhone;
    }

    public void setResllerContactPhone(String resllerContactPhone) {
        this.resllerContactPhone = resllerContactPhone;
    }

    public String getShortFlag() {
        return shortFlag;
    }

    public void setShortFlag(String shortFlag) {
        this.shortFlag = shortFlag;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSingDate() {
        return singDate;
    }

    public void setSingDate(String singDate) {
        this.singDate = singDate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getW3Account() {
        return w3Account;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }
}
