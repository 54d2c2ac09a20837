package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.NoSeekMsgCountEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.FragmnetFirstItem;
import com.huawei.ebgpartner.mobile.main.ui.widget.TimeOutInputPswPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.widget.dialog.MPDialog;

/**
 * 业务办理
 */
public class BusinessCenterActivity extends RootActivity {
    /**
     * 声明变量
     */
    private TimeOutInputPswPopupWindow timeOutInputPswPopupWindow;
    protected Activity mActivity;
    FragmnetFirstItem ffi_bus_advice_note, ffi_bus_msg_title, ffi_bus_encourage, ffi_bus_achievement;
    private String cISNumber,userName;
    private boolean isPower = false;
    private MPDialog dialog;
    private boolean requestper = true;
    private boolean isFirst=false;
    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesscenter_detail);
        mActivity = this;
        cISNumber= IChannelUtils.getStringNotNull(SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName","CISNUMBER"));
        userName = IChannelUtils.getStringNotNull(SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME"));
        initTitleButtonBar();
        initWindown();
        checkIsContacter();
        if(getIntent().hasExtra("centerCount")) {
        	isFirst = true;
        	int count = getIntent().getIntExtra("centerCount", 0);
        	if(count != 0) {
        		ffi_bus_msg_title.setSmallText(getResources().getString(R.string.bus_new_msg)+"("+count+")");
        	}
        }
    }

    /**
     * 初始化窗口
     */
    private void initWindown() {
        initTopViewParams();
        initDataView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!BusinessCenterActivity.this.isFinishing()){
        if(!isFirst) {
            getNewsCount();
            isFirst=true;
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initTopViewParams() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ImageView ivTop  = (ImageView) findViewById(R.id.ivw_bus_bg);
        ivTop.getLayoutParams().height =  screenWidth * 498 / 750;

        ImageView ivw_home_icon = (ImageView) findViewById(R.id.ivw_bus_icon);
        ivw_home_icon.getLayoutParams().height = screenWidth * 180 / 750;
        ivw_home_icon.getLayoutParams().width = screenWidth * 180 / 750;
    }

    /**
     * 是否是联系人
     */
    private void checkIsContacter() {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final View descSV = findViewById(R.id.scrollView1);

        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        descSV.setVisibility(View.GONE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult returnData = new NetResult();
                if(!BusinessCenterActivity.this.isFinishing()){
                    if (msg.what == 2) {
                        returnData = (NetResult) msg.obj;
                        if (returnData.status == 1) {
                            if(requestper) {
                                checkIsContacter();
                                return;
                            }
                        }
                        try{
                            isPower = Boolean.parseBoolean( IChannelUtils.getStringNotNull(returnData.data));
                            IChannelConst.isBusPower = userName + cISNumber + isPower;
                        }catch (Exception e){
                            isPower = false;
                        }
                    }
                    if (msg.what == 0 && requestper) {
                        requestper = false;
                        checkIsContacter();
                    }
					else{
						loadLyt.setVisibility(View.GONE);
						reloadLyt.setVisibility(View.GONE);
						loadAndReloadV.setVisibility(View.GONE);
						descSV.setVisibility(View.VISIBLE);
					}
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult returnData = controller.checkIsContacter(cISNumber, userName);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = returnData;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
    /**
     * 获取未读条数
     */
    private void getNewsCount() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult entity = new NetResult();
                if(!BusinessCenterActivity.this.isFinishing()){
                    switch (msg.what) {
                        case 2:
                            entity = (NetResult) msg.obj;
                            NoSeekMsgCountEntity result = (NoSeekMsgCountEntity) entity.data;
                            if (result.status.equals("0")) {
                                int count = IChannelUtils.parseInt(result.count,0);
                                if(count != 0) {
                                    ffi_bus_msg_title.setSmallText(getResources().getString(R.string.bus_new_msg)+"("+count+")");
                                }
                            }else {
                                ffi_bus_msg_title.setSmallText("");
                            }
                            break;
                        case 0:
                            ffi_bus_msg_title.setSmallText("");
                            break;
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult entry;
                    String userid = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                    entry = controller.findNoSeekMsgCountByLoginName(userid);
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

    /**
     * 初始化界面
     */
    private void initDataView() {
        ffi_bus_advice_note = (FragmnetFirstItem) findViewById(R.id.ffi_bus_advice_note);
        ffi_bus_advice_note.setImage(R.drawable.main_01_ico);
        ffi_bus_msg_title = (FragmnetFirstItem) findViewById(R.id.ffi_bus_msg_title);
        ffi_bus_msg_title.setImage(R.drawable.main_02_ico);
        ffi_bus_msg_title.setTitleText(R.string.bus_msg_title);
        ffi_bus_msg_title.setSmallTextColor(getResources().getColor(R.color.hw_929292));
        ffi_bus_encourage = (FragmnetFirstItem) findViewById(R.id.ffi_bus_encourage);
        ffi_bus_encourage.setImage(R.drawable.main_03_ico);
        ffi_bus_encourage.setTitleText(R.string.bus_encourage);
        ffi_bus_achievement = (FragmnetFirstItem) findViewById(R.id.ffi_bus_achievement);
        ffi_bus_achievement.setImage(R.drawable.main_04_ico);
        ffi_bus_achievement.setTitleText(R.string.bus_achievement);
        if("one".equals(SharePreferenceUtil.getPreferenceStringValue(this,"LoginName","user_lev"))
                ||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(this,"LoginName","user_lev"))){
            ffi_bus_advice_note.setTitleText(R.string.bus_supply_advice_note);
        }else {
            if(!AppUtils.checkUniportalAccount(SharePreferenceUtil.getPreferenceStringValue(this,"LoginName","NAME"))){
                ffi_bus_advice_note.setTitleText(R.string.bus_supply_advice_note);
            }else {
                ffi_bus_advice_note.setTitleText(R.string.bus_advice_note);
            }
        }
        ffi_bus_advice_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity,"p_122");
                if(!isPower){
                    showDialog();
                }else {
                    Intent intent = new Intent(getApplicationContext(), BusAdviceNoteMainActivity.class);
                    if (System.currentTimeMillis() - IChannelConst.TIME_OUT_LOGIN < IChannelConst.TIME_OUT * 1000 && IChannelConst.TIME_OUT_SHOW_CLICK) {
                        startActivityForResult(intent, 36);
                    } else {
                        ShowPopupWindown("BusAdviceNoteMainActivity");
                    }
                }
            }
        });

        ffi_bus_msg_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(mActivity,"p_154");
                if(!isPower){
                    showDialog();
                }else {
                    ffi_bus_msg_title.setSmallText("");
                    Intent intent = new Intent(mActivity, PushNewMessageListDetail.class);
                    startActivity(intent);
                }
            }
        });
        ffi_bus_encourage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(mActivity,"p_157");
                AppUtils.toast(BusinessCenterActivity.this, R.string.bus_no_open);
            }
        });

        ffi_bus_achievement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(mActivity,"p_158");
                if(!isPower){
                    showDialog();
                }else {
                    Intent intent = new Intent(getApplicationContext(), BusPerformanceActivity.class);
                    if (System.currentTimeMillis() - IChannelConst.TIME_OUT_LOGIN < IChannelConst.TIME_OUT * 1000 && IChannelConst.TIME_OUT_SHOW_CLICK) {
                        startActivityForResult(intent, 37);
                    } else {
                        ShowPopupWindown("BusPerformanceActivity");
                    }
                }
            }
        });
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回按钮
     */
    private void initTitleButtonBar() {
        View btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(mActivity,"p_119");
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.bus_title));
    }

    /**
     * 返回后结果处理方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            ShowPopupWindown("BusAdviceNoteMainActivity");
        }
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            ShowPopupWindown("BusPerformanceActivity");
        }
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            ShowPopupWindown("BusperformanceListActivity");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param aActivity String
     */
    public void ShowPopupWindown(final String aActivity) {
        View.inflate(mActivity, R.layout.layout_default_home_title_button_bar, null);
        if (timeOutInputPswPopupWindow == null) {
            timeOutInputPswPopupWindow = new TimeOutInputPswPopupWindow(mActivity, R.style.PassWord_style);
        }
        timeOutInputPswPopupWindow.show();
        timeOutInputPswPopupWindow.setListener(new TimeOutInputPswPopupWindow.DialogListener() {
            @Override
            public void ok() {
                if (!TextUtils.isEmpty(aActivity)) {
                    if (aActivity.equals("BusAdviceNoteMainActivity")) {
                        Intent intent = new Intent(getApplicationContext(), BusAdviceNoteMainActivity.class);
                        mActivity.startActivityForResult(intent, 36);
                    }
                    if (aActivity.equals("BusPerformanceActivity")) {
                        Intent intent = new Intent(getApplicationContext(), BusPerformanceActivity.class);
                        mActivity.startActivityForResult(intent, 37);
                    }
                    if (aActivity.equals("BusperformanceListActivity")) {
                        Intent intent = new Intent(getApplicationContext(), BusperformanceListActivity.class);
                        mActivity.startActivityForResult(intent, 38);
                    }
                }
            }

            @Override
            public void cancel() {

            }

            @Override
            public void error() {
            }
        });
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new MPDialog(this);
            dialog.setBodyText(getString(R.string.bus_open_no_power_hint));
            dialog.setTitleText(getString(R.string.user_info_sign_tips_title_hint));
            dialog.setMiddleButton(getString(R.string.loginout_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
