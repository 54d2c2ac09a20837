/*
 * Lets the user complete a deal that is waiting for registration, passed in through the intent as
 * a MatterOfRecordEntity, and send it to the server either as a saved draft or as a confirmed
 * filing. On create it starts background lookups for the deal's distributor, its products and the
 * login user's dealer info. Each worker thread posts a Message to a Handler built on the main
 * thread, and that Handler updates the views and the shared fields. City, date, dealer and contact
 * pickers, plus the product and dealer-search activities, report back through the public callbacks
 * and onActivityResult, which edit the entity's dealDataList and insertDataList. The clickAble
 * flag lets only one save or confirm request run at a time, and several dealer fields are static,
 * so every instance of the screen shares them.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.TwoDealerListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ProvinceSelectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DateSelectPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.LinkManPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SelectCityPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SetTotalDealerPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.AddMatterBooleanAndEmptUtil;
import com.huawei.ebgpartner.mobile.main.utils.AddMatterWinLayout;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.Lengthfilter;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.WaitingForRegisterActivityDataUtil;
import com.huawei.ebgpartner.mobile.main.utils.WaitingForRegisterActivityDealProductUtil;
import com.huawei.ebgpartner.mobile.main.utils.WaitingForRegisterActivityOnAtRsUtil;
import com.huawei.ebgpartner.mobile.main.utils.WaitingForRegisterActivityUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 立项-从待登记过来
 * 
 */
public class AddMatterOfRecordFromWaitingForRegisterActivity extends RootActivity implements
        PopupWindow.OnDismissListener
{

    private EditText etProjectName;
    /**
     * Deal being edited, read from the intent in initWaitingView. The views, pickers and both
     * requests read and write its fields, and its dealDataList and insertDataList carry the dealer
     * changes that go out with a save or a confirm.
     */
    private MatterOfRecordEntity mMatterOfRecordEntity;
    private ProvinceSelectAdapter mProvinceSelectAdapter;
    /**
     * Each popup is built lazily by its init method and set back to null when it is dismissed, so
     * the next show builds a fresh window.
     */
    private DateSelectPopupWindow mWaitingDatePopupWindow;
    private SelectCityPopupWindow mWaitingCityPopupWindow;
    private LinkManPopupWindow mWaitingLinkPopupWindow;
    private SetTotalDealerPopupWindow mWaitingDealerPopupWindow;
    /**
     * Read when the city and date popups are dismissed. Because they are public static, one value
     * is shared by every instance of the activity and can still hold a value from an earlier
     * screen.
     */
    public static String sWaitingCity = "";
    public static String Rday = "";
    private TextView tvw_waiting_city, rDayTv;
    private View waitMconvertView;
    /**
     * Assigned only when the product lookup succeeds with a non-empty list, and then refilled from
     * scratch each time.
     */
    private LinearLayout productLayout;
    /**
     * Set to false after finInfoBy2Id gets a result and back to true when that lookup fails.
     */
    private boolean mWaitDoubleDealerIN = true;
    /**
     * Selects the validation the confirm button runs: checkDoubleDealerNeedInfo when true,
     * checkNeedInfo otherwise. It is also passed to the view and save helpers, and being static it
     * is shared by all instances.
     */
    private static boolean mDoubleDealer = false;
    /**
     * Products of the deal. It starts empty and is replaced each time the product lookup succeeds.
     * It is handed to AddProductActivity and onActivityResult and goes into both request bodies.
     */
    private ProductListEntity mCheckedListEntity = new ProductListEntity();
    /**
     * noHasInDealList is fixed once from the intent's entity and later steers keepLastDealerOnly.
     * bHasAlways is scratch state reset by every checkHasAlways call.
     */
    private boolean noHasInDealList = false, clickAble = true, bEquals = false,
            bHasAlways = false;
    /**
     * When true, the dealer row opens SearchTwoDealerActivity, confirm copies the user and company
     * ids from inentity, and setOneDealer does nothing. It is static, like mDoubleDealer.
     */
    private static boolean mWaitOneDealer = false;
    /**
     * Static, so these values outlive a single screen and are shared by every instance of this
     * activity. A new screen can start with dealer info left by an earlier one until the lookups
     * replace it; registerDealerEntity is cleared when its lookup starts.
     */
    private static DealerInfoEntity inentity = new DealerInfoEntity();
    private static DealerEntity registerDealerEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById. initWaitingView must run before
        // initWindow, because it loads the entity whose dealId the lookups need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_matter_of_record);
        waitMconvertView = findViewById(R.id.lyt_root);
        initWaitingView();
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requires the intent to carry a MatterOfRecordEntity under this key. It is dereferenced at
     * once for the title, so a missing extra fails here.
     */
    private void initWaitingView() {
        // 设置标题
        Button btn_text_right = (Button) findViewById(R.id.btn_text_right);
        btn_text_right.setText(mContext.getString(R.string.add_matter_of_record_save));
        etProjectName = (EditText) findViewById(R.id.et_project_name);
        // Lengthfilter limits what can be typed into the project name, the one field the save path
        // checks directly.
        etProjectName.setFilters(new InputFilter[] { new Lengthfilter() });
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        LinearLayout provinceOrCity = (LinearLayout) findViewById(R.id.lyt_province_or_city);
        tvw_waiting_city = (TextView) findViewById(R.id.tv_province_or_city);
        mMatterOfRecordEntity =
                (MatterOfRecordEntity) this.getIntent().getSerializableExtra(
                        "MatterOfRecordEntity");
        // Evaluated once, before any picker edits the entity, so it reflects the deal as it
        // arrived.
        noHasInDealList = AddMatterBooleanAndEmptUtil.CheckMatterOfRecordEntityEmpt(mMatterOfRecordEntity);
        titleTv.setText(mMatterOfRecordEntity.dealName);
        if (!TextUtils.isEmpty(mMatterOfRecordEntity.customerEndCountry)) {
            // Shown as country/city, the same slash format the city popup's dismiss listener
            // splits back into the two entity fields.
            tvw_waiting_city.setText(mMatterOfRecordEntity.customerEndCountry + "/"
                    + mMatterOfRecordEntity.customerEndCityName);
        }
        provinceOrCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                EditText etProjectName = (EditText) findViewById(R.id.et_project_name);
                // The keyboard tied to the name field is hidden before the bottom popup is shown;
                // the date row does the same.
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromWaitingForRegisterActivity.this,
                        etProjectName);
                showSelectCityPopupView();
            }
        });
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The top-right button acts as the save-draft action, while the confirm button is wired
        // separately in initSumit.
        setListernet(btn_text_right);
    }

    private void setListernet(Button btnTextRight) {
        // 设置按钮点击事件
        btnTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                savaInfo();
            }
        });
    }

    private void savaInfo() {
        // clickAble is one guard shared by save and confirm, so only one request of either kind
        // runs at a time. Every path that stops without sending a request has to set it back to
        // true.
        if (clickAble) {
            clickAble = false;
            // These two entity calls run before any check, so they run even when the save then
            // stops at one of the toasts below.
            mMatterOfRecordEntity.setSave(this, waitMconvertView, mMatterOfRecordEntity,
                    mWaitOneDealer, inentity);
            mMatterOfRecordEntity.savaInfo(this, etProjectName);
            if (TextUtils.isEmpty(etProjectName.getText().toString().trim())) {
                AppUtils.toast(getApplicationContext(),
                        getString(R.string.project_name_no_empty));
                clickAble = true;
            } else {
                TextView tv_wait_link_name = (TextView) findViewById(R.id.tv_link_name);
                TextView tv_wait_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
                // The helper judges the dealer and contact names together. When it reports a
                // problem, a toast is shown and the guard is released without sending anything.
                boolean bln = AddMatterBooleanAndEmptUtil.linkManEmpt(tv_wait_dealer_name.getText().toString().trim(), tv_wait_link_name.getText().toString().trim());
                if (bln) {
                    AppUtils.toast(getApplicationContext(),
                            getString(R.string.the_two_dealer_service_toast));
                    clickAble = true;
                } else {
                    // The Handler is created here on the main thread before the worker starts, so
                    // its result is handled on the main thread and may touch views.
                    Handler handler = updateDealDraftHandler();
                    updateDealDraft(handler);
                }
            }
        }
    }

    /**
     * Handles the draft-save result. It is built from a click handler, so it runs on the main
     * thread.
     */
    private Handler updateDealDraftHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                // Only 0 and 2 release the clickAble guard. Any other status falls to default and
                // leaves the guard set, so save and confirm taps are then ignored.
                switch (msg.what) {
                /* 请求失败 */
                case 0:
                    clickAble = true;
                    break;
                /* 请求成功 */
                case 2:
                    clickAble = true;
                    mNetResult = (NetResult) msg.obj;
                    // Assumes a successful result carries a ResultEntity in data.
                    ResultEntity entity = (ResultEntity) mNetResult.data;
                    String status = entity.status;
                    // When the helper accepts the status, RESULT_OK is returned to the caller and
                    // the screen closes. Otherwise the raw status string is shown as the toast
                    // text.
                    boolean bln = AddMatterBooleanAndEmptUtil.updateDealDraftHandlerCheck(status);
                    if (bln) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppUtils.toast(getApplicationContext(), status);
                    }
                    break;
                default:
                    break;
                }
            }
        };

    }

    /**
     * A new Message starts with what 0 and a null obj. If building the request or the call throws,
     * the handler gets 0 and takes the failure branch that releases the guard.
     */
    private void updateDealDraft(final Handler handler) {
        new Thread() {
            public void run() {
                Message add_matter_msg = new Message();

                NetController controller = null;
                NetBackTestJsonRawUtil mErrSimulativeNetBackThreeUtil =
                        new NetBackTestJsonRawUtil();
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    // The link-name view is read on this worker thread while the request body is
                    // built.
                    final TextView tv_link_name = (TextView) findViewById(R.id.tv_link_name);
                    String JSON_Bstring = JsongetString(tv_link_name);
                    NetResult netResult = controller.updateDealDraft(JSON_Bstring);
                    // The server status is passed straight through as what. Only 0 and 2 are
                    // handled.
                    add_matter_msg.what = netResult.status;
                    add_matter_msg.obj = netResult;
                } catch (Exception e) {

                    LogUtil.error(e.toString());
                }

                handler.sendMessage(add_matter_msg);
            }

        }.start();
    }

    /**
     * Builds the draft request body from the one-dealer flag, the trimmed contact name, the deal
     * and its checked products. UnsupportedEncodingException is passed on to the caller, whose
     * catch turns it into a failure message.
     */
    private String JsongetString(final TextView tv_link_name)
            throws UnsupportedEncodingException {
        return AddMatterBooleanAndEmptUtil.JsongetString(mWaitOneDealer, tv_link_name.getText().toString().trim(), mMatterOfRecordEntity, mCheckedListEntity);
    }

    private void initWindow() {
        // 处理登录用户权限
        checkWaitingUserPem();
        // Both lookups start in parallel with the same dealId, and their handlers may finish in
        // either order.
        String dealId = mMatterOfRecordEntity.dealId;
        findDisByDealId(dealId);
        findProductByDealId(dealId);
        initAddProductV();
        initSelectCityPopupView();
        initDateSelect();
        // Its handler calls setViewDealInfos, which reads registerDealerEntity. Whether the
        // distributor lookup has finished by then depends on which request returns first.
        initRegisterDealerInfo();
        initWinChanceLayout();
        initSumit();
    }

    /**
     * process login user authority
     */
    private void checkWaitingUserPem() {
        // When the helper reports true for this user, the form is switched to read-only through
        // showTips.
        boolean bln = WaitingForRegisterActivityUtil.MPCheckUserPermission(this);
        if (bln) {
            showTips();
        }
    }

    /**
     * Runs each time the login-user lookup completes, successful or not. It fills the form from
     * inentity and the deal, then wires the dealer row.
     */
    public void setViewDealInfos() {
        // Called before the entity fills its own views, so values set by the entity come last.
        setInfoJson();
        mMatterOfRecordEntity.setViewDealInfos(this, etProjectName);
        setDoubleDealer();
        setOneDealer();
        TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        // Company name comes from the stored preferences of the logged-in user, not from the
        // server lookup.
        tv_company_name.setText(""
                + SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromWaitingForRegisterActivity.this, "LoginName",
                        "CompanyName"));
        TextView tv_dealer_style = (TextView) findViewById(R.id.tv_dealer_style);
        TextView tv_dealer_title_name = (TextView) findViewById(R.id.tv_dealer_title_name);
        TextView tv_dealer_title = (TextView) findViewById(R.id.tv_dealer_title);
        TextView star_view = (TextView) findViewById(R.id.star_view);
        TextView[] ss = { tv_dealer_style, tv_dealer_title_name, tv_dealer_title, star_view };
        // The user level string from preferences decides how the four dealer labels are shown.
        WaitingForRegisterActivityUtil.setDealerTvView(mContext, SharePreferenceUtil.getPreferenceStringValue(
                AddMatterOfRecordFromWaitingForRegisterActivity.this, "LoginName", "user_lev"), ss);
        final LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);
        setDealerListener(lyt_dealer_name);
    }

    private void setOneDealer() {
        // Skipped while the distributor lookup is still running (registerDealerEntity null) and in
        // one-dealer mode.
        if (!mWaitOneDealer && registerDealerEntity != null) {
            WaitingForRegisterActivityDataUtil.setOneDealer(waitMconvertView, registerDealerEntity);
        }
    }

    private void setDoubleDealer() {
        // Only the single-dealer layout fills the dealer views from the deal here.
        if (!mDoubleDealer) {
            WaitingForRegisterActivityUtil.setDoubleDealer(waitMconvertView, mMatterOfRecordEntity);
        }
    }

    private void setDealerListener(final LinearLayout lyt_dealer_name) {
        lyt_dealer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // In one-dealer mode the dealer is chosen in a search activity whose result comes
                // back through onActivityResult. Otherwise the total-dealer popup is shown.
                if (mWaitOneDealer) {
                    Intent intent =
                            new Intent(AddMatterOfRecordFromWaitingForRegisterActivity.this.getApplicationContext(),
                                    SearchTwoDealerActivity.class);
                    startActivityForResult(intent, IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY);
                } else {
                    showSetTotalDealerPopupWindow();
                }
            }
        });
    }

    private void setInfoJson() {
        // Passes both dealer-mode flags and the shared inentity, so the outcome depends on which
        // lookups have already finished.
        WaitingForRegisterActivityDataUtil.setInfoJson(waitMconvertView, this, mWaitOneDealer, mDoubleDealer, mMatterOfRecordEntity, inentity);
    }

    /**
     * Fetches distributor data for the company and user ids of the given dealer info and hands a
     * successful result to InfoByFind2Id.
     */
    public void finInfoBy2Id(final DealerInfoEntity entity) {
        Handler handlerSuc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                switch (msg.what) {
                /* 请求失败 */
                case 0:
                    mWaitDoubleDealerIN = true;
                    break;
                /* 请求成功 */
                case 2:
                    mWaitDoubleDealerIN = false;
                    mNetResult = (NetResult) msg.obj;
                    InfoByFind2Id(mNetResult);
                    break;
                }
            }

        };
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    // The ids come from the dealer info passed in, not from the deal.
                    NetResult netResult = controller.findDisData(entity.companyId, entity.userId);
                    message.what = netResult.status;
                    message.obj = netResult;

                    // Any call that returns is reported as 2 whatever its status, and only an
                    // exception yields 0.
                    message.what = 2;
                } catch (Exception e) {
                    message.what = 0;
                }
                handlerSuc.sendMessage(message);
            }
        }.start();
    }

    private void InfoByFind2Id(NetResult netResult) {
        // Assumes data is a DealerEntity. The helper applies it to the deal according to both mode
        // flags.
        DealerEntity modelEntity = (DealerEntity) netResult.data;
        WaitingForRegisterActivityDataUtil.InfoByFind2IdChange(modelEntity, mWaitOneDealer, mDoubleDealer, mMatterOfRecordEntity);
    }

    private void findDisByDealId(String dealId) {
        // Cleared before the request so setOneDealer skips until this lookup completes.
        registerDealerEntity = null;
        final LinearLayout lty_register_load =
                (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout lty_register_reload =
                (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View view_register_reload = findViewById(R.id.lyt_default_load_and_reload);
        final View view_register_share = findViewById(R.id.sv_data);
        final View view_register_bottom = findViewById(R.id.lyt_bottom_bar);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                switch (msg.what) {
                /* 请求成功 */
                case 2:
                    mNetResult = (NetResult) msg.obj;
                    findDisByDealIdInit(mNetResult);
                    break;
                }
            }
        };
        // Shows the loading panel and hides the data and bottom bar. Only the product lookup's
        // handler switches them back, so this lookup alone never reveals the form.
        lty_register_load.setVisibility(View.VISIBLE);
        lty_register_reload.setVisibility(View.GONE);
        view_register_reload.setVisibility(View.VISIBLE);
        view_register_share.setVisibility(View.GONE);
        view_register_bottom.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                Message registerMsg = new Message();
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    NetResult netResult = controller.findDisByDealId(dealId);
                    registerMsg.what = netResult.status;
                    registerMsg.obj = netResult;
                    // Same rule as the other loaders: every completed call sends 2 whatever its
                    // status. The handler ignores 0, so a failed lookup leaves the dealer list as
                    // it was and registerDealerEntity null.
                    registerMsg.what = 2;
                } catch (Exception e) {
                    registerMsg.what = 0;
                }
                handler.sendMessage(registerMsg);
            }
        }.start();
    }

    private void findDisByDealIdInit(NetResult mNetResult) {
        // Assumes a successful result carries a TwoDealerListEntity.
        TwoDealerListEntity mTwoDealerListEntity = (TwoDealerListEntity) mNetResult.data;
        List<DealerEntity> mTwoDealerEntity = mTwoDealerListEntity.dataList;
        boolean bln = AddMatterBooleanAndEmptUtil.TwoDealerListEntityNotEmpt(mTwoDealerEntity);
        if (bln) {
            // Only the first returned dealer is used. The deal's dealer list is reset to just that
            // dealer, and its dealDistributerId is copied to the deal.
            registerDealerEntity = mTwoDealerEntity.get(0);
            mMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
            mMatterOfRecordEntity.dealDataList.add(registerDealerEntity);
            mMatterOfRecordEntity.dealDistributerId = registerDealerEntity.dealDistributerId;
        } else {
            // An empty but non-null entity marks a finished lookup that found no dealer, which
            // lets setOneDealer run and keeps the null checks elsewhere passing.
            registerDealerEntity = new DealerEntity();
        }
    }

    /**
     * showTips
     */
    private void showTips() {
        // Read-only mode: confirm, save and every editable control are disabled and the dealer
        // style label is hidden. Listeners attached later in initWindow stay attached, but
        // disabled views do not deliver clicks.
        Button sumit = (Button) findViewById(R.id.btn_confirm);
        sumit.setEnabled(false);
        sumit.setBackgroundResource(R.drawable.button_gray_unpressed);
        findViewById(R.id.btn_text_right).setEnabled(false);
        findViewById(R.id.et_project_name).setEnabled(false);
        findViewById(R.id.tv_win_chance_0).setEnabled(false);
        findViewById(R.id.tv_win_chance_10).setEnabled(false);
        findViewById(R.id.tv_win_chance_25).setEnabled(false);
        findViewById(R.id.tv_win_chance_50).setEnabled(false);
        findViewById(R.id.tv_win_chance_75).setEnabled(false);
        findViewById(R.id.tv_win_chance_100).setEnabled(false);
        findViewById(R.id.lyt_r_day).setEnabled(false);
        findViewById(R.id.et_project_desc).setEnabled(false);
        findViewById(R.id.et_custom_name).setEnabled(false);
        findViewById(R.id.et_link_man).setEnabled(false);
        findViewById(R.id.et_phone).setEnabled(false);
        findViewById(R.id.lyt_province_or_city).setEnabled(false);
        findViewById(R.id.tv_add_product).setEnabled(false);
        findViewById(R.id.lyt_dealer_name).setEnabled(false);
        findViewById(R.id.tv_dealer_style).setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.dealer_pop_tips), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Releases the clickAble guard 5000 ms after the call. The handler belongs to the calling
     * thread, and the worker thread only schedules the message.
     */
    private void clickAbleSleep() {
        // Message code 5 is the only one acted on. It is sent with a 5000 ms delay, so the guard
        // is released 5 seconds after the call.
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
                handler.sendMessageDelayed(message, 5000L);
            }
        }).start();
    }

    /*
     * 确认立项
     */
    private void initSumit() {
        // Confirm uses the same clickAble guard as save, so a confirm tap is ignored while a draft
        // save is still running, and the reverse.
        final Button sumit = (Button) findViewById(R.id.btn_confirm);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_confirm);
        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (clickAble) {
                    clickAble = false;

                    // These entity calls run before validation, so the entity is updated even when
                    // the check below fails.
                    mMatterOfRecordEntity.setSubmit(AddMatterOfRecordFromWaitingForRegisterActivity.this, waitMconvertView, mMatterOfRecordEntity, mWaitOneDealer, inentity);
                    mMatterOfRecordEntity.saveSumitInfos(AddMatterOfRecordFromWaitingForRegisterActivity.this);

                    if (mWaitOneDealer) {
                        // In one-dealer mode the confirmed deal carries the ids of the logged-in
                        // user's dealer info, from inentity.
                        mMatterOfRecordEntity.userId = inentity.userId;
                        mMatterOfRecordEntity.companyId = inentity.companyId;
                        
                    }

                    boolean bln = false;
                    // The double-dealer check also receives the root view, while the single-dealer
                    // check only sees the deal and its products.
                    if (!mDoubleDealer) {
                        bln = checkNeedInfo();
                    } else {
                        bln = checkDoubleDealerNeedInfo();
                    }

                    if (!bln) {
                        clickAble = true;
                    } else {
                        // The progress bar is shown only after validation passes, just before the
                        // request starts.
                        pb.setVisibility(View.VISIBLE);
                        Handler handler = updateDealInfoHeaderHandler();
                        updateDealInfoHeader(handler);
                    }
                }

            }
        });
    }

    /**
     * Handles the confirm result on the main thread that created it in initSumit.
     */
    private Handler updateDealInfoHeaderHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message waitMsg) {
                NetResult mNetResult = new NetResult();
                switch (waitMsg.what) {
                /* 请求失败 */
                case 0:
                    clickAble = true;
                    break;
                /* 请求成功 */
                case 2:
                    clickAble = true;
                    mNetResult = (NetResult) waitMsg.obj;
                    ResultEntity entity = (ResultEntity) mNetResult.data;
                    // An empty status releases the guard and shows nothing. Any other status goes
                    // to updaInfo.
                    boolean bln = IChannelUtils.isEmpty(entity.status);
                    if (!bln) {
                        updaInfo(entity);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void updaInfo(ResultEntity entity) {
        String registerStatus = entity.status;
        // Status "0" counts as success and returns RESULT_OK. Any other text is shown to the user
        // as a toast. The status was checked as non-empty before this call.
        if (registerStatus.equals("0")) {
            setResult(RESULT_OK);
            finish();
        } else {
            AppUtils.toast(getApplicationContext(), registerStatus);
        }
    }

    private void updateDealInfoHeader(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As with the draft save, the Message stays at what 0 with a null obj when the
                // request throws, which the handler treats as a failure.
                Message message = new Message();

                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    // The body is built on the worker thread and reads the dealer-name view there.
                    String JSON_Bstring = RequestgetString();
                    NetResult netResult = controller.updateDealInfoHeader(JSON_Bstring);
                    message.what = netResult.status;
                    message.obj = netResult;

                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private String RequestgetString() throws UnsupportedEncodingException {
        // The dealer name sent is the trimmed text on screen, not a field of the entity.
        TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        String dealName = tv_dealer_name.getText().toString().trim();
        return AddMatterBooleanAndEmptUtil.RequestgetString(dealName, mMatterOfRecordEntity, mCheckedListEntity);
    }

    protected boolean checkDoubleDealerNeedInfo() {
        // Validation for the double-dealer layout also inspects the on-screen views under the
        // root.
        return WaitingForRegisterActivityDealProductUtil.checkDoubleDealerNeedInfo(waitMconvertView, mMatterOfRecordEntity, mCheckedListEntity);
    }

    protected boolean checkNeedInfo() {
       // Validation for the other layouts looks only at the deal and its checked products.
       return WaitingForRegisterActivityDataUtil.checkNeedInfo(mMatterOfRecordEntity, mCheckedListEntity);
    }

    private void initEntity() {
        // Replaces the deal with a blank entity, discarding the one read from the intent.
        mMatterOfRecordEntity = new MatterOfRecordEntity();
    }

    /**
     * 立项预计签约日期设置
     */
    @SuppressLint({ "NewApi", "NewApi" })
    private void initDateSelect() {
        // The helper fills the date row from the deal's current date before the picker is wired.
        WaitingForRegisterActivityUtil.DateSelect(waitMconvertView, mMatterOfRecordEntity);
        rDayTv = (TextView) findViewById(R.id.tv_r_day);
        
        findViewById(R.id.lyt_r_day).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                EditText etProjectName = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromWaitingForRegisterActivity.this,
                        etProjectName);
                showDateSelectPopupView();
            }
        });
    }

    /**
     * Sets up the win-chance options from the deal; the same option views are disabled in
     * read-only mode.
     */
    private void initWinChanceLayout() {
        AddMatterWinLayout.winLayout(waitMconvertView, mMatterOfRecordEntity);
    }
    
    /**
     * 请求经销商信息
     */
    private void initRegisterDealerInfo() {
        // Looks up the login user's dealer info by login name and stores it in the shared static
        // inentity on success.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message registerMsg) {
                NetResult mNetResult = new NetResult();
                switch (registerMsg.what) {
                /* 请求失败 */
                case 0:
                    break;
                /* 请求成功 */
                case 2:
                    mNetResult = (NetResult) registerMsg.obj;
                    // Assumes a successful result carries a DealerInfoEntity. This replaces the
                    // static value for every instance.
                    inentity = (DealerInfoEntity) mNetResult.data;
                    break;
                default:
                    break;
                }
                // Runs even on failure, so the form is still filled, using whatever inentity held
                // before, which may be left from an earlier screen.
                setViewDealInfos();
            }
        };
        new Thread() {
            public void run() {
                Message message = new Message();
                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    String userId =
                            SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromWaitingForRegisterActivity.this,
                                    "LoginName", "NAME");
                    // The stored login name is upper-cased before the lookup, so the server gets
                    // the same id however it was typed.
                    NetResult netResult = controller.findCompanyIdByLoginName(userId.toUpperCase());
                    message.what = netResult.status;
                    message.obj = netResult;
                    // Any call that returns is reported as 2, so a returned result with a failing
                    // status still reaches the cast in the handler.
                    message.what = 2;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Clears the contact name, email and phone and hides their rows. This is used when a new
     * dealer is picked, because the old contact belonged to the previous dealer.
     */
    public void setNUllLinkManInfo() {
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        et_link_man.setText("");
        tv_email.setText("");
        tv_phone.setText("");
        lyt_tv_link_email.setVisibility(View.GONE);
        lyt_tv_link_phone.setVisibility(View.GONE);
    }

    public void showLinkManPopupWindow(DealerEntity waitingEntity) {
        // The dealer is only used if a new window has to be built. While an earlier window is
        // still held, that window is shown as it is.
        initLinkManPopupWindow(waitingEntity);
        // Same root id as in onCreate, so this looks up the same view again.
        waitMconvertView = findViewById(R.id.lyt_root);
        mWaitingLinkPopupWindow.showAtLocation(waitMconvertView, Gravity.BOTTOM, 0, 0);
    }

    private void initLinkManPopupWindow(DealerEntity entity) {
        if (mWaitingLinkPopupWindow == null) {
            mWaitingLinkPopupWindow =
                    new LinkManPopupWindow(AddMatterOfRecordFromWaitingForRegisterActivity.this,
                            "", "", entity);
            mWaitingLinkPopupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Clearing the field on dismiss makes the next show build a window for
                            // the dealer chosen at that time.
                            mWaitingLinkPopupWindow = null;
                        }
                    });
        }
    }

    protected void showSetTotalDealerPopupWindow() {
        initSetTotalDealerPopupWindow();
        View convertView = findViewById(R.id.lyt_root);
        mWaitingDealerPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dealer popup is built with an empty BaseModelEntity, and the activity itself is its
     * dismiss listener, clearing the field in onDismiss.
     */
    private void initSetTotalDealerPopupWindow() {
        if (mWaitingDealerPopupWindow == null) {
            BaseModelEntity entity = new BaseModelEntity();
            mWaitingDealerPopupWindow = new SetTotalDealerPopupWindow(this, "", "", entity);
            mWaitingDealerPopupWindow.setOnDismissListener(this);
        }
    }

    /**
     * Shows the loading panel, then starts the request. Its handler either reveals the form or
     * offers a reload.
     */
    private void findProductByDealId(final String dealId) {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final View dataSv = findViewById(R.id.sv_data);
        final View bottomBarV = findViewById(R.id.lyt_bottom_bar);
        Handler handler = findProductByDealIdHandler(dealId);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        dataSv.setVisibility(View.GONE);
        bottomBarV.setVisibility(View.GONE);
        findProductByDealId(dealId, handler);
    }

    private Handler findProductByDealIdHandler(final String dealId) {
        final LinearLayout llt_register_load =
                (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout llt_register_reload =
                (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View view_register_reload = findViewById(R.id.lyt_default_load_and_reload);
        final View view_register_sv = findViewById(R.id.sv_data);
        final View view_register_bottom = findViewById(R.id.lyt_bottom_bar);
        final Button btn_register_reload = (Button) findViewById(R.id.btn_default_reload);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                switch (msg.what) {
                /* 请求失败 */
                case 0:
                    // On failure the loading spinner is swapped for the reload panel, and the form
                    // and bottom bar stay hidden.
                    llt_register_load.setVisibility(View.GONE);
                    llt_register_reload.setVisibility(View.VISIBLE);
                    view_register_reload.setVisibility(View.VISIBLE);
                    view_register_sv.setVisibility(View.GONE);
                    view_register_bottom.setVisibility(View.GONE);
                    btn_register_reload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            // Retrying re-runs the whole load, showing the loading panel again and
                            // building a new handler.
                            findProductByDealId(dealId);

                        }
                    });
                    break;
                /* 请求成功 */
                case 2:
                    // On success the load and reload container is hidden and the form and bottom
                    // bar are shown. This is the only place in the shown code that reveals them.
                    llt_register_load.setVisibility(View.VISIBLE);
                    llt_register_reload.setVisibility(View.GONE);
                    view_register_reload.setVisibility(View.GONE);
                    view_register_sv.setVisibility(View.VISIBLE);
                    view_register_bottom.setVisibility(View.VISIBLE);
                    mNetResult = (NetResult) msg.obj;
                    // The product list is replaced, not merged, so picks made in
                    // AddProductActivity before this result arrives are dropped.
                    mCheckedListEntity = new ProductListEntity();
                    mCheckedListEntity.dealDataList =
                            (List<ProductListEntity.ProductEntity>) mNetResult.data;
                    // Both fields point to the same List object, so a change made through either
                    // one is seen through the other.
                    mCheckedListEntity.dataList = mCheckedListEntity.dealDataList;
                    // Rows are rebuilt only when the helper reports the list as non-empty.
                    // Otherwise the product area and dealValue keep their earlier contents.
                    boolean bln =
                            AddMatterBooleanAndEmptUtil.CheckListEmpt(mCheckedListEntity);

                    if (!bln) {
                        double mtotal = 0;
                        View v =
                                LayoutInflater.from(AddMatterOfRecordFromWaitingForRegisterActivity.this)
                                        .inflate(R.layout.item_total_add_product_price,
                                                null);
                        TextView tv_total_product_price =
                                (TextView) v.findViewById(R.id.tv_total_product_price);
                        productLayout = (LinearLayout) findViewById(R.id.lyt_add_product);
                        // The total row is added first, so it stays above the product rows.
                        productLayout.removeAllViews();
                        productLayout.addView(v);
                        for (int i = 0; i < mCheckedListEntity.dataList.size(); i++) {
                            View mll =
                                    LayoutInflater.from(AddMatterOfRecordFromWaitingForRegisterActivity.this)
                                            .inflate(R.layout.item_add_product_info, null);
                            TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                            tv1.setText(mCheckedListEntity.dataList.get(i).proName);
                            TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                            if (!IChannelUtils.isEmpty(mCheckedListEntity.dataList.get(i).product_price)) {
                                // A non-empty price must parse as a double, or Double.parseDouble
                                // throws here. A price of "12" is shown as "12.0".
                                tv2.setText(String.valueOf(Double.parseDouble(mCheckedListEntity.dataList.get(i).product_price)));
                            }
                            productLayout.addView(mll);
                            // Empty prices add nothing to the total.
                            if (!IChannelUtils.isEmpty(mCheckedListEntity.dataList.get(i).product_price)) {
                                mtotal =
                                        mtotal
                                                + Double.parseDouble(mCheckedListEntity.dataList.get(i).product_price);
                            }
                        }
                        // 总价最多保留两位小数
                        String s = BigDecimal.valueOf(mtotal).toPlainString();
                        String str = s.toString();
                        String jiaG = ".";
                        // The total is cut to two decimals, not rounded. For example, 0.1 + 0.2
                        // gives 0.30000000000000004: the dot is at index 1, the length is over 4,
                        // so "0.30" is kept. A total of 20 becomes "20.0" and is left as it is.
                        if (s.toString().contains(jiaG)) {
                            int index = s.toString().indexOf(jiaG);
                            if (s.toString().length() > index + 3) {
                                str = s.toString().substring(0, index + 3);
                            }
                        }
                        tv_total_product_price.setText(str);
                        // The displayed total string is also stored as the deal value, so what is
                        // sent matches what is shown.
                        mMatterOfRecordEntity.dealValue = String.valueOf(str);
                    }
                    break;
                default:
                    break;
                }
            }
        };
        return handler;
    }

    private void findProductByDealId(final String dealId, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();

                NetController controller;
                try {
                    controller = new NetController(AddMatterOfRecordFromWaitingForRegisterActivity.this);
                    NetResult netResult =
                            controller.findProductByDealId(
                                    1, dealId);
                    message.what = netResult.status;
                    message.obj = netResult;

                    // Only status 2 counts as success. Any other status, or an exception, leaves
                    // 0, which switches the screen to the reload panel.
                    message.what = netResult.status == 2 ? 2 : 0;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    private void initAddProductV() {
        View addProductV = findViewById(R.id.tv_add_product);
        addProductV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddMatterOfRecordFromWaitingForRegisterActivity.this,
                        AddProductActivity.class);

                // The current product selection is handed over, and the edited list comes back
                // through onActivityResult.
                intent.putExtra("ProductListEntity",
                        mCheckedListEntity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);
            }
        });
    }

    /**
     * 选择省份或者城市
     */
    private void showSelectCityPopupView() {
        // The window may already exist, because initWindow builds one at startup. Init does
        // nothing then.
        initSelectCityPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mWaitingCityPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void showDateSelectPopupView() {
        initDateSelectPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mWaitingDatePopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void initDateSelectPopupView() {
        // A window is built only when none is held. The dismiss listener clears the field, so each
        // show after a dismiss starts fresh.
        if (mWaitingDatePopupWindow == null) {
            mWaitingDatePopupWindow = new DateSelectPopupWindow(this);
            mWaitingDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    mWaitingDatePopupWindow = null;
                    rDayTv.setText(Rday);
                    // The picked day is stored as midnight with a +0800 offset appended, for
                    // example a day string d becomes d + "T00:00:00.000+0800".
                    mMatterOfRecordEntity.estimatedContractingDate = Rday + "T00:00:00.000+0800";
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results, from product editing and dealer search alike, go to the helper with this
        // activity, the root view, the product list and the deal, which it may change in place.
        WaitingForRegisterActivityOnAtRsUtil.onActivityResult(requestCode, resultCode, data, this, waitMconvertView, mCheckedListEntity, mMatterOfRecordEntity);
    }

    public void dealProductDataLst() {
        // Passes the current products and the bEquals flag to the helper.
        WaitingForRegisterActivityDealProductUtil.inDealProductDataLst(mCheckedListEntity,bEquals);
    }

    private void dealDealerDataLst(DealerEntity entity) {
        // When the helper reports the deal as empty, a fresh dealer list is started.
        // insertDataList is reset on every pick, so it only ever describes the latest pick.
        boolean bln = AddMatterBooleanAndEmptUtil.CheckMatterOfRecordEntityEmpt(mMatterOfRecordEntity);
        if (bln) {
            mMatterOfRecordEntity.dealDataList =
                    new ArrayList<DealerEntity>();
        }
        // Example: the list is [A] and B, from another company, is picked. A gets commitStatus
        // "-1", insert holds [B], checkHasAlways appends B, giving [A,B]. If C is picked next,
        // [A,B,C] is cut by parseDealData to [A,C] when both are set.
        mMatterOfRecordEntity.insertDataList =
                new ArrayList<DealerEntity>();

        if (mMatterOfRecordEntity.dealDataList.size() > 0) {
            DealerEntity dealerEntity =
                    mMatterOfRecordEntity.dealDataList.get(0);
            // A different company replaces the current first dealer: the old one is marked with
            // commitStatus "-1" and the new one is queued for insert. The same company drops any
            // later pick with the "-1" mark it set, and is queued again only when it is not on the
            // deal yet (no dealDistributerId).
            if (!dealerEntity.companyId.equals(entity.companyId)) {
                dealerEntity.commitStatus = "-1";
                mMatterOfRecordEntity.insertDataList.add(entity);
            } else {
                // Example: with [A,B], picking another dealer of A's company clears A's mark,
                // drops B to leave [A], and queues A for insert only if it has no
                // dealDistributerId yet.
                if (mMatterOfRecordEntity.dealDataList.size() > 1) {
                    dealerEntity.commitStatus = "";
                    mMatterOfRecordEntity.dealDataList.subList(1, mMatterOfRecordEntity.dealDataList.size()).clear();
                }
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    mMatterOfRecordEntity.insertDataList.add(dealerEntity);
                }
            }
        } else if (mMatterOfRecordEntity.dealDataList.size() == 0) {
            // With no dealer on the deal, the pick is simply queued for insert and then appended
            // by checkHasAlways.
            mMatterOfRecordEntity.insertDataList.add(entity);
        }
        // Order matters: the pick is appended first, then the three-or-more trim, then the
        // keep-last rule, which may leave only the newest dealer.
        checkHasAlways(entity);
        parseDealData();
        parseDealData1();
    }

    private void checkHasAlways(DealerEntity entity) {
        // Only the first dealer is compared with the new one, afresh for every pick.
        bHasAlways = false;
        Iterator<DealerEntity> iterator = mMatterOfRecordEntity.dealDataList.iterator();
        // 只比较第一个经销商
        if (iterator.hasNext()) {
            DealerEntity dealerEntity = iterator.next();
            BhasAway(entity, dealerEntity);
        }
        // The pick is appended only when the first dealer is from a different company, so a
        // same-company pick never adds a duplicate.
        if (!bHasAlways) {
            mMatterOfRecordEntity.dealDataList.add(entity);
        }
    }

    private void BhasAway(DealerEntity entity, DealerEntity dealerEntity) {
        // Dealers are matched by companyId alone. The first dealer's companyId must not be null,
        // or equals throws.
        if (dealerEntity.companyId.equals(entity.companyId)) {
            bHasAlways = true;
        }
    }

    /**
     * 逻辑1
     */
    private void parseDealData1() {
        // The helper decides from the deal and the initial emptiness flag whether only the newest
        // dealer is kept. The list must be non-empty then, because its last element is read.
        boolean keepLastOnly = AddMatterBooleanAndEmptUtil.keepLastDealerOnly(noHasInDealList, mMatterOfRecordEntity);
        if (keepLastOnly) {
            DealerEntity lastDealer =
                    mMatterOfRecordEntity.dealDataList.get(mMatterOfRecordEntity.dealDataList.size() - 1);
            mMatterOfRecordEntity.dealDataList.clear();
            mMatterOfRecordEntity.dealDataList.add(lastDealer);
        }
    }

    /**
     * 逻辑4
     */
    private void parseDealData() {
        // With three or more dealers, only the first (the original) and the last (the newest pick)
        // are kept, and only when the helper confirms both are set. The loop just captures those
        // two ends.
        if (mMatterOfRecordEntity.dealDataList.size() >= 3) {
            DealerEntity OldDealerEntity = null;
            DealerEntity NewDealerEntity = null;
            for (int i = 0; i < mMatterOfRecordEntity.dealDataList.size(); i++) {
                if (i == 0) {
                    OldDealerEntity =
                            mMatterOfRecordEntity.dealDataList.get(0);
                }
                if (i == mMatterOfRecordEntity.dealDataList.size() - 1) {
                    NewDealerEntity =
                            mMatterOfRecordEntity.dealDataList.get(i);
                }
            }
            parseDealerPair(OldDealerEntity, NewDealerEntity);
        }
    }

    private void parseDealerPair(DealerEntity oldDealerEntity, DealerEntity newDealerEntity) {
        // When the helper rejects the pair, the list is left as it is, with three or more dealers.
        boolean bothDealersSet = AddMatterBooleanAndEmptUtil.bothDealersSet(oldDealerEntity, newDealerEntity);
        if (bothDealersSet) {
            mMatterOfRecordEntity.dealDataList.clear();
            mMatterOfRecordEntity.dealDataList.add(oldDealerEntity);
            mMatterOfRecordEntity.dealDataList.add(newDealerEntity);
        }
    }

    /**
     * 联系人逻辑
     * 
     * @param linkManEntity
     */
    private void dealDealerLinkmanDataLst(LinkManListEntity.LinkManEntity linkManEntity) {
        // A missing list is replaced by an empty one, so a contact pick before any dealer data
        // only affects insertDataList.
        if (mMatterOfRecordEntity.dealDataList == null) {
            mMatterOfRecordEntity.dealDataList =
                    new ArrayList<DealerEntity>();
        }
        // The contact is copied onto dealers not yet on the deal (no dealDistributerId), then onto
        // the first queued insert.
        if (mMatterOfRecordEntity.dealDataList.size() > 0) {
            LinkManSort(linkManEntity);
        }
        // insertDataList is read without a null check. dealDealerDataLst assigns it on every
        // dealer pick.
        if (mMatterOfRecordEntity.insertDataList.size() > 0) {
            // The queued dealer is often the same object as the one appended to dealDataList, so
            // it is updated twice. The second pass can replace companyHQName with the registered
            // dealer's company name.
            DealerEntity waitingEntity = mMatterOfRecordEntity.insertDataList.get(0);
            waitingEntity.workPhone = linkManEntity.workPhone;
            waitingEntity.userId = linkManEntity.userId.toString();
            waitingEntity.lastName = linkManEntity.name;
            waitingEntity.postCode = mMatterOfRecordEntity.postCode;
            waitingEntity.address = mMatterOfRecordEntity.address;
            waitingEntity.emailAddress = linkManEntity.emailAddress;
            if (registerDealerEntity != null && registerDealerEntity.companyName != null) {
                waitingEntity.companyHQName = registerDealerEntity.companyName.toString();
            }
            waitingEntity.firstName = linkManEntity.firstName;
        }
    }

    /**
     * 逻辑三
     * @param linkManEntity
     */
    private void LinkManSort(LinkManListEntity.LinkManEntity linkManEntity) {
        // Every dealer in the list is visited. linkmanSet filters out those already on the deal.
        for (int i = 0; i < mMatterOfRecordEntity.dealDataList.size(); i++) {
            DealerEntity dealerEntity = mMatterOfRecordEntity.dealDataList.get(i);
            linkmanSet(linkManEntity, dealerEntity);
        }
    }

    private void linkmanSet(LinkManListEntity.LinkManEntity linkManEntity, DealerEntity dealerEntity) {
        // Dealers that already have a dealDistributerId keep their existing contact. The others
        // need a non-null companyName, and the contact a non-null userId, because both are
        // converted with toString.
        if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
            dealerEntity.workPhone = linkManEntity.workPhone;
            dealerEntity.firstName = linkManEntity.firstName;
            dealerEntity.lastName = linkManEntity.name;
            dealerEntity.emailAddress = linkManEntity.emailAddress;
            dealerEntity.postCode = mMatterOfRecordEntity.postCode;
            dealerEntity.userId = linkManEntity.userId.toString();
            dealerEntity.address = mMatterOfRecordEntity.address;
            dealerEntity.companyHQName = dealerEntity.companyName.toString();
        }
    }

    public void setDealerQue(DealerEntity waitingEntity) {
        // A null pick is ignored. Otherwise the dealer lists are updated before the address row is
        // shown and the pick is saved to the views by the entity.
        if (waitingEntity != null) {
            dealDealerDataLst(waitingEntity);
            ((LinearLayout) findViewById(R.id.lyt_tv_address)).setVisibility(View.VISIBLE);
            // Receives both mode flags, so the save to the views follows the same layout rules as
            // setViewDealInfos.
            waitingEntity.saveDealerQue(this, mMatterOfRecordEntity, mWaitOneDealer, mDoubleDealer);
        }
    }

    private void initSelectCityPopupView() {
        // Built at startup by initWindow and again after each dismiss. The adapter is replaced
        // together with the window.
        if (mWaitingCityPopupWindow == null) {
            mProvinceSelectAdapter = new ProvinceSelectAdapter(this);
            mWaitingCityPopupWindow =
                    new SelectCityPopupWindow(this, mProvinceSelectAdapter);
            mWaitingCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    mWaitingCityPopupWindow = null;
                    mProvinceSelectAdapter = null;
                    tvw_waiting_city.setText(sWaitingCity);
                    // A non-empty value must contain a slash, because part [1] is read. For "X/Y",
                    // the country becomes X and the city Y.
                    if (!TextUtils.isEmpty(sWaitingCity)) {
                        mMatterOfRecordEntity.customerEndCityName =
                                sWaitingCity.split("/")[1];
                        mMatterOfRecordEntity.customerEndCountry =
                                sWaitingCity.split("/")[0];
                    }
                }
            });
        }

    }

    public void toasLinkManEntity(BaseModelEntity mEntity) {
        // Assumes the picked entity is a LinkManEntity. Its data is applied to the dealer lists
        // before the email and phone rows are shown and the entity saves itself into the views.
        LinkManListEntity.LinkManEntity waitingEntity = (LinkManListEntity.LinkManEntity) mEntity;
        dealDealerLinkmanDataLst(waitingEntity);
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        lyt_tv_link_email.setVisibility(View.VISIBLE);
        lyt_tv_link_phone.setVisibility(View.VISIBLE);
        waitingEntity.saveToasLinkManEntity(this, mMatterOfRecordEntity, mWaitOneDealer, mDoubleDealer);
    }

    public void toastDealerEntity(final BaseModelEntity currentEntity) {
        // The previous contact is cleared first, because it belonged to the previously chosen
        // dealer.
        setNUllLinkManInfo();
        final DealerEntity waitingEntity = (DealerEntity) currentEntity;
        LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
        // The contact row is rebound on every dealer pick, so the contact picker always opens for
        // the latest dealer.
        lyt_link_man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                showLinkManPopupWindow(waitingEntity);
            }
        });
        setDealerQue(waitingEntity);

    }

    @Override
    public void onDismiss() {
        mWaitingDealerPopupWindow = null;
    }

}
