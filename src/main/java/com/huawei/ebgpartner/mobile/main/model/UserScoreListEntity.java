/*
 * Converts a JSON array of score records into a list of UserScoreEntity, one per element and in
 * array order. The outer parse always creates dataList, so an empty array yields an empty list,
 * and any element that is not an object throws JSONException and aborts the whole list. Each
 * record copies the known string keys when present and leaves the rest as empty strings. An
 * "errorInfo" key sets errcode to 1000 instead of being stored.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分列表
 * 
 */
public class UserScoreListEntity extends BaseModelEntity {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -7408816049023192826L;
    /**
     * dataList<br>
     */
    public List<UserScoreEntity> dataList = null;
    
    /**
     * TODO 设置实例对象的各属性值
     * @param res JSON数组
     * @return 实例对象
     * @throws JSONException JSON转换异常
     */
    public static UserScoreListEntity parse(JSONArray res) throws JSONException {
        UserScoreListEntity bean = new UserScoreListEntity();
        // Created before the loop so the returned list is never null, even when the array has
        // length zero.
        bean.dataList = new ArrayList<UserScoreEntity>();
        for (int i = 0; i < res.length(); i++) {
            JSONObject jsonres = res.getJSONObject(i);
            // Each element is parsed independently; records share no state with one another.
            UserScoreEntity psObj = UserScoreEntity.parse(jsonres);
            bean.dataList.add(psObj);
        }
        return bean;
    }
    
    /**
     * 
     * 用户积分信息
     * 
     */
    public static class UserScoreEntity extends BaseModelEntity {
        /**
         * int 类型 errcode<br>
         */
        public int errcode;
        /**
         * 序列化
         */
        private static final long serialVersionUID = 8232233050373335548L;
        /**
         * status 状态<br>
         */
        public String status = "";
        /**
         * score 积分<br>
         */
        public String score = "";
        /**
         * remark<br>
         */
        public String remark = "";
        /**
         * expire<br>
         */
        public String expire = "";
        /**
         * expireDate<br>
         */
        public String expireDate = "";
        /**
         * exchangeTime<br>
         */
        public String exchangeTime = "";
        /**
         * realityPay<br>
         */
        public String realityPay = "";
        /**
         * idCard<br>
         */
        public String idCard = "";

        /**
         * idName<br>
         */
        public String idName = "";
        
        /**
         * 转文本
         * @return 文本
         */
        @Override
        public String toString() {
            return super.toString();
        }
        
        /**
         * 判断两对象是否相同（是否为同一份数据）
         * @param obj 被比较对象
         * @return true相同 false不相同
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
        
        /**
         * 获取HashCode
         * @return hashCode
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }
        
        /**
         * TODO 设置实例对象的各属性值
         * @param res JSON对象
         * @return 实例对象
         * @throws JSONException JSON转换异常
         */
        public static UserScoreEntity parse(JSONObject res) throws JSONException {
            UserScoreEntity bean = new UserScoreEntity();
            if (res.has("status")) {
                bean.status = res.getString("status");
            }
            
            if (res.has("score")) {
                bean.score = res.getString("score");
            }
            
            if (res.has("remark")) {
                bean.remark = res.getString("remark");
            }
            if (res.has("exchangeTime")) {
                bean.exchangeTime = res.getString("exchangeTime");
            }
            if (res.has("realityPay")) {
                bean.realityPay = res.getString("realityPay");
            }
            // Only the presence of "errorInfo" matters: its text is discarded and errcode becomes
            // 1000. Otherwise errcode stays at the int default 0, so a non-zero errcode marks a
            // record that came with an error.
            if (res.has("errorInfo")) {
                bean.errcode = 1000;
            }
            if (res.has("idCard")) {
                bean.idCard = res.getString("idCard");
            }
            if (res.has("idName")) {
                bean.idName = res.getString("idName");
            }
            
            // optString gives the empty string when the key is missing, which matches the defaults
            // left by the has/getString pattern above.
            bean.expire = res.optString("expire");
            bean.expireDate = res.optString("expireDate");
            return bean;
        }
        
        /**
         * Treats null, the empty string and the literal text "null" alike, so a "null" value read
         * for idCard counts as empty; obj itself must not be null.
         */
        public static boolean idCardIsEmpty(UserScoreEntity obj) {
            return obj.idCard == null || "".equals(obj.idCard) || "null".equals(obj.idCard);
        }
       
    }
}
