/*
 * Turns a lead into a deal record. It prefills customer fields from a LeadEntity passed in the
 * intent, lets the user pick region, date, win probability, products, dealer and contact, and
 * posts the record as JSON. Every choice is gathered into one static MatterOfRecordEntity, with
 * products kept in a ProductListEntity. Worker threads run the NetController calls and hand
 * results to Handlers made on the main thread, which update views and the record. The user level
 * stored in shared preferences sets two flags; these decide which record fields a dealer or
 * contact fills and which required-field check runs.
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
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity.LeadEntity;
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity.LinkManEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity.ProductEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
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
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.model.IndividualInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Two submit paths serialise the same record: the title-bar button posts through savaDealerInfo
 * and the confirm button through addDealerInfo. Both are gated by clickAble, and a successful
 * reply sets RESULT_OK and finishes.
 */
@SuppressLint("CutPasteId")
public class AddMatterOfRecordFromLeadGoToMatterOfRecordActivity extends RootActivity {

    /**
     * Read when the city popup is dismissed and by both required-field checks, then split at "/"
     * into province and city. Being static, it keeps its value between openings of this screen,
     * and this class never clears it.
     */
    public static String          provinceAndCity           = "";

    /**
     * Day text read when the date popup is dismissed, shown in rDayTv and turned into
     * estimatedContractingDate; static and never cleared in this class.
     */
    public static String          Rday                      = "";

    private EditText               ett_goto_project_name;

    /**
     * Container for the total row and the product rows; reassigned on every non-empty product
     * result.
     */
    private LinearLayout        ll;

    /**
     * Static, but replaced with a new record in onCreate, so values put into it do not carry over
     * to the next opening of this screen.
     */
    private static MatterOfRecordEntity mGoToMatterOfEntity  = new MatterOfRecordEntity();

    /**
     * Set true only when setInfoJson sees user_lev "one"; the other matched levels set it false.
     * Being static, a level that setInfoJson does not match keeps the value from an earlier
     * opening.
     */
    private static boolean mGotoOneDealer     = false;

    /**
     * The logged-in user's company record, replaced only when findCompanyIdByLoginName answers
     * with status 2. Being static, a failed lookup leaves either a value from an earlier opening
     * or the fresh empty entity for setInfoJson to read.
     */
    private static DealerInfoEntity inentity = new DealerInfoEntity();

    /**
     * True for the "notype" level (with a stored company name), "two" and "one_1". It selects
     * checkGotoDoubleDealerNeedInfo and decides which record fields a dealer or contact fills.
     */
    private boolean             mDoubleDealer      = false;

    /**
     * Products chosen in AddProductActivity. Each result replaces it, and both required checks
     * need at least one entry in dataList.
     */
    private ProductListEntity       mGoToListEntity    = new ProductListEntity();

    private TextView                rDayTv;

    /**
     * The popup fields below are built lazily and set to null on dismiss, so every show after a
     * dismissal constructs a fresh window.
     */
    private SelectCityPopupWindow   mGoToCityPopupWindow;

    private ProvinceSelectAdapter   mGoToAdapter;

    private DateSelectPopupWindow   mGoToDatePopupWindow;

    private LinkManPopupWindow      mGoToLinkPopupWindow;

    private TextView                tVprovinceOrCity;

    private SetTotalDealerPopupWindow mGoToDealerPopupWindow;

    /***
     * false表示已经点击, 不能再点击， true表示可以点击
     */
    private boolean             clickAble                 = true;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_matter_of_record);
        // Must run before initWindow, whose initDefaultInfo writes the lead values into the new
        // record.
        initEntity();

        // The lead extra is required; initDefaultInfo reads its fields without a null check.
        LeadEntity mLeadEntity = (LeadEntity) getIntent().getSerializableExtra("LeadEntity");

        initTitleButtonBar();

        setSaveListener();

        setListener();

        // Runs after setSaveListener and initSumit on purpose. Its checkUserPem may call
        // setClickable(false) on the buttons those methods just gave listeners, and
        // setOnClickListener makes a view clickable again. Reversing the order would leave blocked
        // users with live buttons.
        initWindow(mLeadEntity);

    }

    private void setListener() {
        // Tapping the region row hides the soft keyboard of the project-name field, then shows the
        // city popup.
        View v = findViewById(R.id.lyt_province_or_city);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText et_project_name = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                    et_project_name);

                showSelectCityPopupView();
            }
        });

        // The left title button closes the screen without setting a result, so the caller gets
        // RESULT_CANCELED.
        View back_lv = findViewById(R.id.btn_left);
        back_lv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleButtonBar() {
        // The right title button doubles as the save button; setSaveListener attaches its
        // listener.
        Button btn = (Button) findViewById(R.id.btn_text_right);
        btn.setText(mContext.getString(R.string.add_matter_of_record_save));
        ett_goto_project_name = (EditText) findViewById(R.id.et_project_name);
        // setFilters replaces any filters the layout declared with the single Lengthfilter.
        ett_goto_project_name.setFilters(new InputFilter[] { new Lengthfilter() });
        TextView tv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        tv.setText(getString(R.string.add_matter_of_record_title_hint));
        tVprovinceOrCity = (TextView) findViewById(R.id.tv_province_or_city);

    }

    private void setSaveListener() {
        View btn_ok = findViewById(R.id.btn_text_right);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // clickAble is shared with the confirm button, so one click blocks both. It comes
                // back when a handler resets it, or when clickAbleSleep fires 5 s later, whether
                // or not the request has ended.
                if (clickAble) {
                    clickAble = false;
                    clickAbleSleep();
                    EditText et_project_desc = (EditText) findViewById(R.id.et_project_desc);
                    EditText et_custom_name = (EditText) findViewById(R.id.et_custom_name);
                    EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
                    EditText et_phone = (EditText) findViewById(R.id.et_phone);
                    String projectName = ett_goto_project_name.getText().toString().trim();
                    String ProjectDesc = et_project_desc.getText().toString().trim();

                    String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "NAME");
                    // The record is refreshed from the visible fields on every tap, so edits made
                    // after the lead prefill are what gets sent. submitBy is the stored login
                    // name, upper-cased.
                    mGoToMatterOfEntity.dealName = projectName;
                    mGoToMatterOfEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
                    mGoToMatterOfEntity.dealDescription = ProjectDesc;
                    mGoToMatterOfEntity.customerCompanyName = et_custom_name.getText().toString().trim();
                    mGoToMatterOfEntity.customerWorkPhone = et_phone.getText().toString().trim();
                    mGoToMatterOfEntity.customerLastName = et_link_man.getText().toString().trim();

                    // For a first-level user, userId and companyId are taken from inentity on
                    // every submit, overwriting what a chosen contact or dealer wrote there.
                    if (mGotoOneDealer) {
                        mGoToMatterOfEntity.userId = inentity.userId;
                        mGoToMatterOfEntity.companyId = inentity.companyId;
                    }

                    // An empty name only shows a toast and does not reset clickAble, so the button
                    // stays blocked until clickAbleSleep fires.
                    if (TextUtils.isEmpty(projectName)) {
                        AppUtils.toast(getApplicationContext(), getString(R.string.project_name_no_empty));
                    } else {

                        TextView tv_goto_link_name = (TextView) findViewById(R.id.tv_link_name);
                        TextView tv_goto_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
                        // Proceeds when no dealer is shown, or when both a dealer and its contact
                        // are shown. A dealer without a contact shows a toast and re-enables the
                        // button at once.
                        if (TextUtils.isEmpty(tv_goto_dealer_name.getText().toString().trim())
                                || !TextUtils.isEmpty(tv_goto_link_name.getText().toString().trim())) {

                            // The handler is created here on the main thread, so its handleMessage
                            // runs there and may update views.
                            Handler handler = savaDealerInfoHandler();
                            savaDealerInfo(handler);

                        } else {
                            AppUtils.toast(getApplicationContext(), getString(R.string.the_two_dealer_service_toast));
                            clickAble = true;
                        }
                    }
                }
            }
        });
    }

    private void savaDealerInfo(final Handler handler) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // A new Message has what 0. An exception anywhere in the try therefore still sends
                // a message, which the handler treats as failure.
                Message sava_dealer_msg = new Message();
                NetResult result = null;
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this);
                    TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
                    String jsonStr;
                    // The third toJson argument is "Y" when a dealer name is displayed and "N"
                    // otherwise.
                    if (TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
                        jsonStr = MatterOfRecordEntity.toJson(mGoToMatterOfEntity, mGoToListEntity.dataList, "N");
                    } else {

                        jsonStr = MatterOfRecordEntity.toJson(mGoToMatterOfEntity, mGoToListEntity.dataList, "Y");
                    }
                    // Drops any text before the first '{'. If there is none, substring(-1) throws
                    // and the catch leaves what at 0.
                    String json = jsonStr.substring(jsonStr.indexOf("{"));
                    result = controller.savaDealerInfo(json);
                    // Only status 2 passes the NetResult on to the handler; any other status is
                    // sent as what 0.
                    if (result.status == 2) {
                        sava_dealer_msg.what = result.status;
                        sava_dealer_msg.obj = result;
                    } else {
                        sava_dealer_msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(sava_dealer_msg);
            }
        };
        thread.start();
    }

    private Handler savaDealerInfoHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                NetResult result = new NetResult();
                switch (msg.what) {
                // Failure re-enables the buttons without telling the user.
                case 0:
                    clickAble = true;
                    break;
                case 2:
                    clickAble = true;
                    result = (NetResult) msg.obj;
                    ResultEntity mResultEntity = (ResultEntity) result.data;
                    String status = mResultEntity.status;
                    // The post counts as failed only when the returned status text contains all
                    // three markers. Any other status counts as success: the screen sets RESULT_OK
                    // and closes.
                    if (status.contains(getString(R.string.sorry)) && status.contains("code=500")
                            && status.contains("HttpStatusCode=500")) {
                        AppUtils.toast(getApplicationContext(), getString(com.huawei.echannel.R.string.request_failed));
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                    break;
                default:
                    break;
                }
            }

        };
        return handler;
    }

    private void clickAbleSleep() {
        // The Handler binds to the looper of the thread that calls this, the main thread here, so
        // clickAble is reset there; the worker thread only posts the delayed message. Each click
        // starts its own timer, and whichever fires re-enables both buttons.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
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
                Message message = Message.obtain();
                message.what = 5;
                // Delivered 5000 ms later with what 5, the only value this handler acts on.
                handler.sendMessageDelayed(message, 5000);
            }
        }).start();
    }

    private void initWindow(LeadEntity mLeadEntity) {
        // initDefaultInfo fills the lead values first. initGotoDealerInfo only starts the company
        // lookup, and its callback sets up the dealer section after this method has returned.
        initDefaultInfo(mLeadEntity);
        initAddProductV();
        initSelectCityPopupView();
        initDateSelect();
        initWinChanceLayout();
        initGotoDealerInfo();
        initSumit();
        checkUserPem();
    }

    /**
     * Branches on the stored user level. A level that matches no branch leaves both flags, the
     * record and the star view as they were.
     */
    private void setInfoJson() {
        String coname = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "CompanyName");

        String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "user_lev");
        // First-level users get the creator fields copied from inentity. finInfoBy2Id then fills
        // address and distributor fields asynchronously.
        if (user_lev.equals("one")) {
            mGotoOneDealer = true;
            mDoubleDealer = false;
            mGoToMatterOfEntity.lastName = inentity.name;// 线索转机会创建人信息
            mGoToMatterOfEntity.workPhone = inentity.workPhone;
            mGoToMatterOfEntity.emailAddress = inentity.emailAddress;
            mGoToMatterOfEntity.creationDate = inentity.creationDate;
            mGoToMatterOfEntity.lastUpdateDate = inentity.lastUpdateDate;
            mGoToMatterOfEntity.rowIdx = inentity.rowIdx;
            mGoToMatterOfEntity.userId = inentity.userId;
            finInfoBy2Id(inentity);
        } else if ("notype".equals(user_lev) && !TextUtils.isEmpty(coname)) {
            /** 二级 */
            mDoubleDealer = true;
            // A "notype" user counts as second level only when a company name is stored. NO_per is
            // set on the record and the required star is hidden.
            mGotoOneDealer = false;
            mGoToMatterOfEntity.NO_per = true;
            finInfoBy2Id(inentity);
            TextView star_view = (TextView) findViewById(R.id.star_view);
            star_view.setVisibility(View.GONE);
            mGoToMatterOfEntity.resellerPartnerId = inentity.companyId;

        } else if (user_lev.equals("two") || user_lev.equals("one_1")) {
            /** 协助找的二级 */
            mDoubleDealer = true;
            mGotoOneDealer = false;
            mGoToMatterOfEntity.NO_per = true;
            // Only "one_1" also hides the dealer-style label here; SetViewDealINfo hides it again
            // for this level.
            if (user_lev.equals("one_1")) {
                TextView tv_dealer_style = (TextView) findViewById(R.id.tv_dealer_style);
                tv_dealer_style.setVisibility(View.GONE);
            }

            TextView star_view = (TextView) findViewById(R.id.star_view);
            star_view.setVisibility(View.GONE);
            finInfoBy2Id(inentity);
            mGoToMatterOfEntity.resellerPartnerId = inentity.companyId;

        }
    }

    private void initDefaultInfo(LeadEntity mLeadEntity) {

        // The lead's province goes into customerEndCountry, the same field the city popup later
        // fills with a province.
        mGoToMatterOfEntity.customerEndCityName = mLeadEntity.chinaCity;
        mGoToMatterOfEntity.customerEndCountry = mLeadEntity.chinaProvince;
        mGoToMatterOfEntity.customerCompanyName = mLeadEntity.companyName;
        mGoToMatterOfEntity.customerLastName = mLeadEntity.name;
        mGoToMatterOfEntity.customerWorkPhone = mLeadEntity.phone;

        mGoToMatterOfEntity.dealDescription = mLeadEntity.chinaProjectDescription;

        EditText et_project_desc = (EditText) findViewById(R.id.et_project_desc);
        et_project_desc.setText(mLeadEntity.chinaProjectDescription);

        EditText et_custom_name = (EditText) findViewById(R.id.et_custom_name);
        et_custom_name.setText(mLeadEntity.companyName);

        EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
        et_link_man.setText(mLeadEntity.name);

        EditText et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(mLeadEntity.phone);

        tVprovinceOrCity = ((TextView) findViewById(R.id.tv_province_or_city));
        // Province and city are joined with a slash only when both are non-empty and not the text
        // "null"; otherwise they are concatenated directly.
        if (mLeadEntity.chinaCity != null && !mLeadEntity.chinaCity.equals("") && !mLeadEntity.chinaCity.equals("null") && mLeadEntity.chinaProvince != null && !mLeadEntity.chinaProvince.equals("") && !mLeadEntity.chinaProvince.equals("null")) {
            tVprovinceOrCity.setText(mLeadEntity.chinaProvince + "/" + mLeadEntity.chinaCity);

        } else {
            tVprovinceOrCity.setText(mLeadEntity.chinaProvince + mLeadEntity.chinaCity);
        }
    }

    /**
     * Waits 3.5 s. If the company-name view is still empty at that point, it runs SetViewDealINfo,
     * and with it setInfoJson, again.
     */
    private void checkUserEmpt() {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 6:
                    TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
                    if (TextUtils.isEmpty(tv_company_name.getText().toString().trim())) {
                        IndividualInfo info = new IndividualInfo();
                        SetViewDealINfo();
                    }
                    break;
                default:
                    break;
                }

            }
        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 6;
                handler.sendMessageDelayed(message, 3500);
            }
        }).start();
    }

    private void showTips() {
        // Greys the confirm button and stops both submit buttons from taking clicks or focus.
        // clickAble is left unchanged, so only view clickability blocks them.
        Button btn_ok = (Button) findViewById(R.id.btn_confirm);
        Button btn = (Button) findViewById(R.id.btn_text_right);
        btn_ok.setBackgroundResource(R.drawable.button_gray_unpressed);
        btn_ok.setFocusable(false);
        btn_ok.setFocusableInTouchMode(false);
        btn_ok.setClickable(false);
        btn.setFocusable(false);
        btn.setFocusableInTouchMode(false);
        btn.setClickable(false);
        Toast.makeText(this, getString(R.string.dealer_pop_tips), Toast.LENGTH_SHORT).show();
    }

    private void initSumit() {
        Button sumit = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_confirm);
        sumit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (clickAble) {
                    // Same five-second gate as the title-bar save button, sharing the same
                    // clickAble flag.
                    clickAble = false;
                    clickAbleSleep();
                    TextView tv_dealer_style = (TextView) findViewById(R.id.tv_dealer_style);
                    TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
                    TextView tv_dealer_title_name = (TextView) findViewById(R.id.tv_dealer_title_name);
                    TextView tv_dealer_title = (TextView) findViewById(R.id.tv_dealer_title);
                    EditText et_project_desc = (EditText) findViewById(R.id.et_project_desc);
                    EditText et_custom_name = (EditText) findViewById(R.id.et_custom_name);
                    EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
                    EditText et_phone = (EditText) findViewById(R.id.et_phone);
                    LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);
                    String projectName = ett_goto_project_name.getText().toString().trim();
                    String ProjectDesc = et_project_desc.getText().toString().trim();
                    String coname = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "CompanyName");
                    String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "NAME");
                    String cecn = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "certificationCN");

                    mGoToMatterOfEntity.dealName = projectName;
                    mGoToMatterOfEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
                    mGoToMatterOfEntity.dealDescription = ProjectDesc;
                    mGoToMatterOfEntity.customerCompanyName = et_custom_name.getText().toString().trim();
                    mGoToMatterOfEntity.customerWorkPhone = et_phone.getText().toString().trim();
                    mGoToMatterOfEntity.customerLastName = et_link_man.getText().toString().trim();

                    if (mGotoOneDealer) {
                        mGoToMatterOfEntity.userId = inentity.userId;
                        mGoToMatterOfEntity.companyId = inentity.companyId;
                    }

                    // Single-level users go through checkGotoNeedInfo, which also needs the
                    // customer contact name. Second-level users go through
                    // checkGotoDoubleDealerNeedInfo, which instead needs a contact whenever a
                    // dealer is shown.
                    if (!mDoubleDealer) {

                        boolean passed = checkGotoNeedInfo();
                        if (!passed) {

                            clickAble = true;
                            return;
                        }
                    } else {
                        boolean passed = checkGotoDoubleDealerNeedInfo();
                        if (!passed) {
                            clickAble = true;
                            return;
                        }
                    }
                    // addGotoDealerInfoHandler shows the progress bar while building the handler,
                    // before the request thread starts.
                    Handler handler_adddealer = addGotoDealerInfoHandler(pb);
                    addGotoDealerInfo(handler_adddealer);
                }
            }
        });
    }

    private void addGotoDealerInfo(final Handler handler_adddealer) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                Message goto_adddealer_msg = new Message();
                NetResult result = null;
                NetBackTestJsonRawUtil net_back_json_raw_util = new NetBackTestJsonRawUtil();
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this);
                    TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
                    String jsonStr;
                    if (TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
                        jsonStr = MatterOfRecordEntity.toJson(mGoToMatterOfEntity, mGoToListEntity.dataList, "N");
                    } else {
                        jsonStr = MatterOfRecordEntity.toJson(mGoToMatterOfEntity, mGoToListEntity.dataList, "Y");
                    }
                    // The text is encoded to UTF-8 and decoded back, then cut at the first '{' as
                    // in savaDealerInfo; a missing brace throws into the catch.
                    String JStr = new String(jsonStr.getBytes("UTF-8"), "UTF-8");
                    String json = JStr.substring(JStr.indexOf("{"));
                    result = controller.addDealerInfo(json);
                    if (result.status == 2) {
                        goto_adddealer_msg.what = result.status;
                        goto_adddealer_msg.obj = result;
                    } else {
                        goto_adddealer_msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler_adddealer.sendMessage(goto_adddealer_msg);
            }
        };
        thread.start();
    }

    private Handler addGotoDealerInfoHandler(final ProgressBar pb) {
        pb.setVisibility(View.VISIBLE);
        Handler handler_adddealer = new Handler() {

            @Override
            public void handleMessage(Message gotoMsg) {
                NetResult result = new NetResult();
                switch (gotoMsg.what) {
                // Failure only hides the progress bar; no toast is shown.
                case 0:
                    pb.setVisibility(View.GONE);
                    break;
                case 2:
                    pb.setVisibility(View.GONE);
                    result = (NetResult) gotoMsg.obj;
                    ResultEntity mResultEntity = (ResultEntity) result.data;
                    // Success only when status is "0". An empty status does nothing, and in every
                    // case the return of clickAble is left to clickAbleSleep.
                    if (!IChannelUtils.isEmpty(mResultEntity.status)) {
                        if (mResultEntity.status.equals("0")) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            AppUtils.toast(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this, getString(com.huawei.echannel.R.string.request_failed));
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        };
        return handler_adddealer;
    }

    /**
     * 检查一般需要的信息
     *
     * @return 是否通过检查
     */
    protected boolean checkGotoNeedInfo() {
        boolean isComplete = true;
        // Requires win probability, name, contracting date, description, customer contact,
        // company, phone, province, a region and at least one product. The region test reads the
        // static provinceAndCity, which the lead prefill in initDefaultInfo does not set, so a
        // region copied from the lead does not satisfy it.
        if (TextUtils.isEmpty(mGoToMatterOfEntity.winProbability) || TextUtils.isEmpty(mGoToMatterOfEntity.dealName) || TextUtils.isEmpty(mGoToMatterOfEntity.estimatedContractingDate) || TextUtils.isEmpty(mGoToMatterOfEntity.dealDescription) || TextUtils.isEmpty(mGoToMatterOfEntity.customerLastName) || TextUtils.isEmpty(mGoToMatterOfEntity.customerCompanyName) || TextUtils.isEmpty(provinceAndCity) || TextUtils.isEmpty(mGoToMatterOfEntity.customerWorkPhone) || TextUtils.isEmpty(mGoToMatterOfEntity.customerEndCountry) || TextUtils.isEmpty(mGoToMatterOfEntity.customerEndCountry) || mGoToListEntity.dataList.size() < 1) {
            isComplete = false;
            AppUtils.toast(getApplicationContext(), getString(R.string.has_star_is_compulsory));
        }
        return isComplete;
    }

    /**
     * 检查双分销商需要的信息
     *
     * @return 是否通过检查
     */
    protected boolean checkGotoDoubleDealerNeedInfo() {
        boolean isComplete = false;
        TextView tv_goto_link_name = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_goto_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        // A shown dealer with no contact fails first with its own message. The rest matches
        // checkGotoNeedInfo except that customerLastName is not required.
        if (!TextUtils.isEmpty(tv_goto_dealer_name.getText().toString().trim()) && TextUtils.isEmpty(tv_goto_link_name.getText().toString().trim())) {
            AppUtils.toast(getApplicationContext(), getString(R.string.please_write_link_man));
        } else if (TextUtils.isEmpty(mGoToMatterOfEntity.winProbability) || TextUtils.isEmpty(mGoToMatterOfEntity.dealName) || TextUtils.isEmpty(mGoToMatterOfEntity.estimatedContractingDate) || TextUtils.isEmpty(mGoToMatterOfEntity.dealDescription) || TextUtils.isEmpty(provinceAndCity) || TextUtils.isEmpty(mGoToMatterOfEntity.customerCompanyName) || TextUtils.isEmpty(mGoToMatterOfEntity.customerWorkPhone) || TextUtils.isEmpty(mGoToMatterOfEntity.customerEndCountry) || TextUtils.isEmpty(mGoToMatterOfEntity.customerEndCountry) || mGoToListEntity.dataList.size() < 1) {
            AppUtils.toast(getApplicationContext(), getString(R.string.has_star_is_compulsory));
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    private void initEntity() {
        // Only the record is reset; mGoToListEntity is an instance field and already starts empty
        // for every new activity.
        mGoToMatterOfEntity = new MatterOfRecordEntity();
    }

    @SuppressLint("NewApi")
    private void initDateSelect() {
        // The date row hides the project-name keyboard and opens the date popup. The chosen day
        // reaches the record only when that popup is dismissed.
        LinearLayout v = (LinearLayout) findViewById(R.id.lyt_r_day);
        rDayTv = (TextView) findViewById(R.id.tv_r_day);
        v.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View paramView) {
                EditText et_project_name = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                    et_project_name);
                showDateSelectPopupView();
            }
        });
    }

    private void initWinChanceLayout() {
        // The six toggles share one pattern. The tapped view gets the selected background, the
        // other five are reset, and winProbability becomes that percentage as a string; tapping
        // the 25 view stores "25". Until a tap happens, winProbability stays empty and both
        // required checks fail.
        final TextView tv_goto_win_chance_0 = (TextView) findViewById(R.id.tv_win_chance_0);
        tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_goto_win_chance_10 = (TextView) findViewById(R.id.tv_win_chance_10);
        tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_goto_win_chance_25 = (TextView) findViewById(R.id.tv_win_chance_25);
        tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_goto_win_chance_50 = (TextView) findViewById(R.id.tv_win_chance_50);
        tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_goto_win_chance_75 = (TextView) findViewById(R.id.tv_win_chance_75);
        tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_goto_win_chance_100 = (TextView) findViewById(R.id.tv_win_chance_100);
        tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
        // 0%
        tv_goto_win_chance_0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "0";
            }

            // Resetting the other five views keeps exactly one option highlighted at a time.
            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
        // 10%
        tv_goto_win_chance_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "10";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
        // 25%
        tv_goto_win_chance_25.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "25";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
        // 50%
        tv_goto_win_chance_50.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "50";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
        // 75%
        tv_goto_win_chance_75.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "75";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
        // 100%
        tv_goto_win_chance_100.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setWinChanceTvBackground(v);
                getWinChanceTvText(v);
            }

            private void getWinChanceTvText(View v) {
                mGoToMatterOfEntity.winProbability = "100";
            }

            private void setWinChanceTvBackground(View v) {
                v.setBackgroundResource(R.drawable.matter_of_record_win_select);
                tv_goto_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
                tv_goto_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
            }
        });
    }

    private void initGotoDealerInfo() {
        // Looks up the user's company by the upper-cased login name. The handler then runs
        // SetViewDealINfo whatever the outcome, so the dealer section is always set up, reading a
        // stale or empty inentity when the lookup fails.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message gotoMsg) {
                NetResult result = new NetResult();
                switch (gotoMsg.what) {
                case 2:
                    result = (NetResult) gotoMsg.obj;
                    inentity = (DealerInfoEntity) result.data;
                    break;
                default:
                    break;
                }

                SetViewDealINfo();
            }
        };

        Thread thread = new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                NetResult result = null;
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this);
                    String userId = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "NAME");
                    result = controller.findCompanyIdByLoginName(userId.toUpperCase());
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Fetches distributor details for the company and user ids of the given entity on a worker
     * thread. The handler writes them into the record only on status 2.
     */
    protected void finInfoBy2Id(final DealerInfoEntity entity) {
        final Handler handler = finGotoInfoBy2IdHandler();
        Thread thread = new Thread() {

            @Override
            public void run() {
                Message gotoMsg = new Message();
                NetResult result = null;
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this);
                    result = controller.findDisData(entity.companyId,
                        entity.userId);
                    if (result.status == 2) {
                        gotoMsg.what = result.status;
                        gotoMsg.obj = result;
                        gotoMsg.what = 2;
                    } else {
                        gotoMsg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(gotoMsg);
            }
        };
        thread.start();

    }

    private Handler finGotoInfoBy2IdHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message gotoMsg) {
                NetResult result = new NetResult();
                switch (gotoMsg.what) {
                case 2:
                    result = (NetResult) gotoMsg.obj;
                    DealerEntity infoEntity = (DealerEntity) result.data;
                    // An empty company name in the reply changes nothing in the record.
                    if (!TextUtils.isEmpty(infoEntity.companyName)) {
                        if (!mDoubleDealer && mGotoOneDealer) {// 如果是一级代理的话;不清楚二级就给一级的联系人信息
                            // For a first-level user the distributor's own address, email and name
                            // fill the main fields, and its userId becomes resellerUserId.
                            mGoToMatterOfEntity.address = infoEntity.address;
                            mGoToMatterOfEntity.postCode = infoEntity.postCode;
                            mGoToMatterOfEntity.emailAddress = infoEntity.emailAddress;
                            mGoToMatterOfEntity.lastName = infoEntity.lastName;
                            mGoToMatterOfEntity.dealDistributerId = infoEntity.dealDistributerId;
                            mGoToMatterOfEntity.resellerUserId = infoEntity.userId;
                        } else {
                            /** 协助找的二级分销商 */
                            mGoToMatterOfEntity.resellerAdress = infoEntity.address;
                            mGoToMatterOfEntity.resellerEmailAddress = infoEntity.emailAddress;
                            mGoToMatterOfEntity.resellerLastName = infoEntity.lastName;
                            mGoToMatterOfEntity.resellerLocation = infoEntity.companyName;
                            mGoToMatterOfEntity.resellerUserId = infoEntity.userId;
                            mGoToMatterOfEntity.resellerWorkPhone = infoEntity.workPhone;
                            mGoToMatterOfEntity.postCode = infoEntity.postCode;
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

    public void SetViewDealINfo() {
        // setInfoJson runs first, setting both flags and starting finInfoBy2Id, before the labels
        // and the dealer-row listener are set up.
        setInfoJson();
        TextView tv_dealer_style = (TextView) findViewById(R.id.tv_dealer_style);
        TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);

        String mCompanyName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "CompanyName");
        String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "user_lev");
        TextView tv_dealer_title_name = (TextView) findViewById(R.id.tv_dealer_title_name);
        TextView tv_dealer_title = (TextView) findViewById(R.id.tv_dealer_title);
        TextView tvw_goto_start_view = (TextView) findViewById(R.id.star_view);
        LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);

        String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "NAME");
        mGoToMatterOfEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();

        tv_company_name.setText("" + mCompanyName);

        // Labels depend on the level. For "one", the dealer to pick is a second-level one; for
        // every other level the main dealer is asked for. Levels other than one, two and one_1,
        // notype included, fall into the last branch.
        if (user_lev.equals("notype")) {
            tv_dealer_style.setVisibility(View.GONE);
        }
        if (user_lev.equals("one")) {// 一级代理：协助找的二级
            tv_dealer_style.setText(getString(R.string.matter_of_record_hit));

            tv_dealer_title.setText(getString(R.string.matter_of_record_hit_double));
            tv_dealer_title_name.setText(getString(R.string.matter_of_record_project_two_dealer_name));
        } else if (user_lev.equals("two")) {// 二级代理：协助找的二级,主要客户经理隐藏
            tvw_goto_start_view.setVisibility(View.GONE);
            tv_dealer_style.setText(getString(R.string.matter_of_record_hit_double));

            tv_dealer_title.setText(getString(R.string.matter_of_record_hit));
            tv_dealer_title_name.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        } else if (user_lev.equals("one_1")) {
            tv_dealer_style.setVisibility(View.GONE);
            tvw_goto_start_view.setVisibility(View.GONE);
            tv_dealer_title.setText(getString(R.string.matter_of_record_hit));

            tv_dealer_title_name.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        } else {
            tvw_goto_start_view.setVisibility(View.GONE);
            // 其他角色都是一级代理
            tv_dealer_style.setText(getString(R.string.matter_of_record_hit_double));

            tv_dealer_title.setText(getString(R.string.matter_of_record_hit));
            tv_dealer_title_name.setText(getString(R.string.matter_of_record_project_main_dealer_name));
        }
        lyt_dealer_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // The flag is read at click time. First-level users search in
                // SearchTwoDealerActivity and get the answer in onActivityResult; everyone else
                // gets SetTotalDealerPopupWindow.
                if (mGotoOneDealer) {
                    Intent intent = new Intent(getApplicationContext(), SearchTwoDealerActivity.class);
                    startActivityForResult(intent, IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY);
                } else {
                    showSetTotalDealerPopupWindow();
                }
            }
        });

    }

    private void checkUserPem() {

        // Users whose loginUserType is "2" or "3" are always blocked. Others are blocked only when
        // OutsideUSerCnName is empty and either the company connection is absent or ISCONNET is
        // "0" or "-1".
        String role = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
            "LoginName", "loginUserType");
        if (!"3".equals(role) && !"2".equals(role)) {
            if (TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                "LoginName", "OutsideUSerCnName")) && (!ConnectCompanyUtils.getIsConnect(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this) || "0".equals(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                        "LoginName", "ISCONNET")) || "-1".equals(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this,
                            "LoginName", "ISCONNET")))) {
                showTips();
            }
        } else {
            showTips();
        }

    }

    /**
     * Only the contact views are cleared and their email and phone rows hidden. Contact fields
     * already written into the record stay until toasLinkManEntity overwrites them.
     */
    protected void setNUllLinkManInfo() {
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_link_man.setText("");
        tv_email.setText("");
        tv_phone.setText("");
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        lyt_tv_link_email.setVisibility(View.GONE);
        lyt_tv_link_phone.setVisibility(View.GONE);
    }

    protected void showLinkManPopupWindow(final DealerEntity gotoEntity) {
        initLinkManPopupWindow(gotoEntity);
        View v = findViewById(R.id.lyt_root);
        mGoToLinkPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dealer is handed over only when the window is built. While an earlier window is still
     * held, a new dealer argument is not applied.
     */
    private void initLinkManPopupWindow(DealerEntity entity) {
        if (mGoToLinkPopupWindow == null) {
            mGoToLinkPopupWindow = new LinkManPopupWindow(this, "", "", entity);
            mGoToLinkPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    mGoToLinkPopupWindow = null;
                }
            });
        }
    }

    protected void showSetTotalDealerPopupWindow() {
        initSetTotalDealerPopupWindow();
        View v = findViewById(R.id.lyt_root);
        mGoToDealerPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The total-dealer popup is built with an empty BaseModelEntity.
     */
    private void initSetTotalDealerPopupWindow() {
        if (mGoToDealerPopupWindow == null) {
            BaseModelEntity entity = new BaseModelEntity();
            mGoToDealerPopupWindow = new SetTotalDealerPopupWindow(this, "", "", entity);
            mGoToDealerPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    mGoToDealerPopupWindow = null;
                }
            });
        }
    }

    private void initAddProductV() {
        // Passes the current product list as an extra. The edited list returns in onActivityResult
        // under REQUEST_CODE_ADD_PRODUCT_ACTIVITY.
        View v = findViewById(R.id.tv_add_product);
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.this, AddProductActivity.class);
                mIntent.putExtra("ProductListEntity", mGoToListEntity);
                startActivityForResult(mIntent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);

            }
        });
    }

    private void showSelectCityPopupView() {
        // initWindow already built a window through initSelectCityPopupView; this call builds a
        // new one only after a dismissal has nulled it.
        initSelectCityPopupView();
        View v = findViewById(R.id.lyt_root);
        mGoToCityPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void showDateSelectPopupView() {
        initDateSelectPopupView();
        View v = findViewById(R.id.lyt_root);
        mGoToDatePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void initDateSelectPopupView() {
        if (null == mGoToDatePopupWindow) {
            // On dismiss the static Rday is shown, and a fixed midnight time with a +0800 offset
            // is appended for the record: a day text D becomes "DT00:00:00.000+0800". Even an
            // empty Rday therefore leaves the field non-empty.
            mGoToDatePopupWindow = new DateSelectPopupWindow(this);
            mGoToDatePopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    mGoToDatePopupWindow = null;
                    rDayTv.setText(Rday);
                    mGoToMatterOfEntity.estimatedContractingDate = Rday + "T00:00:00.000+0800";
                }
            });
        }
    }

    /**
     * 产品添加和产品删除回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mintent) {
        super.onActivityResult(requestCode, resultCode, mintent);
        // Only RESULT_OK is handled; a cancelled child screen leaves products and dealer
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY) {
                // The returned list replaces the old one entirely. dealProductDataLst then sorts
                // it into insert, update and removal marks.
                mGoToListEntity = (ProductListEntity) mintent.getSerializableExtra("ProductListEntity");
                dealProductDataLst();
                // An empty list leaves the previous rows and dealValue in place.
                if (mGoToListEntity.dataList.size() != 0) {

                    double mtotal = 0;

                    View v = LayoutInflater.from(this).inflate(R.layout.item_total_add_product_price, null);
                    TextView tvw_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);
                    ll = (LinearLayout) findViewById(R.id.lyt_add_product);
                    // Old rows are removed, then the total row is added first, followed by one row
                    // per product.
                    ll.removeAllViews();
                    ll.addView(v);
                    for (ProductEntity en : mGoToListEntity.dataList) {
                        View mll = LayoutInflater.from(this).inflate(R.layout.item_add_product_info, null);
                        TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                        tv1.setText(en.proName);
                        TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                        tv2.setText(en.product_price);
                        ll.addView(mll);
                        // Every price must parse as a double; the sum uses double arithmetic.
                        mtotal = mtotal + (Double.parseDouble(en.product_price));
                    }

                    // The total is cut, not rounded, to two decimals. 4.125 gives "4.125"; the
                    // point is at index 1 and the length 5 exceeds 4, so it is cut to "4.12". 10.0
                    // gives "10.0", which is short enough to stay whole.
                    String gotoMtotal = BigDecimal.valueOf(mtotal).toPlainString();
                    String showGotoMtotal = "";
                    if (gotoMtotal.toString().contains(".")) {
                        int index = gotoMtotal.toString().indexOf(".");
                        if (gotoMtotal.toString().length() > index + 3) {
                            showGotoMtotal = gotoMtotal.toString().substring(0, index + 3);
                        } else {
                            showGotoMtotal = gotoMtotal.toString();
                        }
                    } else {
                        showGotoMtotal = gotoMtotal.toString();
                    }
                    // The same cut text is both displayed and stored as dealValue.
                    tvw_product_price.setText(String.valueOf(showGotoMtotal));
                    mGoToMatterOfEntity.dealValue = String.valueOf(showGotoMtotal);

                }
            } else if (requestCode == IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY) {
                // A dealer from SearchTwoDealerActivity clears the old contact views and makes the
                // contact row open that dealer's contacts. It then goes into the record through
                // setDealerQue.
                setNUllLinkManInfo();
                Bundle enevBundle = mintent.getExtras();
                final DealerEntity addEntity = (DealerEntity) enevBundle.getSerializable("DealerEntity");
                LinearLayout lyt_goto_link_man = (LinearLayout)findViewById(R.id.lyt_link_man);
                lyt_goto_link_man.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        showLinkManPopupWindow(addEntity);
                    }
                });
                setDealerQue(addEntity);
            }
        }
    }

    /**
     * Keeps dealDataList as the first dealer ever chosen plus the latest one, and insertDataList
     * as only the current pick. Example: pick A, then B, then C. After B the list is [A, B], A is
     * marked "-1" and insertDataList is [B]. After C it grows to [A, B, C] and is cut back to [A,
     * C], with insertDataList [C]. Picking A again then gives [A], unmarked, with insertDataList
     * [A], as after the first pick.
     */
    private void dealDealerDataLst(DealerEntity addEntity) {

        if (null == mGoToMatterOfEntity.dealDataList) {
            mGoToMatterOfEntity.dealDataList = new ArrayList<DealerEntity>();
        }

        mGoToMatterOfEntity.insertDataList = new ArrayList<DealerEntity>();
        if (mGoToMatterOfEntity.dealDataList.size() > 0) {
            DealerEntity dealerEntity = mGoToMatterOfEntity.dealDataList.get(0);
            // Only the entry at index 0 is compared. Choosing the same company as that entry drops
            // any later pick with the "-1" mark it set, and queues the entry again when it is not
            // on the deal yet (no dealDistributerId), as its first pick did.
            if (!dealerEntity.companyId.equals(addEntity.companyId)) {
                dealerEntity.commitStatus = "-1";
                mGoToMatterOfEntity.insertDataList.add(addEntity);
            } else {
                if (mGoToMatterOfEntity.dealDataList.size() > 1) {
                    dealerEntity.commitStatus = "";
                    mGoToMatterOfEntity.dealDataList.subList(1, mGoToMatterOfEntity.dealDataList.size()).clear();
                }
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    mGoToMatterOfEntity.insertDataList.add(dealerEntity);
                }
            }
        } else if (mGoToMatterOfEntity.dealDataList.size() == 0) {
            mGoToMatterOfEntity.insertDataList.add(addEntity);
        }

        // The pick is appended only when no entry already carries its companyId.
        boolean bHasAlways = false;
        for (DealerEntity dealerEntity : mGoToMatterOfEntity.dealDataList) {
            if (dealerEntity.companyId.equals(addEntity.companyId)) {
                bHasAlways = true;
            }
        }
        if (!bHasAlways) {
            mGoToMatterOfEntity.dealDataList.add(addEntity);
        }

        // With three or more entries only index 0 and the last index are kept; the loop just
        // locates those two.
        if (mGoToMatterOfEntity.dealDataList.size() >= 3) {
            DealerEntity OldDealerEntity = null;
            DealerEntity NewDealerEntity = null;

            for (int i = 0; i < mGoToMatterOfEntity.dealDataList.size(); i++) {
                if (i == 0) {
                    OldDealerEntity = mGoToMatterOfEntity.dealDataList.get(0);
                }
                if (i == mGoToMatterOfEntity.dealDataList.size() - 1) {
                    NewDealerEntity = mGoToMatterOfEntity.dealDataList.get(i);
                }

            }

            if ((OldDealerEntity != null) && (NewDealerEntity != null)) {
                mGoToMatterOfEntity.dealDataList.clear();
                mGoToMatterOfEntity.dealDataList.add(OldDealerEntity);
                mGoToMatterOfEntity.dealDataList.add(NewDealerEntity);
            }

        }
    }

    /**
     * A null dealer is ignored. A first-level user (one true, double false) gets only the reseller
     * fields filled, a second-level user only the company fields. With both flags false, both
     * blocks run. In every case companyId ends as the dealer's companyId.
     */
    private void setDealerQue(final DealerEntity gotoEntity) {
        if (gotoEntity != null) {

            dealDealerDataLst(gotoEntity);

            TextView tv_dealer_name = (TextView)findViewById(R.id.tv_dealer_name);
            LinearLayout lyt_address = (LinearLayout)findViewById(R.id.lyt_tv_address);
            TextView tv_address = (TextView)findViewById(R.id.tv_address);
            lyt_address.setVisibility(View.VISIBLE);
            tv_dealer_name.setText(gotoEntity.companyName);
            tv_address.setText(gotoEntity.adressName);

            if ((mGotoOneDealer) || (!mDoubleDealer)) {

                mGoToMatterOfEntity.resellerLocation = gotoEntity.companyName;

                mGoToMatterOfEntity.resellerAdress = gotoEntity.adressName;
                mGoToMatterOfEntity.dealDistributerId = gotoEntity.dealDistributerId;

                mGoToMatterOfEntity.resellerPartnerId = gotoEntity.companyId;

                mGoToMatterOfEntity.__gt_no_valid__ = gotoEntity.__gt_no_valid__;
                mGoToMatterOfEntity.__gt_row_key__ = gotoEntity.__gt_row_key__;

                mGoToMatterOfEntity.companyId = gotoEntity.companyId;
            }
            if ((!mGotoOneDealer) || (mDoubleDealer)) {

                mGoToMatterOfEntity.companyName = gotoEntity.companyName;
                mGoToMatterOfEntity.address = gotoEntity.adressName;
                mGoToMatterOfEntity.companyHQName = gotoEntity.companyName;
                mGoToMatterOfEntity.creationDate = gotoEntity.creationDate;
                mGoToMatterOfEntity.rowIdx = gotoEntity.rowIdx;

                mGoToMatterOfEntity.companyId = gotoEntity.companyId;
            }
        }
    }

    private void initSelectCityPopupView() {
        if (null == mGoToCityPopupWindow) {
            mGoToAdapter = new ProvinceSelectAdapter(this);
            mGoToCityPopupWindow = new SelectCityPopupWindow(this, mGoToAdapter);
            mGoToCityPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    // The adapter is nulled along with the window, so the next show also builds a
                    // new ProvinceSelectAdapter.
                    mGoToCityPopupWindow = null;
                    mGoToAdapter = null;
                    tVprovinceOrCity.setText(provinceAndCity);
                    // "P/C" splits into P for customerEndCountry and C for customerEndCityName. An
                    // empty value blanks the label but keeps the lead's region in the record.
                    if (!TextUtils.isEmpty(provinceAndCity)) {
                        mGoToMatterOfEntity.customerEndCityName = provinceAndCity.split("/")[1];
                        mGoToMatterOfEntity.customerEndCountry = provinceAndCity.split("/")[0];
                    }

                }
            });
        }
    }

    /**
     * Takes a BaseModelEntity that must be a LinkManEntity. The contact is shown and then written
     * into the reseller contact fields for a first-level user, or into the main contact fields for
     * a second-level user; with both flags false both sets are written. For a first-level user,
     * submit later replaces userId from inentity.
     */
    public void toasLinkManEntity(BaseModelEntity mEntity) {
        LinkManEntity entity = (LinkManEntity) mEntity;

        TextView tv_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_link_man.setText("" + entity.name);

        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        lyt_tv_link_email.setVisibility(View.VISIBLE);
        lyt_tv_link_phone.setVisibility(View.VISIBLE);

        tv_email.setText("" + entity.emailAddress);
        tv_phone.setText("" + entity.workPhone);
        if (mGotoOneDealer || !mDoubleDealer) {
            mGoToMatterOfEntity.resellerLastName = entity.name;
            mGoToMatterOfEntity.resellerEmailAddress = entity.emailAddress;
            mGoToMatterOfEntity.resellerWorkPhone = entity.workPhone;
            mGoToMatterOfEntity.userId = entity.userId;
        }
        if (mDoubleDealer || !mGotoOneDealer) {
            mGoToMatterOfEntity.lastName = entity.name;
            mGoToMatterOfEntity.emailAddress = entity.emailAddress;
            mGoToMatterOfEntity.userId = entity.userId;
            mGoToMatterOfEntity.workPhone = entity.workPhone;
        }

    }

    /**
     * Repeats the SearchTwoDealerActivity steps from onActivityResult, for a dealer that arrives
     * as a BaseModelEntity, which must be a DealerEntity.
     */
    public void toastDealerEntity(BaseModelEntity mEntity) {
        setNUllLinkManInfo();

        final DealerEntity gotoEntity = (DealerEntity) mEntity;

        LinearLayout lyt_link_man = (LinearLayout)findViewById(R.id.lyt_link_man);
        lyt_link_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                showLinkManPopupWindow(gotoEntity);
            }
        });

        setDealerQue(gotoEntity);
    }
    /**
     * Matches dealDataList against dataList by proCode, in a fixed order. Example: deal [A@10,
     * B@5] and data [A@12, C@3] give both [A]. B is marked "-1". C is marked "0" and appended to
     * insertDataList and dealDataList. A takes price 12 and "0", and its data copy goes into
     * updateDataList.
     */
    private void dealProductDataLst() {
        if (null == mGoToListEntity.dealDataList) {
            mGoToListEntity.dealDataList = new ArrayList<ProductEntity>();
        }

        if (null == mGoToListEntity.dataList) {
            mGoToListEntity.dataList = new ArrayList<ProductEntity>();
        }
        // The three working lists are rebuilt on every call, so they describe only the latest
        // result.
        mGoToListEntity.updateDataList = new ArrayList<ProductEntity>();
        mGoToListEntity.insertDataList = new ArrayList<ProductEntity>();
        mGoToListEntity.bothDataList = new ArrayList<ProductEntity>();

        operateDealDataList();

        operateDealDataList1();

        operateDataList();

        operateDealDataList2();
    }

    private void operateDealDataList2() {
        for (ProductEntity dealEntity : mGoToListEntity.dealDataList) {
            for (ProductEntity dataEntity : mGoToListEntity.dataList) {
                // Runs after operateDataList. Entries appended there are the same objects as in
                // dataList, so they never differ in price and are never counted as updates.
                if (dealEntity.proCode.equals(dataEntity.proCode) && !dealEntity.product_price.equals(dataEntity.product_price)) {
                    dealEntity.product_price = dataEntity.product_price;
                    dealEntity.commitStatus = "0";
                    mGoToListEntity.updateDataList.add(dataEntity);
                }
            }
        }
    }

    private void operateDataList() {
        for (ProductEntity dataEntity : mGoToListEntity.dataList) {
            boolean bEquals = false;
            for (ProductEntity bothEntity : mGoToListEntity.bothDataList) {
                // A data entry is new when no entry of bothDataList shares its proCode.
                if (dataEntity.proCode.equals(bothEntity.proCode)) {
                    bEquals = true;
                }
            }
            if (!bEquals) {
                dataEntity.commitStatus = "0";
                mGoToListEntity.insertDataList.add(dataEntity);
                mGoToListEntity.dealDataList.add(dataEntity);
            }
        }
    }

    private void operateDealDataList1() {
        for (ProductEntity dealEntity : mGoToListEntity.dealDataList) {
            boolean bEquals = false;
            for (ProductEntity bothEntity : mGoToListEntity.bothDataList) {
                if (dealEntity.proCode.equals(bothEntity.proCode)) {
                    bEquals = true;
                }
            }
            // The entry stays in dealDataList, marked "-1", instead of being removed.
            if (!bEquals) {
                dealEntity.commitStatus = "-1";
            }
        }
    }

    private void operateDealDataList() {
        for (ProductEntity dealEntity : mGoToListEntity.dealDataList) {
            for (ProductEntity dataEntity : mGoToListEntity.dataList) {
                // A deal entry whose code matches two data entries is added to bothDataList twice.
                if (dealEntity.proCode.equals(dataEntity.proCode)) {
                    mGoToListEntity.bothDataList.add(dealEntity);
                }
            }
        }
    }

}
