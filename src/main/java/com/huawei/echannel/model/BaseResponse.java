/*
 * Serializable base class carrying an int id, which stays 0 until setId is called.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 实体基类: 数据库实体的主键(id, 自增)
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
