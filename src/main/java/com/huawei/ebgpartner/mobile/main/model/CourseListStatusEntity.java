/*
 * Holds the enlist, sign-in, test and questionnaire status strings read from a JSON status string.
 * Null or empty input leaves every field null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 培训、课程状态实体
 */
public class CourseListStatusEntity implements Serializable {
	
	/**
	 * 是否需要注册
	 */
	public String needEnlist;
	
	/**
	 * 是否已报名
	 */
	public String enlistStatus;
	
	/**
	 * 是否显示签到按钮或状态
	 */
	public String isSigned;
	
	/**
	 * 是否显示认证测试按钮或状态
	 */
	public String isTested;
	
	/**
	 * 是否显示培训调查问卷按钮或状态
	 */
	public String isInv;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Throws JSONException for malformed non-empty input. Keys missing from valid JSON become ""
	 * through optString.
	 */
	public void parseData(String result) throws JSONException {
		if(!TextUtils.isEmpty(result)) {
			JSONObject obj = new JSONObject(result);
			needEnlist = obj.optString("needEnlist");
			enlistStatus = obj.optString("enlistStatus");
			isSigned = obj.optString("isSigned");
			isTested = obj.optString("isTested");
			isInv = obj.optString("isInv");
		}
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
