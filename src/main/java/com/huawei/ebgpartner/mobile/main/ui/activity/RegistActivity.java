/*
 * Shows the partner registration web page inside a WebView and turns a successful sign-up into a
 * move to the login screen. The page URL comes from the app language: "zh" picks the Chinese
 * address, and any other value picks the English one. getHtmlContent posts message 2 to a
 * main-thread Handler, which sets up the WebView, exposes the JavascriptInterface as
 * "RegisterCallback" on API 17+, and loads the page. Links on the same host as the page stay in
 * the WebView, and other links go to an external app. The page reports its result as JSON through
 * registerComplete.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.model.UserInfo;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/**
 * 注册界面
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "JavascriptInterface" })
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.FROYO)
public class RegistActivity extends RootActivity {
	private String urlString;
	private ProgressBar registPb;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// initWidgets replaces this value with the language-based URL before anything is loaded,
		// so this extra does not choose the page.
		urlString = getIntent().getStringExtra("sourceUrl");
		initWidgets();
	}
	
	/**
	 * 初始化组件
	 */
	private void initWidgets() {
		initTopbar();
		registPb = (ProgressBar) findViewById(R.id.ichannal_product_details_pbar);
		webView = (WebView) findViewById(R.id.ichannal_product_details_web);
		
		// Only the exact string "zh" picks the Chinese URL; for example "en" or "zh-CN" both load
		// the English one.
		if(userInfoUtils.getLanguage().equals("zh")){
			urlString = ResourceContants.getREGIST_URL();
		}else{
			urlString = ResourceContants.getREGIST_URL_EN();
		}
		getHtmlContent(urlString);
	}
	
	/**
	 * 加载Html内容
	 * 
	 * @param sUrl
	 */
	private void getHtmlContent(final String sUrl) {

		// Created on the UI thread, so it uses the main looper. Message 0 only hides the progress
		// bar. Message 2 also configures and loads the WebView.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					registPb.setVisibility(View.GONE);
					break;
				case 2:
					registPb.setVisibility(View.GONE);
					renderContentUseWebView("");
					break;
				default:
					break;
				}
			}
			
			/**
			 * 设置html
			 * 
			 * @param sHtmlContents
			 */
			private void renderContentUseWebView(String sHtmlContents) {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				// Stops the WebView from offering to store passwords typed into the registration
				// form.
				webView.getSettings().setSavePassword(false);
				// Passing true also clears disk-cached files, so each opening fetches the page
				// fresh.
				webView.clearCache(true);
				// API 17以下脚本可通过反射调用接口对象的任意方法，故只在API 17及以上添加（只暴露带注解的方法）
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// The page reaches this object as the global RegisterCallback. Below API 17 it
					// is not added, so the page has no way to report completion there.
					webView.addJavascriptInterface(new JavascriptInterface(
							RegistActivity.this), "RegisterCallback");
				}
				WebviewInstrumentation.loadUrl(webView, sUrl);

				webView.setWebViewClient(mWebViewClient);
			}
			
			private WebViewClient mWebViewClient = new WebViewClient() {
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				/**
				 * Notify the host application that an HTTP request
				 * needs authentication. 告知应用程序的HTTP请求需要认证。 the password, or
				 * cancel the request. 默认实现需要取消。
				 */
				public void onReceivedHttpAuthRequest(WebView view,
						HttpAuthHandler handler, String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}
				
				/**
				 * Notify the host application that a resource has been loaded.
				 * 该资源已加载通知主机应用
				 * 
				 */
				public void onLoadResource(WebView web, String url) {
					super.onLoadResource(web, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Hosts are compared without case. A link on the page's own host returns the
					// default false, so the WebView loads it itself. Any other host is handed to
					// ACTION_VIEW and true is returned. If no app can open it, the exception is
					// caught and the tap does nothing.
					if (isSameHost(sUrl, url)) {
						return super.shouldOverrideUrlLoading(view, url);
					}
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					addVideoClickListner(webView);
				}

				/**
				 * WebView页面加载开始监听
				 */
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			};
		};
		
		// The bar shown here stays until the Handler runs message 2 from the queue, which happens
		// after onCreate returns.
		webView.setBackgroundColor(Color.TRANSPARENT);
		registPb.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 初始化顶部Topbar
	 */
	private void initTopbar() {
		// This id comes from com.huawei.mjet.R, not the app's R, so activity_regist must contain
		// that view.
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getResources().getString(R.string.iChannel_register));
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void addVideoClickListner(WebView webView) {
	}

	private static boolean isSameHost(String baseUrl, String url) {
		if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(url)) {
			return false;
		}
		String baseHost = Uri.parse(baseUrl).getHost();
		String host = Uri.parse(url).getHost();
		return baseHost != null && host != null && baseHost.equalsIgnoreCase(host);
	}
	
	/**
	 * 添加到Java中 js
	 * 
	 */
	public class JsObject {
		public void getMessage(String mobile, String password) {
		}
	}
	
	/**
	 * 当合作伙伴在注册页面的WebView中注册时，注册成功后通过该接口回调方法
	 * 
	 */
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		/**
		 * From API 17 on, the page can only call methods that carry this annotation.
		 */
		@android.webkit.JavascriptInterface
		public void registerComplete(final String result) {
			checkResult(result);
			// 页面在WebView的后台线程调用，Toast和跳转放到UI线程
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Only a JSON result whose result field is "Success" leads anywhere; any
						// other value does nothing. An empty string makes Gson return null, and
						// bad JSON makes it throw; both end in the failure toast.
						Gson gson = new Gson();
						UserInfo info = gson.fromJson(result, UserInfo.class);
						if ("Success".equals(info.getResult())) {
							// The new user's id is recorded first. Then the login screen opens,
							// and finish() stops Back from returning to the form.
							OprationUtil.saveRegistOpration(RegistActivity.this, info.getUserid());
							Toast.makeText(RegistActivity.this, R.string.tips_message_login_first, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setClass(RegistActivity.this, IChannelLoginActivity.class);
							startActivity(intent);
							finish();
						}
					} catch (Exception e) {
						Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		/**
		 * 校验返回结果是否合法
		 * @param result
		 */
		public void checkResult(String result) {
			if (TextUtils.isEmpty(result)) {
				return;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Looks up the public onPause by reflection and calls it before the activity is
			// destroyed. Any failure is printed and destruction still continues.
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView, (Object[]) null);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
