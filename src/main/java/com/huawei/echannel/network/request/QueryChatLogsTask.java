/*
 * Builds the URL that fetches one sender's recent chat logs before a given time and parses the
 * reply into a ChatLog. Parsing needs both the JSONObject and the MPHttpResult. If either is
 * missing, a toast is shown and null is returned.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QueryChatLogsTask extends BaseAsyncTask<ChatLog> {

	private Context context;
	private String fromName;
	private String logTime;

	public QueryChatLogsTask(Context context,
			IHttpErrorHandler httpErrorHandler, Handler handler,
			String fromName, String logTime) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_CODE_QUERY_CHAT_LOGS);
		this.context = context;
		this.fromName = fromName;
		this.logTime = logTime;
	}

	@Override
	protected ChatLog parseRequestResult(MPHttpResult httpRequestResult,
			JSONObject jsonObject) {
		ChatLog historyLogs = null;
		// Either null stops parsing, even when the other holds a reply.
		if (jsonObject == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		} else {
			String result = httpRequestResult.getResult();
			// Parses the raw body text. The JSONObject argument is only checked for null.
			historyLogs = JsonUtils.parseJson2Object(result, ChatLog.class);
		}
		return historyLogs;
	}

	@Override
	public String getRequestUrl() {
		return MPUtils.getProxy(getContext())
				+ "/m/uniportal/service/RESTServlet?"
				+ "service=mchat_service&rest/chat/chatlogs?"
				+ getRequestParams();
	}

	private String getRequestParams() {

		StringBuffer requestParms = new StringBuffer();
		// For logTime "T" and fromName "u" this gives
		// "logTime=T&fromName=u&currPage=1&pageSize=30&isAfter=false&needProperty=1". So it asks
		// for at most 30 entries from before T, unlike QueryChatHistoryTask, which asks for 100000
		// after T.
		requestParms.append("logTime=").append(logTime).append("&fromName=")
				.append(fromName).append("&currPage=1").append("&pageSize=30")
				.append("&isAfter=false").append("&needProperty=1");
		return requestParms.toString();
	}
}
