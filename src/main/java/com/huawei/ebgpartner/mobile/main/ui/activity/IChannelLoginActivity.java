/*
 * Lets a user sign in with a name and password, and links out to registration, password recovery
 * and region choice. onCreate reads the launch extras, init fills the views and the remembered
 * login name, and setListener wires the register and login buttons. A login tap is checked for
 * empty fields and then by checkPassword. A passing password goes straight to DoLogin, while a
 * failing one opens a dialog whose second button still leads to DoLogin. DoLogin hands the
 * lowercased name and trimmed password to IChanelLoginService, guarded by the static loginAble
 * flag.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.RegionBeanInfo;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.ui.view.Listener;
import com.huawei.ebgpartner.mobile.main.ui.widget.ClearEditText;
import com.huawei.ebgpartner.mobile.main.utils.CheckPasswordUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.ShareOpenApp;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

public class IChannelLoginActivity extends RootActivity {
	/**
	 * 现在区域选择内容
	 */
	private TextView currentRegion;
	/**
	 * 注册按钮
	 */
	private TextView registerButton;
	/**
	 * 登录按钮
	 */
	private TextView loginButton;
	/**
	 * 用户名输入框
	 */
	private ClearEditText nameText;
	
	/***
	 * 忘记密码
	 */
	private TextView txforgetP;

	// 关闭界面标识
	public static boolean TO_CLOSE = false;
	// 防止重复登陆
	public static boolean loginAble = true;
	
	/**
	 * 密码输入框
	 */
	private ClearEditText pwdText;
	/**
	 * 点击是否显示密码
	 */
	private ImageView pEye;
	//上一个Activity 跳转code
	private int activityCode = 0;
	/**
	 * Copied from the "placard_intent" extra and passed to IChanelLoginService when logging in.
	 */
	private boolean isPlacard_intent;
	
	/**
	 * Read from the "sharOpen" extra; when true, a successful login calls ShareOpenApp.openAct.
	 */
	private boolean sharOpen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_login);
		isPlacard_intent = getIntent().getBooleanExtra("placard_intent", false);
		sharOpen = getIntent().getBooleanExtra("sharOpen",false);
		init();
		setListener();
		Bundle bundle = getIntent().getExtras();
		// A "login_flag" extra of "true" blanks the password box and calls userInfoUtils.OutClear.
		if(bundle != null){
			String loginFlag = bundle.getString("login_flag");
			if("true".equals(loginFlag)){
				pwdText.setText("");
				userInfoUtils.OutClear(this);
			}
		}
	}
	protected void init(){
		// The "activityCode" extra defaults to 0 when absent; the value returnCode gives back is
		// not used here.
		setActivityCode(getIntent().getIntExtra("activityCode", 0));
		returnCode();
		ImageButton leftButton;
		TextView middleText ;
		TextView selectRegion;
		leftButton = (ImageButton)findViewById(R.id.btn_left);
		middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		// selectRegion and currentRegion are the same tv_region view: one gets the click listener,
		// the other the text set in onResume.
		selectRegion = (TextView)findViewById(R.id.tv_region);
		leftButton.setVisibility(View.VISIBLE);
		middleText.setText(getResources().getString(R.string.iChannel_login_text));
		currentRegion = (TextView)findViewById(R.id.tv_region);
		registerButton = (TextView)findViewById(R.id.ichannel_register_button);
		loginButton = (TextView)findViewById(R.id.ichannel_submit_button);
		nameText = (ClearEditText)findViewById(R.id.name_text);
		pwdText = (ClearEditText)findViewById(R.id.pwd_text);
		pEye = (ImageView)findViewById(R.id.img_sd_eye);
		txforgetP = (TextView)findViewById(R.id.ichannel_lin_forget);
		// Prefills the name box with the value stored under "lastLoginName" in the "LoginName"
		// preferences, if there is one.
		String lastName = SharePreferenceUtil.getPreferenceStringValue(this,"LoginName", "lastLoginName");
		
		if (!TextUtils.isEmpty(lastName)) {
			nameText.setText(lastName);	
		}
		/**
		 * 忘记密码item
		 */
		txforgetP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(getApplicationContext(), "p_475");
				Intent intent = new Intent();
				intent.setClass(IChannelLoginActivity.this, ModifyPasswdActivityV3.class);
				startActivity(intent);
			}
				
		
		});
		
		leftButton.setOnClickListener(new OnClickListener() {  //左边按钮
			@Override
			public void onClick(View arg0) {
				// Clears the stored name, Chinese name and avatar URL in the "LoginName"
				// preferences before leaving through the back button.
				SharePreferenceUtil.putPreferenceStringValue(getApplicationContext(),"LoginName", "NAME", "");
				SharePreferenceUtil.putPreferenceStringValue(getApplicationContext(),"LoginName", "loginZHName", "");
				SharePreferenceUtil.putPreferenceStringValue(getApplicationContext(),"LoginName", "HeardUrl", "");
				// When the app was opened through a share, the flag is reset and HomeActivity is
				// started before this screen finishes.
				if(ShareOpenApp.isShare){
					ShareOpenApp.isShare=false;
					Intent intent = new Intent(IChannelLoginActivity.this,HomeActivity.class);
					startActivity(intent);
				}
					finish();
					IChannelLoginActivity.this.onDestroy();
				
				
			}
		});
		/**
		 * 点击眼睛显示密码
		 */
		pEye.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The selected state tracks whether the password is visible.
				if(pEye.isSelected()){
					pEye.setSelected(false);
					pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				}else{
					pEye.setSelected(true);
					pwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				}
			}
		});
		/**
		 * 现在地区选择
		 * 
		 */
		selectRegion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("zh".equals(userInfoUtils.getLanguage())){
					IChannelUtils.saveOpration(getApplicationContext(), "p_452");
				}else{
					IChannelUtils.saveOpration(IChannelLoginActivity.this, "p_165");
				}
				// The "OpenBy" extra tells SelectRegionActivity it was opened from login; this
				// screen finishes right away rather than waiting for a result.
				Intent intent = new Intent(getApplicationContext(),SelectRegionActivity.class);
				intent.putExtra("OpenBy", "Login");
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * check pssword edit
	 * @param password
	 */
	private boolean checkPassword(String password){
		// Checks run in order and stop at the first failure, each showing the same dialog: blank
		// spaces, Chinese characters, fewer than 8 or more than 64 characters, then the two
		// CheckPasswordUtil rules. A 7-character password fails the length check; a 64-character
		// one passes it.
		boolean checkPassword = true;
		if(CheckPasswordUtil.isBlankSpace(password)){//Blank space 
			checkPassword = false;
			showTips();
		}else if(CheckPasswordUtil.isContainChinese(password)){//Chinese
			checkPassword = false;
			showTips();
		}else if(8 > password.length()){
			checkPassword = false;
			showTips();
		}else if(64 < password.length()){
			checkPassword = false;
			showTips();
		}else if(!CheckPasswordUtil.isCheck(password)){
			checkPassword = false;
			showTips();
		}else if(!CheckPasswordUtil.spacialStr(password)){
			checkPassword = false;
			showTips();
		} 
		return checkPassword;
	}
	private void showTips() {
		// The first button opens ModifyPasswdActivityV2. The second still calls DoLogin, so a
		// rejected password can go on to log in.
		ConfirmDialog dialog = new ConfirmDialog(IChannelLoginActivity.this,
				getString(R.string.iChannel_camera_ok),
				getString(R.string.you_password_is_simple)+"\n"+getString(R.string.update_password_now_yes_or_no), 
				new Listener(){		
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(IChannelLoginActivity.this, ModifyPasswdActivityV2.class);
						startActivity(intent);
					}
				}, new Listener(){
					@Override
					public void onClick(View v) {
						super.onClick(v);
						DoLogin();
					}
				}, getString(R.string.iChannel_login_cancel));
		dialog.show();
	}
	
	public int getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(int activityCode) {
		this.activityCode = activityCode;
	}
	/**
	 * Returns the same field as getActivityCode.
	 */
	public int returnCode(){
		return activityCode;
	}
	
	
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode,resultcode, data);
		if (resultcode == RESULT_OK) {
			switch (requestcode) {
			// 10000 is the request code used when opening HwRegistActivity; after a successful
			// registration this screen closes with RESULT_OK, but only if it was started with
			// "placard_intent" set to true.
			case 10000:
				boolean placard_intent = getIntent().getBooleanExtra(
						"placard_intent", false);
				if (placard_intent) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	}
	private void setListener(){
		//注册监听
		registerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("zh".equals(userInfoUtils.getLanguage())){
					IChannelUtils.saveOpration(IChannelLoginActivity.this, "p_454");
				}else{
					IChannelUtils.saveOpration(IChannelLoginActivity.this, "p_164");
				}
				Intent intent = new Intent();
				intent.setClass(IChannelLoginActivity.this, HwRegistActivity.class);
				startActivityForResult(intent,10000);
			}
		});
		//监听登陆事件
		loginButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields are tested for emptiness after trimming; checkPassword then receives
				// the untrimmed password, while DoLogin later sends the trimmed one.
				if (IChannelUtils.isEmpty(nameText.getText().toString().trim())) {
					IChannelUtils.toastShow(IChannelLoginActivity.this,
							getResources().getString(R.string.iChannel_login_namenull),
							2000);
				}else if(IChannelUtils.isEmpty(pwdText.getText().toString().trim())){
					IChannelUtils.toastShow(IChannelLoginActivity.this,
							getResources().getString(R.string.iChannel_login_passwordnull),
							2000);
				}else {
					if(checkPassword(pwdText.getText().toString())){
						IChannelUtils.saveOpration(IChannelLoginActivity.this, "p_453");
						TextView middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
						InputMethodManager imm = (InputMethodManager)IChannelLoginActivity.this.  
								getSystemService(Context.INPUT_METHOD_SERVICE);  
				                // Hides the keyboard through the title view's window token, which
				                // belongs to the same window as the input boxes.
				                imm.hideSoftInputFromWindow(middleText.getWindowToken(), 0);
				                DoLogin();//开始登陆
					}
					
				}
			}
		});
		
	}
	
	/**
	 * 开始登录
	 */
	private void DoLogin()
	{				
		// 获取用户名
		final String mobile = nameText.getText().toString().trim().toLowerCase();
		// 获取密码
		final String pcode = pwdText.getText().toString().trim();
		
		// With no connection only a toast is shown, and loginAble is left unchanged.
		if (!NetworkUtils.isConnectivityAvailable(this))
		{
			AppUtils.toast(this, R.string.no_network_txt);
		}
		else if(loginAble)
		{
			// loginAble is static, so all instances share it; it is cleared before the service
			// call, so further taps do nothing while it stays false.
			loginAble = false;
			userInfoUtils.ClickTimesCr(this);
			// DoLogin is reached from click listeners that already run on the UI thread, so
			// runOnUiThread runs the login call at once rather than queueing it.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					IChanelLoginService.getInstance(IChannelLoginActivity.this,isPlacard_intent,true)
							.login(mobile, pcode);
				}
			});

		}
		
	}
	
	public void Dissmiss(Context context)
	{
		// Sends a broadcast limited to this package that only receivers holding the given
		// permission get; the context argument is not used.
		Intent intent = new Intent("cn.dns.intent.action.news_html5");
		intent.setPackage("com.huawei.ichannel.mobile.main");
		sendBroadcast(intent, "com.huawei.ichannel.mobile.main.myPermission");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		/**
		 * 字体设置
		 */
		if(userInfoUtils.getLocalTextSize(this) > 1.0){
			userInfoUtils.setLocalTextSize(this);
		}
		// Refreshed on each resume, so the label shows the region currently stored in the
		// database.
		currentRegion.setText(getRegion());
		super.onResume();
	}
	private String getRegion(){
		String RegionName = "";
		/**
		 * 现在区域地址
		 * 
		 */
		try {
			// Any failure, such as queryRegion returning null, is swallowed and leaves an empty
			// name; an empty English name also gives "".
			RegionBeanInfo regionListBean =ParternnerDbUtils.getInstance(XPAApplication.getInstance()).queryRegion();
			if (!IChannelUtils.isEmpty(regionListBean.getNameEn())) {
				RegionName = regionListBean.getNameEn();
			}
		} catch (Exception e) {
		}
		return RegionName;
	}
	@Override
	protected void onLoginSuccessParterner() {
		super.onLoginSuccessParterner();
		// After the base class handles a successful login, a launch that came through a share goes
		// on to ShareOpenApp.openAct.
		if(sharOpen){
			ShareOpenApp.openAct(this);
		}
	}
}
