/*
 * Turns a JSON response string into a serializable course-detail model. parseData first moves to
 * the nested "result" object, then hands it to helpers that fill the tags, document list, activity
 * list, comment list and lottery result, and finally copies the scalar fields. Each optional list
 * or object stays null when its key is absent. parseTopHotComment and parseCourseTopPlan build a
 * fresh entity from a standalone comment or activity block that uses the same nested "result" then
 * "result" layout.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 培训、课程详情实体
 */
public class CourseEntity implements Serializable {
	
	public String courseId;
	
	public String courseName;
	/**
	 * Stays null when courseLabels is empty; otherwise filled by parseTag.
	 */
	public ArrayList<String> courseTags;
	public String isTested;		// 培训认证测试
	public String courseDetailH5;
	public String pcUrl;
	/**
	 * Numeric flag read with optInt, so it is 0 when the key is missing.
	 */
	public int isInved;
	public int isStudy;
	public String courseLogo;
	//培训学习人数
	public int browsCount;
	//赞的数量
	public int praiseCount;
	//是否已赞
	public int isPraise;
	
	/**
	 * Null when the response has no docList array, and empty when the array is empty.
	 */
	public List<CourseDocListEntity> docList;
	
	public AwordResultEntity luckDrawResult;			// 抽奖结果
	
	/**
	 * 培训计划列表
	 */
	public ArrayList<CollegeEventListEntity.CollegeEvent> lstCourseCollegeEvent;
	
	/**
	 * 培训执行表现结果
	 */
	public int degradeCount;
	public int isDegrade;
	
	/**
	 * 培训评论
	 */
	public ArrayList<CourseCommentEntity> lstCourseCommentEntity;
	/**
	 * Stays 0 unless a pageVO block is present.
	 */
	public int commentCount;
	
	/**
	 * Explicit version number, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Throws JSONException when the string is not valid JSON. The top-level object must contain a
	 * "result" object, because every later read dereferences it.
	 */
	public static CourseEntity parseData(String result) throws JSONException {
		JSONObject jobj = new JSONObject(result);
		CourseEntity entity = new CourseEntity();
		
		// From here on every read comes from the nested object, not the envelope.
		jobj = jobj.optJSONObject("result");
		entity.courseName = jobj.optString("courseName");
		entity.courseId = jobj.optString("courseId");
		
		String tagsStr = jobj.optString("courseLabels");
		parseTag(entity, tagsStr);
		
		parseCourseDoc(entity, jobj);
		parseCoursePlan(entity, jobj);
		parseHotComment(entity, jobj);
		
		parseAwordResult(entity, jobj);		// 抽奖结果

		entity.courseLogo = jobj.optString("courseLogo");
		entity.isInved = jobj.optInt("isInved");
		entity.isStudy = jobj.optInt("isStudy");
		entity.isTested = jobj.optString("isTested");
		entity.courseDetailH5 = jobj.optString("courseDetailH5");
		entity.pcUrl = jobj.optString("pcUrl");
		
		entity.browsCount = jobj.optInt("browsCount");
		entity.praiseCount = jobj.optInt("praiseCount");
		entity.isPraise = jobj.optInt("isPraise");
		
		entity.degradeCount = jobj.optInt("degradeCount");
		entity.isDegrade = jobj.optInt("isDegrade");

		return entity;
	}
	
	/**
	 * Gson maps the whole luckDrawResult object by field name. When the key is absent, the field
	 * keeps its previous value, which is null on a new entity.
	 */
	private static void parseAwordResult(CourseEntity entity, JSONObject jobj) {
		JSONObject luckDrawResult = jobj.optJSONObject("luckDrawResult");
		if (luckDrawResult != null) {
			Gson gson = new Gson();
			entity.luckDrawResult = gson.fromJson(luckDrawResult.toString(), AwordResultEntity.class);
		}
	}
	
	/**
	 * Strips the first and last character when both '[' and ']' appear, then splits on commas
	 * without trimming. Examples: "[a,b]" gives "a" and "b"; "[a, b]" gives "a" and " b"; "[x]"
	 * gives "x"; "[]" gives an empty list; "java" gives "java". An empty input leaves courseTags
	 * untouched.
	 */
	public static void parseTag(CourseEntity entity, String tagsStr) {
		if(!IChannelUtils.isEmpty(tagsStr)) {
			entity.courseTags = new ArrayList<String>();
			
			// 去掉首尾括号后按逗号拆分
			if(tagsStr.contains("[") && tagsStr.contains("]")) {
				tagsStr = tagsStr.substring(1, tagsStr.length() - 1);
				if(tagsStr.contains(",")) {
					String[] tagsArray = tagsStr.split(",");
					for (int i = 0; i < tagsArray.length; i++) {
						entity.courseTags.add(tagsArray[i]);
					}
				} else if(!IChannelUtils.isEmpty(tagsStr)){
					entity.courseTags.add(tagsStr);
				}
			} else {
				entity.courseTags.add(tagsStr);
			}
		}
	}
	
	/**
	 * 解析课程评论
	 * @param entity
	 * @param jobj
	 * @throws JSONException
	 */
	public static void parseHotComment(CourseEntity entity, JSONObject jobj) throws JSONException {
		// Reads commentList.result.result as the comment array. commentCount takes
		// pageVO.totalRows when present and falls back to the parsed list's size; it stays 0 when
		// pageVO is missing.
		JSONObject commentListJO = jobj.optJSONObject("commentList");
		if(commentListJO!=null){
			commentListJO = commentListJO.optJSONObject("result");
			if(commentListJO!=null){
				JSONArray activityListJA = commentListJO.optJSONArray("result");
				entity.lstCourseCommentEntity = CourseCommentEntity.parseCourseCommentList(activityListJA);
				JSONObject pageVo = commentListJO.optJSONObject("pageVO");
				if(pageVo!=null){
					entity.commentCount = pageVo.optInt("totalRows", entity.lstCourseCommentEntity.size());
				}
			}
		}
	}
	
	/**
	 * Same parsing as parseHotComment, but it takes the commentList object itself and returns a
	 * new entity. A null argument yields an entity with a null list and a zero count.
	 */
	public static CourseEntity parseTopHotComment(JSONObject commentListJO) throws JSONException{
		CourseEntity entity = new CourseEntity();
		if(commentListJO!=null){
			JSONObject object =commentListJO.optJSONObject("result");
			if(object!=null){
				JSONArray activityListJA = object.optJSONArray("result");
				entity.lstCourseCommentEntity = CourseCommentEntity.parseCourseCommentList(activityListJA);
				JSONObject pageVo = object.optJSONObject("pageVO");
				if(pageVo!=null){
					entity.commentCount = pageVo.optInt("totalRows", entity.lstCourseCommentEntity.size());
				}
			}
		}
		return entity;
	}

	/**
	 * 解析课程关联活动列表
	 * @param courseEntity
	 * @param jobj
	 * @throws JSONException
	 */
	public static void parseCoursePlan(CourseEntity courseEntity, JSONObject jobj) throws JSONException {
		// Reads activityList.result.result. getJSONObject throws when an element is not an object,
		// and that aborts the whole parse, not just the one item.
		JSONObject activityListJO = jobj.optJSONObject("activityList");
		if(activityListJO != null) {
			activityListJO = activityListJO.optJSONObject("result");
			if(activityListJO!=null){
				JSONArray activityListJA = activityListJO.optJSONArray("result");
				if(activityListJA!=null){
					// The list is created only when the array exists, so callers must handle null
					// as well as empty.
					courseEntity.lstCourseCollegeEvent = new ArrayList<CollegeEventListEntity.CollegeEvent>();
					
					for(int i=0;i<activityListJA.length();i++){
						JSONObject object = activityListJA.getJSONObject(i);
						CollegeEventListEntity.CollegeEvent entity = CollegeEventListEntity.CollegeEvent.parse(object);
						courseEntity.lstCourseCollegeEvent.add(entity);
					}
				}
			}
		}
	}
	
	/**
	 * 解析课程关联活动列表
	 * @param activityListJO
	 * @throws JSONException
	 */
	public static CourseEntity parseCourseTopPlan(JSONObject activityListJO) throws JSONException{
		// Standalone form of parseCoursePlan: it takes the activityList object directly and
		// returns a new entity whose lstCourseCollegeEvent is null unless result.result is an
		// array.
		CourseEntity courseEntity = new CourseEntity();
		if(activityListJO!=null){
			JSONObject object =activityListJO.optJSONObject("result");
			if(object!=null){
				JSONArray activityListJA =object.optJSONArray("result");
				if(activityListJA!=null){
					courseEntity.lstCourseCollegeEvent = new ArrayList<CollegeEventListEntity.CollegeEvent>();

					for(int i=0;i<activityListJA.length();i++){
						JSONObject activityObject = activityListJA.getJSONObject(i);
						CollegeEventListEntity.CollegeEvent entity = CollegeEventListEntity.CollegeEvent.parse(activityObject);
						courseEntity.lstCourseCollegeEvent.add(entity);
					}
				}
			}
		}
		return courseEntity;
	}

	/**
	 * 解析课程的资料
	 * @param courseEntity
	 * @param jobj
	 * @throws JSONException
	 */
	public static void parseCourseDoc(CourseEntity courseEntity, JSONObject jobj) throws JSONException {
		// Each array element becomes one CourseDocListEntity in array order. That entity parses
		// its own fields from the element.
		JSONArray JADocList = jobj.optJSONArray("docList");
		if(JADocList != null) {
			courseEntity.docList = new ArrayList<CourseDocListEntity>();
			
			for(int index = 0; index < JADocList.length(); index++) {
				CourseDocListEntity entity = new CourseDocListEntity();
				
				JSONObject obj = JADocList.optJSONObject(index);		// getJSONObject 若无结果或该项为JSON.NULL，抛出异常
				
				entity.parseCourseDoc(obj);
				courseEntity.docList.add(entity);
			}
		}
	}
	
	/**
	 * Returns true when the entity is null.
	 */
	public static boolean parseEntity(CourseEntity entity) {
		return entity == null;
	}
	
	/**
	 * Returns true when the entity is not null.
	 */
	public static boolean parseEntityNoNull(CourseEntity entity) {
		return entity != null;
	}

	public CourseEntity() {
		super();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * equals, hashCode and toString delegate to Object, so two entities with identical fields are
	 * still unequal. This keeps identity semantics in collections.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
