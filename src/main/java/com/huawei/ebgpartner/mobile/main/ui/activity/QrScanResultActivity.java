/*
 * Validates a scanned authorization code with the server and, when it is valid, shows the
 * authorization page in a WebView. onCreate keeps the part of the "id" extra before the first
 * comma, and SwitchView then drives four display states: loading, no network, no result and page.
 * In the loading state, a code matching isSqhCode goes to checkAuthorization, which queries the
 * server on a worker thread and answers on the main thread 500 ms later. Entity status "0" leads
 * initWindown to load authorUrl; any other status is queried once more before showing no result.
 * mWebViewClient reloads after load errors and after the 404 error page a limited number of times,
 * and reveals the page once a load finishes without a pending retry.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.checkAuthorizationEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint suppression covers enabling JavaScript for the authorization page in
 * renderContentUseWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
@Instrumented
public class QrScanResultActivity extends RootActivity {

    private TextView titleTv;
    //导航页
    private View loading;
    private View noresult;
    private View netWorkErro;
    /**
     * Tip banner shown for 3 seconds once the page is revealed.
     */
    private View tv_sqh_tips;
    private ImageView mImageView;
    private RotateAnimation mReverseAnimation;

    private String mId = "";
    private WebView mWebView;
    private checkAuthorizationEntity entity;
    /**
     * Created lazily in getHtmlContent and shared by every reload.
     */
    private mWebViewClient webViewClient;

    /**
     * Allows exactly one repeat of checkAuthorization when the server answers with an entity
     * status other than "0".
     */
    private boolean doubleQ = true;//是否在次调用接口
    /**
     * Counts load errors starting at 1. Errors seen at 1 and 2 trigger a reload, so at most two
     * reloads follow errors and a third error is not retried.
     */
    private int getTimes = 1;
    /**
     * Counts reloads caused by the 404 error page, starting at 1. Reloads happen while it is at
     * most 3, so up to three reloads occur before the error page itself is revealed.
     */
    private int mWebWiewgetTimes = 1;
    /**
     * Set while an error retry is under way so that onPageFinished does not reveal the page.
     * Cleared when a page load starts and once the retries are used up.
     */
    private boolean hasErro = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_result);

        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            mId = id;
        }

        // For an id such as "A-123456,extra" only "A-123456" is kept; if the part before the comma
        // is empty, the whole id stays as it is.
        if (!TextUtils.isEmpty(mId) && mId.contains(",")) {
            String[] separated = mId.split(",");
            if (!TextUtils.isEmpty(separated[0])) {
                mId = separated[0];
            }
        }

        // Returns to the scanner in authorization mode, clearing screens above it, and closes this
        // result.
        findViewById(R.id.btn_return_cer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QrScanResultActivity.this,CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SCAN_TYPE","empower");
				startActivity(intent);
				finish();
			}
		});
        //主界面组件初始化
        initTitleButtonBar();
        initData();

    }


    private void initData() {
        // Without connectivity no request is made and the no-network view stays up; with it, state
        // "1" starts validation.
        boolean available = NetworkUtils.isConnectivityAvailable(this);
        if (!available) {
            SwitchView("2");
        } else {
            SwitchView("1");
        }
    }

    private void initTitleButtonBar() {
        this.loading = this.findViewById(R.id.lyt_qr_loading);
        this.netWorkErro = this.findViewById(R.id.lyt_qr_no_network);
        this.noresult = this.findViewById(R.id.lyt_qr_no);
        this.tv_sqh_tips = this.findViewById(R.id.tv_tips_show);
        this.mWebView = (WebView) this.findViewById(R.id.qsh_web_view);
        this.mImageView = (ImageView) this.findViewById(R.id.iv_qr_sc);
        titleTv = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.qr_empower_title));
        ImageView backBtn = (ImageView) this.findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //添加统计log
                IChannelUtils.saveOpration(QrScanResultActivity.this, "p_304");
                // Records an operation code and stops the spinner before closing.
                mImageView.clearAnimation();
                finish();
            }
        });


        // Spins the image half a turn per second around its centre, repeating until cleared.
        mReverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(1000);
        mReverseAnimation.setRepeatCount(Integer.MAX_VALUE);
        mReverseAnimation.setFillAfter(true);
    }

    /**
     * 状态导航
     * 1、加载中
     * 2、网络不佳
     * 3、无结果
     * 4、显示网页
     */
    private void SwitchView(String state) {
        // Each state sets the three overlay views explicitly, and only state "4" touches the
        // WebView. State "1" also starts the server check, so calling it again, as onReceivedError
        // does, re-runs checkAuthorization for a valid code.
        if (!TextUtils.isEmpty(state)) {
            if (state.equals("1")) {
                mImageView.startAnimation(mReverseAnimation);
                this.loading.setVisibility(View.VISIBLE);
                this.netWorkErro.setVisibility(View.GONE);
                this.noresult.setVisibility(View.GONE);
                // A code that fails the format check ends here without a request and is shown as
                // no result rather than as a network error.
                if (!isSqhCode(mId)) {
                    this.loading.setVisibility(View.GONE);
                    this.netWorkErro.setVisibility(View.GONE);
                    this.noresult.setVisibility(View.VISIBLE);
                    return;
                } else {
                    checkAuthorization();
                }
            }

            if (state.equals("2")) {
                mImageView.clearAnimation();
                this.loading.setVisibility(View.GONE);
                this.netWorkErro.setVisibility(View.VISIBLE);
                this.noresult.setVisibility(View.GONE);
            }

            if (state.equals("3")) {
                mImageView.clearAnimation();
                this.loading.setVisibility(View.GONE);
                this.netWorkErro.setVisibility(View.GONE);
                this.noresult.setVisibility(View.VISIBLE);
            }

            if (state.equals("4")) {
                mWebView.setVisibility(View.VISIBLE);
                mImageView.clearAnimation();
                this.loading.setVisibility(View.GONE);
                this.netWorkErro.setVisibility(View.GONE);
                this.noresult.setVisibility(View.GONE);
            }
        }
    }


    private void initWindown() {
        // Nothing happens until an entity has been received; an empty or null authorUrl shows no
        // result.
        if (entity != null) {
            String url = entity.authorUrl;
            if (url != null && !url.equals("")) {
                // Posts the page load to the main thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHtmlContent(entity.authorUrl);
                    }
                }, 500);
            } else {
                SwitchView("3");
            }
        }
    }

    private void getHtmlContent(String authorUrl) {
        if (webViewClient == null) {
            webViewClient = new mWebViewClient();
        }
        renderContentUseWebView(webViewClient, authorUrl);
    }

    /**
     * 校验授权码
     */
    private void checkAuthorization() {

        if (!TextUtils.isEmpty(mId)) {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    NetResult result = new NetResult();
                    // Messages that arrive after finish() has been called are dropped, since the
                    // 500 ms delay can outlive the screen.
                    if (isFinishing()) {
                        return;
                    }
                    switch (msg.what) {
                        // Status 0 covers both a failed request and any server status other than
                        // 2.
                        case 0:
                            SwitchView("3");
                            break;
                        case 2:
                            result = (NetResult) msg.obj;
                            entity = (checkAuthorizationEntity) result.data;

                            // Only entity status "0" counts as authorized. The first other status
                            // triggers one more full query; the second shows no result.
                            if ("0".equals(entity.status)) {
                                initWindown();
                            } else {
                                if (doubleQ) {
                                    doubleQ = false;
                                    checkAuthorization();
                                } else {
                                    SwitchView("3");
                                }
                            }
                            break;
                    }
                }
            };

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(QrScanResultActivity.this);
                        NetResult result = controller.checkAuthorization(mId);

                        if (result.status == 2) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        message.what = 0;
                    }
                    // Delivered to the main thread 500 ms later, so each check shows the loading
                    // state for at least that long.
                    handler.sendMessageDelayed(message, 500);
                }
            }.start();
        }
    }

    public boolean isSqhCode(String mCode) {
        // matches() needs the whole code to fit: one letter or digit, a dash, then six or more
        // letters or digits. For example, "A-123456" passes while "AB-123456" and "A-12345" fail.
        String regex = "^[a-zA-Z0-9]{1}-[a-zA-Z0-9]{6,}+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mCode);
        return matcher.matches();
    }

    private void renderContentUseWebView(WebViewClient webClient, String sUrl) {
        // Enables JavaScript and script-opened windows, turns password saving off and clears the
        // cache before each load, so every reload fetches the page again.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.clearCache(true);

        Map<String, String> headers = new HashMap<>();
        // The request carries an extra User-Agent header passed to loadUrl.
        headers.put("User-Agent", "ITUNES U9510E ANDROID");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (mWebView instanceof WebView) {
            // WebviewInstrumentation.loadUrl receives the same URL and headers that
            // WebView.loadUrl gets in the other branch.
            WebviewInstrumentation.loadUrl(mWebView, sUrl, headers);
        } else {
            mWebView.loadUrl(sUrl, headers);
        }
        // The client is set after the load is started, and it is the same object on every reload.
        mWebView.setWebViewClient(webClient);
    }


    private class mWebViewClient extends WebViewClient {
        @Override

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Trace with getTimes starting at 1: the first error reloads and sets it to 2, the
            // second reloads and sets 3. The third error clears hasErro and stops retrying, so a
            // later onPageFinished may reveal the page.
            if (getTimes < 3) {
                // Shows the loading view again. For a valid code this also re-runs
                // checkAuthorization, in addition to the direct reload below.
                SwitchView("1");
                ++getTimes;
                hasErro = true;
                getHtmlContent(entity.authorUrl);
            } else {
                hasErro = false;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished load on the 404 error page is reloaded while mWebWiewgetTimes is at most
            // 3, so up to three times. After that, or for any other URL, the page is revealed
            // unless an error retry is pending.
            if (url.contains("error.zh_CN.html?code=404") && mWebWiewgetTimes <= 3) {
                mWebWiewgetTimes++;
                getHtmlContent(entity.authorUrl);
            } else {
                if (!hasErro) {
                    // Reveals the page 800 ms after loading finishes, then shows the tip for 3
                    // seconds.
                    tv_sqh_tips.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SwitchView("4");
                            tv_sqh_tips.setVisibility(View.VISIBLE);
                            tv_sqh_tips.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv_sqh_tips.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    }, 800);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears the error flag, so only that load's own outcome decides whether
            // the page is revealed.
            hasErro = false;
        }
    }

}
