/*
 * Binds catalogue entries to a pull-to-refresh list view, one row per entry, where the first row
 * uses its own layout and every later row shares a second one. Tapping a row flips that entry's
 * bShowChild flag and redraws the list, which expands or collapses a nested list of information
 * rows under it. Tapping an information row builds an intent for NewsHtml5Activity and either
 * starts it at once, when the item's character is "N", or hands it to CatalogueInfoUtil together
 * with login values read from shared preferences. A pull to refresh is forwarded to the handler.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CatalogueInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CatalogueListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.CatalogueInfoUtil;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 目录信息列表的适配器
 */
public class CatalogueInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl, View.OnClickListener {

    /**
     * Passed to the superclass as well and kept here so onRefresh can ask it to reload.
     */
    private CatalogueListHandler mHandler;

    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * 构造方法
     *  @param listview
     *            PullToRefreshListView
     * @param activity
     *            CatalogueInfoActivity
     * @param loadingViewResourceId
     *            正在加载资源id
     * @param reloadViewResourceId
     *            重新加载资源id
     * @param handler
     *            CatalogueListHandler
     */
    public CatalogueInfoAdapter(PullToRefreshListView listview, CatalogueInfoActivity activity, int loadingViewResourceId,
            int reloadViewResourceId, CatalogueListHandler handler) {
        super(listview, activity, loadingViewResourceId, reloadViewResourceId, handler);

        // Kept as an Activity, not a plain Context, because it is used to inflate rows, get a
        // layout inflater, start activities and read shared preferences.
        mActivity = activity;
        mHandler = handler;
        // The adapter registers itself as the list's adapter, scroll listener and refresh
        // listener, so constructing it is enough to attach it; dividers are removed.
        listview.setAdapter(this);
        listview.setOnScrollListener(this);
        listview.setOnRefreshListener(this);
        listview.setDivider(null);
    }

    @Override
    public Object getItem(int position) {
        return getmList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when entries are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 and all others type 1, which matches getViewTypeCount of 2
        // so the list view only hands back a recycled view built with the same layout.
        if (position==0){
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertView(position, convertView);

    }

    /**
     * 
     * @param position
     *            position
     * @param convertView
     *            convertView
     * @return View
     */
    private View initConvertView(int position, View convertView) {
        // 获得or创建convertView
        ConsultingListEntity.CatalogueEntity item = (ConsultingListEntity.CatalogueEntity) getItem(position);
        ViewCache viewCache =null;
        // A view is inflated only when none is recycled, with the layout chosen by view type; the
        // item cast above requires every list element to be a CatalogueEntity.
        if (convertView == null) {
            int itemViewType=getItemViewType(position);
            if (0==itemViewType){
                convertView = View.inflate(mActivity, R.layout.item_catalogue_zero_lst, null);
                viewCache = new ViewCache();
                convertView.setTag(viewCache);
            }else {
                convertView = View.inflate(mActivity, R.layout.item_catalogue_other_lst, null);
                viewCache = new ViewCache();
                convertView.setTag(viewCache);
            }
            // Both layouts must contain all five ids, because every field is later used without a
            // null check.
            viewCache.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewCache.imageIv = (ImageView) convertView.findViewById(R.id.iv_image);
            viewCache.rootV = convertView.findViewById(R.id.lyt_root);
            viewCache.parentLyt = (LinearLayout) convertView.findViewById(R.id.lyt_parent);
            viewCache.bottomBgIv = convertView.findViewById(R.id.iv_bottom_bg);
        } else {
            // A recycled view carries its ViewCache in its tag, and it always comes from a row of
            // the same view type, so the cached views match its layout.
            viewCache = (ViewCache) convertView.getTag();

        }
        // 设置convertView的属性
        viewCache.nameTv.setText(item.name);

        // 设置监听事件
        setListener(viewCache, position);
        // Listener, child rows, icon and bottom background are reset on every bind, since a
        // recycled view still shows the state of the row it last displayed.
        setViewState(position, viewCache, item);
        return convertView;
    }


    private void setViewState(int position, ViewCache viewCache, ConsultingListEntity.CatalogueEntity item) {
        // bShowChild is toggled in onClick; when it is set, the child rows are rebuilt for this
        // item.
        if (item.bShowChild){
            viewCache.parentLyt.setVisibility(View.VISIBLE);
            initChildLyt(viewCache, item);
        }else {
            viewCache.parentLyt.setVisibility(View.GONE);
        }

        renderThumbIvNew(viewCache,position);
        // Only the last row shows the bottom background; with 4 entries, position 3 shows it and
        // positions 0 to 2 hide it.
        if (position==getmList().size()-1){
            viewCache.bottomBgIv.setVisibility(View.VISIBLE);
        }else {
            viewCache.bottomBgIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     * 
     * @param viewCache
     *            ViewCache
     * @param position
     *            position
     */
    private void setListener(ViewCache viewCache, int position) {

        // 设置viewCache的Tag为position

        viewCache.rootV.setTag(position);
        //设置根节点的点击事件
        viewCache.rootV.setOnClickListener(this);
    }

    /**
     * Child rows are rebuilt on every bind from the bound item's information list, so a recycled
     * row never keeps another item's rows or click handlers. A null information list adds nothing.
     */
    public void initChildLyt(ViewCache viewCache, final ConsultingListEntity.CatalogueEntity catalogueEntity){
        viewCache.parentLyt.removeAllViews();
        if(catalogueEntity.informationList !=null){
            for(int index = 0; index< catalogueEntity.informationList.size(); index++){
                View choiceLyt = mActivity.getLayoutInflater().inflate(R.layout.item_catalogue_child_lst, null);
                // Each child row gets its index as id, so the ids inside parentLyt run 0, 1, 2 and
                // so on.
                choiceLyt.setId(index);
                TextView textView = (TextView) choiceLyt.findViewById(R.id.tv_name);
                // Captured as final so each row's listener opens the item it was built for, not
                // whatever the loop variable holds later.
                final ConsultingListEntity.ConsultingEntity info = catalogueEntity.informationList.get(index);
                textView.setText(info.title);
                choiceLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            Intent intent = new Intent();
                            // htmlPath is sent twice, as shareUrl and as detailsUrl, and sharing
                            // and the placard are switched off for these pages.
                            intent.putExtra("shareUrl",info.htmlPath);
                            intent.putExtra("isShare", false);
                            intent.putExtra("showPlacard", false);
                            intent.putExtra("cataloguename",info.cataloguename);

                            intent.setClass(mActivity, NewsHtml5Activity.class);
                            intent.putExtra("docTitle", info.title);
                            intent.putExtra("id", info.id);
                            intent.putExtra("detailsUrl", info.htmlPath);
                            intent.putExtra("conUrl", info.coverurl);//传递cover url
                            final String Code = info.character;
                            // Only the exact value "N" starts the page directly; any other value,
                            // null included, goes through the check below.
                            if ("N".equals(Code)) {
                                mActivity.startActivity(intent);

                            } else {
                                // Three values saved under the "LoginName" preferences are passed
                                // with the code to vaildCode, and its result, the intent and the
                                // code go to setCanStart.
                                final String user_lev = SharePreferenceUtil.getPreferenceStringValue(
                                        mActivity, "LoginName", "user_lev");
                                final String companyName = SharePreferenceUtil.getPreferenceStringValue(
                                        mActivity, "LoginName", "CompanyName");
                                String loginUserType = SharePreferenceUtil.getPreferenceStringValue(
                                        mActivity,
                                        "LoginName", "loginUserType");

                                CatalogueInfoUtil.setCanStart(mActivity, intent, CatalogueInfoUtil.vaildCode(
                                        false, Code, user_lev, companyName, loginUserType), Code);

                            }
                    }
                });
                // Inserting at index keeps the child rows in the same order as informationList.
                viewCache.parentLyt.addView(choiceLyt,index);
            }
        }
    }
    /**
     * Positions 0 to 4 map to icons type_1 to type_5, and any later position reuses type_1, so
     * position 5 gets the same icon as position 0.
     */
    private void renderThumbIvNew(ViewCache viewCache, int position) {

        if (position==0){
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_1);
        }else if (position==1){
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_2);
        }else if (position==2){
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_3);
        }else if (position==3){
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_4);
        }else if (position==4){
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_5);
        }else {
            viewCache.imageIv.setImageResource(R.drawable.ic_catalogue_type_1);
        }
    }

    /**
     * ViewCache
     *
     */
    class ViewCache {
        /**
         * Views looked up once when a row is inflated and stored in its tag, so later binds skip
         * findViewById.
         */
        TextView nameTv;
        ImageView imageIv;
        View rootV;
        View bottomBgIv;
        LinearLayout parentLyt;
    }

    @Override
    public void onClick(View v) {

        // The tag is the position stored by setListener on the row's root view.
        int position = (Integer) v.getTag();
        ConsultingListEntity.CatalogueEntity item = (ConsultingListEntity.CatalogueEntity) getItem(position);
        // 此处点击事件会根据点击的位置按照序号来判断，所以要注意。
        item.bShowChild = !item.bShowChild;
        // Redrawing every row makes setViewState show or hide the child list according to the new
        // flag.
        notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // The reload request carries the current time in milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }


}
