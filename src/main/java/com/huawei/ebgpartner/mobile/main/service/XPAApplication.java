/*
 * Bootstraps the app process. onCreate builds the database adapter, starts the proxy and stores a
 * static context. It then sets the debug-log flag, writes the auto-login preference, starts
 * WeChatService and clears stale user data, and only then initializes the shared ImageLoader. The
 * static getters return null until onCreate has run. attachBaseContext installs multidex before
 * onCreate runs, and onTerminate closes the adapter that onCreate opened.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.huawei.ebgpartner.mobile.main.db.DbAdapter;
import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ebgpartner.mobile.main.utils.FirstInstallUtil;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.App;
import com.huawei.it.hwa.android.common.HwaConstants;
import com.huawei.mjet.utility.LogTools;
import com.albetor.sdk.proxy.Proxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.ebookdroid.EBookDroidApp;

public class XPAApplication extends EBookDroidApp {
	/**
	 * Assigned once in onCreate, so getAppContext returns null if it is called before the
	 * application has been created.
	 */
	private static Context context;
	private DbAdapter dbAdapter;// 数据库实例
	/**
	 * Shared across the process; getImageLoader returns null until the init step at the end of
	 * onCreate has run.
	 */
	private static ImageLoader mImageLoader;

	public static Context getAppContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbAdapter = new DbAdapter(this);
		Proxy.start(this);// 启动加速器
		// Keeps the first instance stored, so a later onCreate does not replace it.
		if (context == null){
			context = this;
		}
        // Debug logging is on exactly when Enviroment.B_RELEASE is false.
        HwaConstants.DebugMode = !Enviroment.B_RELEASE;//日志调试开关

		// 自动登录
		setAutoLoginToPrefrence("auto_login", true, this);

		// 启动多媒体消息推送服务
		Intent wechatService = new Intent(context, WeChatService.class);
		// Uses the static context assigned above, so this must stay after the null check that sets
		// it.
		startService(wechatService);

		clearUserInfo();
		
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
	}

	@Override
	protected void initLogConfiguration(Context context) {
		LogTools.setTag("HWParterner");
		LogTools.setAppLogFileDir("HuaweiSystem" + File.separator
                + "ITFramework" + File.separator
                + "com.huawei.ichannel.mobile.main" + File.separator
                + "log" + File.separator);
		LogTools.switchLog(context);
	}

	/**
	 * <b>Description：</b> 清空之前的用户信息，并在版本变更后重置首次安装标志<br>
	 */
	private void clearUserInfo() {
		// The HASUSERINFO flag limits clearing to at most once: it runs only when a NAME value
		// exists and the flag is still absent, and the flag is written before the clear.
		if (!SharePreferenceUtil.hasPreferenceValue(this, "LoginName", "HASUSERINFO")
				&& SharePreferenceUtil.hasPreferenceValue(this, "LoginName", "NAME")){
				//第一次登陆才有需要清除之前用户的资料(避免第一次运行已经清楚了新的用户信息)
			SharePreferenceUtil.putPreferenceValue(this, "LoginName", "HASUSERINFO", true);
			userInfoUtils.OutClear(this);
		}
        OprationUtil opUtil = new OprationUtil();
        // If init has finished and the stored ThisVersion differs from the running version (for
        // example "1.0" stored and "1.1" running), the first-install flag is reset to false.
        String appVersion = opUtil.getAppVersion(context);
        // 升级版本后重置首次安装标志
		if (FirstInstallUtil.getInitFinished(context)
				&& !appVersion.equals(SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "ThisVersion"))) {
            FirstInstallUtil.saveInitFinished(context, false);
        }
	}

	/**
	 * <b>Description：</b> 设置自动登录偏好值<br>
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void setAutoLoginToPrefrence(String key, boolean value,
			Context context) {
		// Writes to the App instance's "mjet_preferences" file rather than through the context
		// argument; commit stores synchronously before returning.
		SharedPreferences setting = App.getInstance().getSharedPreferences(
				"mjet_preferences", Context.MODE_APPEND);
		SharedPreferences.Editor settingEditor = setting.edit();
		settingEditor.putBoolean(key, value);
		settingEditor.commit();
	}
	
	
	public static ImageLoader getImageLoader() { 
		return mImageLoader;
		
	}

	// 程序退出时关闭数据库
	@Override
	public void onTerminate() {
		dbAdapter.close();
	}

	public DbAdapter getDbAdapter() {
		return dbAdapter;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run in attachBaseContext so that classes in secondary dex files are loadable by the
		// time onCreate executes.
		MultiDex.install(this);
	}

}
