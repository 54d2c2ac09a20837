/*
 * A request task whose response text becomes a single ProductList, parsed through the JSON
 * utility.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.R;
import com.huawei.echannel.model.ProductList;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

/**
 * 货品查询(queryProduct): 按类型、产品线、名称
 */
public class QueryProductTask extends RequestAsyncTask<ProductList> {

    private Context context;

    /**
     * Unlike the sibling tasks, this constructor sets no message code of its own, so the result
     * carries whatever code the base class holds.
     */
    public QueryProductTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        this.context = context;
    }

    @Override
    protected ProductList parseRequestResult(String result) {
        ProductList info = null;
        if (!StringUtils.isEmptyOrNull(result)) {
            info = JsonUtils.parseJson2Object(result, ProductList.class);
        } else {
            // Null or empty text shows a generic error toast and returns null.
            AppUtils.toast(context, R.string.query_request_error);
        }
        return info;
    }
}
