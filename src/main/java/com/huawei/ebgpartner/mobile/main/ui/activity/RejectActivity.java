/*
 * Takes a reject reason and a free-text description for one lead and sends them to the server.
 * Each of the six reason buttons and the confirm button records an operation code through
 * IChannelUtils.saveOpration. On confirm, the checked button becomes a reason code from "1" to
 * "6", and dealReject runs NetController.dealReject on a worker thread. A Handler on the UI thread
 * gets the outcome and closes the screen with RESULT_OK only when the server status is "0".
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 拒绝
 */
public class RejectActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        // RootActivity.onCreate applies the app theme and stored text size, and it has to run
        // before setContentView below so the inflated views use that theme.
        super.onCreate(bundle);
        setContentView(R.layout.activity_reject);

        initTitleButtonBar();
        initWindow();

    }

    /** 标题栏初始化 */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.reject_title_hint));

        ImageView btn_black = (ImageView) findViewById(R.id.btn_left);
        btn_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller receives RESULT_CANCELED rather
                // than RESULT_OK.
                RejectActivity.this.finish();
            }
        });
    }

    private void initWindow() {
        initConfirmBtn();
    }

    private void initConfirmBtn() {
        final EditText descEt = (EditText) findViewById(R.id.et_desc);
        descEt.setHint(getString(R.string.reject_hint));
        Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar confirmPb = (ProgressBar) findViewById(R.id.pb_confirm);
        final RadioGroup descRg = (RadioGroup) findViewById(R.id.rg_desc);

        final RadioButton desc01Rb = (RadioButton) findViewById(R.id.rb_01);
        final RadioButton desc02Rb = (RadioButton) findViewById(R.id.rb_02);
        final RadioButton desc03Rb = (RadioButton) findViewById(R.id.rb_03);
        final RadioButton desc04Rb = (RadioButton) findViewById(R.id.rb_04);
        final RadioButton desc05Rb = (RadioButton) findViewById(R.id.rb_05);
        final RadioButton desc06Rb = (RadioButton) findViewById(R.id.rb_06);

        // Reason buttons only log an operation code when clicked; the RadioGroup keeps track of
        // which one is selected, and the confirm listener reads it.
        desc01Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_093");
            }
        });

        desc02Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_094");
            }
        });
        desc03Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_095");
            }
        });
        desc04Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_096");
            }
        });
        desc05Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_097");
            }
        });
        desc06Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_098");
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RejectActivity.this, "p_099");
                InputMethodUtils.hideInput(RejectActivity.this);
                // Trimming turns whitespace-only input into an empty string, and that empty string
                // is still passed on to dealReject.
                final String rejectDsc = descEt.getText().toString().trim();
                if (rejectDsc.equals("")) {
                }
                // Stays empty when no button is checked; otherwise the checked id is compared with
                // each button in turn, so checking the third button sends "3".
                String rejectReason = "";
                if (descRg.getCheckedRadioButtonId() == desc01Rb.getId()) {
                    rejectReason = "1";
                } else if (descRg.getCheckedRadioButtonId() == desc02Rb.getId()) {
                    rejectReason = "2";
                } else if (descRg.getCheckedRadioButtonId() == desc03Rb.getId()) {
                    rejectReason = "3";
                } else if (descRg.getCheckedRadioButtonId() == desc04Rb.getId()) {
                    rejectReason = "4";
                } else if (descRg.getCheckedRadioButtonId() == desc05Rb.getId()) {
                    rejectReason = "5";
                } else if (descRg.getCheckedRadioButtonId() == desc06Rb.getId()) {
                    rejectReason = "6";
                }
                // The launching intent must carry a serializable LeadListEntity.LeadEntity under
                // the key "LeadEntity"; only its leadPartnerId is sent.
                Intent intent = getIntent();
                LeadListEntity.LeadEntity leadEntity = (LeadListEntity.LeadEntity) intent
                        .getSerializableExtra("LeadEntity");
                String leadPartnerId = leadEntity.leadPartnerId;
                // v is the confirm button itself, so dealReject disables the button that was
                // tapped until a reply arrives.
                dealReject(v, confirmPb, leadPartnerId, rejectDsc, rejectReason);
            }
        });
    }

    /**
     * Locks the submit view and shows the progress bar, then sends the request off the UI thread;
     * every message back through the Handler re-enables submit and hides the bar before the
     * outcome is reported.
     */
    private void dealReject(final View submit, final ProgressBar rejectPb,
            final String leadPartnerId, final String rejectDsc,
            final String rejectReason) {
        submit.setClickable(false);
        rejectPb.setVisibility(View.VISIBLE);
        // It is created inside a click callback, so it binds to the UI thread's looper and
        // handleMessage may touch views and show toasts.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Restored before the switch so the user can retry after any outcome, including a
                // failure or an unknown message code.
                submit.setClickable(true);
                rejectPb.setVisibility(View.GONE);
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                case 0:
                    Toast.makeText(RejectActivity.this,
                            getString(R.string.network_suck_tip), Toast. LENGTH_SHORT).show();
                    break;
                // Code 2 carries the NetResult, whose data is a ResultEntity. A status of "0"
                // means success; any other string, for example "1", shows the REST error toast and
                // keeps the screen open.
                case 2:
                    hctResult = (NetResult) msg.obj;
                    ResultEntity leadResult = (ResultEntity) hctResult.data;
                    if (!leadResult.status.equals("0")) {
                        Toast.makeText(
                                RejectActivity.this,
                                getString( R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RejectActivity.this,
                                        getString(R.string.confirm_success_hint), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the activity that started this one for a result that the
                        // reject went through.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    // Do nothing.
                    break;
                }
            }
        };
        Thread thread = new Thread() {

            @Override
            public void run() {
                // A new Message has what 0, so if the controller throws, the handler still gets 0
                // and shows the network tip.
                Message message = new Message();
                try {
                    NetController HctController = new NetController(
                            RejectActivity.this);
                    NetResult hctResult = HctController.dealReject(
                            leadPartnerId, rejectDsc, rejectReason);
                    // Only status 2 is forwarded with the result object; every other status
                    // becomes 0 and the data is dropped.
                    if (hctResult.status == 2) {
                        message.what = hctResult.status;
                        message.obj = hctResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                // Sent outside the try so the UI is restored after success, failure and exception
                // alike.
                handler.sendMessage(message);
            }
        };
        thread.start();
    }
}
