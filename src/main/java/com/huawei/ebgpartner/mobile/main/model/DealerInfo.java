/*
 * Plain holder for a dealer title and address string, read and written through getters and
 * setters; both fields start null.
 */
package com.huawei.ebgpartner.mobile.main.model;

public class DealerInfo {
	private String dealerInfoTitle;
	private String dealerInfoAdress; 
	
	
	public String getDealerInfoTitle() {
		return dealerInfoTitle;
	}
	public void setDealerInfoTitle(String dealerInfoTitle) {
		this.dealerInfoTitle = dealerInfoTitle;
	}
	public String getDealerInfoAdress() {
		return dealerInfoAdress;
	}
	public void setDealerInfoAdress(String dealerInfoAdress) {
		this.dealerInfoAdress = dealerInfoAdress;
	}
	
	
	/**
	 * Returns Object's default text, not the field values.
	 */
	@Override
	public String toString(){
		
		return super.toString();		
	}
}
