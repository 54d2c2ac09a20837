/*
 * Shows a pull-to-refresh list of events. onCreateView inflates the layout and at once wires a
 * CollegePushEventListHandler, built with the query "?activityListType=0", to a
 * CollegePushEventAdapter. That adapter gets the list view, the shared root layout and the loading
 * and reloading layouts. The fragment keeps no reference to the handler or adapter after
 * constructing them.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegePushEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

/**
 * 热门活动
 */
public class HotActivityFragment extends Fragment {

    private Activity mContext;
    private View RootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_root = inflater.inflate(R.layout.activity_college_pushevent_old, null);
        initView(v_root);
        return v_root;
    }

    private void initView(View v_root) {
        RootView = v_root;
        // initData reads both RootView and mContext, so both are assigned before it is called.
        mContext = getActivity();
        initData();
    }

    /**
     * 初始化界面数据
     */
    public void initData() {
    	
		// The list view is looked up inside lyt_root, and that same root is handed to both the
		// handler and the adapter.
		View lyt_root = RootView.findViewById(R.id.lyt_root);
		PullToRefreshListView mCoursePullToRefreshListView = (PullToRefreshListView) lyt_root.findViewById(R.id.lst_default_list);
        CollegePushEventListHandler collegePushEventListHandler = new CollegePushEventListHandler(mContext,
                lyt_root, "?activityListType=0");
        new CollegePushEventAdapter(mCoursePullToRefreshListView,
                mContext, lyt_root, R.layout.layout_loading, R.layout.layout_reloading, collegePushEventListHandler);
    }
}
