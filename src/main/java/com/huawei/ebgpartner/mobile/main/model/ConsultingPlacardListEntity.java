/*
 * Turns a JSON array of comments into a list model. Each comment carries its own list of replies.
 * Both CommentEntity and ReplyEntity copy only the keys that are present, leaving "" defaults
 * otherwise. CommentEntity.dataList ends up non-null whether or not the comment has replies.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultingPlacardListEntity extends BaseModelEntity{
	
	private static final long serialVersionUID = 5874058104285642426L;

	/**
	 * parse fills dataList; status and more are never read from JSON here and stay "".
	 */
	public List<CommentEntity> dataList = null;
    public String status = "";
    public String more = "";

    /**
     * jsonArray must be non-null, since length() is called on it. Each element must be a JSON
     * object, or getJSONObject throws. An empty array yields an empty list.
     */
    public static ConsultingPlacardListEntity parse(JSONArray jsonArray,
    		Context activity) throws JSONException {

        ConsultingPlacardListEntity bean = new ConsultingPlacardListEntity();
        bean.dataList = new ArrayList<CommentEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = jsonArray.getJSONObject(i);
            CommentEntity entity = CommentEntity.parse(object, activity);
            bean.dataList.add(entity);
        }
        
        if (null == bean.dataList) {
            bean.dataList = new ArrayList<CommentEntity>();
        }

        return bean;
    }
    
    /**
     * One comment with its replies.
     */
    public static class CommentEntity extends BaseModelEntity{

		private static final long serialVersionUID = -7675966799486739670L;
		public String id = "";
        public String summary = "";
        public String coverUrl = "";
        public String user_id = "";
        public String pub_time = "";
        
        /**
         * Not read from JSON; it stays false until other code sets it.
         */
        public boolean isShowAll = false;
        // 回复
        public List<ReplyEntity> dataList = null;
        
        public static CommentEntity parse(JSONObject jsonObject,
                Context activity) throws JSONException {

            CommentEntity bean = new CommentEntity();
            // Keys map to differently named fields: content to summary, userImg to coverUrl,
            // userid to user_id, commentTime to pub_time.
            if (jsonObject.has("id")) {
                bean.id = jsonObject.getString("id");
            }
            
            if (jsonObject.has("content")) {
                bean.summary = jsonObject.getString("content");
            }
            if (jsonObject.has("userImg")) {
                bean.coverUrl = jsonObject.getString("userImg");
            }
            if (jsonObject.has("userid")) {
                bean.user_id = jsonObject.getString("userid");
            }
            if (jsonObject.has("commentTime")) {
                bean.pub_time = jsonObject.getString("commentTime");
            }
            
            // "replyVO" must be an array when present, or getJSONArray throws.
            if (jsonObject.has("replyVO")) {
                JSONArray jsonArray = jsonObject.getJSONArray("replyVO");
                bean.dataList = new ArrayList<ReplyEntity>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    
                    JSONObject object = jsonArray.getJSONObject(i);
                    ReplyEntity entity = ReplyEntity.parse(object);
                    bean.dataList.add(entity);
                }
                
            }
            
            // Without "replyVO" the replies list is still created, empty.
            if (null == bean.dataList) {
                bean.dataList = new ArrayList<ReplyEntity>();
            }
            
            return bean;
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
        
        /**
         * A single reply. Note it reads "userId", while CommentEntity reads "userid".
         */
        public static class ReplyEntity extends BaseModelEntity{

			private static final long serialVersionUID = 2602733678124294977L;
			public String content = "";
            public String dateTime = "";
            /**
             * Kept as the raw string from the response; no boolean conversion happens here.
             */
            public String isAdmin = "";
            public String userId = "";
            public String coverUrl = "";
            
            public static ReplyEntity parse(JSONObject jsonObject) throws JSONException {

                ReplyEntity bean = new ReplyEntity();
                if (jsonObject.has("content")) {
                    bean.content = jsonObject.getString("content");
                }
                if (jsonObject.has("dateTime")) {
                    bean.dateTime = jsonObject.getString("dateTime");
                }
                if (jsonObject.has("isAdmin")) {
                    bean.isAdmin = jsonObject.getString("isAdmin");
                }
                if (jsonObject.has("userId")) {
                    bean.userId = jsonObject.getString("userId");
                }
                if (jsonObject.has("userImg")) {
                    bean.coverUrl = jsonObject.getString("userImg");
                }

                return bean;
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
    }

    @Override
    public String toString() {
    	return super.toString();
    }

}
