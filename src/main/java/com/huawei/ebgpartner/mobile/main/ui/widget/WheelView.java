/*
 * Shows a vertical list of text rows in a window offset * 2 + 1 rows tall and treats the middle
 * row as the choice. setItems builds one TextView per item, with offset blank rows before and
 * after, so scroll position y maps to item index round(y / itemHeight). While the list scrolls,
 * onScrollChanged only moves the highlight. After the finger lifts, scrollerTask polls until the
 * scroll stops, then selectIndex snaps to the nearest row, recolours the rows and calls the
 * listener. setOffset must be called before setItems, because the blank rows are only built there.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖向滚动的文字列表，停在中间一行的即为选中项。
 * <p>
 * offset 为选中行上下各留出的行数（显示 offset * 2 + 1 行）。滚动停下时对齐到最近一行，并把选中项
 * 通知给 OnWheelViewListener；用 setSeletion 设定选中项时同样通知。
 */
public class WheelView extends ScrollView {

    /** 选中项变化的监听 */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Polling interval in milliseconds; the scroll counts as stopped once two readings this far
     * apart give the same scrollY.
     */
    private static final int CHECK_DELAY = 50;

    private LinearLayout views;

    private List<String> items = new ArrayList<String>();

    /**
     * setItems, onMeasure and refreshItemView all read this, so changing it after setItems leaves
     * rows built for the old value.
     */
    private int offset = 1;

    private int itemHeight;

    /** Index into items of the middle row. */
    private int selectedIndex;

    /**
     * Scroll position from the last poll; reset to -1 once the scroll has settled.
     */
    private int lastScrollY = -1;

    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (lastScrollY != newY) {
                // Still moving: look again shortly.
                lastScrollY = newY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            lastScrollY = -1;
            if (itemHeight == 0) {
                return;
            }
            // The item at the middle row is the one whose row top is nearest the scroll position.
            // With itemHeight 80 and scrollY 130, 130 / 80 = 1.625, which rounds to index 2.
            int index = Math.round((float) newY / itemHeight);
            selectIndex(index, true);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        // 40dp in pixels, truncated by the cast; for example 60 at a density of 1.5.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list cannot get out of step with the rows built
        // below.
        items = new ArrayList<String>(list);
        views.removeAllViews();
        // Blank rows above and below let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        refreshItemView();
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offers is ignored; with offset 1 the view is always exactly three
        // rows tall.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // Only the highlight follows the scroll here; the listener waits for scrollerTask.
            // Indexes outside the list, such as any index when the list is empty, are ignored.
            int index = Math.round((float) t / itemHeight);
            if (index >= 0 && index < items.size() && index != selectedIndex) {
                selectedIndex = index;
                refreshItemView();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A fling can keep moving after the finger lifts, so the current position is noted and
            // then polled until it stops changing.
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置选中项（不含 offset 的下标）
     */
    public void setSeletion(int position) {
        selectIndex(position, false);
    }

    private void selectIndex(int index, boolean smooth) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps into the list: 7 with five items becomes 4, and -2 becomes 0.
        index = Math.max(0, Math.min(items.size() - 1, index));
        selectedIndex = index;
        final int y = index * itemHeight;
        if (smooth) {
            smoothScrollTo(0, y);
        } else {
            // Before the first layout the list has no height and scrollTo would stop at 0, so the
            // jump waits until the pending layout has run.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, y);
                }
            });
        }
        refreshItemView();
        // The listener is called for both smooth and direct selection. For a direct jump it runs
        // before the posted scroll, so the view may not yet show the row the listener is told
        // about.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** The middle row is dark, the rows around it grey. */
    private void refreshItemView() {
        // Child i counts the leading blank rows, so the chosen item sits at child selectedIndex +
        // offset.
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex + offset ? Color.parseColor("#FF333333")
                        : Color.parseColor("#FFBBBBBB"));
            }
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
