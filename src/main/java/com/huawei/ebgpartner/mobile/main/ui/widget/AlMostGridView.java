/*
 * Measures as tall as all of its rows of cells, leaving the scrolling to the enclosing container.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：按全部条目的高度展开，自身不滚动
 */
public class AlMostGridView extends GridView {

    public AlMostGridView(Context context) {
        super(context);
    }

    public AlMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlMostGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits beside a MeasureSpec's mode bits, sent as AT_MOST, lets
        // GridView measure every row instead of stopping at the parent's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
