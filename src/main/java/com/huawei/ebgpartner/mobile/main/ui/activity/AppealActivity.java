/*
 * Lets the user write a complaint about a record passed in through the launching intent, and sends
 * it over the network. onCreate sets up the title bar and the confirm button. The button's
 * listener reads the text and the MatterOfRecordEntity extra and passes them to dealAppeal.
 * dealAppeal runs the request on a new thread and posts the outcome to a Handler built on the UI
 * thread. That handler restores the button and shows a toast; on a status "0" reply it also
 * returns RESULT_OK and closes the screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 *
 * 投诉申述<br/>
 *
 */

public class AppealActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        // Both init methods look up views in the inflated layout, so they must run after
        // setContentView.
        initTitleButtonBar();
        initWindow();
    }

    /***************************************************************
     * 函数介绍：初始化标题栏 输入参数：无 输出参数：无 返回类型：无
     ****************************************************************/
    private void initTitleButtonBar() {
        // The title view id comes from the com.huawei.mjet R class, not from this app's R class.
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.appeal_title_hint));
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***************************************************************
     * 函数介绍：初始化页面 输入参数：无 输出参数：无 返回类型：无
     ****************************************************************/
    private void initWindow() {
        final EditText descEt = (EditText) findViewById(R.id.et_desc);
        descEt.setHint(getString(R.string.appeal_desc_hint));
        final Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar confirmPb = (ProgressBar) findViewById(R.id.pb_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {// 申述

                    @Override
                    public void onClick(View v) {
                        // The operation code is saved before the text is checked, so it is
                        // recorded even when nothing is submitted.
                        IChannelUtils.saveOpration(AppealActivity.this,
                                "p_0108");
                        InputMethodUtils.hideInput(AppealActivity.this);
                        String complaintDesc = descEt.getText().toString()
                                .trim();
                        // After trim, blank or whitespace-only input is ignored with no message,
                        // and no request is sent.
                        if (!complaintDesc.equals("")) {
                            Intent intent = getIntent();
                            // The launching screen must supply the record as a Serializable extra
                            // under exactly this key.
                            MatterOfRecordEntity matterOfRecordEntity=(MatterOfRecordEntity) intent.getSerializableExtra("MatterOfRecordEntity");
                            
                            dealAppeal(v, confirmPb, matterOfRecordEntity.dealId,matterOfRecordEntity.dealName,
                            		matterOfRecordEntity.customerEndCountryCode,complaintDesc);
                        }
                    }
                });
    }

    /***************************************************************
     * 函数介绍：申述
     ****************************************************************/
    private void dealAppeal(final View submit, final ProgressBar confirmPb,
    		final String dealId, final String dealName,final String customerEndCountryCode,final String complaintDesc) {
        // The button stays unclickable and the progress bar stays visible until the handler runs,
        // which blocks repeat submits while a request is in flight.
        submit.setClickable(false);
        confirmPb.setVisibility(View.VISIBLE);
        // The Handler is created while the click is handled on the UI thread, so handleMessage
        // also runs there and may touch views.
        @SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every outcome first restores the button and hides the progress bar, whichever
                // case follows.
                submit.setClickable(true);
                confirmPb.setVisibility(View.GONE);
                NetResult appealResult = new NetResult();
                switch (msg.what) {
                case 2:
                    appealResult = (NetResult) msg.obj;
                    ResultEntity orderCancelResultEntity = (ResultEntity) appealResult.data;
                    // Only a server status of "0" counts as success. Any other value shows the
                    // generic error toast and leaves the screen open so the user can retry.
                    if (orderCancelResultEntity.status.equals("0")) {

                        Toast.makeText(
                                AppealActivity.this,
                                getString(R.string.confirm_success_hint),
                                Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the calling screen that the appeal was accepted.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(AppealActivity.this, getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    Toast.makeText(AppealActivity.this, getString(R.string.network_suck_tip),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
        new Thread() {
            @SuppressLint("HandlerLeak")
			public void run() {
                // A new Message starts with what 0 and obj null. If the request throws, the
                // handler therefore takes the case 0 branch and shows the network tip.
                Message message = new Message();
                try {
                    NetController controller = new NetController(
                            AppealActivity.this);
                    NetResult netResult = controller.dealAppeal(dealId,dealName,customerEndCountryCode,complaintDesc);
                    // Only status 2 forwards the result object. Every other status is collapsed to
                    // 0, so the handler never sees an unhandled code from this thread.
                    if (netResult.status == 2) {
                        message.what = netResult.status;
                        message.obj = netResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }.start();

    }

}
