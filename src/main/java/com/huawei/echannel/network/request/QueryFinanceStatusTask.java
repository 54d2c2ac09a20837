/*
 * A request task whose response text becomes a single FinanceStatusInfo. The constructor tags the
 * result message with the finance-status code, and the parse step maps non-empty text to the
 * object through the JSON utility.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.FinanceStatusInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

/**
 * 订单财务状态(findOrderFinanceStatus)
 */
public class QueryFinanceStatusTask extends RequestAsyncTask<FinanceStatusInfo> {

    private Context context;

    public QueryFinanceStatusTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_FINANCE_STATUS);
        this.context = context;
    }

    @Override
    protected FinanceStatusInfo parseRequestResult(String result) {
        FinanceStatusInfo info = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            info = JsonUtils.parseJson2Object(result, FinanceStatusInfo.class);
        } else {
            // Null or empty text shows a generic error toast and leaves the result null, so
            // callers must handle null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return info;
    }
}
