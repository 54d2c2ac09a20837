/*
 * Holds hot search terms as parsed by Gson, with the terms one level below the outer list. Readers
 * must first check that list is non-null and not empty before taking its first element. Each term
 * is a single searchName string.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 学院热门搜索词（由Gson解析）：list[0].result 为热词列表
 */
public class HotSearchEntity extends BaseModelEntity {
    private static final long serialVersionUID = 4402157381209347711L;

    private String status;

    private String msg;

    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseModelEntity {
        private static final long serialVersionUID = 2930442815565401137L;

        /**
         * Null when an entry has no result key; a non-empty getList() does not guarantee that this
         * list is present.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 6211394075236180914L;

            private String searchName;

            public String getSearchName() {
                return searchName;
            }
        }
    }
}
