/*
 * Turns a server JSON reply into a list of award orders, each carrying its own list of goods. The
 * outer parse reads the reply-level isPay flag first and hands it down to every order it builds,
 * so each UserAwardEntity carries the same isPay as the list. Each order in turn passes its "list"
 * entries to ShopListEntity.ShopEntity.parse. Both levels leave dataList non-null, though possibly
 * empty, after parsing, and fields missing from the JSON keep their empty-string defaults.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户领取商品列表
 * 
 */
public class UserAwardListEntity extends BaseModelEntity {
    
    /**
     * 序列化
     */
    private static final long serialVersionUID = -6128185953244803391L;
    
    /**
     * dataList 用户领取商品列表<br>
     */
    public List<UserAwardEntity> dataList = null;
    /**
     * isPay 用户领取商品支付状态<br>
     */
    public String isPay = "";
    
    /**
     * TODO 设置实例对象的各属性值
     * @param res JSON对象
     * @return 实例对象
     * @throws JSONException JSON转换异常
     */
    public static UserAwardListEntity parse(JSONObject res) throws JSONException {
        UserAwardListEntity bean = new UserAwardListEntity();
        // isPay must be read before the loop below, because each order copies this value; if the
        // key is absent, every order gets the empty string.
        if (res.has("isPay")) {
            bean.isPay = res.getString("isPay");
        }
        
        // A present key whose value is not an array makes getJSONArray throw JSONException, which
        // aborts the whole parse; a non-object element does the same at getJSONObject.
        if (res.has("list")) {
            JSONArray jsonArray = res.getJSONArray("list");
            
            bean.dataList = new ArrayList<UserAwardEntity>();
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAwardEntity psObj = UserAwardEntity.parse(jsonObject, bean.isPay);
                bean.dataList.add(psObj);
            }
        }
        // Reached when the reply has no "list" key, so callers can iterate dataList without a null
        // check; for example, {"isPay":"1"} yields isPay "1" and zero orders.
        if (bean.dataList == null) {
            bean.dataList = new ArrayList<UserAwardEntity>();
        }
        return bean;
    }
    
    /**
     * 
     * 用户领取商品信息
     * 
     */
    public static class UserAwardEntity extends BaseModelEntity {
    
        /**
         * 序列化
         */private static final long serialVersionUID = -1882982496338804622L;
        /**
         * orderId 订单id<br>
         */
        public String orderId = "";
        /**
         * addressId 地址id<br>
         */
        public String addressId = "";
        /**
         * address 收获地址<br>
         */
        public String address = "";
        /**
         * status 状态<br>
         */
        public String status = "";
        /**
         * isPay 是否支付<br>
         */
        public String isPay = "";
        /**
         * dataList 商品列表<br>
         */
        public List<ShopListEntity.ShopEntity> dataList = null;
        /**
         * remark 备注<br>
         */
        public String remark = "";
        
        /**
         * 转文本
         * @return 文本
         */
        @Override
        public String toString() {
            return super.toString();
        }
        
        /**
         * TODO 设置实例对象的各属性值
         * @param res JSON对象
         * @param isPay 是否支付
         * @return 实例对象
         * @throws JSONException JSON转换异常
         */
        public static UserAwardEntity parse(JSONObject res, String isPay) throws JSONException {
            
            UserAwardEntity bean = new UserAwardEntity();
            // isPay comes from the enclosing reply rather than from this object's JSON, so an
            // "isPay" key inside an order entry is ignored.
            bean.isPay = isPay;
            
            if (res.has("orderId")) {
                bean.orderId = res.getString("orderId");
            }
            
            if (res.has("addressId")) {
                bean.addressId = res.getString("addressId");
            }
            
            if (res.has("address")) {
                bean.address = res.getString("address");
            }
            
            if (res.has("status")) {
                bean.status = res.getString("status");
            }
            if (res.has("remark")) {
                bean.remark = res.getString("remark");
            }
            
            // Goods are parsed in array order, so dataList keeps the server's ordering; a
            // malformed element throws, and no partial order is returned.
            if (res.has("list")) {
                JSONArray jsonArray = res.getJSONArray("list");
                
                bean.dataList = new ArrayList<ShopListEntity.ShopEntity>();
                
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ShopListEntity.ShopEntity psObj = ShopListEntity.ShopEntity.parse(jsonObject);
                    bean.dataList.add(psObj);
                }
            }
            // Gives the same empty-list guarantee as the outer parse, for orders that have no
            // "list" key.
            if (bean.dataList == null) {
                bean.dataList = new ArrayList<ShopListEntity.ShopEntity>();
            }
            
            return bean;
        }
        
        /**
         * 判断两对象是否相同（是否为同一份数据）
         * @param obj 被比较对象
         * @return true相同 false不相同
         */
        @Override
        public boolean equals(Object obj) {
            // Delegates entirely to BaseModelEntity; none of the fields declared in this class are
            // consulted here.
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
    }
}
