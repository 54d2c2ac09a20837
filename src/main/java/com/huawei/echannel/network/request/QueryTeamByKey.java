/*
 * Builds a paged room search URL and passes it through Enviroment.local before it is returned. The
 * search text is the roomId given to the constructor, and the page size is fixed at 10.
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
import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QueryTeamByKey extends BaseAsyncTask<ChatLog> {

	private Context context;
	/**
	 * Sent as the searchName value, not as a roomId parameter.
	 */
	private String roomId;

	public QueryTeamByKey(Context context, IHttpErrorHandler httpErrorHandler,
			Handler handler, String roomId, String currPage) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_TEAM);
		this.context = context;
		this.roomId = roomId;
		this.currPage = currPage;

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
		String url = MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/rooms?"
				+ getRequestParams();
		// The returned URL is whatever Enviroment.local makes of the assembled string, not the
		// string itself.
		return Enviroment.local(url);
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// For currPage "2" and roomId "k" this gives
		// "currPage=2&pageSize=10&serviceName=conference&searchName=k".
		params.append("currPage=").append(currPage)
				.append("&pageSize=").append("10")
				.append("&serviceName=").append("conference")
				.append("&searchName=").append(roomId);
		return params.toString();
	}

	/**
	 * Assigned in the constructor before any URL can be built, so getRequestParams sees the given
	 * page.
	 */
	private String currPage;

}
