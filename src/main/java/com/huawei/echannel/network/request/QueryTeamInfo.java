/*
 * Builds a path-style URL for one fixed room under the conference service, tagged with a numeric
 * message code. parseRequestResult shows a toast when the JSONObject or the MPHttpResult is
 * missing.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QueryTeamInfo extends BaseAsyncTask<ChatLog> {

	private Context context;
	private String currPage;

	public QueryTeamInfo(Context context, IHttpErrorHandler httpErrorHandler,
			Handler handler) {
		super(context, null, httpErrorHandler, handler, 1);
		// The message code is a literal here rather than a Constants entry, so it is not checked
		// against the other codes.
		this.setMessageWhat(30008);
		this.context = context;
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
		// Unlike the query-style tasks, the room is named in the path after "rooms/", so nothing
		// follows a "?".
		return MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/rooms/"
				+ getRequestParams();
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// Gives "conference/" followed by the fixed room id, with no input from the constructor.
		params.append("conference")
				.append("/").append("subscription_room_1448423500886t5");
		return params.toString();
	}
}
