/*
 * Parses a training-activity response into a serializable model. The top-level object supplies the
 * share URL, the button block and a status JSON string. The nested "result" object supplies the
 * descriptive fields, the tags and a shallow course list. The status string is parsed last into
 * CourseListStatusEntity. Static helpers report whether individual fields are empty or whether the
 * entity is null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 培训、课程实体
 */
public class CourseListEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String activityId;
	public String activityName;
	public List<String> lstActivityTags;
	public String teacherName;
	public String classHead;
	public String cultivateTime;
	public String endTime;
	public String cultivateAdd;
	public String score;
	public String scoreInstruction;
	public String studyCondition;
	public String activitySharedUrl;
	public String isSetPoint;
	public String activityTypeName;
	public String activityStatCode;
	
	public CourseListStatusEntity entity;
	/**
	 * Holds only courseId and courseName per course; other CourseEntity fields keep their
	 * defaults.
	 */
	public List<CourseEntity> lstCourseEntity;			// 课程列表
	
	public String questionnaireUrl;			// 培训调查问卷
	
	public String tips;											// 按钮，状态描述
	
	/**
	 * 动态状态的按钮
	 */
	
	public List<CourseListStatusBtnEntity> lstBtnEntities;		// 按钮数组数据

	/**
	 * The top-level object must contain a "btn" object and a "result" object, because both are
	 * dereferenced without checks.
	 */
	public static CourseListEntity parseData(String result) throws JSONException {
		CourseListEntity courseListEntity = new CourseListEntity();
		JSONObject jobj = new JSONObject(result);
		courseListEntity.activitySharedUrl = jobj.optString("activityDetailH5");
		
		JSONObject jobj_btn = jobj.optJSONObject("btn");
		// optString returns the JSON text even when activityStatus is a nested object. It is read
		// here, before jobj switches to "result", because it lives at the top level.
		String aty_status = jobj.optString("activityStatus");
		
		// tips must be read before the loop reuses jobj_btn for each button.
		courseListEntity.tips = jobj_btn.optString("tips");
		
		JSONArray jarray = jobj_btn.optJSONArray("buttons");
		if(jarray != null) {
			courseListEntity.lstBtnEntities = new ArrayList<CourseListStatusBtnEntity>();
			
			for(int index = 0; index < jarray.length(); index++) {
				CourseListStatusBtnEntity entity = new CourseListStatusBtnEntity();
				
				// Reassigns jobj_btn to the current button element; the btn block is not needed
				// after this point.
				jobj_btn = jarray.optJSONObject(index);
				
				entity.btnId = jobj_btn.optString("btnId");
				// Missing enable reads as false.
				entity.enable = jobj_btn.optBoolean("enable");
				entity.title = jobj_btn.optString("title");
				
				courseListEntity.lstBtnEntities.add(entity);
			}
		}
		
		jobj = jobj.optJSONObject("result");
		courseListEntity.activityName = jobj.optString("activityName");
		
		// Same bracket and comma splitting as CourseEntity.parseTag: "[x,y]" gives "x" and "y",
		// and a plain "x" gives "x".
		String tagsStr = jobj.optString("activityTags");
		if(!IChannelUtils.isEmpty(tagsStr)) {
			courseListEntity.lstActivityTags = new ArrayList<String>();
			
			// 去掉首尾括号后按逗号拆分
			if(tagsStr.contains("[") && tagsStr.contains("]")) {
				tagsStr = tagsStr.substring(1, tagsStr.length() - 1);
				if(tagsStr.contains(",")) {
					String[] tagsArray = tagsStr.split(",");
					for (int index = 0; index < tagsArray.length; index++) {
						courseListEntity.lstActivityTags.add(tagsArray[index]);
					}
				} else if(!IChannelUtils.isEmpty(tagsStr)){
					courseListEntity.lstActivityTags.add(tagsStr);
				}
			} else {
				courseListEntity.lstActivityTags.add(tagsStr);
			}
		}
		
		courseListEntity.teacherName = jobj.optString("teacherName");
		courseListEntity.classHead = jobj.optString("classHead");
		
		// Begin and end dates map to cultivateTime and endTime.
		courseListEntity.cultivateTime = jobj.optString("activityBeginDate");
		courseListEntity.endTime = jobj.optString("activityEndDate");
		
		courseListEntity.cultivateAdd = jobj.optString("activityAddress");
		courseListEntity.score = jobj.optString("score");
		courseListEntity.isSetPoint = jobj.optString("isSetPoint");
		// scoreInstruction comes from the scoreCondition key.
		courseListEntity.scoreInstruction = jobj.optString("scoreCondition");
		courseListEntity.studyCondition = jobj.optString("studyCondition");
		
		courseListEntity.activityTypeName = jobj.optString("activityTypeName");
		
		jarray = jobj.optJSONArray("courseList");
		if(jarray != null) {
			courseListEntity.lstCourseEntity = new ArrayList<CourseEntity>();
			
			for(int index = 0; index < jarray.length(); index++) {
				JSONObject jObjCourse = jarray.optJSONObject(index);
				
				CourseEntity entity = new CourseEntity();
				entity.courseId = jObjCourse.optString("courseId");
				entity.courseName = jObjCourse.optString("courseName");
				
				courseListEntity.lstCourseEntity.add(entity);
			}
		}
		
		// trainTarget is declared below the constructor; Java allows the forward reference.
		courseListEntity.trainTarget = jobj.optString("trainTarget");

		courseListEntity.questionnaireUrl = jobj.optString("questionnaireUrl");
		
		courseListEntity.activityStatCode = jobj.optString("activityStatCode");
		
		courseListEntity.entity = new CourseListStatusEntity();
		// An empty status string leaves every status field null.
		courseListEntity.entity.parseData(aty_status);
		
		return courseListEntity;
	}
	
	/**
	 * These helpers dereference entity, so they need a non-null argument. Each one returns true
	 * when its field is null or empty.
	 */
	public static boolean questionnaireUrlIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.questionnaireUrl);
	}
	
	public static boolean activityStatCodeIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.activityStatCode);
	}

	public static boolean isSetPointIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.isSetPoint);
	}
	
	/**
	 * Returns true when the entity is null.
	 */
	public static boolean entityIsNull(CourseListEntity entity) {
		return entity == null;
	}

	public static boolean entityNoNull(CourseListEntity entity) {
		return entity != null;
	}
	
	public static boolean activityIdIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.activityId);
	}

	public static boolean activityNameIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.activityName);
	}
	
	public static boolean teacherNameIsNull(CourseListEntity entity) {
		return IChannelUtils.isEmpty(entity.teacherName);
	}
	
	public CourseListEntity() {
		super();
	}
	
	/**
	 * 培训目标
	 */
	public String trainTarget;

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}
