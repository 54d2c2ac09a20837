/*
 * Wraps the order list query result as one result list of OrderInfo. The list is stored and
 * returned by reference and is null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表查询结果(findOrderListSimple)
 */
public class OrderList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<OrderInfo> result;

    public List<OrderInfo> getResult() {
        return result;
    }

    public void setResult(List<OrderInfo> result) {
        this.result = result;
    }
}
