/*
 * Wraps the college home response as parsed by Gson. The result is kept untyped, so with Gson it
 * holds maps, lists, strings, numbers or booleans that callers must inspect and convert
 * themselves.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 学院首页全部数据（由Gson解析）：状态、消息、结果
 */
public class CollegeHomeInfoNewBean implements Serializable {

    private static final long serialVersionUID = 7170880722624806446L;

    private String status;

    private String msg;

    /**
     * 结果，原样保留
     */
    private Object result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }
}
