/*
 * Reads an authorization-check reply, keeping the status and the authorization URL and leaving
 * either as an empty string when absent.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

public class checkAuthorizationEntity extends BaseModelEntity {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1738174987716773868L;
    /**
     * 授权状态
     */
    public String status="";
    /**
     * 授权路径
     */
    public String authorUrl="";
    
    /**
     * Non-JSON input throws JSONException from the JSONObject constructor, unlike the string
     * parsers above that first test for a leading brace.
     */
    public static checkAuthorizationEntity parse(String res) throws JSONException {
        checkAuthorizationEntity bean = new checkAuthorizationEntity();
        JSONObject psObject = new JSONObject(res);
        if (psObject.has("status")) {
            bean.status = psObject.getString("status");
        }
        if (psObject.has("authorUrl")) {
            bean.authorUrl = psObject.getString("authorUrl");
        }
        return bean;
    }
}
