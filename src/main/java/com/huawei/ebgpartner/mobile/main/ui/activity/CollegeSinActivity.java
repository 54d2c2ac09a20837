/*
 * Shows a competition's sign-up cities in three grids, but only for a user with stored
 * credentials. With no saved password it hides the content and shows a login prompt. With a saved
 * password it may start an automatic login, then loads the city list on a worker thread that
 * reports back through mHandler. A success message fills the grids, whose items open a course
 * detail screen, and wires the share button. A second worker request fetches one course's sign-up
 * conditions, and CheckPer then picks the apply popup or one of two notice dialogs from stored
 * login fields. mEntity and mSignUpEntity are written on worker threads and read on the main
 * thread after the handler message arrives.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CitySinBeanInfo;
import com.huawei.ebgpartner.mobile.main.model.CollegeSignUpEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeSinCityListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeEventApplyPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.DialogItemClickListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.HwpartnerBaseDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class CollegeSinActivity extends RootActivity {
    /**
     * Sign-up conditions for the course picked last; initNeedInfo's worker sets it before posting
     * its message, and CheckPer hands it to the apply popup.
     */
    private CollegeSignUpEntity mSignUpEntity;

    /**
     * Starts as an empty bean, but initWindow overwrites it with the response data, which may be
     * null; a null result is reported as STATUS_FAILED_02, so initData never runs with it.
     */
    private CitySinBeanInfo mEntity = new CitySinBeanInfo();
    private String mName;
    /**
     * Created on the thread that builds the activity, so worker threads post here to touch views.
     * Both failure codes behave the same way: a toast, then both the content root and the loading
     * layout are hidden.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerResources.STATUS_FAILED_01:
                    Toast.makeText(mContext,
                            "加载数据失败!请稍后再试",
                            Toast.LENGTH_SHORT).show();
                    findViewById(R.id.sin_root).setVisibility(View.GONE);
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    break;
                case HandlerResources.STATUS_FAILED_02:
                    Toast.makeText(mContext,
                            "加载数据失败!请稍后再试",
                            Toast.LENGTH_SHORT).show();
                    findViewById(R.id.sin_root).setVisibility(View.GONE);
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    break;
                // Sent by initNeedInfo with the course in msg.obj; mSignUpEntity is already
                // assigned by then, so CheckPer can pass it to the popup.
                case HandlerResources.STATUS_SUCCESS_01:
                    CourseListEntity courseEntity = (CourseListEntity) msg.obj;
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    CheckPer(courseEntity);
                    break;
                // Sent by initWindow only when mEntity is non-null; the grids are filled before
                // the content root and share button become visible.
                case HandlerResources.STATUS_SUCCESS_02:
                    initData();
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    findViewById(R.id.sin_root).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_shar).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_sin);
        // All loading starts here: the title bar setup decides between the login prompt and the
        // network load.
        initTitleButtonBar();
    }
    /**
     * Decides from the LoginName preferences. Access is granted when loginUserType is 2 or 3,
     * ISCONNET is 1, or CompanyName is non-empty; for example, type 1 with ISCONNET 1 opens the
     * apply popup. Otherwise, ISCONNET 0 gives a two-button dialog, and any other value, including
     * an absent one, gives a one-button notice.
     */
    private void CheckPer(CourseListEntity entity) {
        String  isConnet=SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "ISCONNET");
        String  CompanyName=SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "CompanyName");
        String checkType=SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "loginUserType");
        if ("3".equals(checkType) || "2".equals(checkType) || "1".equals(isConnet) || !IChannelUtils.isEmpty(CompanyName)) {
            //有权限
            IChannelUtils.saveOpration(this, "p_264", entity.activityName, "");
            CollegeEventApplyPopupWindow applyPopupWindow = new CollegeEventApplyPopupWindow(this, entity, mSignUpEntity, R.style.Dialog_FS);
            applyPopupWindow.show();
        } else if ("0".equals(isConnet)){
            // Buttons are indexed in insertion order: 0 is cancel and 1 is confirm, which matches
            // the tagId handled in the listener and the colours set below.
            ArrayList<String> lstDe =new ArrayList<>();
            lstDe.add(getString(R.string.enroll_examine_and_verify_01));
            ArrayList<String> lstBtn = new ArrayList<>();
            lstBtn.add(getString(R.string.layout_confirm_or_cancel_bottom_bar_cancel));
            lstBtn.add(getString(R.string.confirm_role));
            HwpartnerBaseDialog dialog = new HwpartnerBaseDialog(this, getString(R.string.tips_title_hint), lstDe,  lstBtn);
            dialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
            dialog.setBtnTextColor(1, Color.parseColor("#ffffff"));
            dialog.setBtnbackground(1, R.drawable.app_down_ok);
            dialog.setBtnbackground(0, R.drawable.app_down_gray);
            dialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
                @Override
                public void onDialogItemClick(int tagId) {
                    // Only tag 1, the confirm button, acts by opening RegistPersonInAct; tag 0
                    // falls through and does nothing here.
                    switch (tagId) {
                        case 1:
                            Intent intent = new Intent(CollegeSinActivity.this, RegistPersonInAct.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            // A single confirm button at index 0, and no click listener is set for it here.
            ArrayList<String> lstDe =new ArrayList<>();
            lstDe.add(getString(R.string.enroll_examine_and_verify));
            ArrayList<String> lstBtn = new ArrayList<>();
            lstBtn.add(getString(R.string.confirm_role));
            HwpartnerBaseDialog dialog = new HwpartnerBaseDialog(this, getString(R.string.tips_title_hint), lstDe,  lstBtn);
            dialog.setBtnbackground(0, R.drawable.app_down_ok);
            dialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
            dialog.show();
        }
    }

    /**
     * Fills each grid only when its list is non-null, so a missing group leaves that grid without
     * an adapter. Each click listener reads its list from mEntity again at click time and indexes
     * it by position, so the adapter and the listener must use the same list.
     */
    private void initData() {
        if (mEntity != null && mEntity.getCityList().getHostCity() != null) {
            GridView mGridView1 = (GridView) findViewById(R.id.gv_list_1);
            CollegeSinCityListAdapter hot = new CollegeSinCityListAdapter(this, mEntity.getCityList().getHostCity());
            mGridView1.setAdapter(hot);
            mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    GotoDetail(mEntity.getCityList().getHostCity().get(i).getActivityId());
                }
            });
        }
        if (mEntity != null && mEntity.getCityList().getA_K_City() != null) {
            GridView mGridView2 = (GridView) findViewById(R.id.gv_list_2);
            CollegeSinCityListAdapter ak = new CollegeSinCityListAdapter(this, mEntity.getCityList().getA_K_City());
            mGridView2.setAdapter(ak);
            mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    GotoDetail(mEntity.getCityList().getA_K_City().get(i).getActivityId());
                }
            });
        }

        if (mEntity != null && mEntity.getCityList().getL_Z_City() != null) {

            CollegeSinCityListAdapter lz = new CollegeSinCityListAdapter(this, mEntity.getCityList().getL_Z_City());
            GridView mGridView3 = (GridView) findViewById(R.id.gv_list_3);
            mGridView3.setAdapter(lz);
            mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    GotoDetail(mEntity.getCityList().getL_Z_City().get(i).getActivityId());
                }
            });
        }
        // The share button is wired even when no city list was present; the popup is set up with
        // the share link, texts and app icon first, and only then shown.
        findViewById(R.id.tv_shar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowUtils
                        .getInstance(CollegeSinActivity.this)
                        .initSharePopWindow(
                                "zh",
                                "http://app.example/prmmobilemanage/public/activity/dbw/share_dbw.html?from=groupmessage&isappinstalled=1",
                                "快来报名啦！",
                                "“匠心杯”2016示例中国合作伙伴精英邀请赛",
                                "",
                                findViewById(R.id.ichannal_product_details_share_v),
                                R.drawable.ic_applogo, CollegeSinActivity.this);
                // Shows the prepared share window anchored on the share view inside the root
                // layout.
                PopupWindowUtils.getInstance(CollegeSinActivity.this)
                        .showShareWindom(
                                findViewById(R.id.ichannal_product_details_share_v),
                                findViewById(R.id.lyt_root));
            }
        });
    }

    /**
     * Opens CourseDetailListActivity with the id in the activityId extra; all three grid click
     * listeners use it.
     */
    protected void GotoDetail(String a_id) {
        Intent intent = new Intent(mContext, CourseDetailListActivity.class);
        intent.putExtra("activityId", a_id);
        startActivity(intent);
    }

    /**
     * Loads the city list off the main thread. Any exception, or null response data, ends in
     * STATUS_FAILED_02, which hides the content.
     */
    private void initWindow() {
        new Thread() {
            @Override
            public void run() {
                try {
                    NetController controller = new NetController(mContext);
                    NetResult result = controller.CollegeSignUpCityList();
                    // Assigned before the message is sent, so the handler's initData reads the new
                    // value.
                    mEntity = (CitySinBeanInfo) result.data;
                    if (mEntity != null) {
                        mHandler.sendEmptyMessage(HandlerResources.STATUS_SUCCESS_02);
                    } else {
                        mHandler.sendEmptyMessage(HandlerResources.STATUS_FAILED_02);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(HandlerResources.STATUS_FAILED_02);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shows the loading layout, then fetches the sign-up conditions for the course's activityId on
     * a worker thread. The course entity travels to the handler in msg.obj.
     */
    private void initNeedInfo(final CourseListEntity entity) {

        findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = entity;
                NetController controller = new NetController(CollegeSinActivity.this);
                try {
                    NetResult result = controller.getCondition(entity.activityId);
                    // Set before sendMessage, so the handler sees it when STATUS_SUCCESS_01
                    // arrives.
                    mSignUpEntity = (CollegeSignUpEntity) result.data;
                    message.what = HandlerResources.STATUS_SUCCESS_01;
                } catch (Exception e) {
                    // On failure an empty entity replaces the previous one, and STATUS_FAILED_01
                    // means CheckPer does not run.
                    mSignUpEntity = new CollegeSignUpEntity();
                    message.what = HandlerResources.STATUS_FAILED_01;
                }
                mHandler.sendMessage(message);

            }
        });

        thread.start();
    }

    /**
     * 初始化titleButtonBar
     */
    private void initTitleButtonBar() {
        // Name and Psw are read once from preferences; the runnable below captures them, which
        // Java allows because they are never reassigned.
        String Name = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        String Psw = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "PSW");
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        mName = getIntent().getStringExtra("docTitle");
        titleTv.setText("2016示例中国合作伙伴技能大比武");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no stored password the content stays hidden and nothing is loaded; dismissing the
        // prompt finishes the activity.
        if (IChannelUtils.isEmpty(Psw)) {
            findViewById(R.id.sin_root).setVisibility(View.GONE);
            showOppoManagerLoginPopupWindow("大比武报名");
        } else {
            // Auto-login runs only when both name and password are stored; both global flags are
            // set to 2 before the login service is called.
            if (!TextUtils.isEmpty(Name) && !TextUtils.isEmpty(Psw)) {
                IChannelConst.LOGIN_AUTO_TIMES = 2;
                // onCreate already runs on the UI thread, so runOnUiThread executes this runnable
                // immediately, before initWindow is called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                        IChanelLoginService.getInstance(CollegeSinActivity.this, true, false).login(Name, Psw);
                    }
                });
            }

            // The city list is requested whenever a password is stored, whether or not auto-login
            // was started.
            initWindow();
        }
    }


    /**
     * Any dismissal of the login prompt finishes this activity, so the screen is closed rather
     * than left empty.
     */
    private void showOppoManagerLoginPopupWindow(String title) {
        PleaseLoginPopupWindow loginPopupWindow = new PleaseLoginPopupWindow(this, title);
        loginPopupWindow.show();
        loginPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
