/*
 * Shows the detail of one document, fetched using the row_idx string from the launching intent.
 * getBusDetail loads it on a worker thread and hands the result to a Handler, which either shows a
 * retry panel or calls initWindow. initWindow fills the title and the dealer sections, then
 * initModeTemplate reads modType into modelType and chooses which document sections to show. Each
 * section collapses and expands through setBaseViewVisable, which also scrolls the page when a
 * section opens. modelType then decides which action code saveOpration records for section toggles
 * and the back button, and a broadcast closes the screen through timeoutFinish.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BusDetailEntity;
import com.huawei.ebgpartner.mobile.main.model.BusPaymentEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class OutAndInGoodsNoteActivity extends ParternerBaseActivity implements View.OnClickListener {

    /**
     * Starts empty and is set only in initModeTemplate after a successful load, so a back press
     * before the data arrives matches no branch in saveOpration and records nothing.
     */
    private String modelType = "";

    @Override
    protected int getContentView() {
        // Layout resource holding every section this class looks up; all later findViewById calls
        // assume these ids exist in it.
        return R.layout.activity_in_and_out_goods_advice_note_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited timeout_finish flag to true before the load starts.
        timeout_finish = true;
        // Runs after super.onCreate because getBusDetail and setListener look up views in the
        // layout and change their visibility.
        getBusDetail();
        setListener();
        // The receiver is registered last and stays registered until onDestroy, so a timeout
        // broadcast can close the screen while the load is still running.
        initReceiver();

    }

    /**
     * Stays null until initReceiver runs; onDestroy checks for null before unregistering it.
     */
    private InnerReceiver miInnerReceiver;

    /**
     * [初始化广播接收者]
     */
    private void initReceiver() {
        miInnerReceiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IChannelConst.TIME_OUT_SHOW);
        // Passing a permission string means the system delivers TIME_OUT_SHOW only from senders
        // that hold that permission. InnerReceiver also checks the calling uid.
        this.registerReceiver(miInnerReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is routed here, through setListener; section headers have
        // their own listeners.
        if (v.getId() == R.id.btn_left) {
            // Type 1 marks a back action, so for FIRST_NEW this records p_141. It runs before
            // finish so the record uses the current modelType.
            saveOpration(1);
            finish();
        }
    }

    @Override
    protected void timeoutFinish() {
        // Guards against finishing twice, for example when a second timeout broadcast arrives
        // after finish was already called.
        if (!isFinishing()) {
            Intent intent = getIntent();
            // Reuses the launching intent as the result data and tags it with Action set to this
            // class name, so the caller receives RESULT_OK with that extra.
            intent.putExtra("Action", "OutAndInGoodsNoteActivity");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only a receiver that was created; the null check covers the case where
        // initReceiver did not run.
        if (miInnerReceiver != null) {
            unregisterReceiver(miInnerReceiver);
        }
        super.onDestroy();
    }

    /**
     * Each call, including each retry from the reload button, creates a new Handler and a new
     * worker thread. It shows the loading panel before the request starts.
     */
    private void getBusDetail() {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final ScrollView svw_root = (ScrollView) findViewById(R.id.svw_root);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        // Built on the calling thread so handleMessage runs where the views were created. msg.what
        // carries the status the worker set: 0 for failure, 2 for success.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Placeholder value only; case 2 replaces it with msg.obj, and case 0 never reads
                // it.
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                    // Swaps the loading spinner for the reload panel and hides the content. The
                    // button listener is reset on every failure, and clicking it starts the whole
                    // load again.
                    case 0: {// 网络异常，网络不给力
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        loadAndReloadV.setVisibility(View.VISIBLE);
                        svw_root.setVisibility(View.GONE);
                        reloadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getBusDetail();
                            }
                        });
                        break;
                    }
                    // On success both load panels are hidden and the ScrollView is shown before
                    // initWindow fills it, so the views initWindow looks up already belong to a
                    // visible tree.
                    case 2: {
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        loadAndReloadV.setVisibility(View.GONE);
                        svw_root.setVisibility(View.VISIBLE);
                        // 请求成功
                        hctResult = (NetResult) msg.obj;
                        // The cast assumes the controller put a BusDetailEntity in data whenever
                        // status is 2.
                        BusDetailEntity entity = (BusDetailEntity) hctResult.data;
                        initWindow(entity);
                        break;
                    }
                    // Any other status leaves the loading panel up and shows no retry button, so
                    // the user can only leave the screen.
                    default:
                        break;
                }
            }
        };

        // Initial state for every attempt: spinner shown, reload panel and content hidden, and the
        // shared load/reload container visible.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        svw_root.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(OutAndInGoodsNoteActivity.this);
                    Intent intent = getIntent();
                    String rowIdx = intent.getStringExtra("row_idx");
                    // Runs off the main thread; row_idx may be null if the intent lacks it, and it
                    // is passed to detail unchanged.
                    NetResult result = controller.detail(rowIdx);
                    // The server result's status becomes msg.what directly, so only 0 and 2
                    // produce a visible change in the Handler.
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {

                    // Any exception, whether from the network, parsing or a null result, becomes
                    // status 0, which shows the retry panel; message.obj stays null in that case.
                    message.what = 0;//网络异常，网络不给力
                }
                // Posts the outcome to the Handler, which does all view work.
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * [设置监听]
     */
    private void setListener() {
        // Wires the back button to onClick.
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    /**
     * Each dealer level is filled only when its data exists; the document sections come last, in
     * initModeTemplate.
     */
    private void initWindow(BusDetailEntity entity) {
        ((TextView) findViewById(com.huawei.mjet.R.id.tv_title)).setText(IChannelUtils.getStringNotNull(entity.projectName));
        // First-level dealer data is shown in one of two layouts: the full one when
        // isOneResaleCustomerFirst is true, otherwise the variant that hides the fourth info row.
        if (entity.oneResaleCustomerIsNull() == false) {//有一级经销商信息,进行显示
            if (entity.isOneResaleCustomerFirst()) {
                initTotalDealer(entity);
            } else {
                initTotalDealerToTwoUser(entity);

            }

        }
        // Levels two to four are independent checks, so any mix of levels can be shown.
        if (entity.twoResaleCustomerIsNull() == false) {//有二级经销商
            initTwoDealer(entity);
        }
        if (entity.threeResaleCustomerIsNull() == false) {//有3级经销商
            initThreeDealer(entity);
        }
        if (entity.fourResaleCustomerIsNull() == false) {//有4级经销商
            initFourDealer(entity);
        }
        // 通过modelType 来选择单据是否展示
        initModeTemplate(entity);
    }

    /**
     * Same collapsible section as initTotalDealer, but the lyt_total_info_four row is hidden first
     * and the entity fills the fields through its own initTotalDealerToTwoUser.
     */
    private void initTotalDealerToTwoUser(BusDetailEntity entity) {
        findViewById(R.id.lyt_total).setVisibility(View.VISIBLE);
        findViewById(R.id.lyt_total_info_four).setVisibility(View.GONE);

        entity.initTotalDealerToTwoUser(this);

        TextView imgView = (TextView) findViewById(R.id.iv_total_show);
        LinearLayout lly_oneresalecustomer = (LinearLayout) findViewById(R.id.lly_oneresalecustomer);
        LinearLayout lyt_total_info = (LinearLayout) findViewById(R.id.lyt_total_info);
        // Starts collapsed; tapping the lly_oneresalecustomer header toggles lyt_total_info.
        setBaseViewVisable(lly_oneresalecustomer, lyt_total_info, imgView, false);
    }


    /**
     * Maps modType to the sections to show and to the layout type passed to initBaseInfo: 1 new, 2
     * change, 3 cancel-change, 4 to 7 second-level variants. Any unrecognised value, null
     * included, falls through to type 7.
     */
    private void initModeTemplate(BusDetailEntity entity) {
        if (entity != null) {
            // Stores the type for saveOpration before any section is built, so later toggles
            // record codes for this type.
            modelType = entity.modType;
            // 区分一级与二级，新建与变更
            if ("FIRST_NEW".equalsIgnoreCase(modelType)) {// 新建单据
                // A new document has no change content, so the change-type row is hidden.
                initTopInfo(entity, false);// false 变更内容没有
                initBaseInfo(entity, 1);
                initOrderPriceWindow(entity, 1);
                initMoneyClauseList(entity);
            } else if ("FIRST_CHANGE".equalsIgnoreCase(modelType)) {// 变更单据
                initTopInfo(entity, true);// true 变更内容
                initBaseInfo(entity, 2);
                initOrderPriceWindow(entity, 2);
                // A change document also shows the changed amounts, the amounts before the change
                // with all rows, and the incentive section.
                initChangeMoneyPriceWindow(entity);
                initChangeBeforeMoneyPriceWindow(entity, true);
                initExcitationWindow(entity);
                initMoneyClauseList(entity);
            } else if ("FIRST_CANCEL_CHANGE".equalsIgnoreCase(modelType)) {// 变更单据 （退单）
                initTopInfo(entity, true);//true 变更内容
                initBaseInfo(entity, 3);
                initOrderPriceWindow(entity, 3);
                // Cancel-change shows the pre-change amounts with four rows hidden (isShowAll
                // false), and no payment-term list.
                initChangeBeforeMoneyPriceWindow(entity, false);
            } else if ("SECOND_NEW_AGENT".equalsIgnoreCase(modelType)) {
                // Second-level types show only the base-info section, configured by the type
                // number.
                initBaseInfo(entity, 4);
            } else if ("SECOND_NEW_NO_AGENT".equalsIgnoreCase(modelType)) {
                initBaseInfo(entity, 5);
            } else if ("SECOND_CHANGE_AGENT".equalsIgnoreCase(modelType)) {
                initBaseInfo(entity, 6);
            } else if ("SECOND_CHANGE_NO_AGENT".equalsIgnoreCase(modelType)) {
                initBaseInfo(entity, 7);
            } else {
                initBaseInfo(entity, 7);
            }
            
         
        }
    }

    /**
     * Shows the top info block and hides the v_top view; it is called only from initTopInfo.
     */
    private void initBaseView() {
        findViewById(R.id.lyt_top_info).setVisibility(View.VISIBLE);
        findViewById(R.id.v_top).setVisibility(View.GONE);
    }

    private void initTopInfo(BusDetailEntity entity, boolean isShowChange) {
        //顶部信息的显示
        initBaseView();
        // Owner and order contact are set only when non-empty, so an empty value leaves the
        // layout's default text in place.
        if (!IChannelUtils.isEmpty(entity.owner)) {
            TextView tv_project_owner = (TextView) findViewById(R.id.tv_hw_project_responsible_person_value);
            tv_project_owner.setText(entity.owner);
        }

        if (!IChannelUtils.isEmpty(entity.orderContact)) {
            TextView tv_ordercontact = (TextView) findViewById(R.id.tv_hw_order_link_man_value);
            tv_ordercontact.setText(entity.orderContact);
        }

        // The change-type row appears only for change documents that carry an amendmentType;
        // otherwise it is hidden.
        if (isShowChange && !IChannelUtils.isEmpty(entity.amendmentType)) {
            findViewById(R.id.lyt_change_type).setVisibility(View.VISIBLE);
            TextView tv_change_type = (TextView) findViewById(R.id.tv_change_type_value);
            tv_change_type.setText(entity.amendmentType);
        } else {
            findViewById(R.id.lyt_change_type).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the applied award amount and the amount before the change, starting collapsed.
     */
    private void initExcitationWindow(BusDetailEntity entity) {
        findViewById(R.id.lyt_excitation).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_excitation_info_one_value)).setText(
                IChannelUtils.getStringNotNull(entity.appliedAwardAmount));
        ((TextView) findViewById(R.id.tv_excitation_info_two_value)).setText(
                IChannelUtils.getStringNotNull(entity.changeBeforeAwardAmount));

        TextView imgView = (TextView) findViewById(R.id.iv_excitation_show);
        LinearLayout lly_appliedaward = (LinearLayout) findViewById(R.id.lly_appliedaward);
        LinearLayout lyt_excitation_info = (LinearLayout) findViewById(R.id.lyt_excitation_info);
        setBaseViewVisable(lly_appliedaward, lyt_excitation_info, imgView, false);

    }


    /**
     * With isShowAll false, rows two, three, five and six are hidden before the entity fills the
     * section. The rest of the section is set the same way in both cases.
     */
    private void initChangeBeforeMoneyPriceWindow(BusDetailEntity entity, boolean isShowAll) {
        if (!isShowAll) {//退单时不显示
            findViewById(R.id.lyt_before_change_money_info_two).setVisibility(View.GONE);
            findViewById(R.id.lyt_before_change_money_info_three).setVisibility(View.GONE);
            findViewById(R.id.lyt_before_change_money_info_five).setVisibility(View.GONE);
            findViewById(R.id.lyt_before_change_money_info_sex).setVisibility(View.GONE);
        }

        findViewById(R.id.lyt_before_change_money).setVisibility(View.VISIBLE);
        // The entity writes its own values into this activity's views.
        entity.initChangeBeforeMoneyPriceWindow(this);

        TextView imgView = (TextView) findViewById(R.id.iv_before_change_money_show);
        LinearLayout lly_before_changeamoun = (LinearLayout) findViewById(R.id.lly_before_changeamoun);
        LinearLayout lyt_before_change_money_info = (LinearLayout) findViewById(R.id.lyt_before_change_money_info);
        setBaseViewVisable(lly_before_changeamoun, lyt_before_change_money_info, imgView, false);

    }

    /**
     * Changed-amount section, filled by the entity and starting collapsed.
     */
    private void initChangeMoneyPriceWindow(BusDetailEntity entity) {
        findViewById(R.id.lyt_change_money).setVisibility(View.VISIBLE);
        entity.initChangeMoneyPriceWindow(this);

        TextView imgView = (TextView) findViewById(R.id.iv_change_money_show);
        LinearLayout lly_change_amount = (LinearLayout) findViewById(R.id.lly_change_amount);
        LinearLayout lyt_change_money_info = (LinearLayout) findViewById(R.id.lyt_change_money_info);
        setBaseViewVisable(lly_change_amount, lyt_change_money_info, imgView, false);
    }

    /**
     * The type picks which price header and filler are used; any type other than 1, 2 or 3 leaves
     * the section untouched.
     */
    private void initOrderPriceWindow(BusDetailEntity entity, int type) {
        if (type == 1) {
            // New documents hide the eighth price row; type 2 leaves it as the layout defines it.
            findViewById(R.id.lyt_order_price_info_eight).setVisibility(View.GONE);
            findViewById(R.id.lyt_order_price).setVisibility(View.VISIBLE);
            entity.initOrderPriceWindowOne(this);
            TextView imgView = (TextView) findViewById(R.id.iv_out_goods_price_show);
            LinearLayout lly_order_amount = (LinearLayout) findViewById(R.id.lly_order_amount);
            LinearLayout lyt_order_price_info = (LinearLayout) findViewById(R.id.lyt_order_price_info);
            setBaseViewVisable(lly_order_amount, lyt_order_price_info, imgView, false);
        }
        if (type == 2) {
            findViewById(R.id.lyt_order_price).setVisibility(View.VISIBLE);
            entity.initOrderPriceWindowTwo(this);
            TextView imgView = (TextView) findViewById(R.id.iv_out_goods_price_show);
            LinearLayout lly_order_amount = (LinearLayout) findViewById(R.id.lly_order_amount);
            LinearLayout lyt_order_price_info = (LinearLayout) findViewById(R.id.lyt_order_price_info);
            setBaseViewVisable(lly_order_amount, lyt_order_price_info, imgView, false);
        }
        if (type == 3) {
            findViewById(R.id.lyt_order_price).setVisibility(View.VISIBLE);
            // Cancel-change shows the flyt_order_price header in place of flyt_out_goods_price.
            // Its header is llt_order_price and the part it toggles is lly_order_amount, unlike
            // types 1 and 2.
            findViewById(R.id.flyt_order_price).setVisibility(View.VISIBLE);
            findViewById(R.id.flyt_out_goods_price).setVisibility(View.GONE);
            TextView imgView = (TextView) findViewById(R.id.iv_order_price_show);
            entity.initOrderPriceWindowThree(this);
            LinearLayout llt_order_price = (LinearLayout) findViewById(R.id.llt_order_price);
            LinearLayout lly_order_amount = (LinearLayout) findViewById(R.id.lly_order_amount);
            setBaseViewVisable(llt_order_price, lly_order_amount, imgView, false);
        }

    }

    /**
     * Types 1 to 7 come from initModeTemplate. Rows are switched per type, then the entity fills
     * the values, and the section starts expanded.
     */
    private void initBaseInfo(BusDetailEntity entity, int type) {
        findViewById(R.id.lyt_base_info).setVisibility(View.VISIBLE);
        // The consult-date row set here only stays as set for types 1, 2 and 3; every second-level
        // branch below makes it visible again.
        if (type == 2) {
            findViewById(R.id.lyt_base_info_the_consult_date).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lyt_base_info_the_consult_date).setVisibility(View.GONE);
        }

        // Types 5 and 7 show the order id, last customer name, consult date and product line. All
        // draft, transport, amendment, other and second-dealer amount rows are hidden.
        if (type == 7 || type == 5) {//二级经销商（无代理）
            findViewById(R.id.lyt_base_info_the_hw_order_id).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_last_cursom_name).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_consult_date).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_product_line).setVisibility(View.VISIBLE);

            findViewById(R.id.lyt_base_info_the_draft_id).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_hw_qian_yue_zhu_ti).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_draft_valid_date).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_mode_of_transport).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_change_amount_before_amend).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_change_socksum_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_other).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_device_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_service_amount).setVisibility(View.GONE);

        }
        // Type 6 also shows the amount before amendment and the changed total; it hides the same
        // draft, transport, other and dealer-amount rows.
        if (type == 6) {//变更二级经销商
            findViewById(R.id.lyt_base_info_the_hw_order_id).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_last_cursom_name).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_consult_date).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_product_line).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_change_amount_before_amend).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_change_socksum_amount).setVisibility(View.VISIBLE);

            findViewById(R.id.lyt_base_info_the_draft_id).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_hw_qian_yue_zhu_ti).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_draft_valid_date).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_mode_of_transport).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_other).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_device_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_two_dealer_service_amount).setVisibility(View.GONE);

        }
        // Type 4 is the only type that shows the three second-dealer amount rows; the amendment
        // rows are hidden.
        if (type == 4) {//新建二级经销商
            findViewById(R.id.lyt_base_info_the_hw_order_id).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_last_cursom_name).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_consult_date).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_base_info_the_product_line).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_two_dealer_amount).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_two_dealer_device_amount).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_two_dealer_service_amount).setVisibility(View.VISIBLE);

            findViewById(R.id.lyt_base_info_the_draft_id).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_hw_qian_yue_zhu_ti).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_draft_valid_date).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_mode_of_transport).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_change_amount_before_amend).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_change_socksum_amount).setVisibility(View.GONE);
            findViewById(R.id.lyt_base_info_the_other).setVisibility(View.GONE);
        }


        // Filling runs after the visibility changes and does not reset them, so rows hidden here
        // stay hidden.
        entity.initBaseInfo(this);

        TextView imgView = (TextView) findViewById(R.id.iv_base_info_show);
        LinearLayout lly_base_info = (LinearLayout) findViewById(R.id.lly_base_info);
        LinearLayout lyt_base_info_info = (LinearLayout) findViewById(R.id.lyt_base_info_info);
        // The only section passed true, so base info is expanded when the page first shows.
        setBaseViewVisable(lly_base_info, lyt_base_info_info, imgView, true);

    }

    // 三级经销商信息显示
    private void initThreeDealer(BusDetailEntity entity) {
        // Third-level dealer section, shown only when initWindow found level-three data; it starts
        // collapsed.
        findViewById(R.id.lyt_three).setVisibility(View.VISIBLE);
        entity.initThreeDealer(this);
        TextView imgView = (TextView) findViewById(R.id.iv_three_show);
        LinearLayout lly_threeresalecustomer = (LinearLayout) findViewById(R.id.lly_threeresalecustomer);
        LinearLayout lyt_three_info = (LinearLayout) findViewById(R.id.lyt_three_info);
        setBaseViewVisable(lly_threeresalecustomer, lyt_three_info, imgView, false);
    }

    // 二级经销商信息显示
    private void initTwoDealer(BusDetailEntity entity) {
        // Second-level dealer section, filled by the entity and starting collapsed.
        findViewById(R.id.lyt_two).setVisibility(View.VISIBLE);
        entity.initTwoDealer(this);

        TextView imgView = (TextView) findViewById(R.id.iv_two_show);
        LinearLayout lly_tworesalecustomer = (LinearLayout) findViewById(R.id.lly_tworesalecustomer);
        LinearLayout lyt_two_info = (LinearLayout) findViewById(R.id.lyt_two_info);
        setBaseViewVisable(lly_tworesalecustomer, lyt_two_info, imgView, false);
    }


    // 四级经销商信息显示

    private void initFourDealer(BusDetailEntity entity) {
        // Fourth-level dealer section, filled by the entity and starting collapsed.
        findViewById(R.id.lyt_four).setVisibility(View.VISIBLE);
        entity.initFourDealer(this);
        TextView imgView = (TextView) findViewById(R.id.iv_four_show);
        LinearLayout lly_fourresalecustomer = (LinearLayout) findViewById(R.id.lly_fourresalecustomer);
        LinearLayout lyt_four_info = (LinearLayout) findViewById(R.id.lyt_four_info);
        setBaseViewVisable(lly_fourresalecustomer, lyt_four_info, imgView, false);
    }

    // 一级经销商信息显示
    private void initTotalDealer(BusDetailEntity entity) {
        // Unlike the other dealer sections, the entity fills the fields before the container is
        // made visible; the result on screen is the same.
        entity.initTotalDealer(this);
        findViewById(R.id.lyt_total).setVisibility(View.VISIBLE);
        LinearLayout lly_oneresalecustomer = (LinearLayout) findViewById(R.id.lly_oneresalecustomer);
        LinearLayout lyt_total_info = (LinearLayout) findViewById(R.id.lyt_total_info);
        TextView imgView = (TextView) findViewById(R.id.iv_total_show);
        setBaseViewVisable(lly_oneresalecustomer, lyt_total_info, imgView, false);
    }

    /**
     * [设置展开/收起的初始状态，并为点击控件绑定展开/收起及滚动处理]
     *
     * @param clickView  点击的控件
     * @param changeView 点击控件影响的控件或者隐藏状态变更的控件
     * @param imgView    显示展开/收起状态的图标
     * @param isShow     初始是否展开
     */
    private void setBaseViewVisable(final View clickView, final View changeView, final TextView imgView,
                                    boolean isShow) {
        // Sets the start state: expanded shows the_up, collapsed shows the_down. The click handler
        // below flips between the two states.
        if (isShow) {
            changeView.setVisibility(View.VISIBLE);
            imgView.setBackgroundResource(R.drawable.the_up);
        } else {
            changeView.setVisibility(View.GONE);
            imgView.setBackgroundResource(R.drawable.the_down);
        }
        ScrollView svw_root = (ScrollView) findViewById(R.id.svw_root);
        clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View clickedView) {
                // Type 0 records a section toggle for the current modelType, whether the section
                // opens or closes.
                saveOpration(0);
                if (changeView.getVisibility() == View.VISIBLE) {
                    changeView.setVisibility(View.GONE);
                    imgView.setBackgroundResource(R.drawable.the_down);
                } else {
                    changeView.setVisibility(View.VISIBLE);
                    imgView.setBackgroundResource(R.drawable.the_up);

                    // Posting to the ScrollView delays the measurement until after the layout pass
                    // that follows the visibility change, so the measured heights include the
                    // newly shown content.
                    svw_root.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            clickedView.getLocationInWindow(location);
                            // This is the clicked header's y position in the window.
                            int offset = location[1];
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int height = dm.heightPixels;
                            int clickViewHeight = clickView.getMeasuredHeight();
                            int titleHeight = findViewById(R.id.lyt_title).getMeasuredHeight();
                            //判断剩余的高度 如果不够显示 就向下滚动展开区域的高度
                            if (changeView.getMeasuredHeight() > 0 && height - offset < ((View) changeView.getParent()).getMeasuredHeight()) {
                                svw_root.smoothScrollTo(0, svw_root.getScrollY() + ((View) changeView.getParent()).getMeasuredHeight());
                            } else {
                                // Otherwise the header may sit too near the top, and clickViewTop
                                // adjusts the scroll.
                                clickViewTop(offset, clickViewHeight, titleHeight, clickView, changeView);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adjusts the scroll only when the expanded view has height and offset is below titleHeight +
     * clickViewHeight + 73. The header is compared by identity with five views to choose the
     * formula. Example: offset 200, title 100, header 50 gives 200 < 223. A matched view scrolls
     * by 200 - 178 = 22; any other scrolls by -(100 - 22) = -78.
     */
    private void clickViewTop(int offset, int clickViewHeight, int titleHeight, View clickView, View changeView) {
        View baseInfoV = findViewById(R.id.lly_base_info);
        View orderPriceV = findViewById(R.id.lyt_order_price);
        View changeMoneyV = findViewById(R.id.lyt_change_money);
        View beforeChangeMoneyV = findViewById(R.id.lyt_before_change_money);
        View excitationV = findViewById(R.id.lyt_excitation);
        ScrollView svw_root = (ScrollView) findViewById(R.id.svw_root);
        // 这5个view与其他控件的滚动修正方式不同
        if (clickView == baseInfoV || clickView == orderPriceV
                || clickView == changeMoneyV || clickView == beforeChangeMoneyV
                || clickView == excitationV) {
            if (changeView.getMeasuredHeight() > 0 && offset < titleHeight + clickViewHeight + 73) {
                svw_root.smoothScrollTo(0, svw_root.getScrollY() + (offset - 178));
            }
        } else {
            if (changeView.getMeasuredHeight() > 0 && offset < titleHeight + clickViewHeight + 73) {
                svw_root.smoothScrollTo(0, svw_root.getScrollY() - (titleHeight - (offset - 178)));
            }
        }
    }

    /**
     * [付款条款列表显示]
     */
    private void initMoneyClauseList(BusDetailEntity entity) {
        findViewById(R.id.lyt_money_clause).setVisibility(View.VISIBLE);
        LinearLayout lly_pay_type_containLayout = (LinearLayout) findViewById(R.id.lyt_money_clause_list);
        initSubPayItem(lly_pay_type_containLayout, entity.lstBusPaymentEntities);

        TextView imgView = (TextView) findViewById(R.id.iv_money_clause_show);
        LinearLayout lly_remarks = (LinearLayout) findViewById(R.id.lly_remarks);
        // Same view as the container above; the list is both the filled container and the
        // collapsible part.
        LinearLayout lyt_money_clause_list = (LinearLayout) findViewById(R.id.lyt_money_clause_list);
        setBaseViewVisable(lly_remarks, lyt_money_clause_list, imgView, false);
    }

    private void initSubPayItem(LinearLayout lly_pay_type_containLayout,
                                List<BusPaymentEntity> lstBusPaymentEntities) {
        // A non-empty list clears the container and adds one inflated row per payment, holding
        // term type, description and remarks. A null or empty list adds a single unfilled row
        // without clearing.
        if (lstBusPaymentEntities != null && !lstBusPaymentEntities.isEmpty()) {
            lly_pay_type_containLayout.removeAllViews();
            for (BusPaymentEntity paymentEntity : lstBusPaymentEntities) {
                View payView = View.inflate(OutAndInGoodsNoteActivity.this, R.layout.activity_in_and_out_goods_pay_type_detail, null);
                ((TextView) payView.findViewById(R.id.tv_pay_type_info_one_value)).setText(IChannelUtils.getStringNotNull(paymentEntity.termType));
                ((TextView) payView.findViewById(R.id.tv_pay_type_info_two_value)).setText(IChannelUtils.getStringNotNull(paymentEntity.termDescription));
                ((TextView) payView.findViewById(R.id.tv_pay_type_info_three_value)).setText(IChannelUtils.getStringNotNull(paymentEntity.remarks));
                lly_pay_type_containLayout.addView(payView);
            }
        } else {
            View payView = View.inflate(OutAndInGoodsNoteActivity.this, R.layout.activity_in_and_out_goods_pay_type_detail, null);
            lly_pay_type_containLayout.addView(payView);
        }
    }

    /**
     * Maps modelType and the action (0 for a section toggle, anything else for back) to a fixed
     * code. Example: SECOND_NEW_AGENT with 0 gives p_142, and with 1 gives p_143.
     */
    private void saveOpration(int type) {
        String opration = "";
        if ("FIRST_NEW".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_140";
            } else {
                opration = "p_141";
            }
        } else if ("FIRST_CHANGE".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_146";
            } else {
                opration = "p_147";
            }

        } else if ("FIRST_CANCEL_CHANGE".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_148";
            } else {
                opration = "p_149";
            }

        } else if ("SECOND_NEW_AGENT".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_142";
            } else {
                opration = "p_143";
            }

        } else if ("SECOND_NEW_NO_AGENT".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_144";
            } else {
                opration = "p_145";
            }

        } else if ("SECOND_CHANGE_AGENT".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_150";
            } else {
                opration = "p_151";
            }

        } else if ("SECOND_CHANGE_NO_AGENT".equalsIgnoreCase(modelType)) {
            if (type == 0) {
                opration = "p_152";
            } else {
                opration = "p_153";
            }

        }

        // An unmatched modelType, including the initial empty value, leaves opration empty, and
        // nothing is saved.
        if (!TextUtils.isEmpty(opration)) {
            IChannelUtils.saveOpration(this, opration);
        }
    }

    /**
     * 内部类，广播接收者
     */
    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int callinguid = Binder.getCallingUid();
            // Acts only when the calling uid equals this app's own uid; a broadcast that fails
            // this check is ignored.
            if (callinguid == android.os.Process.myUid()) {
                timeoutFinish();
            }
        }
    }
}
