/*
 * Builds the URL that looks up one person by employee number in the user's system language, and
 * parses the raw reply into a PersonInfo. Both the JSONObject and the MPHttpResult must be
 * non-null, or the user gets a toast and the result is null.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.core.parser.json.JsonUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;

import org.json.JSONObject;

public class QueryPersonInfoTask extends BaseAsyncTask<PersonInfo> {

	private Context context;
	/**
	 * Inserted unchanged as the empNo query value.
	 */
	private String empNo;

	public QueryPersonInfoTask(Context context, IHttpErrorHandler errorHandler,
			Handler handler, String empNo) {
		super(context, null, errorHandler, handler, 1);
		setMessageWhat(Constants.MSG_CODE_QUERY_PERSON_INFO);
		this.context = context;
		this.empNo = empNo;
	}

	@Override
	protected PersonInfo parseRequestResult(
			MPHttpResult httpRequestResult, JSONObject result) {
		PersonInfo info = null;
		if (result == null || httpRequestResult == null) {
			AppUtils.toast(context, R.string.query_request_error);
		} else {
			String r = httpRequestResult.getResult();
			// Parses the raw body text. The JSONObject argument is only checked for null.
			info = JsonUtils.parseJson2Object(r, PersonInfo.class);
		}
		return info;
	}

	@Override
	public String getRequestUrl() {
		return MPUtils.getProxy(getContext())
				+ "/m/uniportal/service/MEAPRESTServlet?"
				+ "service=idataws&PersonServlet?" + getRequestParams();
	}

	private String getRequestParams() {
		StringBuffer params = new StringBuffer();
		// The language is read from the context field each time the URL is built. For empNo "E"
		// and language "L" this gives "empNo=E&lang=L&full=1".
		params.append("empNo=").append(empNo).append("&lang=")
				.append(AppUtils.getSystemLanguage(context)).append("&full=1");
		return params.toString();
	}

}
