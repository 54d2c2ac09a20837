/*
 * Wraps a child view in a vertical LinearLayout and turns a vertical drag past the child's top or
 * bottom edge into refresh callbacks. The constructor builds the child through
 * createRefreshableView. onInterceptTouchEvent watches each gesture and claims it once the drag
 * passes the touch slop while the child reports it is at the matching edge. onTouchEvent then
 * measures the total drag on release and fires the listener when it reaches pullDistance. The
 * refreshing flag stops new gestures from being claimed until onRefreshComplete is called, and
 * mode decides which directions are allowed.
 */
package com.huawei.echannel.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的基类: 包住一个可刷新的控件(createRefreshableView 创建),
 * 控件在顶部时下拉调用 onPullDownToRefresh, 在底部时上拉调用 onPullUpToRefresh
 *
 * @param <T> 可刷新的控件
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的刷新方向
     */
    public enum Mode {
        /** 不能刷新 */
        DISABLED,
        /** 只能下拉 */
        PULL_FROM_START,
        /** 只能上拉 */
        PULL_FROM_END,
        /** 下拉和上拉 */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Created once in the constructor and added as the only child, filling the layout.
     */
    private final T refreshableView;

    /**
     * Distance in pixels a finger must move before onInterceptTouchEvent treats the movement as a
     * pull in either direction.
     */
    private final int touchSlop;

    /**
     * Release threshold of 60dp converted to pixels, so at density 2.0 the drag must span at least
     * 120 px between ACTION_DOWN and ACTION_UP to fire a refresh.
     */
    private final int pullDistance;

    /**
     * Defaults to pull-down only; pull-up needs setMode with PULL_FROM_END or BOTH.
     */
    private Mode mode = Mode.PULL_FROM_START;

    private OnRefreshListener2<T> onRefreshListener;

    /**
     * Set when a refresh callback fires and cleared only by onRefreshComplete; while it is true no
     * new pull is intercepted.
     */
    private boolean refreshing;

    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; both the slop check and the release
     * distance are measured from it.
     */
    private float downY;

    /** 1 下拉, -1 上拉, 0 无 */
    private int pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The child is built here while any subclass is still being constructed, so
     * createRefreshableView can rely only on its arguments, not on subclass fields.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called once, from the constructor; the returned view becomes the single child, stretched to
     * MATCH_PARENT in both directions.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的控件在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的控件在底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 直接开始一次下拉刷新
     */
    public void setRefreshing(boolean doScroll) {
        // Fires onPullDownToRefresh directly, without a gesture, and only when no refresh is
        // running and a listener is set.
        if (!refreshing && onRefreshListener != null) {
            refreshing = true;
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * The owner must call this after the refresh finishes; until then onInterceptTouchEvent
     * returns false and no further pull can start.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh is running or pulls are disabled, every event passes to the child
        // untouched.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the direction, so an earlier aborted pull never carries
                // over.
                downY = event.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down. With a touchSlop of 16 px, a move 20 px
                // below downY sets pulling to 1 if the mode allows it and isReadyForPullStart() is
                // true. A move 20 px above downY at the bottom edge sets -1 instead. Smaller moves
                // leave pulling at 0.
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = 1;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pulling = -1;
                }
                break;
            default:
                break;
        }
        // Returning true takes over the gesture: the child receives ACTION_CANCEL and the rest of
        // the events go to onTouchEvent.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No pull has been claimed, so the layout behaves like a plain LinearLayout.
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // The distance is measured from downY whatever path the finger took, and only its
            // magnitude is compared. The direction used is the one fixed when the gesture was
            // intercepted. With a pullDistance of 180 px, releasing 200 px below downY after
            // pulling was set to 1 calls onPullDownToRefresh.
            float dy = event.getY() - downY;
            int direction = pulling;
            // Cleared before any callback so the next gesture starts fresh whether or not the
            // threshold was reached.
            pulling = 0;
            if (Math.abs(dy) >= pullDistance && onRefreshListener != null) {
                // Set before calling out, so the listener sees isRefreshing() as true and may call
                // onRefreshComplete from inside the callback.
                refreshing = true;
                if (direction > 0) {
                    onRefreshListener.onPullDownToRefresh(this);
                } else {
                    onRefreshListener.onPullUpToRefresh(this);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture ends the pull without any callback.
            pulling = 0;
        }
        // While a pull is active every event, including moves, is consumed here, so the child sees
        // none of them.
        return true;
    }
}
