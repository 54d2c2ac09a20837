/*
 * Runs the user's own page: the name and head photo, four notification switches kept in step with
 * a server, language choice, a QR code and links to feedback, about, cache clearing and exit. Data
 * loads once, the first time the page is both created and visible, and a server query then sets
 * the switches and the local preference cache. Each switch tap sends the full comma list of
 * checked switches, and processHandler or a per-request error handler confirms or reverts it. The
 * shared EVENT_TYPE field tells the switch listeners whether a change came from the user or from
 * code, so changes made by code send no request. A new head photo goes from camera or gallery to a
 * square crop, is compressed, then uploaded.
 */
package com.huawei.echannel.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.IndividualInfo;
import com.huawei.echannel.model.SettingInfo;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.ui.activity.WelcomeActivity;
import com.huawei.echannel.ui.activity.app.AboutActivity;
import com.huawei.echannel.ui.activity.app.FeedbackActivity;
import com.huawei.echannel.ui.activity.app.QrCodeDialog;
import com.huawei.echannel.ui.widget.ActionMenuDialog;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.UISwitchButton;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.ImageUtils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.request.edm.upload.IUploadListener;
import com.huawei.mjet.request.edm.upload.model.DocVO;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 我的
 */
public class MeFragment extends BasicFragment {
    /**
     * Camera shots are written here under localPhotoName and read back from the same path for
     * cropping.
     */
    private static final String PATH = Environment.getExternalStorageDirectory()
            + "/DCIM";
    // 是否加载数据完成
    private boolean isLoaded = false;
    /**
     * Becomes true once the views exist, so setUserVisibleHint may touch them; with isLoaded it
     * lets initData run from whichever of onViewCreated or setUserVisibleHint first sees the page
     * created and visible.
     */
    private boolean isInit = false;
    /**
     * Set by takePhoto and read again in onActivityResult for CAMERA_TAKE; the crop path is
     * rebuilt from it, so it must keep its value between the two calls.
     */
    private String localPhotoName = "";
    // set user name
    private TextView tvName;
    private RelativeLayout rlLanguageSetting, rlMessageTypeSet, rlQRCode,
            rlFeedback;
    private RelativeLayout rlVersionUpdate, rlClearCache, btnExit;

    // 设置按钮
    private UISwitchButton btnCloseAll, btnNightModel, btnAutoCancel,
            btnOnlyFocus;
    // 开启相机
    private static final int CAMERA_TAKE = 0;
    // 打开相册
    private static final int CAMERA_SELECT = 1;
    // 截取图片
    private static final int CAMERA_CROP = 2;

    /**
     * BY_USER lets every switch listener send an update; CLOSE_ALL marks a close-all change in
     * flight, which the close-all listener still accepts but the other three ignore; NETWORK marks
     * changes made by code, which all four listeners ignore.
     */
    private static final int EVENT_TYPE_BY_USER = 0;
    private static final int EVENT_TYPE_CLOSE_ALL = 1;
    private static final int EVENT_TYPE_NETWORK = 2;
    /**
     * Starts as NETWORK, so no switch change sends anything until the settings query reply sets
     * BY_USER.
     */
    private int EVENT_TYPE = EVENT_TYPE_NETWORK;

    /**
     * Holds the chosen language from switchLanage until the server replies; setLanguage stores it
     * only on success.
     */
    private String languageSet = "zh";
    // image view
    private ImageView ivHeadPortrait;

    /**
     * Created in initData, so a photo upload needs the page to have loaded at least once.
     */
    private IUserService userService;

    // 系统服务接口
    private ISystemService systemService;
    // 显示头像对象
    private DisplayImageOptions options;

    private Bundle bundle;
    private MainActivity activity;
    private Context context;
    /**
     * The compressed photo being uploaded; set in uploadHeadPortrait and shown or saved only after
     * a successful upload.
     */
    private Bitmap hpBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_me);
        return view;
    }

    @Override
    protected void initHeadView(HeadView headView) {
        headView.setTitleText(getResources().getString(R.string.text_me));
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // context and activity must be set before initView, which reads the cached user info with
        // activity, and before setHeadPortrait uses context.
        context = getActivity();
        activity = (MainActivity) getActivity();
        options = initOption();
        initView(v);
        // Stored preferences fill the switches before setListeners runs, so these setChecked calls
        // happen while no listener exists and send no request.
        readLocalSetting();
        setListeners(v);
        setHeadPortrait();

        isInit = true;
        // If the page is already visible when its view is created, data loads here; otherwise the
        // first visible call to setUserVisibleHint does it.
        if (getUserVisibleHint() && !isLoaded) {
            initData();
            isLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hands MainActivity a reference to this fragment; activity was set in onViewCreated,
        // which runs first.
        activity.setMeFragment(this);
    }

    /**
     * 读取本地保存的设置
     */
    private void readLocalSetting() {
        this.btnCloseAll.setChecked(AppPreferences
                .isGetCloseAllNotifySetting());
        this.btnNightModel.setChecked(AppPreferences
                .isGetNightModelSetting());
        this.btnAutoCancel.setChecked(AppPreferences.isGetAutoCancelSetting());
        this.btnOnlyFocus.setChecked(AppPreferences
                .isGetOnlyNotifyFocusSetting());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does nothing until the views exist; the head photo is reloaded each time the page is
        // shown, the data only the first time.
        if (isInit && isVisibleToUser) {

            this.setHeadPortrait();
            if (!isLoaded) {
                this.initData();
                isLoaded = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Page start and end events follow tab visibility here, while onResume and onPause cover
        // the app going to and from the background while this tab is shown.
        if (isVisibleToUser) {
            StatService.onPageStart(this.getActivity(),
                    "UserPage", true);
        } else {
            StatService.onPageEnd(this.getActivity(),
                    "UserPage", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted only while this tab is the visible one, matching the end event sent from onPause
        // under the same check.
        if (getUserVisibleHint()) {
            StatService.onPageStart(this.getActivity(),
                    "UserPage", true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            StatService.onPageEnd(this.getActivity(),
                    "UserPage", true);
        }
    }

    /**
     * Runs once per fragment instance through the isLoaded checks: shows the photo, creates both
     * services with processHandler for their results and asks the server for the switch settings.
     */
    private void initData() {
        this.setHeadPortrait();

        userService = CommonUtil.createUserService(getActivity(),
                processHandler);
        systemService = new SystemService(getActivity(), processHandler);
        systemService.querySettingStatus();
    }

    public void setHeadPortrait() {
        // The image cache is cleared first, and options keep no memory or disk copy, so a newly
        // saved photo at the same path is shown instead of an old one.
        AppUtils.clearImageCache();
        String headPortraitPath = AppUtils.getImageDisplayPath(context);
        // Skips loading when called before onViewCreated has found the view and built options.
        if (ivHeadPortrait != null && options != null) {
            ImageLoader.getInstance().displayImage(headPortraitPath,
                    ivHeadPortrait, options);
        }
    }

    private Handler processHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns false in every case, so the Handler's own handleMessage still runs after
            // this callback.
            switch (msg.what) {
                // 查询个人设置结果
                case Constants.MSG_CODE_QUERY_SETTING_STATUS:
                    if (msg.obj != null) {
                        LogTools.i("已获取到网络上的个人设置");
                        // NETWORK while the reply sets the switches, so the listeners that
                        // setChecked fires send nothing back to the server.
                        EVENT_TYPE = EVENT_TYPE_NETWORK;
                        SettingInfo setting = (SettingInfo) msg.obj;
                        if (null != setting) {
                            btnCloseAll.setChecked("Y".equals(setting
                                    .getClosesAllNotices()));
                            btnNightModel.setChecked("Y".equals(setting
                                    .getNightAainstHarassment()));
                            btnAutoCancel.setChecked("Y".equals(setting
                                    .getAutointerestatus()));
                            btnOnlyFocus.setChecked("Y".equals(setting
                                    .getNoticeOrder()));
                            // Saved before handleOtherButton, because with close-all off that
                            // method restores the other three switches from these very
                            // preferences.
                            saveSettingCache(setting);
                            // With close-all on, the other three are shown off and disabled even
                            // when the server has them on; their server values stay stored in
                            // preferences.
                            handleOtherButton("Y".equals(setting.getClosesAllNotices()));
                        }
                        EVENT_TYPE = EVENT_TYPE_BY_USER;
                    } else {
                        // With no settings from the server every switch shows off, and the stored
                        // preferences are left as they were.
                        btnCloseAll.setChecked(false);
                        btnNightModel.setChecked(false);
                        btnAutoCancel.setChecked(false);
                        btnOnlyFocus.setChecked(false);
                        EVENT_TYPE = EVENT_TYPE_BY_USER;
                        LogTools.e("未查询到网络上的个人设置数据");
                    }
                    break;
                // 更新个人设置结果
                case Constants.MSG_CODE_UPDATE_SETTING:
                    if (msg.obj != null) {
                        Boolean actionResult = (Boolean) msg.obj;
                        if (actionResult) {
                            // After a close-all toggle, EVENT_TYPE is CLOSE_ALL and only the
                            // close-all flag is saved. The other three switches were forced off
                            // only for display, and their stored states must stay so
                            // handleOtherButton can restore them.
                            if (EVENT_TYPE == EVENT_TYPE_BY_USER) {
                                /**
                                 * 控件是否为用户操作产生，防止当设置不成功情况下控制跳动
                                 */
                                saveSettingCache(getActionResult());
                            } else if (EVENT_TYPE == EVENT_TYPE_CLOSE_ALL) {
                                AppPreferences.saveCloseAllNotifySetting(btnCloseAll.isChecked());
                            }
                            EVENT_TYPE = EVENT_TYPE_BY_USER;
                            AppUtils.toast(
                                    context,
                                    getResources().getString(
                                            R.string.home_me_setting_succeed));
                        } else {
                            // A refused update goes through resetCloseAllAfterFailure, which
                            // undoes the change only when it was a close-all toggle.
                            resetCloseAllAfterFailure();
                            AppUtils.toast(context,
                                    R.string.home_me_setting_error);
                        }

                    } else {
                        // 操作失败
                        resetCloseAllAfterFailure();
                        AppUtils.toast(context, R.string.home_me_setting_error);
                    }
                    break;

                case Constants.MSG_CODE_UPLOAD_PHOTO_FOR_INTERNAL:
                    // 上传头像成功消息
                    if (msg.obj != null) {
                        Boolean actionResult = (Boolean) msg.obj;
                        if (actionResult) {
                            // The photo in hpBitmap is shown and saved only on a true result;
                            // false or a missing result shows the upload failure toast.
                            ivHeadPortrait.setImageBitmap(hpBitmap);
                            AppUtils.saveHeadPortrait(hpBitmap, context);
                        } else {
                            AppUtils.toast(
                                    context,
                                    getResources().getString(
                                            R.string.home_me_pic_send_lost));
                        }
                    } else {
                        AppUtils.toast(context, getResources().getString(
                                R.string.home_me_pic_send_lost));
                    }
                    break;
                // 提交语言设置结果
                case Constants.MSG_CODE_UPLOAD_LANGENVIRONMENT:
                    if (msg.obj != null) {
                        Boolean actionResult = (Boolean) msg.obj;
                        if (actionResult) {
                            // Only a true reply applies the language; false shows nothing, while a
                            // missing result shows the failure toast.
                            setLanguage();
                        }
                    } else {
                        AppUtils.toast(
                                context,
                                getResources().getString(
                                        R.string.home_me_set_lanuage_failure));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Each update creates a new SystemService with its own error handler for this button.
     * systemService then refers to it.
     */
    private void updateSetting(final UISwitchButton button) {
        systemService = new SystemService(getActivity(),
                new MPHttpErrorHandler(getActivity()) {
                    @Override
                    protected void handleErrorMessage(Message msg) {
                        // The request failed, so the tapped switch is flipped back under NETWORK
                        // to keep its listener quiet; for close-all the preference, the other
                        // three switches and the push service are set to match the restored state
                        // too.
                        if (button != null) {
                            EVENT_TYPE = EVENT_TYPE_NETWORK;
                            button.setChecked(!button.isChecked());
                            if (button.getId() == R.id.btn_close_all_notify) {
                                AppPreferences
                                        .saveCloseAllNotifySetting(button.isChecked());
                                handleOtherButton(button.isChecked());
                                AppUtils.handlePushService(MeFragment.this.getActivity(),
                                        button.isChecked());
                            }
                            AppUtils.toast(MeFragment.this.getActivity(),
                                    R.string.home_me_setting_error);
                            EVENT_TYPE = EVENT_TYPE_BY_USER;
                        }
                    }
                }, processHandler);
        // The server receives the whole set of checked switches on each call, not just the one
        // that was tapped.
        systemService.updateSettingStatus(this.getSettings());
    }

    /**
     * Joins the constant of each checked switch with commas in fixed order: close-all, night,
     * auto-cancel, only-focus. For example, night and only-focus checked give SETTING_NIGHT_MODEL
     * + "," + SETTING_ONLY_NOTIFY_FOCUS, and no switch checked gives an empty string.
     */
    private String getSettings() {
        StringBuffer sb = new StringBuffer();
        if (btnCloseAll.isChecked()) {
            sb.append(Constants.SETTING_CLOSE_ALL_NOTIFY).append(",");
        }
        if (btnNightModel.isChecked()) {
            sb.append(Constants.SETTING_NIGHT_MODEL).append(",");
        }
        if (btnAutoCancel.isChecked()) {
            sb.append(Constants.SETTING_AUTO_CANCEL).append(",");
        }
        if (btnOnlyFocus.isChecked()) {
            sb.append(Constants.SETTING_ONLY_NOTIFY_FOCUS).append(",");
        }
        String settings = sb.toString();
        // Drops the comma left after the last appended constant.
        if (null != settings && settings.endsWith(",")) {
            settings = settings.substring(0, settings.length() - 1);
        }
        return settings;
    }

    /**
     * 保存用户设置到缓存中（在成功查询网络上数据或者成功用户操作成功时执行）
     */
    private void saveSettingCache(SettingInfo setting) {
        AppPreferences.saveCloseAllNotifySetting(setting.getClosesAllNotices());
        AppPreferences
                .saveNightModelSetting(setting.getNightAainstHarassment());
        AppPreferences.saveAutoCancelSetting(setting.getAutointerestatus());
        AppPreferences.saveOnlyNotifyFocusSetting(setting.getNoticeOrder());
    }

    /**
     * 获取操作（用户操作处理成功）后设置的设置。
     */
    private SettingInfo getActionResult() {
        // Turns the current switch states into the same "Y"/"N" form the query reply uses, so
        // saveSettingCache stores both sources the same way.
        SettingInfo setting = new SettingInfo();
        setting.setClosesAllNotices(this.btnCloseAll.isChecked() ? "Y" : "N");
        setting.setNightAainstHarassment(this.btnNightModel.isChecked() ? "Y"
                : "N");
        setting.setAutointerestatus(this.btnAutoCancel.isChecked() ? "Y" : "N");
        setting.setNoticeOrder(this.btnOnlyFocus.isChecked() ? "Y" : "N");
        return setting;
    }

    private void setLanguage() {
        // Runs only after the server accepts the language. switchLanage already put the locale on
        // this Configuration; updateConfiguration applies it, then the app restarts from
        // WelcomeActivity and this activity finishes so every screen reloads its text.
        AppPreferences.setLanguage(languageSet);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
        getActivity().onConfigurationChanged(config);
        Intent intent = new Intent(getActivity().getApplicationContext(),
                WelcomeActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void initView(View v) {
        tvName = (TextView) v.findViewById(R.id.tv_me_name);
        // Shows the cached name at once when a user_info entry exists; otherwise the name view
        // keeps its layout text.
        IndividualInfo individualInfo = (IndividualInfo) MPCache.readCache(
                "user_info", activity);
        if (individualInfo != null) {
            setIndividualInfo(individualInfo);
        }
        ivHeadPortrait = (ImageView) v.findViewById(R.id.img_me_head);
        // display image
        rlLanguageSetting = (RelativeLayout) v
                .findViewById(R.id.rl_language_setting);
        btnCloseAll = (UISwitchButton) v.findViewById(R.id.btn_close_all_notify);
        btnNightModel = (UISwitchButton) v.findViewById(R.id.btn_night_model);
        btnAutoCancel = (UISwitchButton) v.findViewById(R.id.btn_auto_cacel);
        btnOnlyFocus = (UISwitchButton) v.findViewById(R.id.btn_only_notify_focus);

        // All switches start off, and readLocalSetting then applies the stored values.
        btnCloseAll.setChecked(false);
        btnNightModel.setChecked(false);
        btnAutoCancel.setChecked(false);
        btnOnlyFocus.setChecked(false);
        rlMessageTypeSet = (RelativeLayout) v
                .findViewById(R.id.rl_message_type_setting);
        rlQRCode = (RelativeLayout) v.findViewById(R.id.rl_qrcode);
        rlFeedback = (RelativeLayout) v.findViewById(R.id.rl_feedback);
        rlVersionUpdate = (RelativeLayout) v.findViewById(R.id.rl_update);
        rlClearCache = (RelativeLayout) v.findViewById(R.id.rl_clear_cache);
        btnExit = (RelativeLayout) v.findViewById(R.id.btn_exit);

        // This service is replaced in initData and again on each updateSetting call.
        systemService = new SystemService(context, processHandler);

        // 显示自动取消关注设置
        v.findViewById(R.id.lay_auto_cacel).setVisibility(View.VISIBLE);

    }

    public void setListeners(View v) {
        // The head photo opens the camera or gallery menu; the other rows below open their own
        // screens or dialogs.
        ivHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showActionMenuDialog();
            }
        });

        // 语言设置
        this.rlLanguageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switchLanguageDialog();
            }
        });

        // 设置消息提醒类型
        rlMessageTypeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startSettingActivity(getActivity());
            }
        });

        // 显示二维码
        rlQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCodeDialog();
            }
        });

        // 意见反馈
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(getActivity(),
                        FeedbackActivity.class);
                startActivity(feedbackIntent);
            }
        });

        // 版本更新
        rlVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutIntent = new Intent(getActivity(),
                        AboutActivity.class);
                startActivity(aboutIntent);
            }
        });

        // 清空缓存
        rlClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache through AppUtils; nothing on this page is refreshed afterward.
                AppUtils.clearCache(getActivity());
            }
        });
        // 退出按钮监听器
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.exit(getActivity());
            }
        });
        // 设置关闭所有通知
        btnCloseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Close-all changes the other three switches and the push service at once, before the
            // server answers, and sets CLOSE_ALL so the listeners of those switches stay silent.
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // 网络操作
                boolean isConnectivityAvailable = NetworkUtils
                        .isConnectivityAvailable(getActivity());
                UISwitchButton button = (UISwitchButton) buttonView;
                // Without a network the switch is put back, a toast is shown, and no request is
                // sent.
                if (!isConnectivityAvailable) {
                    button.setChecked(!isChecked);
                    AppUtils.toast(getActivity(), R.string.no_network_txt);
                } else {
                    switch (EVENT_TYPE) {
                        // CLOSE_ALL is accepted too, so close-all can be toggled again while an
                        // earlier close-all request is still pending.
                        case EVENT_TYPE_BY_USER:
                        case EVENT_TYPE_CLOSE_ALL:
                            EVENT_TYPE = EVENT_TYPE_CLOSE_ALL;
                            StatService.onEvent(getActivity(), "closeAllNotice",
                                    "closeAllNotice", true);
                            handleOtherButton(isChecked);
                            // The push service follows close-all at once, before the server
                            // replies. A failed or refused update reverses this.
                            AppUtils.handlePushService(getActivity(), isChecked);
                            updateSetting(button);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // 夜间免打扰
        btnNightModel
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Acts only under BY_USER: under NETWORK or CLOSE_ALL the change came from
                    // code, such as handleOtherButton or a reply, and must not send a request.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // 网络操作
                        boolean isConnectivityAvailable = NetworkUtils
                                .isConnectivityAvailable(getActivity());
                        UISwitchButton button = (UISwitchButton) buttonView;
                        if (!isConnectivityAvailable) {
                            button.setChecked(!isChecked);
                            AppUtils.toast(getActivity(), R.string.no_network_txt);
                        } else {
                            switch (EVENT_TYPE) {
                                case EVENT_TYPE_BY_USER:
                                    StatService.onEvent(getActivity(),
                                            "eveningHarassment", "eveningHarassment",
                                            true);
                                    updateSetting(button);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // 自动取消关注
        btnAutoCancel
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Same pattern as the night switch, with its own statistics event.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // 网络操作
                        boolean isConnectivityAvailable = NetworkUtils
                                .isConnectivityAvailable(getActivity());
                        UISwitchButton button = (UISwitchButton) buttonView;
                        if (!isConnectivityAvailable) {
                            button.setChecked(!isChecked);
                            AppUtils.toast(getActivity(), R.string.no_network_txt);
                        } else {
                            switch (EVENT_TYPE) {
                                case EVENT_TYPE_BY_USER:
                                    StatService.onEvent(getActivity(),
                                            "auto_un-follow_finished", "un-follow",
                                            true);
                                    updateSetting(button);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // 仅提醒关注
        btnOnlyFocus
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Same pattern as the night switch, with its own statistics event.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // 网络操作
                        boolean isConnectivityAvailable = NetworkUtils
                                .isConnectivityAvailable(getActivity());
                        UISwitchButton button = (UISwitchButton) buttonView;
                        if (!isConnectivityAvailable) {
                            button.setChecked(!isChecked);
                            AppUtils.toast(getActivity(), R.string.no_network_txt);
                        } else {
                            switch (EVENT_TYPE) {
                                case EVENT_TYPE_BY_USER:
                                    StatService.onEvent(getActivity(),
                                            "noticeFollowing", "noticeFollowing",
                                            true);
                                    updateSetting(button);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 设置个人信息
     *
     * @param individualInfo 设置个人信息实体类
     */
    public void setIndividualInfo(IndividualInfo individualInfo) {
        // Ignores calls made before initView has found the name view or with no info.
        if (individualInfo != null && tvName != null) {
            tvName.setText(individualInfo.getUserName());
        }
    }

    // 开启相机摄像
    public void takePhoto() {
        // The camera writes its full-size shot to PATH/localPhotoName through EXTRA_OUTPUT instead
        // of the result Intent, so onActivityResult rebuilds that same path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new DateFormat();
        // The name is the current time as yyyyMMdd_HHmmss plus .jpg, so shots taken in different
        // seconds get different files.
        localPhotoName = DateFormat.format("yyyyMMdd_HHmmss",
                Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        Uri imageUri = Uri.fromFile(new File(PATH, localPhotoName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_TAKE);
    }

    // 开启相册
    public void selectPhoto() {
        // The gallery returns the chosen image's Uri in the result data, which the CAMERA_SELECT
        // case passes on to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CAMERA_SELECT);
    }

    /**
     * 图片截取
     *
     * @param uri 图片的uri
     */
    public void cropPhoto(Uri uri) {
        // Asks a crop activity for a square image at 150 by 150 returned inline: with return-data
        // set, the cropped Bitmap comes back in the result's "data" extra, which the CAMERA_CROP
        // case reads.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CAMERA_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        // Cancelled or failed picks stop here, so data is read only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // requestCode
        switch (requestCode) {
            // Camera and gallery both lead to cropPhoto; only the CAMERA_CROP result saves and
            // uploads the image.
            case CAMERA_SELECT:
                // 相册选择
                Uri imgUri = data.getData();
                cropPhoto(imgUri);
                break;

            case CAMERA_TAKE:
                // 拍照
                String filePath = PATH + "/" + localPhotoName;
                Uri imageUri = Uri.fromFile(new File(filePath));
                cropPhoto(imageUri);
                break;
            case CAMERA_CROP:
                // 保存并上传剪切后的图片
                Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
                // The crop is saved for the current account first, and the upload reads it back
                // from the download path, so saving must come before uploading.
                AppUtils.saveHeadPortrait(bmap, AppUtils.getCurrentAccount(), context);
                String path = AppUtils.getImageDownloadPath(context);
                uploadHeadPortrait(path, uploadListener);
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadPortrait(String filePath,
                                    IUploadListener uploadListener) {
        // Only accounts that are not uniportal get the Base64 text; for uniportal accounts
        // uploadPhoto receives an empty string along with the file path.
        String imageData = "";
        // hpBitmap is set before the upload starts because the upload listener and processHandler
        // show and save it on success.
        hpBitmap = ImageUtils.compressImageFromFile(filePath);

        if (!AppUtils.isUniportalAccount()) {
            imageData = this.bitmap2Base64(hpBitmap);
        }

        userService.uploadPhoto(imageData, filePath, uploadListener);
    }

    private String bitmap2Base64(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 40 keeps the text small; Base64.DEFAULT wraps lines, so the result
        // contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * 摄像选择对话框
     */
    public void showActionMenuDialog() {
        // action1 opens the camera and action2 the gallery; each dismisses the dialog after
        // starting its activity.
        ActionMenuDialog appDialog = new ActionMenuDialog(getActivity());
        appDialog
                .setActionItemOnClickListener(new ActionMenuDialog.ActionItemOnClickListener() {
                    @Override
                    public void cancle(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void action2(Dialog dialog) {
                        selectPhoto();
                        dialog.dismiss();
                    }

                    @Override
                    public void action1(Dialog dialog) {
                        takePhoto();
                        dialog.dismiss();
                    }
                });
        appDialog.show();
    }

    /**
     * 上传头像回调接口
     */
    private IUploadListener uploadListener = new IUploadListener() {

        @Override
        public void uploadSucceed(DocVO docVO) {
            // On success the photo is shown, its document id is sent to the user service, and the
            // bitmap is saved locally; progress calls only log.
            StatService.onEvent(getActivity(), "userImage", "userImage", true);
            ivHeadPortrait.setImageBitmap(hpBitmap);
            userService.submitDocId(docVO.getDocId());
            AppUtils.saveHeadPortrait(hpBitmap, context);
            LogTools.i(docVO.getDocName() + "上传完成hw_doc_id:"
                    + docVO.getDocId());
        }

        @Override
        public void uploadProgress(DocVO docVO) {
            LogTools.i("EDM上传头像serverName:" + docVO.getServerName());
        }

        @Override
        public void uploadFailure(DocVO docVO) {
            // On failure hpBitmap is neither shown nor saved, so the previous photo stays on
            // screen.
            LogTools.e(docVO.getDocName() + " 上传失败,code:" + docVO.getErrorCode()
                    + ",msg:" + docVO.getErrorMsg());
            AppUtils.toast(context, getResources().getString(R.string.home_me_pic_send_lost));
        }
    };

    /**
     * With close-all on, the other three switches are disabled and shown off; with it off, they
     * are enabled and restored from preferences. Nothing is written to preferences here. Each
     * caller sets EVENT_TYPE to CLOSE_ALL or NETWORK first, so these setChecked calls send no
     * requests.
     */
    private void handleOtherButton(boolean isChecked) {
        this.enableOtherButton(isChecked);
        if (isChecked) {
            btnAutoCancel.setChecked(false);
            btnOnlyFocus.setChecked(false);
            btnNightModel.setChecked(false);
        } else {
            btnAutoCancel.setChecked(AppPreferences.isGetAutoCancelSetting());
            btnOnlyFocus.setChecked(AppPreferences.isGetOnlyNotifyFocusSetting());
            btnNightModel.setChecked(AppPreferences.isGetNightModelSetting());
        }
    }

    /**
     * The other switches are disabled exactly while close-all is on.
     */
    private void enableOtherButton(boolean isChecked) {
        btnAutoCancel.setEnabled(!isChecked);
        btnNightModel.setEnabled(!isChecked);
        btnOnlyFocus.setEnabled(!isChecked);
    }

    /**
     * Reverts close-all, its effect on the other switches and the push service only when the
     * failed request was a close-all change; whatever the request, EVENT_TYPE ends as BY_USER so
     * later taps send updates again.
     */
    private void resetCloseAllAfterFailure() {
        if (EVENT_TYPE == EVENT_TYPE_CLOSE_ALL) {
            EVENT_TYPE = EVENT_TYPE_NETWORK;
            btnCloseAll.setChecked(!btnCloseAll.isChecked());
            handleOtherButton(btnCloseAll.isChecked());
            AppUtils.handlePushService(getActivity(), btnCloseAll.isChecked());
        }
        EVENT_TYPE = EVENT_TYPE_BY_USER;
    }

    private DisplayImageOptions initOption() {
        // Shows the default chat icon for an empty or failing path and keeps no memory or disk
        // copy, so a changed photo is read fresh; RGB_565 uses two bytes per pixel against four
        // for ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.chat_default_icon)
                .showImageOnFail(R.drawable.chat_default_icon).cacheInMemory(false)
                .cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    private void showQrCodeDialog() {
        // Size is set after show, once the dialog has its window: 70% of screen width and 50% of
        // height, so a 1080 by 1920 screen gives 756 by 960.
        final QrCodeDialog dialog = new QrCodeDialog(getActivity(), 3);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        wl.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(wl);
        dialog.getWindow().setAttributes(wl);
    }

    private void switchLanguageDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.setting_language_dialog,
                null);
        final Dialog lanaguageDialog = new AlertDialog.Builder(getActivity())
                .setView(view).create();
        LinearLayout chineseLayout = (LinearLayout) view
                .findViewById(R.id.chinese_ly);
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lanaguageDialog.dismiss();
                switchLanage("zh");
            }
        });
        final ImageView chineseStatus = (ImageView) view
                .findViewById(R.id.chinese_status);
        LinearLayout englishLayout = (LinearLayout) view
                .findViewById(R.id.english_ly);
        englishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lanaguageDialog.dismiss();
                switchLanage("en");
            }
        });
        final ImageView englishStatus = (ImageView) view
                .findViewById(R.id.english_status);
        // The check mark follows the saved language: "zh" in any letter case marks Chinese, and
        // any other value marks English.
        if ("zh".equalsIgnoreCase(AppPreferences.getLanguage())) {
            chineseStatus.setVisibility(View.VISIBLE);
            englishStatus.setVisibility(View.GONE);
        } else {
            chineseStatus.setVisibility(View.GONE);
            englishStatus.setVisibility(View.VISIBLE);
        }
        lanaguageDialog.setTitle(getResources().getString(
                R.string.setting_language_title));
        lanaguageDialog.show();
    }

    private void switchLanage(String language) {
        String localeLanguage = AppPreferences.getLanguage();
        // Choosing the current language does nothing. Otherwise the locale is put on the current
        // Configuration and languageSet is set now, but the choice is stored and applied only in
        // setLanguage after the server reply.
        if (!localeLanguage.equalsIgnoreCase(language)) {
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            if ("en".equals(language)) {
                languageSet = "en";
                config.locale = Locale.ENGLISH;
            } else {
                languageSet = "zh";
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }
            // A fresh service sends the language, with processHandler receiving the reply.
            new SystemService(getActivity(), processHandler).summitLanguage(languageSet);
        }
    }
}
