/*
 * Lets the user pick a main role, a vice role and an attended city, and submits them to the
 * server. onCreate reads the launch extras into fields, and initView and initViewData set up the
 * screen from them. The getAllUserRole reply creates two GrowupRoleFragment instances, tagged
 * FRAGMENT_MAIN and FRAGMENT_VICE, that share one parsed ColletRoleEntity. The tab text views
 * switch which fragment is visible, and the city row round-trips through SelectCityActivity. The
 * confirm button collects each fragment's modifyUserRole result into a RoleSubmitEntity and posts
 * it with saveUserRoleSet; in modify mode the top container is hidden and no city is required.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.ColletMyRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.RoleSubmitEntity;
import com.huawei.ebgpartner.mobile.main.ui.fragment.GrowupRoleFragment;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HwGrowupDetailActivity extends HwBaseActivity implements View.OnClickListener {
    private TextView mTvwMainRole;
    private TextView mTvwViceRole;
    private TextView mTvwSelectCity;
    private TextView mTvwCity;
    private Button btnConfirm;
    /**
     * Role catalogue parsed from the getAllUserRole reply; it is set only when that reply arrives
     * with code 2 and is handed to both fragments through their arguments.
     */
    protected ColletRoleEntity entity;
    private String cityName;
    private final String FRAGMENT_MAIN = "fragment_main";
    private final String FRAGMENT_VICE = "fragment_vice";
    /**
     * Request code for SelectCityActivity; onActivityResult ignores results for any other request.
     */
    private final int REQUEST_RESULT_CODE = 17;
    private boolean register;
    private boolean isModify;
    private ColletMyRoleEntity myRole;
    private LinearLayout mLlyTopContainer;
    /**
     * Tab to open with, from the "position" extra, default 0; onPageSelect highlights the vice tab
     * only for 1, while initFragment hides the main fragment for any value other than 0.
     */
    private int position;
    /**
     * When true, the left title button opens HomeActivity before finishing, and sharIntent routes
     * to a course screen chosen by Type and Id.
     */
    private boolean sharOpen;
    private String Id;
    private String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isModify = getIntent().getBooleanExtra("is_modify", false);
        position = getIntent().getIntExtra("position", 0);
        register = getIntent().getBooleanExtra("Register", false);
        cityName = getIntent().getStringExtra("cityName");
        Id = getIntent().getStringExtra("id");
        Type = getIntent().getStringExtra("type");
        sharOpen = getIntent().getBooleanExtra("sharOpen", false);
        // Modify mode takes the existing roles from the caller's "role_msg" extra; otherwise an
        // empty entity is made so initFragment has an object to read mainRole and viceRole from.
        if (isModify) {
            myRole = (ColletMyRoleEntity)getIntent().getSerializableExtra("role_msg");
        } else {
            myRole = new ColletMyRoleEntity();
        }

        super.onCreate(savedInstanceState);
        setTitleText(isModify ? getString(R.string.str_my_role_modify) : getString(R.string.str_my_grow_role));
    }

    @Override
    protected void initListener() {
        mTvwMainRole.setOnClickListener(this);
        mTvwViceRole.setOnClickListener(this);
        mTvwSelectCity.setOnClickListener(this);
        mTvwCity.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mTvwMainRole = (TextView)this.findViewById(R.id.tv_main_role);
        mTvwViceRole = (TextView)this.findViewById(R.id.tv_duplicate_role);
        mTvwSelectCity = (TextView)this.findViewById(R.id.tv_selectcity);
        mTvwCity = (TextView)this.findViewById(R.id.tv_city_name);
        mLlyTopContainer = (LinearLayout)this.findViewById(R.id.lly_top_container);
        btnConfirm = (Button)this.findViewById(R.id.btn_confirm);
        // Modify mode switches to the save label and, two lines down, hides the top container;
        // register only picks the button background.
        btnConfirm.setText(isModify ? R.string.grow_role_save : R.string.confirm_role);
        btnConfirm.setBackgroundResource(register ? R.drawable.red_full_bg : R.drawable.grow_btn_confirm_sharp);
        mLlyTopContainer.setVisibility(isModify ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab tap logs an operation code, swaps fragment visibility and restyles the two
        // tabs; before the fragments are loaded only the restyle takes effect, because
        // showFragment returns early.
        if (mTvwMainRole.getId() == v.getId()) {
            IChannelUtils.saveOpration(this, "p_471");
            showFragment(true);
            onPageSelect(0);
        } else if (mTvwViceRole.getId() == v.getId()) {
            IChannelUtils.saveOpration(this, "p_472");
            showFragment(false);
            onPageSelect(1);
        } else if (mTvwSelectCity.getId() == v.getId() || mTvwCity.getId() == v.getId()) {
            IChannelUtils.saveOpration(this, "p_215");
            Intent intent = new Intent(this, SelectCityActivity.class);
            intent.putExtra("cityName", cityName);
            startActivityForResult(intent, REQUEST_RESULT_CODE);
        } else if (btnConfirm.getId() == v.getId()) {
            // A city is required only when creating roles; in modify mode the check is skipped and
            // setUserRole runs directly.
            if (!isModify && TextUtils.isEmpty(cityName)) {
                Toast.makeText(this, R.string.str_set_city_warn, Toast.LENGTH_SHORT).show();
            } else {
                setUserRole();
            }
        }
    }

    //显示fragment
    @SuppressLint("Recycle")
    private void showFragment(boolean isShow) {
        Fragment fgMain = getSupportFragmentManager().findFragmentByTag(FRAGMENT_MAIN);
        Fragment fgVice = getSupportFragmentManager().findFragmentByTag(FRAGMENT_VICE);
        // Both fragments are added together in initFragment once the role catalogue has loaded;
        // until then, or if parsing failed, there is nothing to switch.
        if (null == fgMain || null == fgVice) {
            return;
        }

        // Hiding both and then showing one leaves exactly one fragment visible, whatever the
        // previous state.
        getSupportFragmentManager().beginTransaction().hide(fgMain).hide(fgVice).show(isShow ? fgMain : fgVice).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT_CODE) {
            switch (resultCode) {
                // Only result code 18 is handled. Its "select_city" extra updates both the field
                // and the labels, while an empty name keeps the previous city; the local variable
                // shadows the field, hence this.cityName.
                case 18:
                    String cityName = data.getStringExtra("select_city");
                    if (!TextUtils.isEmpty(cityName)) {
                        this.cityName = cityName;
                        setCityName(cityName);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When sharOpen is set, the target depends on Type and cls is ignored. "1" opens
     * CourseDetailActivity with courseId; any other value opens CourseDetailListActivity with
     * activityId.
     */
    private Intent sharIntent(Intent intent, Class cls ) {
        if (sharOpen) {
            intent.setClass(this, Type.equals("1") ? CourseDetailActivity.class : CourseDetailListActivity.class);
            intent.putExtra(Type.equals("1") ? "courseId" : "activityId", Id);
        } else {
            intent.setClass(HwGrowupDetailActivity.this, cls);
        }
        return intent;
    }

    private void setUserRole() {
        GrowupRoleFragment fgMain = (GrowupRoleFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_MAIN);
        GrowupRoleFragment fgVice = (GrowupRoleFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_VICE);
        // Final so that the success branch of the handler can return it to the caller.
        final RoleSubmitEntity entity = new RoleSubmitEntity();
        // uid comes from the "LoginName" preference under key "NAME". The same value is read again
        // on success to build the per-user flag key.
        entity.uid = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        // Each fragment's modifyUserRole result is taken only when the fragment exists under the
        // tag used in initFragment.
        if (null != fgMain) {
            entity.submitMain = fgMain.modifyUserRole();
        }

        if (null != fgVice) {
            entity.submitVice = fgVice.modifyUserRole();
        }

        // Validation checks only the main role, which needs both a first business and a first
        // product; the vice role is submitted as collected.
        boolean isNoBusiness = TextUtils.isEmpty(entity.submitMain.mainBusinessFirst)
                               || TextUtils.isEmpty(entity.submitMain.mainProductFirst);

        if (isNoBusiness) {
            Toast.makeText(HwGrowupDetailActivity.this, R.string.str_select_business_type_2, Toast.LENGTH_SHORT)
                    .show();
        } else {
            mController.saveUserRoleSet(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Message codes: -1 and -2 show and hide the confirm progress view around the
                    // request, 0 is a failure and 2 is a success; other codes are ignored.
                    switch (msg.what) {
                        case 0:
                            NetResult result = (NetResult)msg.obj;
                            // The failure text is formatted from the status code carried in
                            // result.phone, with the generic request_failed string passed in as
                            // the fallback.
                            String error =
                                    HwCollegeUtils.formatStatusCode(HwGrowupDetailActivity.this, result.phone, getString(com.huawei.echannel.R.string.request_failed));

                            Toast.makeText(HwGrowupDetailActivity.this, error, Toast.LENGTH_SHORT).show();

                            break;

                        case -1:
                            findViewById(R.id.pb_confirm).setVisibility(View.VISIBLE);
                            findViewById(R.id.pb_confirm).setEnabled(false);
                            break;

                        case -2:
                            findViewById(R.id.pb_confirm).setVisibility(View.GONE);
                            findViewById(R.id.pb_confirm).setEnabled(true);
                            break;

                        case 2:
                            Toast.makeText(HwGrowupDetailActivity.this, R.string.str_modify_role_success,
                                    Toast.LENGTH_SHORT).show();
                            // On success the submitted entity goes back under "Roes" with result
                            // code 19, which HwMyGrowupActivity answers by reloading, and a true
                            // flag is stored in the "HWCollege" preferences before the screen
                            // closes.
                            Intent intent = new Intent();
                            intent.putExtra("Roes", entity);
                            setResult(19, intent);
                            String uid = SharePreferenceUtil.getPreferenceStringValue(HwGrowupDetailActivity.this, "LoginName", "NAME");
                            SharePreferenceUtil.putPreferenceValue(HwGrowupDetailActivity.this, "HWCollege", "settingRoes" + uid, true);
                            IChannelUtils.saveOpration(HwGrowupDetailActivity.this, "p_474");
                            finish();
                            break;
                        default:
                            break;
                    }

                    // Returning false lets the Handler's own handleMessage run after this callback
                    // as well.
                    return false;
                }
            }), entity);
        }
    }

    /**
     * Index 1 highlights the vice tab and any other index highlights the main tab. Both views are
     * restyled on every call, so the previous selection is cleared.
     */
    private void onPageSelect(int index) {
        if (1 == index) {
            mTvwMainRole.setBackgroundResource(android.R.color.transparent);
            mTvwMainRole.setTextColor(getResources().getColor(R.color.hw_282828));
            mTvwViceRole.setBackgroundResource(R.drawable.grow_switch_selected_bg);
            mTvwViceRole.setTextColor(getResources().getColor(R.color.hw_f6971c));
        } else {
            mTvwMainRole.setBackgroundResource(R.drawable.grow_switch_selected_bg);
            mTvwMainRole.setTextColor(getResources().getColor(R.color.hw_f6971c));
            mTvwViceRole.setBackgroundResource(android.R.color.transparent);
            mTvwViceRole.setTextColor(getResources().getColor(R.color.hw_282828));
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_growup;
    }

    @Override
    protected void initViewData() {
        // When opened with sharOpen, the left button starts HomeActivity before finishing;
        // otherwise it only finishes.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharOpen){
                    Intent intent = new Intent(HwGrowupDetailActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // The labels and the tab style come from the launch extras before the request is sent, so
        // they are already correct while loading.
        setCityName(cityName);
        onPageSelect(position);
        mController.getAllUserRole(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -1 and -2 drive the shared loading view, 0 offers a retry, and 2 carries the
                // role catalogue as a JSON string in result.data.
                switch (msg.what) {
                    case 0:
                        showRefreshAgain();
                        break;

                    case -1:
                        setLoadingView(true);
                        break;

                    case -2:
                        setLoadingView(false);
                        break;

                    case 2:
                        NetResult result = (NetResult)msg.obj;

                        // A parse failure is only logged; no fragments are added, so the tab taps
                        // can then only restyle.
                        try {
                            entity = new ColletRoleEntity();
                            entity.parseRoleEntity(new JSONObject((String)result.data));
                            initFragment();
                        } catch (final JSONException e) {
                            LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
                        } catch (Exception e) {
                            LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }

            //实例化fragment
            @SuppressLint("Recycle")
            private void initFragment() {
                // Both fragments receive the same catalogue and flags; only the index (0 or 1) and
                // modify_data, taken from myRole's main or vice role, set them apart.
                GrowupRoleFragment fgMain = new GrowupRoleFragment();
                Bundle bd = new Bundle();
                bd.putSerializable("role_data", entity);
                bd.putInt("index", 0);
                bd.putBoolean("is_register", register);
                bd.putBoolean("is_modify", isModify);
                bd.putSerializable("modify_data", myRole.mainRole);
                fgMain.setArguments(bd);
                GrowupRoleFragment fgVice = new GrowupRoleFragment();
                Bundle bd1 = new Bundle();
                bd1.putSerializable("role_data", entity);
                bd1.putInt("index", 1);
                bd1.putBoolean("is_modify", isModify);
                bd1.putBoolean("is_register", register);
                bd1.putSerializable("modify_data", myRole.viceRole);
                fgVice.setArguments(bd1);
                // Both fragments are added in one transaction, so showFragment later finds both
                // tags; position 0 hides the vice fragment and any other value hides the main one.
                if (position == 0) {
                    getSupportFragmentManager().beginTransaction().add(R.id.role_container, fgMain, FRAGMENT_MAIN).add(
                            R.id.role_container, fgVice, FRAGMENT_VICE).hide(fgVice).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.role_container, fgMain, FRAGMENT_MAIN).add(
                            R.id.role_container, fgVice, FRAGMENT_VICE).hide(fgMain).commit();
                }
            }
        }));
    }

    /**
     * A null or empty name shows the select prompt and clears the city text; otherwise the
     * attended-city label and the name are shown.
     */
    private void setCityName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            mTvwSelectCity.setText(R.string.my_attend_city);
            mTvwCity.setText(cityName);
        } else {
            mTvwSelectCity.setText(R.string.select_attend_city);
            mTvwCity.setText("");
        }
    }
}
