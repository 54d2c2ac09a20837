/*
 * Broadcast receiver that forwards the UserScoreEntity extra of each received intent to the
 * listener given at construction.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;

/**
 * 接收签到成功广播，将用户积分信息回调给监听者
 */
public class SignUserInfoSuccessReceiver extends BroadcastReceiver{
	
	SignUserInfoSuccessListener listener;
	
	public SignUserInfoSuccessReceiver(
			SignUserInfoSuccessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is called only when the intent carries a UserScoreEntity extra and a
		// listener was given; otherwise the broadcast is ignored.
		if (intent.getSerializableExtra("UserScoreEntity") != null) {
			if (listener != null) {
				listener.success(
						(UserScoreListEntity.UserScoreEntity)intent.getSerializableExtra("UserScoreEntity"));
			}
		}
	}

}
