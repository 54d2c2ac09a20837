// Stand-in for the auto-scrolling ViewFlow of the android-viewflow fork
// (org.taptwo.android.widget, not served): a ViewFlow that, once startAutoFlowTimer is called,
// moves one page on every time span while it is on screen and not being touched. setmSideBuffer
// gives the number of real items behind an adapter that repeats them (the indicator shows that
// many dots).
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.ichannel.mobile.main.R;

public class AutoScrollViewFlow extends ViewFlow {
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private boolean mTouching;
    private int mRealCount;

    private final Runnable mAutoStep = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            if (!mTouching && isShown() && hasNext()) {
                showNext();
            }
            postDelayed(this, mTimeSpan);
        }
    };

    public AutoScrollViewFlow(Context context) {
        super(context);
    }

    public AutoScrollViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewFlow);
        mRealCount = a.getInt(R.styleable.AutoScrollViewFlow_auto_sidebuffer, 0);
        a.recycle();
    }

    /** Number of real items the adapter repeats. */
    public void setmSideBuffer(int count) {
        mRealCount = count;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        removeCallbacks(mAutoStep);
        postDelayed(mAutoStep, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        removeCallbacks(mAutoStep);
    }

    @Override
    public int getViewsCount() {
        return mRealCount > 0 ? mRealCount : super.getViewsCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mAutoFlow) {
                removeCallbacks(mAutoStep);
                postDelayed(mAutoStep, mTimeSpan);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            removeCallbacks(mAutoStep);
            postDelayed(mAutoStep, mTimeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoStep);
        super.onDetachedFromWindow();
    }
}
