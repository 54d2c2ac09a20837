/*
 * Shows the user-information policy page and lets the user agree to it. getUserScore fetches the
 * user's record on a background thread. A main-thread Handler then loads a country-specific policy
 * page into the WebView and sets up the agree checkbox and confirm button, while the WebViewClient
 * reveals the content when the page finishes or shows the reload view on error. Whether the
 * record's id card is empty decides both the page variant ("_N" or "_Y") and the button state.
 * Confirming while the id card is empty calls signUserInfo. On success the record is updated and
 * broadcast inside the app, and the activity closes.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity.UserScoreEntity;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/**
 * 用户信息收集及保护政策
 * 
 */
@Instrumented
public class AgreementOfRuleActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the other setup calls, which all find views by id.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement_of_rule);

        // 初始化标题栏
        initTitleButtonBar();

        // 初始化界面数据
        initWindow();

        // 监听
        initListener();
    }

    /**
     * 监听
     */
    private void initListener() {
        Button btnReload = (Button)findViewById(R.id.btn_default_reload);
        // Reload restarts the whole fetch, which also installs a new WebViewClient.
        btnReload.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getUserScore();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar() {
        TextView tvw_title = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
        tvw_title.setText(this.getString(R.string.agreement_of_rule_hint));

        ImageView backBtn = (ImageView)findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AgreementOfRuleActivity.this.finish();
            }
        });
    }

    /**
     * 初始化界面数据
     */
    private void initWindow() {
        // 请求等待
        getUserScore();
    }

    /**
     * 获取用户信息
     */
    private void getUserScore() {
        final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final View ruleV = findViewById(R.id.sv_rule);
        final WebView webView = (WebView)findViewById(R.id.webview_rule_content);
        webView.getSettings().setJavaScriptEnabled(true);
        
        // This client reveals sv_rule: the data handler only starts the page load, so the content
        // appears in onPageFinished. A page load error switches to the reload view even after the
        // data fetch succeeded.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                loadAndReloadV.setVisibility(View.GONE);
                ruleV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.VISIBLE);
                loadAndReloadV.setVisibility(View.VISIBLE);
                ruleV.setVisibility(View.GONE);
            }
        });

        // The Handler is created on the UI thread, so handleMessage may update views. Only what 0
        // and 2 are handled.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                case 0:
                    // 异常
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.VISIBLE);
                    ruleV.setVisibility(View.GONE);
                    break;
                // On success, both the page URL and the button state depend on whether
                // ruleEntity's id card is empty.
                case 2:
                    // 系统正确返回
                    netResult = (NetResult)msg.obj;
                    // 元数据
                    UserScoreEntity ruleEntity = (UserScoreEntity)netResult.data;
                    
                    // 加载H5富文本
                    loadH5Rule(webView, ruleEntity);

                    // 是否显示证件号
                    initIdCodeLyt(ruleV, ruleEntity);
                    break;
                }
            }
        };

        // The loading state stays up until the fetch fails, the page finishes, or the page reports
        // an error.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        ruleV.setVisibility(View.GONE);

        new Thread() {
            public void run() {
                Message msg = new Message();
                // 异常处理
                try {
                    NetController mNetController = new NetController(AgreementOfRuleActivity.this);
                    NetResult mNetResult = mNetController.getUserScore();
                    // Any exception below becomes what 0, which shows the reload view.
                    msg.what = mNetResult.status;
                    msg.obj = mNetResult;
                } catch (Exception ex) {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 是否显示证件号
     * @param ruleEntity
     *            UserScoreEntity
     */
    private void initIdCodeLyt(final View ruleV, final UserScoreEntity ruleEntity) {
        // Called after the fetch and again after a successful sign, both times with the same
        // ruleEntity.
        final CheckBox agreeCb = (CheckBox)findViewById(R.id.cb_default);
        final Button confirmBtn = (Button)findViewById(R.id.btn_confirm);
        // Empty id card: the checkbox and button stay active so the user can agree.
        if (UserScoreEntity.idCardIsEmpty(ruleEntity)) {
            // idCard：为空，需输入
            agreeCb.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
        } else {
            // Filled id card: the window is made slightly transparent (alpha 0.9), the button is
            // relabelled and greyed, and the checkbox is shown checked and locked.
            WindowManager.LayoutParams lp = getWindow().getAttributes(); 
            // 透明度
            lp.alpha = 0.9f;
            getWindow().setAttributes(lp);

            // idcode：非空，不需输入
            agreeCb.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(this.getString(R.string.user_info_is_signed_hint));
            confirmBtn.setClickable(false);
            confirmBtn.setFocusable(false);
            confirmBtn.setFocusableInTouchMode(false);
            confirmBtn.setBackgroundResource(R.drawable.btn_gray_main);
            agreeCb.setBackgroundResource(R.drawable.ic_default_checked_gray);
            agreeCb.setChecked(true);
            agreeCb.setClickable(false);
        }

        // 同意并提交
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the id card is filled, the check below fails, so a click with the box
                // ticked only hides the keyboard.
                if (!agreeCb.isChecked()) {
                    // 未选中CheckBox
                    Toast.makeText(AgreementOfRuleActivity.this, getString(R.string.please_checked_hint),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (UserScoreEntity.idCardIsEmpty(ruleEntity)) {
                        // 确认身份证
                        confirmIdCode(ruleV, ruleEntity, view, "", "12345678");
                    }
                    // 关闭键盘
                    InputMethodUtils.hideInput(AgreementOfRuleActivity.this);
                }
            }
        });
    }

    /**
     * 确认身份证
     * @param ruleV
     *            View
     * @param ruleEntity
     *            UserScoreEntity
     * @param submit
     *            View
     * @param sIdName
     *            姓名 预留-为空
     * @param sIdCode
     *            身份证号
     */
    private void confirmIdCode(final View ruleV, final UserScoreEntity ruleEntity, final View submit,
            final String sIdName, final String sIdCode) {
        // Submit is made unclickable while the request runs, which prevents a second sign call;
        // the handler restores it on any reply.
        submit.setClickable(false);
        final ProgressBar loadPb = (ProgressBar)findViewById(R.id.pb_confirm_loading);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                submit.setClickable(true);
                loadPb.setVisibility(View.GONE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                case 0:
                    Toast.makeText(AgreementOfRuleActivity.this, getString(R.string.restapi_network_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // 系统正确返回
                    netResult = (NetResult)msg.obj;
                    ResultEntity entity = (ResultEntity)netResult.data;
                    // noerror
                    if (entity.status.equals("0")) {
                        // The shared entity is updated first so that initIdCodeLyt switches to the
                        // filled state and the broadcast carries the new values.
                        ruleEntity.idCard = sIdCode;
                        ruleEntity.idName = sIdName;
                        // 显示idCard隐藏输入框
                        initIdCodeLyt(ruleV, ruleEntity);
                        // 发送广播签责成功
                        Intent intent = new Intent("cn.dns.intent.action.sign.user.info.success");
                        // The broadcast is limited to this app's package and to receivers that
                        // hold the permission passed to sendBroadcast.
                        intent.setPackage("com.huawei.ichannel.mobile.main");
                        intent.putExtra("UserScoreEntity", ruleEntity);
                        sendBroadcast(intent, "com.huawei.ichannel.mobile.main.myPermission");
                        // 销毁
                        AgreementOfRuleActivity.this.finish();
                    } else {
                        Toast.makeText(AgreementOfRuleActivity.this, getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
        new Thread() {
            public void run() {
                // A new Message's what is 0, so an exception caught below still reaches the
                // handler as an error.
                Message sing_msg = new Message();
                // 异常处理
                try {
                    NetController mNetController = new NetController(AgreementOfRuleActivity.this);
                    NetResult mNetResult = mNetController.signUserInfo(sIdCode);
                    // Only status 2 is passed on with its result; every other status is reported
                    // as what 0.
                    if (mNetResult.status == 2) {
                        sing_msg.what = mNetResult.status;
                        sing_msg.obj = mNetResult;
                    } else {
                        sing_msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.sendMessage(sing_msg);
            }
        }.start();
    }

    /**
     * 加载H5富文本
     * @param webView
     *            WebView
     * @param ruleEntity
     *            UserScoreEntity
     */
    private void loadH5Rule(WebView webView, UserScoreEntity ruleEntity) {
        // 富文本
        String countryID = userInfoUtils.getCountrySignID();
        // Builds the base URL plus "agreement/" plus a page name. For country "2", a filled id
        // card gives .../agreement/MY_Y.html and an empty one gives .../agreement/MY_N.html.
        String h5Url = ResourceContants.getEBG_MOBILE_MANAGE_PUBLIC_URL() + "agreement/";
        if (UserScoreEntity.idCardIsEmpty(ruleEntity)) {
            h5Url = operateNByCountryID(countryID, h5Url);
        } else {
            h5Url = operateYByCountryID(countryID, h5Url);
        }
        WebviewInstrumentation.loadUrl(webView, h5Url);
    }

    /**
     * 
     * @param countryID
     *            String
     * @param h5Url
     *            String
     * @return String
     */
    private String operateYByCountryID(String countryID, String h5Url) {
        // Y
        switch (countryID) {
        // 中国
        case "1":
            // countryID must be non-null, because a switch on a null String throws
            // NullPointerException. IDs "1" to "9" select a country page, and any other value
            // falls back to the CN page.
            h5Url += "CN_Y.html";
            break;
        // 马来西亚
        case "2":
            h5Url += "MY_Y.html";
            break;
        // 印度尼西亚
        case "3":
            h5Url += "ID_Y.html";
            break;
        // 澳大利亚
        case "4":
            h5Url += "AU_Y.html";
            break;
        // 新加坡
        case "5":
            h5Url += "SG_Y.html";
            break;
        // 菲律宾
        case "6":
            h5Url += "PH_Y.html";
            break;
        // 新西兰
        case "7":
            h5Url += "NZ_Y.html";
            break;
        // 巴布亚新几内亚
        case "8":
            h5Url += "PG_Y.html";
            break;
        // 英国
        case "9":
            h5Url += "GB_Y.html";
            break;
        default:
            h5Url += "CN_Y.html";
            break;
        }
        return h5Url;
    }

    /**
     * 
     * @param countryID
     *            String
     * @param h5Url
     *            String
     * @return String
     */
    private String operateNByCountryID(String countryID, String h5Url) {
        // N
        switch (countryID) {
        // 中国
        case "1":
            // Same ID mapping as operateYByCountryID, but choosing the "_N" pages used when the id
            // card is empty.
            h5Url += "CN_N.html";
            break;
        // 马来西亚
        case "2":
            h5Url += "MY_N.html";
            break;
        // 印度尼西亚
        case "3":
            h5Url += "ID_N.html";
            break;
        // 澳大利亚
        case "4":
            h5Url += "AU_N.html";
            break;
        // 新加坡
        case "5":
            h5Url += "SG_N.html";
            break;
        // 菲律宾
        case "6":
            h5Url += "PH_N.html";
            break;
        // 新西兰
        case "7":
            h5Url += "NZ_N.html";
            break;
        // 巴布亚新几内亚
        case "8":
            h5Url += "PG_N.html";
            break;
        // 英国
        case "9":
            h5Url += "GB_N.html";
            break;
        default:
            h5Url += "CN_N.html";
            break;
        }
        return h5Url;
    }
}
