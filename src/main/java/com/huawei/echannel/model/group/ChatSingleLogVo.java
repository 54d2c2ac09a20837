/*
 * One batch of chat messages: a total count and a list of ChatSingleLog items.
 */
package com.huawei.echannel.model.group;

import java.io.Serializable;
import java.util.List;

/**
 * 一个群的聊天记录(mucchat/chatlogs)
 */
public class ChatSingleLogVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The count is a string that is never derived from items, so it can differ from the list size.
     */
    private String totalCount;

    private List<ChatSingleLog> items;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChatSingleLog> getItems() {
        return items;
    }

    public void setItems(List<ChatSingleLog> items) {
        this.items = items;
    }
}
