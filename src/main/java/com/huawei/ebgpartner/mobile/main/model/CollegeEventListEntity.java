/*
 * Parses an event-registration list response in two stages linked by static fields. The outer
 * parse records the top-bar flag and page number, creates a fresh bean, stores the "result" string
 * and passes it to CollegeEvent.parse. That method reads the string as JSON and appends one
 * CollegeEvent for each element of its own "result" array to the bean's list. Because initList
 * reads the static bean, flag and page, it must run after the outer parse has set them for the
 * current call.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名
 */
public class CollegeEventListEntity {
	/**
	 * Static state written by the outer parse and read later by CollegeEvent.initList. Each call
	 * overwrites the flag and page, and each call with non-empty input also replaces the bean.
	 */
	private static CollegeEventListEntity bean=null;
	private static int mCVurrentPage;
	private static boolean MBHasTopBar;

	/**
	 * 数据结果
	 */
	public String result = "";
	
	public ArrayList<CollegeEvent> dataList = null;
	
	public static CollegeEventListEntity parse(String jsonString, boolean BHasTopBar,int currentPage ) throws JSONException {
		MBHasTopBar = BHasTopBar;
		mCVurrentPage =currentPage;
	   // Empty input returns null, after the flag and page have already been stored. Invalid JSON
	   // throws JSONException to the caller.
	   if(!IChannelUtils.isEmpty(jsonString)){
		  bean = new CollegeEventListEntity();
		  JSONObject jsonObject = new JSONObject(jsonString);
		  bean.result = jsonObject.optString("result");
		  if (bean.dataList == null) {
			bean.dataList = new ArrayList<CollegeEventListEntity.CollegeEvent>();
		 }
		if(!IChannelUtils.isEmpty(bean.result)) {
				CollegeEvent.parse(bean.result);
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

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public static class CollegeEvent extends BaseModelEntity {
		private static final long serialVersionUID = 8787292749589542388L;
		/**地址*/
		public String activityAddress = "";
		/**时间*/
		public String activityBeginDate = "";
		/**名称*/
		public String activityName = "";
		/**关键字*/
		public String activityTags = "";
		/**类型*/
		public String activityTypeCode = "";
		/**类型名称*/
		public String activityTypeName = "";
		/**所在城市*/
		public String cityName = "";
		/**已报名人数*/
		public int enlistNum;
		/**状态*/
		public String status = "";
		/**活动状态编码*/
		public String activityStatCode = "";
		/**id*/
		public String activityId = ""; 
		
		/**角色等级code*/
		public String jobPosLevel1 = "";
		/**岗位code*/
		public String  jobPosRole = "";
		/**角色等级code*/
		public String jobPosLevel2 = "";
		
	public static void parse(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		initList(jsonObject);
	}

	//初始化，有顶部栏时第一页先插入一个空占位项
	public  static void initList(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.optJSONArray("result");
		// With a top bar, page 1 gets an empty CollegeEvent as its first entry. For example, three
		// events on page 1 give four entries, while three events on page 2 give three.
		if(MBHasTopBar && 1==mCVurrentPage){
			CollegeEvent entityNull = new CollegeEvent();
			bean.dataList.add(entityNull);
		}
		if(jsonArray != null && jsonArray.length()>0){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				CollegeEvent mConsultEntity = parse(object);
				bean.dataList.add(mConsultEntity);
				}
			}
		}
  public static CollegeEvent parse (JSONObject mobject){
			CollegeEvent consultEntity = new CollegeEvent();
			consultEntity.activityAddress = mobject.optString("activityAddress");
			String date = mobject.optString("activityBeginDate");
			// Keeps only the part before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss
			// becomes yyyy-MM-dd. A value without "T" is stored unchanged.
			if(date.contains("T")){
				int index =date.indexOf("T");
				consultEntity.activityBeginDate = date.substring(0, index);
			}else{
				consultEntity.activityBeginDate =date ;
			}
			consultEntity.activityName =mobject.optString("activityName");
			consultEntity.activityTags =mobject.optString("activityTags");
			consultEntity.activityTypeCode = mobject.optString("activityTypeCode");
			consultEntity.activityTypeName =mobject.optString("activityTypeName");
			consultEntity.cityName = mobject.optString("cityName");
			// optInt returns 0 when the key is absent or its value cannot be read as a number.
			consultEntity.enlistNum = mobject.optInt("enlistNum");
			consultEntity.activityId = mobject.optString("activityId");
		    consultEntity.status = mobject.optString("status");
		    consultEntity.activityStatCode = mobject.optString("activityStatCode");
			JSONArray jsonAttrListArray = mobject.optJSONArray("attrList");
			// Each attrList element overwrites the three job-position fields, so only the last
			// element's values remain. An element that is not an object is logged and skipped.
			if(jsonAttrListArray != null && jsonAttrListArray.length()>0){
					for (int i = 0; i < jsonAttrListArray.length(); i++) {
						try {
							JSONObject attrListobject = jsonAttrListArray.getJSONObject(i);
							consultEntity.jobPosLevel1 = attrListobject.optString("jobPosLevel1");
							consultEntity.jobPosRole = attrListobject.optString("jobPosRole");
							consultEntity.jobPosLevel2 = attrListobject.optString("jobPosLevel2");
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				}
	return consultEntity;
}
  
  /**
   * Checks only the argument; the instance it is called on plays no part.
   */
  public boolean entityIsNull(final CollegeEvent entity) {
		return entity == null ? true : false;
   }
  public boolean entityNoNull(final CollegeEvent entity) {
		return entity != null ? true : false;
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

	}
	
}
