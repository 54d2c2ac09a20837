/*
 * Shows the second-level tags passed in the launching intent in three linked views: a horizontally
 * scrolling tab strip, a ViewPager with one fragment per tag, and a drop-down popup that lays the
 * same tags out in a FlowView. onCreate reads the intent extras, then builds the title bar, views,
 * pager, tab strip, popup and fragments in a fixed order. Tapping a tab or a popup tag moves the
 * pager. The pager's page-change listener then re-highlights the tab, scrolls it toward the screen
 * centre and rebuilds the popup tags, so all three views follow the pager's current index. The
 * initial page is set only once the window first gains focus.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.BaseFragmentPagerAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.ColumnHorizontalScrollView;
import com.huawei.ebgpartner.mobile.main.ui.widget.FlowView;
import com.huawei.ebgpartner.mobile.main.ui.widget.IChannalProductListFragment;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class IChannalProductMsgActivity extends RootFragmentActivity implements PopupWindow.OnDismissListener {

    protected ViewPager mViewPager;
    private Fragment fragment = null;
    private ArrayList<Fragment> fragments = null;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private ImageView shadeLeftIv;
    private ImageView shadeRightIv;
    private RelativeLayout columnRl;
    private ImageView moreIv;
    private LinearLayout topColumnll;
    private LinearLayout moreColumnll;
    private int mScreenWidth = 0;
    /**
     * Tags from the intent extra "dataList"; a tag's list index is also its tab position, its
     * popup position and its page index.
     */
    private List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> tagDataList;
    private LinearLayout contentRd;
    /**
     * Index of the page to open first, read from the intent; defaults to 0 when the extra is
     * absent.
     */
    private int childPosition;
    /**
     * Cleared by initFragment, so only the first builds of the tab strip and popup highlight
     * childPosition; later builds follow columnSelectIndex or popSelectIndex instead.
     */
    private boolean isChildPosition;
    private LinearLayout countColumnll;
    private View topView;
    private LayoutInflater mInflater;
    private View morePopView;
    /**
     * Index of the highlighted tab; it stays 0 until a page change or a popup tap updates it.
     */
    private int columnSelectIndex = 0; // 标识选择的Item
    private int popSelectIndex = 0;
    private BaseFragmentPagerAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Guards onWindowFocusChanged so the starting page is applied on the first focus gain only,
     * not on every later focus change.
     */
    private boolean bWindowRenderFinish = false;

    /**
     * 当栏目项发生变化时候调用
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // This runs for tab taps, popup taps and swipes alike, so highlighting and scrolling
            // for every source of change go through selectTab here.
            IChannelUtils.saveOpration(IChannalProductMsgActivity.this, "p_044");
            selectTab(position);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichannal_product);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        fragments = new ArrayList<Fragment>();
        mInflater = LayoutInflater.from(this);
        initData();
        initView();

    }

    private void initData() {
        // getExtras() must be non-null and "dataList" must hold a list, since initColumn and
        // initFragment call size() on it.
        tagDataList = (List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity>) getIntent().getExtras().getSerializable("dataList");
        childPosition = getIntent().getExtras().getInt("childPosition");
        isChildPosition = getIntent().getExtras().getBoolean("isChildPosition");

    }

    /**
     * initViewPager must run before initFragment because appendList needs the adapter, and
     * initPopWindom must run before addListance because the click handler uses popupWindow.
     */
    private void initView() {
        initTopBar();
        initHeadView();
        initViewPager();
        initColumn();
        initPopWindom(tagDataList);
        initFragment();
        addListance();

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!bWindowRenderFinish) {
            // Deferred to the first focus gain, when the tabs have been laid out; updateScroll,
            // reached through onPageSelected, reads tab positions that are zero before layout.
            mViewPager.setCurrentItem(childPosition);
            bWindowRenderFinish = true;
        }
    }

    private void initHeadView() {
        topColumnll = (LinearLayout) findViewById(R.id.top_column_ll);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        contentRd = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        shadeLeftIv = (ImageView) findViewById(R.id.shade_left);
        shadeRightIv = (ImageView) findViewById(R.id.shade_right);
        moreColumnll = (LinearLayout) findViewById(R.id.ll_more_columns);
        columnRl = (RelativeLayout) findViewById(R.id.rl_column);
        moreIv = (ImageView) findViewById(R.id.button_more_columns);
        countColumnll = (LinearLayout) findViewById(R.id.count_column_ll);

    }

    private void addListance() {
        moreColumnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup below the top column bar, then swaps the arrow icon and the
                // column rows through showPopwindom.
                popupWindow.showAsDropDown(findViewById(R.id.top_column_ll));
                showPopwindom(moreIv);
            }
        });
    }

    /**
     * Plays pop_down on the given view, shows the page_show icon and swaps the scrolling column
     * row for the count row; upImageAnima reverses each of these steps.
     */
    private void downImageAnima(View v) {
        Animation downAnima = AnimationUtils.loadAnimation(this, R.anim.pop_down);
        v.startAnimation(downAnima);
        moreIv.setImageResource(R.drawable.page_show);
        columnRl.setVisibility(View.GONE);
        countColumnll.setVisibility(View.VISIBLE);
    }

    private void upImageAnima(View view) {
        Animation upAnima = AnimationUtils.loadAnimation(this, R.anim.pop_up);
        view.startAnimation(upAnima);
        moreIv.setImageResource(R.drawable.page_hide);
        columnRl.setVisibility(View.VISIBLE);
        countColumnll.setVisibility(View.GONE);
    }

    /**
     * 初始化顶部标题Bar
     */
    private void initTopBar() {

        topView = findViewById(R.id.pop_title_view);

        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.main_category_product_information_hint));

        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    /**
     * ViewPager适配器
     */

    private void initViewPager() {
        adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // Keeps one page alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 选择
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        updateScroll(tab_postion);
        // Only the child at tab_postion ends up selected; positions match pages because initColumn
        // inserts tab i at index i.
        for (int j = 0; j < contentRd.getChildCount(); j++) {
            View checkView = contentRd.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
        popSelectIndex = tab_postion;
        // Rebuilds every popup tag so that the highlight matches the new popSelectIndex.
        initFlowLayout(morePopView, tagDataList);

    }

    /*
             * 居中显示
             */
    private void updateScroll(int tab_postion){
        columnSelectIndex = tab_postion;
        // getChildAt returns null for an index outside the tabs, so tab_postion must be less than
        // the tag count.
        View checkView = contentRd.getChildAt(tab_postion);
        int k = checkView.getMeasuredWidth();
        int l = checkView.getLeft();
        // Centres the tab on screen: with mScreenWidth 1080, a tab left of 600 and a width of 200,
        // scrollX = 600 + 100 - 540 = 160.
        int scrollX = l + k / 2 -mScreenWidth/2;
        mColumnHorizontalScrollView.smoothScrollTo(scrollX,0);
    }

    /**
     * 初始化栏目布局
     */
    private void initColumn() {
        // Cleared first so a rebuild does not append a second set of tabs.
        contentRd.removeAllViews();
        int count = tagDataList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, contentRd, shadeLeftIv, shadeRightIv, moreColumnll, columnRl);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 20, 0);
            View columnTextView = LayoutInflater.from(this).inflate(R.layout.ichannal_textview_layout, null);
            columnTextView.setPadding(5, 5, 5, 5);
            columnTextView.setId(i);
            ((TextView) columnTextView).setText(tagDataList.get(i).typeName);
            // On the first build, the tab matching childPosition is preselected; otherwise the tab
            // at columnSelectIndex is preselected.
            if (isChildPosition) {
                if (childPosition == i) {
                    columnTextView.setSelected(true);
                }
            } else {
                if (columnSelectIndex == i) {
                    columnTextView.setSelected(true);
                }
            }

            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop index also serves as the page index because tab i sits at index i;
                    // setCurrentItem then fires onPageSelected, which scrolls the strip.
                    for (int i = 0; i < contentRd.getChildCount(); i++) {
                        View localView = contentRd.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }

                    }

                }
            });
            contentRd.addView(columnTextView, i, params);
        }

    }

    /**
     * 初始化弹出更多栏目PopupWindow
     */
    private void initPopWindom(List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> flowData) {

        morePopView = mInflater.inflate(R.layout.ichannal_flow_layout, null);
        initFlowLayout(morePopView, flowData);
        // Created without focus, then made focusable and outside-touchable; the background
        // drawable is set so that touches outside the window can dismiss it.
        popupWindow = new PopupWindow(morePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        setDismissListener();
    }

    private void setDismissListener() {
        popupWindow.setOnDismissListener(this);
        // A view inside the popup layout, v_pop_outside, dismisses the popup when tapped, which
        // leads on to onDismiss.
        View v_pop_outside = morePopView.findViewById(R.id.v_pop_outside);
        v_pop_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出更多PopupWindow中的FlowView
     */
    private void initFlowLayout(View view, List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> tagList) {

        // A null list leaves the current tags in place.
        if (tagList != null) {
            FlowView flowLayout = (FlowView) view.findViewById(R.id.flow_layout);
            flowLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            parseData(tagList, flowLayout, inflater);
        }
    }

    private void parseData(List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> tagList, FlowView flowLayout, LayoutInflater inflater) {
        for (int i = 0; i < tagList.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(15, 30, 10, 15);
            View columnTextView = inflater.inflate(R.layout.pop_text_view, null);
            columnTextView.setId(i);
            ((TextView) columnTextView).setText(tagList.get(i).typeName);
            if (isChildPosition) {
                if (childPosition == i) {
                    columnTextView.setSelected(true);
                    // Selection shows both as the selected state and as the pressed background;
                    // the click handler sets every other tag back to the normal background.
                    columnTextView.setBackgroundResource(R.drawable.pop_btn_bg_pressd);
                }
            } else {
                if (popSelectIndex == i) {
                    columnTextView.setSelected(true);
                    columnTextView.setBackgroundResource(R.drawable.pop_btn_bg_pressd);
                }
            }
            setClickListener(flowLayout, columnTextView);
            flowLayout.addView(columnTextView, i, lp);

        }

    }

    private void setClickListener(final FlowView flowLayout, View columnTextView) {
        columnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    View localView = flowLayout.getChildAt(i);
                    if (localView != v) {
                        localView.setSelected(false);
                        localView.setBackgroundResource(R.drawable.pop_btn_bg_normal);
                    } else {
                        // Both indices are set before the page change, so the next rebuild of the
                        // tab strip and the popup highlights the tapped tag.
                        popSelectIndex = i;
                        columnSelectIndex = i;
                        localView.setSelected(true);
                        mViewPager.setCurrentItem(i);
                        adapter.notifyDataSetChanged();
                        localView.setBackgroundResource(R.drawable.pop_btn_bg_pressd);

                    }
                }
                // Runs after the loop; dismissPopwindom restores the arrow and the column rows,
                // and the resulting onDismiss restores them again.
                dismissPopwindom();
            }
        });

    }

    private void showPopwindom(View v) {
        downImageAnima(moreIv);
        // The icon and rows are swapped every time; the show step is skipped when the popup is
        // already on screen.
        if (!popupWindow.isShowing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            topView.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, v.getWidth() / 2, v.getHeight() / 2);
        }
    }

    private void dismissPopwindom() {
        upImageAnima(moreIv);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            topView.startAnimation(alphaAnimation);
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化list数据
     */

    private void initFragment() {
        // Cleared first so a repeat call does not add duplicate pages.
        fragments.clear();// 先清空
        int count = tagDataList.size();
        for (int i = 0; i < count; i++) {
            // At childPosition the flag is cleared, so later tab and popup highlighting follows
            // the selection indices; the fragment created is the same in either branch.
            if (isChildPosition && i == childPosition) {
                isChildPosition = false;
                fragments.add(initFragment(tagDataList.get(childPosition)));
            } else {
                fragments.add(initFragment(tagDataList.get(i)));
            }
        }
        adapter.appendList(fragments);
    }

    public Fragment initFragment(CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity vo) {
        // A tag with a null or empty typeId gets a blank Fragment, which still fills its slot so
        // page indices stay matched to tab indices.
        if (!TextUtils.isEmpty(vo.typeId)) {
            this.fragment = new IChannalProductListFragment(vo.typeId);
        } else {
            this.fragment = new Fragment();
        }
        return this.fragment;
    }

    @Override
    protected void onPause() {
        // Dismissing here also triggers onDismiss, which restores the window alpha and the column
        // rows.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window back to full opacity.
        params.alpha = 1f;
        getWindow().setAttributes(params);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        // setAnimation only attaches the fade, and the view is set to GONE right after.
        topView.setAnimation(alphaAnimation);
        columnRl.setVisibility(View.VISIBLE);
        countColumnll.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        topColumnll.setVisibility(View.VISIBLE);
        upImageAnima(moreIv);
    }

}
