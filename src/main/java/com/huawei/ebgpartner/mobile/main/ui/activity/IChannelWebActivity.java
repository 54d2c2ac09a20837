/*
 * Shows a title bar with a back button over a WebView that loads a fixed partner-finder page, with
 * JavaScript on and password saving off. Page loads go through WebviewInstrumentation, and a plain
 * WebViewClient keeps navigation inside the view.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class IChannelWebActivity extends RootActivity {
	
	/**
	 * web view
	 */
	private WebView webUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_partner_web);
		initWidgets();
	}
	
	private void initWidgets(){
		ImageButton leftButton;
		TextView middleText ;
		middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		leftButton = (ImageButton)findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new OnClickListener() {  //左边按钮
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)IChannelWebActivity.this.  
						getSystemService(Context.INPUT_METHOD_SERVICE);  
		                imm.hideSoftInputFromWindow(middleText.getWindowToken(), 0);
				finish();
			}
		});
		leftButton.setVisibility(View.VISIBLE);
		
		middleText.setText(getResources().getString(R.string.iChannel_profile_web));
		webUrl = (WebView)findViewById(R.id.web_url);
		webUrl.getSettings().setJavaScriptEnabled(true);
		webUrl.getSettings().setSavePassword(false);
		// webUrl is typed WebView, so this test is true only when it is null; a view that was
		// found always loads through WebviewInstrumentation.
		if (!(webUrl instanceof WebView)) {

			webUrl.loadUrl("http://e.vendor.example/cn/partner/find-a-partner");

		} else {
			WebviewInstrumentation.loadUrl(webUrl, "http://e.vendor.example/cn/partner/find-a-partner");
		}
		// A default WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		webUrl.setWebViewClient(new WebViewClient());
	}
	
	
	
}
