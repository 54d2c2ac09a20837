/*
 * Holds one MR number, its receiving logistics status and the DN entries that belong to it, as a
 * serializable value object. Each field starts non-null (empty strings and an empty list), so a
 * fresh instance can be read without null checks until a setter stores null.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.SiteDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取dn列表信息详情对象
 */
public class OrderSiteDetailInfoVo extends IsupplyBaseEntityVO {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8867691147041774176L;
    //mrno
    private String mrno = "";
    //收货物流状态
    private String mrappliedstatus = "";
    //dn状态列表
    private List<SiteDetailInfo> dnlist = new ArrayList<SiteDetailInfo>();

    public String getMrno() {
        return mrno;
    }

    public void setMrno(String mrno) {
        this.mrno = mrno;
    }

    public String getMrappliedstatus() {
        return mrappliedstatus;
    }

    public void setMrappliedstatus(String mrappliedstatus) {
        this.mrappliedstatus = mrappliedstatus;
    }

    public List<SiteDetailInfo> getDnlist() {
        return dnlist;
    }

    public void setDnlist(List<SiteDetailInfo> dnlist) {
        this.dnlist = dnlist;
    }

}
