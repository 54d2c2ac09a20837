/*
 * Runs the product queries against a single service method. Product type listing, search by type
 * and line, and search by name all go through one private builder. Each sends the same five body
 * fields, with unused filters as empty strings. Callers tell the results apart by the message code
 * each entry point sets on the task.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.network.request.QueryProductTask;
import com.huawei.echannel.network.request.RequestAsyncTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 货品查询请求(queryProduct): 类型列表、按类型和产品线、按名称
 */
public class ProductService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    private String language;

    public ProductService(Context context, MPHttpErrorHandler errorHandler, Handler processHandler)
    {
        this.context = context;
        // Stored as given, with no default substituted.
        this.errorHandler = errorHandler;
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    /**
     * 查询全部商品(按类型去重后显示类型)
     */
    public void queryProductType()
    {
        // All filters are empty and the page is "1", so only the first page of 10 entries is
        // requested, under the product type message code.
        queryProduct(false, Constants.MSG_CODE_QUERY_PRODUCT_TYPE, "", "", "", "1");
    }

    public void queryProductByName(String productName, String curPage)
    {
        // Defaults isFresh to false, so the task keeps its default progress style.
        queryProductByName(false, productName, curPage);
    }

    public void queryProductByName(boolean isFresh, String productName, String curPage)
    {
        queryProduct(isFresh, Constants.MSG_CODE_QUERY_PRODUCT_BY_NAME, "", "", productName, curPage);
    }

    public void queryProductByTypeAndLine(String productType, String productLine, String curPage)
    {
        // Defaults isFresh to false, so the task keeps its default progress style.
        queryProductByTypeAndLine(false, productType, productLine, curPage);
    }

    public void queryProductByTypeAndLine(boolean isFresh, String productType, String productLine, String curPage)
    {
        queryProduct(isFresh, Constants.MSG_CODE_QUERY_PRODUCT_BY_TYPE_AND_LINE, productType, productLine, "",
                curPage);
    }

    /**
     * The what argument overrides the task's message code, so one task class serves three result
     * kinds.
     */
    private void queryProduct(boolean isFresh, int what, String productType, String productLine,
            String productName, String curPage)
    {
        QueryProductTask task = new QueryProductTask(context, errorHandler, processHandler);
        task.setMessageWhat(what);
        // A refresh sets PROGRESS_STYLE_NONE; other calls leave the style the task set up itself.
        if (isFresh)
        {
            task.setProgressStyle(RequestAsyncTask.PROGRESS_STYLE_NONE);
        }
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(ServiceUrl.URL_QUERY_PRODUCT, language);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // The page size is fixed at 10. For example, curPage "3" with productName "x" sends empty
        // productType and productLine and asks for the third page of name matches.
        bodyParams.put("pageSize", "10");
        bodyParams.put("curPage", curPage);
        bodyParams.put("productType", productType);
        bodyParams.put("productLine", productLine);
        bodyParams.put("productName", productName);
        Map<String, String> params = RequestParams.getRequestParams(headParams, bodyParams);
        task.execute(params);
    }
}
