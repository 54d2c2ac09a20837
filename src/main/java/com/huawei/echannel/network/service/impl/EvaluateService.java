/*
 * Sends appraisal requests: submit one, query one and query a list. Each method creates a fresh
 * task with the shared context, error handler and Handler. It then builds head parameters from an
 * operation name and the cached language, merges them with the caller's body map through
 * RequestParams.getRequestParams, and executes the task with the result. The fields are set only
 * in the constructor, so calls can come in any order.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.network.request.InterQueryEvaluateTask;
import com.huawei.echannel.network.request.QueryEvaluateTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.network.request.SubmitEvaluateTask;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.Map;

public class EvaluateService
{

    private Context context;
    private MPHttpErrorHandler errorHandler;
    private Handler processHandler;
    /**
     * Read once from the system language in the constructor and never changed, so an instance
     * created before a language switch keeps sending the old value.
     */
    private String language;

    public EvaluateService(Context context, MPHttpErrorHandler errorHandler,
            Handler processHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        language = AppUtils.getSystemLanguage(context);
    }

    /**
     * Builds a new MPHttpErrorHandler from the same context for callers that have none of their
     * own.
     */
    public EvaluateService(Context context, Handler processHandler) {
        this(context, new MPHttpErrorHandler(context), processHandler);
    }

    public void summitEvaluate(Map bodyParams){
        SubmitEvaluateTask submitEvaluateTask=new SubmitEvaluateTask(context, errorHandler, processHandler);
        Map<String,String> headParams=RequestParams.getDefaultHeadParams(
                "addAppraise", language);
        // bodyParams is a raw Map and is merged as given, so the caller alone decides which body
        // keys are sent.
        Map<String,String> params=RequestParams.getRequestParams(headParams, bodyParams);
        submitEvaluateTask.execute(params);
    }

    /**
     * Same steps as summitEvaluate; only the task class and the operation name "findAppraise"
     * differ.
     */
    public void QueryEvaluate(Map bodyParams){
        QueryEvaluateTask submitEvaluateTask=new QueryEvaluateTask(context, errorHandler, processHandler);
        Map<String,String> headParams=RequestParams.getDefaultHeadParams(
                "findAppraise", language);
        Map<String,String> params=RequestParams.getRequestParams(headParams, bodyParams);
        submitEvaluateTask.execute(params);
    }
    
    /**
     * Same steps again, with InterQueryEvaluateTask and the operation name "findAppraiseList".
     */
    public void InterQueryEvaluate(Map bodyParams){
        InterQueryEvaluateTask submitEvaluateTask=new InterQueryEvaluateTask(context, errorHandler, processHandler);
        Map<String,String> headParams=RequestParams.getDefaultHeadParams(
                "findAppraiseList", language);
        Map<String,String> params=RequestParams.getRequestParams(headParams, bodyParams);
        submitEvaluateTask.execute(params);
    }
}
