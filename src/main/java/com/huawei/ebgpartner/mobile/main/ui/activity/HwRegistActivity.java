/*
 * Registration screen that collects a phone number, password, SMS verification code, dialing
 * region and agreement consent, then creates the account and signs the user in. Requesting a code
 * starts a network call on a worker thread and a one-second tick loop driven by mHandlers, with
 * mTime and mTimeClick shared between them. Submitting validates the fields, stores them in the
 * uniRegisterm field and posts a create-account call on another worker thread. That thread reports
 * through mHandlers, and a success message leads to DoLogin, which reuses the stored phone number
 * and password.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.RegisterBean;
import com.huawei.ebgpartner.mobile.main.model.uniRegisterBean;
import com.huawei.ebgpartner.mobile.main.model.uniRegisterm;
import com.huawei.ebgpartner.mobile.main.net.NetAdapter;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.widget.ClearEditText;
import com.huawei.ebgpartner.mobile.main.ui.widget.ToastView;
import com.huawei.ebgpartner.mobile.main.utils.CheckPasswordUtil;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HwRegistActivity extends RootActivity {
	/**
	 * Full-screen loading overlay, shown while registration runs and hidden by every handler
	 * branch except the countdown tick.
	 */
	private View lodingView;
	/**
	 * Seconds left in the resend countdown; timeSet resets it to 59 once it reaches 0.
	 */
	private int mTime = 59;
	/**
	 * True while the send-code button is idle; false while a countdown runs. Both the UI thread
	 * and the SMS worker thread write it.
	 */
	private boolean mTimeClick = true;
	private TextView sendCode;
	private ClearEditText nameText, pwdText;
	private ScrollView scView;
	private TextView tips, code_type, code_name;
	private android.widget.EditText sms_code;
	private TextView submit, tv_agr;
	private String smsMessage;
	private ImageView pEye;
	private uniRegisterm uniRegisterm;
	/**
	 * Built on the main thread with the Looper-less constructor, so it binds to the main looper,
	 * and worker threads can post UI updates through it.
	 */
	private Handler mHandlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 发送验证码的过程
			case HandlerResources.STATUS_FAILED_02:
				lodingView.setVisibility(View.GONE);
				IChannelUtils.toastShow(mContext, smsMessage, Toast.LENGTH_LONG);
				break;
			// 注册过程
			case HandlerResources.STATUS_FAILED_03:
				lodingView.setVisibility(View.GONE);
				NetResult results = (NetResult) msg.obj;
				// A failed create-account result carries a uniRegisterBean.ResultBean in data,
				// whose server message is shown to the user.
				uniRegisterBean.ResultBean bean = (uniRegisterBean.ResultBean) (results.data);
				IChannelUtils.toastShow(mContext, bean.getMessage(), Toast.LENGTH_LONG);
				break;
			case 0:
				lodingView.setVisibility(View.GONE);
				IChannelUtils.toastShow(mContext, "注册失败，请稍后重试！", Toast.LENGTH_LONG);
				break;
			case HandlerResources.STATUS_SUCCESS_01:
				timeSet();
				break;
			case HandlerResources.STATUS_SUCCESS_03:
				lodingView.setVisibility(View.GONE);
				DoLogin();
				break;
			default:
				break;
			}
		}
	};

	/** 注册成功后自动登录 **/
	private void DoLogin() {
		// Records the successful registration as an operation before the background login starts.
		IChannelUtils.saveOpration(getApplicationContext(), "p_457");
		// 注册成功的情况下，启动后台登录服务
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is set before login() runs so the login service sees it.
				IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
				IChanelLoginService.getInstance(HwRegistActivity.this, true, false).login(
						uniRegisterm.phoneNumber, uniRegisterm.password);

			}
		});
		ToastView.getInstance(HwRegistActivity.this).Show("恭喜！你的账号注册成功！");
		// 自动SSO登录
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetController ctr = new NetController(getApplicationContext());
				try {
					// SSO initialisation runs off the UI thread, and any exception from it is only
					// logged, so registration still counts as done.
					ctr.initSsoUser();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		Intent intent = new Intent();
		// Users registering with +86 go to HwRegistActivityTips2, and all others go straight to
		// HomeActivity. This activity then finishes so Back does not return to the form.
		boolean isCn = "+86".equals(code_type.getText().toString().trim());
		intent.setClass(this, isCn ? HwRegistActivityTips2.class : HomeActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * One countdown tick. From idle, the click clears mTimeClick, and the first tick one second
	 * later shows "59秒后重试" and sets mTime to 58. Ticks continue until mTime is 0, which restores
	 * "发送验证码". If the SMS thread sets mTimeClick back to true, the next tick resets at once.
	 */
	private void timeSet() {
		if (mTime != 0 && !mTimeClick) {
			sendCode.setText(mTime + "秒后重试");
			mTime--;
			timeDo();
		} else {
			mTime = 59;
			sendCode.setText("发送验证码");
			mTimeClick = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_register_1);
		initWidgets();
	}

	private void initWidgets() {
		lodingView = findViewById(R.id.lyt_list_load);
		// setOnClickListener makes the overlay clickable even with a null listener, so it absorbs
		// taps aimed at the form underneath while visible.
		lodingView.setOnClickListener(null);
		((TextView) lodingView.findViewById(R.id.tv_l_tips)).setText("正在注册...");
		code_name = (TextView) findViewById(R.id.tv_region);
		submit = (TextView) findViewById(R.id.ichannel_submit_button);
		code_type = (TextView) findViewById(R.id.tv_region_code_type);
		sendCode = (TextView) findViewById(R.id.tv_send);
		nameText = (ClearEditText) findViewById(R.id.name_text);
		pwdText = (ClearEditText) findViewById(R.id.pwd_text);
		tips = (TextView) findViewById(R.id.tv_tips);
		sms_code = (android.widget.EditText) findViewById(R.id.et_sms_code);
		tv_agr = (TextView) findViewById(R.id.tv_agr);
		scView = (ScrollView) findViewById(R.id.sc_root);
		pEye = (ImageView) findViewById(R.id.img_sd_eye);
		ImageButton lbtn = (ImageButton) findViewById(R.id.btn_left);
		TextView title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		lbtn.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.iChannel_register_one_new));
		checkBox = (CheckBox) findViewById(R.id.cb_all_check);
		// 设置下划线
		tv_agr.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		tv_agr.getPaint().setAntiAlias(true);
		tv_agr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HwRegistActivity.this.getApplicationContext(),
						HwRegistAgrActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.ichannel_register_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.v_all_check).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row toggles the checkbox, and the submit button look is refreshed to
				// match.
				boolean isChex = checkBox.isChecked();
				checkBox.setChecked(!isChex);
				IChannelUtils.saveOpration(getApplicationContext(), "p_456");
				submitViewSet();
			}
		});

		lbtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		TextView region = (TextView) findViewById(R.id.tv_region);
		region.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(HwRegistActivity.this.getApplicationContext(), SelectRegionActivity.class);
				i.putExtra("OpenBy", "Register");
				// Request code 81 pairs with the check in onActivityResult.
				HwRegistActivity.this.startActivityForResult(i, 81);
			}
		});

		sendCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 校验点击按钮前，手机号
				if (!checkNamePsw()) {
					// Repeated taps during a countdown do nothing. mTimeClick is cleared before
					// the first tick fires a second later, so timeSet continues the countdown
					// instead of resetting it.
					if (mTimeClick) {
						timeDo();
						mTimeClick = false;
						getSmsCode();
					}
					IChannelUtils.saveOpration(getApplicationContext(), "p_455");
				}
			}
		});
		pwdText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				tips.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and the first failure shows its toast and aborts:
				// phone/password presence, password rules, code presence, then agreement.
				if (checkNamePsw()) {
					return;
				}
				if (!checkPassword(pwdText.getText().toString())) {
					return;
				}
				if (IChannelUtils.isEmpty(sms_code.getText().toString().trim())) {
					IChannelUtils.toastShow(HwRegistActivity.this, "验证码不能为空！", Toast.LENGTH_LONG);
					return;
				}
				if (!checkBox.isChecked()) {
					IChannelUtils.toastShow(HwRegistActivity.this, "请勾选同意协议！", Toast.LENGTH_LONG);
					return;
				}
				// Kept in a field because DoLogin later needs the phone number and password to
				// sign in.
				uniRegisterm = new uniRegisterm();
				uniRegisterm.countryCode = code_type.getText().toString().trim();
				uniRegisterm.password = pwdText.getText().toString().trim();
				uniRegisterm.smsCode = sms_code.getText().toString().trim();
				uniRegisterm.phoneNumber = nameText.getText().toString().trim();
				register(uniRegisterm);
			}
		});
		pEye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pEye.isSelected()) {
					pEye.setSelected(false);
					// The selected state of pEye tracks visibility: selected shows the password,
					// and unselected masks it.
					pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					pEye.setSelected(true);
					pwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		initCheckAble();
	}

	private void register(final uniRegisterm registerInfo) {
		lodingView.setVisibility(View.VISIBLE);
		Thread th = new Thread() {
			public void run() {
				Message msg = new Message();
				// If accountCreate throws or returns null, what stays 0 and the handler hides the
				// loading view and shows a generic error.
				msg.what = 0;
				NetResult result = null;
				try {
					NetController accountCtrl = new NetController(HwRegistActivity.this);
					result = accountCtrl.accountCreate(registerInfo);
					msg.obj = result;
					// A status of 2 is treated as successful registration, and anything else is a
					// server-side failure with a message.
					if (result.status == 2) {
						msg.what = HandlerResources.STATUS_SUCCESS_03;
					} else {
						msg.what = HandlerResources.STATUS_FAILED_03;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandlers.sendMessage(msg);
			}
		};
		th.start();
	}

	/**
	 * Non-empty flags kept current by the text watchers. They only drive the submit button's look,
	 * and the click handler re-validates on its own.
	 */
	boolean nameNoEmpt = false;
	boolean pswNoEmpt = false;
	boolean codeNoEmpt = false;

	private void initCheckAble() {
		nameText.addTextChangedListener(new TextWatcher() {// 账号
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						int len = s.toString().length();
						// For example, deleting the last character makes len 0, clears the flag,
						// and turns the button gray.
						if (len != 0) {
							nameNoEmpt = true;
						} else {
							nameNoEmpt = false;
						}
						submitViewSet();
					}
				});

		pwdText.addTextChangedListener(new TextWatcher() {// 密码
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Shows the clear icon only while the field has text.
						pwdText.setClearIconVisible(s.toString().length() > 0);
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						int len = s.toString().length();
						if (len != 0) {
							pswNoEmpt = true;
							submitViewSet();
						} else {
							pswNoEmpt = false;
						}
						submitViewSet();
					}
				});
		// 验证码
		sms_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				int len = s.toString().length();
				if (len != 0) {
					codeNoEmpt = true;
				} else {
					codeNoEmpt = false;
				}
				submitViewSet();
			}
		});
	}

	private void submitViewSet() {
		// Red only when all three fields are non-empty and the agreement is checked; otherwise
		// gray.
		submit.setBackgroundResource((pswNoEmpt && nameNoEmpt && codeNoEmpt && checkBox.isChecked()) ? R.drawable.red_full_bg
				: R.drawable.gray_full50_bg);

	}

	private void getSmsCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetAdapter ad = new NetAdapter();
				try {
					ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("countryCode",code_type.getText().toString().trim()));
					list.add(new BasicNameValuePair("mobile", nameText.getText().toString().trim()));
					// A code such as "+86" selects Chinese SMS text, and every other region code
					// gets English.
					list.add(new BasicNameValuePair("language",code_type.getText().toString().trim().endsWith("+86") ? "zh" : "en"));
					String res = ad.invokeServerMjetPost(HwRegistActivity.this,
							ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							"uniRegister",
							"sendsms", list);
					// An empty response leaves mTimeClick unchanged, so the countdown simply runs
					// out.
					if (!IChannelUtils.isEmpty(res)) {
						JSONObject js = new JSONObject(res);
						String status = (String) js.opt("status");
						JSONObject obj = js.optJSONObject("result");
						// Throws if result or its result flag is missing. The catch below only
						// logs it, and the countdown keeps running.
						boolean result = (Boolean) obj.opt("result");
						smsMessage = (String) obj.opt("message");
						// Only status "1" with result true counts as sent. Every other case
						// re-enables the button and shows the server message through
						// STATUS_FAILED_02.
						if ("1".equals(status)) {
							if(result){
								mTimeClick = false;
							}else{
							   	mTimeClick = true;
							   	mHandlers.sendEmptyMessage(HandlerResources.STATUS_FAILED_02);
							}
						} else {
							mTimeClick = true;
							mHandlers.sendEmptyMessage(HandlerResources.STATUS_FAILED_02);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns true when input is missing, after toasting which field is empty. Phone is checked
	 * before password.
	 */
	private boolean checkNamePsw() {
		if (IChannelUtils.isEmpty(nameText.getText().toString().trim())) {
			IChannelUtils.toastShow(
					this,
					getResources().getString(R.string.iChannel_login_phonenull),
					Toast.LENGTH_LONG);
			return true;
		} else if (IChannelUtils.isEmpty(pwdText.getText().toString().trim())) {
			IChannelUtils.toastShow(this, getResources().getString(
					R.string.iChannel_login_passwordnull), Toast.LENGTH_LONG);
			return true;
		}
		return false;
	}

	private CheckBox checkBox;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the region picker reports success with result code 81.
		if (requestCode == 81 && resultCode == 81) {
			HwRegistActivity.this.initRegionView();
		}
	}

	private void initRegionView() {
		// With no stored region name, both views fall back to "中国区" and "+86". The code text
		// follows the name check, so a stored name without a code leaves the code empty.
		code_name.setText(IChannelUtils.isEmpty(getRegionName()) ? "中国区" : getRegionName());
		code_type.setText(IChannelUtils.isEmpty(getRegionName()) ? "+86" : getRegionCode());
	}

	private String getRegionName() {// 地区名称
		String result = "";
		try {
			// Any failure here, including a null bean, is swallowed, and "" is returned, which
			// makes initRegionView use the default region.
			RegisterBean regionListBean = ParternnerDbUtils.getInstance(XPAApplication.getInstance()).queryRegionRegister();
			result = regionListBean.getNameEn();
			if (IChannelUtils.isEmpty(result)) {
				result = "";
			}
		} catch (Exception e) {
		}
		return result;
	}

	private String getRegionCode() {// 地区代码
		String result = "";
		try {
			// Same lookup as getRegionName but reads the dialing code, returning "" on any
			// failure.
			RegisterBean regionListBean = ParternnerDbUtils.getInstance(XPAApplication.getInstance()).queryRegionRegister();
			result = regionListBean.getCode();
			if (IChannelUtils.isEmpty(result)) {
				result = "";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Rules are tested in this order, and only the first failing one is reported: no spaces, no
	 * Chinese characters, length 8 to 20, the isCheck rule, then a special character. For example,
	 * a 25-character password that passes the first two checks fails on the upper bound.
	 */
	private boolean checkPassword(String pwd) {
		if (CheckPasswordUtil.isBlankSpace(pwd)) {
			toastInfo(getString(R.string.password_no_has_empty_char));
		} else if (CheckPasswordUtil.isContainChinese(pwd)) {
			toastInfo(getString(R.string.password_no_has_chain_char));
		} else if (8 > pwd.length()) {
			toastInfo(getString(R.string.password_lenth_no_can_small_eight));
		} else if (20 < pwd.length()) {
			toastInfo(getString(R.string.password_lenth_no_can_max_sexty));
		} else if (!CheckPasswordUtil.isCheck(pwd)) {
			toastInfo(getString(R.string.password_one_number_and_one_char));
		} else if (!CheckPasswordUtil.spacialStr(pwd)) {
			toastInfo(getString(R.string.password_one_special_char));
		} else {
			return true;
		}
		return false;
	}

	private void toastInfo(String info) {
		IChannelUtils.toastShow(this, info, Toast.LENGTH_LONG);
	}

	private void timeDo() {
		// Posts one tick one second later. timeSet calls this again to keep the countdown going.
		mHandlers.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandlers.sendEmptyMessage(HandlerResources.STATUS_SUCCESS_01);
			}
		}, 1000);
	}
}
