/*
 * Lets the user pick one city from a server-supplied list. Cities flagged as hot appear in a grid
 * above the list. The handler for a successful load moves the hot entries out of listDatas into
 * listTopDatas and marks the preselected city. A tap on either view rewrites the isSelect flags in
 * both lists, so their states stay consistent, and then refreshes both adapters. Confirm takes the
 * first selected city (list before grid), sends its code to the server, and on success returns its
 * name to the caller with result code 18.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CityAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeCityAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.AlMostGridView;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择城市的界面
 */
public class SelectCityActivity extends HwBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * After a load, holds the hot entries that filterCitys removed from listDatas, so a given hot
     * city sits in the grid and not also in the list.
     */
    private List<CityEntity> listTopDatas; // 热招城市数据
    private List<CityEntity> listDatas; // 城市列表数据
    private CollegeCityAdapter mAdapter; // 热招城市适配器
    private AlMostGridView mAlMostGridView; // 热招城市网格view
    /**
     * Read from the "Register" intent extra; it picks the confirm button colours and is passed to
     * both adapters.
     */
    private boolean register;
    /**
     * Name from the "cityName" intent extra; the entry with exactly this name is marked selected
     * when the list loads.
     */
    private String cityName;

    private TextView tv_cancel, tv_confirm;
    /**
     * Nothing in the class reassigns mode, so isSingleMode() returns true and the toggle branches
     * written for MODE_MULTIU are not taken.
     */
    private int mode = MODE_SINGLE;
    private final static int MODE_SINGLE = 546;//只能选择一个城市
    private final static int MODE_MULTIU = 547;//可选择多个城市

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the confirm listener can iterate an empty list even if
        // no load has succeeded yet.
        listDatas = new ArrayList<CityEntity>();// 城市列表数据
        cityName = getIntent().getStringExtra("cityName");
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.select_attend_city_title));
    }

    @Override
    protected void initViewData() {
        // Starts empty so the grid click guard and the confirm loop work before the first response
        // arrives.
        listTopDatas = new ArrayList<CityEntity>();

        loadCityDatas();
    }

    private void loadCityDatas() {

        // Handler codes: -1 shows the loading view, -2 hides it, 0 shows the retry view, and 2
        // carries a NetResult whose data is a JSON array string of cities.
        mController.getCityList(new Handler(new Handler.Callback() {

            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                    case -1: {
                        setLoadingView(true);
                    }
                    break;

                    case -2: {
                        setLoadingView(false);
                    }
                    break;

                    case 0: {
                        showRefreshAgain();
                    }
                    break;

                    case 2: { // 请求成功
                        NetResult result = (NetResult) msg.obj;

                        // Replaces the list object instead of filling it, which is why new
                        // adapters are built below instead of reusing old ones.
                        listDatas = JSON.parseArray((String) result.data, CityEntity.class);
                        // filterCitys removes hot entries from listDatas, so it must run before
                        // CityAdapter receives listDatas. Example: [A hot, B, C hot] leaves
                        // listTopDatas [A, C] and listDatas [B].
                        listTopDatas = filterCitys();
                        setTopCityView(listTopDatas);

                        // 设置列表
                        listView.setAdapter(new CityAdapter(SelectCityActivity.this, listDatas, register));
                        break;
                    }
                }

                // Returning false lets the Handler go on to its own handleMessage, which a plain
                // Handler leaves empty, so there is no further effect.
                return false;
            }

            private List<CityEntity> filterCitys() {
                // 将isHot为Y的筛选出来，过滤掉原有的
                List<CityEntity> tmpList = new ArrayList<CityEntity>();

                Iterator<CityEntity> iter = listDatas.iterator();
                while (iter.hasNext()) {
                    CityEntity entity = iter.next();
                    // This match is exact and case-sensitive, unlike the case-insensitive matches
                    // in the click handlers, and it marks the entry whether it is hot or not.
                    if (!TextUtils.isEmpty(cityName) && entity.cityName.equals(cityName)) {
                        entity.isSelect = true;
                    }
                    if ("Y".equals(entity.isHot)) {
                        // contains relies on CityEntity.equals; a second hot entry equal to one
                        // already taken is not removed and stays in listDatas.
                        if (!tmpList.contains(entity)) {
                            tmpList.add(entity);
                            // Removing through the iterator is what allows deletion while looping
                            // without a ConcurrentModificationException.
                            iter.remove();
                        }
                    }
                }
                return tmpList;
            }
        }), "0", "zh");
    }

    @Override
    protected void initListener() {

        setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 保存操作label
                IChannelUtils.saveOpration(SelectCityActivity.this, "p_216");

                finish();
            }
        });

        setRefreshEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry reloads both lists and rebuilds both adapters, so only the cityName
                // match is selected again afterwards.
                loadCityDatas();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = "";
                // position is used directly as an index into listDatas, which is the list the
                // CityAdapter was built with. In single mode the tapped row is set and every other
                // row is cleared; otherwise the tapped row toggles.
                for (int i = 0; i < listDatas.size(); i++) {
                    if (position == i) {
                        name = listDatas.get(i).cityName;
                        if (isSingleMode()) {
                            listDatas.get(i).isSelect = true;
                        } else {
                            boolean isSelect = listDatas.get(i).isSelect;
                            listDatas.get(i).isSelect = !isSelect;
                        }
                    } else if (isSingleMode()) {
                        listDatas.get(i).isSelect = false;
                    }
                }
                // Hot entries are no longer in listDatas, so a tapped list name seldom matches a
                // grid entry. In single mode this loop therefore clears any grid selection.
                for (CityEntity entity : listTopDatas) {
                    if (name.equalsIgnoreCase(entity.cityName)) {
                        entity.isSelect = isSingleMode() || !entity.isSelect;
                    } else {
                        if (isSingleMode()) {
                            entity.isSelect = false;
                        }
                    }
                }

                // Both adapters are refreshed so the check state is redrawn in each view.
                mAdapter.modify(listTopDatas);
                ((CityAdapter) listView.getAdapter()).modify(listDatas);

                IChannelUtils.saveOpration(SelectCityActivity.this, "p_466");
            }
        });
        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);

    }

    /**
     * Shared by the cancel and confirm buttons, which it tells apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (tv_cancel.getId() == v.getId()) {
                IChannelUtils.saveOpration(SelectCityActivity.this, "p_468");
                finish();
            } else if (tv_confirm.getId() == v.getId()) {
                IChannelUtils.saveOpration(SelectCityActivity.this, "p_469");
                CityEntity selectCity = null;
                //listView 优先判断
                Iterator<CityEntity> iter = listDatas.iterator();
                while (iter.hasNext()) {
                    CityEntity entiy = iter.next();
                    if (entiy.isSelect) {
                        selectCity = entiy;
                        break;
                    }
                }
                //然后判断热门城市
                if (selectCity == null) {
                    for (CityEntity entiy : listTopDatas) {
                        if (entiy.isSelect) {
                            selectCity = entiy;
                            break;
                        }
                    }
                }

                if (selectCity != null) {
                    loadModifyCityService(selectCity);
                } else {
                    // With nothing selected, only a toast is shown and no request is made.
                    Toast.makeText(SelectCityActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void loadModifyCityService(final CityEntity selectCity) {
            // Codes: -1 disables and shows pb_confirm while the change runs, -2 restores it, 0 is
            // a failure toast, and 2 is success. Only the cityCode of the chosen entity is sent.
            mController.changeCity(new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case -1://更改城市中
                            findViewById(R.id.pb_confirm).setEnabled(false);
                            findViewById(R.id.pb_confirm).setVisibility(View.VISIBLE);
                            break;

                        case -2://更改城市过程结束
                            findViewById(R.id.pb_confirm).setEnabled(true);
                            findViewById(R.id.pb_confirm).setVisibility(View.GONE);
                            break;

                        case 0: {//请求失败
                            NetResult resultF = (NetResult) msg.obj;
                            // The status code is read from the result's phone field;
                            // request_failed from the other R class is the fallback text.
                            String error = HwCollegeUtils.formatStatusCode(SelectCityActivity.this, resultF.phone,
                                    getString(com.huawei.echannel.R.string.request_failed));
                            Toast.makeText(SelectCityActivity.this, error, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 2: {
                            NetResult obj = (NetResult) msg.obj;
                            Toast.makeText(SelectCityActivity.this,
                                    R.string.str_modify_role_success, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("select_city", selectCity.cityName);
                            // Result code 18 and the "select_city" extra carry the chosen name
                            // back to the caller.
                            SelectCityActivity.this.setResult(18, intent);
                            finish();
                            break;
                        }
                    }

                    return false;
                }
            }), selectCity.cityCode);
        }
    };

    @Override
    protected void initView() {

        listView = (ListView) findViewById(R.id.list_city);
        register = getIntent().getBooleanExtra("Register", false);
        // Builds the list's empty view in code; the ListView shows it while its adapter has no
        // rows, including before the first load.
        LinearLayout lly = new LinearLayout(this);
        lly.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        lly.setOrientation(LinearLayout.VERTICAL);
        TextView tv1 = new TextView(this);
        tv1.setText("空面板");
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lly.addView(tv1, layoutParam);
        listView.setEmptyView(lly);
        mAlMostGridView = ((AlMostGridView) findViewById(R.id.city_grid));
        mAlMostGridView.setOnItemClickListener(this);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Register mode uses white text on a red background; otherwise it uses orange text on the
        // default confirm background.
        tv_confirm.setTextColor(register ? getResources().getColor(R.color.white) : getResources().getColor(R.color.hw_f6971c));
        findViewById(R.id.lyt_confirm).setBackgroundResource(register ? R.drawable.red_full_bg : R.drawable.select_city_btn_confirm_bg);
    }

    /**
     * 设置热招城市视图
     */
    private void setTopCityView(List<CityEntity> listTop) {

        // A new adapter is built on every successful load, so mAdapter is set only once data has
        // arrived.
        mAdapter = new CollegeCityAdapter(this, listTop,register);
        mAlMostGridView.setAdapter(mAdapter);
    }

    private boolean isSingleMode() {
        return MODE_SINGLE == mode;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_selectcity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores taps whose position falls outside listTopDatas.
        if (listTopDatas != null && !listTopDatas.isEmpty()
                && listTopDatas.size() > position) {

            String text = listTopDatas.get(position).cityName;
            // In single mode every list row is set to whether its name matches the tapped grid
            // name, ignoring case, which usually clears the list because hot cities were removed
            // from it. Otherwise the first match toggles and the loop stops.
            Iterator<CityEntity> iter = listDatas.iterator();
            while (iter.hasNext()) {
                CityEntity entiy = iter.next();
                if (isSingleMode()) {
                    entiy.isSelect = text.equalsIgnoreCase(entiy.cityName);
                } else {
                    if (text.equalsIgnoreCase(entiy.cityName)) {
                        entiy.isSelect = !entiy.isSelect;
                        break;
                    }
                }
            }

            ((CityAdapter) listView.getAdapter()).modify(listDatas);

            // Mirrors the list update for the grid: single mode selects only the tapped entry, and
            // the other mode toggles it.
            for (CityEntity entity : listTopDatas) {
                if (text.equalsIgnoreCase(entity.cityName)) {
                    if (isSingleMode()) {
                        entity.isSelect = true;
                    } else {
                        entity.isSelect = !entity.isSelect;
                    }
                } else {
                    if (isSingleMode()) {
                        entity.isSelect = false;
                    }
                }
            }
            mAdapter.modify(listTopDatas);
        }
    }
}
