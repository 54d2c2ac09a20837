/*
 * Wraps a page of business customers: parse turns each JSON object in an array into a
 * BusCustomerEntity, keeping array order. The paging fields are initialised to empty text through
 * trimString and are not set by parse.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusCustomerListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String endIndex = trimString("");
	public String orderBy = trimString("");
	public String startIndex = trimString("");
	public String totalPages = trimString("");
	public String totalRows = trimString("");
	public String curPage = trimString("");
	public String filterStr = trimString("");
	public String resultMode = trimString("");
	public String pageSize = trimString("");
	public List<BusCustomerEntity> lstBusCustomerEntity;

	public BusCustomerListEntity() {

	}

	/**
	 * @param arrays
	 * @Description: 解析BusCustomerListEntity实体
	 */
	public static BusCustomerListEntity parse(JSONArray arrays)
			throws JSONException {
		BusCustomerListEntity m = new BusCustomerListEntity();
		m.lstBusCustomerEntity = new ArrayList<BusCustomerEntity>();
		for (int i = 0; i < arrays.length(); i++) {
			// A non-object element makes getJSONObject throw JSONException, discarding the whole
			// result.
			JSONObject obj = arrays.getJSONObject(i);
			BusCustomerEntity entity = BusCustomerEntity.parse(obj);
			m.lstBusCustomerEntity.add(entity);
		}

		if (m.lstBusCustomerEntity == null) {
			m.lstBusCustomerEntity = new ArrayList<BusCustomerEntity>();
		}
		return m;
	}

	public static String trimString(String str) {
		// Treats null, empty and the literal text "null" alike, returning "" for each; any other
		// string, including whitespace, comes back unchanged.
		if (str == null || str.equals("") || str.equals("null"))
			return "";
		return str;
	}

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
