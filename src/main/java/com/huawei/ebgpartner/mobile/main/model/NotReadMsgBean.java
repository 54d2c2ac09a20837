/*
 * Parses a paged unread-message response into a NotReadMsgBean with page position, page count and
 * one MsgEntity per element of result. pageVO is read before result, and dataList is never null
 * after parse.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotReadMsgBean {
	
private static final long serialVersionUID = 1738174987716773868L;
	
	public List<MsgEntity> dataList = null;
	
	public String endIndex = "";
	
	public String totalPages = "";
	
	public static NotReadMsgBean parse(JSONObject jObject) throws JSONException {
		NotReadMsgBean bean = new NotReadMsgBean();
		
		if(jObject.has("pageVO")) {
			JSONObject jObject2 = jObject.getJSONObject("pageVO");
			bean = parse(bean, jObject2);
		}
		
		if(jObject.has("result")) {
			JSONArray array = jObject.getJSONArray("result");
			bean.dataList = new ArrayList<MsgEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemBean = array.getJSONObject(i);
				MsgEntity item = MsgEntity.parse(itemBean);
				bean.dataList.add(item);
			}
		}
		
		if(bean.dataList == null)
			bean.dataList = new ArrayList<MsgEntity>();
		
		return bean;
	}
	
	/**
	 * curPage and endIndex both land in endIndex, and endIndex is read second, so curPage 2 with
	 * endIndex 20 gives "20"; getInt throws JSONException when a present value is not a number.
	 */
	public static NotReadMsgBean parse(NotReadMsgBean bean, JSONObject jObject)
			throws JSONException {
		
		if(jObject.has("curPage"))
			bean.endIndex = String.valueOf(jObject.getInt("curPage"));
		
		if(jObject.has("endIndex"))
			bean.endIndex = String.valueOf(jObject.getInt("endIndex"));
		
		if(jObject.has("totalPages"))
			bean.totalPages = String.valueOf(jObject.getInt("totalPages"));
		
		return bean;
	}
	
	public static class MsgEntity extends BaseModelEntity {

		private static final long serialVersionUID = -5197406997672847804L;

		/**未读消息ID*/
		public String businessId = "";
		
		/**主题*/
		public String businessName = "";
		
		/**
		 * Each field keeps "" unless its key is present.
		 */
		public static MsgEntity parse(JSONObject jObject) throws JSONException {
			MsgEntity bean = new MsgEntity();
	
			if(jObject.has("businessId"))
				bean.businessId = jObject.getString("businessId");
			
			if(jObject.has("businessName"))
				bean.businessName = jObject.getString("businessName");
			
			return bean;
		}
	}

}
