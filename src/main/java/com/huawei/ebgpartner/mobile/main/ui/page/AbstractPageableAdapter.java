/*
 * Backs a paged ListView. The adapter owns the item list, asks its AbstractDataLoaderHandler for
 * the first page as soon as it is built, and receives results through the DataLoadedCallback
 * methods, which append, replace or clear items and toggle two footer views. Scrolling drives the
 * rest: when the end of the list comes into view and the handler is idle and under its item cap,
 * the next page is requested. The handler's isLoading flag is what stops repeated scroll events
 * from firing many requests. When the list is a PullToRefreshListView, scroll events are forwarded
 * to it and refreshTop ends its refresh animation.
 */
package com.huawei.ebgpartner.mobile.main.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 分页列表 Adapter 的基类
 * <p>
 * 构造时把自己作为回调交给数据获取者（handler.getValues），之后由 handler 回调：
 * dataLoaded 追加一页，refreshTop 以第 1 页替换（并结束下拉刷新），clear 清空，
 * showLoading / showReloading 显示或隐藏列表底部的"加载中"/"重新加载"视图。
 * 子类把自己设为列表的滚动监听后，滚动到最后一项时取下一页（handler.getNext）。
 *
 * @param <T>
 */
public abstract class AbstractPageableAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener,
        AbstractDataLoaderHandler.DataLoadedCallback<T> {

    /**
     * 列表数据
     */
    private ArrayList<T> mList = new ArrayList<T>();

    /**
     * May be null; the footer calls then do nothing, and the pull-to-refresh forwarding is
     * skipped.
     */
    private ListView mPageListView;

    private AbstractDataLoaderHandler<T> mPageHandler;

    /**
     * 列表底部的"加载中"视图
     */
    private View mLoadingView;

    /**
     * 列表底部的"重新加载"视图
     */
    private View mReloadingView;

    /**
     * These flags track whether each footer is currently attached, so repeated show or hide calls
     * never add the same footer twice or remove one that is absent.
     */
    private boolean mLoadingShown = false;

    private boolean mReloadingShown = false;

    /**
     * @param listView 列表
     * @param activity 所在界面
     * @param loadingViewResourceId "加载中"视图的布局，0 为没有
     * @param reloadViewResourceId "重新加载"视图的布局，0 为没有
     * @param handler 数据获取者
     */
    public AbstractPageableAdapter(ListView listView, Activity activity, int loadingViewResourceId,
            int reloadViewResourceId, AbstractDataLoaderHandler<T> handler) {
        super();
        mPageListView = listView;
        mPageHandler = handler;
        // A zero id means no footer; the view stays null and the matching show call becomes a
        // no-op.
        if (loadingViewResourceId != 0) {
            mLoadingView = View.inflate(activity, loadingViewResourceId, null);
        }
        if (reloadViewResourceId != 0) {
            mReloadingView = View.inflate(activity, reloadViewResourceId, null);
        }
        // Started last, so the list and footers are already set if the handler answers straight
        // away.
        if (mPageHandler != null) {
            mPageHandler.getValues(this);
        }
    }

    /**
     * 列表数据
     */
    public ArrayList<T> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever refreshTop or clear replaces the data.
        return position;
    }

    @Override
    public void showLoading(boolean isShow) {
        if (mLoadingView == null || mPageListView == null || isShow == mLoadingShown) {
            return;
        }
        if (isShow) {
            // The footer is added as not selectable, so it cannot be picked as a list row.
            mPageListView.addFooterView(mLoadingView, null, false);
        } else {
            mPageListView.removeFooterView(mLoadingView);
        }
        mLoadingShown = isShow;
    }

    @Override
    public void showReloading(boolean isShow) {
        if (mReloadingView == null || mPageListView == null || isShow == mReloadingShown) {
            return;
        }
        if (isShow) {
            mPageListView.addFooterView(mReloadingView, null, false);
        } else {
            mPageListView.removeFooterView(mReloadingView);
        }
        mReloadingShown = isShow;
    }

    @Override
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void dataLoaded(ArrayList<T> data) {
        // A null page adds nothing but still notifies the list.
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 以第 1 页的数据替换列表；data 为 null 时只结束下拉刷新
     */
    @Override
    public void refreshTop(ArrayList<T> data) {
        if (data != null) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
        if (mPageListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) mPageListView).onRefreshComplete();
        }
    }

    @Override
    public View getReloadingView() {
        return mReloadingView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mPageListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) mPageListView).onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 最后一项可见、没有在加载、且还有未取的数据时取下一页
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mPageListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) mPageListView).onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // Nothing is requested before the first page has arrived, or while the list shows no rows.
        if (mPageHandler == null || mList.isEmpty() || visibleItemCount == 0) {
            return;
        }
        // totalItemCount counts footers too; e.g. first 10 plus 5 visible against 15 in total
        // means the last row, footer included, is on screen.
        boolean lastVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (lastVisible && !mPageHandler.isLoading() && mList.size() < mPageHandler.getMaxItems()) {
            mPageHandler.getNext(this);
        }
    }
}
