/*
 * Reads a count and a status string from a flat JSON object into a NoSeekMsgCountEntity.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取待查看的关联报备信息条数
 */
public class NoSeekMsgCountEntity extends BaseModelEntity {

	private static final long serialVersionUID = -6673715911955241464L;
	
	/**数量**/
	public String count = "";

	/**状态*/
	public String status = "";

	
	/**
	 * Each field is set only when its key is present and otherwise stays "".
	 */
	public static NoSeekMsgCountEntity parse(JSONObject jObject) throws JSONException {
	
		NoSeekMsgCountEntity bean = new NoSeekMsgCountEntity();
		
		if(jObject.has("count"))
			bean.count = jObject.getString("count");
		
		if(jObject.has("status"))
			bean.status = jObject.getString("status");
		
		return bean;
	}

}
