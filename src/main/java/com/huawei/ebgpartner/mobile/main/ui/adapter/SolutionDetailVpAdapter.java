/*
 * Pages through a fixed list of prepared views, adding each one to the pager when it is shown and
 * removing it when the pager drops it.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 详情页的ViewPager适配器：每页是一个现成的View
 */
public class SolutionDetailVpAdapter extends PagerAdapter {

    private List<View> mViews;

    public SolutionDetailVpAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view that is still attached to a parent is not added again, which would throw because
        // a view can have only one parent. It is still returned as the page.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
