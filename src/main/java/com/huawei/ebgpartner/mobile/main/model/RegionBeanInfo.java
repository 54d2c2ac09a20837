/*
 * Holds one region's mNameEn, mDefaultLun, mParamCode, mCountrySign and mCountryCode as strings,
 * mapped for the mjet database layer by the Table annotation. setRegionListBean fills all five
 * fields from a SortModel region list item, so a chosen list entry can be kept as this type.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.echannel.model.BaseResponse;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

@Table(name = "retest")
public class RegionBeanInfo extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -859051501710L;

    private String mNameEn;
    private String mDefaultLun;
    private String mParamCode;
    private String mCountrySign;
    private String mCountryCode;

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String mNameEn) {
        this.mNameEn = mNameEn;
    }

    public String getDefaultLun() {
        return mDefaultLun;
    }

    public void setDefaultLun(String mDefaultLun) {
        this.mDefaultLun = mDefaultLun;
    }

    public String getParamCode() {
        return mParamCode;
    }

    public void setParamCode(String mParamCode) {
        this.mParamCode = mParamCode;
    }

    public String getCountrySign() {
        return mCountrySign;
    }

    public void setCountrySign(String mCountrySign) {
        this.mCountrySign = mCountrySign;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * Copies through the setters, field by field; a null regionListBean throws
     * NullPointerException at the first getter.
     */
    public void setRegionListBean(SortModel.EgionListBean.RegionListBean regionListBean) {
        setNameEn(regionListBean.getNameEn());
        setCountryCode(regionListBean.getCountryCode());
        setCountrySign(regionListBean.getCountrySign());
        setDefaultLun(regionListBean.getDefaultLun());
        setParamCode(regionListBean.getParamCode());
    }

    /**
     * Both helpers test the argument, not this instance, so entityIsNull(x) is always the opposite
     * of entityNoNull(x).
     */
    public boolean entityIsNull(RegionBeanInfo entity)
    {
        return (entity == null) ? true : false;
    }

    public boolean entityNoNull(RegionBeanInfo entity)
    {
        return (entity != null);
    }

    /**
     * toString, hashCode and equals only defer to the superclass.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
