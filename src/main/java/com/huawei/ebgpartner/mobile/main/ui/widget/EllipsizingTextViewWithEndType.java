/*
 * TextView that always ends with an ellipsis once its text exceeds the line limit.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超过最大行数时在末尾显示省略号的TextView
 */
public class EllipsizingTextViewWithEndType extends TextView {

    public EllipsizingTextViewWithEndType(Context context) {
        super(context);
        // Set after super, so it overrides any ellipsize given in the layout.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public EllipsizingTextViewWithEndType(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public EllipsizingTextViewWithEndType(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
