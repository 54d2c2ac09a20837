/*
 * Reports user operations to the server and keeps a few device and app facts. Each of the three
 * static methods starts a new thread that builds a NetController from the activity and sends one
 * record; failures are only printed, so callers get no result. The instance methods store and read
 * an operation sequence string in a private preferences file, and look up the app version name and
 * the device ID.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;

public class OprationUtil {
	
	public static void saveRegistOpration(final Activity activity, final String oprType){
		new Thread(){
			@Override
			public void run(){
				try {
					NetController nController=new NetController(activity);
					nController.saveRegistOpration(oprType);
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		}.start();
	}
	
	public static void saveValidateUserOpration(final Activity activity, final String oprType){
		new Thread(){
			@Override
			public void run(){
				try {
					NetController nController=new NetController(activity);
					nController.saveValidateUserOpration(oprType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		}.start();
	}
	
	public static void saveStartOpration(final Activity activity){
		new Thread(){
			@Override
			public void run(){
				try {
					NetController client = new NetController(activity);
					client.saveStartOpration();
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		}.start();
	}	
	
	
	/**
	 * Both fields are public and not final, so reassigning either one changes where saveOperateSeq
	 * writes and where getOperateSeq reads.
	 */
	public static String OPERATE_SEQ_FILE_NAME = "operateSeq.file.name";
	public static String OPERATE_SEQ_KEY_VALUE = "operateSeq.key.value";
	
	public void saveOperateSeq(Context activity, String operateSeq) {

		SharedPreferences sharedPreferences = activity.getSharedPreferences(OPERATE_SEQ_FILE_NAME, Context.MODE_PRIVATE); // 私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(OPERATE_SEQ_KEY_VALUE, operateSeq);
		// commit writes synchronously on the calling thread, and its success flag is not checked.
		editor.commit();
	}
	
	public String getOperateSeq(Context activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences(OPERATE_SEQ_FILE_NAME, Context.MODE_PRIVATE); // 私有数据
		// Returns "" when no sequence has been saved yet.
		return sharedPreferences.getString(OPERATE_SEQ_KEY_VALUE, "");
	}
	
	public String getAppVersion(Context activity) {
		String appVersion = "";
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			appVersion = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns "" if the package lookup fails.
		return appVersion;
	}
	
    public String getDevice_ID(Context activity){
        TelephonyManager tm = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // getDeviceId needs the phone-state permission and may return null.
        return tm.getDeviceId();
    }
}
