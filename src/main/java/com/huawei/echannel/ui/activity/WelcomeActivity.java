/*
 * Shows the splash screen and decides where the app goes next. With a network connection and
 * auto-login enabled, it starts a login with the stored name and password. Otherwise it opens the
 * login screen after two seconds and closes itself. On the first launch it also records the system
 * language in the echannel_prefs preferences, then logs the screen metrics and sets the icon label
 * with the count badge hidden.
 */
package com.huawei.echannel.ui.activity;

import android.app.Notification;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.LoginService;
import com.huawei.echannel.utils.Utils;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.widget.MPNavigationBar;

import java.util.Locale;

/**
 * application welcome interface
 * 
 */
public class WelcomeActivity extends MPFragmentActivity {
	
	private TextView mIconName;
	private TextView mIconNum;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 检查是否需要自动登录
		checkAutoLogin();

		isFirstLogin();	
				
		//打印屏幕信息
		final float density =this.getResources().getDisplayMetrics().density;
		final int w = DisplayUtils.getDisplay(this)[0];
		final int wdp = DisplayUtils.px2dip(this, w);
		LogTools.i("DisplayMetrics", "屏幕密度：" +density);
		LogTools.i("DisplayMetrics", "屏幕宽度px："+ w);
		LogTools.i("DisplayMetrics", "屏幕宽度dp："+ wdp);
		
		mIconName = (TextView) this.findViewById(R.id.icon_name);
		mIconNum = (TextView) this.findViewById(R.id.icon_num);
		mIconName.setText("订单可视");
		mIconNum.setVisibility(View.GONE);
	}
	
	/**
	 * 百度推送的服务
	 */
	private void BaiDuPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		PushManager.startWork(this.getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key_order"));
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName), resource.getIdentifier("notification_icon",
						"id", pkgName), resource.getIdentifier(
						"notification_title", "id", pkgName),
						resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	protected void initNavigationResource(MPNavigationBar navigationBar) {
		super.initNavigationResource(navigationBar);
		// Hides the navigation bar that the base class sets up, so it does not show on the splash
		// screen.
		navigationBar.setVisibility(View.GONE);
	}
	
	/**
	 * 检查是否需要自动登录
	 */
	private void checkAutoLogin(){
		// Auto-login needs both a usable connection and the stored flag; if either is missing the
		// user goes to the manual login screen.
		if (NetworkUtils.isConnectivityAvailable(this) && AppPreferences.isAutoLogin()) {
			// This runs from onCreate on the UI thread, so runOnUiThread executes it at once,
			// before isFirstLogin and the view setup that follow.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginService.getInstance(WelcomeActivity.this).login(
							AppPreferences.getLoginName(), AppPreferences.getLoginPass(), true, 0);
				}
			});
		} else {
			openLoginActivity();
		}
	}
	
	/**
	 * 是否是首次登陆 (首次登陆时记录系统的语言)
	 */
	private void isFirstLogin(){
		
		preferences = getSharedPreferences("echannel_prefs",MODE_PRIVATE); 
		// The default is true, so a missing key counts as a first launch; once the key is false,
		// the stored language is never rewritten here.
		boolean isFirst = preferences.getBoolean("is_first_login", true);
		String language = Locale.getDefault().getLanguage();//获取系统语言
		if(isFirst){
			editor = preferences.edit();
			editor.putBoolean("is_first_login", false);
			editor.putString("app_language", language);
			// commit writes synchronously, so the flag and language are saved before onCreate
			// continues.
			editor.commit();
			
		}
		
	}
	

	/**
	 * 跳转到登录页面
	 */
	private void openLoginActivity() {
		// The Handler is created on the UI thread and posts there. After 2000 ms it opens the
		// login screen and finishes this activity, so Back does not return to the splash.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MPUtils.openLoginActivity(WelcomeActivity.this, null);
				WelcomeActivity.this.finish();
			}
		}, 2000);
	}
}
