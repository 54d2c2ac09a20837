/*
 * Shows and edits push-notification settings. Three switches (close all, night mode, auto cancel)
 * are first filled from local preferences, then from the server's settings, and each user toggle
 * sends the full set of checked options back. A separate business-centre switch only stores a
 * local preference and binds or unbinds the push service. The shared eventType field records who
 * is changing a switch, so onCheckedChanged can tell user toggles from switches set by server
 * data, by the close-all cascade or by an error revert. Server replies arrive through
 * processHandler, and listeners are attached only after the initial local fill.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.service.PushMsgService;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.model.SettingInfo;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.activity.message.StatusSettingActivity;
import com.huawei.echannel.ui.widget.UISwitchButton;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

/***
 * @Description: 消息设置界面
 */
public class MessageSettingActivity extends MPFragmentActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * 由用户操作触发
     */
    private static final int EVENT_TYPE_BY_USER = 0;

    /**
     * 由关闭所有推送触发
     */
    private static final int EVENT_TYPE_CLOSE_ALL = 1;

    /**
     * 由网络数据更新触发
     */
    private static final int EVENT_TYPE_NETWORK = 2;

    /**
     * Recreated by initView, initData and every updateSetting call; each instance reports to
     * processHandler.
     */
    private ISystemService systemService;

    private UISwitchButton btnBusCentreCloseAll, btnCloseAll, btnNightModel, btnAutoCancel;

    /**
     * Starts as EVENT_TYPE_NETWORK, so toggles of the three server-backed switches send nothing
     * until a SettingInfo reply (message 10017) switches it to EVENT_TYPE_BY_USER.
     */
    private int eventType = EVENT_TYPE_NETWORK;


    private RelativeLayout rlMessageTypeSet;


    /**
     * 进行联网操作，公共消息处理
     */
    private Handler processHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 10016 carries a Boolean outcome and 10017 a SettingInfo or null; other codes
            // are ignored.
            switch (msg.what) {
                case 10016:
                    // A null obj counts as failure and shows the error toast.
                    boolean actionResult = false;
                    if ((Boolean) msg.obj != null) {
                        actionResult = (boolean) msg.obj;
                    }
                    if (actionResult) {
                        // Only a user-driven success refreshes the cache from the current
                        // switches; getActionResult fills just the three switch flags.
                        if (eventType == EVENT_TYPE_BY_USER) {
                            saveSettingCache(getActionResult());
                        }

                        // After any success user mode is restored, whatever mode was active
                        // before.
                        eventType = EVENT_TYPE_BY_USER;

                    } else {
                        AppUtils.toast(MessageSettingActivity.this, R.string.home_me_setting_error);
                    }


                    break;
                case 10017:
                    if (msg.obj != null) {
                        LogTools.i("已获取到网络上的个人设置");
                        // Network mode is set before setChecked so the listener does not send
                        // these server values back as updates.
                        eventType = EVENT_TYPE_NETWORK;
                        SettingInfo result = (SettingInfo) msg.obj;
                        //设置UI及缓存
                        if (result != null) {
                            btnCloseAll.setChecked("Y".equals(result.getClosesAllNotices()));
                            btnNightModel.setChecked("Y".equals(result.getNightAainstHarassment()));
                            btnAutoCancel.setChecked("Y".equals(result.getAutointerestatus()));
                            // The cache is saved before handleOtherButton so that, with close-all
                            // off, night and auto-cancel are restored from the server values just
                            // stored.
                            saveSettingCache(result);
                            handleOtherButton("Y".equals(result.getClosesAllNotices()) ? true : false);
                        }
                        eventType = EVENT_TYPE_BY_USER;
                    } else {
                        // Without server data all three switches are cleared and user mode is
                        // enabled anyway.
                        btnCloseAll.setChecked(false);
                        btnNightModel.setChecked(false);
                        btnAutoCancel.setChecked(false);
                        eventType = EVENT_TYPE_BY_USER;
                        LogTools.e("未查询到网络上的个人设置数据");
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisiable(false);
        setContentView(R.layout.activity_message_setting);
        initView();
        //初始化本地UI
        readLocalSetting();
        setListeners();

        //第三方合作伙伴配置仅在中文环境下显示
        if ("zh".equals(userInfoUtils.getLanguage())) {
            // The partner section appears only when the language is "zh"; each branch logs a
            // different operation code.
            findViewById(R.id.llt_parterner).setVisibility(View.VISIBLE);
            //记录第三方合作伙伴点击事件
            IChannelUtils.saveOpration(getApplicationContext(), "p_160");
        } else {
            //记录第三方合作伙伴点击事件
            IChannelUtils.saveOpration(getApplicationContext(), "p_169");
            findViewById(R.id.llt_parterner).setVisibility(View.GONE);
        }
        //初始网络数据
        initData();
    }


    /**
     * 读取本地设置UI
     */
    private void readLocalSetting() {
        // Runs before setListeners, so filling switches from preferences starts no update request.
        btnBusCentreCloseAll.setChecked(SharePreferenceUtil.getPreferenceValue(this, "LoginName", "close_message_notices"));
        btnCloseAll.setChecked(AppPreferences.isGetCloseAllNotifySetting());
        btnNightModel.setChecked(AppPreferences.isGetNightModelSetting());
        btnAutoCancel.setChecked(AppPreferences.isGetAutoCancelSetting());
    }

    /**
     * 联网初始化数据
     */
    private void initData() {
        // The query's reply is handled by processHandler's switch.
        systemService = new SystemService(this, processHandler);
        systemService.querySettingStatus();

    }


    /**
     * 更新个人设置
     *
     * @param button button
     */
    private void updateSetting(final UISwitchButton button) {
        //使用自定义的错误处理Handler
        systemService = new SystemService(this, new MPHttpErrorHandler(this) {
            @Override
            protected void handleErrorMessage(Message msg) {
                // On a request error the switch is flipped back while eventType is NETWORK, so the
                // change callback does not start another update; for close-all the cached flag and
                // the other switches follow the restored value.
                if (button != null) {
                    eventType = EVENT_TYPE_NETWORK;
                    button.setChecked(!button.isChecked());
                    if (button.getId() == R.id.btn_close_all_notify) {
                        //关闭所有推送，设置缓存
                        AppPreferences.saveCloseAllNotifySetting(button.isChecked());
                        //关闭所有推送下其余不可用
                        handleOtherButton(button.isChecked());
                    }
                    AppUtils.toast(MessageSettingActivity.this, R.string.home_me_setting_error);
                    eventType = EVENT_TYPE_BY_USER;

                }
            }
        }, processHandler);
        // The request carries every checked option, not only the toggled one.
        systemService.updateSettingStatus(getSettings());
    }


    /**
     * 获取个人设置结果列表
     *
     * @return String
     */
    private String getSettings() {
        // Builds a comma list of codes for checked switches: close-all 0, night 1, auto-cancel 2.
        // With night and auto-cancel on, sb holds "1,2," and the trailing comma is cut to give
        // "1,2"; with none on the result is empty.
        StringBuffer sb = new StringBuffer();
        String result = "";
        if (btnCloseAll.isChecked())
            sb.append('0').append(',');
        if (btnNightModel.isChecked())
            sb.append('1').append(',');
        if (btnAutoCancel.isChecked())
            sb.append('2').append(',');
        result = sb.toString();
        if (result.endsWith(","))
            result = result.substring(0, result.length() - 1);
        return result;


    }


    /***
     * 保存个人设置
     *
     */
    private void saveSettingCache(SettingInfo settingInfo) {
        // Writes the flags that readLocalSetting and handleOtherButton later read back from
        // AppPreferences.
        AppPreferences.saveCloseAllNotifySetting(settingInfo.getClosesAllNotices());
        AppPreferences.saveNightModelSetting(settingInfo.getNightAainstHarassment());
        AppPreferences.saveAutoCancelSetting(settingInfo.getAutointerestatus());
        AppPreferences.saveOnlyNotifyFocusSetting(settingInfo.getNoticeOrder());

    }

    /**
     * 获取个人设置结果集
     *
     * @return SettingInfo
     */
    private SettingInfo getActionResult() {
        SettingInfo settingInfo = new SettingInfo();
        // Uses the same "Y"/"N" strings that the query handler tests with "Y".equals.
        settingInfo.setClosesAllNotices(btnCloseAll.isChecked() == true ? "Y" : "N");
        settingInfo.setNightAainstHarassment(btnNightModel.isChecked() == true ? "Y" : "N");
        settingInfo.setAutointerestatus(btnAutoCancel.isChecked() == true ? "Y" : "N");
        return settingInfo;
    }

    /**
     * 初始化控件
     *
     */
    private void initView() {
        TextView title = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);
        title.setText(R.string.message_setting_title);

        btnBusCentreCloseAll = (UISwitchButton) findViewById(R.id.btn_bus_centre_close_all_notices);
        btnCloseAll = (UISwitchButton) findViewById(R.id.btn_close_all_notify);
        btnNightModel = (UISwitchButton) findViewById(R.id.btn_night_model);
        btnAutoCancel = (UISwitchButton) findViewById(R.id.btn_auto_cacel);
        rlMessageTypeSet = (RelativeLayout) findViewById(R.id.rl_message_type_setting);
        // Cleared before any listener exists, then overwritten by readLocalSetting.
        btnCloseAll.setChecked(false);
        btnNightModel.setChecked(false);
        btnAutoCancel.setChecked(false);
        //显示自动取消关注设置
        findViewById(R.id.lay_auto_cacel).setVisibility(View.VISIBLE);

        systemService = new SystemService(this, processHandler);


    }

    /***
     * 初始化监听器
     *
     */
    public void setListeners() {
        // Must run after initView and readLocalSetting; attaching earlier would turn the initial
        // fill into update requests.
        findViewById(R.id.btn_left).setOnClickListener(this);
        btnBusCentreCloseAll.setOnCheckedChangeListener(this);
        btnCloseAll.setOnCheckedChangeListener(this);
        btnNightModel.setOnCheckedChangeListener(this);
        btnAutoCancel.setOnCheckedChangeListener(this);
        rlMessageTypeSet.setOnClickListener(this);
    }

    /**
     * 关闭所有推送时，其他选项不可用且取消选中
     *
     * @param key true表示关闭所有推送
     */
    private void handleOtherButton(boolean key) {
        enableOtherButton(key);
        // When called from onCheckedChanged, eventType is EVENT_TYPE_CLOSE_ALL here, so the night
        // and auto-cancel cases, which need user mode, skip their own requests. Turning close-all
        // off restores both switches from the cache instead of leaving them off.
        if (key) {
            btnAutoCancel.setChecked(false);
            btnNightModel.setChecked(false);
        } else {
            btnAutoCancel.setChecked(AppPreferences.isGetAutoCancelSetting());
            btnNightModel.setChecked(AppPreferences.isGetNightModelSetting());
        }
    }

    /**
     * 关闭所有推送时，其他选项不可用
     *
     * @param key true表示关闭所有推送
     */
    private void enableOtherButton(boolean key) {
        // key true disables both switches and false enables them.
        btnAutoCancel.setEnabled(!key);
        btnNightModel.setEnabled(!key);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // 返回上一个界面
                finish();
                break;
            case R.id.rl_message_type_setting:
                // Stores the current language before opening the message-type screen.
                AppPreferences.setLanguage(userInfoUtils.getLanguage());
                Intent intent = new Intent(this, StatusSettingActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Offline, the toggle is undone and a toast shown, with no preference write or request.
        boolean isConnected = NetworkUtils.isConnectivityAvailable(this);
        if (isConnected) {
            UISwitchButton switchButton = (UISwitchButton) buttonView;
            switch (buttonView.getId()) {
                case R.id.btn_bus_centre_close_all_notices:
                    // Local only and not gated by eventType: the preference under "LoginName" is
                    // written, then the push service is unbound when on and bound again when off.
                    SharePreferenceUtil.putPreferenceValue(this, "LoginName", "close_message_notices", switchButton.isChecked());
                    if (switchButton.isChecked()) {
                        PushMsgService.unBind(this);
                    } else {
                        PushMsgService.onBind(this, true);
                    }
                    break;
                case R.id.btn_close_all_notify:
                    //触发事件来源包括两个：用户和网络更新，
                    //用户操作时执行，网络更新时不执行
                    boolean isByUser = (eventType == EVENT_TYPE_CLOSE_ALL || eventType == EVENT_TYPE_BY_USER) ? true : false;
                    if (isByUser) {
                        // 联网更新用户设置
                        StatService.onEvent(MessageSettingActivity.this, "closeAllNotice", "closeAllNotice", true);
                        // Close-all mode lasts only through handleOtherButton so its cascading
                        // changes send no requests; user mode is then restored before the one
                        // update.
                        eventType = EVENT_TYPE_CLOSE_ALL;
                        handleOtherButton(isChecked);
                        eventType = EVENT_TYPE_BY_USER;
                        updateSetting(switchButton);
                    }
                    break;
                case R.id.btn_night_model:
                    // Only direct user toggles send; changes from server data or the close-all
                    // cascade are skipped.
                    if (eventType == EVENT_TYPE_BY_USER) {
                        // 联网更新用户设置
                        StatService.onEvent(MessageSettingActivity.this, "eveningHarassment", "eveningHarassment", true);
                        updateSetting(switchButton);
                    }
                    break;
                case R.id.btn_auto_cacel:
                    if (eventType == EVENT_TYPE_BY_USER) {
                        // 联网更新用户设置
                        StatService.onEvent(MessageSettingActivity.this, "auto_un-follow_finished", "un-follow", true);
                        updateSetting(switchButton);
                    }
                    break;
            }
        } else { // 联网错误
            UISwitchButton switchButton = (UISwitchButton) buttonView;
            // Puts the switch back to its state before the tap.
            switchButton.setChecked(isChecked ? false : true);
            AppUtils.toast(this, R.string.no_network_txt);
        }
    }
}
