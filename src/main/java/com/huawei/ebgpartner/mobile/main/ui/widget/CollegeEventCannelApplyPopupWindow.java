/*
 * Shows a bottom dialog where the user picks one of two preset reasons or types free text, then
 * cancels their registration for the event in the given entity. Touching a preset row or the text
 * box sets invalidReason, which the confirm button logs and sends, with the trimmed text, to
 * NetController.cancelRegister on a worker thread. The reply comes back through a Handler. Status
 * 2 shows a toast, closes the dialog and finishes the activity with RESULT_OK. Other replies show
 * an error toast, or, when the message says the session expired, log in again from saved
 * credentials and resend.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 活动取消原因弹出框
 */
public class CollegeEventCannelApplyPopupWindow extends RootDialog {
    private View mConvertView;

    private Activity mActivity;

    private CourseListEntity mEntity;

    /**
     * Reason code sent with the cancellation. The first preset row sets 1, the second sets 2 and
     * touching the text box sets 3. The confirm handler also maps 2 to its own operation code.
     */
    private int invalidReason = 1;

    private EditText et;

    /**
     * Set false when a request starts and true again once the Handler has handled its reply, so
     * repeated taps on confirm send only one request.
     */
    private boolean clickAble = true;

    /**
     * Counts resends after an expired session; DoNoApply is re-entered at most 8 times, and
     * nothing in this class resets the count.
     */
    private int retryCount = 0;

    public CollegeEventCannelApplyPopupWindow(Activity aty, CourseListEntity entity, int theme) {
        super(aty, theme);
        this.mActivity = aty;
        mEntity = entity;
        initWindow();
    }

    /**
     * Sets the width to the screen width and pins the dialog to the bottom; setLayout then fixes
     * MATCH_PARENT width and WRAP_CONTENT height. The constructor calls this only after storing
     * mActivity and mEntity, which the listeners in renderWindow read.
     */
    private void initWindow() {

        mConvertView = getLayout();
        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();

        // 设置宽度
        param.width = DisplayUtils.getScreanWidth(mActivity);
        setContentView(mConvertView);
        window.setAttributes(param);
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        renderWindow();
    }

    private void renderWindow() {
        View confirmV = mConvertView.findViewById(R.id.logout_confirm);

        et = (EditText) mConvertView.findViewById(R.id.et);
        final View mL1 = mConvertView.findViewById(R.id.ll1);
        final View mL2 = mConvertView.findViewById(R.id.ll2);

        final TextView desc01Rb = (TextView) mConvertView.findViewById(R.id.rb_01);
        final TextView desc02Rb = (TextView) mConvertView.findViewById(R.id.rb_02);

        final ImageView Iv1 = (ImageView) mConvertView.findViewById(R.id.iv1);
        final ImageView Iv2 = (ImageView) mConvertView.findViewById(R.id.iv2);
        // Each preset row shows its reason in dark grey, then a non-breaking space, then a lighter
        // grey hint, both taken from string resources.
        desc01Rb.setText(Html.fromHtml("<font size =\"12\" color= \"#555555\">" + mActivity.getResources().getString
                (R.string.hw_college_cannelapplay_case1) + "</font>&nbsp" + "<font size =\"12\" color= \"#c5c6c3\">" + mActivity
                .getResources().getString(R.string.hw_college_cannelapplay_case1_1) + "</font>"));
        desc02Rb.setText(Html.fromHtml("<font size =\"12\" color= \"#555555\">" + mActivity.getResources().getString
                (R.string.hw_college_cannelapplay_case2) + "</font>&nbsp" + "<font size =\"12\" color= \"#c5c6c3\">" + mActivity
                .getResources().getString(R.string.hw_college_cannelapplay_case2_1) + "</font>"));
        // The touch listeners return false, so the touch is not consumed and the view's own
        // onTouchEvent still runs. Picking a preset hides the cursor, switches the check icons and
        // clears any typed text, so only one reason is active at a time.
        mL1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et.setCursorVisible(false);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Iv1.setBackgroundResource(R.drawable.ic_default_checkedv3);
                            Iv2.setBackgroundResource(R.drawable.ic_default_uncheckv3);
                            invalidReason = 1;
                            et.setText("");
                        }
                    });

                }
                return false;
            }
        });

        mL2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et.setCursorVisible(false);
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Iv2.setBackgroundResource(R.drawable.ic_default_checkedv3);
                            Iv1.setBackgroundResource(R.drawable.ic_default_uncheckv3);
                            invalidReason = 2;
                            et.setText("");
                        }
                    });
                }
                return false;
            }
        });

        // Touching the text box selects free-text reason 3 and unchecks both presets; typed text
        // stays, and DoNoApply sends whatever et holds with any reason.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et.setCursorVisible(true);
                    Iv1.setBackgroundResource(R.drawable.ic_default_uncheckv3);
                    Iv2.setBackgroundResource(R.drawable.ic_default_uncheckv3);
                    invalidReason = 3;
                }
                return false;
            }
        });

        // Logs one operation code per reason (1 to p_266, 2 to p_267, 3 to p_268) before sending;
        // taps while clickAble is false do nothing.
        confirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickAble) {
                    if (invalidReason == 1) {
                        IChannelUtils.saveOpration(mActivity, "p_266", mEntity.activityName, "");

                    }
                    if (invalidReason == 2) {
                        IChannelUtils.saveOpration(mActivity, "p_267", mEntity.activityName, "");
                    }
                    if (invalidReason == 3) {
                        IChannelUtils.saveOpration(mActivity, "p_268", mEntity.activityName, "");
                    }
                    DoNoApply();
                }
            }
        });

        // Warns only when the length equals exactly 450: typing the 450th character shows the
        // toast, while 449 characters, or a paste that jumps straight to 451, shows none.
        final TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String temp = s.toString();
                int lenght = temp.length();
                if (450 - lenght == 0) {
                    IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.iChannel_input_error_lenght, 450),
                            2000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        };

        et.addTextChangedListener(mTextWatcher);
    }

    /**
     * 报名取消
     */
    private void DoNoApply() {
        // Disables confirm and shows the progress view before the worker thread starts; only the
        // Handler hides the progress view again.
        clickAble = false;
        final View pb_confirm = mConvertView.findViewById(R.id.pb_confirm);
        pb_confirm.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the calling thread; both callers, the confirm click
        // and the retry inside handleMessage, run on the main thread, so handleMessage may touch
        // views. Case 0 carries failures and case 2 success.
        final Handler handler = new Handler() {
            NetResult netResult = new NetResult();

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        pb_confirm.setVisibility(View.GONE);
                        netResult = (NetResult) msg.obj;
                        String Code = "1";
                        String msgs = "";
                        // After an exception in the worker, msg.obj is null, so this catch leaves
                        // Code at 1 and msgs empty. The status code is read from the result's
                        // phone field.
                        try {
                            Code = netResult.phone;
                            msgs = netResult.message;
                        } catch (Exception e) {
                        }

                        // 用户信息过期
                        if (!IChannelUtils.isN(msgs) && msgs.contains("用户信息已过期")) {
                            final String activeKey_user = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                            final String activeKey_pd = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "PSW");
                            if (!IChannelUtils.isEmpty(activeKey_user) && !IChannelUtils.isEmpty(activeKey_pd)) {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                                        IChanelLoginService.getInstance(mActivity, true, false).login(activeKey_user, activeKey_pd);
                                    }
                                });
                                if (retryCount < 8) {
                                    retryCount++;
                                    DoNoApply();
                                }
                            } else if ("1".equals(Code)) {
                                Toast.makeText(mActivity, msgs, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        } else if ("1".equals(Code)) {
                            Toast.makeText(mActivity, msgs, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, HwCollegeUtils.formatStatusCode(mActivity, Code, mActivity.getResources()
                                    .getString(R.string.hw_college_cannelapplay_fail)), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        pb_confirm.setVisibility(View.GONE);
                        netResult = (NetResult) msg.obj;
                        // Success: an empty server message falls back to the built-in success
                        // text, then the dialog closes and the hosting activity finishes with
                        // RESULT_OK.
                        if (IChannelUtils.isEmpty(netResult.message)) {
                            IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.hw_college_cannelapplay_sucess), 1000);
                        } else {
                            IChannelUtils.toastShow(mActivity, netResult.message, 1000);
                        }
                        dismiss();
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                        break;
                    default:
                        break;
                }
                clickAble = true;
            }

        };
        // Runs the network call off the main thread. An empty activityId returns before
        // sendMessage, so the Handler gets no message; an exception leaves what at 0 and obj null,
        // and a message is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                NetResult tempData;
                try {
                    NetController controller = new NetController(mActivity);
                    if (IChannelUtils.isEmpty(mEntity.activityId)) {
                        msg.what = 0;
                        return;
                    }
                    tempData = controller.cancelRegister(mEntity.activityId, invalidReason, "" + et.getText().toString().trim());
                    // Only status 2 counts as success; every other status goes to case 0 with the
                    // result attached.
                    if (tempData.status == 2) {
                        msg.what = tempData.status;
                        msg.obj = tempData;
                    } else {
                        msg.obj = tempData;
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.hw_college_cannelapplay_fail),
                            1000);
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Inflated with a null root, so layout params on the root of the layout file are not applied;
     * initWindow sets the size instead.
     */
    private View getLayout() {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_college_cannelapplydialog, null);
    }

}
