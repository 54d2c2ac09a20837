/*
 * Parses a logistics tracking response into a list whose first element is a header entity. parse
 * reads status into the list object and puts the top-level orderStatus, num and company into a
 * head EmsInfoEntity. It parses each "list" element with EmsInfoEntity.parse, then inserts the
 * head at index 0.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 */
public class EmsInfoListEntity extends BaseModelEntity {

	private static final long serialVersionUID = 6075614901040081632L;
	public String status = "";

	/**
	 * After parse this is never null and always holds the head at index 0; a bare new
	 * EmsInfoListEntity() still holds null.
	 */
	public List<EmsInfoEntity> dataList = null;

	public static EmsInfoListEntity parse(JSONObject jsonObject) throws JSONException {
		EmsInfoListEntity bean = new EmsInfoListEntity();
		EmsInfoEntity headEntity = new EmsInfoEntity();
		if (jsonObject.has("status")) {
			bean.status = jsonObject.getString("status");
		}
		if (jsonObject.has("orderStatus")) {
			headEntity.orderStatus = jsonObject.getString("orderStatus");
		}
		if (jsonObject.has("num")) {
			headEntity.num = jsonObject.getString("num");
		}

		if (jsonObject.has("company")) {
			headEntity.company = jsonObject.getString("company");
		}

		if (jsonObject.has("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			bean.dataList = new ArrayList<EmsInfoEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				EmsInfoEntity entity = EmsInfoEntity.parse(object);
				bean.dataList.add(entity);
			}
		}

		// Creates the list when "list" is absent, so the head can always be inserted. Example: a
		// "list" of 3 entries gives 4 elements with the head first, and no "list" gives 1.
		if (bean.dataList == null) {
			bean.dataList = new ArrayList<EmsInfoEntity>();
		}
		bean.dataList.add(0, headEntity);

		return bean;
	}

	/**
	 * 物流信息
	 */
	public static class EmsInfoEntity extends BaseModelEntity {
		private static final long serialVersionUID = -6438142234968399452L;
		public String id = "";

		// 状态信息
		public String context = "";

		// 变更时间
		public String time = "";

		// 快递状态
		public String orderStatus = "";

		// 快递单号
		public String num = "";

		// 快递公司
		public String company = "";

		/**
		 * Reads only id, context and time, so the header fields stay "" on these entries.
		 */
		public static EmsInfoEntity parse(JSONObject jsonObject) throws JSONException {
			EmsInfoEntity bean = new EmsInfoEntity();
			if (jsonObject.has("id")) {
				bean.id = jsonObject.getString("id");
			}
			if (jsonObject.has("context")) {
				bean.context = jsonObject.getString("context");
			}
			if (jsonObject.has("time")) {
				bean.time = jsonObject.getString("time");
			}
			return bean;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

		@Override
		public String toString() {
			return super.toString();
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}
	}
}
