/*
 * Drives the user profile screen: it fills the name and company status from intent extras and the
 * "LoginName" preferences, and shows a points score, an unread-book badge, the app version with an
 * update dialog, an avatar that can be replaced, and a logout flow. Each server call runs on a new
 * Thread and reports back through a Message to a Handler created on the main thread, whose
 * handleMessage then updates the views. For most calls status 2 carries data and everything else
 * arrives as 0. The preferences are the shared state: profile replies, avatar lookups and intent
 * extras write them, while getUserInfo, initNameView and the click handlers read them. onCreate
 * sets labels, starts the bookshelf and avatar requests and registers two broadcast receivers;
 * each onResume requests the version, whose reply triggers the score request, and after a language
 * change it reloads the names.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.huawei.ebgpartner.mobile.main.baidu.push.Utils;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.model.VersionResultEntity;
import com.huawei.ebgpartner.mobile.main.net.NetAdapter;
import com.huawei.ebgpartner.mobile.main.service.BookShelfUpdateReceiver;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.service.PushMsgService;
import com.huawei.ebgpartner.mobile.main.service.SignUserInfoSuccessListener;
import com.huawei.ebgpartner.mobile.main.service.SignUserInfoSuccessReceiver;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.adapter.InsideUserInfo;
import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.ui.view.Listener;
import com.huawei.ebgpartner.mobile.main.ui.widget.CircularImage;
import com.huawei.ebgpartner.mobile.main.ui.widget.appDownLoadingDialog;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * <p>
 * Description:个人中心页面
 * </p>
 */
public class UserCenterActivity extends RootActivity implements OnClickListener {
    /**
     * Request code used when opening BookShelfAcivity; onActivityResult refetches the unread badge
     * only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_PDF_BOOK_SHELFS = 4024;
    /**
     * Created in initReceiver and unregistered in onDestroy. Besides receiving broadcasts it holds
     * the latest book list: updateUnReadCountV2 stores it and onClick hands it to the shelf
     * screen.
     */
    private BookShelfUpdateReceiver mReceiver;

    private String loginName = "";
    private String loginZHName;
    private String loginENName;
    private String insideloginZHName;
    private String companyname;
    private String outsideUSerCnName;
    /**
     * Connection state, taken from the "valid" extra or the "ISCONNET" preference; the label
     * methods branch on "1", "-1" and "0".
     */
    private String isconnect;
    private String companynameByq;
    private String loginUserType;
    /**
     * Built by initVersionPopWindow. The dismiss listener installed in showVersionPopWindow sets
     * it back to null, so it has to be rebuilt before every show.
     */
    private PopupWindow versionPopupWindow;
    /**
     * Overlay that fades in while the version popup is open and fades out when it closes.
     */
    private View shareAboveView;
    /**
     * Value of the "one_connect" extra, persisted when present and reloaded otherwise. Any
     * non-empty value switches the company label to the connecting text and blocks
     * DoRegistPersonInAct.
     */
    private String isOne;
    /**
     * Assigned in initCm; setNoCompany, setConnect and setCompanyname all write into it, and
     * DoRegistPersonInAct reads its text back.
     */
    private TextView companyView;
    private SignUserInfoSuccessReceiver mSignSuccessReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        IChannelConst.LOGIN_AUTO_TIMES = 2;
        userInfoUtils.setLocalLanguage(UserCenterActivity.this);
        ReInitLayout();
        initTitleButtonBar();
        // initWindow starts the bookshelf request before initReceiver creates mReceiver. The reply
        // is handled on the main looper only after onCreate returns, so mReceiver exists when
        // updateUnReadCountV2 uses it.
        initWindow();
        uploadHeadImag();
        // Reads preferences and intent extras and then fills the name and company views, so it
        // relies on setContentView having inflated them.
        getUserInfo();
        initReceiver();
        // Starts the avatar load; the version and score requests follow in onResume.
        getHeadImage();
    }

    /**
     * Registers two receivers under the app's broadcast permission, so only senders holding that
     * permission can reach them; onDestroy unregisters both.
     */
    private void initReceiver() {
        //书架更新
        mReceiver = new BookShelfUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.bookshelf");
        // With a null scheduler Handler, onReceive runs on the main thread, which allows the
        // listener below to touch views directly.
        this.registerReceiver(mReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);

        //获取签到积分
        mSignSuccessReceiver = new SignUserInfoSuccessReceiver(new SignUserInfoSuccessListener() {
            @Override
            public void success(UserScoreListEntity.UserScoreEntity model) {
                TextView userScoreTv = (TextView) findViewById(R.id.tv_user_score);
                TextView userScoreTv_title = (TextView) findViewById(R.id.tv_user_score_tv);
                userScoreTv.setText(model.score);
                userScoreTv.setTextColor(getResources().getColor(R.color.red));
                userScoreTv_title.setText(getString(R.string.my_score_hint));
                findViewById(R.id.tv_user_score_tv_more).setVisibility(View.GONE);
                findViewById(R.id.tv_user_score_tv_nt).setVisibility(View.GONE);
            }
        });
        // The same filter object is reused, so at this registration it matches both the bookshelf
        // action and the sign-success action.
        filter.addAction("cn.dns.intent.action.sign.user.info.success");
        this.registerReceiver(mSignSuccessReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }


    // 获取用户中心的用户信息
    private void getUserInfo() {
        // 拿到账号类型
        loginUserType = SharePreferenceUtil.getPreferenceStringValue((this.getApplicationContext()), "LoginName",
                "loginUserType");
        // 中文简写
        loginName = SharePreferenceUtil.getPreferenceStringValue(this.getApplicationContext(), "LoginName", "NAME");
        // 英文简写
        loginENName = SharePreferenceUtil.getPreferenceStringValue(this.getApplicationContext(), "LoginName",
                "loginENName");
        // 中文全名
        loginZHName = getIntent().getStringExtra("loginZHName");
        // The "valid" extra takes priority; the stored "ISCONNET" value is used only when the
        // extra is empty.
        isconnect = getIntent().getStringExtra("valid");
        // 用户中文全名
        insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "last_Name");
        // 获取公司名字
        companyname = SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this, "LoginName", "CompanyName");
        // 用户名
        outsideUSerCnName = SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this, "LoginName", "OutsideUSerCnName");
        // A "one_connect" extra is saved so that later launches without it reuse the value;
        // without the extra, the saved value is read back.
        isOne = getIntent().getStringExtra("one_connect");
        if (!IChannelUtils.isEmpty(isOne)) {
            SharePreferenceUtil.putPreferenceStringValue(UserCenterActivity.this, "LoginName", "one_connect", isOne);
        } else isOne = SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this, "LoginName", "one_connect");
        if (IChannelUtils.isEmpty(isconnect))
            isconnect = SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this, "LoginName", "ISCONNET");
        // When the intent carries a company name and isOne is exactly "one", the state is forced
        // to "-1" both in the field and in preferences, so the label shows the connecting text.
        // Example: company_name "X", one_connect "one", valid "1" leads to isconnect "-1".
        companynameByq = getIntent().getStringExtra("company_name");
        if (!IChannelUtils.isEmpty(companynameByq)) {
            if (isOne.equals("one")) {
                isconnect = "-1";
                SharePreferenceUtil.putPreferenceStringValue(UserCenterActivity.this, "LoginName", "ISCONNET", "-1");
            }
        }
        //保存验证操作点
        if ("1".equals(isconnect)) {
            // The "Opration" flag keyed by loginName records that the validation operation was
            // already saved, so while isconnect is "1" it is sent at most once per login name.
            if (!SharePreferenceUtil.getPreferenceValue(UserCenterActivity.this, "Opration", loginName)) {
                OprationUtil.saveValidateUserOpration(this, companyname);
                SharePreferenceUtil.putPreferenceValue(this, "Opration", loginName, true);
            }
        }

        // The views are filled only after every field above is resolved; onResume calls
        // getUserInfo again after a language change to redo this.
        initNameView();
        initCm();

    }


    //获取用户中心积分
    private void getUserScore() {
        // The views are looked up once and captured by the handler. The handler is created here on
        // the main thread, so handleMessage runs there as well.
        final TextView userScoreTv = (TextView) findViewById(R.id.tv_user_score);
        final TextView userScoreEnTv = (TextView) findViewById(R.id.tv_en_user_score);
        final TextView userScoreTv_title = (TextView) findViewById(R.id.tv_user_score_tv);
        final TextView tv_user_score_tv_more = (TextView) findViewById(R.id.tv_user_score_tv_more);
        // Status 2 carries a score entity. Status 0, which the worker also uses for exceptions,
        // shows the missing-ID prompt, and any other status leaves the views unchanged.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        NetResult hctResult = (NetResult) msg.obj;
                        UserScoreListEntity.UserScoreEntity scoreEntity = (UserScoreListEntity.UserScoreEntity) hctResult.data;
                        // The English score view receives the raw score before any check; setView
                        // may later overwrite it with "0".
                        userScoreEnTv.setText(scoreEntity.score);
                        int code = scoreEntity.errcode;
                        // errcode 1000 takes the same view path as a failed request.
                        if (code == 1000) {
                            idCardIsEmptySetView(userScoreTv,userScoreTv_title, tv_user_score_tv_more);
                        } else {
                            setView(scoreEntity, userScoreTv, userScoreTv_title, tv_user_score_tv_more, userScoreEnTv);


                        }
                        break;
                    case 0:
                        idCardIsEmptySetView(userScoreTv,userScoreTv_title, tv_user_score_tv_more);

                        break;
                }
            }
        };
        // getVersion's handler calls this for every reply, so the score is refetched on each
        // onResume.
        getUserScore(handler);
    }

    /**
     * Decides what the score area shows from the "is_China" flag, the account type, the sign of
     * the score and whether the ID card is empty. Outside China, type "3" shows the raw score and
     * other types clamp negative scores to "0". Inside China an empty ID card replaces the score
     * with the prompt.
     */
    private void setView(UserScoreListEntity.UserScoreEntity scoreEntity, TextView userScoreTv, TextView userScoreTv_title, TextView tv_user_score_tv_more, TextView userScoreEnTv) {
        userScoreTv.setTextColor(Color.parseColor("#cf0000"));
        userScoreTv.setTextSize(15);
        // Computed before the branch because both sides use it.
        boolean flag = UserScoreListEntity.UserScoreEntity.idCardIsEmpty(scoreEntity);
        findViewById(R.id.tv_user_score_tv_nt).setVisibility(View.GONE);
        if (!Preferences.getBoolean("is_China")) {
            userScoreTv.setVisibility(View.VISIBLE);
            userScoreTv_title.setVisibility(View.VISIBLE);
            tv_user_score_tv_more.setVisibility(View.GONE);
            if ("3".equals(loginUserType)) {
                userScoreTv.setText(scoreEntity.score);
            } else {
                // A leading minus marks a negative score. Example: "-15" shows "0" in both views
                // and returns early, which also skips the ID card check below.
                if (scoreEntity.score.startsWith("-")) {
                    userScoreTv.setText("0");
                    userScoreEnTv.setText("0");
                    return;
                } else {
                    userScoreTv.setText(scoreEntity.score);
                    userScoreEnTv.setText(scoreEntity.score);
                }
            }
            // Outside China the prompt replaces the score only when the country sign ID isn't "0".
            if (flag) {
                if (!"0".equals(userInfoUtils.getCountrySignID())) {
                    idCardIsEmptySetView(userScoreTv,userScoreTv_title, tv_user_score_tv_more);
                }

            }
        } else {
            // Inside China the score and its title appear only when an ID card is present.
            if (flag) {
                idCardIsEmptySetView(userScoreTv,userScoreTv_title, tv_user_score_tv_more);
            } else {
                userScoreTv.setVisibility(View.VISIBLE);
                userScoreTv_title.setVisibility(View.VISIBLE);
                tv_user_score_tv_more.setVisibility(View.GONE);
                userScoreTv.setText(scoreEntity.score);
                userScoreTv_title.setText(R.string.my_score_hint);

            }

        }
    }



    /**
     * 获取用户中心积分
     *
     * @param handler 异步线程返回出来的消息
     */
    private void getUserScore(final Handler handler) {
        new Thread() {
            public void run() {
                // A new Message starts with what 0, the value the handler treats as failure.
                Message message = new Message();
                try {
                    NetController controller = new NetController(
                            UserCenterActivity.this);
                    NetResult netResult = controller.getUserScore();
                    // The controller's status is forwarded unchanged; the handler acts only on 2
                    // and 0.
                    message.what = netResult.status;
                    message.obj = netResult;
                } catch (Exception e) {
                    // Any exception, including one caused by a null result, becomes status 0.
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    //如果没填写证件号码的相关操作
    private void idCardIsEmptySetView(TextView userScoreTv,  TextView userScoreTv_title, final TextView more_TextView) {
        final  TextView nt_noCard =(TextView) findViewById(R.id.tv_user_score_tv_nt);
        // With country sign ID "1", the three views stay visible and switch to the smaller black
        // ID-card notice texts. Any other ID hides all three and shows only the single notice
        // view.
        if ("1".equals(userInfoUtils.getCountrySignID())) {
            nt_noCard.setVisibility(View.GONE);
            userScoreTv.setText(R.string.usercenter_idCard_result);
            userScoreTv.setTextSize(10);
            userScoreTv_title.setText(R.string.usercenter_idCard_result_tv);
            userScoreTv.setTextColor(getResources().getColor(R.color.black));
            userScoreTv_title.setTextSize(10);
            userScoreTv_title.setTextColor(getResources().getColor(R.color.black));
            more_TextView.setText(R.string.usercenter_idCard_result_tv_more);
            more_TextView.setTextSize(10);
            userScoreTv_title.setTextColor(getResources().getColor(R.color.black));
            more_TextView.setVisibility(View.VISIBLE);
        } else {
            more_TextView.setVisibility(View.GONE);
            userScoreTv_title.setVisibility(View.GONE);
            userScoreTv.setVisibility(View.GONE);
            final  TextView nt_noCard1 =(TextView) findViewById(R.id.tv_user_score_tv_nt);
            nt_noCard1.setText(R.string.usercenter_idCard_result_tv_all);
            nt_noCard1.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        // The version request runs first; its handler then starts the score request.
        getVersion();
        // The user id is derived from the stored NAME and is used only by the profile requests
        // below.
        String userId = userInfoUtils.getAccountEmpNo(SharePreferenceUtil.getPreferenceStringValue(this.getApplicationContext(), "LoginName", "NAME"));
        //语言判断 根据语言判断是否更新菜单信息
        String deviceLang = Locale.getDefault().getLanguage();
        // Runs when the device language differs from the saved one (ignoring case) or when the
        // LANGUAGE_CHANGE flag is set. Example: device "en" with saved "zh" enters this block.
        if (!deviceLang.toUpperCase().equals(userInfoUtils.getLanguage().toUpperCase()) || IChannelConst.LANGUAGE_CHANGE) {
            //更新语言判断
            userInfoUtils.setLocalLanguage(UserCenterActivity.this);

            //账号类型 刷新语言
            if ("3".equals(loginUserType) || "2".equals(loginUserType)) {
                // Only account types "3" and "2" refetch the profile, and the reply only writes
                // preferences.
                getUserInfoFromPRM(getApplicationContext(), userId);
            }
            // English unbinds push messaging; any other language binds it again.
            if (userInfoUtils.getLanguage().equals("en")) {
                //解绑百度推送
                PushMsgService.unBind(UserCenterActivity.this);
            } else {
                //重新绑定
                PushMsgService.onBind(UserCenterActivity.this, true);

            }

            ((TextView) findViewById(R.id.tv_company_name)).setText("");
            ((TextView) findViewById(R.id.tv_user_name)).setText("");

            // The name and company are cleared, then getUserInfo runs 500 ms later on the main
            // thread and refills them from preferences. Nothing waits for the profile request
            // above, so its values appear only if it has finished by then.
            TextView textView = (TextView) findViewById(R.id.tv_user_name);
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新
                    getUserInfo();

                }
            }, 500);

        }
        // Outside China these steps run on every resume, not just after a language change.
        if (!Preferences.getBoolean("is_China")) {
            userInfoUtils.setLocalLanguage(UserCenterActivity.this);
            //拿到账号类型
            getUserInfoFromPRM(getApplicationContext(), userId);
            ReInitLayout();
        }
        super.onResume();
    }

    //拿到用户的信息 刷新我的显示信息
    private void getUserInfoFromPRM(final Context mContext, String userId) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 carries an InsideUserInfo; the worker's -1 falls through and is
                // ignored.
                switch (msg.what) {
                    case 1:
                        InsideUserInfo PSInfo = (InsideUserInfo) msg.obj;
                        // Each non-empty field overwrites its preference key and empty ones keep
                        // the stored value, so a partial reply never erases a name. No views are
                        // touched here; they change the next time getUserInfo reads these keys.
                        String last_Name = IChannelUtils.getStringNotNull(PSInfo.last_Name);
                        String name = IChannelUtils.getStringNotNull(PSInfo.name);
                        String english_Name = IChannelUtils.getStringNotNull(PSInfo.english_Name);
                        if (!IChannelUtils.isEmpty(english_Name))
                            SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "english_Name", english_Name);
                        if (!IChannelUtils.isEmpty(last_Name))
                            SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "last_Name", last_Name);
                        if (!IChannelUtils.isEmpty(name))
                            SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "CompanyName", name);

                }
                super.handleMessage(msg);
            }
        };
        getUserInfoFromPRM(userId, handler);
    }

    /**
     * 异步请求数据
     */
    private static void getUserInfoFromPRM(final String userId, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetAdapter mNetAdapter = new NetAdapter();
                try {
                    // The query uses lang=zh only when the saved language is exactly "zh" and
                    // lang=en for every other language; userId is appended directly after the base
                    // URL.
                    String URL = null;
                    if (userInfoUtils.getLanguage().equals("zh")) {
                        URL = ResourceContants.getIN_USERINFO_URL() + userId + "&lang=zh";
                    } else {
                        URL = ResourceContants.getIN_USERINFO_URL() + userId + "&lang=en";
                    }

                    String invokeServerGet = mNetAdapter.invokeServerGet(URL);
                    Message msg = Message.obtain();
                    // Only a body starting with "{" is parsed. optString returns "" for missing
                    // keys, so absent fields reach the handler as empty strings.
                    if (invokeServerGet.startsWith("{")) {
                        InsideUserInfo info = new InsideUserInfo();
                        JSONObject object = new JSONObject(invokeServerGet);
                        info.last_Name = object.optString("last_Name");
                        info.name = object.optString("name");
                        info.english_Name = object.optString("english_Name");
                        msg.what = 1;
                        msg.obj = info;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rewrites the title and row labels from string resources so they follow the current locale;
     * it runs at creation and on every resume outside China.
     */
    private void ReInitLayout() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        // 消息设置
        TextView message = (TextView) findViewById(R.id.message_setting_tv);
        TextView contact = (TextView) findViewById(R.id.user_contact_tv);
        TextView version = (TextView) findViewById(R.id.user_version_tv);
        TextView language = (TextView) findViewById(R.id.user_language_tv);
        TextView logout = (TextView) findViewById(R.id.btn_logout);
        titleTv.setText(getString(R.string.iChannel_profile));
        message.setText(getString(R.string.iChannel_profile_message));
        contact.setText(getString(R.string.iChannel_profile_contact));
        version.setText(getString(R.string.iChannel_profile_version));
        language.setText(getString(R.string.login_language_set));
        logout.setText(getString(R.string.iChannel_logout));
    }

    private void initCm() {
        // Also makes the label clickable; onClick routes taps on it to DoRegistPersonInAct.
        companyView = (TextView) findViewById(R.id.tv_company_name);
        companyView.setOnClickListener(this);

        // A non-empty company name goes to setCompanyname; otherwise setNoCompany picks a status
        // text.
        if (!IChannelUtils.isEmpty(companyname)) {
            setCompanyname();
        } else {
            setNoCompany();
        }
    }

    private void setNoCompany() {
        // A login name with account type "2" hides the company label completely.
        if (!IChannelUtils.isEmpty(loginName) && "2".equals(loginUserType)) {
            companyView.setVisibility(View.GONE);
        } else if (!IChannelUtils.isEmpty(companyname)) {
            setConnect();

        } else if (!IChannelUtils.isEmpty(isconnect)) {
            if (!IChannelUtils.isEmpty(isOne))
                companyView.setText(R.string.usercenter_conneting);
            else setConnect();

        } else {
            // With no connection state, isOne alone chooses between the connecting text and the
            // second connecting text.
            if (!IChannelUtils.isEmpty(isOne)) {
                companyView.setText(R.string.usercenter_conneting);

            } else {
                companyView.setText(R.string.usercenter_2conneting);

            }
        }
    }

    /**
     * Maps "1" to the company name, "-1" to the connecting text and "0" to the second connecting
     * text; any other value leaves the label as it was.
     */
    private void setConnect() {
        if (isconnect.equals("1")) {
            companyView.setText(companyname);
        } else if (isconnect.equals("-1")) {

            companyView.setText(R.string.usercenter_conneting);
        } else if (isconnect.equals("0")) {
            companyView.setText(R.string.usercenter_2conneting);

        }
    }

    private void setCompanyname() {
        // Only "-1" replaces the name with the connecting text; every other state, including "0",
        // shows the company name.
        if (isconnect.equals("1")) {
            companyView.setText(companyname);
        } else if (isconnect.equals("-1")) {

            companyView.setText(R.string.usercenter_conneting);

        } else {
            companyView.setText(companyname);
        }
    }

    /*
     * 初始化标题按钮栏
     */
    private void initTitleButtonBar() {
        // Sets static loginAble flags on IChannelLoginActivity and HomeActivity to true each time
        // this screen is created.
        IChannelLoginActivity.loginAble = true;
        HomeActivity.loginAble = true;

        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.iChannel_profile));

        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化各个布局点击事件
     */
    private void initLayoutClick() {
        // Wires the row clicks and then shows or hides rows according to the country sign ID.
        View hwTips = findViewById(R.id.contact_huawei_tips);

        // 消息设置相关
        View messageLayout = findViewById(R.id.lyt_message);
        messageLayout.setOnClickListener(this);
        View layout = findViewById(R.id.lyt_contact_huawei);
        layout.setOnClickListener(this);

        View versionLayout = findViewById(R.id.lyt_share_friend);
        versionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the operation code before opening the share screen.
                IChannelUtils.saveOpration(UserCenterActivity.this, "p_022");
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, IChannalShareActivity.class);
                startActivity(intent);
            }
        });
        View selectRegion = findViewById(R.id.lyt_select_region);
        selectRegion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The language decides which operation code is logged for region selection.
                if (!"zh".equals(userInfoUtils.getLanguage())) {
                    IChannelUtils.saveOpration(UserCenterActivity.this.getApplicationContext(), "p_173");
                } else {
                    IChannelUtils.saveOpration(UserCenterActivity.this, "p_161");
                }
                Intent intent = new Intent(UserCenterActivity.this, SelectRegionActivity.class);
                intent.putExtra("OpenBy", "UserCenter");
                startActivity(intent);
                // This screen finishes after launching region selection, so going back from there
                // does not return here.
                finish();

            }
        });
        // 退出按钮
        setLogout();

        //用户积分
        View userScoreLyt = findViewById(R.id.lyt_user_score);
        // Wires the score row click and returns the English score row so the visibility rules
        // below can use it.
        View userEnScoreLyt = setUserScoreLyt(userScoreLyt);

        //用户领奖活动
        View userAwardLyt = setUserAwardLyt();

        //为了隐藏的占位的
        View viewNull = findViewById(R.id.lyt_en_user_score_null);

        View bookShelf = findViewById(R.id.lyt_book_shelf);
        // The country sign ID decides the row set. "1" hides the English score row and shows the
        // placeholder. "0" hides the score, award, share, shelf and tips rows and shows only the
        // English score row. Any other value hides share, shelf, tips and English score but keeps
        // the message row and the placeholder.
        if ("1".equals(userInfoUtils.getCountrySignID())) {
            userEnScoreLyt.setVisibility(View.GONE);
            viewNull.setVisibility(View.VISIBLE);
        } else if ("0".equals(userInfoUtils.getCountrySignID())) {
            userScoreLyt.setVisibility(View.GONE);
            userAwardLyt.setVisibility(View.GONE);
            viewNull.setVisibility(View.GONE);
            versionLayout.setVisibility(View.GONE);
            bookShelf.setVisibility(View.GONE);
            hwTips.setVisibility(View.GONE);
            userEnScoreLyt.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            versionLayout.setVisibility(View.GONE);
            bookShelf.setVisibility(View.GONE);
            hwTips.setVisibility(View.GONE);
            userEnScoreLyt.setVisibility(View.GONE);
            viewNull.setVisibility(View.VISIBLE);
        }


    }

    // 退出按钮
    private  void setLogout() {
        Button logout = (Button) findViewById(R.id.btn_logout);
        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(UserCenterActivity.this, "p_025");
                // ConfirmDialog receives the cancel text, the title, the cancel listener, the
                // confirm listener and the confirm text; the cancel listener only closes the
                // dialog.
                com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog dialog = new com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog(UserCenterActivity.this,getString(R.string.loginout_cancel),getString(R.string.loginout_title),new Listener(){
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);

                    }
                },new Listener(){
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        // 做退出的一些保存记录操作点等操作.
                        outSavePoint();


                        IChanelLoginService.userLogout();
                        userInfoUtils.OutClear(UserCenterActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(UserCenterActivity.this, HomeActivity.class);
                        startActivity(intent);

                    }
                }, getString(R.string.loginout_confirm));
                dialog.show();

            }

        });

    }

    private void outSavePoint() {
        // 记录操作时间 点
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failures of the logout record are printed and otherwise ignored.
                NetController controller = new NetController(XPAApplication.getAppContext());
                try {
                    controller.saveQuitOpration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private View setUserScoreLyt(View userScoreLyt) {
        final View userEnScoreLyt = findViewById(R.id.lyt_en_user_score);
        userScoreLyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four branches start UserScoreActivity in the same way, so a tap opens it
                // whichever names are set. The conditions only decide how far the checks run
                // before one matches.
                if (!IChannelUtils.isEmpty(insideloginZHName)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserScoreActivity.class);
                    startActivity(intent);
                } else if (!IChannelUtils.isEmpty(companyname)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserScoreActivity.class);
                    startActivity(intent);
                } else if (!IChannelUtils.isEmpty(loginName) && userInfoUtils.isContains(loginName)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserScoreActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserScoreActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Returns the English score row, which has no part in the click above.
        return userEnScoreLyt;
    }

    private View setUserAwardLyt() {
        View userAwardLyt = findViewById(R.id.lyt_user_award);
        userAwardLyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with the score row, every branch opens UserAwardActivity.
                if (!IChannelUtils.isEmpty(insideloginZHName)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserAwardActivity.class);
                    startActivity(intent);
                } else if (!IChannelUtils.isEmpty(companyname)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserAwardActivity.class);
                    startActivity(intent);
                } else if (!IChannelUtils.isEmpty(loginName) && userInfoUtils.isContains(loginName)) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserAwardActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this, UserAwardActivity.class);
                    startActivity(intent);
                }

            }
        });
        return userAwardLyt;
    }

	/*
     * 初始化窗类
	 */

    private void initWindow() {
        // shareAboveView must be assigned before any version popup uses it.
        shareAboveView = findViewById(R.id.share_above_view);
        // Starts the bookshelf request and registers the shelf click.
        initPdfTotalCounts();
        initLayoutClick();
    }

    /*
     * 上传头像
     */
    private void uploadHeadImag() {
        CircularImage upHeadImage = (CircularImage) findViewById(R.id.civ_user_avatar);
        upHeadImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!"zh".equals(userInfoUtils.getLanguage())) {
                    IChannelUtils.saveOpration(UserCenterActivity.this.getApplicationContext(), "p_168");
                }
                // The editor opens only when a login name is stored; it receives the stored avatar
                // URL and the current time.
                if (!IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue((UserCenterActivity.this.getApplicationContext()), "LoginName", "NAME"))) {
                    Intent intent = new Intent(UserCenterActivity.this, UpdateHeadImgActivity.class);
                    intent.putExtra("imageUrl", SharePreferenceUtil.getPreferenceStringValue((UserCenterActivity.this.getApplicationContext()), "LoginName", "HeardUrl"));
                    long time = System.currentTimeMillis();
                    intent.putExtra("times", time);
                    // Request code 1. onActivityResult reacts to result codes 2 and 3 without
                    // checking the request code.
                    startActivityForResult(intent, 1);
                }

            }
        });
    }

    /*
     * 姓名控件
     */
    private void initNameView() {
        TextView nameView = (TextView) findViewById(R.id.tv_user_name);
        SharePreferenceUtil.getPreferenceValue(mContext, "LoginName", "Test");

        String english_Name = SharePreferenceUtil.getPreferenceStringValue(this.getApplicationContext(), "LoginName", "english_Name");
        // The intent value is used first, with the stored loginZHName as the fallback.
        if (IChannelUtils.isEmpty(loginZHName)) {
            loginZHName = SharePreferenceUtil.getPreferenceStringValue((this.getApplicationContext()), "LoginName", "loginZHName");
        }
        // Priority order: for types "3" and "2" with insideloginZHName set, that name is used in
        // Chinese or China mode, otherwise english_Name, otherwise loginENName. Else the order is
        // outsideUSerCnName, then loginName when loginZHName is empty, then loginZHName. Example:
        // type "1", empty outside name, empty loginZHName and loginName "abc" shows "abc".
        if (!IChannelUtils.isEmpty(insideloginZHName) && ("3".equals(loginUserType) || "2".equals(loginUserType))) {
            //插入中文直接求用户名 英文简写不好看
            if (userInfoUtils.getLanguage().equals("zh") || Preferences.getBoolean("is_China", false)) {
                nameView.setText(insideloginZHName);
            } else if (!IChannelUtils.isEmpty(english_Name)) {
                nameView.setText(english_Name);
            } else {
                nameView.setText(loginENName);
            }

        } else if (!IChannelUtils.isEmpty(outsideUSerCnName)) {
            nameView.setText("" + outsideUSerCnName);
        } else if (IChannelUtils.isEmpty(loginZHName)) {
            nameView.setText("" + loginName);
        } else
            nameView.setText(loginZHName);

    }

    /*
     * 获取头像
     */
    private void getHeadImage() {
        String loginName = SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "NAME");
        // No avatar request is made without a stored login name.
        if (!IChannelUtils.isEmpty(loginName)) {
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    CircularImage headImage = (CircularImage) findViewById(R.id.civ_user_avatar);
                    NetResult netResult = new NetResult();
                    // 2 means a fresh lookup carrying JSON and 6 means a cached URL. Status 0 (a
                    // failed lookup or an exception) is ignored and the current avatar stays.
                    switch (msg.what) {
                        case 2:
                            messageSusses(msg, headImage);
                            break;
                        case 6:
                            getCircularImage(msg, headImage);
                            break;
                    }
                }
            };
            getHeadImage(handler);
        }
    }

    /**
     * 调用查询头像interface
     */
    private void getHeadImage(final Handler handler) {
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    // A stored "HeardUrl" skips the network and sends what 6 with the URL.
                    String Url = SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this, "LoginName", "HeardUrl");
                    if (!IChannelUtils.isEmpty(Url)) {
                        message.what = 6;
                        message.obj = Url;
                    } else {
                        NetController controller = new NetController(
                                UserCenterActivity.this);
                        NetResult netResult = controller
                                .getHeadImage(SharePreferenceUtil
                                        .getPreferenceStringValue(
                                                UserCenterActivity.this,
                                                "LoginName", "NAME"));
                        // Any lookup status other than 2 is reported as 0.
                        if (netResult.status == 2) {
                            message.what = netResult.status;
                            message.obj = netResult;
                        } else {
                            message.what = 0;
                        }
                    }
                } catch (Exception e) {
                    // An exception leaves what at 0, and the message is still sent below.
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 头像获取
     *
     * @param msg
     * @param circularImage
     */
    private void getCircularImage(Message msg, final CircularImage circularImage) {
        String imageUrl = (String) msg.obj;
        AsyncImageLoader imageLoader = new AsyncImageLoader();

        // When loadDrawable returns a drawable it is shown and saved at once. On null the default
        // icon is shown until the callback, if it fires, sets the image.
        Drawable cacheDrawable = imageLoader.loadDrawable(imageUrl, this, true,
                new ImageCallback() {

                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl) {
                        if (circularImage != null) {
                            if (imageDrawable != null) {
                                circularImage.setImageDrawable(imageDrawable);
                                // The cast requires a BitmapDrawable; any other drawable type
                                // throws ClassCastException. The bitmap is saved under the current
                                // login name.
                                BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                                AppUtils.saveHeadPortrait(bd.getBitmap(),
                                        SharePreferenceUtil.getPreferenceStringValue(
                                                UserCenterActivity.this,
                                                "LoginName", "NAME"),
                                        UserCenterActivity.this);
                            } else {
                                circularImage.setImageResource(R.drawable.ic_default_user_big_icon);
                            }
                        }
                    }

                });

        if (cacheDrawable != null) {
            circularImage.setImageDrawable(cacheDrawable);
            BitmapDrawable bd = (BitmapDrawable) cacheDrawable;
            AppUtils.saveHeadPortrait(bd.getBitmap(), SharePreferenceUtil
                    .getPreferenceStringValue(UserCenterActivity.this,
                            "LoginName", "NAME"), UserCenterActivity.this);

        } else {
            circularImage.setImageResource(R.drawable.ic_default_user_big_icon);
        }
    }

    /**
     * 加载头像
     *
     * @param msg
     * @param headImage
     */
    private void messageSusses(Message msg, final CircularImage headImage) {
        NetResult netResult = (NetResult) msg.obj;
        ResultEntity hctResult = (ResultEntity) netResult.data;
        // The result's status field holds the JSON text; only a value starting with "{" is parsed.
        if (!IChannelUtils.isEmpty(hctResult.status)) {
            if (hctResult.status.startsWith("{")) {
                String imageUrl = "";
                try {
                    JSONObject object = new JSONObject(hctResult.status);
                    // A found imgPath is stored as "HeardUrl", so later loads take the cached what
                    // 6 path and skip the lookup.
                    if (object.has("imgPath")) {
                        imageUrl = object.getString("imgPath");
                        SharePreferenceUtil.putPreferenceStringValue((UserCenterActivity.this.getApplicationContext()), "LoginName", "HeardUrl", imageUrl);
                    }
                } catch (Exception e) {

                }
                // Runs even when parsing failed or imgPath was missing, in which case imageUrl is
                // "".
                getHeadImage(headImage, imageUrl);
            }
        }
    }

    /**
     * Same flow as getCircularImage, except that the callback saves the bitmap before displaying
     * it.
     */
    private void getHeadImage(final CircularImage headImage, String imageUrl) {
        AsyncImageLoader imageLoader = new AsyncImageLoader();

        Drawable cacheDrawable = imageLoader.loadDrawable(imageUrl, this, true,
                new ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl) {
                        if (headImage != null) {
                            if (imageDrawable != null) {
                                BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                                AppUtils.saveHeadPortrait(bd.getBitmap(),
                                        SharePreferenceUtil.getPreferenceStringValue(UserCenterActivity.this,
                                                "LoginName", "NAME"), UserCenterActivity.this);
                                headImage.setImageDrawable(imageDrawable);
                            } else {
                                headImage.setImageResource(R.drawable.ic_default_user_big_icon);
                            }
                        }
                    }

                });

        if (cacheDrawable != null) {
            headImage.setImageDrawable(cacheDrawable);
            BitmapDrawable bd = (BitmapDrawable) cacheDrawable;
            AppUtils.saveHeadPortrait(bd.getBitmap(), SharePreferenceUtil
                    .getPreferenceStringValue(this, "LoginName", "NAME"), this);
        } else {
            headImage.setImageResource(R.drawable.ic_default_user_big_icon);
        }
    }


    /*
     * 版本信息 弹框
     */
    protected void showVersionPopWindow(final View shareAboveView,
                                        View parentView) {

        // Requires versionPopupWindow to be built already; a call while it is showing does
        // nothing.
        if (!versionPopupWindow.isShowing()) {
            // 800 ms fade-in; setFillAfter keeps the final alpha once the animation ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.VISIBLE);
            // Centred in the window that holds parentView.
            versionPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // This replaces the listener set in initVersionPopWindow and repeats its fade-out. The
            // field is cleared on dismiss, and DoDownApp builds a new window before each show.
            versionPopupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
                            fadeOut.setDuration(800);
                            fadeOut.setFillAfter(true);
                            shareAboveView.startAnimation(fadeOut);
                            shareAboveView.setVisibility(View.GONE);
                            versionPopupWindow = null;
                        }
                    });

        }
    }

    private void dismissVersionPopupWindow(final View shareAboveView) {
        // dismiss() runs the dismiss listener, which may null the field; nothing after this line
        // reads the field.
        if (versionPopupWindow.isShowing()) {
            versionPopupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(800);
            alphaAnimation.setFillAfter(true);
            shareAboveView.startAnimation(alphaAnimation);
            shareAboveView.setVisibility(View.GONE);
        }
    }

    private void initVersionPopWindow(final View shareAboveView,
                                      Activity currentActivity) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.ichannel_logout_dailog, null);
        // Full width and 600 px tall, built unfocusable and then made focusable on the next lines.
        versionPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                600, false);
        versionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Together with the empty background drawable this lets a touch outside the popup dismiss
        // it.
        versionPopupWindow.setOutsideTouchable(true);
        versionPopupWindow.setFocusable(true);
        versionPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        versionPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,
                                0f);
                        alphaAnimation.setDuration(800);
                        alphaAnimation.setFillAfter(true);
                        shareAboveView.startAnimation(alphaAnimation);
                        shareAboveView.setVisibility(View.GONE);
                    }
                });
        LinearLayout two_layout = (LinearLayout) contentView
                .findViewById(R.id.two_layout);
        LinearLayout one_layout = (LinearLayout) contentView
                .findViewById(R.id.one_layout);
        TextView dialogText = (TextView) contentView
                .findViewById(R.id.logout_dialog_text);
        TextView cancelButton = (TextView) contentView
                .findViewById(R.id.logout_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores full window alpha before dismissing.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                dismissVersionPopupWindow(shareAboveView);
            }
        });
        TextView confirmButton_one = (TextView) contentView
                .findViewById(R.id.version_confirm);
        // The red dot set by dealVersion selects the layout. Hidden means up to date, which gives
        // the single-button "no version" layout with its own close handler; visible shows the
        // two-button layout.
        ImageView versionRed = (ImageView) findViewById(R.id.iv_code_version);
        if (versionRed.getVisibility() == View.GONE) {
            two_layout.setVisibility(View.GONE);
            one_layout.setVisibility(View.VISIBLE);
            dialogText.setTextSize(16);
            dialogText.setText(getResources().getString(R.string.noVersion));
            confirmButton_one.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    dismissVersionPopupWindow(shareAboveView);
                }
            });

        } else {
            two_layout.setVisibility(View.VISIBLE);
            one_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取版本信息
     */
    private void getVersion() {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                // Called for every reply before the switch, so a score refresh follows each
                // version request whatever its outcome.
                getUserScore();
                switch (msg.what) {

                    // Only status 2 compares versions; otherwise the version views and the version
                    // row click keep what they already had.
                    case 2:
                        NetResult hctResult = (NetResult) msg.obj;
                        VersionResultEntity versionEntity = (VersionResultEntity) hctResult.data;
                        OprationUtil opUtil = new OprationUtil();
                        String localversion = opUtil.getAppVersion(UserCenterActivity.this);
                        String version = versionEntity.androidVer;
                        dealVersion(versionEntity, localversion, version);
                        break;

                }

            }
        };
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(
                            UserCenterActivity.this);
                    NetResult netResult = controller.getVersion();
                    // Any status other than 2 becomes 0, and an exception also leaves what at 0.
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

    private void dealVersion(final VersionResultEntity entity, final String localversion,
                             final String version) {
        String language = userInfoUtils.getLanguage();
        ImageView versionRed = (ImageView) findViewById(R.id.iv_code_version);
        TextView versionNum = (TextView) findViewById(R.id.tv_code_version);
        TextView versionNumEn = (TextView) findViewById(R.id.tv_code_version_en);
        // With no server version the views stay unchanged, but the click below is still wired.
        if (!IChannelUtils.isEmpty(version)) {//后台的版本号
            if (language.equals("zh")) {
                // Versions compare part by part as numbers, so "1.10.0" counts as newer than
                // "1.9.0".
                if (IChannelUtils.compareVersion(localversion, version) >= 0) {
                    // In Chinese, versionNum shows the local version and the red dot appears only
                    // when the local version is older. Example: local "3.1.0" with server "3.2.0"
                    // shows the dot.
                    versionNum.setText(localversion);
                    versionRed.setVisibility(View.GONE);
                } else {
                    versionNum.setText(localversion);
                    versionRed.setVisibility(View.VISIBLE);
                }
            } else {
                // Other languages hide versionNum and show "V" plus the local version in the
                // English view, for example "V3.1.0", with the red dot following the same rule.
                if (IChannelUtils.compareVersion(localversion, version) >= 0) {
                    versionNum.setVisibility(View.GONE);
                    versionRed.setVisibility(View.GONE);
                    versionNumEn.setVisibility(View.VISIBLE);
                    versionNumEn.setText("V" + localversion);

                } else {
                    versionNum.setVisibility(View.GONE);
                    versionRed.setVisibility(View.VISIBLE);
                    versionNumEn.setVisibility(View.VISIBLE);
                    versionNumEn.setText("V" + localversion);

                }
            }
        }

        // 版本
        View versionLayout = findViewById(R.id.lyt_code_version);
        // The listener is replaced on every reply, so it always captures the latest entity and
        // version strings.
        versionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!"zh".equals(userInfoUtils.getLanguage())) {
                    IChannelUtils.saveOpration(UserCenterActivity.this.getApplicationContext(), "p_172");
                }
                DoDownApp(localversion, version, entity);
            }
        });

    }

    protected void DoDownApp(final String localversion, String version,
                             final VersionResultEntity entity) {
        // Uses the same comparison as dealVersion. Up to date opens the info popup.
        // Otherwise the update dialog appears only when a download URL exists.
        if (IChannelUtils.compareVersion(localversion, version) >= 0) {
            // The popup is rebuilt on every tap, because dismissing it clears the field.
            initVersionPopWindow(shareAboveView, this);
            showVersionPopWindow(shareAboveView, findViewById(R.id.lyt_parent));
        } else {
            // When the app is older but no download URL was sent, the tap does nothing.
            if (!IChannelUtils.isEmpty(entity.url)) {
                String mark;
                // The release note is chosen by country code: "CN" and any unlisted code use mark,
                // "IT" uses upgradeEn, and the other listed codes go through getMark. Example:
                // "SG" with a moreList entry for SG gives that entry's presentment; without one it
                // gives "".
                switch (userInfoUtils.getCountryNameCode()) {
                    case "CN":
                        mark = entity.mark;
                        break;
                    case "IT":
                        mark = entity.upgradeEn;
                        break;
                    case "MY":
                        mark = getMark("MY", entity);
                        break;
                    case "ID":
                        mark = getMark("ID", entity);
                        break;
                    case "AU":
                        mark = getMark("AU", entity);
                        break;
                    case "SG":
                        mark = getMark("SG", entity);
                        break;
                    case "PH":
                        mark = getMark("PH", entity);
                        break;
                    case "NZ":
                        mark = getMark("NZ", entity);
                        break;
                    case "PG":
                        mark = getMark("PG", entity);
                        break;
                    case "GB":
                        mark = getMark("GB", entity);
                        break;
                     default:
                        mark = entity.mark;
                        break;
                }


                // Cancel only closes the dialog; confirm opens appDownLoadingDialog with the
                // entity's URL.
                com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog dialog = new com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog(UserCenterActivity.this, getString(R.string.cancel_hint_no_down), mark, new Listener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                    }
                }, new Listener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        appDownLoadingDialog downloadDialog = new appDownLoadingDialog(UserCenterActivity.this, entity.url);
                        downloadDialog.show();

                    }
                }, getString(R.string.loginout_confirm_down));
                dialog.setOkTvColor(getResources().getColor(R.color.iChannel_logout_gray));
                dialog.setTitle(getString(R.string.loginout_confirm_title));
                dialog.show();
            }

        }

    }

    /**
     * The first entry whose countryCode equals the given code wins; a null list or no match
     * returns "".
     */
    private String getMark(String countryCode, VersionResultEntity entity) {
        if (entity.moreList != null) {
            for (VersionResultEntity.VersionResultMoreEntity moreListEntity : entity.moreList) {
                if (moreListEntity.countryCode.equals(countryCode)) {
                    return moreListEntity.presentment;
                }
            }
            return "";
        }
        return "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        // A shelf that returns RESULT_OK refetches the badge; other results from the shelf fall
        // through to the checks below.
        if (requestCode == REQUEST_CODE_PDF_BOOK_SHELFS
                && resultcode == Activity.RESULT_OK) {
            initPdfTotalCounts();
        }

        // These result-code checks ignore the request code: 2 reloads the avatar and shows the
        // success toast, and 3 shows the failure toast.
        if (resultcode == 2) {
            getHeadImage();
            Toast.makeText(this, getString(R.string.do_update_success),
                    Toast.LENGTH_SHORT).show();
        } else if (resultcode == 3) {
            Toast.makeText(this, getString(R.string.do_update_failed),
                    Toast.LENGTH_SHORT).show();

        } else if (resultcode == 4 || requestCode == 4) {
            // Result code 4 or request code 4 stops here and skips the request 70 check; result
            // codes 2 and 3 never reach this branch.
            return;
        }

        // Request 70 with any result other than RESULT_CANCELED ends the whole process. Example:
        // request 70 with result 2 reloads the avatar, shows the toast and then kills the process.
        if (requestCode == 70) {
            if (resultcode != RESULT_CANCELED) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public void initPdfTotalCounts() {
        // Public entry point that refetches the unread badge, used at creation and when the shelf
        // returns.
        getBookShelf();
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers that initReceiver registered.
        if (mReceiver != null)
            this.unregisterReceiver(mReceiver);
        if (mSignSuccessReceiver  != null)
            this.unregisterReceiver(mSignSuccessReceiver );
        super.onDestroy();
    }

    private void getBookShelf() {
        final View bookShelfV = findViewById(R.id.lyt_book_shelf);
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                // Only status 2 updates the badge; status 0 leaves it as it was.
                switch (msg.what) {
                    case 2:
                        NetResult hctResult = (NetResult) msg.obj;
                        BookFolderListEntity.BookListEntity mDeleteStatusBookListEntity = (BookFolderListEntity.BookListEntity) hctResult.data;
                        updateUnReadCountV2(mDeleteStatusBookListEntity);
                        break;
                }
            }
        };
        // The shelf click is registered again on each refresh and is routed through onClick.
        bookShelfV.setOnClickListener((OnClickListener) this);
        getBookShelf(handler);
    }

    private void updateUnReadCountV2(BookFolderListEntity.BookListEntity mDeleteStatusBookListEntity) {
        // Stored on the receiver so onClick can pass it to the shelf screen; mReceiver must
        // already exist at this point.
        mReceiver.setBookListEntity(mDeleteStatusBookListEntity);
        TextView totalCountTv = (TextView) findViewById(R.id.tv_book_count);
        int totalUnReadCount = 0;
        // A null or empty list leaves the count at 0 and skips the tag update.
        if (mDeleteStatusBookListEntity.dataList != null && mDeleteStatusBookListEntity.dataList.size() > 0) {
            totalUnReadCount = getTotalUnReadCount(mDeleteStatusBookListEntity, totalUnReadCount);
            ArrayList<BookEntity> dataList = mDeleteStatusBookListEntity.dataList;
            // HomeActivity.tagsList is compared as its string form, and ids whose text appears in
            // it are left out of the new tags.
            List<String> tagsList = HomeActivity.tagsList;
            String tagsStr = "";
            if(tagsList != null && tagsList.size() > 0) {
                tagsStr = tagsList.toString();
            }
            StringBuilder sb = new StringBuilder();
            setTag(dataList, tagsStr, sb);
            List<String> list = Utils.getTagsList(sb.toString());
            // The joined id string is split by Utils.getTagsList and sent to PushManager as tags.
            PushManager.setTags(getApplicationContext(), list);
        }
        // Badge rules: above 99 shows "99+", 1 to 99 shows the number, and anything else hides it.
        // Examples: 120 shows "99+", 7 shows "7", 0 hides the badge.
        if (totalUnReadCount > 99) {
            totalCountTv.setText("99+");
            totalCountTv.setVisibility(View.VISIBLE);
        } else if (totalUnReadCount > 0 && totalUnReadCount <= 99) {
            totalCountTv.setText(String.valueOf(totalUnReadCount));
            totalCountTv.setVisibility(View.VISIBLE);
        } else {
            totalCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the ids that are not already in tagsStr with commas. Whether a comma follows depends
     * on position in the full list, so a skipped last id leaves a trailing comma. Example: ids a,
     * b, c with c already present gives "a,b,".
     */
    private void setTag(ArrayList<BookEntity> dataList, String tagsStr, StringBuilder sb) {
        for (int i = 0; i < dataList.size(); i++) {
            String id = dataList.get(i).id;
            if (!tagsStr.contains(id)) {
                if (i != dataList.size() - 1) {
                    sb.append(id + ",");
                } else {
                    sb.append(id);
                }
            }
        }
    }

    /**
     * Adds the unreadCount of each book whose deletedStatus isn't "1" to the starting value passed
     * in. Example: 3 for a kept book plus 5 for a deleted one gives 3. unreadCount must parse as
     * an int or Integer.valueOf throws NumberFormatException, and deletedStatus must be non-null.
     */
    private int getTotalUnReadCount(BookFolderListEntity.BookListEntity mDeleteStatusBookListEntity, int totalUnReadCount) {
        for (BookEntity netEntity : mDeleteStatusBookListEntity.dataList) {
            if (!netEntity.deletedStatus.equals("1")) {
                totalUnReadCount += Integer.valueOf(netEntity.unreadCount);
            }
        }
        return totalUnReadCount;
    }

    /**
     * 调用查询书架数量的接口
     */
    private void getBookShelf(final Handler handler) {
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(
                            UserCenterActivity.this);
                    NetResult netResult = controller.getBookShelf();
                    // Any status other than 2 becomes 0, which the handler ignores.
                    if (netResult.status == 2) {
                        message.what = netResult.status;
                        message.obj = netResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    // An exception is logged and the message is still sent with what 0.
                    LogUtil.error(UserCenterActivity.class.getSimpleName(),e.toString());

                }
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // Handles the views that register this activity as their listener: the company label, the
        // message row, the shelf and the contact row. Other ids are ignored.
        switch (view.getId()) {
            case R.id.tv_company_name:
                DoRegistPersonInAct(isconnect);
                break;
            case R.id.lyt_message:
                Intent message = new Intent();
                message.setClass(this, MessageSettingActivity.class);
                startActivity(message);
                break;
            case R.id.lyt_book_shelf: {
                IChannelUtils.saveOpration(UserCenterActivity.this, "p_047");
                Intent intent = new Intent();
                intent.setClass(this, BookShelfAcivity.class);
                // Passes whatever book list the receiver holds at the moment of the tap.
                BookFolderListEntity.BookListEntity data = mReceiver.getBookListEntity();
                intent.putExtra("mDeleteStatusBookListEntity", data);
                // Started for a result so that a RESULT_OK return refetches the badge.
                startActivityForResult(intent, REQUEST_CODE_PDF_BOOK_SHELFS);
            }
            break;
            case R.id.lyt_contact_huawei: {
                Intent contact = new Intent();
                contact.setClass(this, IChannelContactActivity.class);

                startActivity(contact);
            }
            break;
        }

    }

    /**
     * The parameter shadows the field of the same name; onClick passes the field.
     */
    private void DoRegistPersonInAct(String isconnect) {

        //如果是中文切邀请加入  和 外部验证 的时候 如果点击弹出认证界面
        if (IChannelUtils.isEmpty(insideloginZHName) && IChannelUtils.isEmpty(companyname)) {
            if (IChannelUtils.isEmpty(isOne)) {
                if (!IChannelUtils.isEmpty(isconnect) && isconnect.equals("0")) {
                    Intent intent = new Intent(UserCenterActivity.this, RegistPersonInAct.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The trimmed label text is compared with the resource string, so this check
                    // depends on the text setNoCompany wrote.
                    String cname = companyView.getText().toString().trim();
                    if (cname.equals(getString(R.string.usercenter_2conneting)) || cname.equals("")) {
                        Intent intent = new Intent(UserCenterActivity.this, RegistPersonInAct.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        }
    }
}
