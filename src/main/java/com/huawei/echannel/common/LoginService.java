/*
 * Drives the app's login sequence: it configures and starts an MPInternetLoginManager, classifies
 * the account by user type on success, fetches profile details through a user service, caches them
 * under "user_info", and finally opens MainActivity. Replies arrive on two Handlers:
 * processHandler takes service replies carrying individual or person info, and handler takes
 * results posted by a background thread that requests customer codes over HTTP. Fields such as
 * isUniport, isEnglish, loginWhichShouDong and mLoginSuccessBean are written by earlier steps and
 * read by onPassed, so loginSuccess must run before onSuccess and before either handler fires.
 */
package com.huawei.echannel.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.DBHelper;
import com.huawei.echannel.model.CustomerBean;
import com.huawei.echannel.model.IndividualInfo;
import com.huawei.echannel.model.LoginSuccessBean;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.InternalUserService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.network.service.impl.UserService;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DialogUtils;
import com.huawei.echannel.utils.EchannelResourceContants;
import com.huawei.echannel.utils.Preferences;
import com.huawei.echannel.utils.Utils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginService {
	private Context context;
	/**
	 * TOORDER is one of the selectWhicthOne values tested in onPassed; 0 means follow the saved
	 * "loginWhichAuto" choice, and any other value, such as TOISUPPLY, opens no activity on the
	 * auto-login path.
	 */
	public static final int TOORDER = 1;// 订单

	public static final int TOISUPPLY = 2;// isupply

	/**
	 * Set to true by the foreign-account checks; onPassed switches the app locale to English when
	 * it is true and to Chinese otherwise, and nothing in this class sets it back to false.
	 */
	private boolean isEnglish = false;// 是否是国外的

	/**
	 * Destination-choice dialog shown only on a manual login of a non-uniportal account; both of
	 * its buttons dismiss it.
	 */
	private AlertDialog mDialog;// 登陆认证提示框

	private boolean isloginIsupply = false;// 登陆isupply

	private LoginSuccessBean mLoginSuccessBean;

	/**
	 * Loading dialog, created lazily in onSuccess and dismissed by the failure branches of handler
	 * or at the end of onPassed.
	 */
	private IDialog dialog;

	/**
	 * Read from the "environment_mode" config key (default "release") on the request thread; it
	 * picks the env parameter and the service-name suffix.
	 */
	private String environResult;// 环境设置

	private static final String HMALL_URL_RELEASE = "http://mobile.example/m/Service/MEAPRESTFreeServlet?service=hmall_Isupply&serviceDispatch";// 生产环境
	// hmall_Isupply

	private static final String HMALL_URL_SIT_PARAMETER = "haenssit1";

	private static final String HMALL_URL_UAT = "http://mobile-beta.example/m/Service/MEAPRESTFreeServlet?service=hmall_Isupply_b&serviceDispatch";// sit / uat 环境

	private static final String HMALL_URL_UAT_PARAMETER = "haensuat1";

	private static final String HMALL_URL_UAT_RELEASE = "pro";

	private static final String source_url = "http://gateway.example/Gateway/gatewayTask/serviceDispatch";

	private List<CustomerBean.CustomerInfo> mList;

	private String mCustomerCodes;

	/**
	 * Destination requested by the caller of login, stored here because onPassed runs later, after
	 * the network replies arrive.
	 */
	private int selectWhicthOne;

	public LoginService() {
	}

	public LoginService(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new instance, so login state is never shared between callers.
	 */
	public static LoginService getInstance(Context context) {

		return new LoginService(context);
	}

	/**
	 * 登陆
	 * 
	 * @param loginName
	 * @param loginPwd
	 */
	public void login(String loginName, String loginPwd) {
		// Manual login: the progress dialog is shown and selection 0 defers to the saved choice.
		login(loginName, loginPwd, false, 0);
	}

	/**
	 * 登陆
	 * 
	 * @param loginName
	 * @param loginPwd
	 * @param isAutoLogin
	 *            是否自动登陆
	 */
	public void login(String loginName, String loginPwd, boolean isAutoLogin,
			int selectWhicthOne) {
		this.selectWhicthOne = selectWhicthOne;
		MPLoginSetting setting = new MPLoginSetting();
		setting.setAutoLogin(true);
		setting.setSaveUserAndPassword(true);
		// The progress dialog is hidden only when isAutoLogin is true.
		setting.setShowProgressDialog(isAutoLogin ? false : true);
		setting.setNeedAESKey(true);
		// LoginInterface is an inner class, so its success callback can reach this instance's
		// loginManager and fields.
		IDealLogin dealLogin = new LoginInterface(context);
		dealLogin.setLoginSetting(setting);
		// loginManager has to be assigned before loginOnUIThread runs, because loginSuccess and
		// onPassed read the saved login name and password from it.
		loginManager = new MPInternetLoginManager(context, dealLogin,
				new MPHttpErrorHandler(context) {
					@Override
					protected void handleErrorMessage(Message msg) {
						// On a login error while auto login is enabled, the user is sent to the
						// login screen with a toast; the base handler still processes the message
						// afterwards.
						if (AppPreferences.isAutoLogin()) {
							MPUtils.openLoginActivity(context, null);
							AppUtils.toast(context, R.string.login_failed);
						}
						super.handleErrorMessage(msg);
					}
				});
		loginManager.setLoginSetting(setting);
		loginManager.loginOnUIThread(loginName, loginPwd, setting);
	}

	private MPInternetLoginManager loginManager;

	/**
	 * Runs after loginSuccess has set isUniport. Non-uniportal accounts query person info, after a
	 * destination dialog on manual login or directly on auto login; uniportal accounts query
	 * individual info. All replies go to processHandler, which ends in onPassed or in the
	 * customer-code request.
	 */
	public void onSuccess() {
		if (dialog == null) {
			dialog = DialogUtils.createLoadingDialog(context);
		}
		if (!isUniport) {
			if (!AppPreferences.isAutoLogin()) {
				// Records that this login was manual; onPassed reads "myisautologin" to choose
				// between the dialog selection and the saved "loginWhichAuto".
				Preferences.put("myisautologin", false);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				View v = View
						.inflate(context, R.layout.item_dialog_login, null);
				Button sure = (Button) v.findViewById(R.id.sure);
				Button cancle = (Button) v.findViewById(R.id.cancle);
				RadioGroup rg = (RadioGroup) v
						.findViewById(R.id.rg_isupply_login_dialog);
				rg.check(R.id.rb_isupply_login_order_dialog);
				RadioButton rb_isupply_login_isupply_dialog = (RadioButton) v
						.findViewById(R.id.rb_isupply_login_isupply_dialog);
				RadioButton rb_isupply_login_order_dialog = (RadioButton) v
						.findViewById(R.id.rb_isupply_login_order_dialog);
				// Reset to the order option so the stored choice matches the pre-checked radio
				// button even if the user never touches the group.
				loginWhichShouDong = R.id.rb_isupply_login_order_dialog;
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						loginWhichShouDong = checkedId;
					}
				});
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// If the person-info request fails the user still gets in: a placeholder
						// IndividualInfo with dealer type "Distributor" is cached and onPassed
						// runs.
						userService = new InternalUserService(context,
								new MPHttpErrorHandler(context) {
									@Override
									protected void handleErrorMessage(
											Message msg) {
										IndividualInfo individualInfo = new IndividualInfo();
										individualInfo.setDealersType("Distributor");
										MPCache.saveCache(individualInfo,
												"user_info", context
														.getApplicationContext());
										onPassed();
									}
								}, processHandler);
						userService.queryPersonInfo(loginManager
								.getSavedLoginName());
						// mDialog is already assigned by builder.create below, since this click
						// can only happen after the dialog is shown.
						mDialog.dismiss();
						dialog.show();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				builder.setView(v);
				mDialog = builder.create();
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.show();
			} else {
				// 获取用户详细信息
				Preferences.put("myisautologin", true);
				// Same failure fallback as the manual path: cache a "Distributor" placeholder and
				// continue to onPassed.
				userService = new InternalUserService(context,
						new MPHttpErrorHandler(context) {
							@Override
							protected void handleErrorMessage(Message msg) {
								IndividualInfo individualInfo = new IndividualInfo();
								individualInfo.setDealersType("Distributor");
								MPCache.saveCache(individualInfo, "user_info",
										context.getApplicationContext());
								onPassed();
							}
						}, processHandler);
				userService.queryPersonInfo(loginManager.getSavedLoginName());
				dialog.show();
			}
		} else {
			// 获取用户详细信息
			userService = new UserService(context, processHandler);
			// 请求带的是当前账号, 先存下正在登陆的账号
			AppPreferences.saveLoginName(loginManager.getSavedLoginName());
			// The reply arrives in processHandler as MSG_CODE_QUERY_INDIVIDUAL_INFO.
			userService.queryIndividualInfo();
			dialog.show();
		}

	}

	/**
	 * Message codes for handler, all sent from the background thread in requesetCustemerInfo.
	 */
	protected static final int CUSTOMERCODE = 0;

	protected static final int REQUESTFAILDCODE = 1;

	protected static final int REQUESTFAILDEXCEPTION = 2;

	protected static final int NOREGISTRATE = 3;

	/**
	 * Radio button id picked in the manual dialog; onPassed opens MainActivity only when it equals
	 * the order option id.
	 */
	private int loginWhichShouDong = R.id.rb_isupply_login_order_dialog;

	/**
	 * Created with the no-argument constructor when the instance is built, so it runs on that
	 * thread's Looper; this is what lets the background request end in toasts and dialog calls.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CUSTOMERCODE:
				mList = (List<CustomerBean.CustomerInfo>) msg.obj;
				// The customer codes are joined with commas, e.g. "A1", "B2", "C3" becomes
				// "A1,B2,C3"; a null or empty list saves nothing but still reaches onPassed.
				if (mList != null && mList.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mList.size(); i++) {
						String strKHM = mList.get(i).getCustomerCode();
						sb.append(strKHM);
						if (i != mList.size() - 1) {
							sb.append(',');
						}
					}
					mCustomerCodes = sb.toString();
					AppPreferences.saveKHM(mCustomerCodes);
				}
				onPassed();

				break;
			// All three failure codes end the same way: the loading dialog closes, a permission
			// toast appears, and onPassed is not called, so no activity opens.
			case REQUESTFAILDCODE:// 服务器错误
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(context, context.getString(R.string.account_without_permission),
						Toast.LENGTH_SHORT).show();
				break;
			case REQUESTFAILDEXCEPTION:// 运行异常
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(context, context.getString(R.string.account_without_permission),
						Toast.LENGTH_SHORT).show();
				break;
			case NOREGISTRATE:// 未注册的异常
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(context, context.getString(R.string.account_without_permission),
						Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		};
	};

	IUserService userService = null;

	/**
	 * Receives replies from the user and system services; it returns false, so the message counts
	 * as not consumed by the callback.
	 */
	private Handler processHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.MSG_CODE_QUERY_INDIVIDUAL_INFO:
				// 处理个人信息的反馈结果
				if (msg.obj instanceof IndividualInfo) {
					IndividualInfo result = ((IndividualInfo) msg.obj);
					if (result != null
							&& !TextUtils.isEmpty(result.getCompanyName())) {
						String certification;
						// The Chinese certification text is used only when the system language is
						// "zh"; the level below is always derived from the English text.
						if ("zh".equalsIgnoreCase(AppUtils
								.getSystemLanguage(context))) {
							certification = result.getCertificationCN();
						} else {
							certification = result.getCertificationEN();
						}
						result.setCertification(certification);
						String geographyCountry = result.getGeographyCountry();
						int level = CommonUtil.getAgencyLevel(result
								.getCertificationEN());
						// 是否国内的
						if ("China".equals(geographyCountry)
								|| null == geographyCountry) {
							// A null country counts as domestic, the same as "China".
							Preferences.put("is_China", true);
						} else {
							// 国外的
							if (level == CommonUtil.LEVEL_GENERAL) {
								// Only foreign accounts at LEVEL_GENERAL continue; any other level
								// shows a toast and stops here without reaching onPassed.
								isEnglish = true;
								Preferences.put("is_China", false);
							} else {
								// 没有权限，提示并关闭加载框
								Toast.makeText(context,
										context.getString(R.string.no_login), Toast.LENGTH_SHORT)
										.show();
								dialog.dismiss();
								return true;
							}
						}
						isChinaUser(geographyCountry);
						if (!TextUtils.isEmpty(result.getUserName())) {
							// The English name is overwritten with the general user name whenever
							// that name is non-empty.
							result.setUserNameEN(result.getUserName());
						}
						MPCache.saveCache(result, "user_info", context
								.getApplicationContext());
						onPassed();
					} else {
						requesetCustemerInfo();
					}
				} else {
					requesetCustemerInfo();
				}
				break;
			case Constants.MSG_CODE_QUERY_PERSON_INFO:
				if (msg.obj != null) {
					// Names fall back in order: full name, then last name, then userNameZH from
					// the login reply; the English name falls back to userNameEN.
					// mLoginSuccessBean is filled by loginSuccess before onSuccess starts this
					// request.
					PersonInfo personInfo = (PersonInfo) msg.obj;
					IndividualInfo info = new IndividualInfo();
					String location_country = personInfo.getLocation_country();
					// 是否国内的
					isChinaUser(location_country);
					info.setUserName(TextUtils.isEmpty(personInfo
							.getFull_Name()) ? personInfo.getLast_Name()
							: personInfo.getFull_Name());
					info.setUserNameEN(personInfo.getEnglish_Name());
					info.setCompanyName(personInfo.getName());
					info.setDealersType("Distributor");
					if (TextUtils.isEmpty(info.getUserName())) {
						info.setUserName(mLoginSuccessBean.userNameZH);
					}
					if (TextUtils.isEmpty(info.getUserNameEN())) {
						info.setUserNameEN(mLoginSuccessBean.userNameEN);
					}
					MPCache.saveCache(info, "user_info", context
							.getApplicationContext());
					onPassed();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * 请求客户信息代码
	 */
	private void requesetCustemerInfo() {
		// The blocking HTTP call runs on its own thread, and every outcome is posted to handler
		// rather than touching the UI directly.
		new Thread() {
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();

				AppConfiguration instance = AppConfiguration.getInstance();

				environResult = instance.getValueFromConfig("environment_mode",
						"release");
				String uatOrReleas = "";
				String productParameter = "";
				// Example: "uat" gives env "haensuat1" and service "hmall_Isupply_b"; "release"
				// gives "pro" and plain "hmall_Isupply"; an unknown mode leaves both empty.
				if ("uat".equals(environResult)) {
					productParameter = HMALL_URL_UAT_PARAMETER;
					uatOrReleas = "_b";
				} else if ("sit".equals(environResult)) {
					productParameter = HMALL_URL_SIT_PARAMETER;
					uatOrReleas = "_b";
				} else if ("release".equals(environResult)) {
					productParameter = HMALL_URL_UAT_RELEASE;
					uatOrReleas = "";
				}

				StringBuffer sb = new StringBuffer();
				sb.append(ServiceUrl.getProxy(context));
				sb.append("/m/Service/MEAPRESTFreeServlet?");
				sb.append("service=");
				sb.append("hmall_Isupply");
				sb.append(uatOrReleas);
				sb.append("&serviceDispatch");

				HttpPost httpPost = new HttpPost(sb.toString());
				try {
					httpPost.setHeader("Content-Type",
							"application/json;charset=UTF-8");
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder
							.append("{\"region\":\"szx\", \"sid\":\"SESSION_ID_PLACEHOLDER\", \"module\":\"htc.user.customer\", \"scope\":\"intranet\", \"rtype-policy\":\"\", \"pageId\":\"SESSION_ID_PLACEHOLDER:1443177144607\", \"rtype\":\"sync\", \"actiontype\":\"R\", \"env\":");
					stringBuilder.append("\"").append(productParameter)
							.append("\"");
					stringBuilder
							.append(", \"format\":\"json\", \"lang\":\"zh_CN\", \"traceid\":\"05303325201384723\", \"version\":\"1.0\", \"cn\":\"\", \"batch\":\"no\", \"tokentype\":\"2\", \"service\":\"htc\", \"action\":\"htc.user.customer.scopes\", \"method\":\"scopes\", \"timeout\":\"30000\"}");
					// Gateway routing metadata travels in the HAEHead header, with
					// productParameter filling the env field.
					httpPost.setHeader("HAEHead", stringBuilder.toString());

					String account = loginManager.getSavedLoginName();

					// Gson quotes and escapes the account, e.g. a"b is written as "a\"b".
					stringBuilder = new StringBuilder();
					// 账号作为 JSON 字符串写入，避免拼出非法的请求体
					stringBuilder.append("{")
							.append("\"BO\":{\"userAccount\":").append(new Gson().toJson(account))
							.append("},");
					stringBuilder
							.append("\"INFO\":{\"userid\":\"uuid~USER_ID_PLACEHOLDER\", \"rolename\":\"Administrator\"}")
							.append("}");
					httpPost.setEntity(new StringEntity(stringBuilder
							.toString(), "UTF-8"));
					// 执行请求
					HttpResponse response = null;
					if (!(httpClient instanceof HttpClient)) {
						response = httpClient.execute(httpPost);
					} else {
						response = ApacheHttpClientInstrumentation.execute(httpClient, httpPost);
					}

					// Only status 200 is parsed; any other status sends REQUESTFAILDCODE carrying
					// the status code in obj.
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						InputStream inputStream = response.getEntity()
								.getContent();
						String str = Utils.inputStream2String(inputStream);
						Gson gson = new Gson();
						CustomerBean fromJson = null;
						try {
							fromJson = gson.fromJson(str, CustomerBean.class);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = Message.obtain();
							msg.what = NOREGISTRATE;
							handler.sendMessage(msg);
						}
						List<CustomerBean.BoInfo> boList = fromJson.getList();
						// The first BoInfo decides the outcome: returnflag "success" posts its
						// customer list, anything else posts NOREGISTRATE.
						CustomerBean.BoInfo boInfo = boList.get(0);
						String returnflag = boInfo.getReturnflag();
						// 成功返回
						if ("success".equals(returnflag)) {
							List<CustomerBean.CustomerInfo> list = boInfo.getList();
							Message msg = Message.obtain();
							msg.what = CUSTOMERCODE;
							msg.obj = list;
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = NOREGISTRATE;
							handler.sendMessage(msg);
						}
					} else {
						Message msg = Message.obtain();
						msg.obj = statusCode;
						msg.what = REQUESTFAILDCODE;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception thrown while building, sending or reading the request ends in
					// REQUESTFAILDEXCEPTION.
					Log.e("LogService", e.toString());
					handler.sendEmptyMessage(REQUESTFAILDEXCEPTION);
				}
			};
		}.start();
	}

	/**
	 * 
	 * 设置用户登陆后的处理
	 */
	public void onPassed() {
		// Final step shared by every successful path: it stores the credentials, starts background
		// services, applies the language, then picks the activity to open from the login mode and
		// selection.
		String strLoginName = loginManager.getSavedLoginName();
		String strLoginPass = loginManager.getSavedUserPassword();
		AppPreferences.saveLoginName(strLoginName);
		AppPreferences.saveLoginPass(strLoginPass);
		AppUtils.setUniprotal(isUniport);
		StatService.onEvent(context, "loginSuccess", "loginSuccess", true);

		LogTools.d("当前登陆账号:" + AppUtils.getCurrentAccount());
		LogTools.d("当前登陆账号，是否外部用户:" + AppUtils.isUniportalAccount());
		// The database is set up before any activity is started below.
		DBHelper.init(context);
		// The XMPP config check and start run off the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 开启XMPPServer
				if (AppConfiguration.getInstance().isOpenXmpp()) {
					AppUtils.startXMPPServer(context);
				}
				LogTools.i("xmpp is open:"
						+ AppConfiguration.getInstance().isOpenXmpp());

			}
		}).start();

		ISystemService service = new SystemService(context,
				new DoNothingHttpErrorHandler(context), processHandler);// 更新推送设备信息
		// The push-device update is sent only when both the device user id and channel id are
		// stored.
		if (!TextUtils.isEmpty(AppPreferences.getDeviceUserId())
				&& !TextUtils.isEmpty(AppPreferences.getDeviceChannelId())) {
			service.updateClientDevice(AppPreferences.getDeviceUserId(),
					AppPreferences.getDeviceChannelId(), "Y");// 更新推送设备信息
		}
		// 更新语言
		AppPreferences.getLanguage();
		// Setting configuration.locale and calling updateConfiguration switches the app's
		// resources; the matching "en" or "zh" is saved for later launches.
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		if (isEnglish) {
			// 跟改成英语
			configuration.locale = Locale.ENGLISH;
			resources.updateConfiguration(configuration, metrics);
			AppPreferences.setLanguage("en");
		} else {
			// 跟改成中文
			configuration.locale = Locale.CHINESE;
			resources.updateConfiguration(configuration, metrics);
			AppPreferences.setLanguage("zh");
		}

		// 如果不是外部用户
		if (!AppUtils.isUniportalAccount()) {
			// Example: auto login with selection 0 and a saved "loginWhichAuto" equal to the order
			// option opens MainActivity; TOORDER always opens it; a manual login opens it only if
			// the order option was chosen. The loading dialog is dismissed either way.
			if (Preferences.getBoolean("myisautologin", false)) {
				if (selectWhicthOne == 0) {
					int loginWhichAuto = Preferences.getInt("loginWhichAuto",
							R.id.rb_isupply_login_order_dialog);
					if (loginWhichAuto == R.id.rb_isupply_login_order_dialog) {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("logname", strLoginName);
						context.startActivity(intent);
						Preferences.put("loginWhichAuto",
								R.id.rb_isupply_login_order_dialog);
					}
				} else if (selectWhicthOne == TOORDER) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("logname", strLoginName);
					context.startActivity(intent);
					Preferences.put("loginWhichAuto",
							R.id.rb_isupply_login_order_dialog);
				}
			} else {
				if (loginWhichShouDong == R.id.rb_isupply_login_order_dialog) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("logname", strLoginName);
					context.startActivity(intent);
					Preferences.put("loginWhichAuto",
							R.id.rb_isupply_login_order_dialog);
				}

			}
		} else {
			// Uniportal accounts always open MainActivity, without the "logname" extra.
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
		// Once auto login is set, the next onSuccess takes the branch without the destination
		// dialog.
		AppPreferences.setAutoLogin(true);
		// 退出dialog
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 是否国内的用户
	 * 
	 * @param location_country
	 */
	private void isChinaUser(String location_country) {
		// 是否国内的
		if ("China".equals(location_country) || null == location_country) {
			// Any non-null country other than "China" sets isEnglish.
			Preferences.put("is_China", true);
		} else {
			isEnglish = true;
			// 国外的
			Preferences.put("is_China", false);
		}
	}

	/**
	 * Set by loginSuccess; it selects the onSuccess branch and is passed to AppUtils.setUniprotal
	 * in onPassed.
	 */
	private boolean isUniport = false;

	/**
	 * Callbacks from the login manager; success classifies the account and hands off to onSuccess
	 * of the enclosing instance.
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
			// SUCESS_LOGIN_ORDER is reset to 0 on success and in dealOtherError alike.
			EchannelResourceContants.SUCESS_LOGIN_ORDER = 0;
			StatService.sendUserId(context, loginManager.getSavedLoginName());
			String result = loginResult.getResult();
			Gson gson = new Gson();
			// The login reply is kept in mLoginSuccessBean so the person-info path can fall back
			// to its names.
			mLoginSuccessBean = gson.fromJson(result, LoginSuccessBean.class);
			String userType = mLoginSuccessBean.getUserType();
			// E_PT, E_SB, E_PX, E_HZ and E_DL_MM take the uniportal path; KF, GW, WY and FW are
			// refused; WX and "8" set "isWx" to true; all other types are internal accounts with
			// "isWx" false.
			if ("E_PT".equals(userType) || "E_SB".equals(userType)
					|| "E_PX".equals(userType) || "E_HZ".equals(userType)
					|| "E_DL_MM".equals(userType)) {
				Preferences.put("isWx", false);
				isUniport = true;

			} else if ("KF".equals(userType) || "GW".equals(userType)
					|| "WY".equals(userType) || "FW".equals(userType)) {
				isUniport = false;
				// Returning here skips onSuccess, so no profile query runs and no activity opens.
				Toast.makeText(context, "外协账号不能登陆", Toast.LENGTH_SHORT).show();
				return;
			} else if ("WX".equals(userType)
					|| "8".equals(userType)) {
				Preferences.put("isWx", true);
				isUniport = false;
			} else {
				Preferences.put("isWx", false);
				isUniport = false;
			}
			onSuccess();
		}

		@Override
		public void dealOtherError(MPLoginResult loginResult) {
			super.dealOtherError(loginResult);
			EchannelResourceContants.SUCESS_LOGIN_ORDER = 0;
		}

	}
}
