// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, not served): a tab strip
// over a support ViewPager. One title tab per page; tapping a tab shows its page, paging moves the
// indicator under the current tab and scrolls the strip to keep it in view. Styled with the tl_*
// attributes.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int GRAVITY_TOP = Gravity.TOP;
    private static final int STYLE_TRIANGLE = 1;
    private static final int STYLE_BLOCK = 2;
    private static final int BOLD_SELECT = 1;
    private static final int BOLD_BOTH = 2;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;
    private float mCurrentPositionOffset;

    private int mIndicatorStyle;
    private float mIndicatorHeight;
    private float mIndicatorWidth;
    private float mIndicatorCornerRadius;
    private int mIndicatorGravity;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginTop;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;
    private boolean mIndicatorWidthEqualTitle;
    private float mUnderlineHeight;
    private int mUnderlineGravity;
    private float mDividerWidth;
    private float mDividerPadding;
    private float mTabPadding;
    private boolean mTabSpaceEqual;
    private float mTabWidth;
    private float mTextSize;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private int mTextBold;
    private boolean mTextAllCaps;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        obtainAttributes(context, attrs);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mIndicatorStyle = a.getInt(R.styleable.SlidingTabLayout_tl_indicator_style, 0);
        mIndicatorPaint.setColor(a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, 0xFFE8402A));
        mIndicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height,
                dp(mIndicatorStyle == STYLE_TRIANGLE ? 4 : 2));
        mIndicatorWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, -1);
        mIndicatorCornerRadius = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius, 0);
        mIndicatorGravity = a.getInt(R.styleable.SlidingTabLayout_tl_indicator_gravity, Gravity.BOTTOM);
        mIndicatorMarginLeft = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left, 0);
        mIndicatorMarginTop = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_top, 0);
        mIndicatorMarginRight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right, 0);
        mIndicatorMarginBottom = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, 0);
        mIndicatorWidthEqualTitle = a.getBoolean(R.styleable.SlidingTabLayout_tl_indicator_width_equal_title, false);
        mUnderlinePaint.setColor(a.getColor(R.styleable.SlidingTabLayout_tl_underline_color, 0xFFDDDDDD));
        mUnderlineHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, 0);
        mUnderlineGravity = a.getInt(R.styleable.SlidingTabLayout_tl_underline_gravity, Gravity.BOTTOM);
        mDividerPaint.setColor(a.getColor(R.styleable.SlidingTabLayout_tl_divider_color, 0xFFDDDDDD));
        mDividerWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_divider_width, 0);
        mDividerPadding = a.getDimension(R.styleable.SlidingTabLayout_tl_divider_padding, dp(12));
        mTextSize = a.getDimension(R.styleable.SlidingTabLayout_tl_textsize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextSelectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, 0xFFE8402A);
        mTextUnselectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0xFF555555);
        mTextBold = a.getInt(R.styleable.SlidingTabLayout_tl_textBold, 0);
        mTextAllCaps = a.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false);
        mTabSpaceEqual = a.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        mTabWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, -1);
        mTabPadding = a.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding,
                mTabSpaceEqual || mTabWidth > 0 ? 0 : dp(20));
        a.recycle();
    }

    /**
     * Joins the strip to viewPager with one tab per title. When the pager has no adapter yet, the
     * fragments become its pages.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity fa,
            ArrayList<Fragment> fragments) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        mViewPager = viewPager;
        mTitles = titles;
        // An adapter the pager already has is kept, and the fragments are then ignored.
        // FlycoTabLayout always installs a new InnerPagerAdapter over the given fragments.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments));
        }
        // setOnPageChangeListener replaces any listener already on the pager. FlycoTabLayout adds
        // itself with addOnPageChangeListener, so other listeners keep their page events.
        mViewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // Null titles give an empty strip here. FlycoTabLayout takes the tab count and titles from
        // the pager's adapter when no titles were given.
        int count = mTitles == null ? 0 : mTitles.length;
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setText(mTextAllCaps ? mTitles[i].toUpperCase() : mTitles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown does nothing. FlycoTabLayout reports
                    // selections and reselections to an OnTabSelectListener, which this class has
                    // no way to register.
                    if (mViewPager != null && mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp;
            if (mTabSpaceEqual) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            } else if (mTabWidth > 0) {
                lp = new LinearLayout.LayoutParams((int) mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mTabsContainer.addView(tab, lp);
        }
        mCurrentTab = mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1));
        mCurrentPositionOffset = 0;
        updateTabStyles(mCurrentTab);
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /** The tab's title view. */
    public TextView getTitleView(int tab) {
        return (TextView) mTabsContainer.getChildAt(tab);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? mTextSelectColor : mTextUnselectColor);
            tab.setSelected(isSelected);
            boolean bold = mTextBold == BOLD_BOTH || (mTextBold == BOLD_SELECT && isSelected);
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || getWidth() == 0) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (isInEditMode() || count <= 0) {
            return;
        }
        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        if (mDividerWidth > 0) {
            mDividerPaint.setStrokeWidth(mDividerWidth);
            for (int i = 0; i < count - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(paddingLeft + tab.getRight(), mDividerPadding,
                        paddingLeft + tab.getRight(), height - mDividerPadding, mDividerPaint);
            }
        }
        if (mUnderlineHeight > 0) {
            float top = mUnderlineGravity == GRAVITY_TOP ? 0 : height - mUnderlineHeight;
            canvas.drawRect(paddingLeft, top, paddingLeft + mTabsContainer.getWidth(),
                    top + mUnderlineHeight, mUnderlinePaint);
        }

        View current = mTabsContainer.getChildAt(Math.min(mCurrentTab, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentTab < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        float tabWidth = right - left;
        float indicatorWidth = mIndicatorWidth;
        if (mIndicatorWidthEqualTitle && current instanceof TextView) {
            TextView title = (TextView) current;
            indicatorWidth = title.getPaint().measureText(title.getText().toString());
        }
        if (indicatorWidth > 0 && indicatorWidth < tabWidth) {
            left += (tabWidth - indicatorWidth) / 2;
            right = left + indicatorWidth;
        }
        left += paddingLeft + mIndicatorMarginLeft;
        right += paddingLeft - mIndicatorMarginRight;

        if (mIndicatorStyle == STYLE_BLOCK) {
            float blockHeight = mIndicatorHeight > 0 ? mIndicatorHeight : height - mIndicatorMarginTop - mIndicatorMarginBottom;
            float top = (height - blockHeight) / 2;
            mRect.set(left, top, right, top + blockHeight);
            mIndicatorPaint.setAlpha(60);
            canvas.drawRoundRect(mRect, mIndicatorCornerRadius, mIndicatorCornerRadius, mIndicatorPaint);
            mIndicatorPaint.setAlpha(255);
        } else if (mIndicatorStyle == STYLE_TRIANGLE) {
            float center = (left + right) / 2;
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(center - mIndicatorHeight, height);
            path.lineTo(center, height - mIndicatorHeight);
            path.lineTo(center + mIndicatorHeight, height);
            path.close();
            canvas.drawPath(path, mIndicatorPaint);
        } else {
            float top = mIndicatorGravity == GRAVITY_TOP ? mIndicatorMarginTop
                    : height - mIndicatorHeight - mIndicatorMarginBottom;
            mRect.set(left, top, right, top + mIndicatorHeight);
            canvas.drawRoundRect(mRect, mIndicatorCornerRadius, mIndicatorCornerRadius, mIndicatorPaint);
        }
    }

    /** The pages given to setViewPager when the pager had no adapter of its own. */
    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
