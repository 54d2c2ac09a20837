/*
 * Manages a paged message list shown in one view. First load, load-more and pull-down refresh each
 * fetch a page for busMsgId on a background task. The outcome comes back to this object through
 * resultAvailable or resultTopAvailable, which update the shared row list, server total and
 * loading flag and show or hide the loading, reload, empty and list layouts. getValues must run
 * first on an empty list to store the DataLoadedCallback that getNext, refersh and every result
 * handler then call. The first load and pull-down reset the shared page number, and load-more
 * advances it only on success.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * Serves as both the list's data source and the receiver of its own task results. Every task is
 * built with this handler, so each result feeds back into the fields below.
 */
public class BusMsgListHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    /**
     * Runs the paged message query and is created once per handler from the activity.
     */
    private NetController busMsgController = null;

    /**
     * 分页查询的页码
     */
    private int busMsgPageNo;

    /**
     * 服务器上所有的工作流消息的最大个数
     */
    private int busMsgMaxItems;

    /**
     * Holds every entity loaded so far, in page order. refersh and a successful pull-down clear
     * it, and each non-empty page is appended to it.
     */
    private ArrayList<BaseModelEntity> busMsgValues = new ArrayList<BaseModelEntity>();

    /**
     * Set only by getNext when a load-more starts and cleared when a success result arrives;
     * isLoading reports it.
     */
    private boolean busMsgLoading;
    /**
     * Receives the list updates. getValues stores it on the empty path and getNext replaces it;
     * refersh and all result handlers call it, so getValues must have run first.
     */
    private DataLoadedCallback<BaseModelEntity> mBusMsgCallback;
    /**
     * Layout holding the load, reload, empty and list views that the handlers show and hide.
     */
    private View busMsgView;
    private Activity busMsgActivity;
    /**
     * Query key sent with every page request.
     */
    private String busMsgId;

    /**
     * 构造函数
     *
     * @param activity    页面
     * @param convertView
     * @param id          消息查询的标识
     */
    public BusMsgListHandler(Activity activity, View convertView, String id) {
        busMsgController = new NetController(activity);
        busMsgView = convertView;
        busMsgActivity = activity;
        busMsgId = id;
    }

    /**
     * Returns the live list itself, so later loads and clears are visible to whoever holds it.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return busMsgValues;
    }

    /**
     * Handles the pull-down result. A success replaces the list contents rather than appending,
     * and a failure passes null to refreshTop.
     */
    @Override
    public void resultTopAvailable(int state,
                                   AbstractDataResult<BaseModelEntity> busMsgTopResult) {
        // 下拉刷新成功
        if (state == REQUEST_SUCCESS) {
            // Clearing before adding makes the fresh first page replace, rather than duplicate,
            // the rows already shown.
            busMsgValues.clear();
            mBusMsgCallback.clear();
            busMsgLoading = false;
            // 所有的工作流币中消息最大个数
            if (busMsgMaxItems == 0) {
                // TopBackgroundTask has already stored the server total, so this only fills it in
                // when that total was zero.
                busMsgMaxItems = busMsgTopResult.maxItems;
            }
            if (busMsgTopResult.values == null) {
                mBusMsgCallback.showLoading(false);
            } else if (busMsgTopResult.values.size() == 0) {
                // Runs after the clear, so it sets the total to 0, and getNext then loads nothing
                // until a later load brings rows back.
                busMsgMaxItems = busMsgValues.size();
                mBusMsgCallback.showLoading(false);
            } else {
                busMsgValues.addAll(busMsgTopResult.values);
                mBusMsgCallback.refreshTop(busMsgTopResult.values);
            }
            // 下拉刷新失败
        } else if (state == REQUEST_FAILED) {
            mBusMsgCallback.refreshTop(null);
        }
    }

    /**
     * Handles first-load and load-more outcomes. The state chosen by each task's onPostExecute
     * picks the branch, and the failure branches never read the result, which is null for them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void resultAvailable(int state, AbstractDataResult<BaseModelEntity> result) {
        // 加载更多成功
        if (state == REQUEST_SUCCESS) {
            busMsgLoading = false;
            // 所有的工作流币中消息最大个数
            if (busMsgMaxItems == 0) {
                busMsgMaxItems = result.maxItems;
            }
            if (result.values == null) {
                mBusMsgCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page is taken to mean the server has no more rows, so the total is cut
                // to the count already held and getNext's size check stops further loads. Example:
                // 20 rows held with a reported total of 30 and an empty page returned gives a
                // total of 20.
                busMsgMaxItems = busMsgValues.size();
                mBusMsgCallback.showLoading(false);
            } else {
                // Pages append, so the list grows toward the total across load-more calls.
                busMsgValues.addAll(result.values);
                mBusMsgCallback.dataLoaded(result.values);
            }
            // 首次请求上来后成功的布局状态
        } else if (state == REQUEST_FIRST_SUCCESS) {

            // FirstBackgroundTask stored the server total before this runs. A total below 1 means
            // there is nothing to show, so every layout but the empty one is hidden.
            if (busMsgMaxItems < 1) {
                busMsgLoading = false;
                mBusMsgCallback.showLoading(false);
                busMsgView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.GONE);
                busMsgView.findViewById(R.id.lyt_default_list_reload)
                        .setVisibility(View.GONE);
                busMsgView.findViewById(R.id.lst_default_list).setVisibility(
                        View.GONE);
                showEmptyLyt();
            } else {
                // A positive total swaps the loading layout for the list and hides the empty and
                // reload layouts that an earlier attempt may have shown.
                busMsgView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.GONE);
                busMsgView.findViewById(R.id.lst_default_list).setVisibility(
                        View.VISIBLE);
                busMsgView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
                busMsgView.findViewById(R.id.lyt_default_list_reload)
                        .setVisibility(View.GONE);
                busMsgLoading = false;
                // 所有的工作流币中消息最大个数
                if (busMsgMaxItems == 0) {
                    busMsgMaxItems = result.maxItems;
                }
                if (result.values == null) {
                    mBusMsgCallback.showLoading(false);
                } else if (result.values.size() == 0) {
                    busMsgMaxItems = busMsgValues.size();
                    mBusMsgCallback.showLoading(false);
                } else {
                    busMsgValues.addAll(result.values);
                    mBusMsgCallback.dataLoaded(result.values);
                }
            }
            // 首次请求上来后失败的布局状态
        } else if (state == REQUEST_FIRST_FAILED) {
            // A failed first load replaces the loading layout with a reload button.
            busMsgView.findViewById(R.id.lyt_default_list_load).setVisibility(
                    View.GONE);
            final View reloadView = busMsgView
                    .findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button) reloadView
                    .findViewById(R.id.btn_default_list_reload);
            // setOnClickListener replaces any earlier listener, so repeated failures leave a
            // single retry action on the button.
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    busMsgView.findViewById(R.id.lyt_default_list_load)
                            .setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    // Reruns the first-page task, whose result comes back to this method.
                    new FirstBackgroundTask(BusMsgListHandler.this).execute();
                }
            });
            // 加载更多失败
        } else if (state == REQUEST_FAILED) {
            // A failed load-more turns the list footer into a reload view taken from the callback.
            mBusMsgCallback.showLoading(false);
            // 试图显示重新加载布局
            mBusMsgCallback.showReloading(true);
            Button btnReload = (Button) (mBusMsgCallback.getReloadingView())
                    .findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBusMsgCallback.showLoading(true);
                    mBusMsgCallback.showReloading(false);
                    // The stored page number moves only on success, so this retry asks for the
                    // same page that failed.
                    new BackgroundTask(BusMsgListHandler.this)
                            .execute(busMsgValues.size());
                }
            });
        }
    }

    /**
     * 显示空消息布局
     */
    public void showEmptyLyt() {
        // Shows the empty layout with the empty-message image and the hint text from the
        // activity's resources.
        busMsgView.findViewById(R.id.lyt_default_list_empty).setVisibility(
                View.VISIBLE);
        ImageView photo = (ImageView) busMsgView
                .findViewById(R.id.iv_default_list_empty);
        photo.setImageResource(R.drawable.ic_empty_msg);
        TextView emptyTv = (TextView) busMsgView
                .findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(busMsgActivity.getString(R.string.empty_msg_title_hint));
    }

    @Override
    public int getMaxItems() {
        return busMsgMaxItems;
    }

    /**
     * On an empty list, stores the callback and starts the first-page load, whose results arrive
     * through resultAvailable. Otherwise it hands back the cached entities at once and keeps the
     * callback stored earlier.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
        // 页面没有数据时进行首次数据加载
        if (busMsgValues.isEmpty()) {
            // The load and empty layouts are shown or hidden only when the view contains them.
            if (busMsgView.findViewById(R.id.lyt_default_list_load) != null) {
                busMsgView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);
            }
            if (busMsgView.findViewById(R.id.lyt_default_list_empty) != null) {
                busMsgView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
            }
            // Must be stored before the task starts, because the result handlers call it.
            mBusMsgCallback = callback;
            mBusMsgCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            // 如果页面展示的有消息则直接返回
            callback.dataLoaded(busMsgValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Loads more only while some rows are held and fewer than the total. Example: 10 held of
        // 25 starts a load, while 25 of 25, or 0 held, does nothing.
        if (busMsgValues.size() >= busMsgMaxItems || busMsgValues.size() == 0) {
            // 所有的消息获取完成后，消息列表底部不显示加载更多布局
        } else {
            // The loading footer is shown on the callback stored before this call, which is then
            // replaced by the one passed in.
            mBusMsgCallback.showLoading(true);
            busMsgLoading = true;
            mBusMsgCallback = callback;
            new BackgroundTask(this).execute(busMsgValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return busMsgLoading;
    }

    /**
     * 刷新列表
     */
    public void refersh() {
        // Clears the rows and the callback's display, shows the loading layout and reruns the
        // first-page load, whose result arrives in resultAvailable as a first-load state. The
        // callback must already be stored by getValues.
        busMsgValues.clear();
        mBusMsgCallback.clear();
        busMsgView.findViewById(R.id.lyt_default_list_load).setVisibility(
                View.VISIBLE);
        busMsgView.findViewById(R.id.lyt_default_list_empty).setVisibility(
                View.GONE);
        busMsgView.findViewById(R.id.lyt_default_list_reload).setVisibility(
                View.GONE);
        mBusMsgCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * 下拉刷新列表
     */
    public void refreshTop(long after) {
        // Fetches the first page again; the current rows stay on screen until resultTopAvailable
        // clears them on success.
        new TopBackgroundTask(this).execute();
    }

    /**
     * Fetches the first page and reports it to resultAvailable as REQUEST_FIRST_SUCCESS or
     * REQUEST_FIRST_FAILED.
     */
    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> busMsgFirstHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> response) {
            busMsgFirstHandler = response;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                // doInBackground runs on a worker thread and writes the shared page number and
                // total there, while onPostExecute runs on the UI thread. Resetting the page
                // number makes the next load-more ask for the page after the first.
                busMsgPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                // Only a status of 2 yields a result. Any other status, or a thrown exception,
                // returns null, which onPostExecute reports as a failed first load.
                ret = busMsgController.findBusMSgList(busMsgPageNo, busMsgId);
                // busMsgController消息列表
                if (ret.status == 2) {
                    // 所有的工作流币中消息最大个数
                    busMsgMaxItems = ret.totalSize;
                    // Unchecked cast of the response data to the list element type.
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = busMsgMaxItems;
                    result.values = values;
                    return result;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                busMsgFirstHandler.resultAvailable(
                        REQUEST_FIRST_FAILED, result);
            } else {
                busMsgFirstHandler
                        .resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * 加载更多后台任务
     */
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> busMsgBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> response) {
            busMsgBottomHandler = response;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // The page number is shared by all three tasks. Load-more requests the page after
                // it and advances it by one only when that page loads, whatever offset is passed
                // in. The first-load and pull-down tasks reset it to 1, so page 2 is the first
                // page fetched by load-more.
                int nextPageNo = busMsgPageNo + 1;
                NetResult ret = new NetResult();
                ret = busMsgController.findBusMSgList(nextPageNo, busMsgId);
                // busMsgController消息列表
                if (ret.status == 2) {
                    busMsgPageNo = nextPageNo;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // 所有的工作流币中消息最大个数
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        // A reported total of Integer.MAX_VALUE leaves the previous total in
                        // place, and any smaller value replaces it.
                        busMsgMaxItems = ret.totalSize;
                    }
                    result.maxItems = busMsgMaxItems;
                    result.values = values;
                    return result;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> busMsgList) {
            // A null result, from a status other than 2 or from an exception, becomes
            // REQUEST_FAILED, which shows the footer reload view.
            if (busMsgList == null) {
                busMsgBottomHandler.resultAvailable(
                        REQUEST_FAILED, busMsgList);
            } else {
                busMsgBottomHandler.resultAvailable(REQUEST_SUCCESS,
                        busMsgList);
            }
        }
    }

    /**
     * 下拉刷新后台任务
     */
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> busMsgTopHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> response) {
            busMsgTopHandler = response;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                // Resetting to the first page here also makes later load-more calls continue from
                // page 2.
                busMsgPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = busMsgController.findBusMSgList(busMsgPageNo, busMsgId);
                // busMsgController消息列表
                if (ret.status == 2) {
                    // 所有的工作流币中消息最大个数
                    busMsgMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = busMsgMaxItems;
                    result.values = values;
                    return result;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                busMsgTopHandler.resultTopAvailable(
                        REQUEST_FAILED, result);
            } else {
                busMsgTopHandler.resultTopAvailable(REQUEST_SUCCESS,
                        result);
            }
        }
    }
}
