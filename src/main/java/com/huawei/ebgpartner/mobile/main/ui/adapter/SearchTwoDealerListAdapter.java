/*
 * Lists dealers from a search and returns the tapped one to the calling screen. Each row shows the
 * company name. A tap puts the DealerEntity into the result intent under "DealerEntity", sets
 * RESULT_OK and finishes the activity. Pull-to-refresh asks the loader handler to reload from the
 * top.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindTwoDealerListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ichannel.mobile.main.R;

public class SearchTwoDealerListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl {
    // 搜索框的 List 控件
    private PullToRefreshListView searchPullListView;

    private Activity mActivity;
    
    private FindTwoDealerListHandler mHandler;
    
    /**
     * The handler is accepted as the base loader type but cast to FindTwoDealerListHandler, so any
     * other subtype fails here with ClassCastException. The adapter registers itself for scrolling
     * and refresh, and the divider is dropped.
     */
    public SearchTwoDealerListAdapter(PullToRefreshListView listView, Activity activity, View convertView,
            int loadingId, int reloadViewResourceId, AbstractDataLoaderHandler<BaseModelEntity> handler) {
        super(listView, activity, loadingId, reloadViewResourceId, handler);
        searchPullListView = listView;
        mActivity = activity;
        mHandler = (FindTwoDealerListHandler)handler;
        searchPullListView.setAdapter(this);
        searchPullListView.setOnScrollListener(this);
        searchPullListView.setOnRefreshListener(this);
        searchPullListView.setDivider(null);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    /**
     * 初始化items
     * 
     * @param position
     * @param convertView
     * @return
     */
    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache;
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; recycled rows bring their
            // ViewCache back through the tag.
            convertView = View.inflate(mActivity, R.layout.item_two_dealer_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Every list item is assumed to be a DealerEntity; any other type throws
        // ClassCastException.
        final DealerEntity entity = (DealerEntity) getItem(position);
        // 点击item，返回二级弹出框。
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                result.putExtra("DealerEntity", entity);
                mActivity.setResult(Activity.RESULT_OK, result);
                mActivity.finish();
            }
        });
        viewCache.getTitleTv().setText(entity.companyName);
        return convertView;
    }

    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Finds each child view with findViewById on first request and caches it for later binds of
     * the same row.
     */
    class ViewCache {
        private View baseView;

        private TextView tvw_title;

        private View rootLyt;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public TextView getTitleTv() {
            if (tvw_title == null) {
                // The title id comes from a separate R class, not the app's own.
                tvw_title = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return tvw_title;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }
    }

}
