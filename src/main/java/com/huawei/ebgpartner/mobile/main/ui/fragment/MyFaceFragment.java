/*
 * Shows two course lists as pages of a ViewPager, under a tab strip built by hand from mTitles.
 * onCreateView builds the header, the search button and the tabs. initData, a BaseFragment
 * override, then creates the two page fragments and an adapter on the child fragment manager. Tab
 * clicks, swipes and ViewPagerSelectTo keep the highlight in step with the pager through
 * upDateTabView, and each page selection records an operation code.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * 面授课程
 *
 */
public class MyFaceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    // 上一页
    private ImageButton imgBack;


    // 标题
    private TextView txTitle;
    private FragmentActivity mContext;


    private MyPagerAdapter myPagerAdapter;
    /**
     * Tab labels. Index i names page i, so this array and fragmentList must stay the same length.
     */
    private final String[] mTitles = {"为你推荐", "所有面授课程"};
    private LinearLayout tab;
    /**
     * Filled by initFragment; the pager adapter reads its pages from it by position.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ViewPager vpRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_study_act2, null);
        initView(view);
        return view;
    }

    /*
     * 供外部调用
     */
    public void ViewPagerSelectTo(int number) {
        if (vpRoot != null) {
            vpRoot.setCurrentItem(number, false);
            upDateTabView(number);
        }
    }

    // 其它初时化
    private void initView(View view) {

        // Turns the header's text button into a wrap-content search icon; its click records an
        // operation code and opens the search screen.
        Button mBtnTextRight = (Button) view.findViewById(R.id.btn_text_right);
        mBtnTextRight.setBackgroundResource(R.drawable.search_submit_icon);
        ViewGroup.LayoutParams layoutParams = mBtnTextRight.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBtnTextRight.setLayoutParams(layoutParams);

        mContext = getActivity();
        imgBack = (ImageButton) view.findViewById(R.id.btn_left);
        imgBack.setVisibility(View.GONE);

        txTitle = (TextView) view.findViewById(com.huawei.mjet.R.id.tv_title);
        txTitle.setText(R.string.face_course);
        vpRoot = (ViewPager) view.findViewById(R.id.vp);
        // support-v4 r7 keeps nested pages in the activity's manager, so this pager needs an id
        // of its own beside the online tab's pager.
        vpRoot.setId(R.id.vp_face);
        vpRoot.setOnPageChangeListener(this);
        mBtnTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_513");
                startActivity(new Intent(mContext, CollegeSearchActivity.class));

            }
        });
        tab = (LinearLayout) view.findViewById(R.id.lyt_tab);
        // Clears the strip first so that only the tabs built here exist; tab child i then matches
        // page i in upDateTabView.
        tab.removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            // j holds a final copy of i for the click listener.
            final int j = i;
            final View tabView = View.inflate(mContext, R.layout.item_study_tab, null);
            TextView tab_title = (TextView) tabView
                    .findViewById(R.id.tab_title);

            TextView tab_line = (TextView) tabView.findViewById(R.id.tab_line);

            tab_title.setText(mTitles[i]);
            // measure(0, 0) passes an unspecified spec, so the title reports its natural width.
            // The underline gets that width minus the side paddings, e.g. 120 px measured with 10
            // px of padding on each side gives a 100 px line.
            tab_title.measure(0, 0);
            ViewGroup.LayoutParams params = tab_line.getLayoutParams();
            int Measuredwidth = tab_title.getMeasuredWidth()
                    - tab_title.getPaddingLeft() - tab_title.getPaddingRight();
            params.width = Measuredwidth;
            tab_line.setLayoutParams(params);
            tab.addView(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Smooth-scrolls to the tapped page; the highlight then follows through
                    // onPageSelected.
                    vpRoot.setCurrentItem(j);
                }
            });

        }

    }

    /**
     * The adapter is created only once, and an offscreen limit of 2 keeps both pages alive. The
     * first tab is highlighted on every call.
     */
    @Override
    public void initData() {
        initFragment();
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            vpRoot.setAdapter(myPagerAdapter);
            vpRoot.setOffscreenPageLimit(2);
            vpRoot.setCurrentItem(0);
            vpRoot.setOnPageChangeListener(this);
        }

        upDateTabView(0);
    }

    private void initFragment() {
        HotActivityFragment hotActivityFragment = new HotActivityFragment();
        AllActivityFragment allActivityFragment = new AllActivityFragment();
        fragmentList.add(hotActivityFragment);
        fragmentList.add(allActivityFragment);
    }




    /**
     * Hands out the prebuilt fragments by position; FragmentPagerAdapter calls getItem only for a
     * position whose fragment is not yet in its manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }

    // 实现OnPageChangeListener接口最少需要的方法
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Positions 0 and 1 each record their own operation code; any other position only updates the
     * tabs.
     */
    @Override
    public void onPageSelected(int position) {
        upDateTabView(position);
        switch (position) {
            case 0:
                IChannelUtils.saveOpration(mContext, "p_510");
                break;
            case 1:

                IChannelUtils.saveOpration(mContext, "p_512");
                break;
        }

    }

    // 改变ITEM
    private void upDateTabView(int pos) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            View tabView = tab.getChildAt(i);
            TextView tab_title = (TextView) tabView
                    .findViewById(R.id.tab_title);
            TextView tab_line = (TextView) tabView.findViewById(R.id.tab_line);
            tab_title.setTextColor(pos == i ? Color.parseColor("#ff7c5d")
                    : Color.parseColor("#333333"));
            tab_line.setVisibility(pos == i ? View.VISIBLE : View.GONE);
        }

    }



}
