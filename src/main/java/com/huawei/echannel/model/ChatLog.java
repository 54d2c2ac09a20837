/*
 * Serializable holder for a list of ChatLogInfo records; items stays null until it is set, so
 * callers check it before iterating.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天记录查询结果
 */
public class ChatLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ChatLogInfo> items;

    public List<ChatLogInfo> getItems() {
        return items;
    }

    public void setItems(List<ChatLogInfo> items) {
        this.items = items;
    }
}
