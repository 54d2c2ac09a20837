/*
 * Builds the URL for one page of the user's rooms, filtered by a search value. The reply is mapped
 * with Gson into GroupVos. Both the JSONObject and the MPHttpResult must be present, or the user
 * gets a toast and the result is null.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.group.GroupVos;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QueryTeamList extends BaseAsyncTask<GroupVos> {

	private Context context;
	private String currPage;
	/**
	 * Sent as the searchName filter, not as a room id parameter.
	 */
	private String roomId;

	public QueryTeamList(Context context, IHttpErrorHandler httpErrorHandler,
			Handler handler, String currPage,String roomId) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_TEAM_LIST);
		this.context = context;
		this.currPage = currPage;
		this.roomId = roomId;
	}

	@Override
	protected GroupVos parseRequestResult(MPHttpResult httpRequestResult,
			JSONObject result) {
		GroupVos resultVo = null;
		Gson gson = new Gson();
		if (result == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		} else {
			// Gson maps the parsed JSONObject after turning it back into text. The raw body in
			// MPHttpResult is not read.
			resultVo = gson.fromJson(result.toString(), GroupVos.class);
		}
		return resultVo;
	}

	@Override
	public String getRequestUrl() {
		return MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/rooms/myRooms?"
				+ getRequestParams();
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// For currPage "1" and roomId "k" this gives
		// "currPage=1&pageSize=10&serviceNames=conference&searchName=k". The page size stays fixed
		// at 10 whatever the caller passes.
		params.append("currPage=").append(currPage)
				.append("&pageSize=").append("10")
				.append("&serviceNames=").append("conference")
				.append("&searchName=").append(roomId);
		return params.toString();
	}
}
