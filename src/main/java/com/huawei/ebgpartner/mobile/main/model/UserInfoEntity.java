/*
 * Builds a user profile from a reply string. parse(String) creates a fresh instance in the static
 * field bean and records status and uid from the outer object. When a "userInfo" string is
 * present, it parses that text as nested JSON and lets parse(JSONObject) fill the name, phone,
 * email and account fields into that same static instance. Because both methods share that field,
 * parse(JSONObject) depends on parse(String) having assigned it first, and each call to
 * parse(String) replaces the instance held there.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息Bean
 * 
 */
public class UserInfoEntity extends BaseModelEntity {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * status<br>
     */
    public String status = "";
    /**
     * firstName<br>
     */
    public String firstName = "";
    /**
     * lastName<br>
     */
    public String lastName = "";
    /**
     * uid<br>
     */
    public String uid = "";
    /**
     * workPhone<br>
     */
    public String workPhone = "";
    /**
     * cellPhone<br>
     */
    public String cellPhone = "";
    /**
     * email<br>
     */
    public String email = "";
    /**
     * cisNumber<br>
     */
    public String cisNumber = "";
    /**
     * loginName<br>
     */
    public String loginName = "";
    /**
     * accountName<br>
     */
    public String accountName = "";
    /**
     * partnerType<br>
     */
    public String partnerType = "";
    
    /**
     * geographyCountry<br>
     */
    public String geographyCountry = "";

    /**
     * Shared by both parse overloads and by every caller; it holds the instance most recently
     * created by parse(String).
     */
    private static UserInfoEntity bean = null;
    
    /**
     * TODO 设置实例对象的各属性值
     * @param res JSON对象
     * @return 实例对象
     * @throws JSONException JSON转换异常
     */
    public static UserInfoEntity parse(JSONObject res) throws JSONException {

        // optString leaves absent keys as empty strings; status and uid are not touched here, so
        // the values already set by parse(String) survive.
        bean.firstName = res.optString("firstName");
        bean.lastName = res.optString("lastName");
        bean.workPhone = res.optString("workPhone");
        bean.cellPhone = res.optString("cellPhone");
        bean.email = res.optString("email");
        bean.cisNumber = res.optString("cisNumber");
        bean.loginName = res.optString("loginName");
        bean.accountName = res.optString("accountName");
        bean.partnerType = res.optString("partnerType");
        bean.geographyCountry = res.optString("geographyCountry");
        
        return bean;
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
     * 转文本
     * @return 文本
     */
    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * TODO 设置实例对象的各属性值
     * @param res 序列文本
     * @return 实例对象
     * @throws JSONException JSON转换异常
     */
    public static UserInfoEntity parse(String res) throws JSONException {
        
        bean = new UserInfoEntity();
        if (res.startsWith("{")) {
            JSONObject psObject = new JSONObject(res);
            if (psObject.has("status")) {
                bean.status = psObject.getString("status");
            }
            bean.uid = psObject.optString("uid");
            // userInfo is read with getString and then parsed as its own JSONObject; reassigning
            // bean here keeps the same object, because parse(JSONObject) returns the static
            // instance it filled.
            if (psObject.has("userInfo")) {
                String userInfoEntity = psObject.getString("userInfo");
                JSONObject life = new JSONObject(userInfoEntity);
                
                bean = parse(life);
            }
        } else {
            // A reply that does not begin with "{" is kept whole as the status, and every other
            // field stays empty.
            bean.status = res;
        }
        return bean;
    }
    
    public boolean entityNoNull(UserInfoEntity obj) {
        return !entityIsNull(obj);
    }
    
    /**
     * Only a null reference counts as null; an instance whose fields are all empty strings does
     * not.
     */
    public boolean entityIsNull(UserInfoEntity obj) {
        boolean result = false;
        
        if (obj == null) {
            result = true;
        }
        return result;
    }
}
