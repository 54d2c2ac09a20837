/*
 * Parses a JSON string into res and msg, leaving either empty when its key is missing; malformed
 * text throws JSONException from the JSONObject constructor.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleResultEntity extends BaseModelEntity {
	private static final long serialVersionUID = -7488977069637786973L;

	public String msg = "";
	public String res = "";

	public static RoleResultEntity parseResEntity(String jsonString) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonString);
		RoleResultEntity bean = new RoleResultEntity();
		if (jsonObject.has("res")) {
			bean.res = jsonObject.getString("res");
		}
		if (jsonObject.has("msg")) {
			bean.msg = jsonObject.getString("msg");
		}
		return bean;
	}
}
