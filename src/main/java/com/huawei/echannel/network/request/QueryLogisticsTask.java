/*
 * A request task whose response text becomes a single LogisticsInfo. The constructor tags the
 * result message with the logistics-detail code, and the parse step maps non-empty text to the
 * object through the JSON utility.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.LogisticsInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

/**
 * 物流信息(findOrderLogisticsDetail)
 */
public class QueryLogisticsTask extends RequestAsyncTask<LogisticsInfo> {

    private Context context;

    public QueryLogisticsTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_ORDER_LOGISTICS_DETAIL);
        this.context = context;
    }

    @Override
    protected LogisticsInfo parseRequestResult(String result) {
        LogisticsInfo info = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            info = JsonUtils.parseJson2Object(result, LogisticsInfo.class);
        } else {
            // Null or empty text shows a generic error toast and leaves the result null, so
            // callers must handle null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return info;
    }
}
