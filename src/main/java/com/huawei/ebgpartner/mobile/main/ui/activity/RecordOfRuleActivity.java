/*
 * Shows an agreement page for the user's country: onCreate sets the layout, makes the title bar's
 * back button close the screen, then loads an HTML page into a WebView. The page's relative path
 * is picked from the stored country sign ID and appended to a public base URL. A WebViewClient
 * swaps the loading view for the WebView once a page finishes.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class RecordOfRuleActivity extends RootActivity{


    private WebView webView;
    /**
     * Loading view that onPageFinished hides; nothing in this class shows it again.
     */
    private View progressView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_of_rule);
		initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        TextView titleTv = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.record_of_rule_hint));
        ImageView backBtn = (ImageView)findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }

    private void initWindow() {
        webView = (WebView) findViewById(R.id.rule_wb);
        progressView = findViewById(R.id.lyt_default_list_load);
        // JavaScript is enabled for the loaded page, and saving passwords is switched off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebviewInstrumentation.loadUrl(webView, getH5Url(userInfoUtils.getCountrySignID()));
        webView.setWebViewClient(new myWebClient());
    }

    class myWebClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, later navigations included, so after the first page
            // the WebView stays visible and the loading view stays gone.
            webView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }


    }

    /**
     * Maps the sign ID strings "1" to "9" to a page under agreement/; for example "5" gives the
     * base URL followed by agreement/SG_GZ.html. Any other value matches no case, leaves url
     * empty, and returns the bare base URL. A null argument throws, because a switch on a String
     * calls hashCode on it.
     */
    private String getH5Url(String CityCode){
        String url = "";

        switch(CityCode){
            case "1" :
                url = "agreement/CN_GZ.html";
                 break;
            case "2" :
                url = "agreement/MY_GZ.html";
                break;
            case "3" :
                url = "agreement/ID_GZ.html";
                break;
            case "4" :
                url = "agreement/AU_GZ.html";
                break;
            case "5" :
                url = "agreement/SG_GZ.html";
                break;
            case "6" :
                url = "agreement/PH_GZ.html";
                break;
            case "7" :
                url = "agreement/NZ_GZ.html";
                break;
            case "8" :
                url = "agreement/PG_GZ.html";
                break;
            case "9" :
                url = "agreement/GB_GZ.html";
                break;
        }

        return ResourceContants.getEBG_MOBILE_MANAGE_PUBLIC_URL() + url;
    }

}
