/*
 * Binds the pull-to-refresh container to an ExpandableListView by supplying that list as the child
 * view; all touch handling and refresh callbacks come from the superclasses.
 */
package com.huawei.echannel.ui.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新的 ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The PullToRefreshBase constructor calls this. The list is built from the context alone, so
     * XML attributes given to the container are not applied to it.
     */
    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context);
    }
}
