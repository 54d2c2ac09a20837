/*
 * A plain data holder with no parsing; every field is public and starts as an empty string, so
 * unset values appear as "" rather than null.
 */
package com.huawei.ebgpartner.mobile.main.model;

public class uniRegisterm extends BaseModelEntity {
private static final long serialVersionUID = 18440001L;
	

	/**
     * 国家区号
     */
    public String countryCode="";
    
    /**
     * 电话号
     */
    public String phoneNumber="";
    
    /**
     * 密码
     */
    public String password="";
    
    /**
     * 旧密码
     */
    public String oldPassword="";
    
    
    /**
     * uid 用户ID<br>
     */
    public String uid = "";
    
    
    /**
     * 手机输入验证码
     */
    public String verifyCode = "";
    /**
     * 手机验证码
     */
    public String smsCode = "";

}
