/*
 * Shows one sales lead passed in as a serialized LeadEntity and offers only the actions its
 * partner status allows. onCreate sets the title, then renderWindow swaps the loading views for
 * the content, shows the status label, lets the entity fill its own fields, and sets up the bottom
 * bar. The invalid, reject and change-to-record buttons open child screens for a result. When any
 * of them returns RESULT_OK, this screen passes RESULT_OK up and closes. The receive button
 * instead sends a tracing request on a background thread, handles the reply on the main thread
 * through a Handler, and closes with RESULT_OK on success.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity.LeadEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 线索详情
 */
public class LeadDetailActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_detail);
        //获取点击线索Entity实体
        Intent intent = this.getIntent();
        // The caller must supply the entity under the "LeadEntity" key, because every later step
        // reads its fields directly.
        final LeadEntity entity = (LeadEntity) intent.getSerializableExtra("LeadEntity");
        //初始化ButtonBar
        initTitleButtonBar(entity);
        //初始化窗口
        initWindow(entity);
    }

    /**
     * 初始化ButtonBar
     *
     * @param entity
     */
    private void initTitleButtonBar(final LeadEntity entity) {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        // The title bar shows the lead's chinaProjectName.
        titleTv.setText(entity.chinaProjectName);
        final ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records operation p_084, then closes without setting a result, so the caller
                // sees the default cancelled result.
                IChannelUtils.saveOpration(LeadDetailActivity.this,"p_084");
                LeadDetailActivity.this.finish();
            }
        });
    }

    /**
     * 初始化窗口
     *
     * @param entity
     */
    private void initWindow(final LeadEntity entity) {
        //渲染数据->显示窗口
        renderWindow(entity);
    }

    /**
     * 渲染窗口
     *
     * @param entity
     */
    private void renderWindow(LeadEntity entity) {
        //初始化窗口视图
        LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        View descV = findViewById(R.id.lyt_desc);
        View bottomBarV = findViewById(R.id.lyt_bottom_bar);
        // Runs before the data is filled in: it hides the loading and reload placeholders and
        // reveals the description and bottom bar in one step.
        initShow(loadLyt, reloadLyt, loadAndReloadV, descV, bottomBarV);
        //初始化线索合作伙伴状态显示
        initLeadPartnerStatus(entity);
        // 显示数据
        entity.fillData(this);
        //初始化底部按钮Bar
        initLeadDetailBottomBar(entity);
    }

    /**
     * 初始化底部按钮
     */
    private void initLeadDetailBottomBar(final LeadEntity entity) {
        //按钮
        Button rubbishBtn = (Button) findViewById(R.id.btn_rubbish); // 无效
        // Each action has a coloured button and a grey twin. Every status branch below sets both
        // of each pair, so the user sees either the live or the greyed version.
        Button rejectBtn = (Button) findViewById(R.id.btn_reject); // 拒绝
        Button receiveBtn = (Button) findViewById(R.id.btn_receive); // 接收
        Button changeToMatterOfRecordBtn = (Button) findViewById(R.id.btn_change_to_matter_of_record); // 转到项目备案
        //按钮-灰色
        Button rubbishBtnGray = (Button) findViewById(R.id.btn_rubbish_gray);
        Button rejectBtnGray = (Button) findViewById(R.id.btn_reject_gray);
        Button receiveBtnGray = (Button) findViewById(R.id.btn_receive_gray);
        Button changeToMatterOfRecordBtnGray = (Button) findViewById(R.id.btn_change_to_matter_of_record_gray);
        //判断数据的线索状态,低彩按钮
        if (entity.leadPartnerStatus.equals("Closed")) { //已完成
            //隐藏ButtonBar按钮
            rubbishBtn.setVisibility(View.GONE);
            // For Closed, and likewise for Rejected and Invalid below, all four live buttons are
            // hidden and all four grey ones are shown, so no action is offered.
            rejectBtn.setVisibility(View.GONE);
            receiveBtn.setVisibility(View.GONE);
            changeToMatterOfRecordBtn.setVisibility(View.GONE);
            //显示低彩按钮
            rubbishBtnGray.setVisibility(View.VISIBLE);
            rejectBtnGray.setVisibility(View.VISIBLE);
            receiveBtnGray.setVisibility(View.VISIBLE);
            changeToMatterOfRecordBtnGray.setVisibility(View.VISIBLE);
        } else if (entity.leadPartnerStatus.equals("Rejected")) { //已拒绝
            //隐藏ButtonBar按钮
            rubbishBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            receiveBtn.setVisibility(View.GONE);
            changeToMatterOfRecordBtn.setVisibility(View.GONE);
            //显示低彩按钮
            rubbishBtnGray.setVisibility(View.VISIBLE);
            rejectBtnGray.setVisibility(View.VISIBLE);
            receiveBtnGray.setVisibility(View.VISIBLE);
            changeToMatterOfRecordBtnGray.setVisibility(View.VISIBLE);
        } else if (entity.leadPartnerStatus.equals("Tracing")) { //跟进中
            //ButtonBar按钮
            rubbishBtn.setVisibility(View.VISIBLE);
            // While Tracing, invalid, reject and change-to-record are live, and only receive is
            // shown grey.
            rejectBtn.setVisibility(View.VISIBLE);
            receiveBtn.setVisibility(View.GONE);
            changeToMatterOfRecordBtn.setVisibility(View.VISIBLE);
            //低彩按钮
            rubbishBtnGray.setVisibility(View.GONE);
            rejectBtnGray.setVisibility(View.GONE);
            receiveBtnGray.setVisibility(View.VISIBLE);
            changeToMatterOfRecordBtnGray.setVisibility(View.GONE);
        } else if (entity.leadPartnerStatus.equals("WaitingForAccept")) { //待确认
            //ButtonBar按钮
            rubbishBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            // For WaitingForAccept, only receive is live, and the other three actions appear grey.
            receiveBtn.setVisibility(View.VISIBLE);
            changeToMatterOfRecordBtn.setVisibility(View.GONE);
            //低彩按钮
            rubbishBtnGray.setVisibility(View.VISIBLE);
            rejectBtnGray.setVisibility(View.VISIBLE);
            receiveBtnGray.setVisibility(View.GONE);
            changeToMatterOfRecordBtnGray.setVisibility(View.VISIBLE);
            //设置按钮⚫点击事件
            receiveBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_receive_loading);
                    dealLeadTracing(v, loadPb, entity.leadPartnerId);
                }
            });
        } else if (entity.leadPartnerStatus.equals("Invalid")) { //  无效
            //隐藏ButtonBar按钮
            rubbishBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            receiveBtn.setVisibility(View.GONE);
            changeToMatterOfRecordBtn.setVisibility(View.GONE);
            //显示低彩按钮
            rubbishBtnGray.setVisibility(View.VISIBLE);
            rejectBtnGray.setVisibility(View.VISIBLE);
            receiveBtnGray.setVisibility(View.VISIBLE);
            changeToMatterOfRecordBtnGray.setVisibility(View.VISIBLE);
        }
        //设置按钮⚫点击事件
        rubbishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records operation p_085, then opens RubbishActivity with the same entity. The
                // request code lets onActivityResult recognise this screen's return.
                IChannelUtils.saveOpration(LeadDetailActivity.this,"p_085");
                Intent intent = new Intent();
                intent.setClass(LeadDetailActivity.this, RubbishActivity.class);
                intent.putExtra("LeadEntity", entity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_RUBBISH_ACTIVITY);
            }
        });
        rejectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the invalid button, with operation p_092 and RejectActivity
                // under its own request code.
                IChannelUtils.saveOpration(LeadDetailActivity.this,"p_092");
                Intent intent = new Intent();
                intent.setClass(LeadDetailActivity.this, RejectActivity.class);
                intent.putExtra("LeadEntity", entity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_REJECT_ACTIVITY);
            }
        });
        // Set after the status branches, this replaces any receive listener assigned above. Every
        // receive tap therefore records p_0100 before calling dealLeadTracing with the lead's
        // leadPartnerId.
        receiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(LeadDetailActivity.this,"p_0100");
                final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_receive_loading);
                dealLeadTracing(v, loadPb, entity.leadPartnerId);
            }
        });
        changeToMatterOfRecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records p_0101 and opens GotoMatterOfRecordActivity with the entity. Its
                // successful return is handled like the other two child screens.
                IChannelUtils.saveOpration(LeadDetailActivity.this,"p_0101");
                Intent intent = new Intent();
                intent.setClass(LeadDetailActivity.this, GotoMatterOfRecordActivity.class);
                intent.putExtra("LeadEntity", entity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_LEAD_DETAIL__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY);
            }
        });
    }

    /**
     * 初始化线索合作伙伴状态显示
     *
     * @param entity
     */
    private void initLeadPartnerStatus(final LeadEntity entity) {
        //五种线索状态
        TextView waitAcceptTv = (TextView) findViewById(R.id.tv_wait_accept); //等待接受
        // For a known status exactly one of the five labels stays visible. A status matching none
        // of the five strings leaves every label at its layout default.
        TextView closeTv = (TextView) findViewById(R.id.tv_close); // 完成
        TextView followUpIngTv = (TextView) findViewById(R.id.tv_follow_up_ing); //跟进中
        TextView rubbishTv = (TextView) findViewById(R.id.tv_rubbish); // 垃圾 -> 无效
        TextView rejectTv = (TextView) findViewById(R.id.tv_reject); // 拒绝
        //根据数据状态,显示和隐藏状态view
        if (entity.leadPartnerStatus.equals("Closed")) {
            //完成
            waitAcceptTv.setVisibility(View.GONE);
            closeTv.setVisibility(View.VISIBLE);
            followUpIngTv.setVisibility(View.GONE);
            rubbishTv.setVisibility(View.GONE);
            rejectTv.setVisibility(View.GONE);
        } else if (entity.leadPartnerStatus.equals("WaitingForAccept")) {
            //待确认
            waitAcceptTv.setVisibility(View.VISIBLE);
            closeTv.setVisibility(View.GONE);
            followUpIngTv.setVisibility(View.GONE);
            rubbishTv.setVisibility(View.GONE);
            rejectTv.setVisibility(View.GONE);
        } else if (entity.leadPartnerStatus.equals("Invalid")) {
            //无效
            waitAcceptTv.setVisibility(View.GONE);
            closeTv.setVisibility(View.GONE);
            followUpIngTv.setVisibility(View.GONE);
            rubbishTv.setVisibility(View.VISIBLE);
            rejectTv.setVisibility(View.GONE);
        } else if (entity.leadPartnerStatus.equals("Tracing")) {
            //跟进
            waitAcceptTv.setVisibility(View.GONE);
            closeTv.setVisibility(View.GONE);
            followUpIngTv.setVisibility(View.VISIBLE);
            rubbishTv.setVisibility(View.GONE);
            rejectTv.setVisibility(View.GONE);
        } else if (entity.leadPartnerStatus.equals("Rejected")) {
            //拒绝
            waitAcceptTv.setVisibility(View.GONE);
            closeTv.setVisibility(View.GONE);
            followUpIngTv.setVisibility(View.GONE);
            rubbishTv.setVisibility(View.GONE);
            rejectTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 无效、拒绝、转备案页面成功返回后，设置返回码并关闭当前页面
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        操作结果数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return acts. A cancelled child screen leaves this lead on view, so the
        // user can choose another action.
        if (resultCode == Activity.RESULT_OK) {
            //垃圾
            if (requestCode == IChannelConst.REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_RUBBISH_ACTIVITY) {
                // Forwards success to the screen that started this one and closes, so that screen
                // can react to the changed lead.
                setResult(Activity.RESULT_OK);
                finish();
            }
            //拒绝
            if (requestCode == IChannelConst.REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_REJECT_ACTIVITY) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            //转备案
            if (requestCode == IChannelConst.REQUEST_CODE_LEAD_DETAIL__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 初始化窗口显示
     */
    private void initShow(LinearLayout loadLyt, LinearLayout reloadLyt, View loadAndReloadV, View descV, View bottomBarV) {
        //加载视图
        loadLyt.setVisibility(View.GONE);
        //重新加载视图
        reloadLyt.setVisibility(View.GONE);
        // This container wraps both placeholders and is hidden along with them.
        loadAndReloadV.setVisibility(View.GONE);
        //描述视图
        descV.setVisibility(View.VISIBLE);
        //底部Bar视图
        bottomBarV.setVisibility(View.VISIBLE);
    }

    /**
     * 线索跟进
     *
     * @param submit
     * @param leadPb
     * @param leadPartnerId
     */
    private void dealLeadTracing(final View submit, final ProgressBar leadPb, final String leadPartnerId) {
        // Disabling the tapped button stops a second tap from sending a duplicate request while
        // one is pending. The handler re-enables it whatever the outcome.
        submit.setClickable(false);
        leadPb.setVisibility(View.VISIBLE);
        //处理请求结果
        final Handler handler = new Handler() {
            // Created with no arguments during a click, the Handler binds to the main thread's
            // looper, so handleMessage may update views and show toasts.
            @Override
            public void handleMessage(Message msg) {
                // Restored before the switch, so every outcome, including an unexpected status
                // code, returns the button and progress bar to their idle state.
                submit.setClickable(true);
                leadPb.setVisibility(View.GONE);
                NetResult result = new NetResult();
                // what carries the network status. 2 means the call completed; 0 means it failed
                // or threw. Any other value only restores the button and progress bar.
                switch (msg.what) {
                    case 2: // 成功
                        NetResult hctResult = (NetResult) msg.obj;
                        ResultEntity entity = (ResultEntity) hctResult.data;
                        // A completed call can still be refused. Any ResultEntity status other
                        // than "0" shows the network-error toast and keeps the screen open, so the
                        // user can retry.
                        if (!entity.status.equals("0")) {
                            Toast.makeText(LeadDetailActivity.this,
                                    LeadDetailActivity.this.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(LeadDetailActivity.this,
                                LeadDetailActivity.this.getString(R.string.lead_tracing_success), Toast.LENGTH_SHORT).show();
                        // The result is set before finish so that the opening screen receives
                        // RESULT_OK, as it does for the three child-screen actions.
                        setResult(Activity.RESULT_OK);
                        //关闭当前界面
                        LeadDetailActivity.this.finish();
                        break;
                    case 0: // 失败
                        Toast.makeText(LeadDetailActivity.this,
                                LeadDetailActivity.this.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        };
        //后台请求线索跟进
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netCtr = new NetController(LeadDetailActivity.this);
                    NetResult netResult = netCtr.dealLeadTracing(leadPartnerId);
                    // The controller's status is passed through unchanged; the handler treats only
                    // 2 and 0 specially.
                    message.what = netResult.status;
                    message.obj = netResult;
                } catch (Exception e) {
                    // 加载失败
                    message.what = 0;
                }
                // Sent in every case, including after an exception, where what was set to 0. This
                // ensures the handler always runs and clears the loading state.
                handler.sendMessage(message);
            }
        }.start();
    }
}
