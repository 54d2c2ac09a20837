/*
 * Declares the order requests a caller can start: list queries with several filter sets, detail,
 * tracking, logistics, finance and an interest flag update. Every method returns void, so any
 * result must reach the caller some other way; OrderService hands each request to a task built
 * with a Handler.
 */
package com.huawei.echannel.network.service;

import java.util.Map;

/**
 * Orders are named by plain string keys, and the list queries take their filters as a map from
 * filter name to value rather than as typed parameters.
 */
public interface IOrderService
{
    /**
     * Describe：查询订单列表
     */
    public void queryOrderList(Map<String, String> paraMap);
    
    /**
     * Describe：查询订单列表
     */
    public void queryOrderList(Boolean isFresh,Map<String, String> paraMap);

    /**
     * Describe：查询订单详情
     */
    public void queryOrderDetail(String hwContractNo);
    
    /**
     * 查询订单详情 ，合作伙伴版 现阶段订单详情
     */
    public void queryOrderDetailZh(String hwContractNo,String contractId);
    /**
     * 订单追踪里 对应批次及数量的累计
     */
    public void queryDispatchPerformanceStatus(String contractId,String hwContractNo,String batchNo);
    /**
     * 订单追踪里 经销商物料欠单
     */
    public void queryResellerOwesMaterial(String contractId,String hwContractNo,String batchNo);
    
    /**
     * 物流信息
     */
    public void queryLogisticsDetail(String hwContractNo,String shipmentBatch,String fulfillmentSet);
    
    /**
     * 更新订单的感兴趣状态
     */
    public void updateOrderInterestStatus(String orderId,boolean hasInterest);
    
    /**
     * 财务回款信息查询
     */
    public void queryFinanceStatus(String hwContractNo);
    /**
     * 查询订单列表
     */
    public void queryOrderList(Map<String, String> paraMap,boolean isMyorder);
    /**
     * 查询订单列表2
     */
    public void queryOrderList2(Map<String, String> paraMap,boolean isMyorder);
}
