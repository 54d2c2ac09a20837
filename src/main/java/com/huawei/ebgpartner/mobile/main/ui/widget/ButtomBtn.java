/*
 * Bottom navigation button built in code: a vertical, centered, clickable LinearLayout holding an
 * icon above a one-line caption, filled in through setIvAndTv and recolored through setTvColor.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航按钮：上图标、下文字
 */
public class ButtomBtn extends LinearLayout {

    private ImageView iv;

    private TextView tv;

    public ButtomBtn(Context context) {
        super(context);
        init(context);
    }

    public ButtomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so iv and tv are never null once the button exists.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        float density = context.getResources().getDisplayMetrics().density;
        iv = new ImageView(context);
        // A 24 dp square converted to pixels and truncated; at density 1.5 this is 36 px.
        int size = (int) (24 * density);
        addView(iv, new LayoutParams(size, size));
        tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置图标与文字
     */
    public void setIvAndTv(int resId, String text) {
        iv.setImageResource(resId);
        tv.setText(text);
    }

    /**
     * 设置文字颜色
     */
    public void setTvColor(int color) {
        tv.setTextColor(color);
    }

    /**
     * Exposes the caption for styling beyond its color.
     */
    public TextView getTextView() {
        return tv;
    }
}
