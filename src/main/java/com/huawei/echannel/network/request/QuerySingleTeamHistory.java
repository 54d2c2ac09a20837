/*
 * Builds the URL for one page of a group room's chat log before a given time, and maps the JSON
 * reply with Gson into a ChatSingleLogVo. The page number and page size are passed through as
 * strings, unchecked. The time is a long that is turned into text when the URL is built.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.group.ChatSingleLogVo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QuerySingleTeamHistory extends BaseAsyncTask<ChatSingleLogVo> {

	private Context context;
	/**
	 * Kept as a long and written with String.valueOf, so 0 is sent as "0".
	 */
	private long logTime;
	private String roomName;
	private String pageSize;
	private String currPage;

	public QuerySingleTeamHistory(Context context,
			IHttpErrorHandler httpErrorHandler, Handler handler,
			String currPage, String pageSize, String roomName, long logTime) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_SINAL_RECORDS);
		this.context = context;
		this.logTime = logTime;

		this.currPage = currPage;
		this.pageSize = pageSize;
		this.roomName = roomName;
	}

	@Override
	protected ChatSingleLogVo parseRequestResult(
			MPHttpResult httpRequestResult, JSONObject result) {
		ChatSingleLogVo chatvo = null;
		Gson gson = new Gson();
		if (result == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		} else {
			// Gson maps the already parsed JSONObject after turning it back into text. The raw
			// body in MPHttpResult is not used.
			chatvo = gson.fromJson(result.toString(), ChatSingleLogVo.class);
		}
		return chatvo;
	}

	@Override
	public String getRequestUrl() {
		StringBuffer url = new StringBuffer(MPUtils.getProxy(getContext()));
		url.append("/m/Service/MEAPRESTServlet?")
				.append("service=mchat_service&rest/mucchat/chatlogs?")
				.append(getRequestParams());
		return url.toString();
	}

	private String getRequestParams() {
		// For currPage "1", pageSize "20", roomName "r" and logTime 5 the result is
		// "currPage=1&pageSize=20&roomName=r&serviceName=conference&logTime=5&contentType=text/plain&isAfter=false&needProperty=0".
		StringBuffer requestParams = new StringBuffer();
		requestParams.append("currPage=").append(currPage).// 起始页
				append("&pageSize=").append(pageSize).// 条数
				append("&roomName=").append(roomName).// 标识
				append("&serviceName=").append("conference".trim()); // 服务名
		requestParams.append("&logTime=").append(String.valueOf(this.logTime))
				.append("&contentType=").append("text/plain").
				append("&isAfter=").append(false)
				.append("&needProperty=0");
		return requestParams.toString();
	}

}
