/*
 * A serializable list of TeamVo entries plus a total count, both stored and returned as given.
 */
package com.huawei.echannel.model.group;

import java.io.Serializable;
import java.util.List;

/**
 * 我的群组列表(rooms/myRooms)
 */
public class GroupVos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The count is held as text and is never checked against the size of items.
     */
    private String totalCount;

    private List<TeamVo> items;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<TeamVo> getItems() {
        return items;
    }

    public void setItems(List<TeamVo> items) {
        this.items = items;
    }
}
