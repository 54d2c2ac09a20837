// Stand-in for the android-viewflow library's CircleFlowIndicator (org.taptwo.android.widget,
// not served): a row of dots, one per page of its ViewFlow, with the current page's dot drawn in
// the fill colour; the dot follows the flow's scroll. Optional fade-out after fadeOut ms.
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ichannel.mobile.main.R;

/**
 * Draws one dot per page of its ViewFlow and places the active dot from the flow's
 * getScrollPosition, redrawing on each onScrolled call. In this stub onScrolled ignores its h, v,
 * oldh and oldv arguments, unlike the android-viewflow library, whose onScrolled keeps h as the
 * scroll offset that places the active dot.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    protected final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mRadius;
    protected float mActiveRadius;
    protected float mCircleSeparation;
    protected boolean mCentered;
    protected int mFadeOutTime;
    private ViewFlow mViewFlow;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(300).start();
        }
    };

    public CircleFlowIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        applyStyle(0xFFFFFFFF, 0x44FFFFFF, 4 * density, 4 * density, 12 * density, false, 0,
                STYLE_FILL, STYLE_STROKE);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    /** Reads this indicator's styleable attributes; subclasses read their own set. */
    protected void loadAttributes(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        float radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        applyStyle(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
                a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
                radius,
                a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius),
                a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 3 * radius),
                a.getBoolean(R.styleable.CircleFlowIndicator_centered, false),
                a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0),
                a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL),
                a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
        a.recycle();
    }

    protected final void applyStyle(int activeColor, int inactiveColor, float radius,
            float activeRadius, float separation, boolean centered, int fadeOut, int activeType,
            int inactiveType) {
        mPaintActive.setColor(activeColor);
        mPaintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaintInactive.setColor(inactiveColor);
        mPaintInactive.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaintInactive.setStrokeWidth(Math.max(1f, radius / 3));
        mRadius = radius;
        mActiveRadius = activeRadius;
        mCircleSeparation = Math.max(separation, 2 * Math.max(radius, activeRadius));
        mCentered = centered;
        mFadeOutTime = fadeOut;
    }

    /** Colour of the current page's dot. */
    public void setFillColor(int color) {
        mPaintActive.setColor(color);
        invalidate();
    }

    /** Colour of the other pages' dots. */
    public void setStrokeColor(int color) {
        mPaintInactive.setColor(color);
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        showThenFade();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        requestLayout();
        invalidate();
    }

    private void showThenFade() {
        if (mFadeOutTime > 0) {
            animate().cancel();
            setAlpha(1f);
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, mFadeOutTime);
        }
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float maxRadius = Math.max(mRadius, mActiveRadius);
        float rowWidth = (count - 1) * mCircleSeparation + 2 * maxRadius;
        float left = getPaddingLeft();
        if (mCentered) {
            left = (getWidth() - rowWidth) / 2f;
        }
        float cy = getPaddingTop() + maxRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + maxRadius + i * mCircleSeparation, cy, mRadius, mPaintInactive);
        }
        float position = mViewFlow.getScrollPosition() % count;
        if (position < 0) {
            position += count;
        }
        float firstX = left + maxRadius;
        float lastX = firstX + (count - 1) * mCircleSeparation;
        float cx = firstX + position * mCircleSeparation;
        if (position > count - 1) {
            // between the last page and the first one of a repeating adapter
            cx = lastX + (position - (count - 1)) * (firstX - lastX);
        }
        canvas.drawCircle(cx, cy, mActiveRadius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(getCount(), 1);
        float maxRadius = Math.max(mRadius, mActiveRadius);
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count - 1) * mCircleSeparation + 2 * maxRadius) + 1;
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * maxRadius) + 1;
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFadeOut);
        super.onDetachedFromWindow();
    }
}
