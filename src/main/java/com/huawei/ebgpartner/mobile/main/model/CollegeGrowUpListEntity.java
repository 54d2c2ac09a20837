/*
 * Parses a role-growth response into a tree. The outer parse keeps the "result" string and parses
 * it again as JSON. Its "roleList" array becomes roleListEntity items, and each item's
 * "activityList" entries become activityListEntity items. Lists are allocated where the fields are
 * declared, so every level has non-null lists even when the response lacks them, and the outer
 * parse returns null only for empty input.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色成长列表
 */
public class CollegeGrowUpListEntity {
	private static CollegeGrowUpListEntity bean=null;
	/**
	 * 数据结果
	 */
	public String result = "";
	/**
	 * Starts as an empty entity, so resultEntity is non-null even when result is empty or fails to
	 * parse.
	 */
	public ConsultEntity resultEntity =new ConsultEntity();
	
	public static CollegeGrowUpListEntity parse(String jsonString ){
		   if(!IChannelUtils.isEmpty(jsonString)){
			  bean = new CollegeGrowUpListEntity();
			  JSONObject jsonObject;
			  // Invalid outer JSON returns the bean with result still "" and resultEntity still
			  // empty.
			  try {
				jsonObject = new JSONObject(jsonString);
			  } catch (JSONException e) {
				return bean;
			  }
			  bean.result = jsonObject.optString("result");
			  if(!IChannelUtils.isEmpty(bean.result)) {
				try {
					bean.resultEntity = ConsultEntity.parse(bean.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  }
		 } else{
			  return null;
		 }
		return bean;
	}
	@Override
	public String toString() {
		return super.toString();
	}

	public static class ConsultEntity extends BaseModelEntity {
		private static final long serialVersionUID = 8787292749589542388L;

		public ArrayList<roleListEntity> roleList = new ArrayList<roleListEntity>();
		/**
		 * Builds and returns a new entity instead of filling the static bean, so the outer parse
		 * must assign the returned value.
		 */
		public static ConsultEntity parse(String jsonString) throws JSONException {
			JSONObject jsonObject = new JSONObject(jsonString);
			ConsultEntity resultEntity = new ConsultEntity();
			JSONArray jsonArray = jsonObject.optJSONArray("roleList");
			if(jsonArray != null && jsonArray.length()>0){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					roleListEntity mConsultEntity = roleListEntity.parse(object);
					resultEntity.roleList.add(mConsultEntity);
				   }
				}
			return resultEntity;
		}
	}
	public static class roleListEntity extends BaseModelEntity{
		public ArrayList<activityListEntity> activityList = new ArrayList<activityListEntity>();
		public String businessSubClass = "";
		public String curLevel = "";
		public String roleName = "";
		/**
		 * A null object gives an entity with empty string fields and an empty activity list.
		 */
		public static roleListEntity parse(JSONObject object) {
			roleListEntity beanEntity = new roleListEntity();
			if(object != null){
				JSONArray activityJSONArray = object.optJSONArray("activityList");
				if(activityJSONArray != null && activityJSONArray.length()>0){
					for(int i=0;i<activityJSONArray.length();i++){
						JSONObject obj = null;
						// A failed element read leaves obj null, and activityListEntity.parse then
						// returns an empty entry, so the list length still matches the array
						// length.
						try {
							obj = activityJSONArray.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						activityListEntity entity = activityListEntity.parse(obj);
						beanEntity.activityList.add(entity);
					}
				}
				beanEntity.businessSubClass = object.optString("businessSubClass");
				beanEntity.curLevel = object.optString("curLevel");
				beanEntity.roleName = object.optString("roleName");
			}
			return beanEntity;
		}
		@Override
		public String toString() {
			return super.toString();
		}
	}
	public static class activityListEntity extends BaseModelEntity{
		public String activityId = "";
		public String activityName = "";
		public static activityListEntity parse(JSONObject obj) {
			activityListEntity entity = new activityListEntity();
			if(obj!=null){
				entity.activityId = obj.optString("activityId");
				entity.activityName = obj.optString("activityName");
			}
			return entity;
		}
	}
}
