/*
 * Holds the logistics data for one shipment batch, including a list of TrackingInfo entries, as a
 * Serializable bean extending BaseResponse. Setters store raw values, while getPodUploadDate and
 * getEta reformat on every read through CommonUtil.getTime. A getter can therefore return a
 * different string from the one that was set.
 */
package com.huawei.echannel.model;

import com.huawei.echannel.common.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 物流实体类
 */
public class LogisticsInfo extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 3415980624961994533L;
	
	private String fulfillmentSet;
	private String deliveryCity;
	private String logisticsCompany;
	private String billNo;
	private String detailDeliveryAddress;
	private String batchUpdateDate;
	private String transMode;
	/**
	 * linkMan, linkManCN and linkManEN are independent fields; none is derived from the others.
	 */
	private String linkMan;
	private String linkPhone;
	private String podUploadDate;
	private String country;
	private String contractName;
	private String hwContractNO;
	private String shipmentBatch;
	private String batchNo;
	private String eta;
	private String linkManCN;
	private String linkManEN;
	/**
	 * Stores the reference passed to setTrackingVOs; the bean neither copies it nor replaces null
	 * with an empty list.
	 */
	private List<TrackingInfo> trackingVOs;
	
	public String getFulfillmentSet() {
		return fulfillmentSet;
	}
	public void setFulfillmentSet(String fulfillmentSet) {
		this.fulfillmentSet = fulfillmentSet;
	}
	public String getPodUploadDate() {
		// A null or empty value is returned unchanged. Otherwise the text is split at spaces, the
		// first part is formatted by CommonUtil.getTime and the second is cut to hours and
		// minutes.
		String s;
		if(podUploadDate != null && podUploadDate.length()!=0){
			// Expects a date part, one space, then a time with at least one colon; a value without
			// a space or colon throws ArrayIndexOutOfBoundsException here. Example: "D 14:30:15"
			// yields getTime("D") followed by " 14:30", dropping the seconds.
			String[] strs = podUploadDate.split(" ");
			String[] strTimes = strs[1].split(":");
			s = CommonUtil.getTime(strs[0])+" "+strTimes[0]+":"+strTimes[1];
		} else {
			s = podUploadDate;
		}
		return s;
	}
	public void setPodUploadDate(String podUploadDate) {
		this.podUploadDate = podUploadDate;
	}
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	public String getHwContractNO() {
		return hwContractNO;
	}
	public void setHwContractNO(String hwContractNO) {
		this.hwContractNO = hwContractNO;
	}
	public String getShipmentBatch() {
		return shipmentBatch;
	}
	public void setShipmentBatch(String shipmentBatch) {
		this.shipmentBatch = shipmentBatch;
	}
	public String getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	
	public String getDeliveryCity() {
		return deliveryCity;
	}
	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}
	
	public String getEta() {
		// Formats on each read while the field keeps the raw eta, so serializing the bean stores
		// the unformatted value.
		return CommonUtil.getTime(eta);
	}
	public void setEta(String eta) {
		this.eta = eta;
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getDetailDeliveryAddress() {
		return detailDeliveryAddress;
	}
	public void setDetailDeliveryAddress(String detailDeliveryAddress) {
		this.detailDeliveryAddress = detailDeliveryAddress;
	}
	public String getBatchUpdateDate() {
		return batchUpdateDate;
	}
	public void setBatchUpdateDate(String batchUpdateDate) {
		this.batchUpdateDate = batchUpdateDate;
	}
	public String getTransMode() {
		return transMode;
	}
	public void setTransMode(String transMode) {
		this.transMode = transMode;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
	public List<TrackingInfo> getTrackingVOs() {
		return trackingVOs;
	}
	public void setTrackingVOs(List<TrackingInfo> trackingVOs) {
		this.trackingVOs = trackingVOs;
	}
	public String getLinkManCN() {
		return linkManCN;
	}
	public void setLinkManCN(String linkManCN) {
		this.linkManCN = linkManCN;
	}
	public String getLinkManEN() {
		return linkManEN;
	}
	public void setLinkManEN(String linkManEN) {
		this.linkManEN = linkManEN;
	}
	
	
	
}
