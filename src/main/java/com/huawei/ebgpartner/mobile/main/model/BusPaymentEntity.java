/*
 * Holds one payment term read from a JSON object, with three string fields that default to an
 * empty string when their keys are absent.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 付款条件：termType(条件类型)，termDescription(条件描述)，remarks(备注)
 */
public class BusPaymentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String termType;

    public String termDescription;

    public String remarks;

    /**
     * Builds a new instance on each call. optString yields "" for a missing key and the string
     * form of a non-string value, so this method never throws JSONException.
     */
    public static BusPaymentEntity pause(JSONObject jsonObject) {
        BusPaymentEntity mBean = new BusPaymentEntity();
        mBean.termType = jsonObject.optString("termType");
        mBean.termDescription = jsonObject.optString("termDescription");
        mBean.remarks = jsonObject.optString("remarks");
        return mBean;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
