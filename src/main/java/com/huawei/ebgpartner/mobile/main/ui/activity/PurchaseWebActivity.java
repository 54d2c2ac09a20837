/*
 * Shows a price-information web page in a WebView under a title bar with a back button. The
 * Chinese page is loaded when the user language is "zh" and the English page for any other value.
 * A WebViewClient hides the loading progress bar once a page finishes.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class PurchaseWebActivity extends RootFragmentActivity {

	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannal_home_purchase_web);
		
		initView();
	}
	
	
	private void initTopBar(){
		TextView titleTv =(TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getResources().getString(R.string.title_pop_item_purchase));
		ImageButton imageButton = (ImageButton) findViewById(R.id.btn_left);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseWebActivity.this.finish();
			}
		});
		
	}
	
	private void initView() {

		initTopBar() ;
		mWebView = ((WebView) findViewById(R.id.purchase_webview));

		// Must be non-null, because equals is called on it directly.
		String language = userInfoUtils.getLanguage();

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Stops the WebView from offering to store form passwords entered on the page.
		webSettings.setSavePassword(false);
		if (language.equals("zh")) {	
			// Loading goes through WebviewInstrumentation rather than calling loadUrl on the
			// WebView directly.
			WebviewInstrumentation.loadUrl(mWebView, "http://portal.example/cn/get-price-info"); 
		} else {
			WebviewInstrumentation.loadUrl(mWebView, "http://portal.example/en/get-price-info"); 
		}
		
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns the default, which lets the WebView load followed links itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Runs after every finished page, including later navigations. Nothing here shows
				// the bar again.
				View progressBar = findViewById(R.id.purchase_load_pb);
				progressBar.setVisibility(View.GONE);
			}
		});

	}
}
