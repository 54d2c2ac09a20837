/*
 * Wraps the result of an MR/DN list request: a status flag that starts at "1" (success) until it
 * is set, a description of that status, and the parsed response payload, which stays null until
 * setInfo is called.
 */
package com.huawei.echannel.model.order;

/**
 * Mr\Dn列表对象
 */
public class OrderSiteStatusInfoVo extends IsupplyBaseEntityVO {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8867691147041774176L;
    //返回状态(0->error 1->succeed)
    public String dotstatus = "1";
    //返回状态的信息描述
    public String descriptioncode;
    //请求得到的json数据
    private OrderMRDnListResponseVo info;

    public String getDescriptioncode() {
        return descriptioncode;
    }

    public void setDescriptioncode(String descriptioncode) {
        this.descriptioncode = descriptioncode;
    }

    public String getDotstatus() {
        return dotstatus;
    }

    public void setDotstatus(String dotstatus) {
        this.dotstatus = dotstatus;
    }

    public OrderMRDnListResponseVo getInfo() {
        return info;
    }

    public void setInfo(OrderMRDnListResponseVo info) {
        this.info = info;
    }
}
