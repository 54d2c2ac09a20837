/*
 * Fetches one employee's details for a vCard screen and reports the outcome to a Handler as a
 * message code. The constructor, given a non-null user ID, first parses any copy held by MPCache
 * and then starts UserDetailTask, which posts the lookup to the proxy's PersonServlet.
 * successDataAnalysis and its parse helpers flatten the JSON reply into a String-keyed map, which
 * onPostExecute stores in cacheMap on success. The static derror flag carries a parse failure from
 * the analysis to the point where onPostExecute picks the message. checkStr and getFiled turn JSON
 * null text into empty strings.
 */
package com.huawei.mjet.widget.vcard.until;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParse {

	/**
	 * Mutable static strings; the constructor's servicetype argument is sent unchanged as the
	 * "detail" request parameter.
	 */
	public static String SERVICETYPE_NEW = "new";
	public static String SERVICETYPE_VCARD = "vCard";

	private static final String LOG_TAG = UserInfoParse.class.getSimpleName();
	/**
	 * Static, so one flag is shared by every instance. It is set by any failed
	 * successDataAnalysis, including the cache parse in the constructor; onPostExecute sets it
	 * afresh for its own response before reading it.
	 */
	private static boolean derror = false;
	private static final String CACHE_USERDETAIL_LIST = "user_detail_cache_";


	/**
	 * A datatype equal to USERDATA shows the progress dialog and reports success as message 2; any
	 * other value, SERDATA included, skips the dialog and reports success as message 5.
	 */
	private final int USERDATA = 1;
	private final int SERDATA = 2;
	private int datatype;
	private String UserId;
	private Context vCardContext;
	private Handler vCardHanlder;
	private HashMap<String, String> parameters;
	private UserDetailTask userDetailTask;
	private IHttpErrorHandler httpErrorHandler;


	/**
	 * Keyed by getCacheFileName(); UserId has no setter, so onPostExecute only ever writes one key
	 * here, replacing the map on each successful reply.
	 */
	private Map<String, Map> cacheMap = new HashMap<String, Map>();

	/**
	 * With a null userID no request starts and cacheMap stays empty, so the Handler receives no
	 * message at all.
	 */
	public UserInfoParse(String userID, Context vcardcontext,
                         Handler vcardHandler, int type, String servicetype) {
		UserId = userID;
		vCardContext = vcardcontext;
		vCardHanlder = vcardHandler;
		datatype = type;
		
		// Built before the request so UserDetailTask can hand HTTP failures to it.
		httpErrorHandler = new MPHttpErrorHandler(vCardContext);
		if (UserId != null) {
			Map<String, Object> resultMap = (HashMap<String, Object>) cacheMap
					.get(getCacheFileName());
			if (resultMap == null) {
				String result = (String) MPCache.readObject(
						getCacheFileName(), vCardContext);
				// The stored string holds a one-character marker followed by the body, for example
				// "1abc" gives the encoded body "abc", and "0abc" or any other first character
				// gives the plain body "abc". An empty cached string would make substring(0, 1)
				// throw.
				if (result != null) {
					// result includes marker at the first char
					String encodedMarker = result.substring(0, 1);
					String resultStr = result.substring(1);
					boolean isResultEncoded = false;
					if ("1".equals(encodedMarker)) {
						isResultEncoded = true;
					}
					JSONObject jsonObject = MPHttpRequest.parseResult(
							vCardContext, resultStr, isResultEncoded);
					// This parse returns a map that is not kept here, but a failure inside it
					// still sets the shared derror flag.
					successDataAnalysis(jsonObject);
				}
			}

			// Request fields: the fixed method "get", the device language, the employee number and
			// the detail type.
			parameters = new HashMap<String, String>();
			parameters.put("method", "get");
			parameters.put("lang", Commons.getLanguage(vCardContext));
			parameters.put("empNo", UserId);
			parameters.put("detail", servicetype);
			String url = MPUtils.getProxy(vcardcontext)
					+ "/m/Service/PersonServlet";
			userDetailTask = new UserDetailTask(vCardContext, url,
					httpErrorHandler, vcardHandler);
			LogTools.d("parameters", "" + parameters);
			// Runs asynchronously; the reply comes back through parseRequestResult and
			// onPostExecute on the task.
			userDetailTask.execute(parameters);
		}

		if (!NetworkUtils.getAlertOfNetWork(vCardContext)) {
		}

	}

	/**
	 * Returns null when the context fails MPUtils.checkContextIsValid, so callers must check
	 * before showing the dialog. Otherwise the dialog has a warning title, the given body and a
	 * single cancel button that only dismisses it.
	 */
	private IDialog createDialogWithNotify(Context context, String msg) {
		IDialog mAlertDialog = null;
		if (MPUtils.checkContextIsValid(context)) {
			mAlertDialog = createDialog(context);
			mAlertDialog
					.setTitleText(context.getString(CR
							.getStringsId(
									vCardContext,
									"mjet_alert_dialog_title_warn_error")));
			mAlertDialog.setBodyText(msg);
			mAlertDialog
					.setMiddleButton(context.getString(CR.getStringsId(
							vCardContext, "mjet_alert_dialog_cancel")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
		} else {
			LogTools.e(LOG_TAG,
					"<Method:createDialogWithNotify> create dialog error, context not instanceof IDialogContext. ");
		}
		return mAlertDialog;
	}

	/**
	 * The context must implement IDialogContext, or the cast throws ClassCastException; the dialog
	 * closes on back but not on a touch outside it.
	 */
	private IDialog createDialog(Context context) {
		IDialog dialog = ((IDialogContext) context).getDialogFactory()
				.createMJetDialog(vCardContext);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public String getCacheFileName() {
		return CACHE_USERDETAIL_LIST + UserId;
	}

	/**
	 * Builds the map, starting with "id", from the reply. A missing mandatory key makes getString
	 * throw, which stops the fill part-way, sets derror and returns the partial map. The optional
	 * numbered keys are added by the parse helpers called afterwards.
	 */
	private Map<String, Object> successDataAnalysis(JSONObject jsonObject) {
		String last_name;
		String employee_number;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", UserId);

		try {
			LogTools.d("Vcard", jsonObject.toString());

			last_name = checkStr(jsonObject.getString("last_name"));
			employee_number = checkStr(jsonObject
					.getString("employee_number"));
			// When last_name is blank, the name is taken from person_notes_cn as the text before
			// the employee number, less the one character just before it. For example, with notes
			// "Name 12345" and number "0012345", the full number is not found, so leading zeros
			// are stripped to "12345", which is found at index 5, giving "Name".
			if ("".equals(last_name)) {
				String person_notes_cn = checkStr(jsonObject
						.getString("person_notes_cn"));
				if (-1 == person_notes_cn.indexOf(employee_number)) {
					// Ends at the empty string if the number is all zeros; indexOf("") is 0, which
					// fails the index > 1 test below, so no name is set.
					while (employee_number.startsWith("0")) {
						employee_number = employee_number.substring(1,
								employee_number.length());
					}
				}
				int numberIndex = person_notes_cn.indexOf(employee_number);
				// An index of 0 or 1 leaves too little text before the number, so the name stays
				// empty unless the case-insensitive search below finds the number later in the
				// notes.
				if (numberIndex > 1)
					last_name = person_notes_cn.substring(0, numberIndex - 1);
				else {
					int numberIndexIgnoringCase = person_notes_cn.toUpperCase()
							.indexOf(employee_number.toUpperCase());
					if (numberIndexIgnoringCase > 1) {
						last_name = person_notes_cn.substring(0,
								numberIndexIgnoringCase - 1);
					}
				}
			}
			// "mobile" and "telephone" also hold the first number; the helpers below repeat it
			// under the person_* keys only when it is non-empty.
			map.put("cn_name", last_name);
			map.put("en_name",
					checkStr(jsonObject.getString("english_name")));
			map.put("mobile",
					checkStr(jsonObject.getString("person_mobile_code")));
			map.put("email", checkStr(jsonObject.getString("person_mail")));
			map.put("seat", checkStr(jsonObject.getString("name")));
			map.put("telephone",
					checkStr(jsonObject.getString("person_phone_code")));
			map.put("location",
					checkStr(jsonObject.getString("person_location")));
			map.put("sex", checkStr(jsonObject.getString("sex")));
			map.put("person_other",checkStr(jsonObject.getString("person_other")));

			// getFiled, unlike getString, yields "" for an absent key instead of throwing, so
			// these three fields never trigger derror.
			map.put("person_Travel_Code", getFiled(jsonObject, "person_travel_code"));

			map.put("person_photo_url", getFiled(jsonObject, "person_photo_120_url"));

			map.put("person_difference_time", getFiled(jsonObject, "person_difference_time"));


			parseMobileNumber(jsonObject, map);
			parsePhoneNumber(jsonObject, map);
			parseVoip(jsonObject, map);
			parseFax(jsonObject, map);
			parseAssistant(jsonObject, map);
			parseDept(jsonObject, map);
		} catch (Exception e) {
			LogTools.e(e);
			// 如果返回数据为空，向上层抛异常消息
			derror = true;
		}

		return map;
	}

	/**
	 * Each of these helpers copies a key only when it is present and not empty after checkStr. A
	 * JSONException skips only the remaining keys of the same helper and never sets derror.
	 */
	private void parseMobileNumber(JSONObject jsonObject,
                                   Map<String, Object> map) {
		try {
			if (jsonObject.has("person_mobile_code")
					&& !checkStr(jsonObject.getString("person_mobile_code"))
							.equals("")) {
				map.put("person_mobile_code",
						checkStr(jsonObject.getString("person_mobile_code")));
			}

			if (jsonObject.has("person_mobile_code_2")
					&& !checkStr(jsonObject.getString("person_mobile_code_2"))
							.equals("")) {
				map.put("person_mobile_code_2", checkStr(jsonObject
						.getString("person_mobile_code_2")));
			}

			if (jsonObject.has("person_mobile_code_3")
					&& !checkStr(jsonObject.getString("person_mobile_code_3"))
							.equals("")) {
				map.put("person_mobile_code_3", checkStr(jsonObject
						.getString("person_mobile_code_3")));
			}

			if (jsonObject.has("person_mobile_code_4")
					&& !checkStr(jsonObject.getString("person_mobile_code_4"))
							.equals("")) {
				map.put("person_mobile_code_4", checkStr(jsonObject
						.getString("person_mobile_code_4")));
			}

			if (jsonObject.has("person_mobile_code_5")
					&& !checkStr(jsonObject.getString("person_mobile_code_5"))
							.equals("")) {
				map.put("person_mobile_code_5", checkStr(jsonObject
						.getString("person_mobile_code_5")));
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parseMobileNumber]", e);
		}
	}

	private void parsePhoneNumber(JSONObject jsonObject,
                                  Map<String, Object> map) {
		try {
			if (jsonObject.has("person_phone_code")
					&& !checkStr(jsonObject.getString("person_phone_code"))
							.equals("")) {
				map.put("person_phone_code",
						checkStr(jsonObject.getString("person_phone_code")));
			}

			if (jsonObject.has("person_phone_code_2")
					&& !checkStr(jsonObject.getString("person_phone_code_2"))
							.equals("")) {
				map.put("person_phone_code_2", checkStr(jsonObject
						.getString("person_phone_code_2")));
			}

			if (jsonObject.has("person_phone_code_3")
					&& !checkStr(jsonObject.getString("person_phone_code_3"))
							.equals("")) {
				map.put("person_phone_code_3", checkStr(jsonObject
						.getString("person_phone_code_3")));
			}

			if (jsonObject.has("person_phone_code_4")
					&& !checkStr(jsonObject.getString("person_phone_code_4"))
							.equals("")) {
				map.put("person_phone_code_4", checkStr(jsonObject
						.getString("person_phone_code_4")));
			}

			if (jsonObject.has("person_phone_code_5")
					&& !checkStr(jsonObject.getString("person_phone_code_5"))
							.equals("")) {
				map.put("person_phone_code_5", checkStr(jsonObject
						.getString("person_phone_code_5")));
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parsePhoneNumber]", e);
		}
	}

	private void parseVoip(JSONObject jsonObject, Map<String, Object> map) {
		try {
			if (jsonObject.has("person_mobile_voip")
					&& !checkStr(jsonObject.getString("person_mobile_voip"))
							.equals("")) {
				map.put("person_mobile_voip",
						checkStr(jsonObject.getString("person_mobile_voip")));
			}

			if (jsonObject.has("person_mobile_voip_2")
					&& !checkStr(jsonObject.getString("person_mobile_voip_2"))
							.equals("")) {
				map.put("person_mobile_voip_2", checkStr(jsonObject
						.getString("person_mobile_voip_2")));
			}

			if (jsonObject.has("person_mobile_voip_3")
					&& !checkStr(jsonObject.getString("person_mobile_voip_3"))
							.equals("")) {
				map.put("person_mobile_voip_3", checkStr(jsonObject
						.getString("person_mobile_voip_3")));
			}

			if (jsonObject.has("person_mobile_voip_4")
					&& !checkStr(jsonObject.getString("person_mobile_voip_4"))
							.equals("")) {
				map.put("person_mobile_voip_4", checkStr(jsonObject
						.getString("person_mobile_voip_4")));
			}

			if (jsonObject.has("person_mobile_voip_5")
					&& !checkStr(jsonObject.getString("person_mobile_voip_5"))
							.equals("")) {
				map.put("person_mobile_voip_5", checkStr(jsonObject
						.getString("person_mobile_voip_5")));
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parseVoip]", e);
		}
	}

	private void parseFax(JSONObject jsonObject, Map<String, Object> map) {
		try {
			if (jsonObject.has("person_fax_code")
					&& !checkStr(jsonObject.getString("person_fax_code"))
							.equals("")) {
				map.put("person_fax_code",
						checkStr(jsonObject.getString("person_fax_code")));
			}

			// Fax keys after the first have no underscore before the digit, unlike the mobile,
			// phone and voip keys.
			if (jsonObject.has("person_fax_code2")
					&& !checkStr(jsonObject.getString("person_fax_code2"))
							.equals("")) {
				map.put("person_fax_code2",
						checkStr(jsonObject.getString("person_fax_code2")));
			}

			if (jsonObject.has("person_fax_code3")
					&& !checkStr(jsonObject.getString("person_fax_code3"))
							.equals("")) {
				map.put("person_fax_code3",
						checkStr(jsonObject.getString("person_fax_code3")));
			}

			if (jsonObject.has("person_fax_code4")
					&& !checkStr(jsonObject.getString("person_fax_code4"))
							.equals("")) {
				map.put("person_fax_code4",
						checkStr(jsonObject.getString("person_fax_code4")));
			}

			if (jsonObject.has("person_fax_code5")
					&& !checkStr(jsonObject.getString("person_fax_code5"))
							.equals("")) {
				map.put("person_fax_code5",
						checkStr(jsonObject.getString("person_fax_code5")));
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parseFax]", e);
		}
	}

	private void parseAssistant(JSONObject jsonObject, Map<String, Object> map) {
		try {
			if (jsonObject.has("person_assistant_id")
					&& !checkStr(jsonObject.getString("person_assistant_id"))
							.equals("")) {
				map.put("person_assistant_id",
						checkStr(jsonObject.getString("person_assistant_id")));
			}

			if (jsonObject.has("person_assistant_id2")
					&& !checkStr(jsonObject.getString("person_assistant_id2"))
							.equals("")) {
				map.put("person_assistant_id2",
						checkStr(jsonObject.getString("person_assistant_id2")));
			}

			if (jsonObject.has("person_assistant_id3")
					&& !checkStr(jsonObject.getString("person_assistant_id3"))
							.equals("")) {
				map.put("person_assistant_id3",
						checkStr(jsonObject.getString("person_assistant_id3")));
			}

			if (jsonObject.has("person_assistant_id4")
					&& !checkStr(jsonObject.getString("person_assistant_id4"))
							.equals("")) {
				map.put("person_assistant_id4",
						checkStr(jsonObject.getString("person_assistant_id4")));
			}

			if (jsonObject.has("person_assistant_id5")
					&& !checkStr(jsonObject.getString("person_assistant_id5"))
							.equals("")) {
				map.put("person_assistant_id5",
						checkStr(jsonObject.getString("person_assistant_id5")));
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parseAssistant]", e);
		}
	}

	/**
	 * Joins the non-empty l1_name to l6_name values in order with no separator, so "A" and "B"
	 * give "AB". deptName is left out when all of them are empty.
	 */
	private void parseDept(JSONObject jsonObject, Map<String, Object> map) {
		StringBuffer deptString = new StringBuffer("");
		try {
			if (jsonObject.has("l1_name")
					&& !checkStr(jsonObject.getString("l1_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l1_name")));
			}

			if (jsonObject.has("l2_name")
					&& !checkStr(jsonObject.getString("l2_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l2_name")));
			}

			if (jsonObject.has("l3_name")
					&& !checkStr(jsonObject.getString("l3_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l3_name")));
			}

			if (jsonObject.has("l4_name")
					&& !checkStr(jsonObject.getString("l4_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l4_name")));
			}

			if (jsonObject.has("l5_name")
					&& !checkStr(jsonObject.getString("l5_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l5_name")));
			}

			if (jsonObject.has("l6_name")
					&& !checkStr(jsonObject.getString("l6_name")).equals("")) {
				deptString.append(checkStr(jsonObject.getString("l6_name")));
			}

			if (!"".equals(deptString.toString())) {
				map.put("deptName", deptString.toString());
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, "[Method:parseDept]", e);
		}
	}

	/**
	 * Runs the PersonServlet request; parsing happens in parseRequestResult and the Handler
	 * message is chosen in onPostExecute.
	 */
	private class UserDetailTask extends
			BaseAsyncTask<Map<String, Object>> {
		public UserDetailTask(Context context, String requestUrl,
				IHttpErrorHandler httpErrorHandler, Handler handler) {
			super(context, requestUrl, httpErrorHandler, handler, 1);
		}

		@Override
		protected void onPreExecute() {
			// The cast requires the task context to be an Activity; the dialog is shown only for
			// USERDATA and only while that Activity is still running.
			if (getContext() != null
					&& !((Activity) getContext()).isFinishing()) {
				if (getProgressDialog() != null) {
					// 包含详细的信息时进度条样式
					if (datatype == USERDATA) {
						getProgressDialog().show();
					}
				}
			}
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> parseRequestResult(MPHttpResult httpResult, JSONObject jsonResult) {
			// Shares successDataAnalysis, and with it the static derror flag, with onPostExecute's
			// own parse.
			return successDataAnalysis(jsonResult);
		}

		/**
		 * Handler messages: 1 = failure (null result, a non-200 code, errorInfo, a failed parse,
		 * or the Activity gone or finishing), 2 = success for USERDATA, 5 = success for any other
		 * type.
		 */
		@Override
		protected void onPostExecute(MPHttpResult result) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			if (getContext() != null
					&& !((Activity) getContext()).isFinishing()) {
				if (!isCancelled()) {
					if (result == null) {
						vCardHanlder.sendEmptyMessage(1);
						if (getProgressDialog() != null) {
							getProgressDialog().dismiss();
						}
						return;
					}
					// The response map must hold an Integer under "code" and the body string under
					// "result".
					int code = (Integer) result.get("code");
					String resultString = (String) result.get("result");
					// A non-200 code or a body with errorInfo leaves cacheMap unchanged and derror
					// set, so it is reported with message 1.
					derror = true;
					if (code == HttpURLConnection.HTTP_OK) {
						boolean isResultEncoded = MPHttpRequest.isResponseEncoded((Map) result.get("httpRequest_response_key"));
						JSONObject jsonObject = MPHttpRequest.parseResult(vCardContext, resultString, isResultEncoded);
						Log.d("jsonObject", jsonObject.toString());
						// The flag is cleared only for an HTTP 200 reply whose JSON lacks
						// errorInfo, and successDataAnalysis sets it again if a mandatory field is
						// missing.
						if (jsonObject.isNull("errorInfo")) {
							derror = false;
							resultMap = successDataAnalysis(jsonObject);
							if (isResultEncoded) {
								String jsonStr = "1" + resultString;
							} else {
								String jsonStr = "0" + resultString;
							}
							cacheMap.put(getCacheFileName(), resultMap);
						}
					}

					// The flag is reset after a failure is reported so the next reply starts
					// clean.
					if (derror) {
						vCardHanlder.sendEmptyMessage(1);
						derror = false;
					} else {
						if (datatype == USERDATA) {
							vCardHanlder.sendEmptyMessage(2);
						} else {
							vCardHanlder.sendEmptyMessage(5);
						}
					}
				}

				// The dialog is dismissed after the message whether or not the task was cancelled.
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}

			} else {
				vCardHanlder.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Returns the live map, not a copy; the map for this user is found under getCacheFileName().
	 */
	public Map<String, Map> getCacheMap() {
		return cacheMap;
	}

	/**
	 * Delegates to Commons.cancelAsyncTask; when onPostExecute later sees the task cancelled, it
	 * sends no message but still dismisses the dialog.
	 */
	public void canelTask() {
		Commons.cancelAsyncTask(userDetailTask);
	}

	/**
	 * Only the exact, case-sensitive texts null and "null" in quotes become ""; anything else,
	 * including a null reference, is returned as it is.
	 */
	public static String checkStr(String str) {
		if ("\"null\"".equals(str)) {
			return "";
		} else if ("null".equals(str)) {
			return "";
		} else {
			return str;
		}
	}
	
	/**
	 * Returns "" for a null or empty object, an empty key, an absent key or a JSONException.
	 * Values that are not strings are turned to text with toString, and JSONObject.NULL gives
	 * "null", which maps to "".
	 */
	public static String getFiled(JSONObject jsonObject, String key){
		String result = "";
		if(jsonObject != null && jsonObject.length() >0 && !TextUtils.isEmpty(key)){
			if(jsonObject.has(key)){
				try {
					Object obj = jsonObject.get(key);
					
					if(null != obj){
						result = obj.toString();
						// Unlike checkStr, this test ignores case, so NULL and "Null" also become
						// "".
						if(result.equalsIgnoreCase("null") || result.equalsIgnoreCase("\"null\"")){
							result = "";
						}
					}
				} catch (JSONException e) {
					LogTools.e(e);
				}
			}
		}
		return result;
	}
}
