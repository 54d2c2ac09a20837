/*
 * Turns server replies into a status, a message and an error text, each an empty string until a
 * key sets it. The variants differ in the keys they read: the object form takes result and then
 * status, and msg and then resultMsg, with the later key winning when both exist. parseEntity puts
 * status into errorInfo, and parseResEntity reads res. The Activity form first saves any
 * operateSeq through OprationUtil and then defers to the object form.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;

import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEntity extends BaseModelEntity {
	private static final long serialVersionUID = -7488977069637786973L;

	public String status = "";
	public String msg = "";
	public String errorInfo = "";

	public static ResultEntity parse(JSONObject jsonObject) throws JSONException{
		ResultEntity bean = new ResultEntity();
		if (jsonObject.has("result")) {
			bean.status = jsonObject.getString("result");
		}
		if (jsonObject.has("status")) {
			bean.status = jsonObject.getString("status");
		} 
		if (jsonObject.has("msg")) {
			bean.msg = jsonObject.getString("msg");
		}
		if (jsonObject.has("resultMsg")) {
			bean.msg = jsonObject.getString("resultMsg");
		}
		return bean;
	}
	
	public static ResultEntity parse(Activity activity,JSONObject jsonObject) throws JSONException{
		ResultEntity bean = new ResultEntity();
		//保存operateSeq
		if (jsonObject.has("operateSeq")) {
			// Saving happens before parsing, so operateSeq is stored even if a later getString
			// fails.
			OprationUtil oprationUtil = new OprationUtil();
			oprationUtil.saveOperateSeq(activity,jsonObject.getString("operateSeq"));
		}
		return parse( jsonObject);
	}
	
	public static ResultEntity parse(String jsonString) throws JSONException{
		ResultEntity bean = new ResultEntity();
		// Text that does not start with { becomes the status as it is; for example "ok" gives the
		// status "ok", and text with leading spaces also lands here.
		if (jsonString.startsWith("{")) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("result")) {
				bean.status = jsonObject.getString("result");
			}
			if (jsonObject.has("status")) {
				bean.status = jsonObject.getString("status");
			} else {
				// Without a status key, the whole JSON text is kept in msg, even when result has
				// already set status.
				bean.msg = jsonString;
			}
		}else {
			bean.status = jsonString;
		}

		return bean;
	}
	
	public static ResultEntity parse(String jsonString, boolean b) throws JSONException{
		ResultEntity bean = new ResultEntity();
		bean.status = jsonString;
		return bean;
	}
	public static ResultEntity parseEntity(String jsonString) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonString);
		ResultEntity bean = new ResultEntity();
		if (jsonObject.has("result")) {
			bean.status = jsonObject.getString("result");
		}
		if (jsonObject.has("msg")) {
			bean.msg = jsonObject.getString("msg");
		}
		if (jsonObject.has("status")) {
			bean.errorInfo = jsonObject.getString("status");
		}
		return bean;
	}
	
	
	public static ResultEntity parseResEntity(String jsonString) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonString);
		ResultEntity bean = new ResultEntity();
		if (jsonObject.has("res")) {
			bean.status = jsonObject.getString("res");
		}
		if (jsonObject.has("msg")) {
			bean.msg = jsonObject.getString("msg");
		}
		return bean;
	}
}
