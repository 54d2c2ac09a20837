/*
 * Loads a web page, chosen by the user's language, into a WebView under a password-modify title.
 * initWidgets sets up the title bar and back button, then getHtmlContent shows the progress bar
 * and posts message 2 to a local Handler. Handling that message hides the bar, configures the
 * WebView and loads the URL. The back button logs an operation code before finishing.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/***
 * 云账户:提供修改密码功能
 *
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.FROYO)
public class ModifyPasswdActivityV2 extends RootActivity {
    /**
     * 网络加载显示控件
     */
    private ProgressBar loadPar;

    /**
     * 页面加载控件
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_regist);
        // 初始化控件
        initWidgets();
    }

    /**
     * 初始化控件
     */
    private void initWidgets() {
        // 初始化顶部条
        initTopbar();

        loadPar = (ProgressBar) findViewById(R.id.ichannal_product_details_pbar);
        webView = (WebView) findViewById(R.id.ichannal_product_details_web);
        String url;
        // Any language other than "zh" gets the English URL.
        if (userInfoUtils.getLanguage().equals("zh")) {
            url = ResourceContants.getMODIFY_PWD_V2_URL();
        } else {
            url = ResourceContants.getMODIFY_PWD_V2_URL_EN();
        }

        this.getHtmlContent(url);

    }

    private void getHtmlContent(final String sUrl) {

        // The no-argument Handler binds to the looper of the thread running onCreate, so message 2
        // is handled in a later pass of that loop, after onCreate returns.
        Handler handler = new Handler() {

            // Every override only defers to WebViewClient, so page events keep their default
            // handling.
            private WebViewClient mWebViewClient = new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view,
                                                      HttpAuthHandler handler, String host, String realm) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            };

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 请求成功后更新WEBVIEW数据

                    case 2:
                        // The bar is hidden right before loading starts, so it does not stay up
                        // while the page loads; message 0 only hides it.
                        loadPar.setVisibility(View.GONE);
                        renderContentUseWebView("");
                        break;
                    case 0:
                        loadPar.setVisibility(View.GONE);
                        break;


                    default:
                        break;
                }
            }

            @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
            private void renderContentUseWebView(String sHtmlContents) {

                // 支持JavaScript
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings()
                        .setJavaScriptCanOpenWindowsAutomatically(true);
                // Turns off the WebView's saving of passwords typed into the page.
                webView.getSettings().setSavePassword(false);

                // Passing true also removes disk-cached files, so each visit fetches the page
                // again.
                webView.clearCache(true);
                // sUrl is the language-specific URL captured from initWidgets.
                WebviewInstrumentation.loadUrl(webView, sUrl);

                webView.setWebViewClient(mWebViewClient);
            }

        };

        // Fully transparent, so the layout shows through while the page loads.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The bar stays visible only until message 2 is handled.
        loadPar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(2);
    }

    /**
     * 初始化顶部条
     */
    private void initTopbar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.iChannel_login_password_modify));
        // 初始化返回图标的监听
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back action with its operation code, then closes the screen.
                IChannelUtils.saveOpration(ModifyPasswdActivityV2.this, "p_035");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
