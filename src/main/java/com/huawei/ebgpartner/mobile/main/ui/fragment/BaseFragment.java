/*
 * Base for the academy pages: once the fragment's activity is created, it schedules initData on
 * the main thread, so each subclass loads its content once per onActivityCreated, after the
 * current fragment transaction has finished.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 学院页面Fragment基类：视图建好、所属Activity创建完成后加载数据
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted, so the loading starts after the fragment transaction that created this page:
        // pages that hold their own pager add fragments to the same manager (see
        // getChildFragmentManager), which must not run inside that transaction.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed or detached before the posted task runs;
                // isAdded then skips the load, so initData never runs without an activity.
                if (isAdded()) {
                    initData();
                }
            }
        });
    }

    /**
     * 加载本页数据，在onActivityCreated之后调用一次
     */
    public abstract void initData();

    /**
     * support-v4 r7 Fragments have no child manager: nested pages are kept by the activity's
     * manager.
     */
    public FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }
}
