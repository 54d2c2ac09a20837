/*
 * A request task whose response text becomes a single SettingInfo. The constructor tags the result
 * message with the setting-status code, and the parse step maps non-empty text to the object
 * through the JSON utility.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.SettingInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

/**
 * 个人设置(queryAutoInterestStatus)
 */
public class QueryPersonalSettingTask extends RequestAsyncTask<SettingInfo> {

    private Context context;

    public QueryPersonalSettingTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_SETTING_STATUS);
        this.context = context;
    }

    @Override
    protected SettingInfo parseRequestResult(String result) {
        SettingInfo info = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            info = JsonUtils.parseJson2Object(result, SettingInfo.class);
        } else {
            // Null or empty text shows a generic error toast and leaves the result null, so
            // callers must handle null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return info;
    }
}
