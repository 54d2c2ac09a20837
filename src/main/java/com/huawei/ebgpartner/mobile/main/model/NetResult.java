/*
 * Carries one network call's outcome back to its caller. A new instance starts with status 0 and
 * totalSize 0, so a result that is never filled in reads as an error with no rows. data is typed
 * by T, while AllData keeps the untyped full payload.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 网络请求结果
 * <p>
 * status: 0 error, 1 not found / expired, 2 normal
 */
public class NetResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 状态
     */
    public int status = 0;

    /**
     * 数据
     */
    public T data;

    /**
     * 完整数据
     */
    public Object AllData;

    /**
     * 数据条数，Integer.MAX_VALUE 表示可能还有下一页
     */
    public int totalSize = 0;

    /**
     * 消息
     */
    public String message;

    /**
     * 附加信息
     */
    public String phone;
}
