/*
 * Supplies pages from a private list of fragments that can be replaced or extended, and calls
 * notifyDataSetChanged after each change so the pager counts the pages again.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以Fragment列表作为各页的ViewPager适配器
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter keeps its own copy, so a caller may pass the list it later clears or refills.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Starts with no pages until setFragments or appendList is called.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<Fragment>(fragments);
    }

    /**
     * 替换全部页面
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = new ArrayList<Fragment>(fragments);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加页面
     */
    public void appendList(List<Fragment> fragments) {
        // Appends to the private copy, so the caller may reuse or clear the passed list
        // afterwards.
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map one to one onto the list order, and a position outside the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
