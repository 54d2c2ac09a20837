/*
 * Extends ListView with a pull-to-refresh state machine and a hidden footer that becomes a
 * load-more indicator. onTouchEvent moves mCurrentState between the pull-down and release states
 * based on the vertical drag distance. onScrollStateChanged reveals the footer, sets isLoadingMore
 * and calls OnRefreshListener.onLoadingMore when the last row is reached. The host must call
 * refreshFinish when its work ends; that slides the footer back out of sight or resets the refresh
 * state. Each scroll-state change also toggles MapActivity.outSearchAble, so map searches are
 * allowed only while the list is idle.
 */
package com.huawei.ebgpartner.mobile.main.map.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.map.MapActivity;
import com.huawei.ichannel.mobile.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义刷新控件，支持上拉加载更多
 */
public class RefreshView extends ListView implements AbsListView.OnScrollListener {

    private View mFooterLayout;

    // HeaderView的定义和高度
    private LinearLayout mHeaderLayout;

    /**
     * Drag distance in pixels that separates the pull-down state from the release state in
     * onTouchEvent.
     */
    private int mRefreshViewHeight;

    private View mRefreshView;

    // 整个布局控件

    private View mCustomHeaderView;

    private TextView mTietle;

    private TextView mTime;

    private ProgressBar mPb;

    private ImageView mArrow;

    // 触摸点坐标
    private float downX;

    private float downY;

    private static final int STATE_PULL_DOWN_REFRESH = 0;

    private static final int STATE_RELEASE_REFRESH = 1;

    private static final int STATE_REFRESHING = 2;

    /**
     * Static, so a single state value is shared by every RefreshView in the process rather than
     * held per list.
     */
    private static int mCurrentState = STATE_PULL_DOWN_REFRESH;

    private RotateAnimation mUp2DownAnimation;

    private RotateAnimation mDown2UpAnimation;

    private long DURATION = 500;

    private OnRefreshListener mRefreshListener;

    private boolean onlyOneRun;

    /**
     * Natural height of the footer, measured in initLayout. Its negative is the top padding that
     * hides the footer.
     */
    private int mFooterViewHeight;

    private TextView noMoreTv;

    /**
     * Set when a load-more starts and cleared only in refreshFinish, so onScrollStateChanged fires
     * onLoadingMore at most once per load.
     */
    private boolean isLoadingMore;

    public RefreshView(Context context) {
        super(context);
        initLayout();
    }

    /*
     * 在布局中声明的话，就会用有是两个参数的构造函数，所以 下拉刷新要显示在ListView上，就要在这个构造函数中调用初始化布局
     */
    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initAnimation();
    }

    private void initLayout() {

        mFooterLayout = View.inflate(getContext(), R.layout.refresh_footer_layout, null);
        // 得到文本显示view
        noMoreTv = (TextView) mFooterLayout.findViewById(R.id.refresh_footer_tv);
        // Once a footer is added, ListView wraps the adapter, so getAdapter().getCount() later
        // includes this footer row.
        addFooterView(mFooterLayout);
        // 设置底部的view可以隐藏
        mFooterLayout.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the footer reports its content height without
        // any parent constraint.
        mFooterViewHeight = mFooterLayout.getMeasuredHeight();
        // 将下底部的内边距高度设置为负数（其实是向上移动相应的高度）
        mFooterLayout.setPadding(0, -mFooterViewHeight, 0, 0);
        // The view listens to its own scroll events. ListView keeps only one OnScrollListener, so
        // a host calling setOnScrollListener would replace this and stop load-more.
        this.setOnScrollListener(this);
    }

    /**
     * 初始化头布局
     */
    private void initView() {
    }

    // 用户下拉距离足够时切换刷新状态
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                // Positive when the finger has moved down since ACTION_DOWN.
                float offset = moveY - downY;

                // 只有状态不为正在刷新时才处理

                if (mCurrentState != STATE_REFRESHING) {
                    // 在第一条完整可见，并且offset>0的情况下处理事件
                    if ((getFirstVisiblePosition()) == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0) && offset > 0) {
                        float currentMoveY = mRefreshViewHeight - offset;
                        int paddingTop = (int) (currentMoveY + 0.5f);
                        // Example with a 100 px threshold: a 60 px drag keeps or returns the
                        // pull-down state, and a 120 px drag switches pull-down to release. This
                        // method only switches between these two states, never to refreshing.
                        if (offset < mRefreshViewHeight) {
                            if (mCurrentState == STATE_RELEASE_REFRESH) {
                                mCurrentState = STATE_PULL_DOWN_REFRESH;
                            }
                        } else {
                            // 说明是下拉
                            if (mCurrentState == STATE_PULL_DOWN_REFRESH) {
                                mCurrentState = STATE_RELEASE_REFRESH;
                            }
                        }
                        // Consuming the move keeps the list from scrolling while the top is being
                        // pulled. All other moves, including those while the first row is partly
                        // hidden, fall through to super.
                        ret = true;
                        return ret;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = 0;
                switch (mCurrentState) {
                    case STATE_PULL_DOWN_REFRESH:
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Any event not consumed above goes to ListView, so normal scrolling and item clicks keep
        // working.
        ret = super.onTouchEvent(ev);
        return ret;

    }

    /**
     * Updates the header views for the release and refreshing states only; the pull-down state
     * leaves them unchanged.
     */
    private void refreshUI() {
        switch (mCurrentState) {
            case STATE_RELEASE_REFRESH:
                mPb.setVisibility(View.GONE);
                mArrow.setVisibility(View.VISIBLE);
                mTietle.setText("松开刷新");
                mArrow.setAnimation(mUp2DownAnimation);
                break;
            case STATE_REFRESHING:
                mPb.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.GONE);
                mTietle.setText("正在刷新");
                break;
            default:
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.mRefreshListener = l;
    }

    /**
     * 刷新或加载更多结束时调用，恢复状态
     */
    public void refreshFinish() {
        // A load-more in progress takes priority. The footer's top padding is animated from its
        // current value back to minus its height, and -1 tells doFooterAnimation not to move the
        // selection.
        if (isLoadingMore) {
            doFooterAnimation(mFooterLayout.getPaddingTop(), -mFooterViewHeight, -1);
            isLoadingMore = false;
        } else {
            // Otherwise the pull state returns to its starting value; refreshUI changes no views
            // for this state.
            mCurrentState = STATE_PULL_DOWN_REFRESH;
            refreshUI();
        }
    }

    public interface OnRefreshListener {
        public void onRefreshing();

        public void onLoadingMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DoSearchState(scrollState);
        // The adapter count includes the footer, so 10 data rows give a count of 11. Load-more
        // then triggers when position 10, the footer, is the last visible row.
        int lastVisiblePosition = getLastVisiblePosition();
        // 当前显示的是最后一个item
        if (lastVisiblePosition == (getAdapter().getCount() - 1)) {
            // Fires when the list stops or a touch scroll starts at the bottom, but not during a
            // fling. isLoadingMore blocks repeats until refreshFinish is called.
            if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) && !isLoadingMore) {
                // 1.显示底部布局
                mFooterLayout.setPadding(0, 0, 0, 0);
                // 2.将listview定位到最后面
                setSelection(getAdapter().getCount());

                // 3.更新状态为正在加载更多
                isLoadingMore = true;

                // 4.通知调用者执行加载更多操作
                if (mRefreshListener != null) {
                    // The listener runs inside the scroll callback. It must eventually call
                    // refreshFinish to hide the footer and allow the next load.
                    mRefreshListener.onLoadingMore();
                }
            }
        }
    }

    private static int myScrollState;

    /**
     * 根据listview的滑动状态，设置地图是否执行区域可视范围搜索：
     * 仅在SCROLL_STATE_IDLE时允许搜索
     * 
     * @param scrollState
     */
    private void DoSearchState(int scrollState) {
        // Writes a static flag on MapActivity, so whichever list last changed scroll state sets it
        // for the map.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                MapActivity.outSearchAble = true;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                MapActivity.outSearchAble = false;
                break;
            case SCROLL_STATE_FLING:
                MapActivity.outSearchAble = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // 根据当前时间生成一个字符串
    private String getCurrentTimeString() {
        long time = System.currentTimeMillis();
        // Formats the current instant using the device's default locale and time zone. A new
        // formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * 初始化动画效果
     */
    private void initAnimation() {
        // 注意，如果大家用属性动画的话，不要用这个动画
        mUp2DownAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both rotations pivot on the arrow's centre and last DURATION ms. fillAfter holds the
        // arrow at its end angle once the animation stops: up-to-down leaves it turned 180
        // degrees, and down-to-up carries it on to 360.
        mUp2DownAnimation.setDuration(DURATION);
        mUp2DownAnimation.setFillEnabled(true);
        mUp2DownAnimation.setFillAfter(true);

        // 注意，如果大家用属性动画的话，不要用这个动画
        mDown2UpAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDown2UpAnimation.setDuration(DURATION);
        mDown2UpAnimation.setFillEnabled(true);
        mDown2UpAnimation.setFillAfter(true);
    }

    /**
     * ValueAnimator needs API level 11, hence the lint suppression. The animator interpolates an
     * int from start to end over DURATION ms and hands each value to the update listener.
     */
    @SuppressLint("NewApi")
    public void doHeaderanimation(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        // AnimatorUpdateListener:在animation执行的过程中会一直调用的一个回调函数
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前的值
                int currentValue = (Integer) animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    /**
     * 上拉加载更多动画
     */
    @SuppressLint("NewApi")
    private void doFooterAnimation(int start, int end, final int currentCount) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // Each frame sets the footer's top padding, so going from 0 to minus its height
                // slides the footer up out of view.
                mFooterLayout.setPadding(0, currentValue, 0, 0);
                // A row index scrolls the list to that row on every frame; -1 leaves the scroll
                // position alone.
                if (currentCount != -1) {
                    setSelection(currentCount);// 移动到指定行
                }
            }
        });
        animator.start();
    }

}
