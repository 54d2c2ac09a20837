/*
 * Parses an information list from JSON. parse descends into the first element of "list", reads its
 * "subList" and turns each entry into an InfoEntity. InfoEntity.parse copies four fields and trims
 * the dDocName value.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表
 */
public class InfoListEntity extends BaseModelEntity {

	private static final long serialVersionUID = -6615159233938466505L;

	public List<InfoEntity> dataList = null;

	public static InfoListEntity parse(JSONObject jsonObject)
			throws JSONException {
		InfoListEntity bean = new InfoListEntity();
		if (jsonObject.has("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			// Only element 0 is used; further elements of "list" are ignored, and an empty array
			// leaves dataList to the fallback below.
			if (jsonArray.length() >= 1) {
				JSONObject object = jsonArray.getJSONObject(0);
				if (object.has("subList")) {
					JSONArray subArray = object.getJSONArray("subList");
					bean.dataList = new ArrayList<InfoEntity>();
					for (int i = 0; i < subArray.length(); i++) {
						JSONObject subObject = subArray.getJSONObject(i);
						InfoEntity entity = InfoEntity.parse(subObject);
						bean.dataList.add(entity);
					}
				}
			}
		}

		// Makes dataList non-null but possibly empty on every path: no "list", an empty one, or a
		// first element without "subList".
		if (bean.dataList == null) {
			bean.dataList = new ArrayList<InfoEntity>();
		}
		return bean;
	}

	/**
	 * 资讯实体
	 */
	public static class InfoEntity extends BaseModelEntity {

		private static final long serialVersionUID = -8491462478388912230L;
		
		public String dDocTitle = "";

		public String dDocName = "";

		public String imageUrl = "";

		public String webURL = "";

		public static InfoEntity parse(JSONObject jsonObject)
				throws JSONException {
			InfoEntity bean = new InfoEntity();
			if (jsonObject.has("dDocTitle")) {
				bean.dDocTitle = jsonObject.getString("dDocTitle");
			}
			if (jsonObject.has("dDocName")) {
				
				// strip a surrounding "{ ... }" wrapper if present
				String sDocName = jsonObject.getString("dDocName");
				// The two checks run independently on the raw text: a quote followed by a brace at
				// the start, and a brace followed by a quote at the end. Example: the text
				// "{abc}", quote marks included, becomes abc. A value with only the leading pair
				// loses just those two characters.
				if (sDocName.startsWith("\"{")) {
					sDocName = sDocName.substring(2, sDocName.length());
				}

				if (sDocName.endsWith("}\"")) {
					sDocName = sDocName.substring(0, sDocName.length() - 2);
				}
				bean.dDocName = sDocName;
			}
			if (jsonObject.has("imageUrl")) {
				bean.imageUrl = jsonObject.getString("imageUrl");
			}
			if (jsonObject.has("webURL")) {
				bean.webURL = jsonObject.getString("webURL");
			}
			return bean;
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
