/*
 * Serves a whole list as one holder's data, with a pull-to-refresh list view as its root. The
 * constructor gets that view from the subclass through getPullBaseView. The first refreshView
 * creates an adapter whose row holders come from this class's getHolder, and later calls hand the
 * new list to that same adapter. When the list is empty and the no-data option is on, an inflated
 * no-data view becomes the list's empty view, and tapping its text starts a refresh.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.network.isupplyreqeust.refresh.BaseHolder;
import com.huawei.echannel.network.isupplyreqeust.refresh.BaseOrderAdapter;
import com.huawei.echannel.network.isupplyreqeust.refresh.adapter.PullViewAdapter;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.List;

/**
 * 下拉刷新控件
 * 
 * 
 * @param <T>
 * @param <LISTVIEW>
 *            PullToRefreshAdapterViewBase的子类, 如PullToRefreshListView
 */
public abstract class PullToRefreshBaseHolder<T, LISTVIEW extends PullToRefreshAdapterViewBase<?>> extends
        BaseHolder<List<T>> {

    private LISTVIEW mPullView;

    protected BaseOrderAdapter<T> mAdapter;

    private View view;

    private TextView tv_warn;

    private boolean isShowEmpty = true;

    private FrameLayout content;

    @Override
    protected View initView() {
        if (isShowNoData()) {

            // The no-data view exists only if the option was on when the root view was first
            // requested, so setShowNoData should be called before that.
            view = View.inflate(mContext, R.layout.order_nodata_found, null);
            tv_warn = (TextView) view.findViewById(R.id.warn_info);
            tv_warn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPullView.setRefreshing(true);
                }
            });
        }
        // The root is the pull view; the no-data view is attached only as its empty view.
        return mPullView;
    }

    /**
     * 是否展示空数据
     * 
     * @return
     */
    public boolean isShowNoData() {
        return isShowEmpty;
    }

    /**
     * 设置是否显示空数据
     */
    public void setShowNoData(boolean isShowNoData) {
        this.isShowEmpty = isShowNoData;
    }

    protected abstract LISTVIEW getPullBaseView();

    public PullToRefreshBaseHolder(Context context) {
        super(context);
        // This runs the subclass's getPullBaseView before the subclass's own field initializers,
        // so fields assigned there must not have initializers.
        getPullViewIntance();
    }

    /**
     * 获取pullView 不一定 必须为refreshView
     */
    protected void getPullViewIntance() {
        if (null == mPullView) {
            mPullView = getPullBaseView();
        }
    }

    public void cleanAdapter() {
        // After this, the next refreshView builds a fresh adapter and sets it on the view.
        mAdapter = null;
    }

    public BaseOrderAdapter<T> getAdapter() {
        return mAdapter;
    }

    // holder
    protected abstract BaseHolder<T> getHolder(int position);

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetInvalidated() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected void refreshView() {
        if ((getData() == null || getData().isEmpty()) && isShowNoData()) {
            mPullView.setEmptyView(view);
        }
        if (mAdapter == null) {
            // 需要保证返回值为为继承类的实例 否则强转报错
            // 需要保证getpullview不要是一个复合的layout 需要注意继承listview scrollview等
            mAdapter = new PullViewAdapter<T>(mContext, getData()) {

                @Override
                protected BaseHolder<T> getHolder(int position) {
                    return PullToRefreshBaseHolder.this.getHolder(position);
                }
            };
            mPullView.setAdapter(mAdapter);
        }
        else {
            mAdapter.setData(getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    public LISTVIEW getPullTorefreshListView() {
        return mPullView;
    }
}
