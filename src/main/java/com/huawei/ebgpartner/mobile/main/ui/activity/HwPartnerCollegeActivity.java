/*
 * Shows a four-tab college screen: a ViewPager holds four fragments, and four bottom buttons
 * mirror the selected page. onCreate finds the buttons, styles them, builds the pager and then
 * wires the clicks, in that order. An optional "opento" intent extra is applied once the main
 * thread first goes idle. A tap on a button and a swipe both end in the same reset-then-highlight
 * styling of the buttons, and a page change also records an operation code through IChannelUtils.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.ui.adapter.BaseFragmentPagerAdapter;
import com.huawei.ebgpartner.mobile.main.ui.fragment.HwPartnerCollegeFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.HwPartnerStudyWorkspaceFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.MyFaceFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.MyOnLineFragment;
import com.huawei.ebgpartner.mobile.main.ui.widget.ButtomBtn;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * 智网学院
 */
public class HwPartnerCollegeActivity extends RootFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Assigned in initViewPager, so it must not be used before onCreate has called that method.
     */
    private ViewPager mViewPager;

    // Fragment
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Built over fragmentList, whose order fixes the page indices: 0 college, 1 online, 2 face, 3
     * study workspace.
     */
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;

    // bom
    private ButtomBtn bomBtnHome;
    /**
     * Each bottom button maps to the page index with the same position in fragmentList.
     */
    private ButtomBtn bomOnlineCourse;
    private ButtomBtn bomFaceCourse;
    private ButtomBtn bomStudyWorksapce;

    // Fragment
    private HwPartnerCollegeFragment collegeFragment;
    private MyFaceFragment faceFragment;
    private MyOnLineFragment onLineFragment;
    private HwPartnerStudyWorkspaceFragment studyWorkspaceFragment;
    /**
     * Page index from the "opento" extra, or -1 when the extra is absent; it is also passed to the
     * college fragment as an argument.
     */
    private int opento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initViewPager, because initViewPager puts opento into the fragment
        // bundle, and before initBomBtn and clickEvent, which use the buttons it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_main);
        init();
        initBomBtn();
        initViewPager();
        clickEvent();
    }

    private void clickEvent() {
        bomBtnHome.setOnClickListener(this);
        bomOnlineCourse.setOnClickListener(this);
        bomFaceCourse.setOnClickListener(this);
        bomStudyWorksapce.setOnClickListener(this);
    }

    private void init() {
        bomBtnHome = (ButtomBtn) findViewById(R.id.bomBtnHome);
        bomOnlineCourse = (ButtomBtn) findViewById(R.id.bom_online_course);
        bomFaceCourse = (ButtomBtn) findViewById(R.id.bom_face_course);
        bomStudyWorksapce = (ButtomBtn) findViewById(R.id.bom_study_worksapce);

        // 直接跳转
        opento = getIntent().getIntExtra("opento", -1);
        // The idle handler reads mViewPager and collegeFragment, which are still unset here; it
        // only runs after onCreate returns and the queue drains, by which time initViewPager has
        // set both.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (-1 != opento) {
                    mViewPager.setCurrentItem(opento, false);
                    collegeFragment.hideLoadView();
                }
                // Returning false removes the handler after its first run, so the direct jump
                // happens at most once per activity instance.
                return false;
            }
        });
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        collegeFragment = new HwPartnerCollegeFragment(this);
        Bundle bundle = new Bundle();
        // Default code used when the intent carries no usable "paramCode"; the intent value wins
        // whenever IChannelUtils.isEmpty reports it non-empty.
        String LoginName = SharePreferenceUtil.getPreferenceStringValue(
                this, "LoginName", "CollegeparamCode");
        String paramCode = this.getIntent().getStringExtra("paramCode");
        paramCode = IChannelUtils.isEmpty(paramCode) ? LoginName : paramCode;
        bundle.putString("paramCode", paramCode);
        bundle.putInt("opento", opento);

        collegeFragment.setArguments(bundle);

        studyWorkspaceFragment = new HwPartnerStudyWorkspaceFragment();
        onLineFragment = new MyOnLineFragment();
        faceFragment = new MyFaceFragment();


        // Clearing first keeps the list at exactly four entries if this method runs again.
        fragmentList.clear();
        fragmentList.add(collegeFragment);
        fragmentList.add(onLineFragment);
        fragmentList.add(faceFragment);
        fragmentList.add(studyWorkspaceFragment);

        // ViewPager
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        baseFragmentPagerAdapter.setFragments(fragmentList);
        mViewPager.setAdapter(baseFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // With only four pages, a limit of four keeps every fragment alive, so onLineFragment and
        // faceFragment can be driven by the jump methods below without being recreated.
        mViewPager.setOffscreenPageLimit(4);
        // Page 0 is the start page, so initBomBtn has already given the home button its
        // highlighted look.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {


    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    /**
     * super is not called, so the back key neither finishes this activity nor pops anything.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    /**
     * 我的在线课程跳转
     */
    public void setOnLineFragmentViewPager(int page, int c_page,boolean isSelect) {
        // Switches the outer page without animation, then picks the inner tab of the online-course
        // fragment.
        mViewPager.setCurrentItem(page, false);
        if(isSelect){
            // Only inner tabs 1 to 4 are forwarded; any other c_page leaves the inner tab
            // unchanged, for example (1, 7, true) moves the outer page only.
            switch (c_page) {

                case 1:
                    onLineFragment.ViewPagerSelectTo(1);
                    break;
                case 2:
                    onLineFragment.ViewPagerSelectTo(2);
                    break;
                case 3:
                    onLineFragment.ViewPagerSelectTo(3);
                    break;
                case 4:
                    onLineFragment.ViewPagerSelectTo(4);
                    break;
                default:
                    break;
            }
        }else{
            // When isSelect is false, c_page is ignored and the inner tab is reset to 0.
            onLineFragment.ViewPagerSelectTo(0);
        }

    }

    /**
     * 我的面授课程跳转
     */
    public void setMyFaceFragmentViewPager(int page, int c_page) {
        // Same pattern as setOnLineFragmentViewPager, but only inner tabs 0 and 1 exist here;
        // other values leave the face-course fragment's tab unchanged.
        mViewPager.setCurrentItem(page, false);
        switch (c_page) {
            case 0:
                faceFragment.ViewPagerSelectTo(0);
                break;
            case 1:
                faceFragment.ViewPagerSelectTo(1);
                break;
            default:
                break;
        }
    }

    private void initBomBtn() {
        // Initial styling: home gets its selected icon and the highlight colour, the other three
        // get their unselected icon and light gray.
        bomBtnHome.setIvAndTv(R.drawable.college_main, getString(R.string.college_main));
        bomBtnHome.setTvColor(Color.parseColor("#ff6600"));

        bomOnlineCourse.setIvAndTv(R.drawable.college_online_course_bg, getString(R.string.online_course));
        bomOnlineCourse.setTvColor(getResources().getColor(R.color.light_gray));

        bomFaceCourse.setIvAndTv(R.drawable.college_face_course_bg, getString(R.string.face_course));
        bomFaceCourse.setTvColor(getResources().getColor(R.color.light_gray));

        bomStudyWorksapce.setIvAndTv(R.drawable.college_study_workspace_bg, getString(R.string.study_workspace));
        bomStudyWorksapce.setTvColor(getResources().getColor(R.color.light_gray));
    }

    private void reSetBomBtn() {
        // Puts all four buttons into the unselected state; home switches to its "_bg" icon, which
        // is the unselected variant used in initBomBtn for the others.
        bomBtnHome.setIvAndTv(R.drawable.college_main_bg, getString(R.string.college_main));
        bomBtnHome.setTvColor(getResources().getColor(R.color.light_gray));

        bomOnlineCourse.setIvAndTv(R.drawable.college_online_course_bg, getString(R.string.online_course));
        bomOnlineCourse.setTvColor(getResources().getColor(R.color.light_gray));

        bomFaceCourse.setIvAndTv(R.drawable.college_face_course_bg, getString(R.string.face_course));
        bomFaceCourse.setTvColor(getResources().getColor(R.color.light_gray));


        bomStudyWorksapce.setIvAndTv(R.drawable.college_study_workspace_bg, getString(R.string.study_workspace));
        bomStudyWorksapce.setTvColor(getResources().getColor(R.color.light_gray));

    }

    @Override
    public void onPageSelected(int position) {
        // Resetting first guarantees only one button is highlighted; a position outside 0 to 3
        // leaves all four unselected.
        reSetBomBtn();
        switch (position) {
            case 0:
                // Each page records its own operation code, so swipes and button taps that change
                // the page are both recorded here.
                IChannelUtils.saveOpration(HwPartnerCollegeActivity.this, "p_480");
                bomBtnHome.setIvAndTv(R.drawable.college_main, getString(R.string.college_main));
                bomBtnHome.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                IChannelUtils.saveOpration(HwPartnerCollegeActivity.this, "p_481");
                bomOnlineCourse.setIvAndTv(R.drawable.college_online_course, getString(R.string.online_course));
                bomOnlineCourse.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                IChannelUtils.saveOpration(HwPartnerCollegeActivity.this, "p_509");
                bomFaceCourse.setIvAndTv(R.drawable.college_face_course_press, getString(R.string.face_course));
                bomFaceCourse.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                IChannelUtils.saveOpration(HwPartnerCollegeActivity.this, "p_515");
                bomStudyWorksapce.setIvAndTv(R.drawable.college_study_workspace, getString(R.string.study_workspace));
                bomStudyWorksapce.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(3);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Styling is applied immediately on tap; when the page actually changes, onPageSelected
        // then repeats the reset and highlight and records the operation code.
        reSetBomBtn();
        switch (v.getId()) {
            case R.id.bomBtnHome:
                bomBtnHome.setIvAndTv(R.drawable.college_main, getString(R.string.college_main));
                bomBtnHome.setTvColor(Color.parseColor("#ff6600"));
                // Indices here must stay in step with the order of fragmentList and the cases in
                // onPageSelected.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.bom_online_course:
                bomOnlineCourse.setIvAndTv(R.drawable.college_online_course, getString(R.string.online_course));
                bomOnlineCourse.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(1);
                break;
            case R.id.bom_face_course:
                bomFaceCourse.setIvAndTv(R.drawable.college_face_course_press, getString(R.string.face_course));
                bomFaceCourse.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(2);
                break;
            case R.id.bom_study_worksapce:
                bomStudyWorksapce.setIvAndTv(R.drawable.college_study_workspace, getString(R.string.study_workspace));
                bomStudyWorksapce.setTvColor(Color.parseColor("#ff6600"));
                mViewPager.setCurrentItem(3);
                break;
        }
    }
}
