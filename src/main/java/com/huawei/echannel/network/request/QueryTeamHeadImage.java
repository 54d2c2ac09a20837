/*
 * Builds a path-style URL for a group room's face image under the conference service and passes it
 * through Enviroment.local. parseRequestResult only checks that both reply objects are present,
 * and shows a toast when one is missing.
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

public class QueryTeamHeadImage extends BaseAsyncTask<ChatLog> {

	private Context context;
	private String roomName;

	public QueryTeamHeadImage(Context context,
			IHttpErrorHandler httpErrorHandler, Handler handler,
			String roomName) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_GROUP_CHAT_IMAGE_HEAD);
		this.context = context;
		this.roomName = roomName;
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
		// The room name goes into the path after "face/", not into query parameters.
		String url = MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/face/"
				+ getRequestParams();
		return Enviroment.local(url);
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// For roomName "r" the URL ends in "rest/mucchat/face/conference/r/size:45.jpg|120.jpg".
		// The size part is appended as a literal, with the bar unescaped.
		params.append("conference/")
				.append(roomName).append("/")
				.append("size:45.jpg|120.jpg");
		return params.toString();
	}

}
