/*
 * Shows a paged list of one company's programmes beneath a header row carrying the company name,
 * and opens a programme's detail screen on click. The constructor wires the adapter into the
 * PullToRefreshListView as adapter and as scroll, refresh and item-click listener, while the
 * paging base class owns the data list read through getmList. Position 0 is always the header:
 * getItem returns null for it and getItemViewType reports type 0. Every other position is type 1
 * and is filled from a ProListBean or shown as a no-data placeholder layout. Pull-to-refresh hands
 * the current time to the SolutionPlanCmListHandler.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.SolutionPlanCmListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class SolutionPlanCmInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;

    private Activity mActivity;

    private String mName;

    private String mNameId;

    private SolutionPlanCmListHandler mHandler;

    /**
     * @param lvwPull              listview
     * @param activity             context
     * @param handler              handler
     */
    public SolutionPlanCmInfoAdapter(PullToRefreshListView lvwPull, Activity activity,
                                     View solutionPlanCmView, int loadingViewResourceId, int reloadViewResourceId,
                                     AbstractDataLoaderHandler<BaseModelEntity> handler, String cmname, String cmId) {
        super(lvwPull, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.mListView = lvwPull;
        this.mActivity = activity;
        this.mName = cmname;
        this.mNameId = cmId;
        // The handler passed in must be a SolutionPlanCmListHandler, or this cast throws; it is
        // kept for onRefresh.
        mHandler = (SolutionPlanCmListHandler) handler;
        this.mListView.setAdapter(this);
        this.mListView.setDivider(null);
        this.mListView.setOnScrollListener(this);
        this.mListView.setOnRefreshListener(this);
        this.mListView.setOnItemClickListener(this);
    }

    @Override
    public Object getItem(int pos) {
        // Position 0 maps to the header, so no data is read for it and list index 0 is never
        // returned here; other positions index the list directly.
        if (pos == 0) {
            //banner图
            return null;
        }
        return getmList().get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache = null;
        int type = getItemViewType(position);
        // The cast succeeds for position 0 only because getItem returns null there; that null is
        // never used, because type 0 binds nothing from it.
        ProgrammeListBean.ResultBean.ProListBean result = (ProgrammeListBean.ResultBean.ProListBean) getItem(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(mActivity, R.layout.item_solution_cm_type1,
                            null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                case 1:
                    // No-data items get the placeholder layout instead of the item layout, though
                    // both report type 1.
                    if (result.isNoData()) {
                        convertView = View.inflate(mActivity, R.layout.item_solution_nulldata,
                                null);
                        viewCache = new ViewCache(convertView);
                        convertView.setTag(viewCache);
                        break;
                    }
                    convertView = View.inflate(mActivity, R.layout.item_solution_cm_type2,
                            null);

                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                default:
                    break;
            }
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Binding runs on every call, for fresh and recycled rows alike, so the header always
        // shows the current company name.
        switch (type) {
            case 0:
                initBannerImg(viewCache);
                break;
            case 1:
                initCmView(viewCache, result);
                break;
            default:
                break;
        }

        return convertView;
    }

    private void initCmView(ViewCache viewCache, ProgrammeListBean.ResultBean.ProListBean info) {
        // Placeholder items carry no programme data, so nothing is bound.
        if (info.isNoData()) {
            return;
        }
        viewCache.getTitle().setText(IChannelUtils.getStringNotNull(info.getParProName()));
        viewCache.getDesc().setText(IChannelUtils.getStringNotNull(info.getParDescription()));
    }

    private void initBannerImg(ViewCache viewCache) {
        viewCache.getCmName().setText(mName);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is reduced by one before lookup. When that gives 0, getItem returns
        // null and the check below ignores the click; placeholder items are ignored too. For
        // example, a click at position 3 opens the programme at position 2.
        ProgrammeListBean.ResultBean.ProListBean info = (ProgrammeListBean.ResultBean.ProListBean) this.getItem(position - 1);
        if (info != null && !info.isNoData()) {
            Intent intent = new Intent();
            intent.setClass(mActivity, SolutionPlanDetailActivity.class);
            // The detail screen receives the programme id plus this adapter's company name and id.
            intent.putExtra("ParProId", info.getParProId());
            intent.putExtra("cm", mName);
            intent.putExtra("cmId", mNameId);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing delegates to the handler with the current time in milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Each lookup runs once per row view and is then cached; the title and description ids come
     * from different R classes than the company name and logo ids.
     */
    class ViewCache {

        private View baseView;

        /**
         * 标题
         */
        private TextView title;

        private TextView cmname;

        /**
         * 描述
         */
        private TextView desc;

        private ImageView logo;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public TextView getTitle() {
            if (title == null) {
                title = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return title;
        }

        public TextView getDesc() {
            if (desc == null) {
                desc = (TextView) baseView.findViewById(com.huawei.echannel.R.id.tv_desc);
            }
            return desc;
        }

        public TextView getCmName() {
            if (cmname == null) {
                cmname = (TextView) baseView.findViewById(R.id.tv_cm_name);
            }
            return cmname;
        }

        public ImageView getLogo() {
            if (logo == null) {
                logo = (ImageView) baseView.findViewById(R.id.iv_cm_ico);
            }
            return logo;
        }
    }
}
