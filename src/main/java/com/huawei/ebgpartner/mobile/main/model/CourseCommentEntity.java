/*
 * Parses course comments, each of which may carry nested replies of the same type.
 * parseCourseCommentList walks a JSON array and recurses into each element's
 * "children"."result"."result" array, so replies can nest to any depth. parseCourseComment builds
 * one comment without children.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentEntity  extends BaseModelEntity {
    
	/**
	 * Not read from JSON; it stays false until other code sets it.
	 */
	public boolean isShowAll = false;

    public String commentId;//评论ID
    public String commentTo;//评论的对象ID
    public String userId;//评论人ID
    public String userName;//评论人名字
    public String w3Account;//评论人W3
    public String content;//评论内容
    public String createDate;//评论时间
    public String userImageUrl; //评论人头像
    /**
     * Null when the comment has no "children" object or no "children"."result" object; empty when
     * the inner "result" is missing or not an array.
     */
    public ArrayList<CourseCommentEntity> lstCourseReplyEntity;//子回复

    /**
     * @param jarray
     *            解析List<CourseCommentEntity>
     */
    public static ArrayList<CourseCommentEntity> parseCourseCommentList(
            JSONArray jarray) throws JSONException {
        // A null array yields an empty list. Example: an element with
        // {"children":{"result":{"result":[r]}}} gets lstCourseReplyEntity holding r, parsed by
        // this same method.
        ArrayList<CourseCommentEntity> lstCourseCommentEntity = new ArrayList<CourseCommentEntity>();
        if (jarray != null) {
            for (int index = 0; index < jarray.length(); index++) {
                CourseCommentEntity entity = new CourseCommentEntity();
                JSONObject jb = jarray.optJSONObject(index);
                entity.commentId = jb.optString("commentId");
                entity.commentTo = jb.optString("commentTo");
                entity.userId = jb.optString("userId");
                entity.userName = jb.optString("userName");
                entity.w3Account = jb.optString("w3Account");
                entity.content = jb.optString("content");
                entity.createDate = jb.optString("createDate");
                entity.userImageUrl = jb.optString("userImageUrl");
                // Replies sit two objects deep, both named at different levels; either missing
                // level stops the recursion for that comment.
                JSONObject childerJB = jb.optJSONObject("children");
                if (childerJB != null) {
                    JSONObject childerResult = childerJB.optJSONObject("result");
                    if (childerResult != null) {
                        entity.lstCourseReplyEntity = CourseCommentEntity
                                .parseCourseCommentList(childerResult
                                        .optJSONArray("result"));
                    }
                }
                lstCourseCommentEntity.add(entity);
            }
        }
        return lstCourseCommentEntity;
    }

    /**
     * @param jb
     *            解析CourseCommentEntity
     */
    public static CourseCommentEntity parseCourseComment(JSONObject jb)
            throws JSONException {
        // A null jb returns an entity whose fields are all null, since the fields have no
        // defaults; otherwise missing keys give "".
        CourseCommentEntity entity = new CourseCommentEntity();
        if (jb != null) {
            entity.commentId = jb.optString("commentId");
            entity.commentTo = jb.optString("commentTo");
            entity.userId = jb.optString("userId");
            entity.userName = jb.optString("userName");
            entity.w3Account = jb.optString("w3Account");
            entity.content = jb.optString("content");
            entity.createDate = jb.optString("createDate");
            entity.userImageUrl = jb.optString("userImageUrl");
        }

        return entity;
    }

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
