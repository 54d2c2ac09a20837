/*
 * Builds the URL that fetches one-to-one chat history from a given log time and parses the reply
 * into a ChatLog. The reply is read as raw text from MPHttpResult rather than from the parsed
 * JSONObject, but both must be present or the user sees a toast and gets null.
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

/**
 * 服务名：mchat_service
 */
public class QueryChatHistoryTask extends BaseAsyncTask<ChatLog> {

	private Context context;
	/**
	 * Sent as the logTime query value exactly as given, with no formatting or encoding.
	 */
	private String logTime;

	public QueryChatHistoryTask(Context context,
			IHttpErrorHandler httpErrorHandler, Handler handler, String logTime) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_CODE_QUERY_ALL_CHAT_HISTORY);
		this.context = context;
		this.logTime = logTime;
	}

	@Override
	protected ChatLog parseRequestResult(MPHttpResult httpRequestResult,
			JSONObject result) {
		ChatLog chatLog = null;
		// The JSONObject only gates this branch. The ChatLog is built from the raw result string.
		if (result != null && httpRequestResult != null) {
			String r = httpRequestResult.getResult();
			chatLog = JsonUtils.parseJson2Object(r, ChatLog.class);
		} else {
			AppUtils.toast(context, R.string.query_request_error);
		}
		return chatLog;
	}

	@Override
	public String getRequestUrl() {
		// The proxy prefix comes from getContext(), not from the context field. The service path
		// then follows it.
		StringBuffer url = new StringBuffer(MPUtils.getProxy(getContext()));
		url.append("/m/uniportal/service/RESTServlet?")
				.append("service=mchat_service&rest/chat/history?")
				.append(getRequestParams());
		return url.toString();
	}

	private String getRequestParams() {
		StringBuffer requestParams = new StringBuffer();
		// For logTime "T" the parameters read
		// "logTime=T&currPage=1&pageSize=100000&isAfter=true&needProperty=1". That means one page
		// large enough to return everything after T.
		requestParams.append("logTime=").append(logTime)
				.append("&currPage=1").append("&pageSize=100000")
				.append("&isAfter=true").append("&needProperty=1");
		return requestParams.toString();
	}
}
