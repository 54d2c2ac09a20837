/*
 * Shows online courses as five pages under a SlidingTabLayout, with a header search button that
 * opens the search screen. onCreateView only finds and sets up the views. initData, a BaseFragment
 * override, rebuilds the page list on every call. On its first call only, it also creates the
 * adapter on the activity's support fragment manager and binds the tab strip to the pager.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.content.Intent;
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
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 在线课程
 *
 */
public class MyOnLineFragment extends BaseFragment {


    // 上一页
    private ImageButton imgBack;

    // 标题
    private TextView txTitle;
    private FragmentActivity context;

    private MyOnlinePagerAdapter myPagerAdapter;
    /**
     * Tab labels, paired by index with fragmentLists; both hold five entries.
     */
    private final String[] mTitles = {"精品课程", "综合学院", "解决方案学院", "服务学院", "商学院"};
    private ViewPager vpRoot;
    private SlidingTabLayout tabLayout;

    /**
     * Rebuilt by initFragment: index 0 is the hot course page and indexes 1 to 4 are college
     * pages.
     */
    protected ArrayList<Fragment> fragmentLists = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_study_act, null);
        initView(view);
        return view;
    }

    // 其它初时化
    private void initView(View view) {

        // Turns the header's text button into a wrap-content search icon; its click records an
        // operation code and opens the search screen.
        Button mBtnTextRight = (Button) view.findViewById(R.id.btn_text_right);
        mBtnTextRight.setBackgroundResource(R.drawable.search_submit_icon);
        ViewGroup.LayoutParams mLayoutParams = mBtnTextRight.getLayoutParams();
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBtnTextRight.setLayoutParams(mLayoutParams);

        context = getActivity();
        imgBack = (ImageButton) view.findViewById(R.id.btn_left);
        imgBack.setVisibility(View.GONE);

        txTitle = (TextView) view.findViewById(com.huawei.mjet.R.id.tv_title);
        txTitle.setText(R.string.online_course);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_3);
        vpRoot = (ViewPager) view.findViewById(R.id.vp);

        mBtnTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(context, "p_482");
                startActivity(new Intent(context, CollegeSearchActivity.class));
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*
     * 供外部调用
     */
    public void ViewPagerSelectTo(int number) {
        // vpRoot and tabLayout are set together in initView, so this null check guards both; the
        // selection is made through the tab strip.
        if (vpRoot != null) {
            tabLayout.setCurrentTab(number);
        }
    }

    /**
     * initFragment clears and refills the list on every call, while the adapter, the offscreen
     * limit and the tab binding are set up only while no adapter exists yet.
     */
    @Override
    public void initData() {
        initFragment();
        if (myPagerAdapter == null) {
            // Uses the activity's support fragment manager, not this fragment's child manager.
            myPagerAdapter = new MyOnlinePagerAdapter(context.getSupportFragmentManager());
            // A limit of 4 with five pages keeps every page alive: from page 0 the pager retains
            // pages 1 to 4, and from page 4 it retains pages 0 to 3.
            vpRoot.setOffscreenPageLimit(4);
            vpRoot.setAdapter(myPagerAdapter);
            // Passes the titles and the page list so that tab i labels page i.
            tabLayout.setViewPager(vpRoot, mTitles, context, fragmentLists);
        }

    }

    /**
     * Each CollegeMainCourseFragment gets its own code string, and the order of the adds here
     * fixes which title from mTitles each page gets.
     */
    private void initFragment() {
        fragmentLists.clear();
        HotCourseFragment fragment0 = new HotCourseFragment();
        CollegeMainCourseFragment fragment1 = new CollegeMainCourseFragment("01");
        CollegeMainCourseFragment fragment2 = new CollegeMainCourseFragment("04");
        CollegeMainCourseFragment fragment3 = new CollegeMainCourseFragment("03");
        CollegeMainCourseFragment fragment4 = new CollegeMainCourseFragment("02");
        fragmentLists.add(fragment0);
        fragmentLists.add(fragment1);
        fragmentLists.add(fragment2);
        fragmentLists.add(fragment3);
        fragmentLists.add(fragment4);
    }

    private class MyOnlinePagerAdapter extends FragmentPagerAdapter {

        public MyOnlinePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentLists.get(position);
        }
    }


    /**
     * Clears the support Fragment's private child manager field, so a later attach gets a new
     * child manager. support-v4 r7 has no such field, so then there is nothing to clear. If the
     * field is not accessible, the error is rethrown unchecked and detaching fails loudly.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // No child manager in this support library.
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
