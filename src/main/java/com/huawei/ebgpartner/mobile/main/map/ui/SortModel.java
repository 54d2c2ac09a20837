/*
 * Holds one city list entry: the display name, plus the sort letters that SortAdapter groups by
 * and PinyinComparator orders by.
 */
package com.huawei.ebgpartner.mobile.main.map.ui;

/**
 * 城市列表的一项：城市名与拼音首字母
 */
public class SortModel {

    private String name;

    /**
     * 拼音首字母（A-Z），其他为 "#"
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
