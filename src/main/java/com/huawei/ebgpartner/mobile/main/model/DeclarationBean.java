/*
 * Holds a page of points declarations as parsed by Gson. Each declaration carries its id,
 * category, status, localized status text, date and a list of filled fields. Each field has the
 * same columnName and columnDesc keys as the form definition in Apply4PointsEntity, plus the value
 * entered. A declaration extends BaseModelEntity and is serializable as a whole. picList is
 * public, so it can be filled after parsing.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 积分申报列表（Gson 解析）
 * <p>
 * {"status":"0","msg":"","result":{"result":[{"declareId":42,"declareType":"Sales Contribution",
 * "status":"reject","statusI18n":"Rejected","happenDate":"2017-05-01 10:00",
 * "content":{"data":[{"columnName":"billNo","columnDesc":"PO No.","value":"PO-1"}, ...]}}],
 * "pageVO":{"totalRows":1}}}
 */
public class DeclarationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One declaration. It is a list row, and travels between the list, detail and edit
         * screens as an intent extra.
         */
        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 1L;

            /**
             * Parsed as an int, 42 in the sample; it is 0 when the key is missing.
             */
            private int declareId;
            private String declareType;
            private String status;
            /**
             * status holds the machine value, such as "reject", while statusI18n holds its
             * localized label, such as "Rejected".
             */
            private String statusI18n;
            private String happenDate;
            private ContentBean content;
            /** Picture urls of the "files" field, filled in by the detail screen. */
            public List<String> picList;

            public int getDeclareId() {
                return declareId;
            }

            public String getDeclareType() {
                return declareType;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusI18n() {
                return statusI18n;
            }

            public String getHappenDate() {
                return happenDate;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean implements Serializable {
                private static final long serialVersionUID = 1L;

                /**
                 * Null when content has no data array, so code must check before looping.
                 */
                private List<DataBean> data;

                public List<DataBean> getData() {
                    return data;
                }

                public static class DataBean implements Serializable {
                    private static final long serialVersionUID = 1L;

                    private String columnName;
                    private String columnDesc;
                    /** A text, a number, or for "files" a list of {fileName, url}. */
                    private Object value;

                    public String getColumnName() {
                        return columnName;
                    }

                    public String getColumnDesc() {
                        return columnDesc;
                    }

                    /**
                     * Returns the raw parsed value. With Gson, a JSON number arrives as a Double
                     * and a "files" list as a List of Maps, so callers must check the type before
                     * casting.
                     */
                    public Object getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
