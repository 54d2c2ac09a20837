/*
 * Stores one search-history entry, its date, content and type, as plain strings in the table that
 * the Table annotation names for the mjet database layer, with getters and setters and no other
 * logic.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.echannel.model.BaseResponse;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

@Table(name = "hwsearchhistory")
public class SearchHistory extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 82613508624008032L;
	
	/**
	 * The date is kept as text, so its format is whatever the caller writes.
	 */
	private String searchDate;
	
	private String hwsearchContent;
	
	private String hwsearchType;
	
	public String getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
	
	public String getHwsearchContent() {
		return hwsearchContent;
	}
	
	public void setHwsearchContent(String hwsearchContent) {
		this.hwsearchContent = hwsearchContent;
	}
	
	public String getHwsearchType() {
		return hwsearchType;
	}
	
	public void setHwsearchType(String hwsearchType) {
		this.hwsearchType = hwsearchType;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
