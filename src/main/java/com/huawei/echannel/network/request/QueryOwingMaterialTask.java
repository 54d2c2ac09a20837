/*
 * A request task whose response is a JSON object wrapping an array under the key "result"; that
 * array becomes a list of OweMaterialInfo. The constructor tags the result message with the
 * owes-material code.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.OweMaterialInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商物料欠单(queryResellerOwesMaterial)
 */
public class QueryOwingMaterialTask extends RequestAsyncTask<List<OweMaterialInfo>> {

    private Context context;

    public QueryOwingMaterialTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_QUERY_RESELLER_OWES_MATERIAL);
        this.context = context;
    }

    @Override
    protected List<OweMaterialInfo> parseRequestResult(String result) {
        List<OweMaterialInfo> list = null;
        // 返回的是带 result 数组的JSON对象
        if (!StringUtils.isEmptyOrNull(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // A missing or non-array "result" is replaced by "[]", so {"code":0} is parsed as
                // an empty array rather than giving null. {"result":[{...},{...}]} yields two
                // items.
                list = JsonUtils.parseJson2List(json.optJSONArray("result") == null ? "[]"
                        : json.optJSONArray("result").toString(), OweMaterialInfo.class);
            } catch (JSONException e) {
                // Text that is not a JSON object is only logged: no toast is shown, and the list
                // stays null.
                LogTools.e("QueryOwingMaterialTask", e.toString());
            }
        } else {
            // Only null or empty text reaches the error toast.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return list;
    }
}
