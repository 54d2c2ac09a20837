/*
 * Builds the URL that lists a room's members and admins in a given language, and maps the reply
 * into a list of TeamRole with Gson. The room id and language are fixed in the constructor and
 * read back when the URL is built.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.group.TeamRole;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryTeamAdmin extends BaseAsyncTask<List<TeamRole>> {

	private Context context;
	private String roomId;

	public QueryTeamAdmin(Context context, IHttpErrorHandler httpErrorHandler,
			Handler handler, String roomId, String langStr) {
		super(context, null, httpErrorHandler, handler, 1);
		this.setMessageWhat(Constants.MSG_QUERY_TEAM_ADMIN);
		this.context = context;
		this.roomId = roomId;
		this.langStr = langStr;
	}

	@Override
	protected List<TeamRole> parseRequestResult(MPHttpResult httpRequestResult,
			JSONObject result) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type ArrayList<TeamRole>, which Gson
		// needs because the list's element type is erased at runtime.
		Type type = new TypeToken<ArrayList<TeamRole>>() {
		}.getType();
		
		// Parsing depends only on result. A null httpRequestResult still lets the list through,
		// along with the toast below. The answer is an object whose "items" holds the members, as
		// in the other mucchat answers; without it the list is null.
		List<TeamRole> resultVo = result == null ? null : gson.fromJson(
				result.optString("items"), type);

		if (result == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		}
		return resultVo;
	}

	@Override
	public String getRequestUrl() {
		return MPUtils.getProxy(getContext())
				+ "/m/Service/MEAPRESTServlet?"
				+ "service=mchat_service&rest/mucchat/members/roomMemberAndAdmin?"
				+ getRequestParams();
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// For roomId "R" and langStr "L" the parameters read
		// "needCheck=false&roomId=R&serviceName=conference&language=L".
		params.append("needCheck=").append("false").append("&roomId=")
				.append(roomId).append("&serviceName=")
				.append("conference").append("&language=")
				.append(langStr);
		return params.toString();
	}

	
	/**
	 * Set in the constructor and used only in getRequestParams. Declaring it below the methods
	 * does not change when it is assigned.
	 */
	private String langStr;

}
