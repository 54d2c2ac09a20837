/*
 * Lets the user edit a deal registration that came back in a failed state, and send it again. The
 * registration entity arrives as an intent extra and is kept in a static field. onCreate starts
 * three background requests: the deal's products, the deal's current dealer, and the user's
 * company record. For the recognised user levels, the company record's answer starts a further
 * dealer lookup, and each answer's Handler fills the form or the entity on the UI thread. Popups
 * and child activities write the user's choices straight into the same entity, and product and
 * dealer changes are sorted into insert, update and "-1" lists. The confirm button checks the
 * rules for the current dealer mode, serialises the entity, and finishes with RESULT_OK when the
 * server answers status "0".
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
import android.widget.ImageView;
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

public class AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity extends RootActivity {

    /**
     * Read by the city popup's dismiss listener as "country/city" and split on '/'. Nothing in
     * this class assigns it, so a value left by an earlier screen is reused as is.
     */
    public static String sModifyCity = "";
    /**
     * Read by the date popup's dismiss listener. It is shown unchanged and stored with the suffix
     * "T00:00:00.000+0800", which initDateSelect later cuts back to its first 10 characters.
     */
    public static String Rday = "";
    /**
     * The city and date popups are built on demand and set back to null by their own dismiss
     * listeners, so each opening after a dismiss creates a fresh popup.
     */
    private SelectCityPopupWindow mFailCityPopupWindow;
    private DateSelectPopupWindow mFailDatePopupWindow;

    /**
     * These follow the same create-if-null, null-on-dismiss pattern. The link man popup therefore
     * shows the dealer given to showLinkManPopupWindow only when no earlier popup is still open.
     */
    private LinkManPopupWindow linkFailPopupWindow;
    private SetTotalDealerPopupWindow totalFailrPopupWindow;
    /**
     * Holds the product list. It is null until findProductByDealIdHandler receives status 2 or
     * AddProductActivity returns a list. Both check methods read dataList.size() from it, so one
     * of those must have happened before submitting.
     */
    private ProductListEntity mFailListEntity;
    /**
     * Holds the single draft that every step edits. It comes from the intent, loaders and pickers
     * write fields into it, and the submit methods serialise it. Because it is static, it outlives
     * this activity and is shared by every instance of it.
     */
    private static MatterOfRecordEntity mFailMatterOfRecordEntity;
    private EditText etProjectName;
    /**
     * Shows "country/city". It is set from the entity in initModifyButtonBar and from sModifyCity
     * when the city popup is dismissed.
     */
    private TextView tvw_modify_city;
    /**
     * True for the "two", "one_1" and qualifying "notype" user levels, set in setInfoJson. It
     * chooses the validation rules and which entity fields a dealer or contact choice fills.
     */
    private boolean mDoubleDealer = false;
    /**
     * Set to false when the dealer lookup in finInfoAddMatterBy2Id answers with status 2, and to
     * true when it reports 0.
     */
    private boolean mFailDoubleDealerIN = true;
    /**
     * The deal's existing dealer. It is null from the start of findDisByDealId until that request
     * answers with status 2, then holds the first listed dealer, or a blank DealerEntity when the
     * list is empty.
     */
    private static DealerEntity modifyDealerEntity;
    /**
     * Set to true only for user level "one" in setInfoJson. Because it is static, a user level
     * that matches none of the cases keeps the value the previous instance left.
     */
    private static boolean mOneDealer = false;
    /**
     * The login user's company record. It starts as an empty DealerInfoEntity and is replaced when
     * initDealerInfo answers with status 2. Because it is static, it also carries over between
     * instances.
     */
    private static DealerInfoEntity inentity = new DealerInfoEntity();
    private TextView rDayTv;
    /**
     * The product rows container. It is cleared and refilled each time the product list is loaded
     * or returned from AddProductActivity.
     */
    private LinearLayout ll;
    /**
     * Gate for the confirm button. It is false while a submission may be in progress.
     */
    private boolean clickAble = true;
    /**
     * Kept alongside the city popup and cleared together with it on dismiss.
     */
    private ProvinceSelectAdapter mFailSelectAdapter;

    /**
     * initModifyButtonBar must run first: it loads mFailMatterOfRecordEntity from the intent, and
     * initWindow reads dealId and other fields from it at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_matter_of_record);
        initModifyButtonBar();
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Wires the header bar, the project-name length limit, the city row and the alternate save
     * button, and fills the title and city label from the intent's entity.
     */
    @SuppressWarnings("deprecation")
    private void initModifyButtonBar() {
        Button btn_text_right = (Button) findViewById(R.id.btn_text_right);
        btn_text_right.setText(mContext.getString(R.string.add_matter_of_record_save));
        btn_text_right.setVisibility(View.GONE);

        //初始化项目名称属性
        etProjectName = (EditText) findViewById(R.id.et_project_name);
        // Limits the project name through Lengthfilter with 200 as its limit. How length is
        // counted is decided inside that class.
        InputFilter[] filters = {new Lengthfilter(200)};
        etProjectName.setFilters(filters);

        // The title shows the deal name as received. Later edits to the name field do not change
        // the title.
        TextView titleTv = ((TextView) findViewById(com.huawei.mjet.R.id.tv_title));
        LinearLayout layout = (LinearLayout) findViewById(R.id.lyt_province_or_city);
        tvw_modify_city = (TextView) findViewById(R.id.tv_province_or_city);
        //初始化新建登记失败状态数据实体类
        mFailMatterOfRecordEntity = (MatterOfRecordEntity) getIntent().getSerializableExtra("MatterOfRecordEntity");

        //初始化项目名称
        titleTv.setText(mFailMatterOfRecordEntity.dealName);


        //初始化项目省份或城市
        tvw_modify_city.setText(mFailMatterOfRecordEntity.customerEndCountry + "/" + mFailMatterOfRecordEntity.customerEndCityName);
        // Opens the city picker. Its dismiss listener writes both this label and the entity's
        // country and city.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCityPopupView();
            }
        });

        // Finishing without setResult leaves the default canceled result, so the caller sees no
        // change. Edits stay only in the static entity.
        ImageView backBtn = ((ImageView) findViewById(R.id.btn_left));
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交按钮
        btn_text_right.setOnClickListener(new OnClickListener() {
            // Copies the form and the stored login details into the entity. It then checks them
            // with the single-dealer rules whatever the dealer mode is. If they pass, it posts the
            // whole registration through savaDealerThread instead of the header update that the
            // confirm button uses.
            @Override
            public void onClick(View paramView) {
                EditText etProjectDesc = (EditText) findViewById(R.id.et_project_desc);
                EditText etCustomName = (EditText) findViewById(R.id.et_custom_name);
                EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
                EditText et_phone = (EditText) findViewById(R.id.et_phone);

                String projectName = etProjectName.getText().toString().trim();
                String ProjectDesc = etProjectDesc.getText().toString().trim();

                // All three values come from the "LoginName" preferences, which the login flow is
                // expected to have filled.
                String CompanyName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "CompanyName");
                String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "NAME");
                String certificationCN = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "certificationCN");

                mFailMatterOfRecordEntity.dealName = projectName;
                // submitBy is stored in upper case. getStringNotNull is applied before
                // toUpperCase.
                mFailMatterOfRecordEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
                mFailMatterOfRecordEntity.companyName = CompanyName;
                mFailMatterOfRecordEntity.creationUserCN = certificationCN;
                mFailMatterOfRecordEntity.dealDescription = ProjectDesc;
                mFailMatterOfRecordEntity.customerCompanyName = etCustomName.getText().toString().trim();
                mFailMatterOfRecordEntity.customerWorkPhone = et_phone.getText().toString().trim();
                mFailMatterOfRecordEntity.customerLastName = et_link_man.getText().toString().trim();


                //检查是否合法
                boolean checkNeedInfo = checkModifyNeedInfo();
                // Resets the shared click gate on a failed check, the same way initSumit does, so
                // a later confirm tap is not blocked.
                if (!checkNeedInfo) {
                    clickAble = true;
                } else {

                    final Handler handler = getHandler();
                    savaDealerThread(handler);


                }
            }


        });

    }


    /**
     * Runs the save request on a worker thread and hands the outcome to the given UI-thread
     * Handler. The status becomes msg.what; any exception gives 0, which getHandler passes over.
     */
    private void savaDealerThread(final Handler handler) {
        Thread t = new Thread() {
            @Override
            public void run() {
                Message sava_msg = new Message();
                NetBackTestJsonRawUtil jsonRawUtil = new NetBackTestJsonRawUtil();

                try {
                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);

                    //线索终结原生json对象逐字解析
                    String dealerNew = jsonRawUtil.dealerNew(getApplicationContext());
                    // Keeps dealerNew from its first double quote onward. If the string has no
                    // quote, indexOf returns -1 and substring throws, which the catch reports as
                    // status 0.
                    String substring = dealerNew.substring(dealerNew.indexOf("\""));

                    //新建登记原生json对象逐字解析
                    String testJson = MatterOfRecordEntity.toJson(mFailMatterOfRecordEntity, mFailListEntity.dataList, substring);
                    // Drops anything before the first '{', so only the JSON object is posted.
                    String json = testJson.substring(testJson.indexOf("{"));

                    NetResult result = controller.savaDealerInfo(json);
                    sava_msg.what = result.status;
                    sava_msg.obj = result;
                } catch (Exception e) {
                    sava_msg.what = 0;
                }
                handler.sendMessage(sava_msg);
            }
        };
        t.start();
    }

    /**
     * Handles the save reply on the UI thread. Only status 2 is examined, and the ResultEntity in
     * netResult.data decides between an error toast and finishing with RESULT_OK.
     */
    private Handler getHandler() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message modifyMsg) {
                NetResult netResult;
                switch (modifyMsg.what) {
                    case 2:
                        netResult = (NetResult) modifyMsg.obj;
                        ResultEntity modifyEntity = (ResultEntity) netResult.data;
                        if (!IChannelUtils.isEmpty(modifyEntity.status)) {
                            String status = modifyEntity.status;
                            // A status text containing the localised "sorry" string together with
                            // both "code=500" and "HttpStatusCode=500" is shown as is. Any other
                            // non-empty status is taken as success.
                            if (status.contains(getString(R.string.sorry)) && status.contains("code=500") && status.contains("HttpStatusCode=500")) {
                                AppUtils.toast(getApplicationContext(), status);
                            } else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                        } else {
                            // When status is empty, msg is tested for the same three markers.
                            // Without them, a generic request-failed toast is shown.
                            String status = modifyEntity.msg;
                            if (status.contains(getString(R.string.sorry)) && status.contains("code=500") && status.contains("HttpStatusCode=500")) {

                            } else {
                                AppUtils.toast(getApplicationContext(), getString(com.huawei.echannel.R.string.request_failed));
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
     * checkFailUserPem runs first so that it can disable widgets. The listeners attached
     * afterwards stay set, but disabled views do not receive taps. The three network requests
     * start here, and their handlers run later on the UI thread, after this method has returned.
     */
    private void initWindow() {
        checkFailUserPem();
        // The same dealId drives both the product load and the dealer load.
        final String dealId = mFailMatterOfRecordEntity.dealId;
        findModifyProductByDealId(dealId);
        findDisByDealId(dealId);
        initAddProductV();
        initSelectCityPopupView();
        initDateSelect();
        initDealerInfo();
        initWinChanceLayout();
        initSumit();
    }

    /**
     * 验证用户项目操作权限
     */
    private void checkFailUserPem() {
        // Login types "2" and "3" always get the read-only form. Any other type is locked only
        // when no outside user name is stored and, in addition, the company link is missing or
        // ISCONNET is "0" or "-1". For example, a type "1" user with an outside name stays
        // editable whatever ISCONNET holds.
        String loginType = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "loginUserType");
        if ("3".equals(loginType) || "2".equals(loginType)) {
            showTips();
        } else {
            //无外部用户名且未关联公司时禁止编辑
            if (TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "OutsideUSerCnName")) && (!ConnectCompanyUtils.getIsConnect(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this) || "0".equals(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "ISCONNET"))
                    || ("-1").equals(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "ISCONNET")))) {
                showTips();
            }
        }
    }

    /**
     * Called from the initDealerInfo handler after every answer, including failures. It sets the
     * dealer mode, copies the entity's text fields into the editors, fills the dealer section, and
     * binds the dealer row's tap to either the dealer search or the total-dealer popup.
     */
    public void SetViewDealINfo() {
        // Must come first: it sets mOneDealer and mDoubleDealer, which the two fill methods below
        // and the click listener read. The dealer lookup it may start answers later, so its
        // reseller fields reach the entity but not the views filled here.
        setInfoJson();

        EditText etProjectDesc = (EditText) findViewById(R.id.et_project_desc);
        EditText etCustomName = (EditText) findViewById(R.id.et_custom_name);
        EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
        EditText et_phone = (EditText) findViewById(R.id.et_phone);

        final TextView dealerTitleName = (TextView) findViewById(R.id.tv_dealer_title_name);
        TextView dealerTitle = (TextView) findViewById(R.id.tv_dealer_title);
        TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
        TextView companyName = (TextView) findViewById(R.id.tv_company_name);
        final LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);

        String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "NAME");
        final String mCompanyName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "CompanyName");
        String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "user_lev");

        TextView star_view = (TextView) findViewById(R.id.star_view);


        // Overwrites anything already typed in these editors with the entity's current values.
        etProjectDesc.setText(mFailMatterOfRecordEntity.dealDescription);
        etProjectName.setText(mFailMatterOfRecordEntity.dealName);
        etCustomName.setText(mFailMatterOfRecordEntity.customerCompanyName);
        et_link_man.setText(mFailMatterOfRecordEntity.customerLastName);
        et_phone.setText(mFailMatterOfRecordEntity.customerWorkPhone);

        // Both fill methods write the same dealer views. When neither dealer flag is set, both
        // run, and operateNoOneDealer, called second, decides the name, address and contact rows
        // if findDisByDealId has already answered.
        operateNoDoubleDealer();

        operateNoOneDealer();

        // Sets submitBy here as well, so the entity holds the login name even before any submit
        // copies it.
        mFailMatterOfRecordEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
        companyName.setText("" + mCompanyName);
        // A "notype" user has the dealer-style label hidden. MatterUtil.operateDealer then
        // receives the views and the level and may change them further.
        if (user_lev.equals("notype")) {
            dealerStyle.setVisibility(View.GONE);
        }
        MatterUtil.operateDealer(dealerStyle, dealerTitleName, dealerTitle, star_view, user_lev);

        // A first-level dealer searches for a second-level dealer in SearchTwoDealerActivity,
        // whose result arrives in onActivityResult. Everyone else picks from the total-dealer
        // popup, whose choice comes back through toastDealerEntity.
        lyt_dealer_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {

                if (mOneDealer) {
                    Intent intent = new Intent(getApplicationContext(), SearchTwoDealerActivity.class);
                    startActivityForResult(intent, IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY);
                } else {
                    showSetTotalDealerPopupWindow();
                }
            }
        });
    }


    /*
     * 非一级经销商时，用查询到的经销商信息填充界面
     */
    @SuppressLint("SetTextI18n")
    private void operateNoOneDealer() {
        // Runs only for users who are not first-level dealers, and only after findDisByDealId has
        // stored a dealer; before that, modifyDealerEntity is null and nothing here runs. An empty
        // name or contact name clears the text, while an empty address, e-mail or phone hides its
        // whole row.
        if (!mOneDealer && modifyDealerEntity != null) {
            if (!IChannelUtils.isEmpty(modifyDealerEntity.companyName)) {
                TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
                dealerNameTv.setText(modifyDealerEntity.companyName);
            } else {
                ((TextView) findViewById(R.id.tv_dealer_name)).setText("");
            }
            if (!IChannelUtils.isEmpty(modifyDealerEntity.address)) {
                LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
                TextView tv_address = (TextView) findViewById(R.id.tv_address);
                tv_address.setText(modifyDealerEntity.address);
                lyt_address.setVisibility(View.VISIBLE);
            } else {
                LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
                lyt_address.setVisibility(View.GONE);
            }
            final LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
            LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
            if (!IChannelUtils.isEmpty(modifyDealerEntity.lastName)) {
                TextView tv_link_man = (TextView) findViewById(R.id.tv_link_name);
                tv_link_man.setText(modifyDealerEntity.lastName);
            } else {
                ((TextView) findViewById(R.id.tv_link_name)).setText("");
            }
            if (!IChannelUtils.isEmpty(modifyDealerEntity.emailAddress)) {
                TextView tv_email = (TextView) findViewById(R.id.tv_email);
                tv_email.setText(modifyDealerEntity.emailAddress);
                lyt_tv_link_email.setVisibility(View.VISIBLE);
            } else {
                lyt_tv_link_email.setVisibility(View.GONE);
            }
            if (!IChannelUtils.isEmpty(modifyDealerEntity.workPhone)) {
                TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
                tv_phone.setText(modifyDealerEntity.workPhone);
                lyt_tv_link_phone.setVisibility(View.VISIBLE);
            } else {
                lyt_tv_link_phone.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 非双层经销商时，用登记实体中的经销商信息填充界面
     */
    @SuppressLint("SetTextI18n")
    private void operateNoDoubleDealer() {
        // Uses the same show-or-hide layout logic as operateNoOneDealer, but takes its values from
        // the entity's reseller fields. Those come from the intent, or from finInfoAddMatterBy2Id
        // if it has already answered.
        if (!mDoubleDealer) {
            if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.resellerLocation)) {
                TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
                dealerNameTv.setText(mFailMatterOfRecordEntity.resellerLocation);
            } else {
                ((TextView) findViewById(R.id.tv_dealer_name)).setText("");
            }
            if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.resellerAdress)) {
                LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
                TextView tv_address = (TextView) findViewById(R.id.tv_address);
                tv_address.setText(mFailMatterOfRecordEntity.resellerAdress);
                lyt_address.setVisibility(View.VISIBLE);
            } else {
                LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
                lyt_address.setVisibility(View.GONE);
            }
            final LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
            LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
            if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.resellerLastName)) {
                TextView tv_link_man = (TextView) findViewById(R.id.tv_link_name);
                tv_link_man.setText(mFailMatterOfRecordEntity.resellerLastName);
            } else {
                ((TextView) findViewById(R.id.tv_link_name)).setText("");
            }
            if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.resellerEmailAddress)) {
                TextView tv_email = (TextView) findViewById(R.id.tv_email);
                tv_email.setText(mFailMatterOfRecordEntity.resellerEmailAddress);
                lyt_tv_link_email.setVisibility(View.VISIBLE);
            } else {
                lyt_tv_link_email.setVisibility(View.GONE);
            }
            if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.resellerWorkPhone)) {
                TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
                tv_phone.setText(mFailMatterOfRecordEntity.resellerWorkPhone);
                lyt_tv_link_phone.setVisibility(View.VISIBLE);
            } else {
                lyt_tv_link_phone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the stored user level to a dealer mode. "one" makes a first-level dealer and copies
     * contact and row fields from inentity. "notype" with a stored company name, and "two" or
     * "one_1", make a two-level dealer, set NO_per, hide the required-star mark and set
     * resellerPartnerId from inentity.companyId. Any other level leaves both flags untouched.
     */
    private void setInfoJson() {
        String coname = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "CompanyName");
        String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "user_lev");
        if (user_lev.equals("one")) {
            mOneDealer = true;
            mDoubleDealer = false;
            mFailMatterOfRecordEntity.lastName = inentity.name;
            mFailMatterOfRecordEntity.workPhone = inentity.workPhone;
            mFailMatterOfRecordEntity.emailAddress = inentity.emailAddress;
            mFailMatterOfRecordEntity.creationDate = inentity.creationDate;
            mFailMatterOfRecordEntity.lastUpdateDate = inentity.lastUpdateDate;
            mFailMatterOfRecordEntity.rowIdx = inentity.rowIdx;
            mFailMatterOfRecordEntity.userId = inentity.userId;

            // Starts the asynchronous lookup of the company's dealer details. Its answer fills the
            // entity's own address and contact fields for a first-level dealer.
            finInfoAddMatterBy2Id(inentity);
        } else if ("notype".equals(user_lev) && !TextUtils.isEmpty(coname)) {
            mDoubleDealer = true;
            mOneDealer = false;

            finInfoAddMatterBy2Id(inentity);
            // The star view is hidden for the two-level modes, which are checked by
            // checkModifyDoubleDealerNeedInfo; that check does not look at the reseller fields.
            mFailMatterOfRecordEntity.NO_per = true;
            TextView star_view = (TextView) findViewById(R.id.star_view);
            star_view.setVisibility(View.GONE);
            mFailMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
        } else if (user_lev.equals("two") || user_lev.equals("one_1")) {
            mDoubleDealer = true;
            mOneDealer = false;
            mFailMatterOfRecordEntity.NO_per = true;

            // "one_1" also hides the dealer-style label, the one visible difference from "two".
            if (user_lev.equals("one_1")) {
                TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
                dealerStyle.setVisibility(View.GONE);
            }
            TextView star_view = (TextView) findViewById(R.id.star_view);
            star_view.setVisibility(View.GONE);


            finInfoAddMatterBy2Id(inentity);
            mFailMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
        }
    }

    /**
     * <p>
     * 参数设置说明:用来查找去向经销商信息
     */
    protected void finInfoAddMatterBy2Id(final DealerInfoEntity entity) {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult;
                switch (msg.what) {
                    case 2:
                        mFailDoubleDealerIN = false;
                        hctResult = (NetResult) msg.obj;
                        // This local entity is the reply's DealerEntity, and inside handleMessage
                        // it hides the DealerInfoEntity parameter.
                        DealerEntity entity = (DealerEntity) hctResult.data;
                        if (!TextUtils.isEmpty(entity.companyName)) {
                            if (!mDoubleDealer && mOneDealer) {
                                // 一级经销商：写入本方经销商信息
                                mFailMatterOfRecordEntity.address = entity.address;
                                mFailMatterOfRecordEntity.postCode = entity.postCode;
                                mFailMatterOfRecordEntity.emailAddress = entity.emailAddress;
                                mFailMatterOfRecordEntity.lastName = entity.lastName;
                                mFailMatterOfRecordEntity.dealDistributerId = entity.dealDistributerId;
                                mFailMatterOfRecordEntity.resellerUserId = entity.userId;
                            } else {
                                // 其他情况：写入去向经销商信息
                                mFailMatterOfRecordEntity.resellerAdress = entity.address;
                                mFailMatterOfRecordEntity.resellerEmailAddress = entity.emailAddress;
                                mFailMatterOfRecordEntity.resellerLastName = entity.lastName;
                                mFailMatterOfRecordEntity.resellerLocation = entity.companyName;
                                mFailMatterOfRecordEntity.resellerUserId = entity.userId;
                                mFailMatterOfRecordEntity.resellerWorkPhone = entity.workPhone;
                                mFailMatterOfRecordEntity.postCode = entity.postCode;
                            }
                        }
                        break;
                    // Status 0 comes from the catch in the thread below.
                    case 0:
                        mFailDoubleDealerIN = true;
                        break;
                    default:
                        break;
                }
            }
        };
        Thread t = new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);
                    // entity is read on the worker thread. In setInfoJson it is always the static
                    // inentity, which may still be the empty initial object if the company lookup
                    // failed.
                    NetResult result = controller.findDisData(entity.companyId, entity.userId);
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {
                    message.what = 0;
                }
                /**
                 * 发送消息通知UI线程的更新
                 */
                handler.sendMessage(message);
            }
        };
        t.start();
    }

    /**
     * Loads the dealers already attached to the deal. Only the first one is kept, as
     * modifyDealerEntity and as the single entry of dealDataList, which dealDealerDataLst later
     * compares new picks against. Statuses other than 2 leave modifyDealerEntity null.
     */
    private void findDisByDealId(final String dealId) {
        // Cleared first so that operateNoOneDealer skips the dealer section until this request
        // answers.
        modifyDealerEntity = null;
        final LinearLayout layout = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.lyt_default_reload);
        View view_modify_reload = findViewById(R.id.lyt_default_load_and_reload);
        findViewById(R.id.sv_data);
        findViewById(R.id.lyt_bottom_bar);
        Button button = (Button) findViewById(R.id.btn_default_reload);
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult;
                switch (msg.what) {

                    case 2:
                        hctResult = (NetResult) msg.obj;
                        TwoDealerListEntity twoDealerListEntity = (TwoDealerListEntity) hctResult.data;
                        List<DealerEntity> dataList = twoDealerListEntity.dataList;
                        // Replaces any earlier dealDataList with a one-item list, and copies
                        // dealDistributerId, which marks the dealer as already saved on the deal.
                        if (dataList != null && dataList.size() > 0) {
                            modifyDealerEntity = dataList.get(0);
                            mFailMatterOfRecordEntity.dealDataList = new ArrayList<>();
                            mFailMatterOfRecordEntity.dealDataList.add(modifyDealerEntity);
                            mFailMatterOfRecordEntity.dealDistributerId = modifyDealerEntity.dealDistributerId;
                        } else {
                            // A blank entity lets operateNoOneDealer run and clear the dealer
                            // views instead of keeping earlier text.
                            modifyDealerEntity = new DealerEntity();
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        Thread t = new Thread() {
            @Override
            public void run() {
                Message modifyMsg = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);
                    NetResult result = controller.findDisByDealId(dealId);
                    modifyMsg.what = result.status;
                    modifyMsg.obj = result;
                } catch (Exception e) {
                    modifyMsg.what = 0;
                }
                /**
                 * 发送消息通知UI线程的更新
                 */
                handler.sendMessage(modifyMsg);
            }
        };
        t.start();
    }

    /**
     * Puts the form in read-only mode: it greys and disables confirm, disables every input and
     * picker row, hides the dealer-style label, and shows a short notice.
     */
    private void showTips() {
        Button sumit = (Button) findViewById(R.id.btn_confirm);
        sumit.setEnabled(false);
        sumit.setBackgroundResource(R.drawable.button_gray_unpressed);
        findViewById(R.id.tv_win_chance_0).setEnabled(false);
        findViewById(R.id.btn_text_right).setEnabled(false);
        findViewById(R.id.et_project_name).setEnabled(false);
        findViewById(R.id.tv_win_chance_10).setEnabled(false);
        findViewById(R.id.tv_win_chance_50).setEnabled(false);
        findViewById(R.id.tv_win_chance_25).setEnabled(false);
        findViewById(R.id.tv_win_chance_75).setEnabled(false);
        findViewById(R.id.tv_win_chance_100).setEnabled(false);
        findViewById(R.id.et_project_desc).setEnabled(false);
        findViewById(R.id.et_link_man).setEnabled(false);
        findViewById(R.id.lyt_r_day).setEnabled(false);
        findViewById(R.id.et_custom_name).setEnabled(false);
        findViewById(R.id.lyt_province_or_city).setEnabled(false);
        findViewById(R.id.lyt_dealer_name).setEnabled(false);
        findViewById(R.id.tv_add_product).setEnabled(false);
        findViewById(R.id.et_phone).setEnabled(false);
        findViewById(R.id.tv_dealer_style).setVisibility(View.GONE);
        Toast.makeText(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, getString(R.string.dealer_pop_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a confirm tap. It copies the form into the entity, validates it by dealer mode,
     * shows the progress bar, and posts only the deal header through updateModifyDealInfoHeader.
     */
    private void initSumit() {
        final ProgressBar modifyPb = (ProgressBar) findViewById(R.id.pb_confirm);

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View modifyView) {
                // Blocks repeat taps. clickAble is set back to true by a failed check, by the request
                // handler, or 5000 ms later by clickAbleSleep, whichever comes first.
                if (clickAble) {//避免多次重复点击
                    clickAble = false;
                    clickAbleSleep();

                    final TextView tvw_modifyCName = (TextView) findViewById(R.id.tv_company_name);
                    EditText ett_modifyPName = (EditText) findViewById(R.id.et_project_name);
                    EditText ett_modifyPDesc = (EditText) findViewById(R.id.et_project_desc);
                    EditText ett_modifyCName = (EditText) findViewById(R.id.et_custom_name);
                    EditText ett_modifyLinkMan = (EditText) findViewById(R.id.et_link_man);
                    EditText ett_modifyPhone = (EditText) findViewById(R.id.et_phone);

                    String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "NAME");
                    String certificationCN = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "certificationCN");

                    mFailMatterOfRecordEntity.dealName = ett_modifyPName.getText().toString().trim();
                    // companyName comes from the company label, which SetViewDealINfo fills from
                    // the stored login company. This replaces any companyName that setDealerQue
                    // wrote.
                    mFailMatterOfRecordEntity.companyName = tvw_modifyCName.getText().toString();
                    mFailMatterOfRecordEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
                    mFailMatterOfRecordEntity.dealDescription = ett_modifyPDesc.getText().toString().trim();
                    mFailMatterOfRecordEntity.customerCompanyName = ett_modifyCName.getText().toString().trim();
                    mFailMatterOfRecordEntity.customerWorkPhone = ett_modifyPhone.getText().toString().trim();
                    mFailMatterOfRecordEntity.creationUserCN = certificationCN;
                    mFailMatterOfRecordEntity.customerLastName = ett_modifyLinkMan.getText().toString().trim();
                    // For a first-level dealer, userId and companyId are taken from the login
                    // company record, replacing values a dealer or contact pick may have set.
                    if (mOneDealer) {
                        mFailMatterOfRecordEntity.userId = inentity.userId;
                        mFailMatterOfRecordEntity.companyId = inentity.companyId;
                    }
                    // The single-dealer rules also require customer contact, reseller contact and
                    // reseller location. The two-level rules instead require a contact only when a
                    // dealer name is shown.
                    if (!mDoubleDealer) {
                        if (!checkModifyNeedInfo()) {
                            clickAble = true;
                            return;
                        }
                    } else {
                        if (!checkModifyDoubleDealerNeedInfo()) {
                            clickAble = true;
                            return;
                        }
                    }
                    // The bar stays visible after the reply, whatever the reply is.
                    modifyPb.setVisibility(View.VISIBLE);

                    final Handler handler = updateModifyDealInfoHeaderHandler();
                    updateModifyDealInfoHeader(handler);

                }


            }

        });
    }

    /**
     * Serialises the entity and the product list on a worker thread and posts them as a header
     * update. The last argument is "N" when the dealer label is empty or companyName is empty,
     * otherwise "Y". For example, a chosen dealer with a company name gives "Y".
     */
    private void updateModifyDealInfoHeader(final Handler handler) {
        Thread t = new Thread() {
            @Override
            public void run() {
                Message regist_msg = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);
                    //非全录入传"N"，全录入传"Y"

                    String modifyS;
                    // The dealer label's text is read here on the worker thread to choose the
                    // flag.
                    TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
                    if (TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
                        //非全录入
                        modifyS = MatterOfRecordEntity.updateToJson(mFailMatterOfRecordEntity, mFailListEntity, "N");
                    } else if (TextUtils.isEmpty(mFailMatterOfRecordEntity.companyName)) {
                        //非全录入
                        modifyS = MatterOfRecordEntity.updateToJson(mFailMatterOfRecordEntity, mFailListEntity, "N");
                    } else {
                        modifyS = MatterOfRecordEntity.updateToJson(mFailMatterOfRecordEntity, mFailListEntity, "Y");
                    }
                    // Encodes to UTF-8 and decodes back, which gives the same text for any string
                    // without unpaired surrogates.
                    String JStr = new String(modifyS.getBytes("UTF-8"), "UTF-8");
                    // Drops anything before the first '{'. With no '{', the exception path reports
                    // what = 0, and the handler only re-arms clickAble.
                    String jsonB = JStr.substring(JStr.indexOf("{"));
                    NetResult result = controller.updateDealInfoHeader(jsonB);
                    regist_msg.what = result.status;
                    regist_msg.obj = result;
                } catch (Exception e) {
                    regist_msg.what = 0;
                }
                handler.sendMessage(regist_msg);
            }
        };
        t.start();
    }

    /**
     * Handles the header update reply on the UI thread. Status 0 and status 2 both re-open the
     * confirm gate. Within a status 2 reply, only a ResultEntity status of exactly "0" finishes
     * with RESULT_OK. Any other non-empty status is shown as a toast, and an empty status shows
     * nothing.
     */
    private Handler updateModifyDealInfoHeaderHandler() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message modifyMsg) {
                NetResult netResult;
                switch (modifyMsg.what) {
                    case 0:
                        clickAble = true;
                        break;
                    case 2:
                        clickAble = true;
                        netResult = (NetResult) modifyMsg.obj;
                        ResultEntity entity = (ResultEntity) netResult.data;
                        if (!IChannelUtils.isEmpty(entity.status)) {
                            String modifyStatus = entity.status;
                            if (modifyStatus.equals("0")) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                AppUtils.toast(getApplicationContext(), modifyStatus);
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
     * Re-arms clickAble after 5000 ms. The Handler is built on the calling UI thread, so handleMessage
     * runs there even though the message is posted from a worker thread.
     */
    private void clickAbleSleep() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message modifyMsg) {
                switch (modifyMsg.what) {
                    case 5:
                        clickAble = true;
                        break;
                    default:
                        break;
                }
            }
        };
        // The worker only queues the message. The 5000 ms wait happens in the UI thread's message
        // queue, and the worker thread ends at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message modifyMsg = Message.obtain();
                modifyMsg.what = 5;
                handler.sendMessageDelayed(modifyMsg, 5000);
            }
        }).start();
    }

    /**
     * 方法名称 checkModifyDoubleDealerNeedInfo
     * 功能描述 检测是否合法
     * 返回值 boolean
     */
    @SuppressWarnings("deprecation")
    protected boolean checkModifyDoubleDealerNeedInfo() {
        // Returns true only when every check passes. First, a shown dealer name with an empty
        // contact name gets its own toast; a form with no dealer name skips that test. Then win
        // chance, deal name, contracting date, description, company name, customer phone, customer
        // country and at least one product are required.
        boolean passed = false;

        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        // Example: dealer "X" chosen but no contact picked gives the please-write-link-man toast
        // and false, before the other fields are looked at.
        if (!TextUtils.isEmpty(tv_dealer_name.getText().toString().trim()) && TextUtils.isEmpty(et_link_man.getText().toString().trim())) {
            AppUtils.toast(getApplicationContext(), getString(R.string.please_write_link_man));
        } else if (TextUtils.isEmpty(mFailMatterOfRecordEntity.winProbability) || TextUtils.isEmpty(mFailMatterOfRecordEntity.dealName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.estimatedContractingDate) || TextUtils.isEmpty(mFailMatterOfRecordEntity.dealDescription)
                // 客户基本信息
                || TextUtils.isEmpty(mFailMatterOfRecordEntity.companyName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerWorkPhone) || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerEndCountry) || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerEndCountry)
                // 产品列表
                || mFailListEntity.dataList.size() < 1) {
            AppUtils.toast(getApplicationContext(), getString(R.string.has_star_is_compulsory));
        } else {
            passed = true;
        }

        return passed;
    }

    /**
     * 方法名称 checkModifyNeedInfo
     * 功能描述 检测是否合法
     * 返回值 boolean
     */
    @SuppressWarnings("deprecation")
    protected boolean checkModifyNeedInfo() {
        // Starts from true and fails when any required entity field is empty or the product list
        // is empty. It checks the customer contact name and the reseller name and location in
        // addition to the fields the two-level check uses. Callers must re-open clickAble
        // themselves when it returns false.
        boolean passed = true;
        if (TextUtils.isEmpty(mFailMatterOfRecordEntity.winProbability) || TextUtils.isEmpty(mFailMatterOfRecordEntity.dealName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.estimatedContractingDate) || TextUtils.isEmpty(mFailMatterOfRecordEntity.dealDescription)
                // 客户基本信息
                || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerLastName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.companyName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.resellerLastName) || TextUtils.isEmpty(mFailMatterOfRecordEntity.resellerLocation) || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerWorkPhone)
                || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerEndCountry) || TextUtils.isEmpty(mFailMatterOfRecordEntity.customerEndCountry)
                // 经销商相关信息,产品列表
                || mFailListEntity.dataList.size() < 1) {
            AppUtils.toast(getApplicationContext(), getString(R.string.has_star_is_compulsory));
            passed = false;
        }

        return passed;
    }

    /**
     * 重置登记实体
     */
    private void initEntity() {
        // Replaces the shared static entity with a blank one. Listeners built earlier, such as the
        // win-chance ones, keep a reference to the old object.
        mFailMatterOfRecordEntity = new MatterOfRecordEntity();
    }

    // 预计成交日期查询
    @SuppressLint("NewApi")
    private void initDateSelect() {
        // Shows the stored contracting date and opens the date popup on tap.
        LinearLayout view = (LinearLayout) findViewById(R.id.lyt_r_day);
        rDayTv = (TextView) findViewById(R.id.tv_r_day);
        // A null value, an empty value and the literal text "null" all show as blank.
        if (mFailMatterOfRecordEntity.estimatedContractingDate == null || mFailMatterOfRecordEntity.estimatedContractingDate.equals("") || mFailMatterOfRecordEntity.estimatedContractingDate.equals("null")) {
            rDayTv.setText("");
        } else {
            String date = mFailMatterOfRecordEntity.estimatedContractingDate;
            // Keeps the date part of a timestamp such as "YYYY-MM-DDT00:00:00.000+0800", which is
            // its first 10 characters. Shorter values are shown whole.
            if (date.length() >= 10) {
                rDayTv.setText(date.substring(0, 10));
            } else {
                rDayTv.setText("" + date);
            }
        }

        // Hides the soft keyboard, attached to the project-name field, before the popup opens at
        // the bottom of the screen.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View modifyView) {
                EditText ett_modify_name = (EditText) findViewById(R.id.et_project_name);
                IChannalInputUtils.hideIMM(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, ett_modify_name);
                showDateSelectPopupView();

            }
        });
    }

    /**
     * <p>
     * 功能描述:输赢几率选择界面设置
     */
    @SuppressLint("ResourceAsColor")
    private void initWinChanceLayout() {
        // 输赢率
        final TextView tv_modify_win_chance_0 = (TextView) findViewById(R.id.tv_win_chance_0);
        // All six chips are reset to the unselected background before the one matching the stored
        // value is highlighted.
        tv_modify_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_modify_win_chance_10 = (TextView) findViewById(R.id.tv_win_chance_10);
        tv_modify_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_modify_win_chance_25 = (TextView) findViewById(R.id.tv_win_chance_25);
        tv_modify_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_modify_win_chance_50 = (TextView) findViewById(R.id.tv_win_chance_50);
        tv_modify_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_modify_win_chance_75 = (TextView) findViewById(R.id.tv_win_chance_75);
        tv_modify_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
        final TextView tv_modify_win_chance_100 = (TextView) findViewById(R.id.tv_win_chance_100);
        tv_modify_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);

        // 默认选中
        if (!IChannelUtils.isEmpty(mFailMatterOfRecordEntity.winProbability)) {
            // Matches on exact text with one decimal place. "25.0" highlights the 25 chip, while
            // "25" or any value outside the six leaves every chip unselected.
            if (mFailMatterOfRecordEntity.winProbability.equals("0.0")) {
                tv_modify_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mFailMatterOfRecordEntity.winProbability.equals("10.0")) {
                tv_modify_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mFailMatterOfRecordEntity.winProbability.equals("50.0")) {
                tv_modify_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mFailMatterOfRecordEntity.winProbability.equals("25.0")) {
                tv_modify_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mFailMatterOfRecordEntity.winProbability.equals("75.0")) {
                tv_modify_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win_select);
            } else if (mFailMatterOfRecordEntity.winProbability.equals("100.0")) {
                tv_modify_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win_select);
            }
        }

        // 元素监听
        tv_modify_win_chance_0.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "0", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));
        // Each listener receives the shared entity, its own value as a whole-number string, and
        // all six chips in the same fixed order.
        tv_modify_win_chance_10.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "10", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));
        tv_modify_win_chance_25.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "25", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));
        tv_modify_win_chance_50.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "50", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));
        tv_modify_win_chance_75.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "75", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));
        tv_modify_win_chance_100.setOnClickListener(new OperateListenerChance(mFailMatterOfRecordEntity, "100", tv_modify_win_chance_0, tv_modify_win_chance_10, tv_modify_win_chance_25, tv_modify_win_chance_50, tv_modify_win_chance_75, tv_modify_win_chance_100));

    }

    /**
     * Looks up the login user's company by the stored NAME preference, upper-cased. The handler
     * stores the reply and always continues into SetViewDealINfo.
     */
    private void initDealerInfo() {
        final Handler handler = initDealerInfoHandler();

        Thread t = new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);
                    String userId = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, "LoginName", "NAME");
                    NetResult result = controller.findCompanyIdByLoginName(userId.toUpperCase());
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {
                    message.what = 0;
                }
                /**
                 * 发送消息通知UI线程的更新
                 */
                handler.sendMessage(message);
            }
        };
        t.start();
    }

    /**
     * On status 2, the reply replaces the static inentity. On failure, inentity keeps its earlier
     * value and SetViewDealINfo still runs, so the form is filled in both cases.
     */
    private Handler initDealerInfoHandler() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message modifyMsg) {
                NetResult hctResult;
                switch (modifyMsg.what) {

                    case 2:

                        hctResult = (NetResult) modifyMsg.obj;

                        inentity = (DealerInfoEntity) hctResult.data;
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
     * 清空联系人信息
     */
    protected void setNUllLinkManInfo() {
        // Clears only the contact views and hides the phone and e-mail rows. The entity's contact
        // fields are left as they were.
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        et_link_man.setText("");
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        tv_email.setText("");
        tv_phone.setText("");
        lyt_tv_link_email.setVisibility(View.GONE);
        lyt_tv_link_phone.setVisibility(View.GONE);
    }

    /**
     * 方法名称 showLinkManPopupWindow
     * 功能描述 显示联系人对应属性
     * 返回值 void
     */
    protected void showLinkManPopupWindow(DealerEntity modifyEntity) {
        // Shows the contact picker for the given dealer, anchored to the bottom of the root
        // layout.
        initLinkManPopupWindow(modifyEntity);
        View convertView = findViewById(R.id.lyt_root);
        linkFailPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 方法名称 initLinkManPopupWindow
     * 功能描述 实例化联系人属性PopupWindow
     * 返回值 void
     */
    private void initLinkManPopupWindow(DealerEntity entity) {
        // A popup that is still open keeps the dealer it was created with; only after a dismiss
        // does the next call create one for the new dealer.
        if (linkFailPopupWindow == null) {

            linkFailPopupWindow = new LinkManPopupWindow(this, "", "", entity);
            linkFailPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    linkFailPopupWindow = null;
                }
            });
        }

    }

    /**
     * 方法名称 showSetTotalDealerPopupWindow
     * 功能描述 显示总经销商选择窗口
     * 返回值 void
     */
    protected void showSetTotalDealerPopupWindow() {
        initSetTotalDealerPopupWindow();
        View convertView = findViewById(R.id.lyt_root);
        totalFailrPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 方法名称 initSetTotalDealerPopupWindow
     * 功能描述 实例化总经销商选择PopupWindow
     * 返回值 void
     */
    private void initSetTotalDealerPopupWindow() {
        if (totalFailrPopupWindow == null) {
            // The popup receives a fresh, empty BaseModelEntity each time it is created.
            BaseModelEntity entity = new BaseModelEntity();
            totalFailrPopupWindow = new SetTotalDealerPopupWindow(this, "", "", entity);

            totalFailrPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    totalFailrPopupWindow = null;
                }
            });
        }

    }

    /**
     * 加载更新当前失败状态下的新建登记产品
     *
     * @param dealId 项目id
     */
    private void findModifyProductByDealId(final String dealId) {
        // Shows the loading view and hides the form and bottom bar until the product reply
        // arrives. The handler then shows either the form or the reload view.
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        View dataSv = findViewById(R.id.sv_data);
        View bottomBarV = findViewById(R.id.lyt_bottom_bar);
        final Handler handler = findProductByDealIdHandler(dealId);

        loadLyt.setVisibility(View.VISIBLE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        dataSv.setVisibility(View.GONE);
        bottomBarV.setVisibility(View.GONE);
        reloadLyt.setVisibility(View.GONE);

        Thread t = new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {

                    NetController controller = new NetController(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this);
                    NetResult result = controller.findProductByDealId(1, dealId);
                    message.what = result.status;
                    message.obj = result;
                    // Any status other than 2 goes to the handler's failure branch (reload).
                    message.what = result.status == 2 ? 2 : 0;
                } catch (Exception e) {
                    message.what = 0;
                }
                /**
                 * 发送消息通知UI线程的更新
                 */
                handler.sendMessage(message);

            }
        };
        t.start();

    }

    /**
     * Builds the UI-thread handler for the product load. The view references and dealId are
     * captured so that the reload button can repeat the same request.
     */
    @SuppressLint("HandlerLeak")
    private Handler findProductByDealIdHandler(final String dealId) {
        final LinearLayout llt_modify_load = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout llt_modify_reload = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View view_modify_reload = findViewById(R.id.lyt_default_load_and_reload);
        final View view_modify_sv = findViewById(R.id.sv_data);
        final View view_modify_bottom = findViewById(R.id.lyt_bottom_bar);
        final Button btn_modify_reload = (Button) findViewById(R.id.btn_default_reload);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult;
                switch (msg.what) {
                    // On failure, shows the reload view and binds its button to run the whole load
                    // again with the same dealId.
                    case 0:
                        llt_modify_load.setVisibility(View.GONE);
                        llt_modify_reload.setVisibility(View.VISIBLE);
                        view_modify_sv.setVisibility(View.GONE);
                        view_modify_reload.setVisibility(View.VISIBLE);
                        view_modify_bottom.setVisibility(View.GONE);
                        btn_modify_reload.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                findModifyProductByDealId(dealId);
                            }
                        });
                        break;
                    case 2:
                        llt_modify_load.setVisibility(View.VISIBLE);
                        llt_modify_reload.setVisibility(View.GONE);
                        view_modify_reload.setVisibility(View.GONE);
                        view_modify_sv.setVisibility(View.VISIBLE);
                        view_modify_bottom.setVisibility(View.VISIBLE);
                        hctResult = (NetResult) msg.obj;
                        // dealDataList and dataList are set to the same list object, so right
                        // after loading, the server copy and the working copy are one list.
                        mFailListEntity = new ProductListEntity();
                        mFailListEntity.dealDataList = (List<ProductListEntity.ProductEntity>) hctResult.data;
                        mFailListEntity.dataList = mFailListEntity.dealDataList;
                        //初始化
                        if (mFailListEntity.dataList != null && mFailListEntity.dataList.size() != 0) {
                            double mtotal = 0;
                            View v = LayoutInflater.from(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this).inflate(R.layout.item_total_add_product_price, null);
                            TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);

                            ll = (LinearLayout) findViewById(R.id.lyt_add_product);
                            ll.removeAllViews();
                            ll.addView(v);
                            for (ProductEntity productEntity : mFailListEntity.dataList) {

                                View mll = LayoutInflater.from(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this).inflate(R.layout.item_add_product_info, null);
                                TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                                tv1.setText(productEntity.proName);
                                TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                                // Prices are shown after parsing as double, so "12" appears as
                                // "12.0". Empty, null and literal "null" prices are left blank and
                                // skipped in the total.
                                if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
                                    tv2.setText(String.valueOf(Double.parseDouble(productEntity.product_price)));
                                }
                                ll.addView(mll);

                                if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
                                    mtotal = mtotal + Double.parseDouble(productEntity.product_price);
                                }
                            }
                            // toPlainString avoids exponent notation, and the string is then cut,
                            // not rounded, to two decimals. For example, a sum of 1234.5678
                            // becomes "1234.56", while 100.0 stays "100.0".
                            String failedMtotal = BigDecimal.valueOf(mtotal).toPlainString();
                            String str;
                            if (failedMtotal.toString().contains(".")) {
                                int index = failedMtotal.toString().indexOf(".");
                                if (failedMtotal.toString().length() > index + 3) {
                                    str = failedMtotal.toString().substring(0, index + 3);
                                } else {
                                    str = failedMtotal.toString();
                                }
                            } else {
                                str = failedMtotal.toString();
                            }
                            tv_total_product_price.setText(String.valueOf(str));
                            mFailMatterOfRecordEntity.dealValue = String.valueOf(str);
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
     * Opens AddProductActivity with the current list, which is null if the product load has not
     * succeeded. The edited list comes back in onActivityResult.
     */
    private void initAddProductV() {
        View addProductV = findViewById(R.id.tv_add_product);
        addProductV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this, AddProductActivity.class);
                intent.putExtra("ProductListEntity", mFailListEntity);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);
            }
        });
    }

    /**
     * The popup is built if needed and shown at the bottom of the root layout. Its dismiss
     * listener is what applies the choice.
     */
    private void showSelectCityPopupView() {
        initSelectCityPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mFailCityPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void showDateSelectPopupView() {
        initDateSelectPopupView();
        View convertView = findViewById(R.id.lyt_root);
        mFailDatePopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    private void initDateSelectPopupView() {
        if (mFailDatePopupWindow == null) {
            mFailDatePopupWindow = new DateSelectPopupWindow(this);
            mFailDatePopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mFailDatePopupWindow = null;
                    // Rday is applied on every dismiss. The appended suffix makes the stored date
                    // non-empty even when Rday is empty.
                    rDayTv.setText(Rday);
                    //预计成交日期
                    mFailMatterOfRecordEntity.estimatedContractingDate = (Rday + "T00:00:00.000+0800");
                }
            });
        }
    }

    /**
     * Only RESULT_OK replies are handled. The product editor's list replaces mFailListEntity and
     * is compared with the server list, and a dealer search result replaces the shown dealer and
     * clears the chosen contact.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY) {
                double mtotal = 0;

                View v = LayoutInflater.from(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this).inflate(R.layout.item_total_add_product_price, null);
                TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);

                ll = (LinearLayout) findViewById(R.id.lyt_add_product);
                ll.removeAllViews();
                ll.addView(v);
                // The returned list replaces the current one. dealProductDataLst then marks which
                // products are new, changed or removed before the rows are rebuilt.
                mFailListEntity = (ProductListEntity) data.getSerializableExtra("ProductListEntity");
                //进行dealdataList数据的转换
                dealProductDataLst();
                for (ProductEntity productEntity : mFailListEntity.dataList) {

                    View mll = LayoutInflater.from(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.this).inflate(R.layout.item_add_product_info, null);
                    TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
                    tv1.setText(productEntity.proName);
                    TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
                    // Here the price text is shown as returned, without parsing.
                    tv2.setText(productEntity.product_price);
                    ll.addView(mll);

                    if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
                        mtotal = mtotal + Double.parseDouble(productEntity.product_price);
                    }
                }
                String failS = BigDecimal.valueOf(mtotal).toPlainString();
                String str;
                if (failS.toString().contains(".")) {
                    int index = failS.toString().indexOf(".");
                    if (failS.toString().length() > index + 3) {
                        str = failS.toString().substring(0, index + 3);
                    } else {
                        str = failS.toString();
                    }
                } else {
                    str = failS.toString();
                }
                tv_total_product_price.setText(failS);
                // dealValue is cut to two decimals, for example 10.125 is stored as "10.12".
                mFailMatterOfRecordEntity.dealValue = String.valueOf(str);
            } else if (requestCode == IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY) {
                setNUllLinkManInfo();
                // The contact row is rebound so that the contact picker lists this dealer's
                // people.
                final DealerEntity failEntity = (DealerEntity) (data.getExtras().getSerializable("DealerEntity"));
                LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
                lyt_link_man.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View paramView) {

                        showLinkManPopupWindow(failEntity);
                    }
                });
                setDealerQue(failEntity);
            }
        }

    }

    /**
     * 设置经销商页面数据
     *
     * @param failEntity 设置经销商数据的实体类
     */
    private void setDealerQue(DealerEntity failEntity) {
        // Shows the chosen dealer and records it in the entity. A null dealer does nothing.
        if (failEntity != null) {
            dealDealerDataLst(failEntity);
            TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
            LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
            TextView tv_address = (TextView) findViewById(R.id.tv_address);
            lyt_address.setVisibility(View.VISIBLE);
            tv_dealer_name.setText(failEntity.companyName);
            tv_address.setText(failEntity.adressName);
            // A first-level dealer fills only the reseller fields, and a two-level dealer only the
            // own-company fields. When neither flag is set, both blocks run, and companyId ends
            // with the same value either way.
            if (mOneDealer || !mDoubleDealer) {
                mFailMatterOfRecordEntity.resellerLocation = failEntity.companyName;
                mFailMatterOfRecordEntity.resellerAdress = failEntity.adressName;
                mFailMatterOfRecordEntity.dealDistributerId = failEntity.dealDistributerId;
                mFailMatterOfRecordEntity.resellerPartnerId = failEntity.companyId;
                mFailMatterOfRecordEntity.__gt_no_valid__ = failEntity.__gt_no_valid__;
                mFailMatterOfRecordEntity.__gt_row_key__ = failEntity.__gt_row_key__;
                mFailMatterOfRecordEntity.companyId = failEntity.companyId;
            }
            if (!mOneDealer || mDoubleDealer) {
                mFailMatterOfRecordEntity.companyName = failEntity.companyName;
                mFailMatterOfRecordEntity.address = failEntity.adressName;
                mFailMatterOfRecordEntity.companyHQName = failEntity.companyName;
                mFailMatterOfRecordEntity.creationDate = failEntity.creationDate;
                mFailMatterOfRecordEntity.rowIdx = failEntity.rowIdx;
                mFailMatterOfRecordEntity.companyId = failEntity.companyId;

            }
        }
    }

    /**
     * Records a dealer change for submission. If the dealer already on the deal has a different
     * companyId, the old one is marked commitStatus "-1" and the new one is queued. An empty list
     * queues the new one directly. Choosing the first dealer again drops any later pick with the
     * "-1" mark it set, and queues that dealer again when it is not on the deal yet (no
     * dealDistributerId). insertDataList is rebuilt on every call, so it holds at most one dealer.
     * Existing entries must have a non-null companyId.
     */
    private void dealDealerDataLst(DealerEntity failEntity) {
        if (mFailMatterOfRecordEntity.dealDataList == null) {
            mFailMatterOfRecordEntity.dealDataList = new ArrayList<>();
        }
        mFailMatterOfRecordEntity.insertDataList = new ArrayList<>();
        // Example: the deal holds [X]. Picking Y marks X "-1", queues Y and makes the list [X,Y].
        // Picking Z then makes it [X,Y,Z], which is trimmed to [X,Z]. Picking X again cuts the
        // list back to [X] and clears its mark, and X is not queued because it has a
        // dealDistributerId.
        if (mFailMatterOfRecordEntity.dealDataList.size() > 0) {
            DealerEntity dealerEntity = mFailMatterOfRecordEntity.dealDataList.get(0);
            if (!dealerEntity.companyId.equals(failEntity.companyId)) {
                dealerEntity.commitStatus = "-1";
                mFailMatterOfRecordEntity.insertDataList.add(failEntity);
            } else {
                if (mFailMatterOfRecordEntity.dealDataList.size() > 1) {
                    dealerEntity.commitStatus = "";
                    // Removes every entry after the first, so the list goes back to the deal's
                    // original dealer.
                    mFailMatterOfRecordEntity.dealDataList.subList(1, mFailMatterOfRecordEntity.dealDataList.size()).clear();
                }
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    mFailMatterOfRecordEntity.insertDataList.add(dealerEntity);
                }
            }
        } else if (mFailMatterOfRecordEntity.dealDataList.size() == 0) {
            mFailMatterOfRecordEntity.insertDataList.add(failEntity);
        }
        //dealDataList中尚无该经销商时加入
        boolean bHasAlways = false;
        // Compares by companyId, so choosing the same dealer twice adds no duplicate.
        for (DealerEntity dealerEntity : mFailMatterOfRecordEntity.dealDataList) {
            if (dealerEntity.companyId.equals(failEntity.companyId)) {
                bHasAlways = true;
            }
        }
        if (!bHasAlways) {
            mFailMatterOfRecordEntity.dealDataList.add(failEntity);
        }
        //超过两条时只保留第一条和最后一条
        operateDealDataList();
    }

    /**
     * Keeps the original dealer at index 0 and the most recent pick at the end. Example: [X,Y,Z]
     * becomes [X,Z]. Lists of two or fewer are left alone.
     */
    private void operateDealDataList() {
        if (mFailMatterOfRecordEntity.dealDataList.size() >= 3) {
            DealerEntity OldDealerEntity = null;
            DealerEntity NewDealerEntity = null;
            for (int i = 0; i < mFailMatterOfRecordEntity.dealDataList.size(); i++) {
                if (i == 0) {
                    OldDealerEntity = mFailMatterOfRecordEntity.dealDataList.get(0);
                }
                if (i == mFailMatterOfRecordEntity.dealDataList.size() - 1) {
                    NewDealerEntity = mFailMatterOfRecordEntity.dealDataList.get(i);
                }
            }
            if (OldDealerEntity != null && NewDealerEntity != null) {
                mFailMatterOfRecordEntity.dealDataList.clear();
                mFailMatterOfRecordEntity.dealDataList.add(OldDealerEntity);
                mFailMatterOfRecordEntity.dealDataList.add(NewDealerEntity);
            }
        }
    }

    /**
     * Applies a chosen contact to each dealer in dealDataList that has no dealDistributerId,
     * meaning it is not yet saved on the deal. Address and postCode come from the entity, and
     * companyHQName is copied from the dealer's own companyName. The first queued insert is then
     * updated the same way.
     */
    private void dealDealerLinkmanDataLst(LinkManListEntity.LinkManEntity entity) {
        if (mFailMatterOfRecordEntity.dealDataList == null) {
            mFailMatterOfRecordEntity.dealDataList = new ArrayList<>();
        }
        if (mFailMatterOfRecordEntity.dealDataList.size() > 0) {
            for (int i = 0; i < mFailMatterOfRecordEntity.dealDataList.size(); i++) {
                DealerEntity dealerEntity = mFailMatterOfRecordEntity.dealDataList.get(i);
                if (TextUtils.isEmpty(dealerEntity.dealDistributerId)) {
                    dealerEntity.workPhone = entity.workPhone;
                    dealerEntity.lastName = entity.name;
                    dealerEntity.emailAddress = entity.emailAddress;
                    dealerEntity.firstName = entity.firstName;
                    dealerEntity.userId = entity.userId.toString();
                    dealerEntity.address = mFailMatterOfRecordEntity.address;
                    dealerEntity.postCode = mFailMatterOfRecordEntity.postCode;
                    dealerEntity.companyHQName = (dealerEntity.companyName).toString();
                }
            }
        }
        //更新新增经销商的联系人信息
        operateInsertData(entity);
    }

    /**
     * Requires insertDataList to exist, which dealDealerDataLst guarantees. A contact should
     * therefore be applied only after a dealer has been chosen in this session.
     */
    private void operateInsertData(LinkManListEntity.LinkManEntity entity) {
        if (mFailMatterOfRecordEntity.insertDataList.size() > 0) {
            DealerEntity failEntity = mFailMatterOfRecordEntity.insertDataList.get(0);
            failEntity.workPhone = entity.workPhone;
            failEntity.emailAddress = entity.emailAddress;
            failEntity.lastName = entity.name;
            failEntity.userId = entity.userId.toString();
            failEntity.address = mFailMatterOfRecordEntity.address;
            failEntity.postCode = mFailMatterOfRecordEntity.postCode;
            // Unlike the loop above, the head-office name here comes from the deal's original
            // dealer, when findDisByDealId has stored one.
            if (modifyDealerEntity != null) {
                failEntity.companyHQName = (modifyDealerEntity.companyName).toString();
            }
            failEntity.firstName = entity.firstName;

        }
    }

    /**
     * Creates the city popup and its adapter if they are absent. On dismiss, both are dropped, the
     * label shows sModifyCity, and the entity's country and city are updated from it.
     */
    private void initSelectCityPopupView() {
        if (mFailCityPopupWindow == null) {
            mFailSelectAdapter = new ProvinceSelectAdapter(this);
            mFailCityPopupWindow = new SelectCityPopupWindow(this, mFailSelectAdapter);
            mFailCityPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mFailCityPopupWindow = null;
                    mFailSelectAdapter = null;
                    tvw_modify_city.setText(sModifyCity);
                    if (!TextUtils.isEmpty(sModifyCity)) {
                        // Example: "A/B" stores country "A" and city "B". This is the same order
                        // the label uses when built in initModifyButtonBar. An empty choice leaves
                        // the entity unchanged but blanks the label.
                        mFailMatterOfRecordEntity.customerEndCityName = sModifyCity.split("/")[1];
                        mFailMatterOfRecordEntity.customerEndCountry = sModifyCity.split("/")[0];
                    }
                }
            });
        }
    }

    /**
     * Applies a chosen contact: it updates the dealer lists, shows name, e-mail and phone, and
     * writes them to the entity by dealer mode. The "" + prefix shows "null" for a null value.
     */
    public void toasLinkManEntity(BaseModelEntity mEntity) {
        LinkManListEntity.LinkManEntity modifyEntity = (LinkManListEntity.LinkManEntity) mEntity;
        dealDealerLinkmanDataLst(modifyEntity);
        TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);

        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);

        et_link_man.setText("" + modifyEntity.name);
        LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
        lyt_tv_link_email.setVisibility(View.VISIBLE);
        lyt_tv_link_phone.setVisibility(View.VISIBLE);
        tv_email.setText("" + modifyEntity.emailAddress);
        tv_phone.setText("" + modifyEntity.workPhone);
        // A first-level dealer fills the reseller contact fields, and a two-level dealer fills the
        // own contact fields. When neither flag is set both blocks run, and userId is assigned in
        // each.
        if (mOneDealer || !mDoubleDealer) {
            mFailMatterOfRecordEntity.resellerLastName = modifyEntity.name;
            mFailMatterOfRecordEntity.resellerEmailAddress = modifyEntity.emailAddress;
            mFailMatterOfRecordEntity.resellerWorkPhone = modifyEntity.workPhone;
            mFailMatterOfRecordEntity.userId = modifyEntity.userId;

        }
        if (mDoubleDealer || !mOneDealer) {
            mFailMatterOfRecordEntity.lastName = modifyEntity.name;
            mFailMatterOfRecordEntity.emailAddress = modifyEntity.emailAddress;
            mFailMatterOfRecordEntity.userId = modifyEntity.userId;
            mFailMatterOfRecordEntity.workPhone = modifyEntity.workPhone;
        }
    }

    /**
     * Does the same as the dealer-search branch of onActivityResult: it clears the contact, binds
     * the contact picker to this dealer, and records the dealer.
     */
    public void toastDealerEntity(BaseModelEntity currentEntity) {

        setNUllLinkManInfo();
        final DealerEntity failEntity = (DealerEntity) currentEntity;
        LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
        lyt_link_man.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {

                showLinkManPopupWindow(failEntity);
            }
        });
        setDealerQue(failEntity);
    }

    /**
     * Compares the server list (dealDataList) with the edited list (dataList) by proCode. Example:
     * the server has A(10) and B(20), and the edit has B(25) and C(5). A is marked "-1". C is
     * marked "0", queued in insertDataList and appended to dealDataList. B takes price 25, is
     * marked "0", and its edited copy goes to updateDataList.
     */
    private void dealProductDataLst() {
        if (mFailListEntity.dealDataList == null) {
            mFailListEntity.dealDataList = new ArrayList<>();
        }
        if (mFailListEntity.dataList == null) {
            mFailListEntity.dataList = new ArrayList<>();
        }

        mFailListEntity.updateDataList = new ArrayList<>();
        mFailListEntity.insertDataList = new ArrayList<>();
        mFailListEntity.bothDataList = new ArrayList<>();
        // Order matters. bothDataList must exist before the two passes that use it. Removals are
        // marked before new items are appended to dealDataList, so appended items are not marked
        // "-1".
        operateDealDataList0();
        operateDealDataList1();
        operateDataList0();
        operateDealDataList2();
    }

    /**
     * Copies changed prices from the edited entry onto the server entry and queues the edited
     * entry for update. Entries appended by operateDataList0 compare with themselves and are
     * skipped.
     */
    private void operateDealDataList2() {
        for (ProductEntity dealEntity : mFailListEntity.dealDataList) {
            for (ProductEntity dataEntity : mFailListEntity.dataList) {
                if (dealEntity.proCode.equals(dataEntity.proCode)) {
                    if (!dealEntity.product_price.equals(dataEntity.product_price)) {
                        dealEntity.product_price = dataEntity.product_price;
                        dealEntity.commitStatus = "0";
                        mFailListEntity.updateDataList.add(dataEntity);
                    }
                }
            }
        }
    }

    /**
     * Any edited product whose code is not among the shared ones is new. It is marked "0", queued
     * for insert and appended to dealDataList.
     */
    private void operateDataList0() {
        for (ProductEntity dataEntity : mFailListEntity.dataList) {
            boolean bEquals = false;
            for (ProductEntity bothEntity : mFailListEntity.bothDataList) {
                if (dataEntity.proCode.equals(bothEntity.proCode)) {
                    bEquals = true;
                }
            }
            if (!bEquals) {
                dataEntity.commitStatus = "0";
                mFailListEntity.insertDataList.add(dataEntity);
                mFailListEntity.dealDataList.add(dataEntity);
            }
        }
    }

    /**
     * Any server product whose code is not among the shared ones was removed in the editor and is
     * marked "-1".
     */
    private void operateDealDataList1() {
        for (ProductEntity dealEntity : mFailListEntity.dealDataList) {
            boolean bEquals = false;
            for (ProductEntity bothEntity : mFailListEntity.bothDataList) {
                if (dealEntity.proCode.equals(bothEntity.proCode)) {
                    bEquals = true;
                }
            }
            if (!bEquals) {
                dealEntity.commitStatus = "-1";
            }
        }
    }

    /**
     * Collects server products that also appear in the edit. An entry is added once for each
     * matching edited entry, so repeated codes give repeated items.
     */
    private void operateDealDataList0() {
        for (ProductEntity dealEntity : mFailListEntity.dealDataList) {
            for (ProductEntity dataEntity : mFailListEntity.dataList) {
                if (dealEntity.proCode.equals(dataEntity.proCode)) {
                    mFailListEntity.bothDataList.add(dealEntity);
                }
            }
        }
    }


}
