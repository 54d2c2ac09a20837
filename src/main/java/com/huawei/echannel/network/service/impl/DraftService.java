/*
 * Builds and starts the quotation draft requests. Each public method creates a fresh task, fills
 * header parameters with the service method name and the language captured at construction, and
 * executes the combined map. Results reach processHandler under the task's own message code.
 * Language is read once, so a later system language change is not picked up by an existing
 * instance.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.network.request.QueryDraftListTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.UpdateDraftInterestStatusTask;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价草稿(审批流)请求
 */
public class DraftService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    /**
     * Captured once in the constructor and sent in the header of every request.
     */
    private String language;

    public DraftService(Context context, MPHttpErrorHandler errorHandler, Handler processHandler)
    {
        this.context = context;
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    /**
     * Falls back to a new MPHttpErrorHandler for the given context.
     */
    public DraftService(Context context, Handler processHandler)
    {
        this(context, new MPHttpErrorHandler(context), processHandler);
    }

    /**
     * 查询报价草稿列表
     */
    public void queryDraftList(String draftNO, String curPage)
    {
        // Empty interest means the list is not filtered by followed drafts.
        queryDraftList(draftNO, curPage, "");
    }

    /**
     * 查询关注的报价草稿列表
     */
    public void queryConcerDraftList(String draftNO, String curPage)
    {
        // "Y" restricts the same query to followed drafts; apart from this flag the request is
        // identical to queryDraftList.
        queryDraftList(draftNO, curPage, "Y");
    }

    private void queryDraftList(String draftNO, String curPage, String interest)
    {
        QueryDraftListTask task = new QueryDraftListTask(context, errorHandler, processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams("findDraftList", language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // The page size is fixed at 10, so curPage "2" asks for the 11th to 20th entries.
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", curPage);
        bodyParams.put("draftNO", draftNO);
        bodyParams.put("interest", interest);
        Map<String, String> params = RequestParams.getRequestParams(headParams, bodyParams);
        task.execute(params);
    }

    /**
     * 关注/取消关注报价草稿: 请求体依次为草稿编号和 true/false
     */
    public void updateDraftInterestStatus(String draftId, boolean hasInterest)
    {
        UpdateDraftInterestStatusTask task = new UpdateDraftInterestStatusTask(context, errorHandler,
                processHandler);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams("upsertInterestDraft", language);
        // The body is a positional list, unlike the keyed maps elsewhere, so the order draftId
        // then flag must be kept. For example, following draft "D1" sends ["D1", "true"].
        List<String> bodyParams = new ArrayList<String>();
        bodyParams.add(draftId);
        bodyParams.add(String.valueOf(hasInterest));
        Map<String, String> params = RequestParams.getRequestParams(headParams, bodyParams);
        task.execute(params);
    }
}
