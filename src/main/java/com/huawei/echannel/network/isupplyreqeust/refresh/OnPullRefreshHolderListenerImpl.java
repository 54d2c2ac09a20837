/*
 * Reports a failed refresh as a toast and stores whether the refresh is loading more; the success
 * callback takes no action.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.echannel.R;
import com.huawei.echannel.utils.AppUtils;

import org.json.JSONObject;

public class OnPullRefreshHolderListenerImpl {

    private Context context;

    private boolean isRefreshMore;

    public OnPullRefreshHolderListenerImpl(Context context) {
        this.context = context;
    }
    
    public void onRefreshSuccess(JSONObject result, int disposeMode) {
        if (TextUtils.isEmpty(result.toString())) {
        }

    }

    public void onRefreshFail(String result) {
        // Server text is shown as given; null or empty text falls back to the generic
        // service-error string.
        if (!TextUtils.isEmpty(result)) {
            
            AppUtils.toast(context, result);
        } else {
            AppUtils.toast(context, R.string.query_request_service_error);
        }

    }

    public boolean isRefreshMore() {
        return isRefreshMore;
    }

    public void setRefreshMore(boolean isRefreshMore) {
        this.isRefreshMore = isRefreshMore;

    }

}
