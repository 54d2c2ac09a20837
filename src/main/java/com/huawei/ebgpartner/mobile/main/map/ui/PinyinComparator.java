/*
 * Orders SortModel entries by their sort letters. Equal letters tie, and "#" always sorts after
 * any other letter, so "B" < "Z" < "#".
 */
package com.huawei.ebgpartner.mobile.main.map.ui;

import java.util.Comparator;

/**
 * 按拼音首字母排列城市，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
