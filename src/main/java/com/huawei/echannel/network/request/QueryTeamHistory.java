/*
 * Builds the URL for recent group chat logs of the conference service before a given time.
 * parseRequestResult shows a toast when the JSONObject or the MPHttpResult is missing.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

/**
 * 查询群聊历史记录
 */
public class QueryTeamHistory extends BaseAsyncTask<ChatLog> {

	private Context context;
	/**
	 * Stored as a long and written with String.valueOf when the URL is built.
	 */
	private long logTime;

	public QueryTeamHistory(Context context, IHttpErrorHandler httpErrorHandler,
			Handler handler, long logTime) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_GROUP_CHAT_HISTORY);
		this.context = context;
		this.logTime = logTime;
	}

	@Override
	protected ChatLog parseRequestResult(MPHttpResult httpRequestResult,
			JSONObject result) {
		ChatLog resultVo = null;
		if (result == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		}
		return resultVo;
	}

	@Override
	public String getRequestUrl() {
		return MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/latelychatlogs?"
				+ getRequestParams();
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// The text starts with "&", so for logTime 5 the URL reads
		// "latelychatlogs?&serviceNames=conference&logTime=5&contentType=text/plain&isAfter=false&needProperty=0&needCount=1".
		params.append("&serviceNames=")
				.append("conference".trim())
				.append("&logTime=").append(String.valueOf(this.logTime));
		params.append("&contentType=").append("text/plain")
				.append("&isAfter=").append(false)
				.append("&needProperty=").append(0)
				.append("&needCount=").append(1);
		return params.toString();
	}

}
