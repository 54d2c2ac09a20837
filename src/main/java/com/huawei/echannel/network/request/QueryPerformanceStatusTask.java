/*
 * A request task whose response is a top-level JSON array, turned into a list of
 * PerformanceStatusInfo. The constructor tags the result message with the
 * dispatch-performance-status code, and the parse step passes the whole text to the list parser.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.PerformanceStatusInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;
import java.util.List;

/**
 * 发货批次履行状态(findDispatchPerformanceStatus)
 */
public class QueryPerformanceStatusTask extends RequestAsyncTask<List<PerformanceStatusInfo>> {

    private Context context;

    public QueryPerformanceStatusTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_DISPATCH_PERFORMANCE_STATUS);
        this.context = context;
    }

    @Override
    protected List<PerformanceStatusInfo> parseRequestResult(String result) {
        List<PerformanceStatusInfo> list = null;
        // 返回的是一个JSON数组
        if (!StringUtils.isEmptyOrNull(result)) {
            list = JsonUtils.parseJson2List(result, PerformanceStatusInfo.class);
        } else {
            // Null or empty text shows a generic error toast and returns a null list, not an empty
            // one, so callers must tell "no response" apart from "no rows".
            AppUtils.toast(context, R.string.query_request_error);
        }
        return list;
    }
}
