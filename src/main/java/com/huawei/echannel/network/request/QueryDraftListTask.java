/*
 * A request task whose response text becomes a single DraftList. The constructor tags the result
 * message with the draft-list code, and the parse step turns non-empty text into the object
 * through the JSON utility.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.DraftList;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

/**
 * 报价草稿列表(findDraftList)
 */
public class QueryDraftListTask extends RequestAsyncTask<DraftList> {

    private Context context;

    public QueryDraftListTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_DRAFT_LIST);
        this.context = context;
    }

    @Override
    protected DraftList parseRequestResult(String result) {
        DraftList info = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            info = JsonUtils.parseJson2Object(result, DraftList.class);
        } else {
            // When the text is null or empty, a generic error toast is shown and the result stays
            // null, so callers must handle null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return info;
    }
}
