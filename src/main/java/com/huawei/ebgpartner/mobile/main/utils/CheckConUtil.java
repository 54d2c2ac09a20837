/*
 * Applies the connection status returned for a login. The first ConnectInfo's VALID value is
 * stored in the "LoginName" preferences and forwarded as the "valid" extra to UserCenterActivity.
 * That activity is started unless this is an auto login. Status "1" also marks the company as
 * connected and may save its name.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.model.ConnectInfo;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserCenterActivity;

import java.util.List;

public class CheckConUtil {


    /**
     * 
     * @param mContext
     * @param list
     * @param loginZHName
     * @param isAutoLogin 判断是否自动登陆 true:是
     * @param noFinish
     */
	public static void  operateConnet(Context mContext,
			List<ConnectInfo> list, String loginZHName, boolean isAutoLogin, boolean noFinish) {
		Intent intent = new Intent(mContext, UserCenterActivity.class);
		// Only the first entry is read, so the list must hold at least one element.
		String validStuts = list.get(0).getVALID();
		if("1".equals(validStuts)){
		    saveConnected(mContext, list, intent, validStuts);
		}
		// Statuses "-2" and "0" are both stored as "0"; a value other than "1", "0", "-1" or "-2"
		// sets neither the preference nor the "valid" extra.
		if("-2".equals(validStuts)||"0".equals(validStuts)){
			SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "ISCONNET", "0");
			intent.putExtra("valid", "0");
		}
		if("-1".equals(validStuts)){
			intent.putExtra("valid", "-1");
			SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "ISCONNET", "-1");
		}
		intent.putExtra("loginZHName", loginZHName);
		if (!isAutoLogin) {
			mContext.startActivity(intent);
		} else {
			// Auto login does not open the activity; instead it sets the shared LOGIN_AUTO_TIMES
			// counter to 2.
			IChannelConst.LOGIN_AUTO_TIMES = 2;
		}
		// Finishes when noFinish is false; the cast requires mContext to be an Activity.
		if (!noFinish) {
			((Activity) mContext).finish();
		}
	}

	private static void saveConnected(Context mContext, List<ConnectInfo> list,
			Intent intent, String validStuts) {
		ConnectCompanyUtils.saveIsConnect(mContext, true);
		SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "ISCONNET", validStuts+"");
		// An existing company name is kept; the list's name is saved only when none is stored and
		// it is non-empty.
		if(TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "CompanyName"))){
			if(!TextUtils.isEmpty(list.get(0).getName())){
				SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "CompanyName", list.get(0).getName());
			}
		}
		intent.putExtra("valid", "1");
	}

}
