/*
 * A request task whose response is a top-level JSON array of RegionInfo. The message code comes
 * from the caller, so one class serves several list queries.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.model.RegionInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

/**
 * 地区/国家/代表处列表(findRegion 20002, findCountry 20003, findOfRepOffice 20001), 返回JSON数组
 */
public class QueryRegionTask extends RequestAsyncTask<List<RegionInfo>> {

    private Context context;

    public QueryRegionTask(Context context, IHttpErrorHandler errorHandler, Handler handler, int what) {
        super(context, errorHandler, handler);
        // Receivers tell those queries apart only by this caller-chosen code, so each caller must
        // pass a distinct value.
        setMessageWhat(what);
        this.context = context;
    }

    @Override
    protected List<RegionInfo> parseRequestResult(String result) {
        List<RegionInfo> list = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            list = JsonUtils.parseJson2List(result, RegionInfo.class);
        } else {
            // Null or empty text shows a generic error toast and returns a null list, not an empty
            // one.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return list;
    }
}
