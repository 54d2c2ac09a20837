/*
 * Login screen built on the MPLoginActivity base: on creation it asks the app to finish its other
 * activities, turns off auto-login, and, when a login name and both device ids are stored, sends a
 * device update with the flag "N". initViews binds the widgets and fills in the stored account
 * name. setListeners then wires the focus icons, the show-password toggle and two text watchers
 * that keep the login button enabled only while both fields have text. A click on the button
 * checks the input and the network before passing the credentials to LoginService. initViews must
 * run before setListeners, because the listeners use the fields it assigns.
 */
package com.huawei.echannel.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.LoginService;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.widget.ClearEditText;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.echannel.utils.SysApp;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.utility.NetworkUtils;

public class LoginActivity extends MPLoginActivity{
	private ImageView mUserNameImg;
	private Button mLogin;
	private ClearEditText edtname;
	private ClearEditText edtpass;
	private RelativeLayout layradio;
	private ImageView imgradio;
	private ImageView mPwdImg;
	private RadioGroup mSwichLogin;
	private RadioButton mOrderEntry, mIsupplyEntry;
	private boolean isopeneye = false;
	private LoginActivity loginActivity;
	private int mCheckedId;
	private boolean isOneOpen = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks the application to finish its other open activities before this one is set up.
		MPApplication mPApplication=(MPApplication) getApplication();
		mPApplication.finishAllActivity();
		super.onCreate(savedInstanceState);
		loginActivity = new LoginActivity();
		/* 启动登录页面时，需要设该登录标志为false */
		AppPreferences.setAutoLogin(false);
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.login);
		
		if (!TextUtils.isEmpty(AppPreferences.getLoginName()) 
				&& !TextUtils.isEmpty(AppPreferences.getDeviceUserId()) 
				&& !TextUtils.isEmpty(AppPreferences.getDeviceChannelId())) {
			// The empty handler discards the reply, so the result of this device update never
			// affects the screen.
			ISystemService systemService = new SystemService(this,
					new DoNothingHttpErrorHandler(this), new Handler() {

						@Override
						public void handleMessage(Message msg) {
						}
					});
			systemService.updateClientDevice(AppPreferences.getDeviceUserId(), AppPreferences.getDeviceChannelId(), "N");
		}
		initViews();
		setListeners();
		// When the launching intent carries login_flag "true", the password field is emptied and
		// AppUtils.logout_Login is called; this must come after initViews, because edtpass is
		// assigned there.
		if (bundle != null) {
			String loginFlag = bundle.getString("login_flag");
			if (!TextUtils.isEmpty(loginFlag) && "true".equals(loginFlag)) {
				edtpass.setText("");
				AppUtils.logout_Login(this);
			}
		}
	}
	
    @Override
    public Resources getResources() {
    	// Every call resets the shared Resources to a default Configuration, so values such as
    	// font scale follow the defaults instead of the device settings; the object returned is
    	// the one the base class supplies.
    	Resources resources = super.getResources();
    	Configuration config = new Configuration();
    	config.setToDefaults();
    	DisplayMetrics dm = resources.getDisplayMetrics();
    	resources.updateConfiguration(config, dm);
    	return resources;
    }
	private void initViews() {
		edtname = (ClearEditText) findViewById(R.id.edt_order_login_name);
		edtpass = (ClearEditText) findViewById(R.id.edt_order_login_pass);
		layradio = (RelativeLayout) findViewById(R.id.lay_login_radio);
		imgradio = (ImageView) findViewById(R.id.img_login_radio);
		mUserNameImg = (ImageView) findViewById(R.id.user_img);
		mPwdImg = (ImageView) findViewById(R.id.pwd_img);
		mLogin = (Button) findViewById(R.id.btn_order_login);
		
		// The stored password is read only to decide whether the button starts enabled; it is not
		// written into the password field.
		String loginName = AppUtils.getCurrentAccount();
		String loginPwd = AppUtils.getCurrentAccountPass();
		edtname.setText(loginName);

		edtname.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (edtname.getCompoundDrawables()[2] != null) {
						// A tap counts only if it lands in the strip of the right compound
						// drawable, between width minus total right padding and width minus plain
						// right padding; for example, width 300, total padding 60 and padding 10
						// give x in (240, 290). Such a tap also clears both stored credentials.
						boolean touchable = event.getX() > (edtname.getWidth()- edtname.getTotalPaddingRight())
								&& (event.getX() < ((edtname.getWidth()- edtname.getPaddingRight()))) ? true : false;
						if (touchable) {
							edtname.setText("");
							edtpass.setText("");
							AppPreferences.saveLoginName("");
							AppPreferences.saveLoginPass("");
						}
					}
				}
				// Returning false lets the widget keep handling the event, so focus and cursor
				// placement still work.
				return false;
			}
		});
		// Moves the cursor to the end of the prefilled name; the name must not be null here.
		edtname.setSelection(loginName.length());
		if(!"".equals(loginName) && !"".equals(loginPwd)){
			mLogin.setEnabled(true);
			mLogin.setBackgroundResource(R.drawable.main_bg);
		}
	}

	private void setListeners() {
		edtname.setChangeListerner(new ClearEditText.onFouceseChangeListerner() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mUserNameImg
									.setImageResource(R.drawable.buddy_service_right_input);
						} else {
							mUserNameImg
									.setImageResource(R.drawable.buddy_service_right_icon);
						}
					}
				});
		edtpass.setChangeListerner(new ClearEditText.onFouceseChangeListerner() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mPwdImg
									.setImageResource(R.drawable.login_password_input);
						} else {
							mPwdImg.setImageResource(R.drawable.login_password);
						}
					}
				});
		//名字输入框的侦听器
		edtname.setTextChangedLister(new ClearEditText.TextChangedLister() {
			@Override
			public void afterTextChanged(final Editable s) {
				// Both watchers apply the same rule from their own side: the button is on only
				// when neither field is empty. The check uses untrimmed text, so a name made only
				// of spaces enables the button and is then rejected when it is clicked.
				if(s.toString().length() == 0||edtpass.getText().toString().equals("")){
					mLogin.setEnabled(false);
					mLogin.setBackgroundResource(R.drawable.btn_login_background);
				}else{
					mLogin.setEnabled(true);
					mLogin.setBackgroundResource(R.drawable.main_bg);
				}
			}
		});
		//密码输入框的侦听器
		edtpass.setTextChangedLister(new ClearEditText.TextChangedLister() {
			@Override
			public void afterTextChanged(final Editable s) {
				if(s.toString().length() == 0||edtname.getText().toString().equals("")){
					mLogin.setEnabled(false);
					mLogin.setBackgroundResource(R.drawable.btn_login_background);
				}else{
					mLogin.setEnabled(true);
					mLogin.setBackgroundResource(R.drawable.main_bg);
				}
			}
		});

		layradio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isopeneye records whether the password is currently shown; each click flips it
				// and swaps the input type and the icon.
				if (isopeneye) {
					edtpass.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					imgradio.setImageResource(R.drawable.radio_selected);
					isopeneye = false;
				} else {
					edtpass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					imgradio.setImageResource(R.drawable.radio_unselected);
					isopeneye = true;
				}

				if (isOneOpen) {
					isOneOpen = false;
				}

				// Puts the cursor back at the end of the password after the input type changes.
				Editable etable = edtpass.getText();
				Selection.setSelection(etable, etable.length());
			}
		});
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed and checked again here, and connectivity is checked before
				// LoginService is asked to log in. If either check fails, the button gets the
				// disabled-look background and a toast gives the reason.
				String loginName = edtname.getText().toString().trim();
				String loginPwd = edtpass.getText().toString().trim();
				if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPwd)) {
					mLogin.setBackgroundResource(R.drawable.btn_login_background);
					AppUtils.toast(LoginActivity.this, R.string.login_toast_text);
				} else if (!NetworkUtils.isConnectivityAvailable(LoginActivity.this)) {
					mLogin.setBackgroundResource(R.drawable.btn_login_background);
					AppUtils.toast(LoginActivity.this, R.string.no_network_txt);
				} else {
					LoginService.getInstance(LoginActivity.this).login(loginName, loginPwd);
					hideKeyboard();
				}
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && edtpass != null)
			imm.hideSoftInputFromWindow(edtpass.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and then asks SysApp to exit.
		finish();
        SysApp.getInstance().exit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch first goes to InputMethodUtils.hideInput, then normal dispatch continues
		// unchanged.
		InputMethodUtils.hideInput(this, ev);
		return super.dispatchTouchEvent(ev);
	}
}
