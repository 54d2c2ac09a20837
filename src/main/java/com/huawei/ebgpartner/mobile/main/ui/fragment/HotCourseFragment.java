/*
 * Shows a pull-to-refresh list of courses, wired like the event list: a
 * CollegePushCourseListHandler built with the query "?activityListType=0" feeds a
 * CollegePushCourseAdapter that gets the list view and the loading and reloading layouts. Unlike
 * the event list, the wiring waits for onActivityCreated instead of running inside onCreateView,
 * and the adapter is not given the root layout. Each time the fragment is reported visible to the
 * user, an operation code is recorded.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegePushCourseAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushCourseListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 热门课程
 */
public class HotCourseFragment extends Fragment{

    private Activity mContext;
    private View RootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v_root = inflater.inflate(R.layout.activity_college_pushevent_old2, null);
        initView(v_root);
        return v_root;
    }

    /**
     * Only stores the root view and activity; data wiring is left to onActivityCreated.
     */
    private void initView(View v_root) {
        RootView = v_root;
        mContext = getActivity();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Runs after onCreateView, so RootView and mContext are already set when initData reads
        // them.
        initData();
    }

    /**
     * 初始化界面数据
     */
    public void initData() {
		View lyt_root = RootView.findViewById(R.id.lyt_root);
		PullToRefreshListView mCoursePullToRefreshListView = (PullToRefreshListView) lyt_root.findViewById(R.id.lst_default_list);
        CollegePushCourseListHandler collegePushCourseListHandler = new CollegePushCourseListHandler(
                mContext, lyt_root, "?activityListType=0"); 
        new CollegePushCourseAdapter(mCoursePullToRefreshListView,
                mContext, R.layout.layout_loading, R.layout.layout_reloading, collegePushCourseListHandler);
    } 

    /**
     * Records the code each time the fragment is marked visible; a hint of false records nothing.
     */
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			IChannelUtils.saveOpration(mContext, "p_483");
		}
	}

}
