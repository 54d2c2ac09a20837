/*
 * Marks one lead as invalid, using one of five reason buttons and a free-text description. Each
 * button tap records an operation code through IChannelUtils.saveOpration. Confirm turns the
 * checked button into a code from "1" to "5" and starts dealRubbish, which calls
 * NetController.dealRubbish on a worker thread. A Handler on the UI thread reports the outcome,
 * and it returns RESULT_OK and finishes only when the server status is "0".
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

public class RubbishActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before the two setup methods below, because both find their
        // views with findViewById.
        setContentView(R.layout.activity_rubbish);

        initTitleButtonBar();
        initWindow();
    }

    /** 标题栏初始化 */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.rubbish_title_hint));

        ImageView btn_black = (ImageView) findViewById(R.id.btn_left);
        btn_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the back arrow sets no result, so the caller receives
                // RESULT_CANCELED.
                RubbishActivity.this.finish();
            }
        });
    }

    private void initWindow() {
        initConfirmBtn();
    }

    private void initConfirmBtn() {
        final EditText descEt = (EditText) findViewById(R.id.et_desc);
        descEt.setHint(getString(R.string.rubbish_hint));
        Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar confirmPb = (ProgressBar) findViewById(R.id.pb_confirm);
        final RadioGroup descRg = (RadioGroup) findViewById(R.id.rg_desc);

        final RadioButton desc01Rb = (RadioButton) findViewById(R.id.rb_01);
        final RadioButton desc02Rb = (RadioButton) findViewById(R.id.rb_02);
        final RadioButton desc03Rb = (RadioButton) findViewById(R.id.rb_03);
        final RadioButton desc04Rb = (RadioButton) findViewById(R.id.rb_04);
        final RadioButton desc05Rb = (RadioButton) findViewById(R.id.rb_05);

        // These listeners only log a code per button; the selection itself is read from the
        // RadioGroup when confirm is pressed.
        desc01Rb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_086");
            }
        });
        desc02Rb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_087");
            }
        });
        desc03Rb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_088");
            }
        });
        desc04Rb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_089");
            }
        });
        desc05Rb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_090");
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(RubbishActivity.this, "p_091");

                InputMethodUtils.hideInput(RubbishActivity.this);
                // Whitespace-only text is trimmed to an empty string, which is still sent; the
                // check that follows leaves the flow unchanged.
                final String description = descEt.getText().toString().trim(); 
                if (description.equals("")) {
                }
                // Empty when nothing is checked. For example, checking the fifth button matches
                // the last branch and sends "5"; with no check, "" is sent.
                String invalidReason = "";
                if (descRg.getCheckedRadioButtonId() == desc01Rb.getId()) {
                    invalidReason = "1";
                } else if (descRg.getCheckedRadioButtonId() == desc02Rb
                        .getId()) {
                    invalidReason = "2";
                } else if (descRg.getCheckedRadioButtonId() == desc03Rb
                        .getId()) {
                    invalidReason = "3";
                } else if (descRg.getCheckedRadioButtonId() == desc04Rb
                        .getId()) {
                    invalidReason = "4";
                } else if (descRg.getCheckedRadioButtonId() == desc05Rb
                        .getId()) {
                    invalidReason = "5";
                }
                // The LeadEntity must arrive under the key "LeadEntity" in the launching intent,
                // and only its leadPartnerId is used.
                Intent intent = getIntent();
                LeadListEntity.LeadEntity leadEntity = (LeadListEntity.LeadEntity) intent
                        .getSerializableExtra("LeadEntity");
                String leadPartnerId = leadEntity.leadPartnerId;
                // Passing v, the confirm button, lets dealRubbish block repeat taps while a
                // request is pending.
                dealRubbish(v, confirmPb, leadPartnerId, description,
                        invalidReason);
                
            }
        });
    }

    /**
     * Disables submit and shows the progress bar before the worker thread starts, so a second tap
     * cannot send a duplicate request until the Handler answers.
     */
    private void dealRubbish(final View submit, final ProgressBar rubbishPb,
            final String leadPartnerId, final String description,
            final String invalidReason) {
        submit.setClickable(false);
        rubbishPb.setVisibility(View.VISIBLE);
        // Created on the UI thread from the click callback, so it runs handleMessage there and may
        // update views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both are reset before the result is inspected, so every reply, including
                // failures and unknown codes, lets the user try again.
                submit.setClickable(true);
                rubbishPb.setVisibility(View.GONE);
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                case 0:
                    Toast.makeText(RubbishActivity.this,
                            getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                    break;
                // Code 2 means the request returned a NetResult. A ResultEntity status of "0" is
                // success; any other value shows the REST error toast and leaves the screen open.
                case 2:
                    hctResult = (NetResult) msg.obj;
                    ResultEntity leadResult = (ResultEntity) hctResult.data;
                    if (!leadResult.status.equals("0")) {
                        Toast.makeText(
                                RubbishActivity.this,
                                getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RubbishActivity.this,
                                        getString(R.string.confirm_success_hint), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the activity that started this one for a result that the
                        // lead was marked.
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
                // A new Message has what 0, so an exception from the controller still reaches the
                // handler as the network failure case.
                Message message = new Message();
                try {
                    NetController HctController = new NetController(
                            RubbishActivity.this);
                    NetResult hctResult = HctController.dealRubbish(
                            leadPartnerId, description, invalidReason);
                    // Only status 2 passes the NetResult on; any other status is sent as 0 without
                    // data.
                    if (hctResult.status == 2) {
                        message.what = hctResult.status;
                        message.obj = hctResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
                // Sent after the try block, so the button and progress bar are restored whether
                // the call succeeded, failed or threw.
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

}
