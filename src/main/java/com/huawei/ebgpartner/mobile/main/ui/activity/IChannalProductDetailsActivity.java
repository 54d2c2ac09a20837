/*
 * Shows a product page in a WebView, built from intent extras, and lets the user share it and read
 * or post comments on it. initData stores docTitle, detailsUrl, id and conUrl before initWidgets
 * uses them for the page, the share popup and the comment count, so onCreate keeps that order.
 * Network calls run on new threads through NetController and post their outcome to uiHandler,
 * which updates the count badge, restores the bottom bar and opens CommentInfoActivity after a
 * send. The count is fetched in initWidgets and again in every onResume, and posting needs a
 * stored login name, otherwise a login popup appears instead.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.List;

/**
 * 产品详情页面
 */
@Instrumented
public class IChannalProductDetailsActivity extends RootActivity {
    /**
     * Title read from the "docTitle" extra and given to the share popup as the share title.
     */
    private String docTitle;
    
    /**
     * Page address from the "detailsUrl" extra; loaded into the WebView and also used as the share
     * link.
     */
    private String detailsUrl;
    
    private WebView webView;
    
    private ProgressBar loadPar;
    
    private PleaseLoginPopupWindow loginPopupWindow;
    
    private EditText discussEdit;
    
    protected View shareView;
    
    private ImageView discussNumberIv;
    
    private ImageView discussShareIv;
    
    private TextView discussNumberTv;
    
    private LinearLayout inputLayout;
    
    private LinearLayout discussLayout;
    
    private LinearLayout sendLayout;
    
    private Button btn_product_sent;
    
    /**
     * Product id from the "id" extra, used as the source id for the comment query, the comment
     * post and CommentInfoActivity.
     */
    private String id;
    
    /**
     * Image address from the "conUrl" extra, handed only to the share popup.
     */
    private String imgUrl;
    
    private static final int DISCUSS_NUMBER_FAILD = 20002;
    
    private static final int DISCUSS_NUMBER_SUCCESS = 20001;
    
    /**
     * Sent with the unsent text in msg.obj so the handler can put it back into the input box.
     */
    private static final int DISCUSS_SEND_FAILD = 20003;
    
    /**
     * Runs on the main thread. It handles the send results (2, 0 or DISCUSS_SEND_FAILD) and the comment-count results
     * (DISCUSS_NUMBER_SUCCESS, DISCUSS_NUMBER_FAILD). The count codes are far above 2, so they
     * cannot clash with send statuses.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A send result: open the comment list for this product, hide the send spinner and
            // return the bottom bar to its idle layout, with the input and share row shown and the
            // send row hidden.
            if (msg.what == 2) {
                Intent intent = new Intent(IChannalProductDetailsActivity.this, CommentInfoActivity.class);
                intent.putExtra("soureId", id);
                intent.putExtra("sourceType", "p1");
                startActivity(intent);
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                discussLayout.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.GONE);
            }
            else if (msg.what == 0) {
                // Same steps as status 2, so the user reaches the comment list whichever of the
                // two codes arrives.
                Intent intent = new Intent(IChannalProductDetailsActivity.this, CommentInfoActivity.class);
                intent.putExtra("soureId", id);
                intent.putExtra("sourceType", "p1");
                startActivity(intent);
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                discussLayout.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.GONE);
            }
            else if(msg.what ==DISCUSS_NUMBER_SUCCESS){
                // msg.obj is result.data from getComment, cast to the comment list.
                List<ConsultingPlacardListEntity.CommentEntity> dataList = (List<ConsultingPlacardListEntity.CommentEntity>) msg.obj;
                if(dataList != null && dataList.size() > 0){
                    discussNumberTv.setVisibility(View.VISIBLE);
                    // The badge is capped: 1500 comments shows "999+", 12 comments shows "12".
                    if(dataList.size() > 999){
                        discussNumberTv.setText("999+");
                        discussNumberTv.setBackgroundResource(R.drawable.message_2);
                    }else{
                        discussNumberTv.setText(String.valueOf(dataList.size()));
                        discussNumberTv.setBackgroundResource(R.drawable.message_2);
                        
                    }
                }else{
                    // With no comments only the badge background is cleared; the view's text and
                    // visibility stay as they were.
                    discussNumberTv.setBackgroundResource(0);
                }
            }
            else if(msg.what ==DISCUSS_NUMBER_FAILD){
                
            }
            else if (msg.what == DISCUSS_SEND_FAILD) {
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                // sendDiscuss cleared the box as soon as the request started, so the failed text
                // is written back and the cursor is moved to its end.
                discussEdit.setText((String) msg.obj);
                discussEdit.setSelection(discussEdit.getText().length());
            }
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichannal_product_details);
        // initData must come first because the WebView load, the share popup and the count fetch
        // in initWidgets read the fields it sets.
        initData();
        initWidgets();
    }
    
    @Override
    protected void onResume() {
        // Refreshes the comment count each time the screen comes back, for example after returning
        // from CommentInfoActivity.
        getDiscussDetails();
        super.onResume();
    }
    
    /**
     * Finds the views, configures and loads the WebView, prepares the share popup, fetches the
     * count and wires listeners; initDiscussView runs first because addListaner uses the views it
     * finds.
     */
    private void initWidgets(){
        initTopbar();
        initDiscussView();
        loadPar = (ProgressBar) findViewById(R.id.ichannal_product_details_pbar);
        webView = (WebView) findViewById(R.id.ichannal_product_details_web);
        webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        // 扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        // Keeps the WebView from offering to save passwords entered in page forms.
        webView.getSettings().setSavePassword(false);
        // Together with the wide viewport, shows the page zoomed out so its full width fits the
        // screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        // 加载需要显示的网页
        WebviewInstrumentation.loadUrl(webView, detailsUrl);
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default, so links tapped in the page load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load in this view, including followed links: the comment
                // bar is shown and the page spinner hidden.
                findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                loadPar.setVisibility(View.GONE);
            }
        });
        shareView = findViewById((R.id.ichannal_product_details_share_v));
        // The popup is built once here with the page link, title, a fixed description, the image
        // address and the app icon; the share icon only shows it later.
        PopupWindowUtils.getInstance(IChannalProductDetailsActivity.this).initSharePopWindow("zh",detailsUrl,docTitle,getResources().getString(R.string.ichannal_share_description),imgUrl,shareView,R.drawable.ic_applogo,this);
        getDiscussDetails();
        addListaner();
    }
    
    private void initDiscussView(){
        // discussLayout and sendLayout are shown alternately: touching the input shows sendLayout
        // and hides discussLayout, and a finished send swaps them back.
        discussLayout = (LinearLayout) findViewById(R.id.ichannal_share_rl);
        inputLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_input_ll);
        sendLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_send_ll);
        discussNumberIv = (ImageView) findViewById(R.id.ichannal_discuss_number_iv);
        discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
        discussShareIv = (ImageView) findViewById(R.id.ichannal_discuss_share_iv);
        discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
        btn_product_sent = (Button) findViewById(R.id.ichannal_discuss_send_btn);
    }
    
    private void initTopbar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.ichannal_product_detail_title));
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IChannalInputUtils.hideIMM(IChannalProductDetailsActivity.this,discussEdit);
                
            }
        });
        
    }
    
    private void initData(){
        // A missing extra leaves its field null, and that null is passed on to the WebView, the
        // share popup or the network calls.
        docTitle = getIntent().getStringExtra("docTitle");
        detailsUrl = getIntent().getStringExtra("detailsUrl");
        id = getIntent().getStringExtra("id");
        imgUrl = getIntent().getStringExtra("conUrl");
    }
    
    
    private TextWatcher watcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Any text makes the send button red and clickable; an empty box turns it grey and
            // unclickable.
            if(discussEdit.getText().length() > 0){
                btn_product_sent.setTextColor(getResources().getColor(R.color.red_main));
                btn_product_sent.setClickable(true);
            }else{
                btn_product_sent.setClickable(false);
                btn_product_sent.setTextColor(getResources().getColor(R.color.gray_main));
            }
        }
    };
    
    private void addListaner(){
        discussEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the bar switches to input mode and the keyboard opens; returning
                // false lets the EditText still handle the touch for focus and the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputLayout.setVisibility(View.VISIBLE);
                    discussLayout.setVisibility(View.GONE);
                    sendLayout.setVisibility(View.VISIBLE);
                    IChannalInputUtils.showIMM(IChannalProductDetailsActivity.this,discussEdit);
                }
                return false;
            }
        });
        discussEdit.addTextChangedListener(watcher);
        discussNumberIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Opens the comment list with the same extras the handler uses: soureId set to the
                // product id and sourceType "p1".
                Intent intent = new Intent(IChannalProductDetailsActivity.this ,CommentInfoActivity.class);
                intent.putExtra("soureId", id);
                intent.putExtra("sourceType", "p1");
                startActivity(intent);
                IChannalInputUtils.hideIMM(IChannalProductDetailsActivity.this,discussEdit);
                
            }
        });
        discussShareIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Shows the share popup prepared in initWidgets, passing the share view and the
                // page's root layout.
                PopupWindowUtils.getInstance(IChannalProductDetailsActivity.this).showShareWindom(shareView,findViewById(R.id.ichannal_product_details_main_rl));
                IChannalInputUtils.hideIMM(IChannalProductDetailsActivity.this,discussEdit);
            }
        });
        btn_product_sent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Posting needs a stored login name; when IChannelUtils.isEmpty reports it empty,
                // the login popup is shown and nothing is sent.
                String account = SharePreferenceUtil.getPreferenceStringValue(IChannalProductDetailsActivity.this, "LoginName", "NAME");
                if (IChannelUtils.isEmpty(account)) {
                    showPopupView();
                } else {
                    sendDiscuss();
                }
            }
            
            private void showPopupView() {
                initPopupView();
                loginPopupWindow.show();
            }
            
            private void initPopupView() {
                // The popup is created on the first tap and reused afterwards; onPause dismisses
                // it if it is still showing.
                if (loginPopupWindow == null) {
                    loginPopupWindow = new PleaseLoginPopupWindow(IChannalProductDetailsActivity.this);
                }
            }
        });
    }
    
    @Override
    protected void onPause() {
        if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
            loginPopupWindow.dismiss();
        }
        super.onPause();
    }
    
    private void sendDiscuss(){
        // Only non-empty input is sent, trimmed; the box is cleared right after the request thread
        // starts.
        if(discussEdit.getText().toString().length() > 0){
            IChannalInputUtils.hideIMM(this, discussEdit);
            findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            btn_product_sent.setClickable(true);
            sendDiscuss(discussEdit.getText().toString().trim());
            discussEdit.setText("");
        }else{
            btn_product_sent.setClickable(false);
            Toast.makeText(this, getResources().getString(R.string.comment_text), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return from the login screen, whatever is still in the input box is
        // sent; other request codes or results do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN:
                    sendDiscuss();
                    break;
            }
        }
    }
    
    /**
     * Posts the text for this product id on a new thread; if the call throws, DISCUSS_SEND_FAILD
     * carries the text back for restoring, and if it returns, the handler opens the comment list.
     */
    private void sendDiscuss(final String cantent){
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(IChannalProductDetailsActivity.this);
                    NetResult result = controller.saveProductComment(id, cantent);
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    }
                    else {
                        message.what = 0;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    message.what = DISCUSS_SEND_FAILD;
                    message.obj = cantent;
                    uiHandler.sendMessage(message);
                    return;
                }
                message.what = 0;
                uiHandler.sendMessage(message);
            }
        }.start();
    }
    
    /**
     * Fetches the "p1" comments for this id on a new thread; status 2 sends the list as
     * DISCUSS_NUMBER_SUCCESS for the badge, and any other status or an exception sends
     * DISCUSS_NUMBER_FAILD.
     */
    private void getDiscussDetails(){
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(IChannalProductDetailsActivity.this);
                    NetResult result = controller.getComment(id,"p1");
                    if (result.status == 2) {
                        // Only result.data goes to the handler, which casts it to a list of
                        // CommentEntity.
                        message.obj = result.data;
                        message.what = DISCUSS_NUMBER_SUCCESS;
                    }
                    else {
                        discussNumberTv.setText("");
                        message.what = DISCUSS_NUMBER_FAILD;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    message.what = DISCUSS_NUMBER_FAILD;
                }
                uiHandler.sendMessage(message);
            }
        }.start();
    }
}
