/*
 * Plays a live page by loading the "url" extra in a WebView with JavaScript enabled, under a title
 * taken from the "title" extra. A progress bar covers the page until loading finishes or fails.
 * The WebView is paused, resumed and destroyed together with the activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/**
 * 直播页面
 */
@Instrumented
public class LiveVideoActivity extends HwBaseActivity {
	
	private WebView wvw_live;
	
	@Override
	protected int getContentViewID() {
		
		return R.layout.activity_live;
	}

	@Override
	protected void initView() {
		
		
		setTitleText(IChannelUtils.getStringNotNull(
				getIntent().getStringExtra("title")));
		
		
		wvw_live = (WebView) findViewById(R.id.wvw_live);
		wvw_live.getSettings().setJavaScriptEnabled(true);
		wvw_live.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden both here and on error, so a failed load does not leave the spinner
				// running.
				findViewById(R.id.pbr_live).setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				super.onReceivedError(view, errorCode, description, failingUrl);
				findViewById(R.id.pbr_live).setVisibility(View.GONE);
			}
		});
		
		/*
		 * 对当前页面内的WebView 对象与之关联的加载URL方法 插入自动化埋点代码。
		 * 请勿删除
		 */
		WebView wvw_liveClass = wvw_live;
		String urlClass = IChannelUtils.getStringNotNull(
				getIntent().getStringExtra("url"));
		if (!(wvw_live instanceof WebView)) {
			wvw_liveClass.loadUrl(urlClass);
		} else {
			// wvw_live was just used at setJavaScriptEnabled, so it is non-null, the instanceof
			// test holds, and loading always goes through WebviewInstrumentation.loadUrl.
			WebviewInstrumentation.loadUrl(wvw_liveClass, urlClass);
		}
	}

	@Override
	protected void initListener() {
		LogUtil.debug("initListener");
		
	}

	@Override
	protected void initViewData() {
		LogUtil.debug("initViewData");
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wvw_live.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wvw_live.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		IChannelUtils.saveOpration(this,"p_368");
		super.onDestroy();
		// After recording p_368, the cache is cleared, child views are removed and the WebView is
		// destroyed. The field is then nulled so nothing uses the destroyed view.
		wvw_live.clearCache(true);
		wvw_live.removeAllViews();
		wvw_live.destroy();
		wvw_live = null;
		
	}

}
