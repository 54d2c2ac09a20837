/*
 * Lets the user pick a region from a list fetched in the background, with a side letter bar for
 * jumping by initial. A worker thread loads the list through NetController and posts it to
 * mHandlers, which calls initWidgets on the main thread; initWidgets fills and sorts
 * SourceDateList and only then binds the list listeners. A tap saves the region to the local
 * database. It then either returns result 81 to a "Register" caller or switches the app locale and
 * reopens the login or user-center screen, chosen by the "OpenBy" extra in openBy.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.RegisterBean;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.CharacterParser;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.PinyinComparator;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SideBar;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选择区域
 */
public class SelectRegionActivity extends RootActivity {

    private SideBar sideBar;

    private ListView mLvRegions;
    /**
     * Built in initWidgets over SourceDateList; it is null until the region list arrives, and the
     * listeners that use it are set only after it exists.
     */
    private SortAdapter mAdapter;
    /**
     * displays a toast with the character of the letter touched by the user
     */
    private TextView dialog;
    /**
     * Name cha comparator
     */
    private PinyinComparator pinyinComparator;

    private CharacterParser characterParser;
    /**
     * Caller tag read in onCreate; the code branches on "Login", "UserCenter" and "Register", and
     * any other value just finishes on back.
     */
    private String openBy;
    // 完整数据源
    private List<SortModel.EgionListBean.RegionListBean> SourceDateList;

    /**
     * Created on the main thread with no Looper argument, so it binds to the main looper, and
     * initWidgets always touches views on the UI thread even though the data comes from a worker.
     */
    private Handler mHandlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // A success message whose obj is null also lands here and, through
                // initWidgets(null), shows the empty view.
                case HandlerResources.STATUS_SUCCESS_01://数据完成
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    SortModel tag = (SortModel) msg.obj;
                    initWidgets(tag);
                    break;
                // A failed load shows the same empty-data view as a null result rather than a
                // separate error screen.
                case HandlerResources.STATUS_FAILED_01:
                    initWidgets(null);
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        openBy = getIntent().getStringExtra("OpenBy");

        initCityData();

    }

    private void initCityData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The network call runs off the UI thread; the result or failure reaches the screen only
        // through mHandlers, never directly.
        new Thread(new Runnable() {

            @Override
            public void run() {
                NetController client = new NetController(SelectRegionActivity.this);
                Message msg = Message.obtain();
                try {
                    NetResult res = client.getRegionList();
                    msg.obj = res.data;
                    msg.what = HandlerResources.STATUS_SUCCESS_01;
                    mHandlers.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = HandlerResources.STATUS_FAILED_01;
                    mHandlers.sendMessage(msg);
                }
            }
        }).start();


        // Temporary back handler for the loading phase; setListener replaces it once data arrives
        // with one that also reopens the caller's screen.
        View view1 = findViewById(R.id.btn_left);
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Index of the entry whose country code matches the user's saved country, or -1 if none
     * matches; used to scroll to it once the list is shown.
     */
    private int hasselectId = -1;//有选中

    /**
     * Shows either the empty view (null model) or the sorted region list. The order matters: fill
     * sort keys, sort, build the adapter, find the saved index, then bind listeners, so every
     * position refers to the sorted list.
     */
    private void initWidgets(SortModel listDataList) {
        mLvRegions = (ListView) findViewById(R.id.lv_region_list);

        TextView titleTV = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTV.setText(getResources().getString(R.string.login_language_set));
        // Hides the whole list area and shows only the empty-data layout; setListener is not
        // called, so the loading-phase back handler stays in place.
        if (listDataList == null) {
            mLvRegions.setVisibility(View.GONE);
            //数据为空
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
            findViewById(R.id.data_null).setVisibility(View.VISIBLE);
        } else {
            List<SortModel.EgionListBean.RegionListBean> SourceDateLists = listDataList
                    .getEgionList().getRegionList();
            // Sets each bean's sort letter and local country code before sorting, since the
            // comparator and the side bar need the letter.
            SourceDateList = filledData(SourceDateLists);
            if (SourceDateList.size() > 0) {
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
            }
            if (SourceDateList.size() == 0) {
                findViewById(R.id.data_null).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.data_null).setVisibility(View.GONE);
            }

            // Sorting must come before the adapter and the index search below, or hasselectId and
            // click positions would point at the wrong rows.
            Collections.sort(SourceDateList, pinyinComparator);
            mAdapter = new SortAdapter(this, SourceDateList, false, mLvRegions);

            if (SourceDateList != null && SourceDateList.size() > 0) {
                // There is no break, so if several entries share the user's country code, the last
                // one in sorted order wins.
                for (int i = 0; i < SourceDateList.size(); i++) {

                    if (userInfoUtils.getCountryNameCode().equals(
                            SourceDateList.get(i).getCountryCode())) {
                        hasselectId = i;
                    }
                }
            }
            mLvRegions.setAdapter(mAdapter);
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);

            setListener();

        }
    }

    private void setListener() {
        mLvRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter and redraws so the selection shows at once.
                mAdapter.selectRegion(position);
                mAdapter.notifyDataSetChanged();
                //保存选中缓存

                SaveRegionCach(position);

                // For every caller except registration, the choice also changes the app language.
                if (!openBy.equals("Register")) {

                    // switchLanage starts the next screen and calls finish, but finish does not
                    // return, so the flag and preference writes below still run.
                    switchLanage(SourceDateList.get(position).getDefaultLun());

                    IChannelConst.LANGUAGE_CHANGE = true;

                    SharePreferenceUtil.putPreferenceValue(
                            XPAApplication.getInstance(),
                            userInfoUtils.SETTING_APP_REGION_LANG,
                            userInfoUtils.FIRST_INIT_LANG, true);


                } else {
                    // Registration gets result code 81 and reads the choice from the
                    // region-register record saved just above.
                    setResult(81);
                    finish();
                }

            }
        });


        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no entry starts with the touched letter; the
                // list is then left where it is.
                if (position != -1) {
                    mLvRegions.setSelection(position);
                }

            }
        });


        //有选中的
        if (hasselectId != -1) {
            // Scrolls straight to the user's current country so it is visible when the list first
            // shows.
            mLvRegions.setSelection(hasselectId);
        }

        // Overrides the loading-phase handler on the same button; a "Register" caller gets no
        // result code from this button, only finish.
        View v = findViewById(R.id.btn_left);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (openBy.equals("Login")) {
                    Intent intent = new Intent(getApplicationContext(),
                            IChannelLoginActivity.class);
                    startActivity(intent);

                } else if (openBy.equals("UserCenter")) {
                    Intent intent = new Intent(getApplicationContext(),
                            UserCenterActivity.class);
                    startActivity(intent);


                }

                finish();

            }
        });


    }




    /**
     * Persists the tapped region. Registration stores a RegisterBean holding names and code.
     * Otherwise an entry whose isOpen is "0" is saved as is, with its local code set to its
     * country code, while any other value saves the object userInfoUtils.getDefaultRegin builds
     * from the country code and English name.
     */
    private void SaveRegionCach(int position) {

        SortModel.EgionListBean.RegionListBean Bean = SourceDateList.get(position);

        if (openBy.equals("Register")) {
            RegisterBean regb = new RegisterBean();
            regb.setNameEn(Bean.getNameEn());
            regb.setNameCh(Bean.getNameCh());
            regb.setCode(Bean.getCode());
            ParternnerDbUtils.getInstance(this).saveRegionRegister(regb);

        } else {

            // Any isOpen value other than the exact string "0" takes the default-region branch.
            if (Bean.getIsOpen().equals("0")) {

                Bean.setLocalcountryCode(Bean.getCountryCode());
                ParternnerDbUtils.getInstance(this).saveRegion(Bean);

            } else {

                ParternnerDbUtils.getInstance(this).saveRegion(userInfoUtils.getDefaultRegin(Bean.getCountryCode(), Bean.getNameEn()));

            }

        }

    }


    /**
     * 填充排序首字母
     */
    private List<SortModel.EgionListBean.RegionListBean> filledData(List<SortModel.EgionListBean.RegionListBean> date) {

        // Builds a new list, but it holds the same bean objects, so the setter calls below also
        // change the caller's list.
        List<SortModel.EgionListBean.RegionListBean> mSortList = new ArrayList<SortModel.EgionListBean.RegionListBean>();

        for (int i = 0; i < date.size(); i++) {
            SortModel.EgionListBean.RegionListBean sortModel = new SortModel.EgionListBean.RegionListBean();

            // The bean built on the line above is replaced by the existing element; the fields are
            // written onto the caller's object.
            sortModel = date.get(i);

            sortModel.setLocalcountryCode(sortModel.getCountryCode());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getNameEn());
            // Only the first character of the string getSelling returns for the English name is
            // kept and upper-cased; for example "Brazil" giving "b…" becomes "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Entries whose first character is not A–Z, such as a leading digit, are grouped
                // under "#".
                sortModel.setSorten(sortString.toUpperCase());

            } else {
                sortModel.setSorten("#");

            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * Any value other than exactly "en", including null, selects simplified Chinese; each branch
     * records its own operation code through IChannelUtils.saveOpration.
     */
    private void switchLanage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        if ("en".equals(language)) {
            IChannelUtils.saveOpration(this, "p_163");
            config.locale = Locale.ENGLISH;
        } else {
            IChannelUtils.saveOpration(this, "p_162");
            config.locale = Locale.SIMPLIFIED_CHINESE;

        }

        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // Applies the new locale to the app Resources; screens opened after this, such as the one
        // started below, load strings in that language.
        resources.updateConfiguration(config, dm);

        Intent intent = null;

        // A "Register" caller gets no new screen here, and this activity only finishes.
        if (openBy.equals("Login")) {
            intent = new Intent(getApplicationContext(),
                    IChannelLoginActivity.class);

        } else if (openBy.equals("UserCenter")) {
            intent = new Intent(getApplicationContext(),
                    UserCenterActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
        }
        finish();

    }

    /**
     * Back mirrors the top-left button: reopen the login or user-center screen, return result 81
     * to registration, or just finish for other callers.
     */
    @Override
    public void onBackPressed() {
        Intent intent = null;
        if (openBy.equals("Login")) {
            intent = new Intent(getApplicationContext(), IChannelLoginActivity.class);

        } else if (openBy.equals("UserCenter")) {
            intent = new Intent(getApplicationContext(), UserCenterActivity.class);
        } else if (openBy.equals("Register")) {
            setResult(81);
            finish();
            return;
        }

        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }


}
