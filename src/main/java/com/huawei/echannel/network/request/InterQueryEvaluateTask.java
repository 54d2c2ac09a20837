/*
 * Turns a reply body into a list of EvaluateListBean objects, taken from the array under the
 * "result" key. The request URL and the message sending are left to RequestAsyncTask, and this
 * task only registers its message code.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.EvaluateListBean;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterQueryEvaluateTask extends
        RequestAsyncTask<List<EvaluateListBean>> {

    /**
     * Kept only so parseRequestResult can show a toast.
     */
    private Context context;

    public InterQueryEvaluateTask(Context context,
            IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_INTER_QUERY_EVALUATE);
        this.context = context;
    }

    @Override
    protected List<EvaluateListBean> parseRequestResult(String result) {

        List<EvaluateListBean> evalList = null;
        JSONObject json = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            try {
                json = new JSONObject(result);
                // A body without a "result" key throws JSONException. That is caught below and the
                // method returns null without a toast. The array is turned back into text because
                // the list parser takes a string.
                JSONArray str = (JSONArray) json.get("result");
                evalList = JsonUtils.parseJson2List(str.toString(),
                        EvaluateListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only a null or empty body reaches this toast. A body that fails to parse returns
            // null silently.
            AppUtils.toast(context,
                    R.string.query_request_modification_error);
        }
        return evalList;

    }

}
