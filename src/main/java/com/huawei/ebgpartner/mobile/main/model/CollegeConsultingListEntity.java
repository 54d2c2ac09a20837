/*
 * Parses a consulting-list response in two stages that share a static bean. The outer parse builds
 * a fresh bean, stores the "result" string, then hands that string to ConsultEntity.parse. That
 * method reads the string as a nested JSON object and writes recommendNum, completeFlag and list
 * entries into the same bean. The static field is what links the two stages, so
 * ConsultEntity.parse relies on the outer parse having run first.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询列表
 */
public class CollegeConsultingListEntity {
	/**
	 * Replaced on every call with non-empty input. Instances returned earlier are not changed by
	 * later calls.
	 */
	private static CollegeConsultingListEntity bean=null;
	/**
	 * 数据结果
	 */
	public String result = "";
	public String recommendNum = "";
	public String completeFlag = "";

	public ArrayList<ConsultEntity> dataList = null;

	public static CollegeConsultingListEntity parse(String jsonString ){
		   // Empty input returns null. Text that is not valid JSON returns a fresh bean whose
		   // dataList is still null.
		   if(!IChannelUtils.isEmpty(jsonString)){
			  bean = new CollegeConsultingListEntity();
			  JSONObject jsonObject;
			  try {
				jsonObject = new JSONObject(jsonString);
			  } catch (JSONException e) {
				return bean;
			  }
			  bean.result = jsonObject.optString("result");
			  if (bean.dataList == null) {
				bean.dataList = new ArrayList<CollegeConsultingListEntity.ConsultEntity>();
			  }
			  // A JSONException from the nested string is printed and swallowed, so the bean is
			  // still returned with whatever fields were set before the failure.
			  if(!IChannelUtils.isEmpty(bean.result)) {
				try {
					ConsultEntity.parse(bean.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  }
		       } else{
			     return null;
		      }
		return bean;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public static class ConsultEntity extends BaseModelEntity {

		private static final long serialVersionUID = 8787292749589542388L;

		public ArrayList<ConsultEntity> dataList = null;
		/**
		 * 相关资讯列表
		 * 
		 * @param jsonString
		 * @throws org.json.JSONException
		 */
		public static void parse(String jsonString) throws JSONException {
			JSONObject jsonObject = new JSONObject(jsonString);
			bean.recommendNum = jsonObject.optString("recommendNum");
			bean.completeFlag = jsonObject.optString("completeFlag");
			initList(jsonObject);
		}

	//初始化
	private static void initList(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.optJSONArray("result");
		if(jsonArray != null && jsonArray.length()>0){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ConsultEntity mConsultEntity = parse(object);
				// Each added item gets the bean's own list as its dataList, so every item can
				// reach its siblings through it.
				mConsultEntity.dataList = bean.dataList;
				bean.dataList.add(mConsultEntity);
				}
			}
		}
     private static ConsultEntity parse(JSONObject mobject){
    			return new ConsultEntity();
		}
   }
}
