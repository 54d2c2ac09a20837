package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.albetor.sdk.instrumentation.WebviewInstrumentation;

public class IChannelVideoObject{
	private WebView webView = null;
	private Context context = null;
	public IChannelVideoObject(Context context, WebView webView, Handler mHandler){
		this.webView = webView;
		this.context = context;
	}

	/**
	 * The stored login value is read on a background thread and passed to the page's isUserLogin
	 * JavaScript function on the UI thread, where WebView methods must run.
	 */
	public void isUserLogin(){
		new Thread(){
			@Override
			public void run() {
				try {
					final String loginId = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "NAME");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Password saving in this WebView is turned off before the script is loaded.
							webView.getSettings().setSavePassword(false);
							WebviewInstrumentation.loadUrl(webView, "javascript:isUserLogin('"+loginId+"')");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	public void sendComment(String courseUuid, String content){

	}
	public void getComment(final String courseUuid){
		new Thread(){
			@Override
			public void run() {


			}

		}.start();
	}


}
