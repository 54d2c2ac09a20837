/*
 * Serves a list of ready-made views as ViewFlow pages and ignores convertView, so each position
 * always shows its own view object.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 页签切换适配器：ViewFlow 的每一页就是列表中已建好的一个 View（页签序号即位置）。
 */
public class SwitchOrderInfoListAdapter extends BaseAdapter {

    private Activity mActivity;

    private List<View> mViews;

    public SwitchOrderInfoListAdapter(Activity activity, List<View> views) {
        mActivity = activity;
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the page view itself, the same object that getView shows.
        return mViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each page keeps its own list and loader, so the prepared view is always returned as is.
        return mViews.get(position);
    }
}
