/*
 * Holds one saved search, adding its content, date and type to the BaseResponse fields. searchType
 * is a free string, so the set of search kinds is whatever the writing code stores. searchDate is
 * text, and its ordering depends on its format.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 搜索历史(数据库实体)
 */
public class SearchHistoryInfo extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String searchContent;
    private String searchDate;
    private String searchType;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
