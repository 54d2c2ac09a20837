/*
 * Reads a unified account reply with org.json: parse takes the raw text, copies status and, when
 * result is an object, copies its result flag and message into the nested ResultBean. Fields start
 * as an empty string, false and a fresh ResultBean, so getResult() is never null after parse.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一账号接口（注册、校验账号、重置密码）的返回：status 为 "1" 表示请求成功，
 * result 中 result 为 true 表示操作成功，message 为服务端提示
 */
public class uniRegisterBean extends BaseModelEntity {
	private static final long serialVersionUID = 18440003L;

	private String status = "";
	private ResultBean result = new ResultBean();

	public String getStatus() {
		return status;
	}

	public ResultBean getResult() {
		return result;
	}

	public static uniRegisterBean parse(String jsonString) throws JSONException {
		uniRegisterBean bean = new uniRegisterBean();
		// new JSONObject throws JSONException on text that is not a JSON object, and parse passes
		// it on.
		JSONObject jsonObject = new JSONObject(jsonString);
		// optString gives an empty string when status is missing, so a missing status never equals
		// "1".
		bean.status = jsonObject.optString("status");
		// optJSONObject returns null when result is missing or not an object; the defaults of
		// false and an empty message then stay.
		JSONObject resultObj = jsonObject.optJSONObject("result");
		if (resultObj != null) {
			bean.result.result = resultObj.optBoolean("result");
			bean.result.message = resultObj.optString("message");
		}
		return bean;
	}

	public static class ResultBean extends BaseModelEntity {
		private static final long serialVersionUID = 18440004L;

		private boolean result;
		private String message = "";

		public boolean isResult() {
			return result;
		}

		public String getMessage() {
			return message;
		}
	}
}
