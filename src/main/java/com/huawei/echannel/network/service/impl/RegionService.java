/*
 * Queries the three levels of the overseas order filter. Regions come first, then countries of a
 * region, then representative offices of a country. Each level calls its own service method
 * through one shared query helper. The message code passed to QueryRegionTask tells processHandler
 * which level a result belongs to.
 */
package com.huawei.echannel.network.service.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.network.request.QueryRegionTask;
import com.huawei.echannel.network.request.RequestParams;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 地区、国家、代表处查询(海外订单筛选)
 */
public class RegionService
{
    private Context context;

    private MPHttpErrorHandler errorHandler;

    private Handler processHandler;

    private String language;

    public RegionService(Context context, Handler processHandler)
    {
        this.context = context;
        // Unlike the other services, this one has no constructor that accepts an error handler; a
        // default one is always built.
        this.errorHandler = new MPHttpErrorHandler(context);
        this.processHandler = processHandler;
        this.language = AppUtils.getSystemLanguage(context);
    }

    public void queryRegion()
    {
        // Regions take no filter, so an empty body map is sent.
        query(ServiceUrl.URL_QUERY_REGION, Constants.MSG_CODE_QUERY_REGION, new HashMap<String, String>());
    }

    public void queryCountry(String regionId)
    {
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("regionId", regionId);
        query(ServiceUrl.URL_QUERY_COUNTRY, Constants.MSG_CODE_QUERY_COUNTRY, bodyParams);
    }

    public void queryRepOffice(String countryId)
    {
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("countryId", countryId);
        query(ServiceUrl.URL_QUERY_REP_OFFICE, Constants.MSG_CODE_QUERY_REP_OFFICE, bodyParams);
    }

    private void query(String serviceMethod, int what, Map<String, String> bodyParams)
    {
        // QueryRegionTask takes the message code through its constructor instead of through
        // setMessageWhat.
        QueryRegionTask task = new QueryRegionTask(context, errorHandler, processHandler, what);
        Map<String, String> headParams = RequestParams.getDefaultHeadParams(serviceMethod, language);
        task.execute(RequestParams.getRequestParams(headParams, bodyParams));
    }
}
