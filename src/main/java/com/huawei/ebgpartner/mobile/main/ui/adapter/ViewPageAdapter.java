/*
 * Shows a list of prepared views as pager pages, adding each one to the container when the pager
 * asks for it and removing it again when the page leaves.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的View作为各页的ViewPager适配器
 */
public class ViewPageAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // The view must have no parent at this point, because adding a view that is still attached
        // throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
