/*
 * Edits an existing record in its waiting-for-confirmation state. The record comes in as the
 * intent extra "MatterOfRecordEntity" and is kept in a static field that every step reads and
 * changes in place. On start, background threads load the deal's products, the deal's first
 * distributor and the login user's company. Each thread posts one Message to a main-thread
 * Handler, which updates the shared entity, the product list and the dealer-mode flags. The user
 * edits through popups and AddProductActivity, whose results are copied into the entity. Submit
 * checks the required fields for the current dealer mode, posts updateToJson output, and finishes
 * with RESULT_OK when the reply status is "0".
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetBackTestJsonRawUtil;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity.ProductEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.TwoDealerListEntity;
import com.huawei.ebgpartner.mobile.main.ui.OperateListenerChance;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ProvinceSelectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DateSelectPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.LinkManPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SelectCityPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SetTotalDealerPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.ConnectCompanyUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.Lengthfilter;
import com.huawei.ebgpartner.mobile.main.utils.MatterUtil;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Several fields are static, so they outlive one instance of this screen and are shared with any
 * other instance.
 */
public class AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity extends RootActivity {

    /**
     * Replaced from the intent in each onCreate. Handlers, popups and click listeners then change
     * this one object, and both save paths serialize it.
     */
    private static MatterOfRecordEntity mConfirMatterOfRecordEntity;
    private EditText etProjectName;
    private LinearLayout ll;
    /**
     * Created together with the city popup and set back to null when that popup closes, so each
     * show starts with a new adapter.
     */
    private ProvinceSelectAdapter mConfirSelectAdapter;
    private SelectCityPopupWindow mConfirCityPopupWindow;
    private TextView tvw_confir_city;
    /**
     * Read when the city popup closes. A non-empty value is split on "/" with part 0 as country
     * and part 1 as city, so "A/B" gives country A and city B.
     */
    public static String sConfirCity = "";
    /**
     * Set only by a successful product load or by an OK result from AddProductActivity.
     * Validation, the add-product intent and both JSON builders read it.
     */
    private ProductListEntity mConfirListEntity;
    private DateSelectPopupWindow mConfirDatePopupWindow;
    /**
     * Read when the date popup closes. It is shown as is and stored with "T00:00:00.000+0800"
     * appended.
     */
    public static String Rday = "";
    private TextView rDayTv;
    private SetTotalDealerPopupWindow mConfirDealerPopupWindow;
    /**
     * Set to null at the start of each distributor load. The load handler then sets it to the
     * deal's first distributor, or to an empty DealerEntity when the list is empty or null.
     */
    private static DealerEntity confirmDealerEntity;
    private LinkManPopupWindow mLinkConfirPopWindown;
    /**
     * Set by setInfoJson from the stored user level. It picks the validation at submit, whether
     * the dealer row opens the dealer popup, and which entity fields take the fetched dealer data.
     */
    private boolean mDoubleDealer = false;
    /**
     * Static, unlike mDoubleDealer, so a user level that matches no branch of setInfoJson leaves
     * the value from an earlier instance in place.
     */
    private static boolean mOneDealer = false;

    /**
     * Starts empty and is replaced by the data of a successful company lookup. Its companyId and
     * userId feed the dealer fetch, the reseller id and the one-dealer submit.
     */
    private static DealerInfoEntity inentity = new DealerInfoEntity();

    /**
     * Guards the submit button so that repeat taps are ignored while one submit is in progress.
     */
    private boolean clickAble = true;


    /**
     * initViews must run before initWindow, because initWindow and everything it starts read the
     * entity that initViews takes from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_matter_of_record);
        initWidgets();
        initViews();
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the row that opens the city popup and the back button.
     */
    private void initWidgets() {
        View lyt_province_or_city = findViewById(R.id.lyt_province_or_city);
        lyt_province_or_city.setOnClickListener(new OnClickListener() {

            // Tapping this row hides the soft keyboard of the project name field and shows the
            // city popup.
            @Override
            public void onClick(View paramView) {
                EditText etProjectName = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this,
                        etProjectName);
                showSelectCityPopupView();
            }
        });

        View btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this.finish();
            }
        });

    }

    private void initViews() {
        etProjectName = (EditText) findViewById(R.id.et_project_name);
        // setFilters replaces the field's filter array, so Lengthfilter is its only input filter.
        etProjectName.setFilters(new InputFilter[]{new Lengthfilter()});

        TextView tv_title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        tvw_confir_city = (TextView) findViewById(R.id.tv_province_or_city);

        // The caller must supply this extra. Every line below that reads the entity depends on it.
        mConfirMatterOfRecordEntity = (MatterOfRecordEntity) getIntent()
                .getSerializableExtra("MatterOfRecordEntity");

        tv_title.setText(mConfirMatterOfRecordEntity.dealName);

        // Shows the stored place as "country/city", the same form the city popup's dismiss
        // listener splits back apart.
        tvw_confir_city.setText(mConfirMatterOfRecordEntity.customerEndCountry + "/" + mConfirMatterOfRecordEntity.customerEndCityName);

        Button btn_text_right = (Button) findViewById(R.id.btn_text_right);
        btn_text_right.setText(mContext
                .getString(R.string.add_matter_of_record_save));
        // The button is hidden, but its listener stays set. That path checks only
        // checkConfirNeedInfo and then sends the record through savaWaitingDealerInfo.
        btn_text_right.setVisibility(View.GONE);
        btn_text_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                mConfirMatterOfRecordEntity
                        .saveSumitInfos(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                boolean checkConfirNeedInfo = checkConfirNeedInfo();
                if (!checkConfirNeedInfo) {
                    clickAble = true;
                    return;
                } else {
                    savaWaitingDealerInfo(savaDealerInfoHandler());
                }
            }
        });
    }

    /**
     * Builds the save request off the main thread and always posts exactly one Message to the
     * given handler. what is 2 with the NetResult when the reply status is 2, and 0 in every other
     * case, including an exception, since 0 is the default of a new Message.
     */
    private void savaWaitingDealerInfo(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message add_record_msg = new Message();
                NetBackTestJsonRawUtil jsonRawUtil = new NetBackTestJsonRawUtil();
                try {
                    NetController controller = new NetController(
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    String dealerNew = jsonRawUtil
                            .dealerNew(getApplicationContext());
                    // Keeps the raw text from its first double quote onward. If the text has no
                    // quote, indexOf returns -1, substring throws, and the catch leaves what at 0.
                    String substring = dealerNew.substring(dealerNew.indexOf("\""));
                    // Merges the entity, the current product list and the trimmed raw text into
                    // one JSON string.
                    String testJson = MatterOfRecordEntity.toJson(mConfirMatterOfRecordEntity, mConfirListEntity.dataList, substring);
                    // Drops any characters before the first "{" so the request body starts with
                    // the JSON object.
                    String json = testJson.substring(testJson.indexOf("{"));
                    NetResult result = controller.savaDealerInfo(json);
                    if (result.status == 2) {
                        add_record_msg.what = result.status;
                        add_record_msg.obj = result;
                    } else {
                        add_record_msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(add_record_msg);
            }

            ;
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Here that is the
     * main thread, because the click listener builds it, so handleMessage may touch views. Only
     * what 2 is acted on.
     */
    private Handler savaDealerInfoHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message refrushMsg) {
                NetResult hctResult = new NetResult();
                switch (refrushMsg.what) {

                    case 2:
                        hctResult = (NetResult) refrushMsg.obj;
                        ResultEntity confirEntity = (ResultEntity) hctResult.data;
                        // A non-empty status means success unless it carries the localized "sorry"
                        // text together with both 500 markers. In that case the status text is
                        // shown and the screen stays open.
                        if (!IChannelUtils.isEmpty(confirEntity.status)) {
                            String status = confirEntity.status;
                            if (status
                                    .contains(getString(R.string.sorry))
                                    && status.contains("code=500")
                                    && status.contains("HttpStatusCode=500")) {
                                AppUtils.toast(getApplicationContext(), status);
                                return;
                            }
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // With an empty status the msg field is checked instead. A message
                            // with the same 500 markers ends silently, and any other message shows
                            // the generic request-failed toast.
                            String status = confirEntity.msg;
                            if (status
                                    .contains(getString(R.string.sorry))
                                    && status.contains("code=500")
                                    && status.contains("HttpStatusCode=500")) {
                                return;
                            }
                            AppUtils.toast(getApplicationContext(),
                                    getString(com.huawei.echannel.R.string.request_failed));
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * Runs after initViews. The permission check comes first and may disable the form. The product
     * and distributor loads then start in parallel for the deal id, the controls are filled from
     * the entity, and the company lookup ends in SetViewDealINfo.
     */
    private void initWindow() {
        // Also called the entity's dealId may be read right after, so the check must not depend on
        // either load.
        checkConfirmUserPem();
        String dealId = mConfirMatterOfRecordEntity.dealId;
        findConfirmProductByDealId(dealId);
        findDisByDealId(dealId);
        initAddProductV();
        initSelectCityPopupView();
        initDateSelect();
        initDealerInfo();
        initWinChanceLayout();
        initConfirmSumit();
    }

    /**
     * Makes the form read-only through showTips when the login type is "2" or "3". For other types
     * it does so only when OutsideUSerCnName is empty and the company is not connected or ISCONNET
     * is "0" or "-1". For example, type "1" with an empty name and ISCONNET "0" disables the form.
     */
    private void checkConfirmUserPem() {
        String loginType = SharePreferenceUtil.getPreferenceStringValue(
                AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this, "LoginName",
                "loginUserType");
        if ("3".equals(loginType) || "2".equals(loginType)) {
            showTips();
        } else {
            if (TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(this, "LoginName",
                    "OutsideUSerCnName"))) {
                if (!ConnectCompanyUtils.getIsConnect(this)
                        || "0".equals(SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "ISCONNET"))
                        || "-1".equals(SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "ISCONNET"))) {
                    showTips();
                }
            }
        }
    }

    /**
     * Called by the company-lookup handler whether or not the lookup worked. setInfoJson must run
     * first, because it sets the mode flags that the two operate calls test.
     */
    public void SetViewDealINfo() {
        setInfoJson();
        operateDoubleDealer();
        operateOneDealer();
        mConfirMatterOfRecordEntity.setViewDealInfos(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this,
                etProjectName);
        TextView companyName = (TextView) findViewById(R.id.tv_company_name);
        companyName.setText(SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "CompanyName"));
        TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
        String user_lev = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "user_lev");
        if (user_lev.equals("notype")) {
            dealerStyle.setVisibility(View.GONE);
        }
        TextView dealerTitle = (TextView) findViewById(R.id.tv_dealer_title);
        TextView dealerTitleName = (TextView) findViewById(R.id.tv_dealer_title_name);
        TextView star_view = (TextView) findViewById(R.id.star_view);
        // MatterUtil sets the dealer style, the title texts and the star marker from the same user
        // level.
        MatterUtil.operateDealer(dealerStyle, dealerTitleName,
                dealerTitle, star_view,
                user_lev);

        LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);
        lyt_dealer_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Taps on the dealer name row do anything only in double-dealer mode.
                if (mDoubleDealer) {
                    showSetTotalDealerPopupWindow();
                }
            }
        });
    }

    /**
     * Runs only when the distributor load has already set confirmDealerEntity. If the company
     * lookup returns first, the field is still null and this step is skipped.
     */
    private void operateOneDealer() {
        if (!mOneDealer && confirmDealerEntity != null) {
            confirmDealerEntity.operateOneDealer(this);
        }
    }

    private void operateDoubleDealer() {
        if (!mDoubleDealer) {
            mConfirMatterOfRecordEntity.operateDoubleDealer(this);
        }
    }

    /**
     * Maps the stored user level to a dealer mode. "one" sets one-dealer mode, fills inentity from
     * the record and fetches its dealer data. "notype" with a non-empty company name, and "two" or
     * "one_1", set double-dealer mode, mark NO_per, hide the star and use inentity's companyId as
     * the reseller id. Any other level leaves both flags as they were.
     */
    private void setInfoJson() {
        String coname = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName",
                "CompanyName");
        String user_lev = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName",
                "user_lev");
        if (user_lev.equals("one")) {
            mOneDealer = true;
            mDoubleDealer = false;
            inentity.setInfoJson(mConfirMatterOfRecordEntity);
            finInfoBy2Id(inentity);
        } else if ("notype".equals(user_lev)) {
            if (!TextUtils.isEmpty(coname)) {
                mDoubleDealer = true;
                mOneDealer = false;
                finInfoBy2Id(inentity);
                mConfirMatterOfRecordEntity.NO_per = true;
                TextView star_view = (TextView) findViewById(R.id.star_view);
                star_view.setVisibility(View.GONE);
                mConfirMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
            }
        } else if (user_lev.equals("two") || user_lev.equals("one_1")) {
            mDoubleDealer = true;
            mOneDealer = false;
            mConfirMatterOfRecordEntity.NO_per = true;
            if (user_lev.equals("one_1")) {
                TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
                dealerStyle.setVisibility(View.GONE);
            }
            TextView star_view = (TextView) findViewById(R.id.star_view);
            star_view.setVisibility(View.GONE);
            finInfoBy2Id(inentity);
            mConfirMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
        }
    }

    /**
     * Fetches dealer data for inentity's companyId and userId on a background thread and posts one
     * Message to a main-thread handler.
     */
    protected void finInfoBy2Id(final DealerInfoEntity entity) {
        final Handler handler = finConfirmInfoBy2IdHandler();
        new Thread() {
            public void run() {
                Message confirmMsg = new Message();
                try {
                    NetController controller = new NetController(
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    NetResult result = controller.findDisData(entity.companyId,
                            entity.userId);
                    confirmMsg.what = result.status;
                    confirmMsg.obj = result;
                    // This replaces the status set just above, so any call that returns without an
                    // exception is handled as case 2, and only an exception gives 0.
                    confirmMsg.what = 2;
                } catch (Exception e) {
                    confirmMsg.what = 0;
                }
                handler.sendMessage(confirmMsg);
            }

        }.start();
    }

    /**
     * When the fetched company name is non-empty, one-dealer mode copies the data into the
     * record's own address, contact and distributor fields. Any other mode copies it into the
     * reseller fields. Both branches set resellerUserId and postCode.
     */
    private Handler finConfirmInfoBy2IdHandler() {
        Handler handle = new Handler() {
            public void handleMessage(Message confirmMsg) {
                NetResult hctResult = new NetResult();
                switch (confirmMsg.what) {

                    case 2:
                        hctResult = (NetResult) confirmMsg.obj;
                        DealerEntity entity = (DealerEntity) hctResult.data;
                        if (!TextUtils.isEmpty(entity.companyName)) {
                            if (!mDoubleDealer && mOneDealer) {
                                mConfirMatterOfRecordEntity.address = entity.address;
                                mConfirMatterOfRecordEntity.postCode = entity.postCode;
                                mConfirMatterOfRecordEntity.emailAddress = entity.emailAddress;
                                mConfirMatterOfRecordEntity.lastName = entity.lastName;
                                mConfirMatterOfRecordEntity.dealDistributerId = entity.dealDistributerId;
                                mConfirMatterOfRecordEntity.resellerUserId = entity.userId;
                            } else {
                                mConfirMatterOfRecordEntity.resellerAdress = entity.address;
                                mConfirMatterOfRecordEntity.resellerEmailAddress = entity.emailAddress;
                                mConfirMatterOfRecordEntity.resellerLastName = entity.lastName;
                                mConfirMatterOfRecordEntity.resellerLocation = entity.companyName;
                                mConfirMatterOfRecordEntity.resellerUserId = entity.userId;
                                mConfirMatterOfRecordEntity.resellerWorkPhone = entity.workPhone;
                                mConfirMatterOfRecordEntity.postCode = entity.postCode;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        return handle;
    }

    /**
     * Loads the deal's distributors. Clearing confirmDealerEntity first means code that runs
     * before the reply sees null rather than a dealer from an earlier screen.
     */
    private void findDisByDealId(final String dealId) {
        confirmDealerEntity = null;
        LinearLayout load_confirm_v = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reload_confirm_v = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View reload_and_load_confirm_v = findViewById(R.id.lyt_default_load_and_reload);
        final View sv_confirm_v = findViewById(R.id.sv_data);
        final View bottombar_confirm_v = findViewById(R.id.lyt_bottom_bar);
        final Button reload_confirm_btn = (Button) findViewById(R.id.btn_default_reload);
        final Handler handler = findDisByDealIdHandler();
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    NetResult result = controller.findDisByDealId(dealId);
                    message.what = result.status;
                    message.obj = result;
                    // Any returned result is handled as case 2, and only an exception gives 0.
                    message.what = 2;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * On case 2 the record's dealer list is replaced by a one-element list holding the first
     * distributor, and that distributor's dealDistributerId is copied to the record. An empty or
     * null list still leaves a non-null, empty DealerEntity. The case has no break and runs into
     * default, which only breaks.
     */
    private Handler findDisByDealIdHandler() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();
                switch (msg.what) {

                    case 2:
                        hctResult = (NetResult) msg.obj;
                        TwoDealerListEntity twoDealerListEntity = (TwoDealerListEntity) hctResult.data;
                        List<DealerEntity> dataList = twoDealerListEntity.dataList;
                        if (null != dataList && dataList.size() > 0) {
                            confirmDealerEntity = dataList.get(0);
                            mConfirMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
                            mConfirMatterOfRecordEntity.dealDataList.add(confirmDealerEntity);
                            mConfirMatterOfRecordEntity.dealDistributerId = confirmDealerEntity.dealDistributerId;
                        } else {
                            confirmDealerEntity = new DealerEntity();
                        }

                    default:
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * Greys out and disables the submit button, disables the save button and every editable field
     * or row, hides the dealer style and shows a short tip.
     */
    private void showTips() {
        Button sumit = (Button) findViewById(R.id.btn_confirm);
        sumit.setEnabled(false);
        sumit.setBackgroundResource(R.drawable.button_gray_unpressed);
        findViewById(R.id.btn_text_right).setEnabled(false);
        findViewById(R.id.tv_win_chance_0).setEnabled(false);
        findViewById(R.id.et_project_name).setEnabled(false);
        findViewById(R.id.tv_win_chance_10).setEnabled(false);
        findViewById(R.id.tv_win_chance_50).setEnabled(false);
        findViewById(R.id.tv_win_chance_25).setEnabled(false);
        findViewById(R.id.tv_win_chance_75).setEnabled(false);
        findViewById(R.id.tv_win_chance_100).setEnabled(false);
        findViewById(R.id.lyt_r_day).setEnabled(false);
        findViewById(R.id.et_project_desc).setEnabled(false);
        findViewById(R.id.et_link_man).setEnabled(false);
        findViewById(R.id.et_custom_name).setEnabled(false);
        findViewById(R.id.lyt_province_or_city).setEnabled(false);
        findViewById(R.id.tv_add_product).setEnabled(false);
        findViewById(R.id.lyt_dealer_name).setEnabled(false);
        findViewById(R.id.et_phone).setEnabled(false);
        findViewById(R.id.tv_dealer_style).setVisibility(View.GONE);

        Toast.makeText(this, getString(R.string.dealer_pop_tips),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Wires the submit button. It validates for the current dealer mode and only then shows the
     * progress bar and starts the update thread.
     */
    private void initConfirmSumit() {
        Button sumit = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_confirm);
        sumit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // clickAble blocks repeat taps while a submit is in flight. It is set back to true on a
                // validation failure, when the response arrives (success or failure), or after the
                // 5 s timer, whichever happens first.
                if (clickAble) {
                    clickAble = false;
                    clickAbleSleep();
                } else {
                    return;
                }
                // Runs on the entity for every accepted tap, before any check, so it also runs
                // when validation then fails.
                mConfirMatterOfRecordEntity
                        .saveSumitInfos(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                // In one-dealer mode the submitted user and company come from the company lookup,
                // not from the picked dealer.
                if (mOneDealer) {
                    mConfirMatterOfRecordEntity.userId = inentity.userId;
                    mConfirMatterOfRecordEntity.companyId = inentity.companyId;
                }
                // Double-dealer mode uses its own check, which also requires a contact once a
                // dealer name is shown.
                if (!mDoubleDealer) {
                    boolean checkConfirNeedInfo = checkConfirNeedInfo();
                    if (!checkConfirNeedInfo) {
                        clickAble = true;
                        return;
                    }
                } else {
                    boolean checkDoubleDealerNeedInfo = checkConfigrDoubleDealerNeedInfo();
                    if (!checkDoubleDealerNeedInfo) {
                        clickAble = true;
                        return;
                    }
                }
                pb.setVisibility(View.VISIBLE);
                initSumitConfirThread(initSumitConfirHandler());

            }
        });

    }

    /**
     * Chooses the last argument to updateToJson. It is "N" when the dealer name field is blank or
     * the record has no companyName, and "Y" only when both are set. The JSON is trimmed to start
     * at the first "{" and sent as the update request.
     */
    private void initSumitConfirThread(final Handler handler) {
        new Thread() {

            public void run() {
                Message add_mat_msg = new Message();
                try {
                    NetController controller = new NetController(
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    String confirS;
                    if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_dealer_name)).getText().toString().trim())) {
                        confirS = MatterOfRecordEntity.updateToJson(
                                mConfirMatterOfRecordEntity, mConfirListEntity, "N");
                    }else{
                        if(TextUtils.isEmpty(mConfirMatterOfRecordEntity.companyName)){
                            confirS = MatterOfRecordEntity.updateToJson(
                                    mConfirMatterOfRecordEntity, mConfirListEntity, "N");
                        }else{
                            confirS = MatterOfRecordEntity.updateToJson(
                                    mConfirMatterOfRecordEntity, mConfirListEntity, "Y");
                        }
                    }
                    // Encoding to UTF-8 and decoding the same bytes as UTF-8 gives back an equal
                    // string for well-formed text.
                    String JStr = new String(confirS.getBytes("UTF-8"), "UTF-8");
                    String jsonB = JStr.substring(JStr.indexOf("{"));
                    NetResult result = controller.updateDealInfoHeader(jsonB);
                    add_mat_msg.what = result.status;
                    add_mat_msg.obj = result;
                    // Any returned result is marked 2 here, so the handler reads the result's data
                    // whenever the call did not throw.
                    add_mat_msg.what = 2;
                } catch (Exception e) {
                    add_mat_msg.what = 0;
                }
                handler.sendMessage(add_mat_msg);
            }

            ;
        }.start();
    }

    /**
     * Both cases re-enable submit. On case 2, status "0" sets RESULT_OK and finishes. Any other
     * non-empty status is shown as a toast, and an empty status does nothing more.
     */
    private Handler initSumitConfirHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message confirMsg) {
                NetResult hctResult = new NetResult();
                switch (confirMsg.what) {
                    case 0:
                        clickAble = true;
                        break;
                    case 2:
                        clickAble = true;
                        hctResult = (NetResult) confirMsg.obj;
                        ResultEntity entity = (ResultEntity) hctResult.data;
                        if (!IChannelUtils.isEmpty(entity.status)) {
                            String refrushStatus = entity.status;
                            if (refrushStatus.equals("0")) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                AppUtils.toast(getApplicationContext(),
                                        refrushStatus);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * Re-enables submit after 5000 ms. The handler is created on the main thread, and the worker
     * thread only queues the delayed message, so the handler runs on the main thread. Each
     * accepted tap starts its own timer, and any timer that fires sets clickAble to true,
     * whichever submit is pending.
     */
    private void clickAbleSleep() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message confirMsg) {
                switch (confirMsg.what) {
                    case 5:
                        clickAble = true;
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message confirMsg = Message.obtain();
                confirMsg.what = 5;
                handler.sendMessageDelayed(confirMsg, 5000);

            }
        }).start();
    }

    /**
     * Returns false after one toast. The first failure is a dealer name that is shown while the
     * contact name is empty. The second is the entity's double-dealer check returning true, which
     * this code treats as a missing required field.
     */
    protected boolean checkConfigrDoubleDealerNeedInfo() {
        boolean passed = false;
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        if (!TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())
                && TextUtils.isEmpty(et_link_man.getText().toString().trim())) {
            AppUtils.toast(getApplicationContext(),
                    getString(R.string.please_write_link_man));

        } else if (mConfirMatterOfRecordEntity
                .checkConfigrDoubleDealerNeedInfo(mConfirListEntity)) {
            AppUtils.toast(getApplicationContext(),
                    getString(R.string.has_star_is_compulsory));

        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * Inverts the entity's check: a true result there means a required field is missing, shows the
     * toast and gives false.
     */
    protected boolean checkConfirNeedInfo() {
        boolean passed = true;
        if (mConfirMatterOfRecordEntity.checkConfirNeedInfo(mConfirListEntity)) {
            AppUtils.toast(getApplicationContext(),
                    getString(R.string.has_star_is_compulsory));
            passed = false;
        }
        return passed;
    }

    private void initEntity() {
        mConfirMatterOfRecordEntity = new MatterOfRecordEntity();
    }

    /**
     * Shows the stored contracting date cut to its first 10 characters. A 28-character value shows
     * characters 0 to 9, a shorter value shows as is, and null, empty or the text "null" shows
     * nothing. A tap hides the keyboard and opens the date popup.
     */
    @SuppressLint("NewApi")
    private void initDateSelect() {
        LinearLayout view = (LinearLayout) findViewById(R.id.lyt_r_day);
        rDayTv = (TextView) findViewById(R.id.tv_r_day);
        if (mConfirMatterOfRecordEntity.estimatedContractingDate == null
                || mConfirMatterOfRecordEntity.estimatedContractingDate.equals("")
                || mConfirMatterOfRecordEntity.estimatedContractingDate.equals("null")) {
            rDayTv.setText("");
        } else {
            String date = mConfirMatterOfRecordEntity.estimatedContractingDate;
            if (date.length() >= 10) {
                rDayTv.setText(date.substring(0, 10));
            } else {
                rDayTv.setText("" + date);
            }
        }
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                EditText etProjectName = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this,
                        etProjectName);
                showDateSelectPopupView();
            }
        });
    }

    /**
     * Resets all six win-chance buttons to unselected, then selects the one whose text exactly
     * equals the stored winProbability. Only "0.0", "10.0", "25.0", "50.0", "75.0" and "100.0"
     * match, so "50" selects none.
     */
    private void initWinChanceLayout() {
        TextView tvw_confirm_0 = (TextView) findViewById(R.id.tv_win_chance_0);
        tvw_confirm_0
                .setBackgroundResource(R.drawable.matter_of_record_win);
        TextView tvw_confirm_10 = (TextView) findViewById(R.id.tv_win_chance_10);
        tvw_confirm_10
                .setBackgroundResource(R.drawable.matter_of_record_win);
        TextView tvw_confirm_25 = (TextView) findViewById(R.id.tv_win_chance_25);
        tvw_confirm_25
                .setBackgroundResource(R.drawable.matter_of_record_win);
        TextView tvw_confirm_50 = (TextView) findViewById(R.id.tv_win_chance_50);
        tvw_confirm_50
                .setBackgroundResource(R.drawable.matter_of_record_win);
        TextView tvw_confirm_75 = (TextView) findViewById(R.id.tv_win_chance_75);
        tvw_confirm_75
                .setBackgroundResource(R.drawable.matter_of_record_win);
        TextView tvw_confirm_100 = (TextView) findViewById(R.id.tv_win_chance_100);
        tvw_confirm_100
                .setBackgroundResource(R.drawable.matter_of_record_win);
        if (!IChannelUtils.isEmpty(mConfirMatterOfRecordEntity.winProbability)) {
            if (mConfirMatterOfRecordEntity.winProbability.equals("0.0")) {
                tvw_confirm_0
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mConfirMatterOfRecordEntity.winProbability.equals("10.0")) {
                tvw_confirm_10
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);

            } else if (mConfirMatterOfRecordEntity.winProbability.equals("25.0")) {
                tvw_confirm_25
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);

            } else if (mConfirMatterOfRecordEntity.winProbability.equals("50.0")) {
                tvw_confirm_50
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);

            } else if (mConfirMatterOfRecordEntity.winProbability.equals("75.0")) {
                tvw_confirm_75
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);

            } else if (mConfirMatterOfRecordEntity.winProbability.equals("100.0")) {
                tvw_confirm_100
                        .setBackgroundResource(R.drawable.matter_of_record_win_select);

            }
        }
        // Each listener gets the shared entity, its own value and all six buttons, so one tap can
        // update the entity and the selection of the whole group.
        tvw_confirm_0.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "0",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
        tvw_confirm_10.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "10",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
        tvw_confirm_25.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "25",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
        tvw_confirm_50.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "50",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
        tvw_confirm_75.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "75",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
        tvw_confirm_100.setOnClickListener(new OperateListenerChance(mConfirMatterOfRecordEntity, "100",
                tvw_confirm_0, tvw_confirm_10, tvw_confirm_25, tvw_confirm_50,
                tvw_confirm_75, tvw_confirm_100));
    }


    /**
     * Looks up the company of the logged-in user. The stored login NAME is upper-cased before it
     * is sent, and any returned result is posted as case 2.
     */
    private void initDealerInfo() {
        final Handler handler = initDealerInfoHandler();
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController controller = new NetController(
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    String userId = SharePreferenceUtil.getPreferenceStringValue(
                            AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this, "LoginName", "NAME");
                    NetResult mResult = controller.findCompanyIdByLoginName(userId
                            .toUpperCase());
                    msg.what = mResult.status;
                    msg.obj = mResult;
                    msg.what = 2;
                } catch (Exception e) {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * On case 2 inentity is replaced by the returned data. SetViewDealINfo runs in every case, so
     * after a failure it works with the earlier inentity, which is empty on first use.
     */
    private Handler initDealerInfoHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        mNetResult = (NetResult) msg.obj;
                        inentity = (DealerInfoEntity) mNetResult.data;
                        break;
                    default:
                        break;
                }
                SetViewDealINfo();
            }
        };
        return handler;
    }

    /**
     * Clears the contact name, email and phone and hides the email and phone rows. It is called
     * before a new dealer is applied, so the old dealer's contact is not left on screen.
     */
    protected void setNUllLinkManInfo() {
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_link_man.setText("");
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        tv_email.setText("");
        tv_phone.setText("");
        lyt_tv_link_email.setVisibility(View.GONE);
        lyt_tv_link_phone.setVisibility(View.GONE);
    }

    /**
     * The popup is built only when none exists. While one is open, a later call keeps the first
     * dealer, and closing it sets the field to null so the next call builds it with the new
     * dealer.
     */
    protected void showLinkManPopupWindow(DealerEntity confirmEntity) {
        initLinkManPopupWindow(confirmEntity);
        View convertView = findViewById(R.id.lyt_root);
        mLinkConfirPopWindown.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void initLinkManPopupWindow(DealerEntity entity) {
        if (mLinkConfirPopWindown == null) {
            mLinkConfirPopWindown = new LinkManPopupWindow(this, "", "",
                    entity);
            mLinkConfirPopWindown.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mLinkConfirPopWindown = null;
                }
            });
        }
    }

    /**
     * Shows the dealer popup, which is built with an empty BaseModelEntity and dropped on dismiss,
     * the same way as the contact popup.
     */
    protected void showSetTotalDealerPopupWindow() {
        initSetTotalDealerPopupWindow();
        View convertView = findViewById(R.id.lyt_root);
        mConfirDealerPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void initSetTotalDealerPopupWindow() {
        if (mConfirDealerPopupWindow == null) {
            BaseModelEntity entity = new BaseModelEntity();
            mConfirDealerPopupWindow = new SetTotalDealerPopupWindow(this, "", "",
                    entity);
            mConfirDealerPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mConfirDealerPopupWindow = null;
                }
            });
        }
    }

    /**
     * Shows the loading panel and hides the content and the bottom bar, then requests page 1 of
     * the deal's products. The reply is passed on as 2 only when its status is 2, and as 0 for any
     * other status or an exception.
     */
    private void findConfirmProductByDealId(final String waitingDealId) {
        LinearLayout load_confirm_v = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reload_confirm_v = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View reload_and_load_confirm_v = findViewById(R.id.lyt_default_load_and_reload);
        final View sv_confirm_v = findViewById(R.id.sv_data);
        final View bottombar_confirm_v = findViewById(R.id.lyt_bottom_bar);
        final Handler handler = findProductByDealIdHandler(waitingDealId);
        load_confirm_v.setVisibility(View.VISIBLE);
        reload_confirm_v.setVisibility(View.GONE);
        reload_and_load_confirm_v.setVisibility(View.VISIBLE);
        bottombar_confirm_v.setVisibility(View.GONE);
        sv_confirm_v.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message findProductMsg = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this);
                    NetResult result = controller.findProductByDealId(1, waitingDealId);
                    findProductMsg.what = result.status;
                    findProductMsg.obj = result;
                    findProductMsg.what = result.status == 2 ? 2 : 0;
                } catch (Exception e) {
                    findProductMsg.what = 0;
                }
                handler.sendMessage(findProductMsg);
            }
        }.start();
    }

    /**
     * Case 0 shows the reload panel and wires its button to rerun the load for the same deal id.
     * Case 2 shows the content and the bottom bar and rebuilds the product rows and their total.
     */
    private Handler findProductByDealIdHandler(final String dealId) {
        final LinearLayout llt_confirm_load = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout llt_confirm_reload = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View view_confirm_reload = findViewById(R.id.lyt_default_load_and_reload);
        final View view_confirm_sv = findViewById(R.id.sv_data);
        final View view_confirm_bottom = findViewById(R.id.lyt_bottom_bar);
        final Button btn_confirm_reload = (Button) findViewById(R.id.btn_default_reload);
        Handler handle = new Handler() {
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                    case 0:
                        llt_confirm_load.setVisibility(View.GONE);
                        llt_confirm_reload.setVisibility(View.VISIBLE);
                        view_confirm_reload.setVisibility(View.VISIBLE);
                        view_confirm_bottom.setVisibility(View.GONE);
                        view_confirm_sv.setVisibility(View.GONE);
                        btn_confirm_reload.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View paramView) {
                                findConfirmProductByDealId(dealId);
                            }
                        });
                        break;
                    case 2:
                        llt_confirm_load.setVisibility(View.VISIBLE);
                        llt_confirm_reload.setVisibility(View.GONE);
                        view_confirm_reload.setVisibility(View.GONE);
                        view_confirm_sv.setVisibility(View.VISIBLE);
                        view_confirm_bottom.setVisibility(View.VISIBLE);
                        hctResult = (NetResult) msg.obj;
                        mConfirListEntity = new ProductListEntity();
                        // dataList and dealDataList refer to the same list object, so a change
                        // through either name shows in both.
                        mConfirListEntity.dealDataList = (List<ProductEntity>) hctResult.data;
                        mConfirListEntity.dataList = mConfirListEntity.dealDataList;
                        if (mConfirListEntity.dataList != null && mConfirListEntity.dataList.size() != 0) {
                            double mtotal = 0;
                            String waitingS = "";
                            String str;
                            View v = LayoutInflater.from(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this).inflate(R.layout.item_total_add_product_price, null);
                            TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);
                            // Clears the product area, then adds the total row first and one row
                            // per product under it.
                            ll = (LinearLayout) findViewById(R.id.lyt_add_product);
                            ll.removeAllViews();
                            ll.addView(v);
                            for (ProductEntity productEntity : mConfirListEntity.dataList) {
                                View mll = LayoutInflater.from(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this).inflate(R.layout.item_add_product_info, null);
                                TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                                tv1.setText(productEntity.proName);
                                TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                                ll.addView(mll);
                                // Prices that are null, empty or the literal "null" are left out of
                                // the total. Every other entry is added as a double.
                                if (productEntity.product_price != null
                                        && !productEntity.product_price.equals("")
                                        && !productEntity.product_price.equals("null")) {
                                    // The price is shown as the parsed double, so "12" shows as
                                    // "12.0".
                                    tv2.setText(String.valueOf(Double.parseDouble(productEntity.product_price)));
                                    mtotal += Double.parseDouble(productEntity.product_price);
                                }
                            }

                            // Cuts the total to at most two decimals without rounding. For 12.345,
                            // "12.345" has its dot at 2 and length 6, which is more than 5, so it
                            // gives "12.34". "12.5" stays as is. 1.0E7 prints as "10000000", which
                            // has no dot and is kept whole.
                            waitingS = BigDecimal.valueOf(mtotal).toPlainString();
                            if (waitingS.toString().contains(".")) {
                                int index = waitingS.toString().indexOf(".");
                                if (waitingS.toString().length() > index + 3) {
                                    str = waitingS.toString().substring(0, index + 3);
                                } else {
                                    str = waitingS.toString();
                                }
                            } else {
                                str = waitingS.toString();
                            }
                            tv_total_product_price.setText(String.valueOf(str));

                            // The truncated text is also the record's deal value. When the product
                            // list is empty or null, neither the total row nor dealValue changes.
                            mConfirMatterOfRecordEntity.dealValue = String.valueOf(str);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        return handle;
    }

    /**
     * Passes the current product list to AddProductActivity. The edited list returns through
     * onActivityResult under the add-product request code.
     */
    private void initAddProductV() {
        View addProductV = findViewById(R.id.tv_add_product);
        addProductV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this, AddProductActivity.class);
                intent.putExtra("ProductListEntity", mConfirListEntity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);
            }
        });
    }

    private void showSelectCityPopupView() {
        initSelectCityPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mConfirCityPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void showDateSelectPopupView() {
        initDateSelectPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mConfirDatePopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup is built only once per show. Its dismiss listener drops it and copies Rday into
     * the date label and, with the fixed midnight offset suffix, into the entity.
     */
    private void initDateSelectPopupView() {
        if (mConfirDatePopupWindow == null) {
            mConfirDatePopupWindow = new DateSelectPopupWindow(this);
            mConfirDatePopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mConfirDatePopupWindow = null;
                    rDayTv.setText(Rday);
                    mConfirMatterOfRecordEntity.estimatedContractingDate = Rday + "T00:00:00.000+0800";
                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled. The add-product branch rebuilds the product rows and
     * total from the returned list. The dealer-search branch clears the old contact, points the
     * contact row at the picked dealer and queues that dealer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY) {
                double mtotal = 0;
                String waitingS = "";
                String str;
                View v = LayoutInflater.from(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this).inflate(R.layout.item_total_add_product_price, null);
                TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);
                ll = (LinearLayout) findViewById(R.id.lyt_add_product);
                ll.removeAllViews();
                ll.addView(v);
                mConfirListEntity = (ProductListEntity) data.getSerializableExtra("ProductListEntity");
                // Normalises the returned list before its dataList is walked to build the rows.
                dealProductDataLst();
                for (ProductEntity productEntity : mConfirListEntity.dataList) {
                    View mll = LayoutInflater.from(AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.this).inflate(R.layout.item_add_product_info, null);
                    TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                    tv1.setText(productEntity.proName);
                    TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                    // Unlike the load handler, this shows the price text exactly as returned,
                    // without parsing it first.
                    tv2.setText(productEntity.product_price);
                    ll.addView(mll);

                    if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
                        mtotal += Double.parseDouble(productEntity.product_price);
                    }

                }

                // Uses the same two-decimal truncation as the load handler. For example, 7.129
                // gives "7.12".
                waitingS = BigDecimal.valueOf(mtotal).toPlainString();

                if (waitingS.toString().contains(".")) {
                    int index = waitingS.toString().indexOf(".");
                    if (waitingS.toString().length() > (index + 3)) {
                        str = waitingS.toString().substring(0, index + 3);
                    } else {
                        str = waitingS.toString();
                    }
                } else {
                    str = waitingS.toString();
                }
                tv_total_product_price.setText(String.valueOf(str));
                mConfirMatterOfRecordEntity.dealValue = String.valueOf(str);
            } else if (requestCode == IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY) {
                setNUllLinkManInfo();
                final DealerEntity confirmEntity = (DealerEntity) data.getExtras().getSerializable("DealerEntity");
                LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
                lyt_link_man.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        showLinkManPopupWindow(confirmEntity);
                    }
                });
                setDealerQue(confirmEntity);
            }
        }
    }

    /**
     * Starts a new insert queue for each pick, then runs three steps in order: mark and queue,
     * append when the company is new, and trim to the first and last entries.
     */
    private void dealDealerDataLst(DealerEntity confirmEntity) {
        if (mConfirMatterOfRecordEntity.dealDataList == null) {
            mConfirMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
        }
        mConfirMatterOfRecordEntity.insertDataList = new ArrayList<DealerEntity>();
        operateDealDataList(confirmEntity);
        operateDealDataList0(confirmEntity, false);
        operateDealDataList1();
    }

    /**
     * For three or more entries, keeps only the first and the last. For example, [A, B, C] becomes
     * [A, C], while lists of one or two are left unchanged.
     */
    private void operateDealDataList1() {
        if (mConfirMatterOfRecordEntity.dealDataList.size() >= 3) {
            DealerEntity OldDealerEntity = null;
            DealerEntity NewDealerEntity = null;
            for (int i = 0; i < mConfirMatterOfRecordEntity.dealDataList.size(); i++) {
                if (i == 0) {
                    OldDealerEntity = mConfirMatterOfRecordEntity.dealDataList.get(0);
                }
                if (i == mConfirMatterOfRecordEntity.dealDataList.size() - 1) {
                    NewDealerEntity = mConfirMatterOfRecordEntity.dealDataList.get(i);
                }
            }
            if (null != OldDealerEntity && null != NewDealerEntity) {
                mConfirMatterOfRecordEntity.dealDataList.clear();
                mConfirMatterOfRecordEntity.dealDataList.add(OldDealerEntity);
                mConfirMatterOfRecordEntity.dealDataList.add(NewDealerEntity);
            }
        }
    }

    /**
     * Appends the entity unless an entry already has the same companyId. The caller passes false,
     * so the flag only turns true when a match is found.
     */
    private void operateDealDataList0(DealerEntity entity, boolean bHasAlways) {
        for (DealerEntity dealerEntity : mConfirMatterOfRecordEntity.dealDataList) {
            if (dealerEntity.companyId.equals(entity.companyId)) {
                bHasAlways = true;
            }
        }

        if (!bHasAlways) {
            mConfirMatterOfRecordEntity.dealDataList.add(entity);
        }
    }

    /**
     * If the list already has a first dealer from another company, that dealer gets commitStatus
     * "-1" and the new one is queued. Re-picking the first company drops any later pick with the
     * "-1" mark it set, and queues that dealer again only when it is not on the deal yet (no
     * dealDistributerId). With an empty list the pick is always queued.
     */
    private void operateDealDataList(DealerEntity entity) {
        if (mConfirMatterOfRecordEntity.dealDataList.size() > 0) {
            DealerEntity dealerEntity = mConfirMatterOfRecordEntity.dealDataList.get(0);
            if (!dealerEntity.companyId.equals(entity.companyId)) {
                dealerEntity.commitStatus = "-1";
                mConfirMatterOfRecordEntity.insertDataList.add(entity);
            } else {
                if (mConfirMatterOfRecordEntity.dealDataList.size() > 1) {
                    dealerEntity.commitStatus = "";
                    // Clearing the subList removes indices 1 to the end from the backing list, so
                    // [A, B] becomes [A].
                    mConfirMatterOfRecordEntity.dealDataList.subList(1, mConfirMatterOfRecordEntity.dealDataList.size()).clear();
                }
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    mConfirMatterOfRecordEntity.insertDataList.add(dealerEntity);
                }
            }
        } else if (mConfirMatterOfRecordEntity.dealDataList.size() == 0) {
            mConfirMatterOfRecordEntity.insertDataList.add(entity);
        }
    }

    /**
     * A null dealer is ignored. Otherwise the dealer lists are updated, the name and address are
     * shown and the pick is stored on the entity. In one-dealer or non-double mode the record's
     * companyId also becomes the picked company's.
     */
    private void setDealerQue(DealerEntity waitingEntity) {
        if (waitingEntity != null) {
            dealDealerDataLst(waitingEntity);
            TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
            LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
            TextView tv_address = (TextView) findViewById(R.id.tv_address);
            lyt_address.setVisibility(View.VISIBLE);
            tv_dealer_name.setText(waitingEntity.companyName);
            tv_address.setText(waitingEntity.adressName);
            waitingEntity.saveDealerQue(this, mConfirMatterOfRecordEntity, mOneDealer, mDoubleDealer);

            if (mOneDealer || !mDoubleDealer) {
                mConfirMatterOfRecordEntity.companyId = waitingEntity.companyId;
            }
        }
    }

    /**
     * Builds the city popup and its adapter when none exist. On dismiss both are dropped, the
     * label shows sConfirCity, and a non-empty value is split on "/" into country and city on the
     * entity.
     */
    private void initSelectCityPopupView() {
        if (mConfirCityPopupWindow == null) {
            mConfirSelectAdapter = new ProvinceSelectAdapter(this);
            mConfirCityPopupWindow = new SelectCityPopupWindow(this,
                    mConfirSelectAdapter);
            mConfirCityPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mConfirCityPopupWindow = null;
                    mConfirSelectAdapter = null;
                    tvw_confir_city.setText(sConfirCity);
                    if (!TextUtils.isEmpty(sConfirCity)) {
                        mConfirMatterOfRecordEntity.customerEndCityName = sConfirCity
                                .split("/")[1];
                        mConfirMatterOfRecordEntity.customerEndCountry = sConfirCity
                                .split("/")[0];
                    }
                }
            });
        }
    }

    /**
     * Takes the picked contact, passed as a BaseModelEntity and cast to LinkManEntity. It fills it
     * into the dealer entries, shows the email and phone rows and stores it on the entity. In
     * one-dealer or non-double mode the record's userId becomes the contact's.
     */
    public void toasLinkManEntity(BaseModelEntity mEntity) {
        LinkManListEntity.LinkManEntity confirmEntity = (LinkManListEntity.LinkManEntity) mEntity;
        dealDealerLinkmanDataLst(confirmEntity);
        findViewById(R.id.lyt_tv_link_email).setVisibility(View.VISIBLE);
        findViewById(R.id.lyt_tv_link_phone).setVisibility(View.VISIBLE);
        confirmEntity.saveToasLinkManEntity(this, mConfirMatterOfRecordEntity, mOneDealer, mDoubleDealer);
        if (mOneDealer || !mDoubleDealer) {
            mConfirMatterOfRecordEntity.userId = confirmEntity.userId;
        }
    }

    private void dealDealerLinkmanDataLst(LinkManListEntity.LinkManEntity entity) {
        if (mConfirMatterOfRecordEntity.dealDataList == null) {
            mConfirMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
        }
        // Fills the contact into the dealer entries first. The first entry queued by the last
        // dealer pick then merges it, with the distributor loaded for the deal passed along.
        operateDealDataList(entity);
        if (mConfirMatterOfRecordEntity.insertDataList.size() > 0) {
            DealerEntity refreshEntity = mConfirMatterOfRecordEntity.insertDataList.get(0);
            refreshEntity.dealDealerLinkmanDataLst(entity, mConfirMatterOfRecordEntity, confirmDealerEntity);
        }
    }

    /**
     * Copies the contact into each dealer entry whose dealDistributerId is empty, meaning one not
     * yet tied to the deal. Postcode and address come from the record, not from the contact.
     */
    private void operateDealDataList(LinkManListEntity.LinkManEntity manEntity) {
        if (mConfirMatterOfRecordEntity.dealDataList.size() > 0) {
            for (int i = 0; i < mConfirMatterOfRecordEntity.dealDataList.size(); i++) {
                DealerEntity dealerEntity = mConfirMatterOfRecordEntity.dealDataList.get(i);
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    dealerEntity.firstName = manEntity.firstName;
                    dealerEntity.lastName = manEntity.name;
                    dealerEntity.workPhone = manEntity.workPhone;
                    dealerEntity.emailAddress = manEntity.emailAddress;
                    dealerEntity.postCode = mConfirMatterOfRecordEntity.postCode;
                    dealerEntity.userId = manEntity.userId.toString();
                    dealerEntity.companyHQName = dealerEntity.companyName.toString();
                    dealerEntity.address = mConfirMatterOfRecordEntity.address;
                }
            }
        }
    }

    /**
     * Handles a dealer picked from the dealer popup the same way as the dealer-search result in
     * onActivityResult.
     */
    public void toastDealerEntity(BaseModelEntity currentEntity) {
        setNUllLinkManInfo();
        final DealerEntity confirmEntity = (DealerEntity) currentEntity;

        LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
        lyt_link_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                showLinkManPopupWindow(confirmEntity);
            }
        });

        setDealerQue(confirmEntity);
    }

    /**
     * Runs five ProductListEntity steps in this fixed order on the returned list.
     */
    private void dealProductDataLst() {
        mConfirListEntity.initData();
        mConfirListEntity.operateDealDataList();
        mConfirListEntity.operateDealDataList0();
        mConfirListEntity.operateDataList();
        mConfirListEntity.operateDealDataListByUpdate();
    }
}
