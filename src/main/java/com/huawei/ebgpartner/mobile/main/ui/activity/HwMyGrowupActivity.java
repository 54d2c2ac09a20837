/*
 * Shows the user's saved main and vice roles and attended city, and lets the user edit either.
 * initViewData calls loadGrowupData, whose reply fills the entity field from two JSON strings and
 * rebuilds the role cards through addRoleLayout. Each card's edit icon and the city row start
 * other activities under the same request code 17, and onActivityResult tells them apart by result
 * code: 18 updates the city label in place and 19 reloads everything. Both the left title button
 * and the back key report RESULT_OK to the caller.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ColletMyRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.GrowupRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HwMyGrowupActivity extends HwBaseActivity {
    private TextView tv_attend_city;
    private TextView tv_selectcity;
    private LinearLayout lly_role_container;
    /**
     * Roles and city from the latest load; it is replaced on each reload and null until the first
     * one.
     */
    protected ColletMyRoleEntity entity;
    private final int REQUEST_RESULT_CODE = 17;
    /**
     * Result codes this screen reacts to: 18, with a "select_city" extra, and 19, which
     * HwGrowupDetailActivity sets after a successful save.
     */
    private final int CITY_RESULT_CODE = 18;
    private final int RELOAD_RESULT_CODE = 19;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.str_my_role));
        // Logs an operation code and then reports RESULT_OK, the same result the back key gives.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(HwMyGrowupActivity.this, "p_214");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * An empty name changes nothing. Otherwise the name is also written into entity.city, so the
     * next city-picker launch passes it on, and the label shows the str_my_attend_city text
     * followed directly by the name.
     */
    private void setCityName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            if (null != entity && null != entity.city) {
                entity.city.cityName = cityName;
            }

            StringBuffer sbf = new StringBuffer(getString(R.string.str_my_attend_city));
            sbf.append(cityName);
            tv_attend_city.setText(sbf);
        }
    }

    private void addRoleLayout() {
        // entity.city must already be set, as it is dereferenced here.
        setCityName(entity.city.cityName);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params are in pixels, so this is a fixed 28-pixel gap below each card.
        lp.bottomMargin = 28;
        // Clearing the container first stops repeated loads from stacking duplicate cards.
        lly_role_container.removeAllViews();

        if (null != entity.mainRole) {
            StringBuffer sbf = new StringBuffer();
            View view = null;
            TextView tv = null;
            TextView tvName = null;
            TextView tvContent = null;
            ImageView iv_modify = null;
            String roles = entity.mainRole.sValue;
            String arrRoles = "";
            Iterator<GrowupRoleEntity> iter = entity.mainRole.entity.iterator();

            // Every child type of every role entity is joined with a full-width comma: for child
            // types A and B the buffer holds "A，B，", and the trim below yields "A，B". The loop
            // variable shadows the field only inside this loop.
            while (iter.hasNext()) {
                GrowupRoleEntity entity = iter.next();

                for (GrowupRoleEntity.DataChildType upEntity : entity.listDataChildType) {
                    sbf.append(upEntity.sDataGroupType).append("，");
                }
            }

            // The trailing separator is cut only when its index is above 0; with no child types,
            // or a single empty one giving just "，" at index 0, arrRoles stays empty.
            if (sbf.lastIndexOf("，") > 0) {
                arrRoles = sbf.substring(0, sbf.lastIndexOf("，"));
            }

            view = View.inflate(this, R.layout.activity_my_role_include, null);
            tv = (TextView)view.findViewById(R.id.tv_main_role);
            tvName = (TextView)view.findViewById(R.id.tv_role_name);
            tvContent = (TextView)view.findViewById(R.id.tv_role_content);
            iv_modify = (ImageView)view.findViewById(R.id.iv_modify);
            tv.setText(R.string.main_role);
            tvName.setText(roles);
            tvContent.setText(arrRoles);
            view.setLayoutParams(new LinearLayout.LayoutParams(lp));
            lly_role_container.addView(view);
            // The listener sits outside the loop, so entity here is the field: the whole
            // ColletMyRoleEntity is passed as role_msg, and position 0 opens the editor on the
            // main tab in modify mode.
            iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HwMyGrowupActivity.this, HwGrowupDetailActivity.class);
                    intent.putExtra("is_modify", true);
                    intent.putExtra("position", 0);
                    intent.putExtra("role_msg", entity);
                    startActivityForResult(intent, REQUEST_RESULT_CODE);
                }
            });
        }

        // Mirrors the main block, with the deputy label and position 1, which opens the editor on
        // the vice tab.
        if (null != entity.viceRole) {
            StringBuffer arrRoleMsg = new StringBuffer();
            View view = null;
            TextView tv = null;
            TextView tvName = null;
            TextView tvContent = null;
            ImageView iv_modify = null;
            String roles = entity.viceRole.sValue;
            String arrRoles = "";
            Iterator<GrowupRoleEntity> iter = entity.viceRole.entity.iterator();

            while (iter.hasNext()) {
                GrowupRoleEntity entity = iter.next();

                for (GrowupRoleEntity.DataChildType upEntity : entity.listDataChildType) {
                    arrRoleMsg.append(upEntity.sDataGroupType).append("，");
                }
            }

            if (arrRoleMsg.lastIndexOf("，") > 0) {
                arrRoles = arrRoleMsg.substring(0, arrRoleMsg.lastIndexOf("，"));
            }

            view = View.inflate(this, R.layout.activity_my_role_include, null);
            tv = (TextView)view.findViewById(R.id.tv_main_role);
            tvName = (TextView)view.findViewById(R.id.tv_role_name);
            tvContent = (TextView)view.findViewById(R.id.tv_role_content);
            iv_modify = (ImageView)view.findViewById(R.id.iv_modify);
            tv.setText(R.string.deputy_role);
            tvName.setText(roles);
            tvContent.setText(arrRoles);
            view.setLayoutParams(new LinearLayout.LayoutParams(lp));
            lly_role_container.addView(view);
            iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HwMyGrowupActivity.this, HwGrowupDetailActivity.class);
                    intent.putExtra("is_modify", true);
                    intent.putExtra("position", 1);
                    intent.putExtra("role_msg", entity);
                    startActivityForResult(intent, REQUEST_RESULT_CODE);
                }
            });
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_my_growup;
    }

    @Override
    protected void initView() {
        tv_attend_city = (TextView)this.findViewById(R.id.tv_attend_city);
        tv_selectcity = (TextView)this.findViewById(R.id.tv_selectcity);
        lly_role_container = (LinearLayout)this.findViewById(R.id.lly_role_container);
    }

    @Override
    protected void initListener() {
        // Shares the request code with the edit icons; before the first load, or when no city is
        // set, a null cityName is passed.
        tv_selectcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(HwMyGrowupActivity.this, "p_215");
                Intent intent = new Intent(HwMyGrowupActivity.this, SelectCityActivity.class);
                intent.putExtra("cityName", null == entity || null == entity.city ? null : entity.city.cityName);
                startActivityForResult(intent, REQUEST_RESULT_CODE);
            }
        });
    }

    @Override
    protected void initViewData() {
        loadGrowupData();
    }

    private void loadGrowupData() {
        // The login name read from preferences selects whose roles and city are fetched.
        String uid =
                SharePreferenceUtil.getPreferenceStringValue(this, "LoginName",
                        "NAME");

        mController.getUserRoleAndCity(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -1 and -2 toggle the loading view and 0 offers a retry. 2 carries the roles in
                // result.data and the city in result.AllData, both as JSON strings.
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

                        // A parse or layout failure is only logged; entity has already been
                        // replaced by the new, possibly partly filled object.
                        try {
                            entity = new ColletMyRoleEntity();
                            entity.parseRoleEntity(new JSONObject((String)result.data));
                            entity.parseCity(new JSONObject((String)result.AllData));
                            addRoleLayout();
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
        }), uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT_CODE) {
            switch (resultCode) {
                // A picked city only updates the label and entity.city; nothing is sent or
                // reloaded here.
                case CITY_RESULT_CODE:
                    String cityName = data.getStringExtra("select_city");
                    if (!TextUtils.isEmpty(cityName)) {
                        setCityName(cityName);
                    }

                    break;
                // After a save in HwGrowupDetailActivity, roles and city are fetched again and the
                // cards are rebuilt.
                case RELOAD_RESULT_CODE:
                    loadGrowupData();

                    break;
                default:
                    break;
            }
        }
    }
}
