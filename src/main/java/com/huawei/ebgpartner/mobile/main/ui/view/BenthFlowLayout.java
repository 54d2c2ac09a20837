/*
 * Lays out tags in rows. onMeasure and onLayout run the same left-to-right walk, putting a fixed
 * dp gap between tags and between rows, and starting a new row when the next tag would pass the
 * right padding edge. A row limit set by setLineCount cuts the walk short in both passes, so the
 * measured height covers only the allowed rows and the leftover tags get an empty frame.
 * addTextView rebuilds the children from a list of strings, each becoming a single-line TextView
 * sized to its text.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 流式布局：子视图从左到右排列，放不下时换行；可限制显示的行数（超出的子视图不显示）
 * <p>
 * addTextView 以一组文字生成标签（TextView）替换原有的子视图。
 */
public class BenthFlowLayout extends ViewGroup {

    /**
     * 标签之间的间距（dp）
     */
    private static final int SPACING_DP = 6;

    /**
     * 最多显示的行数，0 为不限
     */
    private int mLineCount = 0;

    public BenthFlowLayout(Context context) {
        super(context);
    }

    public BenthFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BenthFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 最多显示的行数，0 为不限
     */
    public void setLineCount(int lineCount) {
        mLineCount = lineCount;
        requestLayout();
    }

    /**
     * 以文字列表生成标签，替换原有的子视图
     *
     * @param context 上下文
     * @param texts 标签文字
     * @param backgroundResId 标签背景
     * @param textColor 文字颜色
     * @param textSizeSp 文字大小（sp）
     * @param paddingLeft 标签内边距（px），下同
     */
    public void addTextView(Context context, List<String> texts, int backgroundResId, int textColor,
            int textSizeSp, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Old tags are removed first, even when texts is null, which leaves the layout empty.
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setSingleLine(true);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            if (backgroundResId != 0) {
                tv.setBackgroundResource(backgroundResId);
            }
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Converts SPACING_DP to pixels, rounded to the nearest pixel; at density 2 this gives 6 × 2 +
     * 0.5 = 12.5, truncated to 12 px.
     */
    private int spacing() {
        return (int) (SPACING_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the bound is effectively infinite, so every tag stays on the first
        // row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int spacing = spacing();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row always takes its first tag, even one wider than the bound, and the gap is
            // counted only between tags.
            if (lineWidth > 0 && lineWidth + spacing + cw > maxWidth) {
                // With a limit of 2, the first wrap raises lines to 1 and the second finds lines +
                // 1 == 2, so the loop stops and later tags add no height.
                if (mLineCount > 0 && lines + 1 >= mLineCount) {
                    break;
                }
                lines++;
                height += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // usedWidth is the widest row; resolveSize then honors an exact or at-most parent spec.
        int w = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int spacing = spacing();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the gap after the previous tag, so when the view got its measured
            // width this is the same test as lineWidth + spacing + cw > maxWidth in onMeasure.
            if (!full && x > getPaddingLeft() && x + cw > maxRight) {
                if (mLineCount > 0 && lines + 1 >= mLineCount) {
                    // Once full is set it stays set, so every later tag is collapsed too, matching
                    // the break in onMeasure.
                    full = true;
                } else {
                    lines++;
                    x = getPaddingLeft();
                    y += lineHeight + spacing;
                    lineHeight = 0;
                }
            }
            if (full) {
                // 超出行数的标签不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
