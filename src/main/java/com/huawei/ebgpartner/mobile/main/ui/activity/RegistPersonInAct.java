/*
 * Collects a surname, given name, email and gender for registration, tinting the next button red
 * or gray as the inputs fill in, and then submits them to a server. Pressing next checks the
 * inputs on the device and shows a wait dialog. A worker thread then posts the email to a check
 * URL, parses the JSON reply with Gson and, if the address is free, sends the names and gender as
 * a GET query. Outcomes reach the UI thread as message codes through handler, which closes the
 * dialog and shows a toast or records the result. On success the typed email is passed on to
 * RegistSuccessActivity.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.model.ParseEmailResult;
import com.huawei.ebgpartner.mobile.main.ui.view.WaitDialog;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint check is suppressed because handler is an anonymous inner Handler that refers to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class RegistPersonInAct extends RootActivity implements OnClickListener {
    private LinearLayout llt_female;

    private LinearLayout llt_male;

    private ImageView ivw_female;

    private ImageView ivw_male;

    private EditText edt_surname;

    private EditText edt_name;

    private EditText edt_email;

    private Button tx_next;

    /**
     * Number of submitInfo attempts for the current press of next; onClick resets it to 0, and
     * submitInfo stops retrying once it reaches 3.
     */
    private int count;

    /**
     * Gender code sent as accountInfo.gender. It becomes "0" after a tap on the female row and "1"
     * after a tap on the male row, and stays "-1" until either is tapped. Every enable check
     * treats "-1" as incomplete.
     */
    private String checkFlag = "-1";

    private static final String LOG_TAG = "RegistPersonInAct";

    /**
     * Message codes posted to handler; each one selects a case in handleMessage, and most are sent
     * from the worker thread.
     */
    private static final int CHANGE_BACKGROUND = 0;

    private static final int NET_NOT_PASS = 1;

    private static final int COMMIT_INFO_FAILURE = 3;

    /**
     * 连接失败
     */
    private static final int CONNECT_FAILURE = 4;

    /*
     * 该邮箱已被注册
     */
    private static final int COMMIT_EMAIL_SAME = 5;

    /*
     * 非中文环境，收集注册结果
     */
    private static final int REGIST_SUCCEED = 6;

    /*
     * 非中文环境，收集注册结果
     */
    private static final int REGIST_FAIL = 7;

    /**
     * 等待缓冲动画
     */
    private static WaitDialog waitDialog = new WaitDialog();

    /*
     * 未登录访问出错
     */
    private static final int LOGIN_TIME_OUT = 2;

    private boolean checkRsult = false;

    /**
     * Order matters: the layout must be set before initTitleButtonBar and initViews look up views,
     * and initViews must assign the fields before setListner attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peron_info);

        initTitleButtonBar();
        initViews();
        setListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化相关的视图信息
     */
    private void initViews() {
        llt_female = (LinearLayout) findViewById(R.id.llt_female);
        llt_male = (LinearLayout) findViewById(R.id.llt_male);
        ivw_female = (ImageView) findViewById(R.id.ivw_female);
        ivw_male = (ImageView) findViewById(R.id.ivw_male);
        edt_surname = (EditText) findViewById(R.id.edt_surname);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_email = (EditText) findViewById(R.id.edt_email);
        tx_next = (Button) findViewById(R.id.register_next);

        // Both gender icons start unselected, which matches the initial checkFlag of "-1".
        ivw_male.setBackgroundResource(R.drawable.sex_unselected);
        ivw_female.setBackgroundResource(R.drawable.sex_unselected);
        llt_female.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking a gender turns the button red only when all three fields are non-empty;
                // it never grays the button. These checks do not trim, so a field holding only
                // spaces counts as filled here.
                checkFlag = "0";
                ivw_male.setBackgroundResource(R.drawable.sex_unselected);
                ivw_female.setBackgroundResource(R.drawable.sex_selected);
                if ((!TextUtils.isEmpty(edt_surname.getText().toString()))
                        && (!TextUtils.isEmpty(edt_name.getText().toString()))
                        && (!TextUtils.isEmpty(edt_email.getText().toString()))) {
                    // 变颜色
                    tx_next.setBackgroundResource(R.drawable.button_red_pressed);
                }
            }
        });

        llt_male.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkFlag = "1";
                ivw_male.setBackgroundResource(R.drawable.sex_selected);
                ivw_female.setBackgroundResource(R.drawable.sex_unselected);
                if ((!TextUtils.isEmpty(edt_surname.getText().toString()))
                        && (!TextUtils.isEmpty(edt_name.getText().toString()))
                        && (!TextUtils.isEmpty(edt_email.getText().toString()))) {
                    // 变颜色
                    tx_next.setBackgroundResource(R.drawable.button_red_pressed);
                }
            }
        });

    }

    /**
     * Sends a GET to url with two headers, the WebView cookie string stored for that URL and a
     * fixed referer, and returns the response body. It blocks, so it is only called from the
     * worker thread started in vaildEmail.
     */
    public String exectuteGet(String url) {
        Map<String, String> cookies = new HashMap<String, String>();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        cookies.put("Cookie", cookieStr);
        cookies.put("referer", "http://portal.example");
        MPHttpResult httpResult = MPHttpRequest.requestGet(this, url, null,
                null, cookies, 0);
        return httpResult.getResult();
    }

    /**
     * 判断是否验证通过的post
     * 
     * @param url
     * @param edit
     * @return
     */
    public String exectutePost(String url, String edit) {
        // Uses the same cookie and referer headers as exectuteGet, but posts edit as the form
        // field contactVO.emails and returns the raw body.
        Map<String, String> cookies = new HashMap<String, String>();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        cookies.put("Cookie", cookieStr);
        cookies.put("referer", "http://portal.example");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("contactVO.emails", edit);
        MPHttpResult httpResult = MPHttpRequest.requestPost(this, url,
                parameters, null, cookies, 0);
        return httpResult.getResult();
    }

    /**
     * 设置监听事件
     */
    private void setListner() {
        // The text fields and the next button share this activity's onClick. Only register_next
        // has a case there, so taps on the fields fall through to default.
        edt_surname.setOnClickListener(this);
        edt_name.setOnClickListener(this);
        edt_email.setOnClickListener(this);
        tx_next.setOnClickListener(this);
        edtSurnameVaild();
        edtNameVaild();
        edtEmailVaild();
    }

    /**
     * 姓输入框和“下一步”的焦点问题处理
     */
    private void edtSurnameVaild() {
        // When the surname field loses focus while empty the button turns gray; nothing here turns
        // it red.
        edt_surname.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点的处理
                if (!hasFocus) {
                    String content = edt_surname.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        // 变灰处理
                        tx_next.setBackgroundResource(R.drawable.button_gray_unpressed);
                    }
                }
            }
        });

        edt_surname.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Returning false lets the system carry on with its own handling of the action;
                // setFocusable only marks edt_name as able to take focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edt_name.setFocusable(true);
                }
                return false;
            }
        });

        edt_surname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns red only when this field, the trimmed name and the trimmed
                // email are non-empty and a gender is chosen. This watcher never grays the button,
                // so clearing the field leaves it red until focus leaves or the email watcher
                // runs.
                if (s.length() != 0
                        && edt_name.getText().toString().trim().length() != 0
                        && edt_email.getText().toString().trim().length() != 0
                        && !"-1".equals(checkFlag)) {
                    tx_next.setBackgroundResource(R.drawable.button_red_pressed);
                }

            }
        });
    }

    /**
     * 名输入框和“下一步”的焦点问题处理
     */
    private void edtNameVaild() {
        // Mirrors the surname handling: leaving the name field empty grays the button.
        edt_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String content = edt_name.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        // 变灰处理
                        tx_next.setBackgroundResource(R.drawable.button_gray_unpressed);
                    }
                }
            }
        });

        edt_name.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edt_email.setFocusable(true);
                }
                return false;
            }
        });

        edt_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the surname watcher, with the roles of the name and surname fields
                // swapped.
                if (s.length() != 0
                        && edt_surname.getText().toString().trim().length() != 0
                        && edt_email.getText().toString().trim().length() != 0
                        && !"-1".equals(checkFlag)) {
                    tx_next.setBackgroundResource(R.drawable.button_red_pressed);
                }

            }
        });
    }

    /**
     * Email输入框和“下一步”的焦点问题处理
     */
    private void edtEmailVaild() {
        edt_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String content = edt_email.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        tx_next.setBackgroundResource(R.drawable.button_gray_unpressed);
                    }
                }
            }
        });

        edt_email.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done hides the soft keyboard and returns true, which consumes the action; any
                // other action returns false so the default handling runs.
                boolean isEnd = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            edt_email.getWindowToken(), 0);
                    isEnd = true;
                }
                return isEnd;
            }
        });

        edt_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Unlike the other two fields, the email watcher also grays the button while
                // typing if any trimmed field is empty or no gender is chosen. afterTextChanged
                // runs after this and may turn the button red again.
                int edtSurName = edt_surname.getText().toString().trim()
                        .length();
                int edtName = edt_name.getText().toString().trim().length();
                int edtEmail = edt_email.getText().toString().trim().length();
                if (edtSurName == 0 || edtName == 0 || edtEmail == 0
                        || "-1".equals(checkFlag)) {
                    tx_next.setBackgroundResource(R.drawable.button_gray_unpressed);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns the button red under the same all-filled, gender-chosen rule as the other
                // watchers.
                if (s.length() != 0
                        && edt_surname.getText().toString().trim().length() != 0
                        && edt_name.getText().toString().trim().length() != 0
                        && !"-1".equals(checkFlag)) {
                    tx_next.setBackgroundResource(R.drawable.button_red_pressed);
                }
            }
        });
    }

    /**
     * 判断email是否是一个合法的邮箱
     * 
     * @param email
     * @return
     */
    public boolean isEmail(String email) {
        String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(emailRegex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * title bar
     */
    private void initTitleButtonBar() {
        // The title view id comes from the mjet library's R class, while the back button id comes
        // from this app's R class.
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        String sTitleName = mContext.getString(R.string.persion_info);
        titleTv.setText(sTitleName);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.register_next:
            // Resetting the counter here gives each press of next three fresh submission attempts.
            count = 0;
            // A gender and all three untrimmed fields are required; otherwise the button is grayed
            // and no request is sent.
            if ((!TextUtils.isEmpty(edt_surname.getText().toString()))
                    && (!TextUtils.isEmpty(edt_name.getText().toString()))
                    && (!TextUtils.isEmpty(edt_email.getText().toString()))
                    && (!"-1".equals(checkFlag))) {
                // 判断email是否是邮箱地址格式
                if (!isEmail(edt_email.getText().toString().trim()
                        .replace(" ", ""))) {
                    Toast.makeText(this, R.string.iChannel_login_emailcheck,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 启动进度对话框
                    waitDialog.show(this, getString(R.string.coming_verification));
                    // The dialog stays open until a handler case dismisses it or the activity is
                    // destroyed.
                    vaildEmail();
                }
            } else {
                tx_next.setBackgroundResource(R.drawable.button_gray_unpressed);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 校验邮箱，校验通过后提交个人信息
     */
    private void vaildEmail() {
        // The network calls run on a new thread. Results return through handler, except on
        // success, when submitInfo starts the next activity directly from this thread.
        new Thread(new Runnable() {
            public void run() {
                String email_results = exectutePost(
                        ResourceContants.getCHECK_EMAIL_URLS(), edt_email
                                .getText().toString());

                // 如果返回“unLoginFlagForProject” 说明是登录超时
                if (email_results.contains("unLoginFlagForProject")) {
                    // On the timeout marker, a GET is sent to the second check URL with the email
                    // appended unencoded. Its reply is discarded and LOGIN_TIME_OUT is posted.
                    exectuteGet(ResourceContants.getCHECK_EMIAL_URL()
                            + edt_email.getText().toString());
                    handler.sendEmptyMessage(LOGIN_TIME_OUT);
                } else {
                    Gson gson = new Gson();
                    ParseEmailResult emailResult = null;
                    try {
                        // A reply that does not parse as a ParseEmailResult throws here.
                        emailResult = gson.fromJson(email_results,
                                ParseEmailResult.class);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(NET_NOT_PASS);
                    }
                    // validEmailCount "1" means the address is free and submission proceeds. "0"
                    // means it is already registered. Any other value posts NET_NOT_PASS.
                    if (emailResult == null) {
                        handler.sendEmptyMessage(NET_NOT_PASS);
                    } else if ("1".equals(emailResult.getValidEmailCount())) {
                        // submitInfo runs on this same worker thread and may retry there.
                        submitInfo();
                    } else if ("0".equals(emailResult.getValidEmailCount())) {
                        handler.sendEmptyMessage(COMMIT_EMAIL_SAME);
                    } else {
                        handler.sendEmptyMessage(NET_NOT_PASS);
                    }
                }
            }
        }).start();
    }

    /**
     * The Handler is created on the UI thread without an explicit looper, so handleMessage runs on
     * the main thread. Every case except default dismisses the wait dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHANGE_BACKGROUND:
                waitDialog.dismiss(RegistPersonInAct.this);
                // 变颜色
                tx_next.setBackgroundResource(R.drawable.next_btn_gray);
                break;
            case NET_NOT_PASS:
                // 关闭加载动画
                waitDialog.dismiss(RegistPersonInAct.this);
                Toast.makeText(RegistPersonInAct.this,
                        R.string.network_suck_tip, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_TIME_OUT:
                // 关闭进度条
                waitDialog.dismiss(RegistPersonInAct.this);
                Toast.makeText(RegistPersonInAct.this,
                        R.string.login_is_fail_please_login_again,
                        Toast.LENGTH_SHORT).show();
                break;
            case COMMIT_INFO_FAILURE:
                // 关闭进度条
                waitDialog.dismiss(RegistPersonInAct.this);
                Toast.makeText(
                        RegistPersonInAct.this,
                        R.string.commit_personinfo_is_fail_please_commit_again,
                        Toast.LENGTH_SHORT).show();
                break;
            case CONNECT_FAILURE:
                waitDialog.dismiss(RegistPersonInAct.this);
                Toast.makeText(
                        RegistPersonInAct.this,
                        R.string.request_service_is_fail_please_commit_again,
                        Toast.LENGTH_SHORT).show();
                break;
            case COMMIT_EMAIL_SAME:
                waitDialog.dismiss(RegistPersonInAct.this);
                Toast.makeText(RegistPersonInAct.this,
                        R.string.email_compelet_regit, Toast.LENGTH_SHORT)
                        .show();
                break;
            case REGIST_SUCCEED:
                waitDialog.dismiss(RegistPersonInAct.this);
                // Both registration-result codes record the same operation key through
                // IChannelUtils; neither shows a toast.
                IChannelUtils.saveOpration(getApplicationContext(), "p_166");
                break;
            case REGIST_FAIL:
                waitDialog.dismiss(RegistPersonInAct.this);
                IChannelUtils.saveOpration(getApplicationContext(), "p_166");
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissal is wrapped in a try block so an exception from it cannot stop super.onDestroy
        // from running.
        try {
            waitDialog.dismiss(RegistPersonInAct.this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 提交个人信息
     */
    private void submitInfo() {
        // Trace of the retry count: the first call sets count to 1, and each failure below
        // recurses with count 2, then 3. When count is 3 the condition count < 3 is false, so at
        // most three requests are made before COMMIT_INFO_FAILURE.
        count++;
        final String temp_url = ResourceContants.getCOMMIT_INFO_URL();
        // If encoding throws, the query stays empty and the bare URL is requested.
        String tempParam = "";
        try {
            tempParam = combileInfo();

        } catch (UnsupportedEncodingException e) {
        }
        String url = temp_url + tempParam;

        String result = exectuteGet(url);

        // 说明提交成功
        if (result.contains("success")) {
            // 如果不是中文，需要收集注册结果
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                handler.sendEmptyMessage(REGIST_FAIL);
            }
            // The typed email is passed on so that the success screen can forward it.
            Intent intent = new Intent(this, RegistSuccessActivity.class);
            intent.putExtra("email", edt_email.getText().toString());
            startActivity(intent);
            finish();
        } else if ("dictionary=success".equals(result.trim())) {
            // 如果不是中文，需要收集注册结果
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                handler.sendEmptyMessage(REGIST_SUCCEED);
            }
            Intent intent = new Intent(this, RegistSuccessActivity.class);
            intent.putExtra("email", edt_email.getText().toString());
            startActivity(intent);
            finish();
        } else if (result.contains("unLoginFlagForProject")) {
            // 说明是登录超时
            handler.sendEmptyMessage(LOGIN_TIME_OUT);
        } else {
            // Any other reply retries recursively on the same thread until the third attempt has
            // failed.
            if (count < 3) {
                submitInfo();
            } else {
                waitDialog.dismiss(this);
                handler.sendEmptyMessage(COMMIT_INFO_FAILURE);
            }
        }
    }

    /**
     * 这个注册页面的上传的参数列表信息
     * 
     * @return
     * @throws UnsupportedEncodingException
     */
    private String combileInfo() throws UnsupportedEncodingException {
        // Builds ?accountInfo.lastName=…&accountInfo.firstName=…&accountInfo.gender=… with both
        // names URL-encoded as UTF-8 and the gender code appended as is. For example, surname Li,
        // name Ann and female give
        // ?accountInfo.lastName=Li&accountInfo.firstName=Ann&accountInfo.gender=0. The email is
        // not part of the query.
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("?").append("accountInfo.lastName=")
                .append(URLEncoder.encode(edt_surname.getText().toString(), "UTF-8"))
                .append("&").append("accountInfo.firstName=")
                .append(URLEncoder.encode(edt_name.getText().toString(), "UTF-8"))
                .append("&").append("accountInfo.gender=").append(checkFlag);
        return sbBuffer.toString();

    }
}
