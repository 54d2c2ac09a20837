/*
 * Parses performance statistics, using one class both for the response summary and for each row.
 * parse(JSONObject) reads status and turns each element of the PerformAppPartnerSumVO array into a
 * row. Rows come from the two-argument parse, which reads disChannelTotal, itemTotal and
 * productName. dataList stays null when that array key is absent.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业绩统计
 */
public class PerformanceListResultEntity extends BaseModelEntity{
	
	private static final long serialVersionUID = 1L;
	
	/** 状态 */
	public String status = "";
	/**渠道总数**/
	public String disChannelTotal = "";
	/**产品数目**/
	public String itemTotal = "";
	
	public String productName = "";
	
	public String totalAll = "";
	
	public List<PerformanceListResultEntity> dataList = null;
	
	/**
	 * Only status and the row list are read here; the total fields of the outer object remain "".
	 */
	public static PerformanceListResultEntity parse(JSONObject jObject) throws JSONException{
		PerformanceListResultEntity bean = new PerformanceListResultEntity();

		if(jObject.has("status"))
			bean.status = jObject.getString("status");
		
		if(jObject.has("PerformAppPartnerSumVO")){
			JSONArray jsonArray = jObject.getJSONArray("PerformAppPartnerSumVO");
			initDataList(bean, jsonArray);
		}
		return bean;
	}
	
	/**
	 * Replaces any existing list; an empty array gives an empty, non-null list.
	 */
	private static void initDataList(PerformanceListResultEntity bean, JSONArray jsonArray) throws JSONException{
    	bean.dataList = new ArrayList<PerformanceListResultEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemBean = jsonArray.getJSONObject(i);
				PerformanceListResultEntity item = PerformanceListResultEntity.parse(itemBean, true);
				bean.dataList.add(item);
			}
	}
	
	/**
	 * Each field is set only when its key is present, so a row missing productName keeps "".
	 */
	public static PerformanceListResultEntity parse(JSONObject jObject, boolean b) throws JSONException{
		PerformanceListResultEntity bean = new PerformanceListResultEntity();
		
		if(jObject.has("disChannelTotal"))
			bean.disChannelTotal = jObject.getString("disChannelTotal");
		
		if(jObject.has("itemTotal"))
			bean.itemTotal = jObject.getString("itemTotal");
		
		if(jObject.has("productName"))
			bean.productName = jObject.getString("productName");
		
		return bean;
		
	}

	/**
	 * toString, equals and hashCode defer to the superclass; no field here takes part.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
}
