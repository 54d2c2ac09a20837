/*
 * Decides whether a catalogue entry may be opened, based on the login user type, the entry's code,
 * the user level and a cm value. It then either starts the target activity or shows a toast naming
 * the partner type the entry requires.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ichannel.mobile.main.R;

public class CatalogueInfoUtil {

	public static boolean vaildCode(boolean canStart, String code,String user_lev,String cm,String loginUserType) {
		// User type "3" is allowed for every code, and type "2" only for code "5".
		if ("3".equals(loginUserType)) {
			canStart = true;
		}else if ("2".equals(loginUserType)&&"5".equals(code)){
			canStart = true;
		}else if (!"5".equals(code) 
				&& !"null".equals(code)
				&& !"1".equals(code) 
				&& !"2".equals(code) 
				&& !"3".equals(code)
				&& !"4".equals(code)){
			// Codes other than "1" to "5" and the literal string "null" need a non-empty user
			// level; without one, the caller's canStart is returned unchanged.
			if (!IChannelUtils.isEmpty(user_lev)) {
				canStart = login(canStart, code,user_lev,cm);
			} 
		}else if ("5".equals(code)|| "null".equals(code) || "1".equals(code)
				|| "2".equals(code) || "3".equals(code) || "4".equals(code)) {
			// The listed open codes, including the literal "null", are allowed for any user.
			canStart = true;
		}
		return canStart;
	}

	public static boolean login(boolean canStart, String code,String user_lev,String cm) {
		// Each rule can only grant access; other codes, or unmet conditions, return the caller's
		// canStart as passed.
		if ("6".equals(code) && !IChannelUtils.isEmpty(cm)) {
			canStart = true;
		} else if ("7".equals(code) && ("one".equals(user_lev) 
				|| "two".equals(user_lev) || "one_1".equals(user_lev))) {
			canStart = true;
		} else if ("8".equals(code) && "one".equals(user_lev)) {
			canStart = true;
		} 
		return canStart;
	}

	public static void setCanStart(Activity mActivity, Intent intent,
			boolean canStart,String code) {
		if (canStart) {
			mActivity.startActivity(intent);
		} else {
			String tips = "";
			if ("8".equals(code)) {
				tips = mActivity.getResources()
						.getString(R.string.qudao_tips,
								mActivity.getResources().getString(R.string.qudao_tips_type1));
			} else if("7".equals(code)){
				tips = mActivity.getResources()
						.getString(R.string.qudao_tips,
								mActivity.getResources().getString(R.string.qudao_tips_type2));
			} else if("6".equals(code)){
				tips = mActivity.getResources()
						.getString(R.string.qudao_tips,
								mActivity.getResources().getString(R.string.qudao_tips_type3));
			}
			// For codes other than 6, 7 and 8 the tip stays an empty string, and that is what is
			// passed to the toast.
			IChannelUtils.toastShow(mActivity, tips, 2000);
		}
	}

}
