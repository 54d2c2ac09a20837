/*
 * Lays out child views left to right, wrapping to a new line when the next one would pass the
 * available width, with fixed gaps between words and between lines. onMeasure and onLayout both
 * call assignLines with the same width rule, so the measured height and the placed rows agree.
 * When not showing more, lines from mMinLineNum on are left out of the height and laid out at zero
 * size. After each measure it tells the listener, once per change of state, whether there are more
 * lines than the collapsed limit.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 多个文字标签的流式排列（课程标签、热门搜索）
 * <p>
 * 收起时最多显示 minLineNum 行；内容超过这些行时通过 setNeedShowIndetor(true) 通知外面显示
 * "展开"箭头，reMeasureHeight(true) 展开全部。点击标签回调 onMultipleTVItemClick(view, 位置)。
 */
public class MultipleTextView extends ViewGroup {

    /**
     * 标签点击与"展开"提示的回调
     */
    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);

        void setNeedShowIndetor(boolean isNeedShowIndetor);
    }

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#738ca4");

    /**
     * 收起时的行数
     */
    private int mMinLineNum = 2;

    /**
     * 标签之间、行之间的间距（dp）
     */
    private int mWordMarginDp = 8;

    private int mLineMarginDp = 8;

    /**
     * false means collapsed to mMinLineNum lines; only reMeasureHeight changes it.
     */
    private boolean mShowMore = false;

    /**
     * 上次通知的"需要展开箭头"状态，-1 为未通知
     */
    private int mIndicatorState = -1;

    private OnMultipleTVItemClickListener mListener;

    public MultipleTextView(Context context) {
        super(context);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        mListener = listener;
        // Resetting the state makes the next measure notify the new listener even if the need for
        // the arrow has not changed.
        mIndicatorState = -1;
        requestLayout();
    }

    /**
     * 行间距（dp）
     */
    public void setMinMarginLine(int marginDp) {
        mLineMarginDp = marginDp;
        requestLayout();
    }

    /**
     * 以文字列表生成标签，替换原有的标签；null 为清空
     */
    public void setTextViews(List<String> texts) {
        removeAllViews();
        // New children may need a different arrow state, so the next measure reports it again.
        mIndicatorState = -1;
        if (texts != null) {
            for (int i = 0; i < texts.size(); i++) {
                // Captured by the click listener; it is the index in texts, which is also the
                // child index.
                final int position = i;
                TextView tv = new TextView(getContext());
                tv.setText(texts.get(i));
                tv.setSingleLine(true);
                tv.setTextColor(DEFAULT_TEXT_COLOR);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                int h = dp(10);
                int v = dp(3);
                tv.setPadding(h, v, h, v);
                tv.setBackgroundColor(Color.parseColor("#eef2f6"));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onMultipleTVItemClick(view, position);
                        }
                    }
                });
                // Plain ViewGroup.LayoutParams are enough because measureChild reads only their
                // width and height.
                addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
    }

    /**
     * 展开（true）或收起（false）
     */
    public void reMeasureHeight(boolean showMore) {
        mShowMore = showMore;
        requestLayout();
    }

    public boolean isShowMore() {
        return mShowMore;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 每个子视图所在的行（从 0 起），按给定宽度排列
     */
    private int[] assignLines(int maxWidth) {
        int[] lines = new int[getChildCount()];
        int word = dp(mWordMarginDp);
        int x = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int cw = getChildAt(i).getMeasuredWidth();
            if (x > 0 && x + word + cw > maxWidth) {
                line++;
                x = 0;
            }
            x += (x > 0 ? word : 0) + cw;
            lines[i] = line;
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            // Children must be measured before assignLines, which reads their measured widths.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int[] lines = assignLines(maxWidth);
        // Lines are assigned in child order, so the last child's line plus one is the line count.
        int lineCount = lines.length == 0 ? 0 : lines[lines.length - 1] + 1;
        int shownLines = mShowMore ? lineCount : Math.min(lineCount, mMinLineNum);
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Every line uses the tallest child's height, so lines are evenly spaced.
            lineHeight = Math.max(lineHeight, getChildAt(i).getMeasuredHeight());
        }
        // Example: 3 lines shown, line height 40 and margin 12 give 3 * 40 + 2 * 12 = 144, before
        // padding.
        int height = shownLines == 0 ? 0 : shownLines * lineHeight + (shownLines - 1) * dp(mLineMarginDp);
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // Compared with the full line count, so the arrow is still requested while expanded.
        notifyIndicator(lineCount > mMinLineNum);
    }

    private void notifyIndicator(final boolean need) {
        int state = need ? 1 : 0;
        if (mListener == null || mIndicatorState == state) {
            return;
        }
        mIndicatorState = state;
        // Posted so the listener runs after this measure pass rather than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.setNeedShowIndetor(need);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final laid-out width, which can differ from the width used during an
        // UNSPECIFIED measure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int[] lines = assignLines(maxWidth);
        int word = dp(mWordMarginDp);
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            lineHeight = Math.max(lineHeight, getChildAt(i).getMeasuredHeight());
        }
        int x = getPaddingLeft();
        int currentLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (lines[i] != currentLine) {
                currentLine = lines[i];
                x = getPaddingLeft();
            }
            // Hidden lines keep their views as children, but at zero size at the origin.
            if (!mShowMore && lines[i] >= mMinLineNum) {
                // 收起时不显示的行
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Rows sit at multiples of lineHeight plus the line gap whatever each child's own
            // height, so shorter children are top-aligned within their row.
            int y = getPaddingTop() + lines[i] * (lineHeight + dp(mLineMarginDp));
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + word;
        }
    }
}
