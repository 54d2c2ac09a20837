/*
 * Converts failed HTTP results and server JSON error payloads into messages posted to a
 * main-looper Handler, then shows a dialog, toast, upgrade prompt or login flow for each.
 * handleErrorInfo(MPHttpResult) checks the response code first and sends any code other than 200
 * or 204 through handleErrorCode. Otherwise it inspects the JSON, whose errorInfo text carries a
 * status code in parentheses that handleErrorByStatusCode turns into a message 'what'.
 * handleErrorMessage then runs on the main thread and calls the matching handleError_ method,
 * which works with the context given at construction. The static hasHttpError only reports whether
 * an error exists and posts nothing.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.activity.MPWelcomeActivity;
import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.multi.MPDealMultiRoleAutoLogin;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.request.error.HttpError;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns failed HTTP results and server error payloads into dialogs, toasts or login flows. Results
 * are posted through errorHandler, so the UI work runs on the main looper.
 */
public class MPHttpErrorHandler implements IHttpErrorHandler{
	/**
	 * getClass() is resolved at run time, so a subclass logs under its own simple name.
	 */
	protected final String LOG_TAG = getClass().getSimpleName();
	/**
	 * Static, so each constructor call overwrites it for every instance; only handleError_ECODE
	 * reads it, to decide whether HTTP status dialogs are shown.
	 */
	protected static boolean mIsShowProgressDialog = true;
	/**
	 * Message 'what' values for the non-status cases; status-code messages use the code itself
	 * (1000 to 1100) as 'what', so the two sets do not collide.
	 */
	protected static final int EINFO = 0;
	protected static final int ECODE = 1;
	protected static final int POCODE = 7;
	protected static final int NODATA =8; 
	/**
	 * Several handlers cast this to Activity, and every dialog is built on it.
	 */
	private Context context;
	
	@SuppressLint("HandlerLeak")
	private Handler errorHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			handleErrorMessage(msg);
		}
	};

	public MPHttpErrorHandler(Context dialogContext,boolean isShowProgressDialog){
		mIsShowProgressDialog = isShowProgressDialog; 
		this.context = dialogContext;
	}
	
	/**
	 * Every sender puts a String in msg.obj, or nothing for 1000 and 1100, so the casts hold; an
	 * unknown 'what' is ignored.
	 */
	protected void handleErrorMessage(Message msg) {
		switch(msg.what){
			case EINFO:
				handleError_EINFO((String)msg.obj);
				break;
			case ECODE:
				handleError_ECODE((String)msg.obj);
				break;
			case POCODE:
				handleError_POCODE((String)msg.obj);
				break;
			case NODATA:
				handleError_NODATA((String)msg.obj);
				break;
			case 1000:
				handleError_1000();
				break;
			case 1003:
				handleError_1003((String)msg.obj);
				break;
			case 1006:
				handleError_1006((String)msg.obj);
				break;
			case 1008:
				handleError_1008((String)msg.obj);
				break;
			case 1014:
				handleError_1014((String)msg.obj);
				break;
			case 1015:
				handleError_1015((String)msg.obj);
				break;
			case 1016:
				handleError_1016((String)msg.obj);
				break;
			case 1090:
				handleError_1090((String)msg.obj);
				break;
			case 1091:
				handleError_1091((String)msg.obj);
				break;
			case 1100:
				handleError_1100();
				break;
			default:
				break;
		}
	}
	
	/*************************************
	 * Function: handleErrorInfo
	 * Description: checks the http result and dispatches any error found
	 * Input: 
	 * 			httpResult: the http result to check
	 * Output: true if an error was found
	 **************************************/
	@Override
	public boolean handleErrorInfo(MPHttpResult httpResult) {
		boolean hasError = false;
		// For 200 or 204 with no JSON result, nothing is dispatched and false is returned.
		int code = httpResult.getResponseCode();
		JSONObject jsonResult = httpResult.getJSONResult();
		if(code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_NO_CONTENT ){
			//if response code is not 200 or 204, then send error code
			handleErrorCode(code, httpResult.getResult().toString());
			hasError = true;
		} else if (jsonResult != null) {
			hasError = handleErrorInfo(jsonResult);
		}
		return hasError;
	}

	/*************************************
	 * Function: handleErrorInfo
	 * Description: checks the JSON result and dispatches any error found
	 * Input: 
	 * 			JSONObject: JSONObject data
	 * Output: true if an error was found
	 **************************************/
	@Override
	@Deprecated
	public boolean handleErrorInfo(JSONObject jsonObject) {
		
		try {
			// Only a single-key object whose errorInfo has at least six characters is treated as a
			// coded error; the length guard keeps the later substring(6) calls in range.
			if(jsonObject.has("errorInfo")
					&& jsonObject.length() == 1
					&& jsonObject.getString("errorInfo") != null 
					&& jsonObject.getString("errorInfo").length() >= 6){
				String errorInfo = jsonObject.getString("errorInfo");
				int statusCode = 0;
				LogTools.v("errorInfo",errorInfo);
				boolean isDig = true;
				try {
					// For example, '(1003)Please update' gives indexOf '(' = 0 and ')' = 5, so
					// substring(1,5) is '1003'. Missing brackets or non-digits throw, which leaves
					// statusCode 0 and isDig false and sends the whole text to the default dialog.
					statusCode =Integer.parseInt(errorInfo.substring(
							errorInfo.indexOf("(")+1,
							errorInfo.indexOf(")")
							));
					LogTools.v("statusCode","statusCode"+statusCode);
				} catch (Exception e) {
					LogTools.e(LOG_TAG, e);
					isDig = false;
				}
				handleErrorByStatusCode(statusCode, isDig, errorInfo);
				return true;
			} else if(!jsonObject.isNull("message") && jsonObject.has("permission")) {
				Message poMsg = errorHandler.obtainMessage();
				poMsg.what = POCODE;
				poMsg.obj = jsonObject.getInt("permission")+":"+jsonObject.getString("message");
				errorHandler.sendMessage(poMsg);
				return true;
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, e);
		}
		// Any other shape, including an errorInfo that sits beside other keys, is not treated as
		// an error here.
		return false;
	}
	
	/***********************************************
	 * Function: handleErrorCode
	 * Description:handle error code	
	 * Input:
	 * 			code: http response code
	 * 			result: response body
	 ***********************************************/
	@Override
	@Deprecated
	public void handleErrorCode(int code, String result) {
		// Text is chosen in order. The HttpError map entry plus '(code)' comes first. Next is the
		// body plus '(code)', e.g. 'Server busy' with 502 gives 'Server busy(502)', and code 4936
		// keeps the body unchanged. An empty, null or literal 'null' body falls back to a
		// localized string.
		Message msg = errorHandler.obtainMessage();
		msg.what = ECODE;
		String httpError = HttpError.http_code_map.get(code);
		if (httpError != null && !httpError.equals("")) {
			msg.obj = httpError + "(" + code +")";
		}else{
			if(result != null && !"".equals(result) && !"null".equals(result)){
				if(code != 4936){
					msg.obj = result+"("+code+")";
				}else{
					msg.obj = result;
				}
			}else{
				msg.obj = context.getText(
						CR.getStringsId(context, "mjet_alertdialog_str_un"))
						.toString();
			}
		}	
		errorHandler.sendMessage(msg);
	}
	

	/*******************************************
	 * Function: handleErrorByStatusCode
	 * Description: handle error info by error status code.Mainly used for different supplementary handler as required
	 * Input: The params of this function have some difference as compared with the function of handleErrorInfo
	 *******************************************/
	protected void handleErrorByStatusCode(int statusCode, boolean isDig, String errorInfo) {
		// 1000 and 1100 post a bare message. Codes 1003 through 1091 fall through into one shared
		// block. Every other code, including 0 after a failed parse, becomes an EINFO dialog.
		switch(statusCode){
			/*user login time out*/
			case 1000:
				Message msg1000 = errorHandler.obtainMessage();
				msg1000.what = 1000;
				errorHandler.sendMessage(msg1000);
				break;
			/*have new version*/
			case 1003:
	
				/*device not bound*/	
			case 1006:
	
				/*no data return*/	
			case 1008:
	
			case 1014:
	
			case 1015:
	
			case 1016:
	
			case 1090:
	
				/*pwd time out*/	
			case 1091:
	
				// For every fall-through case, 'what' is the status code itself and the text is
				// errorInfo after its first six characters, so '(1006)Device not bound' is sent as
				// 'Device not bound'.
				Message msg_default = errorHandler.obtainMessage();
				msg_default.what = statusCode;
				msg_default.obj = errorInfo.substring(6);
				errorHandler.sendMessage(msg_default);
				break;
			/*COOKIE INVALID*/	
			case 1100:
				Message msg1100 = errorHandler.obtainMessage();
				msg1100.what = 1100;
				errorHandler.sendMessage(msg1100);
				break;
			/*default*/
			default:
				LogTools.v("default","default"+statusCode);
				Message msg = errorHandler.obtainMessage();
				msg.what = EINFO;
				// When parsing failed the text is shown whole; otherwise its first six characters
				// are dropped.
				if(isDig){
					msg.obj = errorInfo.substring(6);
				}else{
					msg.obj = errorInfo;
				}
				errorHandler.sendMessage(msg);
				break;
		}
	}
	
	
	/********************************************************************************************************************************************************
	 * 																	handle different error start
	 ********************************************************************************************************************************************************/
	protected void openLogin(Context context) {
		
		// Flags the cookie timeout on either activity base class, then picks a login path by app
		// type. Types 1 and 2 may auto-login with saved credentials. Type 3 opens the login
		// activity and finishes a welcome screen. Any other type stops after the flag.
		if(context instanceof MPActivity){
			((MPActivity) context).setCookieTimeOut(true);
		}else if(context instanceof MPFragmentActivity){
			((MPFragmentActivity) context).setCookieTimeOut(true);
		}
		switch(AppConfiguration.getInstance().getAppType()){
			case 1:
				openUniportalLogin();
				break;
			case 2:
				openHybridLogin();
				break;
			case 3:
				MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
				if(context instanceof MPWelcomeActivity){
					((Activity)context).finish();
				}
				break;
		}	 
	}
	/**
	 * Reads the auto_login flag from the mjet_preferences file, defaulting to false when it is
	 * unset.
	 */
	private boolean isAutoLogin(Context context){
		return context.getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND)
                .getBoolean("auto_login", false); 
	}
	private void openUniportalLogin() {
		// With auto-login on, logs in again on the UI thread with the saved name and password and
		// a setting that keeps them saved; otherwise shows the login activity. Here the context is
		// cast to Activity.
		if(isAutoLogin(context)){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MPLoginSetting loginSetting = new MPLoginSetting();
					loginSetting.setAutoLogin(true);
					loginSetting.setSaveUserAndPassword(true);
	               
					IDealLogin dealLogin = new MPDealInternetAutoLogin(context);
					dealLogin.setLoginSetting(loginSetting);
					
					MPInternetLoginManager loginManager = new MPInternetLoginManager(context,dealLogin);
					loginManager.setLoginSetting(loginSetting);
					
					loginManager.loginOnUIThread(loginManager.getSavedLoginName(),
							loginManager.getSavedUserPassword(),loginSetting);
				}
			});
		}else{
			MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
		}
	}

	private void openHybridLogin() {
		// Same flow as openUniportalLogin, using the multi-role login classes instead.
		if(isAutoLogin(context)){
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MPLoginSetting loginSetting = new MPLoginSetting();
					loginSetting.setAutoLogin(true);
					loginSetting.setSaveUserAndPassword(true);
		              
					IDealLogin dealLogin = new MPDealMultiRoleAutoLogin(context);
					dealLogin.setLoginSetting(loginSetting);
						
					MPMultiRoleLoginManager loginManager = new MPMultiRoleLoginManager(context,dealLogin);
					loginManager.setLoginSetting(loginSetting);
					
					loginManager.loginOnUIThread(loginManager.getSavedLoginName(),
							loginManager.getSavedUserPassword(),loginSetting);
				}
			});
		}else{
			MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
		}
	}
	/**
	 * Returns null, after logging, when the context does not implement IDialogContext; every
	 * caller checks for null before using the dialog.
	 */
	private IDialog createDialog(Context context) {
		IDialog dialog = null; 
		if(context instanceof IDialogContext) {
			dialog = ((IDialogContext)context).getDialogFactory().createMJetDialog(context);
			dialog.setCancelable(true);        //  It can be canceled.
			dialog.setCanceledOnTouchOutside(false);  //  It can't be canceled by touching outside.
		}else{
			LogTools.e(LOG_TAG, "The Context must implement IDialogContext."
					+ " Otherwise, the warnning dialog can not be created");
		}
		return dialog;
	}
	
	private IDialog createDialogWithConfirm(Context context, String msg, 
			DialogInterface.OnClickListener certainClickListener) {
		IDialog dialog = null;
		// An invalid context yields null instead of a dialog.
		if(MPUtils.checkContextIsValid(context)) {
			dialog = createDialog(context);      //	the instance of MjetDialog class.
			if(dialog != null) {
				dialog.setTitleText(context.getString(
						CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
				dialog.setBodyText(msg);
				dialog.setRightButton(context.getString(
						CR.getStringsId(context, "mjet_alert_dialog_ok")), certainClickListener);
				// Cancel on the left only dismisses; the caller's listener runs from the OK button
				// on the right.
				dialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_cancel")), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();  //  dismiss the dialog
							}
						});
			}
		}
		return dialog;
	}
	
	private IDialog createDialogWithNotify(Context context, String msg) {
		IDialog dialog = null;
		if(MPUtils.checkContextIsValid(context)) {
			dialog = createDialog(context);      //	the instance of MjetDialog class.
			if(dialog != null) {
				dialog.setTitleText(context.getString(
						CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
				dialog.setBodyText(msg);
				// Notify dialogs carry a single middle button that just dismisses.
				dialog.setMiddleButton(context.getString(
						CR.getStringsId(context, "mjet_cancel")),
						new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();  //  dismiss the dialog
									}
								});
			}
		}
		return dialog;
	}

	protected void handleError_EINFO(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithNotify(context, errorMsg);
			// Shown only when a dialog exists and the activity is not finishing, so an error that
			// arrives after the screen closes is dropped.
			if(dialog != null && (!checkActivityIsFinished(context)))
				dialog.show();
		}
	}
	
	protected void handleError_ECODE(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithNotify(context, errorMsg);
			if(dialog != null && (!checkActivityIsFinished(context)))
				if(mIsShowProgressDialog){
					dialog.show();
				}
		}
	}
	
	protected void handleError_1091(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithConfirm(context, errorMsg, 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming opens the change-password URL from ServiceUrl through an
							// ACTION_VIEW intent.
							Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrl
                                    .getChangePwdrUrl(MPHttpErrorHandler.this.context)));
                             context.startActivity(intent);
						}
					});
			if(dialog != null && (!checkActivityIsFinished(context))) {
				dialog.show();
			}
		}
	}
	
	protected void handleError_1000(){
		if(context != null) {
			// Reads the saved name and password from the LoginName preferences. Re-login runs only
			// when the password is non-empty, and it sets IChannelConst.LOGIN_TIME_OUT to true
			// before calling the login service.
			String loginName = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "NAME");
			String loginPwd = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "PSW");
			if(!TextUtils.isEmpty(loginPwd)||!TextUtils.isEmpty(loginPwd)){
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						IChannelConst.LOGIN_TIME_OUT = true;
						IChanelLoginService.getInstance((Activity) context, true, false)
						.login(loginName, loginPwd);
					}
				});
				
			}
		}
	}
	
	protected void handleError_1003(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialog(context);
			if(dialog != null) {
				String s = errorMsg;
				// A null or blank server text is replaced by the localized default message.
				if(s == null || "".equals(s.trim()))
					s = context.getString(CR.getStringsId(context, "mjet_version_force_dialog"));

				dialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_alert_title")));
				dialog.setBodyText(s);
				dialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_update_later")),
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Both this button and cancelling the dialog call
											// Commons.exit before dismissing.
											Commons.exit();
											dialog.dismiss();
										}
									});
				dialog.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_update_ok")),
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The download starts only when
											// NetworkUtils.getAlertOfNetWork returns true, and
											// this button leaves the dialog open.
											if (NetworkUtils.getAlertOfNetWork(context)) {
												MPUpgradeManager.getInstance().
												downloadNewClient(context, null, null);
											}
										}
									});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						Commons.exit();
						dialog.dismiss(); 
					}
				});
				if(!checkActivityIsFinished(context))
					dialog.show();
			}
		}
	}
	
	protected void handleError_POCODE(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithNotify(context, errorMsg);
			if(dialog != null && (!checkActivityIsFinished(context)))
				dialog.show();
		}
	}
	
	protected void handleError_NODATA(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithNotify(context, errorMsg);
			if(dialog != null && (!checkActivityIsFinished(context)))
				dialog.show();
		}
	}
	
	protected void handleError_1006(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithConfirm(context, errorMsg, 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming asks an MPLoginActivity to bind the device; from any
							// other context the dialog just closes.
							if(context instanceof MPLoginActivity){
								((MPLoginActivity) context).bindDevice();
							}
						}
					});
			if(dialog != null && (!checkActivityIsFinished(context)))
				dialog.show();
		}
	}
	
	protected void handleError_1008(String errorMsg) {
		String errorStr = "No Data Found";
		// For example, ' No data found. ' trims to the built-in text and is shown as 'No Data
		// Found'; any other text is shown unchanged in a short toast.
		if(!"No data found.".trim().equals(errorMsg.trim()))
			errorStr = errorMsg;
		
		Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
	}

	
	
	protected void handleError_1014(String errorMsg) {
		if(context != null) {
			IDialog confirm_dialog = 
				createDialogWithConfirm(context, errorMsg, 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if(context instanceof MPLoginActivity){
								((MPLoginActivity) context).bindDevice();
							}
						}
					});
			if(confirm_dialog != null && (!checkActivityIsFinished(context)))
				confirm_dialog.show();
		}
	}

	protected void handleError_1016(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithConfirm(context, errorMsg, 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Same confirm pattern as 1006, but it calls binderExchange.
							if(context instanceof MPLoginActivity){
								((MPLoginActivity) context).binderExchange();
							}
						}
					});
			if(dialog != null && (!checkActivityIsFinished(context)))
				dialog.show();
		}
	}


	protected void handleError_1015(String errorMsg) {
		if(context != null) {
			IDialog dialog = createDialogWithNotify(context, errorMsg);
			if(dialog != null) {
				// Calls setMiddleButton a second time, now with the OK label, after
				// createDialogWithNotify set the cancel label.
				dialog.setMiddleButton(
					context.getResources().getString(CR.getStringsId(context, "mjet_alert_dialog_ok")),
					new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss(); //  dismiss the dialog
								}
							});
			
			if(!checkActivityIsFinished(context))
				dialog.show();
			}
		}
	}
	
	protected void handleError_1090(String errorMsg) {
		if(context != null) {
			IDialog d = createDialogWithNotify(context, errorMsg);
			if(d != null) {
				// Same pattern as handleError_1015.
				d.setMiddleButton(
					context.getResources().getString(
						CR.getStringsId(context, "mjet_alert_dialog_ok")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss(); //  dismiss the dialog
							}
						});
				
				if(!checkActivityIsFinished(context))
					d.show();
			}
		}
	}
	
	protected void handleError_1100() {
		// Opens the login flow only while the activity is still alive.
		if(!checkActivityIsFinished(context)) {
			openLogin(context);
		}
	}
	

	/********************************************************************************************************************************************************
	 * 																	handle different error end
	 ********************************************************************************************************************************************************/
	
	
	protected boolean checkHasData(JSONObject jsonObject) {
		try {
			// A null or empty object counts as having no data and posts a NODATA message with the
			// localized text.
			if(jsonObject == null || jsonObject.length() <= 0) {
				Message poMsg = errorHandler.obtainMessage();
				poMsg.what = NODATA;
				poMsg.obj = context.getString(CR.getStringsId(context, "mjet_nodata"));
				errorHandler.sendMessage(poMsg);
				return true;
			}
			
			// A present but empty 'list' array also counts. If 'list' is not an array, the
			// JSONException is logged and false is returned.
			if((!jsonObject.isNull("list")) && jsonObject.getJSONArray("list").length() <= 0) {
				Message poMsg = errorHandler.obtainMessage();
				poMsg.what = NODATA;
				poMsg.obj = context.getString(CR.getStringsId(context, "mjet_nodata"));
				errorHandler.sendMessage(poMsg);
				return true;
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, e);
		}
		
		return false;
	}
	
	/**
	 * Uses the same response-code rule as handleErrorInfo but posts no messages and needs no
	 * instance.
	 */
	public static boolean hasHttpError(MPHttpResult httpResult) {
		int code = httpResult.getResponseCode();
		JSONObject jsonResult = httpResult.getJSONResult();
		if(code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_NO_CONTENT) {
			return true;
		} else if (jsonResult != null) {
			try {
				return hasHttpError(jsonResult);
			} catch (JSONException e) {
				LogTools.e(MPHttpErrorHandler.class.getSimpleName(), "", e);
			}
		}
		return false;
	}
	
	private static boolean hasHttpError(JSONObject jsonObject) 
			throws JSONException {
		// Unlike handleErrorInfo, any non-null 'message' counts here, with or without a permission
		// key.
		if(!jsonObject.isNull("message")
				|| (jsonObject.has("errorInfo")
						&& jsonObject.length() == 1
						&& jsonObject.getString("errorInfo") != null 
						&& jsonObject.getString("errorInfo").length() >= 6)){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Lets subclasses post their own messages so that handleErrorMessage processes them on the
	 * main thread.
	 */
	protected Handler getErrorHandler() {
		return errorHandler;
	}
	/**
	 * An invalid context counts as finished, so callers skip showing; otherwise the argument is
	 * cast to Activity and its isFinishing state is returned.
	 */
	protected boolean checkActivityIsFinished(Context mContext){
		if(!MPUtils.checkContextIsValid(context)){
			return true;
		}else{
			return ((Activity) mContext).isFinishing();
		}
	}
	
	protected Context getContext(){
		return context;
	}
	
	
	
}
