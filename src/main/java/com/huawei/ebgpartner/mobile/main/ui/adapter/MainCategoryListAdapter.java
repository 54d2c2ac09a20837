/*
 * Builds the home-screen menu grid as one or two pages, each a fixed layout of eight tiles, for
 * the ViewFlow the screen supplies. The constructor stores the app version, keeps only catalogue
 * entries whose versions match it or equal "public", and tells a HomeActivity host whether a
 * business-centre entry survived. getView inflates a page and hands it to a ViewCache, which finds
 * the tile views lazily. Page one fills tiles from entries 0–7 and page two from entries 8–15.
 * Each tile gets its title, an icon loaded through AsyncImageLoader, and a click handler picked by
 * matching the entry name against localized string resources.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.BusinessCenterActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CatalogueInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ConsultingActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HomeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HwPartnerCollegeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalProductMainActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalVideoActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.OppoManagerActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ScoreShopActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanActivity;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DecodeBitmapUtil;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.common.LoginService;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.EchannelResourceContants;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * <strong>首页菜单列表Adapter</strong>
 */
public class MainCategoryListAdapter extends BaseAdapter {

    /**
     * Holds one inflated page and looks up its eight tile layouts and each tile's title, icon and
     * badge views on first use, then keeps them. Every tile layout carries the same child ids
     * (tvw_main, ivw_main, tvw_msg), so each child getter searches inside its own tile layout
     * rather than from baseView. A search from the page root would return the first tile's view
     * for every tile. Tile k shows entry k on page one and entry 8+k on page two.
     */
    class ViewCache {
        /**
         * Root of the inflated page; every tile-layout lookup starts here, and it is fixed for the
         * life of the cache.
         */
        private View baseView;

        /**
         * 新订单标识TextView
         */
        private TextView tvw_msg00, tvw_msg01, tvw_msg02, tvw_msg03, tvw_msg04, tvw_msg05, tvw_msg06, tvw_msg07;

        /**
         * 标题TextView
         */
        private TextView tvw_main00, tvw_main01, tvw_main02, tvw_main03, tvw_main04, tvw_main05, tvw_main06, tvw_main07;

        /**
         * 标题图片ImageView
         */
        private ImageView ivw_main00, ivw_main01, ivw_main02, ivw_main03, ivw_main04, ivw_main05, ivw_main06, ivw_main07;

        /**
         * 菜单布局Layout
         */
        private RelativeLayout homeGrid_00Lyt,
                homeGrid_01Lyt,
                homeGrid_02Lyt,
                homeGrid_03Lyt,
                homeGrid_04Lyt,
                homeGrid_05Lyt,
                homeGrid_06Lyt,
                homeGrid_07Lyt;

        /**
         * Takes the view just inflated in getView; no lookups happen here, so a page costs nothing
         * until a getter is called.
         */
        public ViewCache(View view) {
            baseView = view;
        }

        /**
         * Lazily resolves tile 0, which holds entry 0 on page one and entry 8 on page two; later
         * calls return the stored reference.
         */
        public RelativeLayout getHomeGrid_00Lyt() {
            if (homeGrid_00Lyt == null) {
                homeGrid_00Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_0);
            }

            return homeGrid_00Lyt;
        }

        public RelativeLayout getHomeGrid_01Lyt() {
            if (homeGrid_01Lyt == null) {
                homeGrid_01Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_1);
            }

            return homeGrid_01Lyt;
        }

        public RelativeLayout getHomeGrid_02Lyt() {
            if (homeGrid_02Lyt == null) {
                homeGrid_02Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_2);
            }
            return homeGrid_02Lyt;
        }

        public RelativeLayout getHomeGrid_03Lyt() {
            if (homeGrid_03Lyt == null) {
                homeGrid_03Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_3);
            }
            return homeGrid_03Lyt;
        }

        public RelativeLayout getHomeGrid_04Lyt() {
            if (homeGrid_04Lyt == null) {
                homeGrid_04Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_4);
            }
            return homeGrid_04Lyt;
        }

        public RelativeLayout getHomeGrid_05Lyt() {
            if (homeGrid_05Lyt == null) {
                homeGrid_05Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_5);
            }
            return homeGrid_05Lyt;
        }

        public RelativeLayout getHomeGrid_06Lyt() {
            if (homeGrid_06Lyt == null) {
                homeGrid_06Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_6);
            }
            return homeGrid_06Lyt;
        }

        public RelativeLayout getHomeGrid_07Lyt() {
            if (homeGrid_07Lyt == null) {
                homeGrid_07Lyt = (RelativeLayout) baseView.findViewById(R.id.lyt_main_category_7);
            }
            return homeGrid_07Lyt;
        }

        /**
         * Calls getHomeGrid_00Lyt first, so the tile layout is resolved before its title view is
         * searched inside it.
         */
        public TextView getTvwMian00() {
            if (tvw_main00 == null) {
                tvw_main00 = (TextView) getHomeGrid_00Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main00;
        }

        public TextView getTvwMian01() {
            if (tvw_main01 == null) {
                tvw_main01 = (TextView) getHomeGrid_01Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main01;
        }

        public TextView getTvwMian02() {
            if (tvw_main02 == null) {
                tvw_main02 = (TextView) getHomeGrid_02Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main02;
        }

        public TextView getTvwMian03() {
            if (tvw_main03 == null) {
                tvw_main03 = (TextView) getHomeGrid_03Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main03;
        }

        public TextView getTvwMian04() {
            if (tvw_main04 == null) {
                tvw_main04 = (TextView) getHomeGrid_04Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main04;
        }

        public TextView getTvwMian05() {
            if (tvw_main05 == null) {
                tvw_main05 = (TextView) getHomeGrid_05Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main05;
        }

        public TextView getTvwMian06() {
            if (tvw_main06 == null) {
                tvw_main06 = (TextView) getHomeGrid_06Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main06;
        }

        public TextView getTvwMian07() {
            if (tvw_main07 == null) {
                tvw_main07 = (TextView) getHomeGrid_07Lyt().findViewById(R.id.tvw_main);
            }
            return tvw_main07;
        }

        /**
         * Icon view for tile 0; renderTopDrawableIv resizes it and fills it from the entry image
         * URL.
         */
        public ImageView getIvwMian00() {
            if (ivw_main00 == null) {
                ivw_main00 = (ImageView) getHomeGrid_00Lyt().findViewById(R.id.ivw_main);
            }

            return ivw_main00;
        }

        public ImageView getIvwMian01() {
            if (ivw_main01 == null) {
                ivw_main01 = (ImageView) getHomeGrid_01Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main01;
        }

        public ImageView getIvwMian02() {
            if (ivw_main02 == null) {
                ivw_main02 = (ImageView) getHomeGrid_02Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main02;
        }

        public ImageView getIvwMian03() {
            if (ivw_main03 == null) {
                ivw_main03 = (ImageView) getHomeGrid_03Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main03;
        }

        public ImageView getIvwMian04() {
            if (ivw_main04 == null) {
                ivw_main04 = (ImageView) getHomeGrid_04Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main04;
        }

        public ImageView getIvwMian05() {
            if (ivw_main05 == null) {
                ivw_main05 = (ImageView) getHomeGrid_05Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main05;
        }

        public ImageView getIvwMian06() {
            if (ivw_main06 == null) {
                ivw_main06 = (ImageView) getHomeGrid_06Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main06;
        }

        public ImageView getIvwMian07() {
            if (ivw_main07 == null) {
                ivw_main07 = (ImageView) getHomeGrid_07Lyt().findViewById(R.id.ivw_main);
            }
            return ivw_main07;
        }

        /**
         * Badge view for tile 0; initMainCategoryLayout hides it on every bind, and only
         * dealBusCenter shows it again when there is a message count.
         */
        public TextView getTvwMsg00() {
            if (tvw_msg00 == null) {
                tvw_msg00 = (TextView) getHomeGrid_00Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg00;
        }

        public TextView getTvwMsg01() {
            if (tvw_msg01 == null) {
                tvw_msg01 = (TextView) getHomeGrid_01Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg01;
        }

        public TextView getTvwMsg02() {
            if (tvw_msg02 == null) {
                tvw_msg02 = (TextView) getHomeGrid_02Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg02;
        }

        public TextView getTvwMsg03() {
            if (tvw_msg03 == null) {
                tvw_msg03 = (TextView) getHomeGrid_03Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg03;
        }

        public TextView getTvwMsg04() {
            if (tvw_msg04 == null) {
                tvw_msg04 = (TextView) getHomeGrid_04Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg04;
        }

        public TextView getTvwMsg05() {
            if (tvw_msg05 == null) {
                tvw_msg05 = (TextView) getHomeGrid_05Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg05;
        }

        public TextView getTvwMsg06() {
            if (tvw_msg06 == null) {
                tvw_msg06 = (TextView) getHomeGrid_06Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg06;
        }

        public TextView getTvwMsg07() {
            if (tvw_msg07 == null) {
                tvw_msg07 = (TextView) getHomeGrid_07Lyt().findViewById(R.id.tvw_msg);
            }
            return tvw_msg07;
        }
    }

    /**
     * Only the entries that passed the version filter in checkInfo, in their input order. Indices
     * 0–7 feed page one and 8–15 feed page two; entries at index 16 or above are kept but have no
     * tile on either page.
     */
    private List<ConsultingListEntity.CatalogueEntity> mCataList = new ArrayList<ConsultingListEntity.CatalogueEntity>();
    /**
     * Host activity, used for string lookups, preferences and starting screens; checkInfo and
     * dealBusCenter also cast it to HomeActivity when it is one.
     */
    private Activity mActivity;
    /**
     * App version of the running install; checkInfo compares each entry's versions string against
     * it.
     */
    private String localVersion = "";

    /**
     * The version must be read and stored before checkInfo runs, because the filter compares
     * entries against localVersion. The version is also saved in preferences under the "LoginName"
     * store with key "ThisVersion".
     */
    public MainCategoryListAdapter(Activity activity, ViewFlow viewFlow, List<ConsultingListEntity.CatalogueEntity> cataList) {
        mActivity = activity;
        // 获取本地版本号并存储
        OprationUtil opUtil = new OprationUtil();
        localVersion = opUtil.getAppVersion(activity);
        SharePreferenceUtil.putPreferenceStringValue(mActivity, "LoginName",
            "ThisVersion", localVersion);
        // Fills mCataList. A null cataList throws NullPointerException here, because the loop
        // iterates it directly.
        checkInfo(cataList);
    }

    /**
     * Keeps an entry when its versions string contains localVersion as a substring or equals
     * "public". For example, with localVersion "3.2", entries with versions "3.1,3.2" and "public"
     * are kept and one with "3.1" is dropped. Duplicates are kept as they come. An entry whose
     * versions is null throws NullPointerException. The business-centre flag is set from kept
     * entries only.
     */
    private void checkInfo(List<ConsultingListEntity.CatalogueEntity> cataList) {
        boolean hasBusCenter = false;
        for (ConsultingListEntity.CatalogueEntity catalogueEntity : cataList) {
            if (catalogueEntity.versions.contains(localVersion) || catalogueEntity.versions.equals("public")) {
                mCataList.add(catalogueEntity);
                // Compares against the localized business-centre title, so the flag depends on the
                // server name matching the current locale's string exactly.
                if (mActivity.getString(R.string.main_category_bus_centre_hint).equals(catalogueEntity.name)) {
                    hasBusCenter = true;
                }
            }
        }
        // Passes the flag to the home screen and triggers its news count, but only when the host
        // is a HomeActivity that is not finishing; other hosts get nothing.
        if (mActivity instanceof HomeActivity && !mActivity.isFinishing()) {
            ((HomeActivity) mActivity).hasBusCenter = hasBusCenter;
            ((HomeActivity) mActivity).getNewsCount();
        }
    }

    @Override
    public int getCount() {
        // One page holds eight tiles, so anything past eight entries needs a second page. For
        // example, 8 entries give 1 page, 9 give 2, and 20 still give 2, with entries 16–19 never
        // shown.
        return mCataList.size() > 8 ? 2 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the page position itself as a boxed Integer, not a catalogue entry; callers
        // cannot get entries through the adapter.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Page 0 gets type 0 and any later page type 1; the type only decides which fill routine
        // getView runs.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches getCount so every returned type stays below the type count. With one page only
        // type 0 is produced; with two pages types 0 and 1 both fit.
        return mCataList.size() > 8 ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both types inflate the same page layout and attach a new ViewCache as the tag. A
        // recycled view reuses its tag, so lookups already cached for that page are not repeated.
        int type = getItemViewType(position);
        ViewCache viewCache;
        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                {
                    convertView = View.inflate(mActivity, R.layout.layout_main_category_page_1, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                }
                default:
                {
                    convertView = View.inflate(mActivity, R.layout.layout_main_category_page_1, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                }
            }
        }
        else
        {
            // The tag is always the ViewCache set at inflation, so the cast holds for views this
            // adapter created.
            viewCache = (ViewCache) convertView.getTag();
        }

        switch (type)
        {
            case 0:
            {
                // Page 0 shows entries 0–7; page 1 shows entries 8–15 in the same eight tiles.
                initCategoryPage_1Layout(viewCache);
                break;
            }
            default:
            {
                initCategoryPage_2Layout(viewCache);
                break;
            }
        }
        return convertView;
    }

    /**
     * 微门户菜单布局<第二页>
     *
     */
    private void initCategoryPage_2Layout(ViewCache viewCache) {
        // Tile k on page two is hidden when the list has k+8 or fewer entries. For example, with
        // 11 entries, entries 8, 9 and 10 fill tiles 0–2, and the checks for sizes below 16 down
        // to below 12 hide tiles 7–3. INVISIBLE keeps each tile's space, so the grid does not
        // reflow.
        if (mCataList.size() < 16)
        {
            viewCache.getHomeGrid_07Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 15)
        {
            viewCache.getHomeGrid_06Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 14)
        {
            viewCache.getHomeGrid_05Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 13)
        {
            viewCache.getHomeGrid_04Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 12)
        {
            viewCache.getHomeGrid_03Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 11)
        {
            viewCache.getHomeGrid_02Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 10)
        {
            viewCache.getHomeGrid_01Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 9)
        {
            viewCache.getHomeGrid_00Lyt().setVisibility(View.INVISIBLE);
        }

        // Runs after the hiding, so visible tiles are exactly the ones with an entry to bind.
        setCataView2(viewCache);
    }

    private void setCataView2(ViewCache viewCache) {
        // Walks the whole list but acts only on indices 8–15; lower indices belong to page one and
        // higher ones have no tile. The score-shop name is shown as the elite-club title, matching
        // the rename initMainCategoryLayout uses for dispatch.
        for (int i = 0; i < mCataList.size(); i++)
        {
            ConsultingListEntity.CatalogueEntity cEntity = mCataList.get(i);
            String name = cEntity.name;
            if (mActivity.getString(R.string.main_category_score_shop_cup).equals(name))
            {
                name = mActivity.getString(R.string.main_category_elite_club);
            }

            if (i == 8)
            {
                viewCache.getTvwMian00().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian00(), viewCache.getTvwMsg00(), viewCache.getHomeGrid_00Lyt(), cEntity);
            }
            else if (i == 9)
            {
                viewCache.getTvwMian01().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian01(), viewCache.getTvwMsg01(), viewCache.getHomeGrid_01Lyt(), cEntity);
            }
            else if (i == 10)
            {
                viewCache.getTvwMian02().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian02(), viewCache.getTvwMsg02(), viewCache.getHomeGrid_02Lyt(), cEntity);
            }
            else if (i == 11)
            {
                viewCache.getTvwMian03().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian03(), viewCache.getTvwMsg03(), viewCache.getHomeGrid_03Lyt(), cEntity);
            }
            else if (i == 12)
            {
                viewCache.getTvwMian04().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian04(), viewCache.getTvwMsg04(), viewCache.getHomeGrid_04Lyt(), cEntity);
            }
            else if (i == 13)
            {
                viewCache.getTvwMian05().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian05(), viewCache.getTvwMsg05(), viewCache.getHomeGrid_05Lyt(), cEntity);
            }
            else if (i == 14)
            {
                viewCache.getTvwMian06().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian06(), viewCache.getTvwMsg06(), viewCache.getHomeGrid_06Lyt(), cEntity);
            }
            else if (i == 15)
            {
                viewCache.getTvwMian07().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian07(), viewCache.getTvwMsg07(), viewCache.getHomeGrid_07Lyt(), cEntity);
            }
        }
    }

    /**
     * 微门户菜单布局<第一页>
     *
     */
    private void initCategoryPage_1Layout(ViewCache viewCache) {
        // Tile k on page one is hidden when the list has k or fewer entries. For example, 5
        // entries hide tiles 5, 6 and 7, and an empty list hides all eight.
        if (mCataList.size() < 8)
        {
            viewCache.getHomeGrid_07Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 7)
        {
            viewCache.getHomeGrid_06Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 6)
        {
            viewCache.getHomeGrid_05Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 5)
        {
            viewCache.getHomeGrid_04Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 4)
        {
            viewCache.getHomeGrid_03Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 3)
        {
            viewCache.getHomeGrid_02Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 2)
        {
            viewCache.getHomeGrid_01Lyt().setVisibility(View.INVISIBLE);
        }
        if (mCataList.size() < 1)
        {
            viewCache.getHomeGrid_00Lyt().setVisibility(View.INVISIBLE);
        }

        setCataList1(viewCache);
    }

    /**
     * Maps index i straight to tile i for 0–7; entries from index 8 on are left to page two.
     */
    private void setCataList1(ViewCache viewCache) {
        for (int i = 0; i < mCataList.size(); i++)
        {
            ConsultingListEntity.CatalogueEntity cEntity = mCataList.get(i);
            String name = cEntity.name;
            // The title shows the elite-club name in place of the score-shop name; the entry
            // itself keeps its original name.
            if (mActivity.getString(R.string.main_category_score_shop_cup).equals(name))
            {
                name = mActivity.getString(R.string.main_category_elite_club);
            }
            if (i == 0)
            {
                viewCache.getTvwMian00().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian00(), viewCache.getTvwMsg00(), viewCache.getHomeGrid_00Lyt(), cEntity);
            }
            else if (i == 1)
            {
                viewCache.getTvwMian01().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian01(), viewCache.getTvwMsg01(), viewCache.getHomeGrid_01Lyt(), cEntity);
            }
            else if (i == 2)
            {
                viewCache.getTvwMian02().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian02(), viewCache.getTvwMsg02(), viewCache.getHomeGrid_02Lyt(), cEntity);
            }
            else if (i == 3)
            {
                viewCache.getTvwMian03().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian03(), viewCache.getTvwMsg03(), viewCache.getHomeGrid_03Lyt(), cEntity);
            }
            else if (i == 4)
            {
                viewCache.getTvwMian04().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian04(), viewCache.getTvwMsg04(), viewCache.getHomeGrid_04Lyt(), cEntity);
            }
            else if (i == 5)
            {
                viewCache.getTvwMian05().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian05(), viewCache.getTvwMsg05(), viewCache.getHomeGrid_05Lyt(), cEntity);
            }
            else if (i == 6)
            {
                viewCache.getTvwMian06().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian06(), viewCache.getTvwMsg06(), viewCache.getHomeGrid_06Lyt(), cEntity);
            }
            else if (i == 7)
            {
                viewCache.getTvwMian07().setText(name);
                initMainCategoryLayout(viewCache.getIvwMian07(), viewCache.getTvwMsg07(), viewCache.getHomeGrid_07Lyt(), cEntity);
            }
        }
    }

    /**
     * Sizes the icon to a quarter of the screen width, with height width/4*100/180 in integer
     * arithmetic. For example, a width of 1080 gives 270×150, and 720 gives 180×100. The params
     * are LinearLayout ones, so they match the icon's parent only if that parent is a
     * LinearLayout.
     */
    private void dealTopPicParams(ImageView cataIv) {
        int width = DisplayUtils.getScreanWidth(mActivity);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(width / 4, (width / 4 * 100 / 180));
        cataIv.setLayoutParams(params);
    }

    /**
     * Resizes the icon, tags it with the MD5 of the URL, then asks the loader for the image. A
     * cached drawable comes back at once and is set directly; otherwise the callback sets it later
     * when a non-null image arrives.
     */
    private void renderTopDrawableIv(final ImageView cataIv, String coverurl, int defaultIcon) {
        dealTopPicParams(cataIv);
        cataIv.setTag(Md5Util.md5(coverurl));

        AsyncImageLoader imageLoader = new AsyncImageLoader();
        Drawable cacheDrawable = imageLoader.loadDrawable(coverurl, mActivity, true, new ImageCallback()
        {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                if (imageDrawable != null)
                {
                    cataIv.setImageDrawable(imageDrawable);
                }
            }
        }, 3600 * 22);

        if (cacheDrawable != null)
        {
            cataIv.setImageDrawable(cacheDrawable);
        }
        else if (defaultIcon > 0)
        {
            DecodeBitmapUtil bitmapUtil = new DecodeBitmapUtil();
            // The bundled fallback is used only when nothing was cached and defaultIcon is a
            // positive resource id. The one caller here passes -1, so without a cached image the
            // icon keeps its current drawable until the callback fires.
            cataIv.setImageDrawable(new BitmapDrawable(bitmapUtil.decodeResource(mActivity.getResources(), defaultIcon, 3600 * 22)));
        }
    }

    /**
     * <一句话功能简述> 初始化微门户菜单布局
     * @param cataIv
     * @param cataLyt
     */
    public void initMainCategoryLayout(ImageView cataIv, TextView tvw_msg,
        RelativeLayout cataLyt, final ConsultingListEntity.CatalogueEntity entity) {
        // Binds one tile: hides the badge, loads the icon, then picks a click handler by comparing
        // the (renamed) entry name with localized strings in order. An entry whose name matches
        // none of them gets no listener set here. Names must equal the current locale's strings
        // exactly, so server names in another language fall through.
        String name = entity.name;
        String tagId = entity.id;
        final String paramCode = entity.paramCode;
        String imgPath = entity.image;
        // Reset on every bind, so a recycled badge only reappears when dealBusCenter finds a
        // nonzero count.
        tvw_msg.setVisibility(View.GONE);
        renderTopDrawableIv(cataIv, imgPath, -1);

        // Renames score-shop to elite-club before dispatch, so that entry reaches the elite-club
        // branch below.
        if (mActivity.getString(R.string.main_category_score_shop_cup).equals(name))
        {
            name = mActivity.getString(R.string.main_category_elite_club);
        }

        if (mActivity.getString(R.string.main_category_marketing_activities_hint).equals(name))
        {
            dealMarketing(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_channel_policy_hint).equals(name))
        {
            dealChannelPolicy(cataLyt, tagId, paramCode);
        }
        else if (mActivity.getString(R.string.main_category_product_information_hint).equals(name))
        {
            dealProductInfo(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_consulting_the_news_hint).equals(name))
        {
            dealConsultingNew(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_bus_centre_hint).equals(name))
        {
            dealBusCenter(tvw_msg, cataLyt, entity);
        }
        else if (mActivity.getString(R.string.main_category_visual_order_hint).equals(name))
        {
            dealOrderVisit(cataLyt);
        }
        else if (mActivity.getString(R.string.main_category_empowerment_training_hint).equals(name))
        {
            dealEmpowerment(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_successful_case_hint).equals(name))
        {
            dealSussessfulCase(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_elite_club).equals(name))
        {
            // The elite-club handler records "p_059" and passes the entry's paramCode, not its id,
            // under the "tagId" extra to ScoreShopActivity.
            cataLyt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    IChannelUtils.saveOpration(mActivity, "p_059");
                    Intent intent = new Intent();
                    intent.putExtra("tagId", paramCode);
                    intent.setClass(mActivity, ScoreShopActivity.class);
                    mActivity.startActivity(intent);
                }
            });
        }
        else if (mActivity.getString(R.string.main_category_video_old).equals(name))
        {
            dealCategoryVideo(cataLyt, tagId);
        }
        else if (mActivity.getString(R.string.main_category_please_look_forward_hint).equals(name))
        {
            dealOppoManager(cataLyt);
        }
        else if (mActivity.getString(R.string.hw_college_names).equals(name))
        {
            dealCollegeHome(cataLyt, paramCode);
        }
        else if (mActivity.getString(R.string.main_category_solution_activities_hint).equals(name))
        {
            // This handler records no operation code and passes no extras.
            cataLyt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SolutionPlanActivity.class);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * <一句话功能简述> 合作伙伴大学 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealCollegeHome(RelativeLayout cataLyt, final String paramCode) {
        // Stores paramCode in preferences at bind time, not on click, so each later bind of this
        // entry overwrites it.
        SharePreferenceUtil.putPreferenceStringValue(mActivity, "LoginName",
            "CollegeparamCode", paramCode);
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_208");
                String nameString =
                    SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName",
                        "NAME");

                // Login is judged only by a non-empty stored "NAME". With none, a login prompt
                // titled with the college name is shown instead of opening the screen.
                if (IChannelUtils.isEmpty(nameString))
                {
                    showOppoManagerLoginPopupWindow(mActivity.getString(R.string.hw_college_names));
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HwPartnerCollegeActivity.class);
                    intent.putExtra("paramCode", paramCode);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * <一句话功能简述> 机遇经理 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealOppoManager(RelativeLayout cataLyt) {
        // Records "p_070", then opens OppoManagerActivity only when a stored "NAME" exists;
        // otherwise shows the login prompt with this tile's title.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_070");
                String name =
                    SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName",
                        "NAME");

                if (IChannelUtils.isEmpty(name))
                {
                    showOppoManagerLoginPopupWindow(mActivity.getString(R.string.main_category_please_look_forward_hint));
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, OppoManagerActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * <一句话功能简述> 媒体中心 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealCategoryVideo(RelativeLayout cataLyt, final String tagId) {
        // The recorded operation code depends on whether the user language is "zh" ("p_027") or
        // anything else ("p_186"), including null; the screen opened is the same.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_027");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_186");
                }
                Intent intent = new Intent(mActivity, IChannalVideoActivity.class);
                intent.putExtra("tagId", tagId);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Opens ConsultingActivity for this category id with the successful-case title; the recorded
     * code is "p_016" for "zh" and "p_190" otherwise.
     */
    private void dealSussessfulCase(RelativeLayout cataLyt, final String tagId) {
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_016");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_190");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, ConsultingActivity.class);
                intent.putExtra("tagType", "1");// 分类标签
                intent.putExtra("tagId", tagId);
                intent.putExtra("titleName",
                    mActivity.getString(R.string.main_category_successful_case_hint));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 赋能培训
     *
     * @param cataLyt
     * @param tagId
     */
    private void dealEmpowerment(RelativeLayout cataLyt, final String tagId) {
        // Same flow as the other consulting tiles, with the empowerment-training title and codes
        // "p_014" or "p_188".
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_014");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_188");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, ConsultingActivity.class);
                intent.putExtra("tagType", "1");// 分类标签
                intent.putExtra("tagId", tagId);
                intent.putExtra("titleName",
                    mActivity.getString(R.string.main_category_empowerment_training_hint));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 单点登录，访问订单系统
     *
     * @param cataLyt
     */
    private void dealOrderVisit(RelativeLayout cataLyt) {
        // On click, records "p_013" or "p_185", then reads the stored name and password. It opens
        // the order system directly or starts a login, depending on shared static flags.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_013");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_185");
                }

                AppConfiguration.getInstance().getEnvironmentMode();
                final String loginOrderName =
                    SharePreferenceUtil.getPreferenceStringValue(mActivity,
                        "LoginName", "NAME");
                final String loginOrderPwd =
                    SharePreferenceUtil.getPreferenceStringValue(mActivity,
                        "LoginName", "PSW");
                // Both stored values must be present; if either is empty, a not-logged-in toast is
                // shown and nothing else runs.
                if (!TextUtils.isEmpty(loginOrderName) && !TextUtils.isEmpty(loginOrderPwd))
                {
                    /**
                     * 登录成功一次用户再次点击“进入订单中心”时不需要再次进行网络登录，直接进入。
                     */
                    if (!NetworkUtils.isConnectivityAvailable(mActivity))
                    {
                        AppUtils.toast(mActivity, R.string.no_network_txt);
                    }
                    else if (AppUtils.checkUniportalAccount(loginOrderName)
                        || !CommonUtil.isGuestAccount(loginOrderName))
                    {
                        // SUCESS_LOGIN_ORDER == 1 opens MainActivity at once with no network
                        // login. When it is neither 1 nor 0 and loginAble is false, the tap does
                        // nothing.
                        if (EchannelResourceContants.SUCESS_LOGIN_ORDER == 1)
                        {
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            mActivity.startActivity(intent);
                        }
                        else if (IChannelConst.loginAble || EchannelResourceContants.SUCESS_LOGIN_ORDER == 0)
                        {
                            // Both flags change before the login call, so a second tap while
                            // logging in takes the direct-open path instead of starting another
                            // login.
                            IChannelConst.loginAble = false;
                            EchannelResourceContants.SUCESS_LOGIN_ORDER = 1;
                            userInfoUtils.ClickTimesCr(mActivity);
                            // Click listeners already run on the UI thread, so runOnUiThread runs
                            // the login call immediately, not later.
                            mActivity.runOnUiThread(new Runnable()
                            {

                                @Override
                                public void run() {
                                    LoginService.getInstance(mActivity).login(loginOrderName, loginOrderPwd);
                                }
                            });
                        }
                    }
                    else
                    {
                        Toast.makeText(
                            mActivity,
                            mActivity.getResources().getString(
                                R.string.guest_account_error), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    AppUtils.toast(mActivity,
                        mActivity.getResources().getString(
                            R.string.work_places_nologin));
                }

            }
        });
    }

    /**
     * <电子商务中心>
     *
     * @param cataLyt
     */
    private void dealBusCenter(TextView tvw_msg, RelativeLayout cataLyt, final ConsultingListEntity.CatalogueEntity entity) {
        // Shows the badge only for a nonzero msgCount, formatting the count into the
        // bus_new_message string; a zero count leaves it hidden from the reset in
        // initMainCategoryLayout.
        if (entity.msgCount != 0)
        {
            tvw_msg.setVisibility(View.VISIBLE);
            tvw_msg.setText(mActivity.getString(R.string.bus_new_message, entity.msgCount));
        }

        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Records "p_118" on every tap, logged in or not, before the login check.
                IChannelUtils.saveOpration(mActivity, "p_118");
                String nameString =
                    SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName",
                        "NAME");

                if (IChannelUtils.isEmpty(nameString))
                {
                    showOppoManagerLoginPopupWindow(mActivity.getString(R.string.main_category_bus_centre_hint));
                }
                else
                {
                    Intent intent = new Intent();
                    // The home screen's centerCount is forwarded only when the host is a
                    // HomeActivity; from any other host the extra is absent.
                    if (mActivity instanceof HomeActivity)
                    {
                        intent.putExtra("centerCount", ((HomeActivity) mActivity).centerCount);
                    }
                    intent.setClass(mActivity, BusinessCenterActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * <一句话功能简述> 资讯与新闻 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealConsultingNew(RelativeLayout cataLyt, final String tagId) {
        // Opens ConsultingActivity for this category id with the news title, recording "p_011" for
        // "zh" and "p_182" otherwise.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_011");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_182");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, ConsultingActivity.class);
                intent.putExtra("tagType", "1");// 分类标签
                intent.putExtra("tagId", tagId);
                intent.putExtra("titleName",
                    mActivity.getString(R.string.main_category_consulting_the_news_hint));
                mActivity.startActivity(intent);
            }

        });
    }

    /**
     * <一句话功能简述>产品信息 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealProductInfo(RelativeLayout cataLyt, final String tagId) {

        // Opens IChannalProductMainActivity with the category id only; no title or tagType extras
        // are passed, unlike the consulting tiles.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_009");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_180");
                }
                Intent intent = new Intent();
                intent.putExtra("tagId", tagId);
                intent.setClass(mActivity, IChannalProductMainActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * <一句话功能简述> 渠道政策 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealChannelPolicy(RelativeLayout cataLyt, final String tagId, final String paramCode) {
        // Unlike the other category tiles, this one opens CatalogueInfoActivity and also passes
        // the entry's paramCode; its codes are "p_007" or "p_178".
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_007");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_178");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, CatalogueInfoActivity.class);
                intent.putExtra("paramCode", paramCode);
                intent.putExtra("tagType", "1");// 分类
                intent.putExtra("tagId", tagId);
                intent.putExtra("titleName",
                    mActivity.getString(R.string.main_category_channel_policy_hint));
                mActivity.startActivity(intent);
            }

        });
    }

    /**
     * <一句话功能简述> 营销活动 <功能详细描述>
     *
     * @param cataLyt
     */
    private void dealMarketing(RelativeLayout cataLyt, final String tagId) {
        // Opens ConsultingActivity with the marketing title, recording "p_005" for "zh" and
        // "p_176" otherwise.
        cataLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if("zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(mActivity, "p_005");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_176");
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, ConsultingActivity.class);
                intent.putExtra("tagType", "1");// 分类标签
                intent.putExtra("tagId", tagId);
                intent.putExtra("titleName",
                    mActivity.getString(R.string.main_category_marketing_activities_hint));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Shared by the three login-gated tiles (college, opportunity manager, business centre); name
     * is the tile title shown in the popup, and a new window is built on each call.
     */
    private void showOppoManagerLoginPopupWindow(String name) {
        PleaseLoginPopupWindow loginPopupWindow = new PleaseLoginPopupWindow(mActivity, name);
        loginPopupWindow.show();
    }
}
