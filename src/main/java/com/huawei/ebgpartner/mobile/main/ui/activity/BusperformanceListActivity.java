/*
 * Fetches and shows a list of performance figures for the querY and querQ values passed in the
 * launching Intent. onCreate registers a timeout receiver, binds the title bar and views, then
 * initView starts a background thread that calls NetController.findPerformDetail; the reply
 * returns through a Handler to the UI thread, which swaps the loading view for the detail view and
 * fills the rows. initTitleButtonBar must run before initView, because it assigns the two views
 * that initView and the Handler use. Every exit path (back button, system back, timeout broadcast)
 * sets RESULT_OK before finishing.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.PerformanceListResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

public class BusperformanceListActivity extends ParternerBaseActivity {
    /**
     * The two Intent extras plus the CIS number read from preferences; all three are passed
     * unchanged to findPerformDetail.
     */
    private String mQuerY, mQuerQ, cISNumber;
    private View detailView, loaddingView;
    private LinearLayout listLyt;
    private InnerReceiver miInnerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeout_finish=true;
        mQuerY = getIntent().getStringExtra("querY");
        mQuerQ = getIntent().getStringExtra("querQ");
        initReceiver();
        // Must come before initView: it assigns loaddingView and detailView, which the else branch
        // of initView dereferences.
        initTitleButtonBar();
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bus_performance_list;
    }

    private void initView() {
        // Read from the "LoginName" preference file under the "CISNUMBER" key and passed through
        // getStringNotNull before use as a request argument.
        cISNumber = IChannelUtils.getStringNotNull(SharePreferenceUtil.getPreferenceStringValue(this, "LoginName","CISNUMBER"));
        listLyt = (LinearLayout) findViewById(R.id.lyt_list_detail);
        // Both extras are required; if either is empty, no request is made and the detail view is
        // shown without rows.
        if (!IChannelUtils.isEmpty(mQuerY) && !IChannelUtils.isEmpty(mQuerQ)) {
            findPerformDetail();
        } else {
            loaddingView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绩效信息
     */
    private void findPerformDetail() {
        // Built on the UI thread, so handleMessage runs there. what 0 means failure or an
        // unexpected status, and 2 means a NetResult is carried in obj. The isFinishing check
        // keeps replies from touching views after the activity has started to close.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult entry = new NetResult();
                if(!BusperformanceListActivity.this.isFinishing()){
                    switch (msg.what) {
                    case 0:
                        loaddingView.setVisibility(View.GONE);
                        detailView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        entry = (NetResult) msg.obj;
                        PerformanceListResultEntity result = (PerformanceListResultEntity) entry.data;
                        loaddingView.setVisibility(View.GONE);
                        detailView.setVisibility(View.VISIBLE);
                        // Rows are filled only when the payload status is "0"; any other status
                        // just reveals the empty detail view.
                        if (result != null && "0".equals(result.status)) {
                            setDetaillView(result);
                        }
                        break;
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // what starts at 0, so if the network call throws, the handler still receives 0
                // and hides the loading view.
                Message message = new Message();
                try {
                    NetController controller = new NetController(BusperformanceListActivity.this);
                    NetResult entry = controller.findPerformDetail(cISNumber, mQuerY, mQuerQ);
                    // Only status 2 is forwarded with its data; every other status is reported as
                    // 0.
                    if (entry.status == 2) {
                        message.what = entry.status;
                        message.obj = entry;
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

    private void setDetaillView(PerformanceListResultEntity result) {
        // An empty list returns early and leaves any earlier rows in place.
        if (result != null && result.dataList.size() != 0) {
            // Clears old rows so that a repeated call does not duplicate them.
            listLyt.removeAllViews();
            for (int i = 0; i < result.dataList.size(); i++) {
                // The entry whose productName matches the localized total label fills the fixed
                // total TextViews instead of adding a row.
                if (result.dataList.get(i).productName.equals(getString(R.string.bus_performance_list_total))) {
                    TextView tv_total_1 = (TextView) findViewById(R.id.tv_total_1);
                    TextView tv_total_2 = (TextView) findViewById(R.id.tv_total_2);
                    TextView tv_total_all = (TextView) findViewById(R.id.tv_total_all);
                    if (!IChannelUtils.isEmpty(result.dataList.get(i).itemTotal)) {
                        tv_total_1.setText(result.dataList.get(i).itemTotal);

                    }
                    if (!IChannelUtils.isEmpty(result.dataList.get(i).disChannelTotal)) {
                        tv_total_2.setText(result.dataList.get(i).disChannelTotal);
                    }
                    if (!IChannelUtils.isEmpty(result.dataList.get(i).totalAll)) {
                        tv_total_all.setText(result.dataList.get(i).totalAll);
                    }
                } else {
                    // 服务器返回全部数据为零和空的时候，客户端不显示数据
                    if (!isNoResult(result.dataList.get(i).itemTotal) || !isNoResult(result.dataList.get(i).disChannelTotal)) {
						// Worked case: itemTotal "0" with disChannelTotal "null" is skipped, while
						// "0" with "5" adds a row. A Java null counts as data, because isNoResult
						// returns false for it.
						View mll = LayoutInflater.from(this).inflate(R.layout.item_bus_performance_list, null);
						TextView tv_productName = (TextView) mll.findViewById(R.id.tv_productName);
						TextView tv_itemTotal = (TextView) mll.findViewById(R.id.tv_itemTotal);
						TextView tv_disChannelTotal = (TextView) mll.findViewById(R.id.tv_disChannelTotal);
						TextView tv_totalAll = (TextView) mll.findViewById(R.id.tv_totalAll);
						// Empty fields leave the text that the item layout already defines.
						if (!IChannelUtils.isEmpty(result.dataList.get(i).productName)) {
							tv_productName.setText(result.dataList.get(i).productName);
						}
						if (!IChannelUtils.isEmpty(result.dataList.get(i).itemTotal)) {
							tv_itemTotal.setText(result.dataList.get(i).itemTotal);
						}
						if (!IChannelUtils.isEmpty(result.dataList.get(i).disChannelTotal)) {
							tv_disChannelTotal.setText(result.dataList.get(i).disChannelTotal);
						}
						if (!IChannelUtils.isEmpty(result.dataList.get(i).totalAll)) {
							tv_totalAll.setText(result.dataList.get(i).totalAll);
						}
						listLyt.addView(mll);
                    }
                }
            }
        }
    }

        /**
         * 返回按钮
         */
        private void initTitleButtonBar() {
            loaddingView = findViewById(R.id.bus_dealer_info_load);
            detailView = findViewById(R.id.lyt_quer_detail);
            View btn_left = findViewById(R.id.btn_left);
            TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
            titleTv.setTextSize(20);
            titleTv.setText(getString(R.string.bus_performance_title));
            btn_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Records operation code "p_207" before returning RESULT_OK.
                    IChannelUtils.saveOpration(getApplicationContext(),"p_207");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        @Override
        protected void timeoutFinish() {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Clears the inherited isStop flag each time the screen returns to the foreground.
            isStop = false;
        }

        @Override
        protected void onDestroy() {
            // Pairs with the registration made in onCreate.
            if (miInnerReceiver != null) {
                unregisterReceiver(miInnerReceiver);
            }
            super.onDestroy();
        }

        private void initReceiver() {
            miInnerReceiver = new InnerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IChannelConst.TIME_OUT_SHOW);
            // Only broadcasters holding the named permission can deliver TIME_OUT_SHOW to this
            // receiver.
            registerReceiver(miInnerReceiver, intentFilter, "com.huawei.ichannel.mobile.main.myPermission", null);
        }

        private class InnerReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context aContext, Intent aIntent) {
                // Finishes only when the uid reported by Binder.getCallingUid equals this
                // process's uid.
                int callUid = Binder.getCallingUid();
                int myUid = android.os.Process.myUid();
                if (callUid == myUid) {
                    timeoutFinish();
                }
            }
        }

        /**
         * True for "0", the literal text "null", or ""; false for a Java null and for any other
         * value.
         */
        private boolean isNoResult(String str) {
            if ("0".equals(str) || "null".equals(str) || "".equals(str)) {
                return true;
            }
            return false;
        }

        @Override
        public void onBackPressed() {
            // System back also reports RESULT_OK to the caller, like the title bar button.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }
