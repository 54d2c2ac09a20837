/*
 * Pull-to-refresh ListView with an empty view taken from the emptyView attribute, which defaults
 * to layout_empty_view. The empty view is inflated and added hidden in the constructor.
 * showEmptyView hands it to the ListView, which from then on shows it whenever the adapter is
 * empty.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的列表(第0行是刷新头部); 没有数据时显示空视图(属性 emptyView, 默认 layout_empty_view)
 */
public class MultifunctionListView extends PullToRefreshBase<ListView> {

    private View emptyView;

    public MultifunctionListView(Context context) {
        this(context, null);
    }

    public MultifunctionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int emptyLayout = R.layout.layout_empty_view;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultifunctionListView);
            // When the attribute is absent, the default layout stays.
            emptyLayout = a.getResourceId(R.styleable.MultifunctionListView_emptyView, emptyLayout);
            a.recycle();
        }
        // The parent is passed only so the layout params resolve; attaching is left to the
        // explicit addView below.
        emptyView = LayoutInflater.from(context).inflate(emptyLayout, this, false);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 列表的第0行是下拉刷新的头部(不显示), 数据从第1行开始
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        View header = new View(context);
        header.setVisibility(View.GONE);
        // Passing false for isSelectable means taps on the header are ignored, but click positions
        // still count it.
        listView.addHeaderView(header, null, false);
        return listView;
    }

    /**
     * 列表为空时显示空视图, 否则显示列表; 此后随列表的数据(换适配器、数据变化)切换
     */
    public void showEmptyView() {
        getRefreshableView().setEmptyView(emptyView);
    }
}
