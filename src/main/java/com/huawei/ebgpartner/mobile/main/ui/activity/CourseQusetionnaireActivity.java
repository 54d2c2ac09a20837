/*
 * Shows a course questionnaire web page in a WebView and answers the page's submit result with a
 * native dialog. onCreate reads the course id, builds the page URL from it and posts a Handler
 * message that configures the WebView, exposes a JavascriptInterface object to page script and
 * loads the page. A progress bar stays up until shortly after the page finishes loading. When
 * script calls questionaireSubmit, the result is parsed on the calling thread, kept in fields and
 * shown in a dialog built on the UI thread. Only status "0" makes the dialog button return
 * RESULT_OK and close the activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
@TargetApi(8)
public class CourseQusetionnaireActivity extends RootActivity {
    
    private ProgressBar loadPar;
    
    private WebView webView;
    
    private String isSetPoint;
    
    // Course id from the launching intent, appended unencoded as the activityId query parameter; a
    // missing extra is concatenated as the text "null".
    private String courseId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        
        courseId = getIntent().getStringExtra("courseId");
        
        initWidgets();
    }
    
    private void initWidgets() {
        initTopbar();
        loadPar = (ProgressBar)findViewById(R.id.ichannal_product_details_pbar);
        webView = (WebView)findViewById(R.id.ichannal_product_details_web);
        
        // Spinner visible and page hidden until onPageFinished swaps them, so a half-rendered page
        // isn't shown.
        loadPar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        
        String literatureDetailsUrl = ResourceContants.getEBG_MOBILE_MANAGE_PUBLIC_URL()
                + "collque/courseQuestionaireManager.html?activityId=" + courseId;
        getHtmlContent(literatureDetailsUrl);
        
    }
    
    private void getHtmlContent(final String url) {
        // The Handler is created on the main thread during onCreate, so handleMessage and the
        // WebView setup run there once the queued message is processed; the anonymous class
        // captures url for renderContentUseWebView.
        Handler mHandle = new Handler() {
            
            private WebViewClient mWebViewClient = new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
                    // The swap is delayed 200 ms after each finished page, not only the first one.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            
                            loadPar.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                
            };
            
            @Override
            public void handleMessage(Message courseMsg) {
                // what 2 configures and loads the page, what 0 only hides the spinner, and any
                // other code is ignored.
                switch (courseMsg.what) {
                case 0:
                    loadPar.setVisibility(View.GONE);
                    break;
                case 2:
                    renderContentUseWebView();
                    break;
                default:
                    break;
                }
                
            }
            
            // 使用WEBVIEW显示内容
            private void renderContentUseWebView() {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setSavePassword(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                
                // 清理缓存
                webView.clearCache(true);
                
                // 设置HWPartner.questionaireSubmit提交问卷；API 17以下脚本可通过反射调用接口对象的任意方法，故只在API 17及以上添加
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(new JavascriptInterface(CourseQusetionnaireActivity.this), "HWPartner");
                }
                
                WebviewInstrumentation.loadUrl(webView, url);
                // This client is what later reveals the page; without it onPageFinished would
                // never swap the spinner for the WebView.
                webView.setWebViewClient(mWebViewClient);
                
            }
            
        };
        // Set directly, ahead of the queued message that loads the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 调起HTML消息
        mHandle.sendEmptyMessage(2);
        
    }
    
    private void initTopbar() {
        TextView title = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
        title.setText(getResources().getString(R.string.evrnt_call_back));
        ImageButton backBtn = (ImageButton)findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Records operation code p_294 with the course name, or the value getStringNotNull
                // returns for it, then closes without setting a result.
                IChannelUtils.saveOpration(CourseQusetionnaireActivity.this, "p_294", "",
                    IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                finish();
                
            }
        });
        
    }
    
    @Override
    protected void onDestroy() {
        try {
            // Calls the WebView's onPause by reflection before teardown; any failure is printed
            // and ignored so super.onDestroy still runs.
            webView.getClass()
                .getMethod("onPause")
                .invoke(webView, (Object[])null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    /**
     * 
     * 自己JavascriptInterface
     * 
     * 
     */
    public class JavascriptInterface {
        
        private Context context;
        
        private String msg;
        
        /**
         * Last parsed status, written on the bridge thread and read later by the dialog's click
         * handler on the UI thread.
         */
        private String status;
        
        /**
         * Starts at 0, which equals RESULT_CANCELED, and becomes RESULT_OK only for status "0";
         * later submits don't reset it.
         */
        int resultCode = 0;
        
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        
        /**
         * Called by page script with the submit result, either JSON with status and msg or plain
         * text. Example: {"status":"-3"} shows the tip text in a 128 dp area; {"status":"0"} shows
         * the success text, sets RESULT_OK, and its button finishes the activity.
         */
        @android.webkit.JavascriptInterface
        public void questionaireSubmit(String object)
            throws JSONException {
            List<String> detailContents = new ArrayList<String>();
            List<String> buttonTxts = new ArrayList<String>();
            // 高度，默认小三行的高度88dp
            int height = 88;
            // Only text containing both "{" and "status" is parsed; such text that isn't valid
            // JSON makes the JSONObject constructor throw, so no dialog appears. Missing keys read
            // as empty strings through optString.
            if (object.contains("{") && object.contains("status")) {
                JSONObject json = new JSONObject(object);
                status = json.optString("status");
                msg = json.optString("msg");
                if ("-3".equals(status)) {
                    height = 128;
                    detailContents.add(getString(R.string.course_que_tip));
                }
                else if ("0".equals(status)) {
                    resultCode = RESULT_OK;
                    detailContents.add(getString(R.string.evrnt_call_back_tips_detail));
                }
                // 状态码-2或1时直接提示返回的信息
                else if ("-2".equals(status) || "1".equals(status)) {
                    detailContents.add(msg);
                }
                else {
                    // 其他状态码统一转换为对应的提示信息
                    String statusCodeMsg = HwCollegeUtils.formatStatusCode(context, status, msg);
                    detailContents.add(statusCodeMsg);
                }
            }
            else {
                // 如果后台返回的消息体不是 Json格式，则直接显示
                detailContents.add(object);
            }
            
            buttonTxts.add(getString(R.string.iChannel_camera_ok));
            // 页面在WebView的后台线程调用此方法，对话框在UI线程创建和显示
            final int dialogHeight = height;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final HwpartnerBaseDialog baseDialog = new HwpartnerBaseDialog(CourseQusetionnaireActivity.this,
                        getString(R.string.evrnt_call_back_tips), detailContents, buttonTxts);
                    baseDialog.setDetailGravity(Gravity.CENTER);
                    // Index 0 addresses the single button and the single detail line added above.
                    baseDialog.setBtnbackground(0, R.drawable.btn_yellow_bg);
                    baseDialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
                    baseDialog.setDetailTextColor(0, Color.parseColor("#a1a1a1"));
                    // 高度根据状态判断，防止小三行高度不够
                    baseDialog.setScrollViewHeight(dialogHeight);
                    // Touches outside the dialog don't cancel it, while the back key is allowed
                    // to.
                    baseDialog.setCanceledOutside(false);
                    baseDialog.setBackCancelable(true);
                    baseDialog.show();
            
                    // The listener is attached after show(); any button dismisses the dialog, and
                    // status "0" also returns resultCode and closes the page.
                    baseDialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
                        @Override
                        public void onDialogItemClick(int TagId) {
                            baseDialog.dismiss();
                            // 提交成功时返回结果并关闭页面
                            if ("0".equals(status)) {
                                setResult(resultCode);
                                finish();
                            }
                        }
                    });
                }
            });
            
        }
        
    }
}
