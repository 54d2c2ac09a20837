/*
 * Serves a ViewPager its pages straight from a list of fragments, in list order; a null list gives
 * zero pages.
 */
package com.huawei.echannel.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面的页面适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position i of the pager is element i of this list.
     */
    private List<Fragment> fragments;

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
