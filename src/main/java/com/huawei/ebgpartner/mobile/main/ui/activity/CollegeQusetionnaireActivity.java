/*
 * Opens a questionnaire page for one activity in a WebView and reacts to the page's submit call
 * through a JavaScript bridge. onCreate reads the activityId and isSetPoint extras. initWidgets
 * then shows a progress bar, hides the WebView and builds the URL from the public base URL and the
 * activity id. getHtmlContent sends a message to a main-thread Handler, which configures the
 * WebView, adds the bridge and loads the URL; once the page finishes, the WebView replaces the
 * progress bar after a short delay. The bridge's questionaireSubmit turns the result into a
 * one-button dialog whose click may finish the activity or open the score screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.widget.DialogItemClickListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.HwpartnerBaseDialog;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ichannel.mobile.main.R;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.FROYO)
public class CollegeQusetionnaireActivity extends RootActivity {

    private WebView questWebView;
    private ProgressBar loadPar;
    // Read from the intent; used in the page URL and passed on to the score screen.
    private String  activityId;
    // Decides whether a successful submit leads to the score screen: any non-empty value other
    // than n or N does.
    private String  isSetPoint;

    @SuppressWarnings({"deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        activityId=getIntent().getStringExtra("activityId");
        isSetPoint = getIntent().getStringExtra("isSetPoint");
        initWidgets();

    }

    private void initWidgets() {
        initTopbar();
        loadPar = (ProgressBar) findViewById(R.id.ichannal_product_details_pbar);
        questWebView = (WebView)findViewById(R.id.ichannal_product_details_web);
        // The WebView stays hidden until onPageFinished, so only the progress bar shows while the
        // page loads.
        loadPar.setVisibility(View.VISIBLE);
        questWebView.setVisibility(View.GONE);
        //学院模块
        getHtmlContent(ResourceContants.getEBG_MOBILE_MANAGE_PUBLIC_URL() + "collque/questionaireManager.html" + "?activityId=" + activityId);
    }

    // Nothing loads inside this call; the URL is captured by the anonymous Handler and used only
    // when message 2 is handled.
    private void getHtmlContent( final String sUrl ) {

        // Created on the UI thread during onCreate, so handleMessage runs later on the main
        // looper. Message 2 renders the page and message 0 hides the progress bar.
        Handler handler = new Handler() {
            @Override
            public void handleMessage( Message collegeQuesMsg ) {
                switch (collegeQuesMsg.what) {
                    case 0:
                        loadPar.setVisibility(View.GONE);
                        break;
                    case 2:
                        renderContentUseWebView();
                        break;
                }

            }

            private void renderContentUseWebView() {
                // JavaScript must be on for the page's script and its calls to HWPartner. Password
                // saving is off, and the cache is cleared before each load.
                questWebView.getSettings().setJavaScriptEnabled(true);
                questWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                questWebView.getSettings().setSavePassword(false);
                // A wide viewport combined with overview mode fits the page to the screen width.
                questWebView.getSettings().setUseWideViewPort(true);
                questWebView.getSettings().setLoadWithOverviewMode(true);
                questWebView.clearCache(true);
                // The bridge is added before the load so the page's script can reach HWPartner
                // from the first load. Below API 17 script could reach any method of it through
                // reflection, so it is added only from API 17 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    questWebView.addJavascriptInterface(new JavascriptInterface(CollegeQusetionnaireActivity.this), "HWPartner");
                }
                WebviewInstrumentation.loadUrl(questWebView, sUrl);
                // The client is attached right after the load starts; its onPageFinished is the
                // only place that reveals the WebView.
                questWebView.setWebViewClient(mWebViewClient);
            }

            // Every override here except onPageFinished only calls the base class.
            private WebViewClient mWebViewClient = new WebViewClient() {
                @Override
                public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm ) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                @Override
                public void onLoadResource( WebView view, String url ) {

                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished( WebView view, String url ) {

                    super.onPageFinished(view, url);
                    // After the page reports finished, the progress bar stays up for another 200
                    // ms before the WebView is made visible.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadPar.setVisibility(View.GONE);
                            questWebView.setVisibility(View.VISIBLE);

                        }
                    }, 200);

                }

                @Override
                public void onPageStarted( WebView view, String url, Bitmap favicon ) {

                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };

        };
        // Set before the message is sent, so the WebView is already transparent when it is first
        // shown.
        questWebView.setBackgroundColor(Color.TRANSPARENT);

        // Message 2 makes handleMessage call renderContentUseWebView, which loads sUrl.
        handler.sendEmptyMessage(2);

    }

    // Exposed to the page as HWPartner. The status and msg fields keep the values from the latest
    // submit, and the dialog's click listener reads status later.
    public class JavascriptInterface {
        /**
         * context
         */
        private Context context;
        /**
         * status 的值
         */
        private String  status;
        private String  msg;

        public JavascriptInterface( Context context ) {
            this.context = context;

        }

        /**
         * 回执提交接口
         */
        @android.webkit.JavascriptInterface
        public void questionaireSubmit( String object ) throws JSONException {
            // By the time the dialog is built, each list holds exactly one entry: the detail text
            // and the confirm button label.
            List<String> detailText = new ArrayList<String>();
            List<String> btnText = new ArrayList<String>();
            // Default scroll height for the dialog; only status -3 raises it to 128 to fit its
            // tip.
            int height = 88;
            // Parsed as JSON only when the text contains both a brace and the word status. Any
            // other text, such as a plain message, is shown verbatim and leaves status at its
            // value from an earlier call.
            if (object.contains("{") && object.contains("status")) {
                // Text that passes the check but is not valid JSON makes this constructor throw
                // JSONException out of the method before any dialog is built.
                JSONObject jsonObject = new JSONObject(object);
                // optString returns an empty string for a missing key. An empty status matches
                // none of the cases below and falls through to formatStatusCode.
                status = jsonObject.optString("status");
                msg = jsonObject.optString("msg");
                if ("-3".equals(status)) {
                    height = 128;
                    detailText.add(getString(R.string.register_que_tip));
                }
                else if ("0".equals(status)) {
                    detailText.add(getString(R.string.evrnt_call_back_tips_detail));
                }
                else if ("-2".equals(status)
                        || "1".equals(status)) {
                    // Statuses -2 and 1 show the page's own msg text unchanged.
                    detailText.add(msg);
                }
                else {
                    // Any other status, for example "5", takes its text from formatStatusCode
                    // using the status and msg.
                    String errorMsg = HwCollegeUtils.formatStatusCode(context, status, msg);
                    detailText.add(errorMsg);
                }
            }
            else {
                detailText.add(object);
            }
            btnText.add(getString(R.string.iChannel_camera_ok));//确定

            // The page calls this on the WebView's bridge thread; the dialog is built and shown on
            // the UI thread.
            final int dialogHeight = height;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final HwpartnerBaseDialog dialog = new HwpartnerBaseDialog(CollegeQusetionnaireActivity.this, getString(R.string.evrnt_call_back_tips),
                            detailText, btnText);
                    dialog.setDetailTextColor(0, Color.parseColor("#a1a1a1"));
                    dialog.setScrollViewHeight(dialogHeight);
                    // Touches outside the dialog do not close it; setBackCancelable(true) below
                    // lets the back key cancel it.
                    dialog.setCanceledOutside(false);
                    dialog.setDetailGravity(Gravity.CENTER);
                    dialog.setBtnbackground(0, R.drawable.btn_yellow_bg);
                    dialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
                    dialog.setBackCancelable(true);

                    dialog.show();

                    // The listener is set after show(). It reads the status field at click time,
                    // not a value captured when this dialog was built.
                    dialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
                        @Override
                        public void onDialogItemClick( int TagId ) {
                            dialog.dismiss();
                            // Status -3 finishes the activity, and status 0 is handled below. Any
                            // other status only closes the dialog and leaves the questionnaire
                            // open.
                            if ("-3".equals(status)) {
                                finish();
                            }
                            if ("0".equals(status)) {
                                // Example: isSetPoint "y" opens the score screen with activityId
                                // and the incoming score extra, then returns RESULT_OK and
                                // finishes. A value of "n", "N" or empty just finishes.
                                if (!IChannelUtils.isEmpty(isSetPoint) && !"N".equals(isSetPoint.toUpperCase())) {
                                    // 跳转到系统评分页面
                                    Intent intent = new Intent(CollegeQusetionnaireActivity.this, HwScroreResultActivity.class);
                                    intent.putExtra("activityId", activityId);
                                    intent.putExtra("score", getIntent().getStringExtra("score"));
                                    startActivity(intent);
                                    // Set before finish so the caller receives RESULT_OK in
                                    // onActivityResult.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                else {
                                    //不进行评分，直接结束页面
                                    finish();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    // 初始化标题栏
    private void initTopbar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.evrnt_call_back));
        final ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        // The back button saves an operation code together with the activityName extra, made
        // non-null by getStringNotNull, and then finishes.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                //页面跳转，埋点上报
                IChannelUtils.saveOpration(CollegeQusetionnaireActivity.this, "p_294", IChannelUtils.getStringNotNull(getIntent()
                        .getStringExtra("activityName")), "");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // WebView.onPause is called through reflection, so a lookup or invoke failure lands in
            // the catch and is printed, and super.onDestroy still runs.
            questWebView.getClass().getMethod("onPause").invoke(questWebView, (Object[]) null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
