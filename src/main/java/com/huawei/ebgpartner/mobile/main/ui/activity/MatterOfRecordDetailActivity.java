/*
 * Shows the detail of one deal record received in the launching Intent, loading its data through a
 * chain of background requests. findProductByDealId fetches the product list; its success handler
 * calls findLeadInfoByDealId, whose success handler calls renderWindow, which fills the deal,
 * customer and product views and ends in setDealerInfoTitle. For most user levels
 * setDealerInfoTitle starts a further dealer request through findDisByDealId. Each request runs on
 * a new Thread and posts a Message to a Handler built on the calling thread: what 2 means success,
 * 0 means failure, and failure shows the reload panel with its button rewired to retry. The
 * loading, reload, content and bottom-bar views are cached in fields by reloadViewChange, so it
 * must run before any request starts.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.TwoDealerListEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.MatterOfRecordDetailActivityOnResult;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.DateUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 事宜备案详情
 */
public class MatterOfRecordDetailActivity extends RootActivity {
    /**
     * 加载等待和失败重新加载界面
     */
    private View loadAndReloadV;

    /**
     * 描述取得过程中内容区的显示
     */
    private View descV;

    /**
     * 底部功能区的显示
     */
    private View bottomBarV;

    /**
     * 失败重新加载按钮
     */
    private Button reloadBtn;

    /**
     * Reload panel, made visible whenever a request fails; its button is rewired by each failing
     * step.
     */
    private LinearLayout reloadLyt;
    /**
     * Progress panel, visible while a request is pending and hidden on both success and failure.
     */
    private LinearLayout loadLyt;
    private LinearLayout reloadLyt1;
    private LinearLayout reloadLyt11;

    /**
     * The record taken from the launching Intent; setDealerInfoTitle reads this field rather than
     * the entity passed to renderWindow.
     */
    private MatterOfRecordEntity matterOfRecordEntity;

    /**
     * Order matters: initTitleButtonBar fills the cached view fields through reloadViewChange, and
     * initWindow then immediately sets their visibility, so swapping the two calls would
     * dereference null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_matter_of_record_detail);
        // Callers must put a MatterOfRecordEntity under this exact key; the title and the request
        // chain both dereference it without a null check.
        matterOfRecordEntity = (MatterOfRecordEntity) getIntent().getSerializableExtra("MatterOfRecordEntity");
        initTitleButtonBar(matterOfRecordEntity);
        initWindow(matterOfRecordEntity);
    }

    /**
     * 初始化title
     *
     * @param matterOfRecordEntity
     */
    private void initTitleButtonBar(MatterOfRecordEntity matterOfRecordEntity) {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);

        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(matterOfRecordEntity.dealName);

        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records an operation code before returning to the caller.
                IChannelUtils.saveOpration(MatterOfRecordDetailActivity.this, "p_0106");
                // RESULT_OK is returned whether or not anything changed here, the same as the
                // hardware back key in onKeyDown.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // Binds the view fields here, before initWindow runs, because every loader and handler
        // uses them.
        reloadViewChange();

    }

    /**
     * Starts the load chain at its first step, the product request for this record's dealId.
     */
    private void initWindow(MatterOfRecordEntity matterOfRecordEntity) {
        findProductByDealId(matterOfRecordEntity, matterOfRecordEntity.dealId);
    }

    /**
     * Looks up and caches the panel views once; every loader, handler and the RqFaildView and
     * initShow helpers rely on these fields being non-null.
     */
    private void reloadViewChange() {
        reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        reloadLyt11 = (LinearLayout) findViewById(R.id.lyt_default_reload);
        loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        descV = findViewById(R.id.lyt_desc);
        bottomBarV = findViewById(R.id.lyt_bottom_bar);
        reloadBtn = (Button) findViewById(R.id.btn_default_reload);
    }


    /**
     * 获取事宜备案详情
     *
     * @param dataList
     * @param leadEntity
     * @param dealId
     */
    private void getMatterOfRecordDetail(final List<ProductListEntity.ProductEntity> dataList,
            final LeadListEntity.LeadEntity leadEntity,
            final String dealId) {
        // The Handler is created on the calling thread, so the view updates below run on that
        // thread's looper and never on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();

                // msg.what is the raw NetController status or 0 after an exception; any status
                // other than 0 and 2 falls to default and leaves the loading panel on screen.
                switch (msg.what) {
                    case 0:
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        loadAndReloadV.setVisibility(View.GONE);
                        descV.setVisibility(View.GONE);
                        bottomBarV.setVisibility(View.GONE);
                        reloadBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Retry repeats this same request with the same captured
                                // arguments.
                                getMatterOfRecordDetail(dataList, leadEntity, dealId);
                            }
                        });
                        break;

                    case 2:
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        loadAndReloadV.setVisibility(View.GONE);
                        descV.setVisibility(View.VISIBLE);
                        bottomBarV.setVisibility(View.VISIBLE);
                        hctResult = (NetResult) msg.obj;
                        // On success the data is a fresh MatterOfRecordEntity, and initWindow
                        // restarts the product, lead and render chain with it.
                        MatterOfRecordEntity entity = (MatterOfRecordEntity) hctResult.data;
                        initWindow(entity);
                        break;

                    default:
                        break;
                }

            }

        };
        // Switches to the loading layout before the worker thread starts, so the old content is
        // hidden while the request is pending.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        descV.setVisibility(View.GONE);
        bottomBarV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(MatterOfRecordDetailActivity.this);
                    NetResult result = controller.getMatterOfRecordDetail(dealId);
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {
                    // Any exception, including a null result, is reported to the handler as
                    // failure with no obj attached.
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Fills the dealer section according to the user level stored in the "LoginName" preferences
     * under "user_lev". Level "one" takes the reseller fields straight from the record and shows
     * the content at once. Every other level sets the main-dealer labels and waits for
     * findDisByDealId, whose success handler fills the fields and shows the content.
     */
    public void setDealerInfoTitle() {
        TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
        // 经销商类型
        TextView dealerstyleTv = (TextView) findViewById(R.id.tv_dealer_style);
        // 经销商形式
        TextView dealerstylenameTv = (TextView) findViewById(R.id.tv_dealer_style_name);
        //经销商名称
        TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
        //联系地址
        TextView addressTv = (TextView) findViewById(R.id.tv_address);
        // 二级经销商联系人
        TextView twoDealerLinkManTv = (TextView) findViewById(R.id.tv_two_dealer_link_man);

        TextView emailTv = (TextView) findViewById(R.id.tv_email);
        // 二级经销商联系电话
        TextView twoDealerPhoneTv = (TextView) findViewById(R.id.tv_two_dealer_phone);
        String user_lev = SharePreferenceUtil
                .getPreferenceStringValue(MatterOfRecordDetailActivity.this, "LoginName", "user_lev");
        // Only this branch calls initShow directly; in the other branches the content stays hidden
        // until the dealer request succeeds.
        if (user_lev.equals("one")) {
            dealerstyleTv.setText(getString(R.string.matter_of_record_hit_double)); //经销商形式
            dealerstylenameTv.setText(getString(R.string.matter_of_record_project_two_dealer_name));//二级经销商名称
            dealerNameTv.setText(matterOfRecordEntity.resellerLocation);//经销商名称
            addressTv.setText(matterOfRecordEntity.resellerAdress);//联系地址
            twoDealerLinkManTv.setText(matterOfRecordEntity.resellerLastName);//联系人
            emailTv.setText(matterOfRecordEntity.resellerEmailAddress);
            twoDealerPhoneTv.setText(matterOfRecordEntity.resellerWorkPhone);//联系电话
            initShow();
        } else if (user_lev.equals("one_1")) {
            // For level "one_1" the dealer-type view is hidden, while the other non-"one" levels
            // keep it visible.
            dealerStyle.setVisibility(View.GONE);
            findDisByDealId(matterOfRecordEntity.dealId);
            dealerstyleTv.setText(getString(R.string.matter_of_record_hit));
            dealerstylenameTv.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        } else if (user_lev.equals("two")) {
            findDisByDealId(matterOfRecordEntity.dealId);
            dealerstyleTv.setText(getString(R.string.matter_of_record_hit));
            dealerstylenameTv.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        } else {
            findDisByDealId(matterOfRecordEntity.dealId);
            dealerstyleTv.setText(getString(R.string.matter_of_record_hit));
            dealerstylenameTv.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        }
    }

    /**
     * Fetches the dealer linked to the deal. Failure shows the reload panel and rewires its button
     * to repeat only this step. Success shows the content and fills the dealer views from the
     * first list entry. The status is not normalised here, so a status other than 0 or 2 changes
     * nothing on screen.
     */
    private void findDisByDealId(final String dealId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        RqFaildView();
                        reloadBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                findDisByDealId(dealId);
                            }
                        });
                        break;
                    case 2:
                        // The content is shown before the data check, so a null or empty list
                        // still reveals the page with only the labels set by setDealerInfoTitle.
                        initShow();
                        NetResult hctResult = (NetResult) msg.obj;
                        TwoDealerListEntity twoDealerListEntity = (TwoDealerListEntity) hctResult.data;
                        if (twoDealerListEntity != null) {
                            if (twoDealerListEntity.dataList != null && twoDealerListEntity.dataList.size() > 0) {
                                DealerEntity dealerEntity = twoDealerListEntity.dataList.get(0);
                                //填充数据
                                DisDataSet(dealerEntity);
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController ctr = new NetController(MatterOfRecordDetailActivity.this);
                    NetResult hctResult = ctr.findDisByDealId(dealId);
                    message.what = hctResult.status;
                    message.obj = hctResult;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Failure layout: the shared container stays visible with the reload child shown and the
     * progress child hidden, while the content and bottom bar are hidden.
     */
    private void RqFaildView() {
        loadLyt.setVisibility(View.GONE);
        reloadLyt.setVisibility(View.VISIBLE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        descV.setVisibility(View.GONE);
        bottomBarV.setVisibility(View.GONE);
    }


    /**
     * 根据companyId和userId获取二级经销商信息
     *
     * @param entity
     */
    private void findDisData(final DealerInfoEntity entity) {
        final Handler handler = new Handler() {
            public void handlerMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        NetResult result = (NetResult) msg.obj;
                        // Here the result data is cast to a single DealerEntity, not to the list
                        // that findDisByDealId unwraps.
                        DealerEntity entity = (DealerEntity) result.data;

                        //填充数据
                        DisDataSet(entity);

                        break;
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController ctr = new NetController(MatterOfRecordDetailActivity.this);
                    // Queries by the company and user ids carried in the supplied
                    // DealerInfoEntity.
                    NetResult result = ctr.findDisData(entity.companyId, entity.userId);
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 填充经销商信息
     *
     * @param entity
     */
    private void DisDataSet(DealerEntity entity) {
        //二级经销商名称
        TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
        // entity must be non-null; these are the same five views that setDealerInfoTitle fills
        // from the record for level "one".
        dealerNameTv.setText(entity.companyName);
        //联系地址
        TextView addressTv = (TextView) findViewById(R.id.tv_address);
        addressTv.setText(entity.address);
        // 二级经销商联系人
        TextView LinkManTv = (TextView) findViewById(R.id.tv_two_dealer_link_man);
        LinkManTv.setText(entity.lastName);

        TextView emailTv = (TextView) findViewById(R.id.tv_email);
        emailTv.setText(entity.emailAddress);
        // 二级经销商联系电话
        TextView DealerPhoneTv = (TextView) findViewById(R.id.tv_two_dealer_phone);
        DealerPhoneTv.setText(entity.workPhone);

    }

    /**
     * Runs only from the lead step's success handler, with the product list from the first step
     * and the lead from the second. It fills the deal fields, builds one row per product with a
     * summed total, wires the bottom bar, and finally hands the dealer section to
     * setDealerInfoTitle.
     */
    private void renderWindow(MatterOfRecordEntity entity,
            List<ProductListEntity.ProductEntity> dataList,
            LeadListEntity.LeadEntity leadEntity) {
        // 初始化dealStatus
        MatterOfRecordDetailActivityOnResult.initDealStatus(this, entity);

        TextView leadName = (TextView) findViewById(R.id.tv_lead_name);
        // leadEntity is dereferenced without a check, so the lead response must carry data on
        // success.
        leadName.setText(leadEntity.companyName);

        // 客户经理
        TextView momentPersonTv = (TextView) findViewById(R.id.tv_moment_person);
        // 赢单概率
        TextView winChanceTv = (TextView) findViewById(R.id.tv_win_chance);
        // 预计签单时间
        TextView rDayTv = (TextView) findViewById(R.id.tv_r_day);
        // 报备总金额
        TextView productPriceTv = (TextView) findViewById(R.id.tv_product_price);
        // 项目描述
        TextView projectDescTv = (TextView) findViewById(R.id.tv_project_desc);
        // 客户信息
        // 企业名称
        TextView customNameTv = (TextView) findViewById(R.id.tv_custom_name);
        // 联系人
        TextView linkManTv = (TextView) findViewById(R.id.tv_link_man);
        // 国家/城市
        TextView provinceOrCityTv = (TextView) findViewById(R.id.tv_province_or_city);
        // 联系电话
        TextView phoneTv = (TextView) findViewById(R.id.tv_phone);
        /** 产品信息 **/
        TextView productHintTv = (TextView) findViewById(R.id.tv_product_hint);
        LinearLayout addPruductLyt = (LinearLayout) findViewById(R.id.lyt_add_pruduct);
        // Running sum of the product prices, shown later as the product total.
        double mtotal = 0;
        // Clears earlier rows so that a retry or reload does not duplicate the product list.
        addPruductLyt.removeAllViews();
        for (ProductListEntity.ProductEntity productEntity : dataList) {
            View v = LayoutInflater.from(MatterOfRecordDetailActivity.this)
                    .inflate(R.layout.item_add_product_info, null);
            v.setBackgroundColor(getResources().getColor(R.color.tx_select_normal));
            TextView tv1 = (TextView) v.findViewById(R.id.tv_product_name);
            tv1.setText(productEntity.proName);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_product_price);
            // A price is shown only when it is not null, not empty and not the literal text
            // "null"; it is parsed as a double, so "12" is displayed as "12.0".
            if (productEntity.product_price != null
                    && !productEntity.product_price.equals("")
                    && !productEntity.product_price.equals("null")) {
                tv2.setText(String.valueOf(Double.parseDouble(productEntity.product_price)));
            }
            addPruductLyt.addView(v);

            if (!productEntity.product_price.equals("")
                    && !productEntity.product_price.equals("null")
                    && productEntity.product_price != null) {
                // Each shown price is also added to the running total; skipped prices add nothing.
                mtotal += Double.parseDouble(productEntity.product_price);
            }
        }
        // toPlainString avoids exponent notation, so a total of 1.0E7 becomes "10000000" rather
        // than "1.0E7".
        String detailMtotal = BigDecimal.valueOf(mtotal).toPlainString();
        String str;
        // Truncates to at most two decimals without rounding: "1234.5678" has its dot at index 4,
        // its length 9 exceeds 7, so the result is "1234.56"; "12.5" and "300" are kept as they
        // are.
        if (detailMtotal.toString().contains(".")) {
            int index = detailMtotal.toString().indexOf(".");
            if (detailMtotal.toString().length() > index + 3) {
                str = detailMtotal.toString().substring(0, index + 3);
            } else {
                str = detailMtotal.toString();
            }
        } else {
            str = detailMtotal.toString();
        }
        // The summed product total goes to the product hint view, while the record's own dealValue
        // goes to tv_product_price through renderData.
        productHintTv.setText(str);

        // 初始化经销商信息title
        TextView dealerStyleTv = (TextView) findViewById(R.id.tv_dealer_style);
        TextView dealerStyleNameTv = (TextView) findViewById(R.id.tv_dealer_style_name);
        TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
        TextView dealerAddressTv = (TextView) findViewById(R.id.tv_address);
        TextView dealerLinkManTv = (TextView) findViewById(R.id.tv_two_dealer_link_man);
        TextView dealerEmailTv = (TextView) findViewById(R.id.tv_email);
        TextView dealerPhoneTv = (TextView) findViewById(R.id.tv_two_dealer_phone);

        // The order of this array is fixed by the indexes renderData uses: 0 manager, 1 win
        // chance, 2 date, 3 value, 4 description, 5 company, 6 contact, 7 country/city, 8 phone.
        TextView[] DataTv = new TextView[] { momentPersonTv, winChanceTv, rDayTv, productPriceTv, projectDescTv,
                customNameTv,
                linkManTv, provinceOrCityTv, phoneTv, };

        renderData(entity, DataTv);

        // 底部功能区
        initMatterOfRecordDetailBottomBar(entity);

        // The dealer section is handled last because for most user levels it starts one more
        // request and only then reveals the content.
        setDealerInfoTitle();
    }

    /**
     * 事宜备案详情页面底部功能区
     *
     * @param entity
     */
    private void initMatterOfRecordDetailBottomBar(final MatterOfRecordEntity entity) {
        // Looks up the three bar controls, lets the helper in MatterOfRecordDetailActivityOnResult
        // configure the bar for this entity, and then attaches the listeners.
        View appealV = findViewById(R.id.lyt_appeal);
        View modifyV = findViewById(R.id.lyt_modify);
        Button refreshBtn = (Button) findViewById(R.id.btn_refresh);
        MatterOfRecordDetailActivityOnResult.MatterOfRecordDetailBottomBar(this, entity);
        setOnClickLinstener(entity, appealV, modifyV, refreshBtn);
    }

    /**
     * 设置功能区各按钮的点击监听
     */
    private void setOnClickLinstener(final MatterOfRecordEntity entity,
            View appealV, View modifyV, Button refreshBtn) {
        appealV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(MatterOfRecordDetailActivity.this, "p_0107");
                Intent intent = new Intent();
                intent.setClass(MatterOfRecordDetailActivity.this, AppealActivity.class);
                intent.putExtra("MatterOfRecordEntity", entity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_APPEAL_ACTIVITY_2_MATTEROFRECORD_ACTIVITY);
            }
        });

        modifyV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(MatterOfRecordDetailActivity.this, "p_0109");
                Intent intent = new Intent();
                intent.setClass(MatterOfRecordDetailActivity.this,
                        AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class);
                intent.putExtra("MatterOfRecordEntity", entity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2__ADD_MATTER_OF_RECORD_FROM_REGISTRATION_FAILED_STATUS_MODIFY_BUTTON_ACTIVITY);
            }
        });

        refreshBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(MatterOfRecordDetailActivity.this, "p_0110");
                // Only the exact status "Open" opens the open-status refresh screen; every other
                // status opens the waiting-for-confirmation screen.
                if (entity.dealStatus.equals("Open")) {
                    Intent intent = new Intent();
                    intent.setClass(MatterOfRecordDetailActivity.this,
                            AddMatterOfRecordFromOpenStatusRefrushButtonActivity.class);
                    intent.putExtra("MatterOfRecordEntity", entity);
                    startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2_ADD_MATTER_OF_RECORD_FROM_OPEN_STATUS_REFRUSH_BUTTON_ACTIVITY);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MatterOfRecordDetailActivity.this,
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.class);
                    intent.putExtra("MatterOfRecordEntity", entity);
                    startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2_ADD_MATTER_OF_RECORD_FROM_WAITING_FOR_CONFIRMATION_STATUS_REFRUSH_BUTTON_ACTIVITY);

                }
            }
        });

    }

    /**
     * All child returns are delegated to the helper; note it receives resultCode first and
     * requestCode second.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MatterOfRecordDetailActivityOnResult.OnAcResult(resultCode, requestCode, this);
    }

    /**
     * 填空界面的数据
     *
     * @param entity
     * @param DataTv
     */
    private void renderData(MatterOfRecordEntity entity, TextView[] DataTv) {
        DataTv[0].setText(entity.accountManager);
        boolean isStandardChance = false;
        // Only these exact strings count as a standard chance: "75.0" is shown as "75%", while
        // "75" or "30.0" leave the field blank.
        if (entity.winProbability.equals("0.0") || entity.winProbability.equals("10.0") || entity.winProbability
                .equals("25.0")
                || entity.winProbability.equals("50.0") || entity.winProbability.equals("75.0") || entity
                .winProbability.equals("100.0")) {
            isStandardChance = true;
        }
        if (isStandardChance) {
            DataTv[1].setText(((int) Double.parseDouble(entity.winProbability)) + "%");
        } else {
            DataTv[1].setText("");
        }

        // The date is parsed and then formatted back with the same yyyy-MM-dd pattern before
        // display.
        DataTv[2].setText(DateUtils
                .date2String(DateUtils.string2Date(entity.estimatedContractingDate, "yyyy-MM-dd"),
                        "yyyy-MM-dd"));
        DataTv[3].setText(IChannelUtils.getStringNotNull(entity.dealValue));
        DataTv[4].setText(entity.dealDescription);
        DataTv[5].setText(entity.customerCompanyName);
        DataTv[6].setText(entity.customerLastName);
        // The slash is added only when both parts are non-empty: country "A" and city "B" give
        // "A/B", and country "A" alone gives "A".
        StringBuffer countryAndCity = new StringBuffer(IChannelUtils.getStringNotNull(entity.customerEndCountry));
        countryAndCity.append(IChannelUtils.isEmpty(entity.customerEndCountry) ||
                IChannelUtils.isEmpty(entity.customerEndCityName) ? "" : "/");
        countryAndCity.append(IChannelUtils.getStringNotNull(entity.customerEndCityName));
        DataTv[7].setText(countryAndCity.toString());
        DataTv[8].setText(entity.customerWorkPhone);

    }

    //显示内容区和底部功能区
    private void initShow() {
        // Success layout: both panels and their shared container are hidden, and the content and
        // bottom bar are shown.
        loadLyt.setVisibility(View.GONE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.GONE);
        descV.setVisibility(View.VISIBLE);
        bottomBarV.setVisibility(View.VISIBLE);
    }

    /**
     * 根据dealId获取填充产品信息
     *
     * @param entity
     * @param dealId
     */
    private void findProductByDealId(final MatterOfRecordEntity entity, final String dealId) {
        // Local lookup of the same bottom-bar view that the field holds, captured by the handler
        // below.
        final View bottomBarV = findViewById(R.id.lyt_bottom_bar);
        final Handler detailHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message detailMsg) {
                NetResult hctResult = new NetResult();
                switch (detailMsg.what) {
                    case 0:
                        loadAndReloadV.setVisibility(View.VISIBLE);
                        descV.setVisibility(View.GONE);
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        bottomBarV.setVisibility(View.GONE);
                        reloadBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                findProductByDealId(entity, dealId);
                            }
                        });
                        break;
                    case 2:
                        hctResult = (NetResult) detailMsg.obj;
                        List<ProductListEntity.ProductEntity> detaileEntityLst =
                                (List<ProductListEntity.ProductEntity>) hctResult.data;
                        // The loading layout stays up here; only the failure path of a later step
                        // or initShow changes it.
                        findLeadInfoByDealId(entity, detaileEntityLst, dealId);
                        break;

                    default:
                        break;
                }
            };
        };
        // Shows the loading layout before the worker starts, which also covers the retry case.
        reloadLyt.setVisibility(View.GONE);
        loadLyt.setVisibility(View.VISIBLE);
        descV.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        bottomBarV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController ctr = new NetController(MatterOfRecordDetailActivity.this);
                    NetResult hctResult = ctr.findProductByDealId(1, dealId);
                    msg.what = hctResult.status;
                    msg.obj = hctResult;
                    // Overrides the status assigned just above: any status other than 2 becomes 0,
                    // so every unsuccessful response shows the reload panel instead of leaving the
                    // loader spinning.
                    msg.what = hctResult.status == 2 ? 2 : 0;
                } catch (Exception e) {
                    msg.what = 0;
                }
                detailHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 根据dealId获取填充leadEntity信息
     *
     * @param entity
     * @param dataList
     * @param dealId
     */
    private void findLeadInfoByDealId(final MatterOfRecordEntity entity,
            final List<ProductListEntity.ProductEntity> dataList,
            final String dealId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message detailMsg) {
                NetResult hctResult = new NetResult();
                switch (detailMsg.what) {
                    case 0:
                        RqFaildView();
                        reloadBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Retry restarts from the product step, so both the products and
                                // the lead are fetched again.
                                findProductByDealId(entity, dealId);
                            }
                        });
                        break;
                    case 2:
                        hctResult = (NetResult) detailMsg.obj;
                        // On success the data is a single LeadEntity, which renderWindow
                        // dereferences.
                        LeadListEntity.LeadEntity leadEntity = (LeadListEntity.LeadEntity) hctResult.data;
                        renderWindow(entity, dataList, leadEntity);
                        break;

                    default:
                        break;
                }
            };
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController ctr = new NetController(MatterOfRecordDetailActivity.this);
                    NetResult hctResult = ctr.findLeadInfoByDealId(dealId);
                    msg.what = hctResult.status;
                    msg.obj = hctResult;
                    // Same normalisation as the product step: any status other than 2 is treated
                    // as failure.
                    msg.what = hctResult.status == 2 ? 2 : 0;
                } catch (Exception e) {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK and finishes, matching the title bar's back button; the event is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
