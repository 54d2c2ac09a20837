/*
 * Runs an internet login through the MJet login manager and, once it succeeds, runs the follow-up
 * steps on background threads. login builds an MPLoginSetting, shows a LoginWaitDialog and starts
 * the manager. The inner LoginInterface receives success and calls onSuccess, which saves names;
 * CheckState then fetches connection info and picks isConnet or noISConnet before backRequest
 * loads user details by user type. Context, login manager, setting and several flags are static,
 * so each getInstance call changes them for every instance, and userLogout works on whatever the
 * last login left there.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConnectInfo;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UserInfoEntity;
import com.huawei.ebgpartner.mobile.main.net.NetAdapter;
import com.huawei.ebgpartner.mobile.main.ui.activity.HomeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannelLoginActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.RootActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.RootFragmentActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserCenterActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.InsideUserInfo;
import com.huawei.ebgpartner.mobile.main.ui.view.LoginWaitDialog;
import com.huawei.ebgpartner.mobile.main.utils.CheckConUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.LoginUtil;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class IChanelLoginService {
	/**
	 * Shared by all instances and by the static userLogout and exectuteGet; each constructor call
	 * with a context replaces it.
	 */
	private static Context mContext;
	private String mLoginName;
	private String mLoginPsw;
	/**
	 * Filled with the uid from the login result; while empty, later steps fall back to mLoginName.
	 */
	private String mLoginUid = "";
	/**
	 * Set by getInstance; when true, noISConnet does not open UserCenterActivity and sets
	 * LOGIN_AUTO_TIMES instead.
	 */
	private static boolean mIsautoColse = false;
	private static MPInternetLoginManager loginManager;
	private static boolean mIsShowProgressDialog = true;
	public static MPLoginSetting loginSetting;
	private LoginWaitDialog showDialog;
	private long timeMillis;
	private boolean LOGIN_AUTO_NO_FINISH;// 为true时登录后不关闭当前页面
	
	/**
	 * When true, loginSuccess skips onSuccess; it is reset to false after each success.
	 */
	private static boolean mIsCollege = false;

	public IChanelLoginService() {

	}

	public IChanelLoginService(Context context) {
		mContext = context;
		// Only the value 2 keeps the current page open after login; any other value lets
		// noISConnet finish the activity.
		if (IChannelConst.LOGIN_AUTO_NO_FINISH == 2) {
			LOGIN_AUTO_NO_FINISH = true;
		} else {
			LOGIN_AUTO_NO_FINISH = false;
		}
	}

	/**
	 * 获取该类实例的方法
	 * 
	 * @param context
	 * @param isPlacard_intent
	 *            是否关闭，true：自动关闭
	 * @param isShowProgressDialog
	 *            是否显示登录等待框
	 * @return
	 */
	public static IChanelLoginService getInstance(Context context,
			boolean isPlacard_intent, boolean isShowProgressDialog) {
		// These statics are shared, so this call also changes the behaviour of any earlier
		// instance still waiting on a login.
		mIsautoColse = isPlacard_intent;
		mIsShowProgressDialog = isShowProgressDialog;
		mIsCollege = false;
		return new IChanelLoginService(context);
	}
	
	public static IChanelLoginService getInstance(Context context,
			boolean isPlacard_intent, boolean isShowProgressDialog, boolean isCollege) {
		mIsautoColse = isPlacard_intent;
		mIsShowProgressDialog = isShowProgressDialog;
		mIsCollege = isCollege;
		return new IChanelLoginService(context);
	}

	/***
	 * 登录
	 * 
	 * @param loginName
	 *            当前输入的登录名
	 * @param loginPwd
	 *            当前输入的登录密码
	 */
	public void login(final String loginName, final String loginPwd) {
		// The request starts before mLoginName and mLoginPsw are set; the success path reads them
		// later, in saveName and backRequest.
		IChanelLoginService.this.login(loginName, loginPwd, false);
		mLoginName = loginName;
		mLoginPsw = loginPwd;
	}

	/***
	 * 登录
	 * 
	 * @param loginName
	 *            当前输入的登录名
	 * @param loginPwd
	 *            当前输入的登录密码
	 * @param isAutoLogin
	 *            是否程序入口自动登录
	 */
	private void login(final String loginName, final String loginPwd,
			boolean isAutoLogin) {
		// A new setting object replaces the static one on each login, so userLogout always sees
		// the last login's setting.
		loginSetting = new MPLoginSetting();
		// 自动登录
		saveSettingToPrefrence("auto_login", true);
		loginSetting.setAutoLogin(true);
		loginSetting.setSaveUserAndPassword(false);

		// 是否显示登录dilaog
		loginSetting.setShowProgressDialog(!isAutoLogin);
		loginSetting.setNeedAESKey(false);
		// Whatever the line above set, the library's own progress dialog stays off;
		// LoginWaitDialog below is shown instead when mIsShowProgressDialog is true.
		loginSetting.setShowProgressDialog(false);
		AppPreferences.setAutoLogin(true);
		showDialog = new LoginWaitDialog(mContext);
		if (mIsShowProgressDialog && !showDialog.isShowing()) {
			showDialog.show();
		}
		IDealLogin dealLogin = new LoginInterface(mContext);
		dealLogin.setLoginSetting(loginSetting);
		// The error handler captures loginName and loginPwd so that the 1000 case can retry with
		// the same credentials.
		loginManager = new MPInternetLoginManager(mContext, dealLogin,
				new MPHttpErrorHandler(mContext) {
					@Override
					protected void handleError_ECODE(String errorMsg) {
						// The context type decides which screen hears about the failure; a context
						// that is neither type gets no callback.
						if (IChanelLoginService.mContext instanceof RootActivity) {
							RootActivity.onLoginErr();
						}
						if (IChanelLoginService.mContext instanceof RootFragmentActivity) {
							RootFragmentActivity.onLoginErr();
						}
						// The library's default error display runs only when this login was
						// started with the wait dialog.
						if (mIsShowProgressDialog) {
							super.handleError_ECODE(errorMsg);
						}

					}

					@Override
					protected void handleError_1000() {
						// Marks the session as timed out, then starts a new login on a new
						// instance that auto-closes and shows no dialog.
						IChannelConst.LOGIN_TIME_OUT = true;
						IChanelLoginService.getInstance(
								(Activity) IChanelLoginService.mContext, true, false).login(
								loginName, loginPwd);

					}

					@Override
					protected void handleErrorMessage(Message msg) {
						if (showDialog != null && showDialog.isShowing()) {
							showDialog.dismiss();
						}
						if (msg.what != 1000) {
							Log.d("mjetLogin", "handleErrorMessage");
							String erro;
							// In both branches a String in msg.obj is shown in a prompt dialog;
							// without text, the auto-login case shows a failure toast and the
							// other shows nothing. Every path sets loginAble back to true so the
							// screens accept another attempt.
							if (AppPreferences.isAutoLogin()) {
								if (msg.obj instanceof String) {
									erro = (String) msg.obj;
									HomeActivity.loginAble = true;
									IChannelLoginActivity.loginAble = true;
									createDialogForNotify(
											IChanelLoginService.mContext.getString(R.string.text_prompt),
											erro).show();
								} else {
									AppUtils.toast(IChanelLoginService.mContext,
											R.string.login_failed);
									HomeActivity.loginAble = true;
									IChannelLoginActivity.loginAble = true;
								}
							} else {
								if (msg.obj instanceof String) {
									erro = (String) msg.obj;
									HomeActivity.loginAble = true;
									IChannelLoginActivity.loginAble = true;
									createDialogForNotify(
											IChanelLoginService.mContext.getString(R.string.text_prompt),
											erro).show();
								} else {
									HomeActivity.loginAble = true;
									IChannelLoginActivity.loginAble = true;
								}
							}
						} else {
							// 1000 goes on to handleError_1000, the silent re-login
							super.handleErrorMessage(msg);
						}

					}
				});

		loginManager.setLoginSetting(loginSetting);
		timeMillis = System.currentTimeMillis();
		// Results arrive through LoginInterface on success or through the error handler above on
		// failure.
		loginManager.loginOnUIThread(loginName, loginPwd, loginSetting);
	}

	/** 退出登录 **/
	public static boolean userLogout() {
		boolean isLoginOut = false;

		// Logout runs when either the setting or the manager exists; the result is the logout flag
		// read back from the setting after logout() returns.
		boolean hasInstance = loginSetting == null? false : true;
		boolean hasLoginSuccess = loginManager == null? false : true;
		if (hasInstance | hasLoginSuccess) {
			loginSetting.setLogout(true);
			MPUtils.logout(mContext);
			loginManager.setLoginSetting(loginSetting);
			loginManager.logout();

			boolean islogout = loginSetting.isLogout();
			if (islogout) {
				isLoginOut = true;
			}
		}

		return isLoginOut;
	}

	/**
	 * 保存需要自定制的setting 对象
	 * 
	 * @param key
	 * @param isShow
	 */
	private void saveSettingToPrefrence(String key, boolean isShow) {
		// Writes into the mjet_preferences file; commit writes synchronously, and the boolean it
		// returns is ignored.
		SharedPreferences setting = mContext.getSharedPreferences(
				"mjet_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor settingEditor = setting.edit();
		settingEditor.putBoolean(key, isShow);
		settingEditor.commit();
	}
	
	/**
	 * Called from LoginInterface.loginSuccess; it saves names and password, keeps a non-empty
	 * login name as lastLoginName, logs a statistics event and then starts the connection check.
	 */
	public void onSuccess() {
		saveName();
		if (!IChannelUtils.isEmpty(mLoginName)) {
			SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
					"lastLoginName", mLoginName);
		}
		StatService.onEvent(mContext, "loginSuccess", "loginSuccess", true);
		getInfoSuccess();
	}

	// /发起查询
	private void backRequest() {
		// The manager's user type is mapped to a code: 3 and 2 go to the inside-user lookup,
		// anything else to the user centre lookup.
		String loginUserType = loginManager.getLoginUserType();

		String checkType = userInfoUtils.CheckContains(loginUserType);

		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"loginUserType", checkType);

		// The default mail is cleared first, so it stays empty if the inside-user lookup fails or
		// is not made.
		SharePreferenceUtil.putPreferenceStringValue(mContext, "sent_mailbox",
				"defaultmail", "");
		String accountEmpNo;
		if ("3".equals(checkType)) {
			accountEmpNo = userInfoUtils.getAccountEmpNo(mLoginName);
			getInsideUserInfo(accountEmpNo);
		} else if ("2".equals(checkType)) {
			// 经销商的用户名为e+工号，包含e，故在请求的查询语句中去除e

			accountEmpNo = mLoginName.subSequence(1, mLoginName.length())
					.toString();
			// For a type 2 login name such as e12345, this queries 12345.
			getInsideUserInfo(accountEmpNo);
		} else {
			getUserInfo();
		}
		// Runs right after the lookups are started, not after they finish, since both run on their
		// own threads.
		HomeActivity.initBPush();

	}

	/**
	 * Both branches record the login time, set TIME_OUT_SHOW_CLICK and clear isBusPower before
	 * CheckState, so mIsautoColse makes no difference at this step.
	 */
	private void getInfoSuccess() {
		if (mIsautoColse) {
			String loginZHName = loginManager.getSavedLoginZHName();
			IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
			IChannelConst.TIME_OUT_SHOW_CLICK = true;
			IChannelConst.isBusPower = "";
			CheckState(loginZHName);
		} else {
			String loginZHName = loginManager.getSavedLoginZHName();
			IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
			IChannelConst.TIME_OUT_SHOW_CLICK = true;
			IChannelConst.isBusPower = "";
			CheckState(loginZHName);
		}

	}

	private void operateDistributor(UserInfoEntity entity) {
		LoginUtil.operateLogin2(entity, mContext);
	}

	private void operateUserCenter(UserInfoEntity entity) {
		LoginUtil.operateLogin(entity, mContext);
	}

	/**
	 * Runs the user centre query on a new thread and returns an empty string at once; the outcome
	 * is only saved to preferences. The query uses the uid from the login result when present,
	 * else the typed name. Any exception, including data that is not a UserInfoEntity, ends the
	 * thread without saving anything.
	 */
	private String getUserInfo() {
		Thread userCenterThread = new Thread() {
			@Override
			public void run() {
				try {
					NetController controller = new NetController(mContext);
					NetResult result = controller
							.userCentergetUserInfo(IChannelUtils
									.isEmpty(mLoginUid) ? mLoginName : mLoginUid);
					UserInfoEntity ent = (UserInfoEntity) result.data;

					// Status 0 is the only success; otherwise the user level is stored as notype
					// and, for an email login, NAME becomes the uid from the login result.
					if ("0".equals(ent.status)) {
						// 判断用户的所属区域
						isChinaUser(ent.geographyCountry);

						// 保存用户的信息
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "workPhone",
								ent.workPhone);
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "cellPhone", ent.cellPhone);
						operateUserCenter(ent);
						operateDistributor(ent);
						// For an email login, NAME is replaced by the uid returned by the user
						// centre.
						if (isEmail(mLoginName) && !IChannelUtils.isEmpty(ent.uid)) {
							SharePreferenceUtil.putPreferenceStringValue(
									mContext, "LoginName", "NAME", ent.uid);
						}
						SharePreferenceUtil.putPreferenceValue(mContext,
								"LoginName", "Test", true);
					} else {
						if (isEmail(mLoginName) && !IChannelUtils.isEmpty(mLoginUid)) {
							SharePreferenceUtil.putPreferenceStringValue(
									mContext, "LoginName", "NAME", mLoginUid);
						}
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "user_lev", "notype");
					}
				} catch (Exception e1) {
					return;
				}
			}
		};

		userCenterThread.start();
		return "";
	}

	/** 判断用户是否为中国用户 **/
	private void isChinaUser(String country) {
		// A missing country counts as China, so is_China is true unless another country name is
		// given.
		if ("China".equals(country) || country == null) {
			Preferences.put("is_China", true);
		} else {
			Preferences.put("is_China", false);
		}
	}

	/**
	 * Callback object passed to the login manager; as an inner class it reaches the outer
	 * instance's fields and onSuccess.
	 */
	public class LoginInterface extends MPDealInternetLogin {
		private Context context;

		public LoginInterface(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void loginSuccess(MPLoginResult loginResult) {
			super.loginSuccess(loginResult);
			try {
				// A missing uid gives an empty string from optString, which later steps treat as
				// no uid; any exception leaves mLoginUid unchanged.
				mLoginUid = loginResult.getJSONResult().optString("uid");
			} catch (Exception e) {

			}
			IChannelConst.LOGIN_AUTO_SHOW = 1;
			// College logins skip the save and follow-up chain but still notify the root screens.
			if (!mIsCollege) {
				IChanelLoginService.this.onSuccess();
			}
			if (context instanceof RootActivity) {
				RootActivity.onLoginSuc();
			}
			if (context instanceof RootFragmentActivity) {
				RootFragmentActivity.onLoginSuc();
			}
			mIsCollege = false;
		}

		@Override
		public void dealOtherError(MPLoginResult loginResult) {
			// Re-enables the login buttons and closes the wait dialog so the user can try again.
			super.dealOtherError(loginResult);
			HomeActivity.loginAble = true;
			IChannelLoginActivity.loginAble = true;
			if (showDialog != null && showDialog.isShowing()) {
				showDialog.dismiss();
			}
		}
	}

	private boolean isEmail(String account) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(account);
		return m.matches();
	}

	private void saveName() {
		// An empty Chinese name falls back to the English one, so loginZHName holds whichever one
		// exists.
		String loginZHName = loginManager.getSavedLoginZHName();
		String loginENName = loginManager.getSavedLoginENName();
		loginZHName = TextUtils.isEmpty(loginZHName) ? loginENName
				: loginZHName;
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"PSW", mLoginPsw);
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"loginZHName", loginZHName);
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"loginENName", loginENName);
		// NAME holds the uid when the login returned one, else the typed login name.
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"NAME", IChannelUtils.isEmpty(mLoginUid) ? mLoginName
						: mLoginUid);

	}

	/**
	 * The connection query runs off the UI thread; an empty reply, [] or a parse failure all lead
	 * to noISConnet, and backRequest runs after either branch.
	 */
	private void CheckState(final String loginZHName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String doPostUrl = ResourceContants.getCONNECT_URL();
				String result = exectuteGet(doPostUrl);
				if ("[]".equals(result) || TextUtils.isEmpty(result)) {
					noISConnet(loginZHName);
				} else {
					try {
						isConnet(loginZHName, result);
					} catch (Exception e) {
						noISConnet(loginZHName);
					}
				}
				backRequest();
			}
		}).start();

	}

	private void isConnet(String loginZHName, String result) {
		Gson connectInfo = new Gson();
		// The TypeToken keeps the generic element type so that Gson builds ConnectInfo objects.
		Type connectType = new TypeToken<ArrayList<ConnectInfo>>() {
		}.getType();
		List<ConnectInfo> connectInfoList = connectInfo.fromJson(result,
				connectType);
		// An empty parsed list is handled the same as no connection.
		if (Collections.EMPTY_LIST.equals(connectInfoList)) {
			noISConnet(loginZHName);
		} else {
			if (mIsShowProgressDialog && showDialog.isShowing()){
				showDialog.dismiss();
			}
			// For a non-empty list, the next step is left to CheckConUtil, which gets both close
			// flags.
			CheckConUtil.operateConnet(mContext, connectInfoList, loginZHName,
					mIsautoColse, LOGIN_AUTO_NO_FINISH);
		}
	}

	/**
	 * Marks ISCONNET as 0, then either opens UserCenterActivity with valid 0 or, for an auto-close
	 * login, sets LOGIN_AUTO_TIMES to 2. The context must be an Activity for the start and finish
	 * calls, and request code -1 is negative, so Android delivers no result back.
	 */
	private void noISConnet(final String loginZHName) {
		Intent intent = new Intent();
		intent.setClass(mContext, UserCenterActivity.class);
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
				"ISCONNET", "0");
		intent.putExtra("loginZHName", loginZHName);
		intent.putExtra("valid", "0");
		if (!mIsautoColse) {
			intent.putExtra("loginOpen", true);
			((Activity) mContext).startActivityForResult(intent, -1);
		} else {
			IChannelConst.LOGIN_AUTO_TIMES = 2;
		}
		if (mIsShowProgressDialog && showDialog.isShowing()){
			showDialog.dismiss();
		}
		// The current page is finished unless LOGIN_AUTO_NO_FINISH keeps it open.
		if (!LOGIN_AUTO_NO_FINISH) {
			((Activity) mContext).finish();
		}
	}

	/**
	 * Fetches inside-user details on its own thread; the lang parameter is zh when
	 * userInfoUtils.getLanguage returns zh and en otherwise.
	 */
	private void getInsideUserInfo(final String loginName) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetAdapter adapter = new NetAdapter();
				try {
					String status_url;
					if (userInfoUtils.getLanguage().equals("zh")) {
						status_url = ResourceContants.getIN_USERINFO_URL()
								+ loginName + "&lang=zh";
					} else {
						status_url = ResourceContants.getIN_USERINFO_URL()
								+ loginName + "&lang=en";
					}
					String status = adapter.invokeServerGet(status_url);

					// 保存用户的信息
					if (status.startsWith("{")) {
						// Only a reply starting with { is parsed; any other reply saves nothing.
						// Names pass through getStringNotNull, while person_Mail is stored as
						// given.
						InsideUserInfo psInfo = new InsideUserInfo();
						JSONObject object = new JSONObject(status);
						psInfo.last_Name = object.optString("last_Name");
						psInfo.name = object.optString("name");
						psInfo.english_Name = object.optString("english_Name");
						psInfo.person_Mail = object.optString("person_Mail");

						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "english_Name",
								IChannelUtils.getStringNotNull(psInfo.english_Name));
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "last_Name",
								IChannelUtils.getStringNotNull(psInfo.last_Name));
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"LoginName", "CompanyName", IChannelUtils
										.getStringNotNull(psInfo.name));
						SharePreferenceUtil.putPreferenceStringValue(mContext,
								"sent_mailbox", "defaultmail",
								psInfo.person_Mail);
					}

				} catch (Exception e1) {
					return;
				}
			}
		});
		thread.start();
	}

	/**
	 * Returns an empty string on any exception, which CheckState handles the same as no
	 * connection.
	 */
	public static String exectuteGet(String url) {
		String status = "";
		try {
			NetAdapter adapter = new NetAdapter();
			status = adapter.invokeServerGet(mContext, url);
		} catch (Exception e) {
			status = "";
		}
		return status;
	}

	/**
	 * mContext must implement IDialogContext; the dialog has one confirm button that only
	 * dismisses it, and it can also be closed with back or an outside touch.
	 */
	private IDialog createDialogForNotify(String title, String text) {
		IDialog alertDialog = ((IDialogContext) mContext).getDialogFactory()
				.createMJetDialog(mContext);
		alertDialog.setTitleText(title);
		alertDialog.setBodyText(text);
		alertDialog.setBottomVisibility(View.VISIBLE);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setMiddleButton(
				mContext.getResources().getString(R.string.text_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return alertDialog;
	}

}
