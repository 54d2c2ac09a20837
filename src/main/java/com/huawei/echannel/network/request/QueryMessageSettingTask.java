/*
 * A request task whose response is a top-level JSON array, turned into a list of MessageTypeInfo.
 * The constructor tags the result message with the message-status-type code, and the parse step
 * hands the whole text to the list parser.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.MessageTypeInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;
import java.util.List;

/**
 * 消息通知类型设置(queryConditionRenewal)
 */
public class QueryMessageSettingTask extends RequestAsyncTask<List<MessageTypeInfo>> {

    private Context context;

    public QueryMessageSettingTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_MESSAGE_STATUS_TYPE);
        this.context = context;
    }

    @Override
    protected List<MessageTypeInfo> parseRequestResult(String result) {
        List<MessageTypeInfo> list = null;
        // 返回的是一个JSON数组
        if (!StringUtils.isEmptyOrNull(result)) {
            list = JsonUtils.parseJson2List(result, MessageTypeInfo.class);
        } else {
            // Null or empty text shows a generic error toast and returns a null list rather than
            // an empty one, so callers must handle null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return list;
    }
}
