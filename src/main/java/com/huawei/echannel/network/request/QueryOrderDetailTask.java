/*
 * Turns a reply body that is itself a JSON array into a list of OrderDetailInfo. A null or empty
 * body shows a toast and yields null. The request URL comes from RequestAsyncTask.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.OrderDetailInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

public class QueryOrderDetailTask extends
		RequestAsyncTask<List<OrderDetailInfo>> {

	private Context context;

	public QueryOrderDetailTask(Context context,
			IHttpErrorHandler errorHandler, Handler handler) {
		super(context, errorHandler, handler);
		setMessageWhat(Constants.MSG_CODE_QUERY_ORDER_DETAIL);
		this.context = context;
	}

	@Override
	protected List<OrderDetailInfo> parseRequestResult(String result) {
		getRequestUrl();

		List<OrderDetailInfo> orderDetailInfos = null;

		if (!StringUtils.isEmptyOrNull(result)) {
			// The whole body is parsed as the list. No wrapper key is unwrapped here, unlike
			// InterQueryEvaluateTask.
			orderDetailInfos = JsonUtils.parseJson2List(result,
					OrderDetailInfo.class);
		} else {
			AppUtils.toast(context, R.string.query_request_error);
		}

		return orderDetailInfos;
	}

}
