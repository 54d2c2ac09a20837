/*
 * Wraps one user-award list page in a LinearLayout. It inflates the pull-to-refresh list layout,
 * creates its data handler and list adapter with the isPay value, and adds the layout filling the
 * whole view.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.ebgpartner.mobile.main.ui.adapter.UserAwardListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.UserAwardListHandler;
import com.huawei.ichannel.mobile.main.R;

import org.taptwo.android.widget.ViewFlow;

public class UserAwardView extends LinearLayout {

    private Activity mActivity;
    private ViewFlow mViewFlow;

    public UserAwardView(Activity context, AttributeSet attrs, String isPay, ViewFlow viewFlow) {
        super(context, attrs);
        // The activity is stored before init runs because init inflates through it.
        mActivity = context;
        mViewFlow = viewFlow;
        init(isPay);
    }

    public UserAwardView(Activity context, String isPay, ViewFlow viewFlow) {
        super(context);
        mActivity = context;
        mViewFlow = viewFlow;
        init(isPay);
    }

    private void init(String isPay) {
        LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(
                R.layout.layout_user_award_pull_2_refresh_list, null);
        PullToRefreshListView listView = (PullToRefreshListView) layout
                .findViewById(R.id.lst_default_list);
        UserAwardListHandler handler = new UserAwardListHandler(mActivity, layout, isPay);
        // The adapter is not kept in a field. Its constructor receives the list view, the handler,
        // and the loading and reloading layouts.
        new UserAwardListAdapter(listView, mActivity, R.layout.layout_loading, R.layout.layout_reloading, handler, isPay);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);
    }

}
