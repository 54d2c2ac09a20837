/*
 * Adds no behavior to HorizontalScrollView; both constructors only pass through, giving a distinct
 * type for use in layouts.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class UserAwardHorizontalScrollView extends HorizontalScrollView {

    public UserAwardHorizontalScrollView(Context context) {
        super(context);
    }

    public UserAwardHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
