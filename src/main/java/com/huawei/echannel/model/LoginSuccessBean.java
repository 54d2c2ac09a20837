/*
 * Holds the login response: two name fields exposed as public fields, and userType behind a getter
 * and setter.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 登陆成功的返回结果
 */
public class LoginSuccessBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These two public fields have no accessors, so bean introspection that works from getters and
     * setters reports only userType.
     */
    public String userNameEN;
    public String userNameZH;
    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
