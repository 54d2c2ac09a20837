/*
 * Entry activity that fetches the current user's role and city and then forwards to another page,
 * finishing itself. initView reads the Intent extras, shows the loading view and calls loadData.
 * The Handler callback maps CollegeController message codes to UI states: -1 shows loading and
 * hides the header, 0 shows the header and the reload panel, -2 hides loading, and 2 parses the
 * result and routes. Users with a main or vice role go to HwPartnerCollegeActivity, or straight to
 * a course page when the activity was opened from a share. Users with no role go to
 * HwGrowupDetailActivity.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.NetworkUtils;

import org.json.JSONObject;

/**
 * College entrance logic processing
 */
public class HwCollegeHomeAcitvity extends HwBaseActivity {
    /**
     * Parameter code passed on to the next page
     */
    private String paramCode;
    /**
     * Open course parameters
     */
    private String Id;

    /**
     * A value of "1" routes a shared open to the course detail page keyed by courseId. Any other
     * value routes it to the course list page keyed by activityId.
     */
    private String Type;
    //从系统首页分享展开课程 不进入学院首页 有权限的情况
    private boolean sharOpen;
    /**
     * Set to true in getIntent before sharIntent is called, so users without a role never take the
     * shared-course shortcut.
     */
    private boolean noRole = false;
    /**
     * Determining whether an activity has been closed
     */
    private boolean hasFinish = false;
    /**
     * Used as the suffix of the preference key that records that this user has a role.
     */
    private String loginName = "";

    @Override
    protected int getContentViewID() {
        return R.layout.activity_college_home;
    }

    @Override
    protected void initView() {
        paramCode = getIntent().getStringExtra("paramCode");
        Id = getIntent().getStringExtra("id");
        Type = getIntent().getStringExtra("type");
        sharOpen = getIntent().getBooleanExtra("sharOpen", false);
        // The reload button repeats the same role request after a failure.
        View v = findViewById(R.id.btn_default_list_reload);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });

        showLoading();
        //获取登陆名称
        loginName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        if (!NetworkUtils.isConnectivityAvailable(this)) {
            loadData(true);
        } else {
            loadData(true);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewData() {

    }

    private void loadData(final boolean isShowbg) {
        // The user id sent to the controller is read from the same preference as loginName.
        String uid = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        CollegeController controller = new CollegeController(this);
        controller.getUserRoleAndCity(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -2:
                        hideLoading();
                        break;
                    case 2:
                        dealMessage(msg);
                        break;
                    case 0:
                        setHeadVisibility(true);
                        setFailPanelVisibility(View.VISIBLE);
                        break;
                    case -1:
                        setHeadVisibility(false);
                        showLoading();
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }

            // Parsing errors are logged and ignored, so routing still goes ahead with whatever
            // fields the entity managed to fill.
            private void dealMessage(Message msg) {
                NetResult result = (NetResult) msg.obj;
                String json = (String) result.data;
                ColletRoleEntity entity = new ColletRoleEntity();
                try {
                    // Get a job title entity
                    JSONObject jsonObject = new JSONObject(json);
                    entity.parseRoleEntity(jsonObject);
                    // Get the city name
                    JSONObject jsonCity = new JSONObject((String) result.AllData);
                    entity.parseCity(jsonCity);
                } catch (Exception e) {
                    LogUtil.error(this.getClass().getSimpleName(), Log.getStackTraceString(e));
                }
                Intent intent = getIntent(entity);
                setFailPanelVisibility(View.GONE);
                // If the user pressed back while the request was running, the next page is not
                // opened, but this activity still finishes.
                if (!hasFinish) {
                    startActivity(intent);
                }
                finish();
            }
        }), uid);
    }

    /**
     * Get the jump intent
     */
    private Intent getIntent(ColletRoleEntity entity) {
        Intent intent = new Intent();
        // A role counts as present only when its list is non-null and non-empty and its first
        // entry has a non-empty sValue. The main role is checked before the vice role, and both
        // lead to the same target.
        if (entity.mainRole != null && !entity.mainRole.isEmpty()
                && !TextUtils.isEmpty(entity.mainRole.get(0).sValue)) {
            // Main role
            intent = sharIntent(intent, HwPartnerCollegeActivity.class);
            intent.putExtra("paramCode", paramCode);
            // Remember that this user has a role
            SharePreferenceUtil.putPreferenceValue(this, "HWCollege", "settingRoes" + loginName, true);
        } else if (entity.viceRole != null && !entity.viceRole.isEmpty()
                && !TextUtils.isEmpty(entity.viceRole.get(0).sValue)) {
            // Vice role
            intent = sharIntent(intent, HwPartnerCollegeActivity.class);
            intent.putExtra("paramCode", paramCode);
            // Remember that this user has a role
            SharePreferenceUtil.putPreferenceValue(this, "HWCollege", "settingRoes" + loginName, true);
        } else {
            // No role: open the growth detail page
            noRole = true;
            // Only this branch passes the city name, read from the entity's parsed city.
            intent = sharIntent(intent, HwGrowupDetailActivity.class);
            intent.putExtra("cityName", entity.city.cityName);
            intent.putExtra("paramCode", paramCode);
        }
        return intent;
    }

    /**
     * When the activity was opened from a share and the user has a role, the given target is
     * replaced by a course page and Id is passed under the key that page reads. Type is compared
     * without a null check, so a shared open must supply it.
     */
    private Intent sharIntent(Intent intent, Class<?> cls) {
        if (sharOpen && !noRole) {
            intent.setClass(this, Type.equals("1") ? CourseDetailActivity.class : CourseDetailListActivity.class);
            intent.putExtra(Type.equals("1") ? "courseId" : "activityId", Id);
            intent.putExtra("sharOpen", true);
        } else {
            intent.setClass(this, cls);
        }
        return intent;
    }

    /**
     * Set the loading failed page
     */
    private void setFailPanelVisibility(int visibility) {
        findViewById(R.id.lyt_default_list_reload).setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the activity closes so that a later role response does not start
        // the next page.
        hasFinish = true;
        super.onBackPressed();
    }

    private void showLoading() {
        // The loading state is toggled in both places, the base activity's loading flag and the
        // view_loading view, and hideLoading undoes both.
        setLoadingView(true);
        findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        setLoadingView(false);
        findViewById(R.id.view_loading).setVisibility(View.GONE);
    }

    @Override
    protected void onLoginSuccessParterner() {
        super.onLoginSuccessParterner();
    }

    @Override
    protected void onLoginErroParterner() {
        super.onLoginErroParterner();
    }
}
