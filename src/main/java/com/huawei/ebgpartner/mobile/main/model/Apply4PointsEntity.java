/*
 * Describes the points-declaration forms as parsed by Gson: one form per category, each a list of
 * fields with a key, a label and a required flag. Every field is public and stays null when its
 * key is missing from the response.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 积分申报表单定义（Gson 解析）
 * <p>
 * {"status":"0","msg":"","result":[{"itemCode":"Sales Contribution","form":[{"columnName":"billNo",
 * "columnDesc":"PO No.","required":"1"}, ...]}, ...]}
 */
public class Apply4PointsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String msg;
    /** One form per declaration category. */
    public List<Appy4pInfo> result;

    public static class Appy4pInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /** The category name, matched against the chosen category ignoring case. */
        public String itemCode;
        public List<FormInfo> form;

        public static class FormInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            /** Field key; "other", "files", "amount" and "currency" get their own editors. */
            public String columnName;
            /**
             * Human-readable label for the field, such as "PO No." in the sample.
             */
            public String columnDesc;
            /** "1" means the field must be filled. */
            public String required;
        }
    }
}
