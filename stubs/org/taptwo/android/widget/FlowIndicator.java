// Stand-in for the android-viewflow library's FlowIndicator (org.taptwo.android.widget, not
// served): what a ViewFlow tells its page indicator.
package org.taptwo.android.widget;

import android.view.View;

public interface FlowIndicator {
    /** Called by ViewFlow.setFlowIndicator. */
    void setViewFlow(ViewFlow view);

    /** The flow scrolled; h is its horizontal scroll offset. */
    void onScrolled(int h, int v, int oldh, int oldv);

    /** The flow settled on the page at position. */
    void onSwitched(View view, int position);
}
