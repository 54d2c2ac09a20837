/*
 * Runs a phone-based password reset screen: the user enters a +86 phone number, asks for an SMS
 * code, then submits that code with a new password. Sending first checks the account on a worker
 * thread, and only a positive answer starts the countdown and the SMS request. Submitting checks
 * the fields and the password rules, then resets the password on another worker thread and logs in
 * with the new values. The workers report back through mHandlers, which runs on the main thread
 * and does the view updates. The mTime and mTimeClick pair is shared by the countdown, the send
 * button and the SMS worker.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.uniRegisterBean;
import com.huawei.ebgpartner.mobile.main.model.uniRegisterm;
import com.huawei.ebgpartner.mobile.main.net.NetAdapter;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.widget.ClearEditText;
import com.huawei.ebgpartner.mobile.main.ui.widget.ToastView;
import com.huawei.ebgpartner.mobile.main.utils.CheckPasswordUtil;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyPasswdActivityV3 extends RootActivity {


    private ClearEditText et_psw;
    private ImageView pEye;
    private View lyt_code;
    private TextView sendCode,tv_old,tv_send;
    private TextView submit_button;
    private String smscode, phome ;

    /**
     * Built on each valid submit and read again by DoLogin, so the login uses the same phone
     * number and password that were sent to the reset call.
     */
    private uniRegisterm bean;
    /**
     * tv_code holds the SMS code the user typed; et_phone_code holds the phone number, read by the
     * send button, the submit button and the SMS worker thread.
     */
    private EditText tv_code,et_phone_code;
    /**
     * Loading overlay shown during the account check and the reset call; the handler hides it when
     * the result arrives.
     */
    private View lodingView;
    private TextView ltips;

    /**
     * Server message from the last SMS request, written by the worker thread just before it posts
     * the failure message that shows it.
     */
    private String smsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_regist2);
        initWidgets();


    }
    /**
     * Seconds left on the send button's countdown; timeSet shows the value, then decrements it,
     * and puts it back to 59 once it reaches 0.
     */
    private int mTime = 59;
    /**
     * True while no countdown runs, so a tap on send may start an account check; false from a
     * successful check until the countdown ends or the SMS request is refused.
     */
    private boolean mTimeClick = true;
    /**
     * Message codes: 701 reset refused, 901 reset accepted, 903 account exists, 703 account
     * missing, 702 SMS send refused, 904 one countdown tick. The worker threads send what = 0 when
     * their call throws; that branch hides the overlay and shows an error.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HandlerResources.STATUS_FAILED_01:

                    lodingView.setVisibility(View.GONE);
                    // msg.obj carries the NetResult from passwordReset, whose data must be a
                    // uniRegisterBean.ResultBean; its message is what the user sees.
                    NetResult rs = (NetResult) msg.obj;
                    uniRegisterBean.ResultBean resultInfo = (uniRegisterBean.ResultBean) rs.data;
                    IChannelUtils.toastShow(mContext, resultInfo.getMessage(),Toast.LENGTH_LONG);
                    break;
                case HandlerResources.STATUS_SUCCESS_03:
                    lodingView.setVisibility(View.GONE);

                    // The flag keeps a second account check that completes before the first tick
                    // from starting a second countdown; timeDo is scheduled before the SMS
                    // request, so the button counts down while the request is in flight.
                    if(mTimeClick){
                        timeDo();
                        mTimeClick = false;
                        getSmsCode();
                    }


                    break;
                case HandlerResources.STATUS_FAILED_03:
                    lodingView.setVisibility(View.GONE);
                    IChannelUtils.toastShow(mContext,"该账号不存在！",Toast.LENGTH_LONG);
                    break;
                // The overlay is left alone here because the SMS request runs only after the
                // account check has already hidden it.
                case HandlerResources.STATUS_FAILED_02:
                    IChannelUtils.toastShow(mContext,smsMessage,Toast.LENGTH_LONG);
                    break;
                case HandlerResources.STATUS_SUCCESS_04:
                    timeSet();
                    break;
                case HandlerResources.STATUS_SUCCESS_01:
                    lodingView.setVisibility(View.GONE);
                    NetResult netResult = (NetResult) msg.obj;
                    uniRegisterBean.ResultBean data = (uniRegisterBean.ResultBean) netResult.data;
                    // DoLogin logs in with the values kept in bean, which the submit handler
                    // filled before the reset request.
                    DoLogin();
                    startActivity(new Intent(ModifyPasswdActivityV3.this, HomeActivity.class));
                    finish();
                    break;

                case 0:
                    lodingView.setVisibility(View.GONE);
                    IChannelUtils.toastShow(mContext,"网络异常，请稍后重试！",Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the views and wires all listeners. sendCode and tv_send are bound to the same view, so
     * the countdown text set through sendCode appears on the button the user taps.
     */
    private void initWidgets() {
        lyt_code = findViewById(R.id.lyt_code);
        sendCode = (TextView) findViewById(R.id.tv_send);
        submit_button = (TextView) findViewById(R.id.submit_button);
        tv_old = (TextView) findViewById(R.id.tv_old);
        tv_code = (EditText) findViewById(R.id.tv_code);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);

        /**
         * ------加载中------
         */
        lodingView = findViewById(R.id.lyt_list_load);
        // Setting a click listener, even a null one, makes the overlay clickable, so taps on it
        // are consumed instead of reaching the form underneath.
        lodingView.setOnClickListener(null);
        ltips = (TextView) lodingView.findViewById(R.id.tv_l_tips);
        smscode = getIntent().getStringExtra("code");
        phome = getIntent().getStringExtra("phone");
        //开始按钮及事件
        submit_button = (TextView) findViewById(R.id.submit_button);

        et_psw = (ClearEditText) findViewById(R.id.pwd_text);
        pEye = (ImageView) findViewById(R.id.img_sd_eye);


        ImageButton leftImageButton = (ImageButton) findViewById(R.id.btn_left);
        TextView mTitleTextView = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        leftImageButton.setVisibility(View.VISIBLE);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mTitleTextView.setText("设置您的新密码");
        initClick();
        initCheckAble();
    }

    /**
     * 重置成功后用新密码登录
     */
    private void DoLogin() {

        // mHandlers delivers on the main thread, so runOnUiThread runs this login at once rather
        // than queueing it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                IChanelLoginService.getInstance(ModifyPasswdActivityV3.this, true, false).login(bean.phoneNumber, bean.password);
            }

        });

        ToastView.getInstance(ModifyPasswdActivityV3.this).Show("重置密码成功！");
        startActivity(new Intent(ModifyPasswdActivityV3.this, HwRegistActivityTips2.class));
        finish();

    }

    private void initClick() {
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNamePsw returns true when a field is missing, so this body runs only with a
                // phone number and a password present. The code check and the password rules
                // follow in that order, and each stops at its first toast.
                if (!checkNamePsw()) {

                    if (IChannelUtils.isEmpty(tv_code.getText().toString().trim())) {
                        IChannelUtils.toastShow(ModifyPasswdActivityV3.this, "验证码不能为空！",Toast.LENGTH_LONG);
                    }else if(checkPassword(et_psw.getText().toString())){
                        IChannelUtils.saveOpration(getApplicationContext(),"p_478");//运营统计
                        // Only the +86 country code is sent. The bean is kept in the field so
                        // DoLogin can reuse its phone number and password.
                        bean = new uniRegisterm();
                        bean.countryCode = "+86";
                        bean.password = et_psw.getText().toString().trim();
                        bean.verifyCode = tv_code.getText().toString().trim();
                        bean.phoneNumber = et_phone_code.getText().toString().trim();
                        reSetPsw(bean);
                        IChannalInputUtils.hideIMM(ModifyPasswdActivityV3.this,et_psw);
                    }

                }
            }
        });

        pEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state means the password is shown as plain text; each tap flips the
                // state and switches the input type to match.
                if (pEye.isSelected()) {
                    pEye.setSelected(false);
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pEye.setSelected(true);
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IChannelUtils.isEmpty(et_phone_code.getText().toString().trim())) {
                    IChannelUtils.toastShow(ModifyPasswdActivityV3.this, "手机号码不能为空！",Toast.LENGTH_LONG);
                } else {
                    IChannelUtils.saveOpration(getApplicationContext(),"p_476");//运营统计
                    uniRegisterm  bean=new uniRegisterm();
                    bean.countryCode="+86";
                    bean.phoneNumber= et_phone_code.getText().toString().trim();
                    // While a countdown runs (mTimeClick false), the tap does nothing and gives no
                    // feedback. The bean built here carries only the country code and the phone
                    // number.
                    if(mTimeClick)
                        CheckUser(bean);
                }

            }

        });


        // Opens ModifyPasswdActivityV2 without finishing this screen, so Back returns here.
        tv_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(getApplicationContext(),"p_479");//运营统计
                Intent intent = new Intent();
                intent.setClass(ModifyPasswdActivityV3.this,ModifyPasswdActivityV2.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 各输入框是否非空
     */
    boolean nameNoEmpt = false, pswNoEmpt = false, codeNoEmpt = false;

    /**
     * Returns true on error, the reverse of checkPassword. It toasts the first empty field, phone
     * number before password, and returns false only when both are non-blank after trimming.
     */
    private boolean checkNamePsw() {
        boolean isError = true;
        if (IChannelUtils.isEmpty(et_phone_code.getText().toString().trim())) {
            IChannelUtils.toastShow(this,
                    getResources().getString(R.string.iChannel_login_phonenull),Toast.LENGTH_LONG);
        } else if (IChannelUtils.isEmpty(et_psw.getText().toString().trim())) {
            IChannelUtils.toastShow(this,
                    getResources().getString(R.string.iChannel_login_passwordnull),Toast.LENGTH_LONG);
        } else {
            isError = false;
        }
        return isError;
    }

    private void submitViewSet() {
        // The button turns red only when all three flags are set. This changes only its look,
        // because the click listener runs whatever the colour.
        submit_button.setBackgroundResource((pswNoEmpt && nameNoEmpt && codeNoEmpt) ? R.drawable.red_full_bg : R.drawable.gray_full50_bg);
    }

    private void initCheckAble() {
        et_phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flags use the raw, untrimmed length, so input of only spaces sets a flag and
                // reddens the button, while the submit checks trim the text and still reject it.
                if (s.toString().length() != 0) {
                    nameNoEmpt = true;
                } else
                    nameNoEmpt = false;
                submitViewSet();
            }
        });

        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.toString().length() > 0)
                    et_psw.setClearIconVisible(true);
                else
                    et_psw.setClearIconVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    pswNoEmpt = true;
                    submitViewSet();
                } else
                    pswNoEmpt = false;
                submitViewSet();
            }
        });
        tv_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    codeNoEmpt = true;
                } else
                    codeNoEmpt = false;
                submitViewSet();
            }
        });
    }



    /**
     * Shows the overlay on the calling thread, then calls passwordReset on a new thread. Status 2
     * counts as success and any other status as a refusal; the NetResult travels in msg.obj in
     * both cases.
     */
    private void reSetPsw(final uniRegisterm registerInfo) {
        lodingView.setVisibility(View.VISIBLE);
        ltips.setText("正在重置密码...");
        new Thread() {
            public void run() {
                Message message = new Message();
                // what stays 0 if passwordReset throws, and the handler hides the overlay for it.
                message.what = 0;
                NetController netController = null;
                try {
                    netController = new NetController(ModifyPasswdActivityV3.this);
                    NetResult result = netController.passwordReset(registerInfo);
                    message.obj = result;
                    // A null result throws here and is caught, so what stays 0 just as for a
                    // failed call.
                    if (result.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_01;//重置密码成功，登陆
                    } else {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }



    /**
     * Applies the rules in a fixed order and toasts only the first that fails: whitespace, Chinese
     * characters, length below 8, length above 20, then the two CheckPasswordUtil checks. For
     * example, a 21-character password with no spaces or Chinese gets the too-long toast, and the
     * later checks never run. The length is that of the untrimmed text, while the bean stores the
     * trimmed one.
     */
    private boolean checkPassword(String password) {
        boolean checkFlag = false;
        if (CheckPasswordUtil.isBlankSpace(password)) {
            toastInfo(getString(R.string.password_no_has_empty_char));
        } else if (CheckPasswordUtil.isContainChinese(password)) {
            toastInfo(getString(R.string.password_no_has_chain_char));
        } else if (8 > password.length()) {
            toastInfo(getString(R.string.password_lenth_no_can_small_eight));
        } else if (20 < password.length()) {
            toastInfo(getString(R.string.password_lenth_no_can_max_sexty));
        } else if (!CheckPasswordUtil.isCheck(password)) {
            toastInfo(getString(R.string.password_one_number_and_one_char));
        } else if (!CheckPasswordUtil.spacialStr(password)) {
            toastInfo(getString(R.string.password_one_special_char));
        } else {
            checkFlag = true;
        }
        return checkFlag;
    }

    /**
     * Posts the send-SMS request on a new thread, which reads the phone field itself. Success
     * leaves mTimeClick false, so the countdown the handler started keeps running. A refusal sets
     * it true, which makes the next tick reset the button, and posts the failure message. An empty
     * reply or any exception, such as a reply without a result object, sends nothing, so the
     * countdown just runs out.
     */
    private void getSmsCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetAdapter server = new NetAdapter();
                try {
                    // 调用服务接口,发送短信验证码
                    String mobileUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
                    String retInfo = null;
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("countryCode","+86"));
                    params.add(new BasicNameValuePair("mobile", et_phone_code.getText().toString().trim()));
                    params.add(new BasicNameValuePair("language","zh"));
                    retInfo = server.invokeServerMjetPost(ModifyPasswdActivityV3.this,
                            mobileUrl,"uniRegister","sendsms",params);

                    // 解析返回数据
                    if (!IChannelUtils.isEmpty(retInfo)) {
                        JSONObject rootObj = new JSONObject(retInfo);
                        //获取回复头
                        String status = (String) rootObj.opt("status");
                        JSONObject resultObj = rootObj.optJSONObject("result");
                        //获取类型
                        boolean result = (Boolean) resultObj.opt("result");
                        smsMessage  = (String) resultObj.opt("message");
                        // status must be the JSON string "1". A numeric status fails the String
                        // cast and lands in the catch, and so does a missing result flag, which
                        // fails when unboxed.
                        if ("1".equals(status) && result) {
                            mTimeClick = false;
                        }else{
                            //----停止倒计时------
                            mTimeClick = true;
                            mHandlers.sendEmptyMessage(HandlerResources.STATUS_FAILED_02);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Follows the same pattern as reSetPsw but calls accountValidate. Status 2 means the account
     * exists and leads the handler to start the countdown and the SMS request. Any other status
     * shows the account-missing toast, and an exception or a null result leaves what at 0.
     */
    private void CheckUser(final uniRegisterm registerInfo) {
        lodingView.setVisibility(View.VISIBLE);
        ltips.setText("正在校验账号...");
        new Thread() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                NetController netController = null;
                try {
                    netController = new NetController(ModifyPasswdActivityV3.this);
                    NetResult result = netController.accountValidate(registerInfo);
                    message.obj = result;
                    if (result.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_03;
                    } else {
                        message.what = HandlerResources.STATUS_FAILED_03;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }

    /**
     * 倒计时设置
     */
    private void timeSet() {
        // Each tick shows the current value, decrements it and schedules the next tick a second
        // later. The first tick shows 59, the fifty-ninth shows 1, and the sixtieth, with mTime at
        // 0, restores the label and allows sending again. When getSmsCode sets mTimeClick true
        // after a refusal, the next tick takes the reset branch early and ends the chain.
        if(mTime != 0 && !mTimeClick) {
            sendCode.setText(mTime+"秒后重试");
            mTime--;
            timeDo();
        }else{
            mTime = 59;
            sendCode.setText("发送验证码");
            mTimeClick = true;
        }
    }


    /**
     * Schedules exactly one tick a second later; the chain goes on only because timeSet calls this
     * again.
     */
    private void timeDo() {
        mHandlers.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandlers.sendEmptyMessage(HandlerResources.STATUS_SUCCESS_04);
            }
        }, 1000);
    }

    private void toastInfo(String info) {
        IChannelUtils.toastShow(this, info,Toast.LENGTH_LONG);
    }



}
