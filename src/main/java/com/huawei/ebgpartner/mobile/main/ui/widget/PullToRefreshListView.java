/*
 * Extends ListView with a header that the user drags down from the top of the list to ask for a
 * refresh. init measures the header and hides it behind a negative top padding equal to its
 * height. Touch events then move a state machine through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH
 * and REFRESHING, and the header padding follows one third of the finger's travel. Dragging works
 * only after setOnRefreshListener and while setRefresh has not turned it off. The caller must call
 * onRefreshComplete to collapse the header once its refresh ends.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.huawei.ichannel.mobile.main.R;

/**
 * 下拉刷新的ListView
 * <p/>
 */
public class PullToRefreshListView extends ListView implements
        AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Finger travel is divided by this value, so the header moves at a third of the finger's
     * speed: a 300 px drag shifts it 100 px.
     */
    private static final int RATIO = 3;
    private LayoutInflater mInflater;
    private LinearLayout mHeadView;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;

    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean mBRecored;

    /**
     * Measured once in init. It serves both as the hidden offset and as the pull distance, after
     * division by RATIO, that arms a refresh.
     */
    private int mHeadContentHeight;

    /**
     * Y position where the drag began. It is recorded only while the first visible item is 0.
     */
    private int mStartY;

    /**
     * Set on entering RELEASE_To_REFRESH, so that a later fall back to PULL_To_REFRESH plays the
     * reverse arrow animation once.
     */
    private boolean mBBack;

    protected static final int RELEASE_To_REFRESH = 0;
    protected static final int PULL_To_REFRESH = 1;
    protected static final int REFRESHING = 2;
    protected static final int DONE = 3;
    /**
     * Like REFRESHING, this state makes touch handling skip all drag state changes.
     */
    protected static final int LOADING = 4;

    protected int mState;

    /**
     * Turned on only by setOnRefreshListener. Both this flag and mBefreshable, which setRefresh
     * changes, must be true for touches to drive the header.
     */
    private boolean mBRefreshable;

    private boolean mBefreshable = true;

    /**
     * Updated from onScroll. Start-point recording requires it to be 0.
     */
    private int mFirstItemIndex;

    private RefreshListenerImpl mRefreshListener;

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mHeadView = (LinearLayout) mInflater.inflate(
                R.layout.list_top_refresh, null);

        mArrowImageView = (ImageView) mHeadView
                .findViewById(R.id.head_arrowImageView);
        mArrowImageView.setMinimumWidth(70);
        mArrowImageView.setMinimumHeight(50);
        mProgressBar = (ProgressBar) mHeadView
                .findViewById(R.id.head_progressBar);

        // The header has no parent yet, so it is measured by hand to learn the height needed to
        // hide it.
        measureView(mHeadView);
        mHeadContentHeight = mHeadView.getMeasuredHeight();

        // A negative top padding equal to the header's height pushes the whole header above the
        // list's top edge.
        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);

        mHeadView.invalidate();

        // Added as a non-selectable header with no data, so it sits at position 0, ahead of the
        // adapter items.
        addHeaderView(mHeadView, null, false);
        setOnScrollListener(this);

        // Flips the arrow half a turn over 250 ms once a release would refresh; fillAfter keeps it
        // flipped.
        mAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);

        // Turns the arrow back over 200 ms when the pull drops below the threshold.
        mReverseAnimation = new RotateAnimation(
                -180, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        mState = DONE;
        mBRefreshable = false;
    }

    public void onScroll(AbsListView arg0, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {
        mFirstItemIndex = firstVisiableItem;
    }

    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    /**
     * The event always goes on to ListView, so normal scrolling continues; the drag logic only
     * watches it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mBRefreshable && mBefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mFirstItemIndex == 0 && !mBRecored) {
                        mBRecored = true;
                        mStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(event);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * actionUp.
     */
    private void actionUp() {
        // On finger lift, a short pull collapses back to DONE, and a pull past the threshold
        // enters REFRESHING and calls the listener. A refresh already in progress is left alone.
        // The recording flags are then reset so the next gesture takes a fresh start point.
        if (mState != REFRESHING && mState != LOADING) {
            if (mState == PULL_To_REFRESH) {
                mState = DONE;
                changeHeaderViewByState();
            }
            if (mState == RELEASE_To_REFRESH) {
                mState = REFRESHING;
                changeHeaderViewByState();

                onRefresh();
            }
        }
        mBRecored = false;
        mBBack = false;
    }

    /**
     * actionMove.
     *
     * @param event event
     */
    private void actionMove(MotionEvent event) {
        int tempY = (int) event.getY();
        // Covers drags that began before the list reached the top: the start point is taken at the
        // first move seen while item 0 is first.
        if (!mBRecored && mFirstItemIndex == 0) {
            mBRecored = true;
            mStartY = tempY;
        }
        if (mState != REFRESHING && mBRecored && mState != LOADING) {
            if (getFirstVisiblePosition() == 0) {
                // Each check's exit condition excludes the next check's entry condition, so a
                // single move changes the state at most once. updateHeadView then pads for
                // whatever state results.
                pullReleaseToRefresh(tempY);
                pullToRefresh(tempY);
                pullToDone(tempY);
                updateHeadView(tempY);
            }
        }
    }

    /**
     * pullReleaseToRefresh.
     *
     * @param tempY tempY
     */
    private void pullReleaseToRefresh(int tempY) {
        if (mState == RELEASE_To_REFRESH) {
            // Pins the list at the top so the pull moves the header instead of scrolling items.
            setSelection(0);
            // 往上推了一就直接改成完成状态
            if (((tempY - mStartY) / RATIO < mHeadContentHeight)
                    && (tempY - mStartY) > 0) {
                mState = PULL_To_REFRESH;
                changeHeaderViewByState();
            } else if (tempY - mStartY <= 0) {
                mState = DONE;
                changeHeaderViewByState();
            }
        }
    }

    /**
     * updateHeadView.
     *
     * @param tempY tempY
     */
    private void updateHeadView(int tempY) {
        if (mState == PULL_To_REFRESH) {
            // With a 150 px header and a 240 px drag, the top padding is -150 + 80 = -70, so 80 px
            // of the header show.
            mHeadView.setPadding(0, -1 * mHeadContentHeight
                    + (tempY - mStartY) / RATIO, 0, 0);

        }
        if (mState == RELEASE_To_REFRESH) {
            // Same formula as the pull case. A 600 px drag gives 200 - 150 = 50, so the header
            // overshoots with space above it.
            mHeadView.setPadding(0, (tempY - mStartY) / RATIO
                    - mHeadContentHeight, 0, 0);
        }
    }

    /**
     * pullToDone.
     *
     * @param tempY tempY
     */
    private void pullToDone(int tempY) {
        if (mState == DONE && (tempY - mStartY) > 0) {
            mState = PULL_To_REFRESH;
            changeHeaderViewByState();
        }
    }

    /**
     * pullToRefresh.
     *
     * @param tempY tempY
     */
    private void pullToRefresh(int tempY) {
        if (mState == PULL_To_REFRESH) {
            setSelection(0);
            // 下拉到可以进入RELEASE_To_REFRESH的状态
            if ((tempY - mStartY) / RATIO >= mHeadContentHeight) {
                mState = RELEASE_To_REFRESH;
                mBBack = true;
                changeHeaderViewByState();
            } else if (tempY - mStartY <= 0) {
                mState = DONE;
                changeHeaderViewByState();
            }
        }
    }

    /**
     * changeHeaderViewByState.
     */
    public void changeHeaderViewByState() {
        switch (mState) {
            case RELEASE_To_REFRESH:
                mArrowImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mAnimation);

                break;
            case PULL_To_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (mBBack) {
                    mBBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mReverseAnimation);

                }
                break;
            case REFRESHING:
                mHeadView.setPadding(0, 0, 0, 0);
                mProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                break;
            case DONE:
                mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                mProgressBar.setVisibility(View.GONE);
                mArrowImageView.clearAnimation();
                // Restores the down arrow image on every collapse.
                mArrowImageView.setImageResource(R.drawable.hw_arrow_down);
                break;
            default:
                break;
        }
    }

    /***
     * setOnRefreshListener.
     * @param refreshListener refreshListener
     */
    public void setOnRefreshListener(RefreshListenerImpl refreshListener) {
        // This is also the only place that enables dragging; until a listener is set, touches skip
        // the drag logic.
        mRefreshListener = refreshListener;
        mBRefreshable = true;
    }

    /**
     * onRefreshShow.
     */
    public void onRefreshShow() {
        // Expands the header and shows the spinner without a gesture, and without calling the
        // listener.
        mState = REFRESHING;
        changeHeaderViewByState();
    }

    /**
     * onRefreshComplete.
     */
    public void onRefreshComplete() {
        // Collapses the header. Until this is called, the state stays REFRESHING and drags change
        // nothing.
        mState = DONE;
        changeHeaderViewByState();
    }

    /**
     * onRefresh.
     */
    private void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * measureView.
     *
     * @param child child
     */
    private void measureView(View child) {
        // Views inflated without a parent can lack layout params, so full width with wrapped
        // height is assumed.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With an unspecified parent spec, the header chooses its own width; only the measured
        // height is used afterwards.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so they fall to UNSPECIFIED and the content decides the height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * False turns drag-to-refresh off but keeps the listener. True, the default, allows dragging
     * again once a listener is set.
     */
    public void setRefresh(boolean beNo){
        mBefreshable = beNo;
    }
    
    /**
     * An overload that takes a BaseAdapter and simply forwards it to ListView.setAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

}
