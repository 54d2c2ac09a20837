/*
 * Shows score applications in a pull-to-refresh list, one row per ResultBean from the pageable
 * base adapter. The constructor wires this adapter in as the list's adapter, scroll listener,
 * refresh listener and item click listener. A pull-to-refresh asks the handler to reload from the
 * top. A tap opens a detail activity for result, passing the tapped bean. Each row shows the
 * declaration type, status, a type-specific label with its value, and the declaration id.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DeclarationBean.Result.ResultBean;
import com.huawei.ebgpartner.mobile.main.model.DeclarationBean.Result.ResultBean.ContentBean;
import com.huawei.ebgpartner.mobile.main.model.DeclarationBean.Result.ResultBean.ContentBean.DataBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.ScoreApplyActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ScoreApplyDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.ScoreApplyListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ichannel.mobile.main.R;

public class ScoreApplyListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl, AdapterView.OnItemClickListener {

    private PullToRefreshListView ScoreApplyListView;
    private Activity mActivity;
    private ScoreApplyListHandler mHandler;

    public ScoreApplyListAdapter(PullToRefreshListView pullToRefreshListView, ScoreApplyActivity activity,
            int loadingViewResourceId, int reloadViewResourceId, ScoreApplyListHandler handler) {

        super(pullToRefreshListView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.ScoreApplyListView = pullToRefreshListView;
        this.mActivity = activity;
        this.mHandler = handler;
        ScoreApplyListView.setAdapter(this);
        ScoreApplyListView.setDivider(null);
        ScoreApplyListView.setDividerHeight(0);
        // The adapter is its own scroll listener; the pageable base class is passed in and may use
        // scroll events for paging.
        ScoreApplyListView.setOnScrollListener(this);
        ScoreApplyListView.setOnRefreshListener(this);
        ScoreApplyListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        View mView = null;
        ViewCache viewcache;
        // Items come from the base class and are cast to ResultBean, so any other item type fails
        // here.
        ResultBean allEntity = (ResultBean) getItem(position);
        if (convertView == null) {
            mView = View.inflate(mActivity, R.layout.item_newscore_apply_points, null);
            viewcache = new ViewCache(mView);
            mView.setTag(viewcache);
        } else {
            viewcache = (ViewCache) convertView.getTag();
            mView = convertView;
        }
        initList(viewcache, allEntity);
        return mView;
    }

    private void initList(ViewCache allViewCache, ResultBean resultBean) {
        // A null bean leaves the row's views untouched.
        if (resultBean != null) {
            allViewCache.getScoreApplyTitleTv().setText(resultBean.getDeclareType());
            allViewCache.getScoreApplyPsTv().setText(resultBean.getStatusI18n());
            TextView title01 = allViewCache.getScoreApplyTitle01Tv();
            TextView title02 = allViewCache.getScoreApplyTitle02Tv();
            title01.setText(getTitle(resultBean));
            allViewCache.getScoreApplyDetail01Tv().setText(getDesc(resultBean));
            title02.setText("ID");
            allViewCache.getScoreApplyDetail02Tv().setText(String.valueOf(resultBean.getDeclareId()));
        }
    }

    /**
     * Picks the label from the declaration type: "Individual Certification" gives "Certificate
     * Name", "Sales Contribution" gives "PO No.", and any other type gives "Point Name".
     */
    public String getTitle(ResultBean bean){
        return bean.getDeclareType().equals("Individual Certification") ?"Certificate Name":
                bean.getDeclareType().equals("Sales Contribution") ?"PO No.":"Point Name";
    }

    /**
     * Scans the content data in order and returns the value of the first entry whose column is
     * pointName, billNo or certName. If none match, it returns an empty string. The label from
     * getTitle is not used to pick the column.
     */
    public String getDesc(ResultBean bean){
        ContentBean contentBean = bean.getContent();
        for (DataBean daData :contentBean.getData()){
            if(daData.getColumnName().equals("pointName")){
                return daData.getValue().toString();
            }else if(daData.getColumnName().equals("billNo")){
                return daData.getValue().toString();
            }else if(daData.getColumnName().equals("certName")){
                return daData.getValue().toString();
            }
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Finds each row child view the first time it is asked for and caches it for later binds of
     * the same recycled view.
     */
    class ViewCache {
        private View ScoreApplyBaseView;
        private TextView ScoreApplyDetail01Tv;
        private TextView ScoreApplyTitle01Tv;
        private TextView ScoreApplyTitleTv;
        private TextView ScoreApplyPsTv;
        private TextView ScoreApplyDetail02Tv;
        private TextView ScoreApplyTitle02Tv;

        public ViewCache(View view) {
            this.ScoreApplyBaseView = view;
        }

        public TextView getScoreApplyTitle01Tv() {
            if (ScoreApplyTitle01Tv == null) {
                ScoreApplyTitle01Tv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_no);
            }
            return ScoreApplyTitle01Tv;
        }


        public TextView getScoreApplyTitleTv() {
            if (ScoreApplyTitleTv == null) {
                ScoreApplyTitleTv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_case_type);
            }
            return ScoreApplyTitleTv;
        }

        public TextView getScoreApplyTitle02Tv() {
            if (ScoreApplyTitle02Tv == null) {
                ScoreApplyTitle02Tv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_id);
            }
            return ScoreApplyTitle02Tv;
        }

        public TextView getScoreApplyPsTv() {
            if (ScoreApplyPsTv == null) {
                ScoreApplyPsTv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_pros);
            }
            return ScoreApplyPsTv;
        }

        public TextView getScoreApplyDetail01Tv() {
            if (ScoreApplyDetail01Tv == null) {
                ScoreApplyDetail01Tv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_no_main);
            }
            return ScoreApplyDetail01Tv;
        }

        public TextView getScoreApplyDetail02Tv() {
            if (ScoreApplyDetail02Tv == null) {
                ScoreApplyDetail02Tv = (TextView) ScoreApplyBaseView.findViewById(R.id.tv_id_main);
            }
            return ScoreApplyDetail02Tv;
        }


    }

    @Override
    public void onRefresh() {
        // The current time is passed to the handler's refreshTop.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Position 0 is ignored and the others are shifted down by one before lookup, so list
        // position 1 opens item 0.
        if (position != 0) {
            Intent ScoreApplyListIntent = new Intent(mActivity, ScoreApplyDetailActivity.class);
            ResultBean item = (ResultBean) getItem(position - 1);
            ScoreApplyListIntent.putExtra("bean", item);
            // The result comes back to the activity's onActivityResult under request code 1358.
            this.mActivity.startActivityForResult(ScoreApplyListIntent, 1358);
            return;
        }
    }

}
