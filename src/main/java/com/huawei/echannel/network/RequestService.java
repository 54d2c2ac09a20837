/*
 * Builds gateway request URLs and JSON request envelopes for the backend supply-chain services,
 * choosing service and environment names from the "environment_mode" setting, which falls back to
 * "release" when it is absent. The two instance methods build a URL from the proxy of the shared
 * Context. They post the caller's parameter map with two attempts, a 25000 ms read timeout and a
 * 5000 ms connect timeout, and return the raw response text. The static helpers only read
 * configuration and wrap a caller-supplied BO fragment in a fixed INFO block, and each helper
 * derives the ENV value differently.
 */
package com.huawei.echannel.network;

import android.content.Context;

import com.huawei.echannel.common.AppConfiguration;
import com.huawei.mjet.request.MPHttpConnectionRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.Map;

/**
 * 请求服务
 * 
 */
public class RequestService
{

	/**
	 * These suffixes are appended to the service name in the URL, while RELEASE and NO_PRES are
	 * compared against the environment_mode value.
	 */
	public static final String PRES = "_pres";

	public static final String DEV = "_dev";

	public static final String UAT = "_uat";

	public static final String RELEASE = "release";

	public static final String NO_PRES = "pres";

	public static final String ISUPPLU_URL_DEV = "http://gateway.example/m/uniportal/service/MEAPRESTServlet?service=visibility_pres&method=postMap&rest/scmvisibiltyrestservice/security";

	public static final String ISUPPLU_URL_PRES = "http://gateway.example/m/uniportal/service/MEAPRESTServlet?service=isupply_pres_inv&method=postMap&rest/scmmobileinvservice/security";

	public static final String ISUPPLU_URL_RELASE = "http://gateway.example/m/uniportal/service/MEAPRESTServlet?service=isupply_inv&method=postMap&rest/scmmobileinvservice/security";

	public static final String ISUPPLU_URL_UAT = "http://gateway.example/m/uniportal/service/MEAPRESTServlet?service=isupply_uat_inv&method=postMap&rest/scmmobileinvservice/security";

	/**
	 * Static, so every instance shares it: the most recently constructed RequestService decides
	 * which Context all instances use for the proxy lookup and the request.
	 */
	private static Context context;

	public RequestService(Context context)
	{
		RequestService.context = context;
	}

	public String exectutePostResult(Map<String, String> parameterHashMap)
	{
		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RequestService.RELEASE);
		String xmlParam = "";
		// This check stands apart from the chain below, and for "uat" none of the later branches
		// match, so UAT is kept. A mode matching no branch (for example "sit") leaves the suffix
		// empty, the same as release.
		if ("uat".equals(environmentMode))
		{
			xmlParam = RequestService.UAT;
		}
		if ("dev".equals(environmentMode))
		{
			xmlParam = RequestService.DEV;
		}
		else if (NO_PRES.equals(environmentMode))
		{
			xmlParam = RequestService.PRES;
		}
		else if (RequestService.RELEASE.equals(environmentMode))
		{
			xmlParam = "";
		}
		// Example: mode "uat" gives service=isupply_uat_inv, "pres" gives isupply_pres_inv and
		// release gives isupply_inv, each placed after the proxy returned for the shared context.
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServiceUrl.getProxy(context));
		urlBuffer.append("/m/uniportal/service/MEAPRESTServlet?");
		urlBuffer.append("service=");
		urlBuffer.append("isupply");
		urlBuffer.append(xmlParam);
		urlBuffer.append("_inv");
		urlBuffer.append("&method=postMap&rest/scmmobileinvservice/security");

		// 最大尝试2次，读超时25000ms，连接超时5000ms
		MPHttpResult mpHttpResult = MPHttpConnectionRequest.requestPost(context, urlBuffer.toString(), parameterHashMap, null,
				2, 25000, 5000);
		// Returns the response body as text and does not look at the response code, so callers
		// interpret any error payload themselves.
		return mpHttpResult.getResult();
	}

	/**
	 * Uses the same mode handling as exectutePostResult but targets the visibility REST service
	 * and maps release to "_pro". Release therefore yields service=visibility_pro, while uat
	 * yields visibility_uat.
	 */
	public String exectutePostResult2(Map<String, String> parameterHashMap)
	{
		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RequestService.RELEASE);
		String xmlParam = "";
		if ("uat".equals(environmentMode))
		{
			xmlParam = RequestService.UAT;
		}
		if ("dev".equals(environmentMode))
		{
			xmlParam = RequestService.DEV;
		}
		else if (NO_PRES.equals(environmentMode))
		{
			xmlParam = RequestService.PRES;
		}
		else if (RequestService.RELEASE.equals(environmentMode))
		{
			xmlParam = "_pro";
		}
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServiceUrl.getProxy(context));
		urlBuffer.append("/m/uniportal/service/MEAPRESTServlet?");
		urlBuffer.append("service=");
		urlBuffer.append("visibility");
		urlBuffer.append(xmlParam);
		urlBuffer.append("&method=postMap&rest/scmvisibiltyrestservice/security");

		// 最大尝试2次，读超时25000ms，连接超时5000ms
		MPHttpResult mpHttpResult = MPHttpConnectionRequest.requestPost(context, urlBuffer.toString(), parameterHashMap, null,
				2, 25000, 5000);
		return mpHttpResult.getResult();
	}

	/**
	 * Embeds xlmLine verbatim inside the BO array, so it must already be one or more valid
	 * comma-separated JSON values. ENV is "nkg" + mode + "2" with release renamed to "pro":
	 * release gives "nkgpro2" and uat gives "nkguat2".
	 */
	public static String getXMLParameter(String xlmLine)
	{
		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RELEASE);
		if (RELEASE.equals(environmentMode))
		{
			environmentMode = "pro";
		}
		StringBuffer parameterBuffer = new StringBuffer();
		parameterBuffer.append("[{\"BO\":[");
		parameterBuffer.append(xlmLine);
		parameterBuffer.append("], ");
		parameterBuffer.append("\"INFO\":[{\"SUBAPPNAME\":\"applicationconfigwebApp\",");
		parameterBuffer.append("\"ENV\":\"nkg");
		parameterBuffer.append(environmentMode);
		parameterBuffer.append("2\", ");
		parameterBuffer.append("\"APPIDENTIFY\":\"applicationconfig\", ");
		parameterBuffer.append("\"APPNAME\":\"nextscm\", ");
		parameterBuffer.append("\"LANG\":\"zh\", ");
		parameterBuffer.append("\"USERID\":\"ant\"}]}]");

		return parameterBuffer.toString();
	}
	
	/**
	 * Builds the same envelope as getXMLParameter except that release maps to an empty mode,
	 * giving ENV "nkg2". Other modes are inserted unchanged, so dev gives "nkgdev2".
	 */
	public static String getXMLParameter2(String xlmLine)
	{
		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RELEASE);
		if (RELEASE.equals(environmentMode))
		{
			environmentMode = "";
		}
		StringBuffer parameterBuffer = new StringBuffer();
		parameterBuffer.append("[{\"BO\":[");
		parameterBuffer.append(xlmLine);
		parameterBuffer.append("], ");
		parameterBuffer.append("\"INFO\":[{\"SUBAPPNAME\":\"applicationconfigwebApp\",");
		parameterBuffer.append("\"ENV\":\"nkg");
		parameterBuffer.append(environmentMode);
		parameterBuffer.append("2\", ");
		parameterBuffer.append("\"APPIDENTIFY\":\"applicationconfig\", ");
		parameterBuffer.append("\"APPNAME\":\"nextscm\", ");
		parameterBuffer.append("\"LANG\":\"zh\", ");
		parameterBuffer.append("\"USERID\":\"ant\"}]}]");
		
		return parameterBuffer.toString();
	}
	/**
	 * Ignores configuration and always sets ENV to "nkgpres1".
	 */
	public static String getPres1XMLParameter(String xlmLine)
	{
		StringBuffer parameterBuffer = new StringBuffer();
		parameterBuffer.append("[{\"BO\":[");
		parameterBuffer.append(xlmLine);
		parameterBuffer.append("], ");
		parameterBuffer.append("\"INFO\":[{\"SUBAPPNAME\":\"applicationconfigwebApp\",");
		parameterBuffer.append("\"ENV\":\"nkg");
		parameterBuffer.append("pres1\", ");
		parameterBuffer.append("\"APPIDENTIFY\":\"applicationconfig\", ");
		parameterBuffer.append("\"APPNAME\":\"nextscm\", ");
		parameterBuffer.append("\"LANG\":\"zh\", ");
		parameterBuffer.append("\"USERID\":\"ant\"}]}]");
		return parameterBuffer.toString();
	}
	
	/**
	 * Here ENV is the whole value rather than a fragment. uat becomes "nkg_uat2", release becomes
	 * "nkgpro2", and any other mode such as "dev" is sent as it is.
	 */
	public static String getSCMXMLParameter(String xlmLine)
	{
		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RELEASE);
		if ("uat".equals(environmentMode))
		{
			environmentMode = "nkg_uat2";
		}
		else if (RELEASE.equals(environmentMode))
		{
			environmentMode = "nkgpro2";
		}
		StringBuffer parameterBuffer = new StringBuffer();
		parameterBuffer.append("[{\"BO\":[");
		parameterBuffer.append(xlmLine);
		parameterBuffer.append("], ");
		parameterBuffer.append("\"INFO\":[{\"SUBAPPNAME\":\"applicationconfigwebApp\",");
		parameterBuffer.append("\"ENV\":\"");
		parameterBuffer.append(environmentMode);
		parameterBuffer.append("\", ");
		parameterBuffer.append("\"APPIDENTIFY\":\"applicationconfig\", ");
		parameterBuffer.append("\"APPNAME\":\"nextscm\", ");
		parameterBuffer.append("\"LANG\":\"zh\", ");
		parameterBuffer.append("\"USERID\":\"ant\"}]}]");

		return parameterBuffer.toString();
	}

	/**
	 * Returns "isupply_inv" only for release; every other mode, including dev and pres, yields
	 * "isupply_uat_inv".
	 */
	public static String getSCMMethod()
	{
		StringBuffer methodBuffer = new StringBuffer("isupply");

		String environmentMode = AppConfiguration.getInstance().getValueFromIsupply("environment_mode",
				RELEASE);

		if (RELEASE.equals(environmentMode))
		{
			methodBuffer.append("");
		}
		else
		{
			methodBuffer.append(UAT);
		}

		methodBuffer.append("_inv");
		return methodBuffer.toString();
	}
}
