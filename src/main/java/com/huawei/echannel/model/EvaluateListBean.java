/*
 * Holds one evaluation record with every field kept as a String, including scores, dates and the
 * average. Fields are public and each has a plain getter and setter, so values are stored exactly
 * as given, with no parsing or validation. Unlike EvaluateBean, it is not Serializable.
 */
package com.huawei.echannel.model;

/**
 * 
 * @description 评价信息实体类
 */
public class EvaluateListBean {
	/**
	 * 1:物流评价 2:华为帮助改善评价 3:Tab1的采购优化评价 4:Tab2的采购优化评价 5:Tab3的采购优化评价
	 * 6:Tab1的供应商订单管理能力评价 7:Tab2的供应商订单管理能力评价 8:Tab3的供应商订单管理能力评价
	 */
	public String typs;
	/**
	 * A separate field from typs; nothing in this class ties the two together.
	 */
	public String appraiseType;
	/**
	 * A String here, unlike the int rowIdx of EvaluateBean.
	 */
	public String rowIdx;
	public String appraise;
	/**
	 * Scores are held as text, so callers must parse them before doing any arithmetic. An empty or
	 * non-numeric value is kept as it is.
	 */
	public String fractionVisi;
	public String fractionShip;
	/**
	 * Stored as given; this class does not derive it from the fraction fields.
	 */
	public String average;
	public String fractionStockup;
	public String w3Account;
	/**
	 * creationDate and crationDate are two distinct fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	public String creationDate;
	public String hwContractNO;
	public String hwContractName;
	public String fractionOrder;
	public String creationUserCN;
	public String fractionTransport;
	public String lastUpdateUserCN;
	public String entityName;
	public String lastUpdateDate;
	public String customerName;
	public String crationDate;
	public String batchNO;
	
	
	
	/**
	 * Accessors follow the alphabetical order of the property names rather than field order, and
	 * every field declared above has a matching pair.
	 */
	public String getAppraise() {
		return appraise;
	}
	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}
	public String getAppraiseType() {
		return appraiseType;
	}
	public void setAppraiseType(String appraiseType) {
		this.appraiseType = appraiseType;
	}
	public String getAverage() {
		return average;
	}
	public void setAverage(String average) {
		this.average = average;
	}
	public String getBatchNO() {
		return batchNO;
	}
	public void setBatchNO(String batchNO) {
		this.batchNO = batchNO;
	}
	public String getCrationDate() {
		return crationDate;
	}
	public void setCrationDate(String crationDate) {
		this.crationDate = crationDate;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public String getCreationUserCN() {
		return creationUserCN;
	}
	public void setCreationUserCN(String creationUserCN) {
		this.creationUserCN = creationUserCN;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getFractionOrder() {
		return fractionOrder;
	}
	public void setFractionOrder(String fractionOrder) {
		this.fractionOrder = fractionOrder;
	}
	public String getFractionShip() {
		return fractionShip;
	}
	public void setFractionShip(String fractionShip) {
		this.fractionShip = fractionShip;
	}
	public String getFractionStockup() {
		return fractionStockup;
	}
	public void setFractionStockup(String fractionStockup) {
		this.fractionStockup = fractionStockup;
	}
	public String getFractionTransport() {
		return fractionTransport;
	}
	public void setFractionTransport(String fractionTransport) {
		this.fractionTransport = fractionTransport;
	}
	public String getFractionVisi() {
		return fractionVisi;
	}
	public void setFractionVisi(String fractionVisi) {
		this.fractionVisi = fractionVisi;
	}
	public String getHwContractNO() {
		return hwContractNO;
	}
	public void setHwContractNO(String hwContractNO) {
		this.hwContractNO = hwContractNO;
	}
	public String getHwContractName() {
		return hwContractName;
	}
	public void setHwContractName(String hwContractName) {
		this.hwContractName = hwContractName;
	}
	public String getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public String getLastUpdateUserCN() {
		return lastUpdateUserCN;
	}
	public void setLastUpdateUserCN(String lastUpdateUserCN) {
		this.lastUpdateUserCN = lastUpdateUserCN;
	}
	public String getRowIdx() {
		return rowIdx;
	}
	public void setRowIdx(String rowIdx) {
		this.rowIdx = rowIdx;
	}
	/**
	 * Returns the raw code string; the meaning of its values is given in the comment on the field.
	 */
	public String getTyps() {
		return typs;
	}
	public void setTyps(String typs) {
		this.typs = typs;
	}
	public String getW3Account() {
		return w3Account;
	}
	public void setW3Account(String w3Account) {
		this.w3Account = w3Account;
	}
	
	
	
	
	
}
