// Stand-in for the android-viewflow library's ViewFlow (org.taptwo.android.widget, not served;
// this is the fork with setEnableScroll): a horizontally paging AdapterView. It keeps the current
// page and up to sidebuffer pages on each side as children, follows the finger, snaps to a page
// on release, and tells its ViewSwitchListener and FlowIndicator which page it settled on.
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class ViewFlow extends AdapterView<Adapter> {
    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /** The loaded pages, left to right; page i shows adapter position mFirstPosition + i. */
    private final List<View> mLoadedViews = new ArrayList<View>();
    private int mFirstPosition;
    private int mCurrentBufferIndex;
    private int mCurrentAdapterIndex;
    private int mSideBuffer = 2;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mNextScreen = INVALID_SCREEN;
    private boolean mEnableScroll = true;

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private ViewSwitchListener mViewSwitchListener;
    private FlowIndicator mIndicator;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mNextScreen != INVALID_SCREEN) {
                int target = mNextScreen;
                mNextScreen = INVALID_SCREEN;
                scrollTo(target * getWidth(), 0);
                pageSettled(target);
            }
        }
    };

    /** Told which page the flow settled on. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        mSideBuffer = Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, mSideBuffer));
        a.recycle();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
        }
    }

    /** Number of pages the indicator shows. */
    public int getViewsCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Current adapter position plus the fraction of a page the finger or snap has moved. */
    public float getScrollPosition() {
        int width = getWidth();
        if (width <= 0) {
            return mCurrentAdapterIndex;
        }
        return mCurrentAdapterIndex + (getScrollX() - mCurrentBufferIndex * width) / (float) width;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reload();
                }

                @Override
                public void onInvalidated() {
                    reload();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        clearPages();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestLayout();
            return;
        }
        setSelection(initialPosition);
    }

    @Override
    public View getSelectedView() {
        int index = mCurrentBufferIndex;
        return index >= 0 && index < mLoadedViews.size() ? mLoadedViews.get(index) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        loadPagesAround(position);
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        requestLayout();
        notifySwitched();
    }

    /** Rebuilds the pages after the adapter's data changed, staying on the same position. */
    private void reload() {
        clearPages();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestLayout();
            return;
        }
        int position = Math.max(0, Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1));
        loadPagesAround(position);
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        requestLayout();
    }

    private void clearPages() {
        removeAllViewsInLayout();
        mLoadedViews.clear();
        mFirstPosition = 0;
        mCurrentBufferIndex = 0;
    }

    /** Loads position and up to mSideBuffer pages on each side, keeping pages already loaded. */
    private void loadPagesAround(int position) {
        int count = mAdapter.getCount();
        int first = Math.max(0, position - mSideBuffer);
        int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);
        List<View> pages = new ArrayList<View>(last - first + 1);
        for (int p = first; p <= last; p++) {
            int old = p - mFirstPosition;
            if (old >= 0 && old < mLoadedViews.size()) {
                pages.add(mLoadedViews.get(old));
                mLoadedViews.set(old, null);
            } else {
                pages.add(null);
            }
        }
        for (View stale : mLoadedViews) {
            if (stale != null) {
                removeViewInLayout(stale);
            }
        }
        mLoadedViews.clear();
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            if (page == null) {
                page = mAdapter.getView(first + i, null, this);
                ViewGroup.LayoutParams lp = page.getLayoutParams();
                if (lp == null) {
                    lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (page.getParent() == this) {
                    removeViewInLayout(page);
                } else if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                addViewInLayout(page, -1, lp, true);
            }
            mLoadedViews.add(page);
        }
        mFirstPosition = first;
        mCurrentAdapterIndex = position;
        mCurrentBufferIndex = position - first;
    }

    private void notifySwitched() {
        View current = getSelectedView();
        if (mIndicator != null) {
            mIndicator.onSwitched(current, mCurrentAdapterIndex);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(current, mCurrentAdapterIndex);
        }
    }

    /** The snap ended on loaded page bufferIndex. */
    private void pageSettled(int bufferIndex) {
        if (bufferIndex == mCurrentBufferIndex) {
            return;
        }
        loadPagesAround(mFirstPosition + bufferIndex);
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        requestLayout();
        notifySwitched();
    }

    /** Scrolls smoothly to loaded page whichScreen. */
    protected void snapToScreen(int whichScreen) {
        if (mLoadedViews.isEmpty()) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2 + 100));
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /** Moves one page on, if there is a next page. */
    protected void showNext() {
        snapToScreen(mCurrentBufferIndex + 1);
    }

    /** True when a page follows the current one. */
    protected boolean hasNext() {
        return mCurrentBufferIndex + 1 < mLoadedViews.size();
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        snapToScreen((getScrollX() + width / 2) / width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This stub takes the width size whatever its mode, so an UNSPECIFIED width gives 0;
        // android-viewflow's ViewFlow instead throws IllegalStateException ("ViewFlow can only be
        // used in EXACTLY mode.") when the width mode is not EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (View child : mLoadedViews) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (heightMode == MeasureSpec.EXACTLY && lp != null
                    && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childHeightSpec = heightMeasureSpec;
            } else if (lp != null && lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < mLoadedViews.size(); i++) {
            View child = mLoadedViews.get(i);
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        if (mNextScreen == INVALID_SCREEN && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentBufferIndex * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableScroll || getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableScroll || getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    removeCallbacks(mScrollStep);
                    mNextScreen = INVALID_SCREEN;
                }
                mLastMotionX = x;
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = x;
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int max = (mLoadedViews.size() - 1) * getWidth();
                    int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
                    scrollTo(target, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int velocityX = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        velocityX = (int) mVelocityTracker.getXVelocity();
                    }
                    if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                        snapToScreen(mCurrentBufferIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && hasNext()) {
                        snapToScreen(mCurrentBufferIndex + 1);
                    } else {
                        snapToDestination();
                    }
                }
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                mTouchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mScrollStep);
        if (mNextScreen != INVALID_SCREEN) {
            mScroller.forceFinished(true);
            int target = mNextScreen;
            mNextScreen = INVALID_SCREEN;
            pageSettled(target);
        }
    }
}
