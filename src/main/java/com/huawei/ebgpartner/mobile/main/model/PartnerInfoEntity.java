/*
 * Reads a partner's contact and business details into a PartnerInfoEntity from the object nested
 * under the info key of a response.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerInfoEntity extends BaseModelEntity {	
	
	private static final long serialVersionUID = 24592936314912018L;
	
	/** 联系人邮箱 */
	public String partnerEmail = "";
	
	/** 联系人电话 */
	public String phoneNumber = "";
	
	/** 客户地区 */
	public String CountryForArea = "";
	
	/** 产品线 */
	public String productName = "";
	
	/** 公司网址 */
	public String homePage = "";
	
	/** 针对的行业客户 */
	public String programName = "";
	
	public static PartnerInfoEntity parse(JSONObject jObject) throws JSONException {
		PartnerInfoEntity bean = new PartnerInfoEntity();
		
		// Every field comes from the nested info object; when info is absent, all six fields stay
		// "".
		if(jObject.has("info")) {
			JSONObject jObject2 = jObject.getJSONObject("info");
			
			// Each field changes only when its key exists in info; getString throws JSONException
			// only for a present JSON null.
			if(jObject2.has("partnerEmail"))
				bean.partnerEmail = jObject2.getString("partnerEmail");
			
			if(jObject2.has("phoneNumber"))
				bean.phoneNumber = jObject2.getString("phoneNumber");
			
			if(jObject2.has("CountryForArea"))
				bean.CountryForArea = jObject2.getString("CountryForArea");
			
			if(jObject2.has("productName"))
				bean.productName = jObject2.getString("productName");
			
			if(jObject2.has("homePage"))
				bean.homePage = jObject2.getString("homePage");
			
			if(jObject2.has("programName"))
				bean.programName = jObject2.getString("programName");
		}
		
		return bean;
	}

	/**
	 * equals defers to the superclass, and hashCode is not overridden here.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
}
