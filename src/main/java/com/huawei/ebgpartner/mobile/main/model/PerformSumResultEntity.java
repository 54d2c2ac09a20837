/*
 * Turns a performance summary response into a PerformSumResultEntity, either from JSON or from a
 * plain status string. The String overload creates the single static bean and fills status. The
 * JSONObject overload then adds the totals to that same bean.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformSumResultEntity extends BaseModelEntity{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by both parse overloads; parse(String) must run first, since only it assigns the
	 * object.
	 */
	private static PerformSumResultEntity bean ;
	/** 状态 */
	public String status = "";
	/**渠道总数**/
	public String disChannelTotal = "";
	/**产品数目**/
	public String itemTotal = "";
	
	/**
	 * Fills the shared static bean in place and returns it, so the status set by parse(String)
	 * survives the reassignment there.
	 */
	public static PerformSumResultEntity parse(JSONObject jObject) throws JSONException{
		if(jObject.has("disChannelTotal"))
			bean.disChannelTotal = jObject.getString("disChannelTotal");
		
		if(jObject.has("itemTotal"))
			bean.itemTotal = jObject.getString("itemTotal");
		
		return bean;
		
	}
	
	public static PerformSumResultEntity parse(String jsonString) throws JSONException{
		bean = new PerformSumResultEntity();
		// A body that does not start with "{" is stored whole as status, and the totals stay "".
		if(jsonString.startsWith("{")){
			JSONObject jsonObject = new JSONObject(jsonString);
			if(jsonObject.has("status"))
				bean.status = jsonObject.getString("status");
			
			if(jsonObject.has("performAppPartnerSumVO")){
				// The nested value is read as a string and parsed again, so it may arrive either
				// as an embedded object or as JSON text.
				String performSumJson = jsonObject.getString("performAppPartnerSumVO");
				JSONObject performSumObject = new JSONObject(performSumJson);
				bean = parse(performSumObject);
			}
		}else{
			bean.status =jsonString;
		}
		return bean;
	}
}
