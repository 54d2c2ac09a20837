// Stand-in for the android-viewflow fork's AutoScrollCircleFlowIndicator
// (org.taptwo.android.widget, not served): the CircleFlowIndicator for an AutoScrollViewFlow,
// styled with the auto_* attributes; it shows one dot per real item.
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.ichannel.mobile.main.R;

public class AutoScrollCircleFlowIndicator extends CircleFlowIndicator {

    public AutoScrollCircleFlowIndicator(Context context) {
        super(context);
    }

    public AutoScrollCircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollCircleFlowIndicator);
        float radius = a.getDimension(R.styleable.AutoScrollCircleFlowIndicator_auto_radius, 4 * density);
        applyStyle(a.getColor(R.styleable.AutoScrollCircleFlowIndicator_auto_activeColor, 0xFFFFFFFF),
                a.getColor(R.styleable.AutoScrollCircleFlowIndicator_auto_inactiveColor, 0x44FFFFFF),
                radius,
                a.getDimension(R.styleable.AutoScrollCircleFlowIndicator_auto_activeRadius, radius),
                a.getDimension(R.styleable.AutoScrollCircleFlowIndicator_auto_circleSeparation, 3 * radius),
                a.getBoolean(R.styleable.AutoScrollCircleFlowIndicator_auto_centered, false),
                a.getInt(R.styleable.AutoScrollCircleFlowIndicator_auto_fadeOut, 0),
                a.getInt(R.styleable.AutoScrollCircleFlowIndicator_auto_activeType, 1),
                a.getInt(R.styleable.AutoScrollCircleFlowIndicator_auto_inactiveType, 0));
        a.recycle();
    }
}
