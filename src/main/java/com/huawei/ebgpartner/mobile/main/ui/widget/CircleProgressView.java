/*
 * Draws a ring-style progress indicator with a label in its middle. setProgress turns a progress
 * and maximum into a sweep angle, stores the label and invalidates. On every draw, iniset applies
 * any colors, size or stroke width set through the setters, and recomputes the center and radius
 * from the measured size. onDraw then paints a full background ring, a progress arc starting at 12
 * o'clock, and the label, which wraps into a StaticLayout when it is too wide for the ring.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private Paint belowPaint, abovePaint;
    private TextPaint centerPaint;
    private int centerX, centerY;
    /**
     * init applies this through dip2px, but iniset resets both arc paints to this raw value in
     * pixels on every draw, so the drawn width is strokeWidth pixels.
     */
    private int strokeWidth = 4;
    private int radius;
    /**
     * Sweep of the progress arc in degrees, set only by setProgress.
     */
    private float progressAboveDegree;
    private float progressBelowDegree=360f;
    /**
     * Colors and text size of 0 mean keep the default set in init, because iniset applies them
     * only when nonzero.
     */
    private int colorbelow;
    private int colorabove;
    private String mCenter = "";
    private int colorCenter;
    private int sizeCenter;
    private final int defaultSize = 8;

    public CircleProgressView(Context context) {
        this(context,null);
    }

    public CircleProgressView( Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        belowPaint = new Paint();
        abovePaint = new Paint();
        centerPaint = new TextPaint();
        belowPaint.setStrokeWidth(dip2px(strokeWidth));
        belowPaint.setStyle(Paint.Style.STROKE);
        belowPaint.setAntiAlias(true);
        belowPaint.setColor(Color.parseColor("#55494949"));
        abovePaint.setStrokeWidth(dip2px(strokeWidth));
        abovePaint.setStyle(Paint.Style.STROKE);
        abovePaint.setAntiAlias(true);
        abovePaint.setColor(Color.parseColor("#fba120"));
        // Default label size of 8, scaled by scaledDensity.
        centerPaint.setTextSize(sp2dip(defaultSize));
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setStrokeWidth(dip2px(1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, so the setters take effect at the next redraw. The setters do not
        // invalidate on their own, but setProgress does.
        iniset();
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius);
        canvas.drawArc(oval, 0, progressBelowDegree, false, belowPaint);
        // Starts at -90 degrees, which is the top of the circle, and sweeps clockwise by the
        // progress angle.
        canvas.drawArc(oval, -90, progressAboveDegree, false, abovePaint);
        Rect rect=getRect(mCenter, centerPaint);
        // 文字宽于圆环时换行居中绘制
        if(rect.width()+strokeWidth*2 > radius*2)
        {
            canvas.save();
            // Example: a label 100 px wide in a ring of radius 40 satisfies 100 + 8 > 80. It wraps
            // to width 100/2 + 10 = 60, shifted left by 30 to center on centerX, and its top is
            // raised 1.25 text heights above centerY.
            StaticLayout layout=new StaticLayout(mCenter, centerPaint, ((rect.width()/2)+10), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            canvas.translate(centerX-((rect.width()/2)+10)/2,centerY-rect.height()*5/4);
            layout.draw(canvas);
            canvas.restore();
        }else{
            // Centers the measured text bounds: x is half the width left of center, and the
            // baseline is half the height below it.
            canvas.drawText(mCenter, centerX - (rect.width() / 2),
                    centerY + (rect.height() / 2), centerPaint);
        }
    }

    private Rect getRect(String s,Paint p) {
        Rect mrect = new Rect();
        p.getTextBounds(s, 0, s.length(), mrect);
        return mrect;
    }

    private void iniset() {
        belowPaint.setStrokeWidth(strokeWidth);
        abovePaint.setStrokeWidth(strokeWidth);
        if (colorbelow != 0) {
            belowPaint.setColor(colorbelow);
        }
        if (colorabove != 0) {
            abovePaint.setColor(colorabove);
        }
        if (colorCenter != 0) {
            centerPaint.setColor(colorCenter);
        }
        if (sizeCenter != 0) {
            centerPaint.setTextSize(sp2dip(sizeCenter));
        }
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The radius is three fifths of the smaller half-dimension. Example: a 200×100 view gives
        // center (100, 50) and radius 50 × 3 / 5 = 30.
        radius = Math.min(centerX, centerY) * 3 / 5;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColors(int below, int above) {
        this.colorbelow = below;
        this.colorabove = above;
    }

    public void setCenterColor(int centerColor) {
        this.colorCenter = centerColor;
    }

    public void setCenterSize(int size) {
        this.sizeCenter = size;
    }

    public void setProgress(long progress, long maxProgress,String center) {
        // Example: 30 of 120 gives 0.25 × 360 = 90 degrees. maxProgress must be nonzero, since
        // dividing by 0 yields Infinity, or NaN when progress is also 0.
        this.progressAboveDegree = progress * 1.0f / maxProgress * 360;
        this.mCenter=center;
        invalidate();
    }

    private int sp2dip(int spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Multiplies by scaledDensity and adds 0.5 so the int cast rounds. Example: 8 at 2.0 gives
        // 16.5, which becomes 16.
        return (int) (spValue * scale + 0.5f);
    }

    private int dip2px(int dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Same rounding with density. Example: 4 at 3.0 gives 12.5, which becomes 12.
        return (int) (dipValue * scale + 0.5f);
    }

}
