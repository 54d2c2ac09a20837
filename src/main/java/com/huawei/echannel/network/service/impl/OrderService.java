/*
 * Turns order screen requests into network tasks. Every method follows one sequence: create a new
 * task bound to the shared context, error handler and Handler, and build head parameters from an
 * operation name and the cached language. It then builds a body from the arguments, merges the two
 * with RequestParams.getRequestParams and executes the task with that map. The methods return
 * nothing and keep no state between calls. The four list queries differ in which filter keys they
 * copy, how myOrder is set and, for one, the progress style.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.network.request.QueryFinanceStatusTask;
import com.huawei.echannel.network.request.QueryLogisticsTask;
import com.huawei.echannel.network.request.QueryOrderDetailTask;
import com.huawei.echannel.network.request.QueryOrderListTask;
import com.huawei.echannel.network.request.QueryOwingMaterialTask;
import com.huawei.echannel.network.request.QueryPerformanceStatusTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.UpdateInterestStatusTask;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService implements IOrderService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    /**
     * Captured once from the system language when the service is built; a later language change
     * does not reach an existing instance.
     */
    private String language;

    public OrderService(Context context, MPHttpErrorHandler errorHandler, Handler processHandler)
    {
        this.context = context;
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    public OrderService(Context context, Handler processHandler)
    {
        // Creates a fresh MPHttpErrorHandler from the context so the three-argument constructor
        // receives a handler.
        this(context, new MPHttpErrorHandler(context), processHandler);
    }

    /**
     * 查询订单列表
     */
    @Override
    public void queryOrderList(Map<String, String> paraMap)
    {
        // paraMap must not be null. Any filter key it lacks is copied as a null value, which
        // HashMap accepts, so the body always holds the same set of keys.
        QueryOrderListTask queryOrderListTask = new QueryOrderListTask(context,
                errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderListSimple", language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // Page size is fixed at "10" whatever paraMap holds; only curPage comes from the caller,
        // so paging moves in steps of ten rows.
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", paraMap.get("curPage"));
        bodyParams.put("fuzzyCondition", paraMap.get("fuzzyCondition"));
        bodyParams.put("poStatus", paraMap.get("poStatus"));
        bodyParams.put("submitDateFrom", paraMap.get("submitDateFrom"));
        bodyParams.put("submitDateTo", paraMap.get("submitDateTo"));
        bodyParams.put("exception", paraMap.get("exception"));
        bodyParams.put("interest", paraMap.get("interest"));
        // This overload always sends myOrder as "false"; queryOrderList(Map, boolean) is the form
        // that can send "true".
        boolean ismyOrder = false;
        bodyParams.put("myOrder", String.valueOf(ismyOrder));

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryOrderListTask.execute(params);

    }
    
    /**
     * Builds the same request as queryOrderList(Map). isFresh only changes the task's progress
     * style, and a null isFresh throws NullPointerException when it is unboxed.
     */
    @Override
    public void queryOrderList(Boolean isFresh,Map<String, String> paraMap)
    {
        QueryOrderListTask queryOrderListTask = new QueryOrderListTask(context,
                errorHandler, processHandler);
        if (isFresh)
        {
            // The value -10 is applied only on a refresh; otherwise the task keeps its default
            // progress style.
            queryOrderListTask.setProgressStyle(-10);
        }

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderListSimple", language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", paraMap.get("curPage"));
        bodyParams.put("fuzzyCondition", paraMap.get("fuzzyCondition"));
        bodyParams.put("poStatus", paraMap.get("poStatus"));
        bodyParams.put("submitDateFrom", paraMap.get("submitDateFrom"));
        bodyParams.put("submitDateTo", paraMap.get("submitDateTo"));
        bodyParams.put("exception", paraMap.get("exception"));
        bodyParams.put("interest", paraMap.get("interest"));
        boolean ismyOrder = false;
        bodyParams.put("myOrder", String.valueOf(ismyOrder));

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryOrderListTask.execute(params);

    }

    /**
     * 查询订单详情
     */
    @Override
    public void queryOrderDetail(String hwContractNo)
    {
        // Sends only hwContractNo; contractId is not part of this request.
        QueryOrderDetailTask queryDetailsTask = new QueryOrderDetailTask(
                context, errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderDetail", language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("hwContractNo", hwContractNo);

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryDetailsTask.execute(params);

    }

    /**
     * 查询订单详情 ，合作伙伴版 现阶段订单详情
     */
    @Override
    public void queryOrderDetailZh(String hwContractNo, String contractId)
    {
        QueryOrderDetailTask queryDetailsTask = new QueryOrderDetailTask(
                context, errorHandler, processHandler);

        // Unlike queryOrderDetail, the head comes from RequestParams.getHeadParams rather than
        // getDefaultHeadParams. The operation name and task class stay the same, and the body also
        // carries contractId.
        Map<String, String> headParams = RequestParams.getHeadParams(
                "findOrderDetail", language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("hwContractNo", hwContractNo);
        bodyParams.put("contractId", contractId);

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryDetailsTask.execute(params);

    }

    /**
     * 订单追踪里 对应批次及数量的累计
     */
    @Override
    public void queryDispatchPerformanceStatus(String contractId,
            String hwContractNo,String batchNo)
    {
        QueryPerformanceStatusTask queryPerformanceStatusTask = new QueryPerformanceStatusTask(
                context, errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findDispatchPerformanceStatus",
                language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("hwContractNo", hwContractNo);
        // contractId is left out of the body when it is null or empty. hwContractNo and batchNo
        // are always put, even as null, so the server always sees those two keys.
        if(!StringUtils.isEmptyOrNull(contractId)){
            bodyParams.put("contractId", contractId);
        }
        bodyParams.put("batchNo", batchNo);

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryPerformanceStatusTask.execute(params);

    }

    /**
     * 订单追踪里 经销商物料欠单
     */
    @Override
    public void queryResellerOwesMaterial(String contractId,
            String hwContractNo,String batchNo)
    {
        QueryOwingMaterialTask queryOwingMaterialTask = new QueryOwingMaterialTask(
                context, errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "queryResellerOwesMaterial",
                language);

        // The body starts from RequestParams.getDefaultBodyParams("999") instead of an empty
        // HashMap, so whatever entries that map holds are sent with the three keys added below.
        // The returned map must accept put.
        Map<String, String> bodyParams = RequestParams
                .getDefaultBodyParams("999");
        bodyParams.put("hwContractNo", hwContractNo);
        // Unlike queryDispatchPerformanceStatus, contractId is put here even when it is null or
        // empty.
        bodyParams.put("contractId", contractId);
        bodyParams.put("batchNo", batchNo);
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryOwingMaterialTask.execute(params);

    }
    

  /**
   * 物流信息
   */
    @Override
    public void queryLogisticsDetail(String hwContractNo,
            String shipmentBatch,String fulfillmentSet)
    {
        QueryLogisticsTask queryOwingMaterialTask = new QueryLogisticsTask(
                context, errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderLogisticsDetail",
                language);

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("hwContractNo", hwContractNo);
        // All three keys are put even when null; shipmentBatch and fulfillmentSet narrow the
        // lookup to one shipment of the contract.
        bodyParams.put("shipmentBatch", shipmentBatch);
        bodyParams.put("fulfillmentSet", fulfillmentSet);
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        queryOwingMaterialTask.execute(params);

    }

    /**
     * 更新订单的感兴趣状态
     */
    @Override
    public void updateOrderInterestStatus(String orderId, boolean hasInterest)
    {
        UpdateInterestStatusTask updateInterestStatusTask = new UpdateInterestStatusTask(
                context, errorHandler, processHandler);

        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "upsertInterestOrder", language);

        // The body is a list rather than a map, so its entries carry no keys and their order alone
        // tells orderId from the flag. For example, ("A1", true) adds "A1" and then "true".
        List<String> bodyParams = new ArrayList<String>();
        bodyParams.add(orderId);
        bodyParams.add(String.valueOf(hasInterest));

        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        updateInterestStatusTask.execute(params);
    }

    /**
     * 回款信息查询
     */
    @Override
    public void queryFinanceStatus(String hwContractNo)
    {
        QueryFinanceStatusTask task = new QueryFinanceStatusTask(context,
                errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderFinanceStatus",
                language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // Only the contract number is sent, so the query covers the whole contract rather than one
        // batch.
        bodyParams.put("hwContractNo", hwContractNo);
        
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        task.execute(params);
    }
    
    /**
     * 查询订单列表
     */
    public void queryOrderList(Map<String, String> paraMap,boolean isMyorder)
    {
        // Wider than the one-argument overload: it also copies regionId, countryId and
        // regOfficeId, and sends myOrder from isMyorder, so true becomes "true".
        QueryOrderListTask queryOrderListTask = new QueryOrderListTask(context,
                errorHandler, processHandler);
        
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderListSimple", language);
        
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", paraMap.get("curPage"));
        bodyParams.put("fuzzyCondition", paraMap.get("fuzzyCondition"));
        bodyParams.put("poStatus", paraMap.get("poStatus"));
        bodyParams.put("submitDateFrom", paraMap.get("submitDateFrom"));
        bodyParams.put("submitDateTo", paraMap.get("submitDateTo"));
        bodyParams.put("exception", paraMap.get("exception"));
        bodyParams.put("interest", paraMap.get("interest"));
        bodyParams.put("regionId", paraMap.get("regionId"));
        bodyParams.put("countryId", paraMap.get("countryId"));
        bodyParams.put("regOfficeId", paraMap.get("regOfficeId"));
        bodyParams.put("myOrder", String.valueOf(isMyorder));
        
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        
        queryOrderListTask.execute(params);
        
    }
    
    
    /**
     * 查询订单列表2
     */
    public void queryOrderList2(Map<String, String> paraMap,boolean isMyorder)
    {
        // Sends a narrower filter set: curPage, poStatus, interest and exception. fuzzyCondition,
        // the date range and the region keys are never copied, so those filters are absent even
        // when paraMap holds them.
        QueryOrderListTask queryOrderListTask = new QueryOrderListTask(context,
                errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(
                "findOrderListSimple", language);
        
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", paraMap.get("curPage"));
        bodyParams.put("poStatus", paraMap.get("poStatus"));
        bodyParams.put("interest", paraMap.get("interest"));
        bodyParams.put("exception", paraMap.get("exception"));
        bodyParams.put("myOrder", String.valueOf(isMyorder));
        
        Map<String, String> params = RequestParams.getRequestParams(headParams,
                bodyParams);
        
        queryOrderListTask.execute(params);
        
    }
    
    
    
}
