/*
 * Region picker for first-time language setup. The region list comes from the "region" intent
 * extra, not the network. Taps only record a position in the static mIdex; the confirm button
 * saves that region, switches the app locale and marks the first-run flag. The back key is
 * disabled, so confirm is the way to leave. The side bar scrolls the list smoothly and stores the
 * target in the static selectId, which the item-selected listener reads.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.CharacterParser;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.PinyinComparator;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SideBar;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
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
 * 初始化选择区域
 */
public class SelectRegionInitActivity extends RootActivity {

    private SideBar sideBar;
    private ListView mLvRegions;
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
    private List<SortModel.EgionListBean.RegionListBean> SourceDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region_init);
        initCityData();
    }

    /**
     * Left empty so the back key cannot close the first-run picker before a region is confirmed.
     */
    @Override
    public void onBackPressed() {

    }

    private void initCityData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The extras bundle must carry a SortModel under "region"; if the value is null, no
        // adapter or listeners are set, and the confirm button does nothing.
        SortModel sortModel = (SortModel) getIntent().getExtras().get("region");
        if (sortModel != null) {
            initWidgets(sortModel);
        }

    }

    /**
     * Index of the entry matching the user's saved country code, or -1; applied when the list
     * gains focus, not at once.
     */
    private int hasselectId = -1;

    /**
     * Same fill, sort and index-search order as the network picker, so all positions refer to the
     * sorted list; the adapter is built with true where the other picker passes false.
     */
    private void initWidgets(SortModel listDataList) {
        mLvRegions = (ListView) findViewById(R.id.lv_region_list);
        if (listDataList != null) {
            List<SortModel.EgionListBean.RegionListBean> SourceDateLists = listDataList.getEgionList().getRegionList();
            SourceDateList = filledData(SourceDateLists);
            Collections.sort(SourceDateList, pinyinComparator);
            // Resets the static choice so that an earlier screen's choice is not reused;
            // confirming without any tap picks index 0, the first entry after sorting.
            mIdex = 0;
            mAdapter = new SortAdapter(this, SourceDateList, true, mLvRegions);
            if (SourceDateList != null && SourceDateList.size() > 0) {
                for (int i = 0; i < SourceDateList.size(); i++) {
                    if (userInfoUtils.getCountryNameCode().equals(SourceDateList.get(i).getCountryCode())) {
                        hasselectId = i;
                    }
                }
            }
            mLvRegions.setAdapter(mAdapter);
            mLvRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAdapter.selectRegion(position);
                    mAdapter.notifyDataSetChanged();
                    // Only remembers the position; nothing is saved until confirm is pressed.
                    mIdex = position;
                }
            });

            // Order: first-run flag, save region, switch locale, set the language-change flag,
            // write the flag again through the application context, then finish.
            findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePreferenceUtil.putPreferenceValue(
                            SelectRegionInitActivity.this,
                            userInfoUtils.SETTING_APP_REGION_LANG,
                            userInfoUtils.FIRST_INIT_LANG, true);
                    SortModel.EgionListBean.RegionListBean Bean = SourceDateList.get(mIdex);
                    SaveRegionCach(Bean);
                    switchLanage(SourceDateList.get(mIdex).getDefaultLun());
                    IChannelConst.LANGUAGE_CHANGE = true;
                    SharePreferenceUtil.putPreferenceValue(
                            XPAApplication.getInstance(),
                            userInfoUtils.SETTING_APP_REGION_LANG,
                            userInfoUtils.FIRST_INIT_LANG, true);
                    finish();
                }
            });
            // When a side-bar jump has left selectId at 0 and a row other than 0 becomes selected,
            // the adapter is reset and selection forced to 0; in any other case the adapter just
            // redraws.
            mLvRegions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (selectId == 0 && i != 0) {
                        mLvRegions.setAdapter(mAdapter);
                        mLvRegions.setSelection(selectId);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // Same letter lookup as the side bar in the other picker; -1 means no entry
                    // starts with that letter.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        selectId = position;
                        // Puts the list into touch focus before scrolling; if the list gains focus
                        // here, the focus listener below first jumps to hasselectId, and the
                        // smooth scroll then moves to the touched letter's position.
                        mLvRegions.requestFocusFromTouch();
                        mLvRegions.smoothScrollToPosition(position);
                    }
                }
            });
            // Each time the list gains focus it jumps to the user's saved country, if one matched.
            mLvRegions.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (hasselectId != -1) {
                            mLvRegions.setSelection(hasselectId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, so shared by every instance and kept across launches; initWidgets resets mIdex but
     * not selectId, which keeps the last side-bar position.
     */
    public static int selectId = 0, mIdex = 0;

    /**
     * Same sort-letter filling as in the network picker: it writes onto the beans it is given and
     * uses "#" for names whose first character is not A–Z.
     */
    private List<SortModel.EgionListBean.RegionListBean> filledData(List<SortModel.EgionListBean.RegionListBean> Datas) {
        List<SortModel.EgionListBean.RegionListBean> mSortList = new ArrayList<SortModel.EgionListBean.RegionListBean>();
        for (int i = 0; i < Datas.size(); i++) {
            SortModel.EgionListBean.RegionListBean sortM = new SortModel.EgionListBean.RegionListBean();
            sortM = Datas.get(i);
            sortM.setLocalcountryCode(sortM.getCountryCode());
            String pinyin = characterParser.getSelling(sortM.getNameEn());
            String sortStr = pinyin.substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]")) {
                sortM.setSorten(sortStr.toUpperCase());
            } else {
                sortM.setSorten("#");
            }
            mSortList.add(sortM);
        }
        return mSortList;
    }

    /**
     * Only changes the locale; unlike the network picker it opens no next screen, and the confirm
     * handler finishes the activity.
     */
    private void switchLanage(String language) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if ("en".equals(language)) {
            IChannelUtils.saveOpration(this, "p_163");
            config.locale = Locale.ENGLISH;
        } else {
            IChannelUtils.saveOpration(this, "p_162");
            config.locale = Locale.SIMPLIFIED_CHINESE;

        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
    }

    /**
     * Same saving rule as the network picker's non-registration path: isOpen "0" saves the bean
     * with its local code set, and any other value saves the default region built from the country
     * code and English name.
     */
    private void SaveRegionCach(SortModel.EgionListBean.RegionListBean Bean) {
        if (Bean.getIsOpen().equals("0")) {
            Bean.setLocalcountryCode(Bean.getCountryCode());
            ParternnerDbUtils.getInstance(this).saveRegion(Bean);
        } else {
            ParternnerDbUtils.getInstance(this).saveRegion(userInfoUtils.getDefaultRegin(Bean.getCountryCode(), Bean.getNameEn()));
        }
    }
}
