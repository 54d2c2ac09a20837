/*
 * Keeps Baidu push registration in step with the server. putPreference stores the push user and
 * channel ids in the PushMsgUserId preferences; onBind reads them back and registers them with the
 * server through NetController, and unBind removes the registration and stops the push service.
 * Every network step runs on a new thread, and exceptions end that thread quietly.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;

public class PushMsgService {
	
	/**
	 * 进行推送消息用户解绑
	 */
	public static void unBind(final Context context) {
		// stopWork runs only when the server unbinding did not throw.
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetController netController = new NetController(context);
				try {
					netController.unBindingPush();
					PushManager.stopWork(context);
				} catch (Exception e) {
					return;
				}
			}
		}).start();
		
	}

	/**
	 * 保存百度推送初始化回调得到的userId和channelId
	 * @param context
	 */
	public static void putPreference(Context context, String userId, String channelId) {
		SharePreferenceUtil.putPreferenceStringValue(context, "PushMsgUserId", 
				"userId", userId);
		SharePreferenceUtil.putPreferenceStringValue(context, "PushMsgUserId", 
				"channelId", channelId);
	}
	
	/**
	 * 保存推送参数后向服务器绑定推送用户信息
	 * @param context
	 */
	public static void onBind(final Context context, final String userId, final String channelId, final boolean isStartWork) {
		// The ids are saved before the two-argument onBind is called, which reads them back on yet
		// another thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PushMsgService.putPreference(context, userId, channelId);
				PushMsgService.onBind(context,isStartWork);
			}
		}).start();
	}
	
	/**
	 * 使用已保存的推送参数向服务器绑定推送用户信息
	 * @param context
	 */
	public static void onBind(final Context context, final boolean isStartWork) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId = SharePreferenceUtil.getPreferenceStringValue(context, "PushMsgUserId", 
						"userId");
				String channelId = SharePreferenceUtil.getPreferenceStringValue(context, "PushMsgUserId", 
						"channelId");
				// Nothing is sent until both ids have been saved, for example by the four-argument
				// onBind.
				if (TextUtils.isEmpty(channelId) 
						|| TextUtils.isEmpty(userId)) {
					return;
				}
				
				NetController netController = new NetController(context);
				// The push service is started only when asked, and before the server call, so it
				// runs even if the server call fails.
				if (isStartWork) {
					PushManager.startWork(context, 0, 
							"YOUR_BAIDU_PUSH_API_KEY");
				}
				try {
					netController.savePushUserInfo(userId, channelId);
				} catch (Exception e) {
					return;
				}
			}
		}).start();
	}
	
}
