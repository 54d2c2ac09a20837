/*
 * Loads a company's contact list page by page through NetController.findLinkManList and passes it
 * to a list UI through a DataLoadedCallback, while switching the loading, empty, reload and list
 * layouts inside the given root view. getValues starts the first load, getNext fetches later
 * pages, refersh repeats the first load and refreshTop reloads page one for a pull from the top.
 * Each request runs in an AsyncTask whose onPostExecute sends the result, or null on failure, to
 * resultAvailable or resultTopAvailable with a status constant that picks the branch. The tasks
 * and handlers share the page number, the total count, the loaded list and the loading flag, and
 * the tasks write page number and total from their background threads. getValues must run before
 * getNext, refersh or a top refresh, because those call the stored callback that getValues
 * assigns.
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
 * Acts both as the loader the list calls and as the response handler its own tasks report to, so
 * every task is built with this instance.
 */
public class FindLinkManListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    private Activity findLinkManActivity;

    private String mCompanyId;

    /**
     * Total number of items the list expects; getNext stops paging once the loaded count reaches
     * it. Tasks overwrite it with the server's totalSize, and an empty page lowers it to the
     * number already loaded.
     */
    private int findLinkManMaxItems;

    /**
     * Shared by all three tasks. The first and top loads reset it to 1, and each successful
     * next-page load adds 1.
     */
    private int findLinkManPageNo;

    /**
     * Set true by getNext and reset to false in the success branches; read through isLoading.
     */
    private boolean findLinkManLoading;

    private NetController findLinkManController = null;

    private View findLinkManView;

    /**
     * Items loaded so far, in page order; its size is the paging boundary checked in getNext.
     */
    private ArrayList<BaseModelEntity> findLinkManValues = new ArrayList<BaseModelEntity>();

    /**
     * Assigned by getValues when the list is empty and by getNext; the other methods call it
     * without a null check, so it must be set first.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> findLinkManCallback;

    public FindLinkManListHandler(Activity activity, View convertView, String companyId) {
        findLinkManController = new NetController(activity);
        findLinkManView = convertView;
        findLinkManActivity = activity;
        this.mCompanyId = companyId;
    }

    /**
     * Returns the same list instance the handler appends to and clears, not a snapshot.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return findLinkManValues;
    }

    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topEntity) {
        // 加载成功情况
        if (status == REQUEST_SUCCESS) {
            // A top refresh replaces the whole list, so both the local items and the callback's
            // items are dropped before page one is added back.
            findLinkManValues.clear();
            findLinkManCallback.clear();

            findLinkManLoading = false;
            // Fills in the total only when none is known; a non-zero total already stored by the
            // task is kept.
            if (findLinkManMaxItems == 0) {
                findLinkManMaxItems = topEntity.maxItems;
            }

            if (topEntity.values == null) {
                // 加载完成的处理（显示没有更多数据）
                findLinkManCallback.showLoading(false);
            } else if (topEntity.values.size() == 0) {
                // After the clear above the size is 0, so an empty page one leaves a total of 0
                // and getNext will not page further.
                findLinkManMaxItems = findLinkManValues.size();
                // 加载完成的处理（显示没有更多数据）
                findLinkManCallback.showLoading(false);
            } else {
                findLinkManValues.addAll(topEntity.values);
                findLinkManCallback.refreshTop(topEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            // On failure the items already shown are kept; only the callback is told, with null.
            findLinkManCallback.refreshTop(null);
        }
    }

    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        // 加载更多数据的情况
        if (status == REQUEST_SUCCESS) {
            findLinkManLoading = false;
            if (findLinkManMaxItems == 0) {
                findLinkManMaxItems = result.maxItems;
            }

            if (result.values == null) {
                // 加载完成的处理（显示没有更多数据）
                findLinkManCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // Example: 40 items loaded against a total of 100 and the next page comes back
                // empty; the total becomes 40, so the size check in getNext stops further
                // requests.
                findLinkManMaxItems = findLinkManValues.size();
                // 加载完成的处理（显示没有更多数据）
                findLinkManCallback.showLoading(false);
            } else {
                findLinkManValues.addAll(result.values);
                findLinkManCallback.dataLoaded(result.values);
            }
            // 加载成功情况
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // 空数据情况
            if (findLinkManMaxItems < 1) {
                // A total below 1 from the first page means there are no contacts, so the list and
                // overlays are hidden and the empty layout is shown.
                findLinkManLoading = false;
                /* 隐藏底部的刷新控件（加载更多和点击加载更多） */
                findLinkManCallback.showLoading(false);
                /* 隐藏加载页面 */
                findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                /* 隐藏重新加载页面 */
                findLinkManView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

                findLinkManView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            } else {
                // Data exists, so the full-screen loading layout is swapped for the list.
                findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                findLinkManView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                findLinkManView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                findLinkManView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                findLinkManLoading = false;
                if (findLinkManMaxItems == 0) {
                    findLinkManMaxItems = result.maxItems;
                }

                // The first page goes through dataLoaded rather than refreshTop, since nothing is
                // shown yet.
                if (result.values.size() == 0) {
                    findLinkManMaxItems = findLinkManValues.size();
                    // 加载完成的处理（显示没有更多数据）
                    findLinkManCallback.showLoading(false);
                } else {
                    findLinkManValues.addAll(result.values);
                    findLinkManCallback.dataLoaded(result.values);
                }
            }
            // 加载失败情况
        } else if (status == REQUEST_FIRST_FAILED) {
            /* 隐藏加载页面 */
            findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            /* 显示重新加载页面 */
            final View reloadView = findLinkManView.findViewById(R.id.lyt_default_list_reload);
            // Each first-load failure sets a fresh click listener on the retry button, replacing
            // the previous one.
            reloadView.setVisibility(View.VISIBLE);
            /* 点击加载页面的重试按钮处理 */
            Button btnReload = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the loading layout again before page one is requested anew.
                    findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(FindLinkManListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A next-page failure keeps the loaded items and swaps the footer's loading indicator
            // for its reload control.
            findLinkManCallback.showLoading(false);
            findLinkManCallback.showReloading(true);
            /* 点击重新加载页面的重试按钮处理 */
            Button btnReload = (Button) findLinkManCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findLinkManCallback.showLoading(true);
                    findLinkManCallback.showReloading(false);
                    // The retry runs the next-page task again for the same page.
                    new BackgroundTask(FindLinkManListHandler.this).execute(findLinkManValues.size());
                }
            });
        }
    }

    /**
     * Fills the empty layout with the empty-message icon and hint text; callers hide the other
     * layouts first.
     */
    public void showEmptyLyt() {
        findLinkManView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ((ImageView) findLinkManView.findViewById(R.id.iv_default_list_empty)).setImageResource(R.drawable.ic_empty_msg);
        TextView emptyTv = (TextView) findLinkManView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(findLinkManActivity.getString(R.string.empty_msg_title_hint));
    }

    @Override
    public int getMaxItems() {
        return findLinkManMaxItems;
    }

    @Override
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // Only an empty list triggers a network load; otherwise the cached items go straight to
        // the new callback, which is not stored.
        if (findLinkManValues.isEmpty()) {
            // The null checks let the root view leave out these layouts.
            if (findLinkManView.findViewById(R.id.lyt_default_list_load) != null) {
                findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (findLinkManView.findViewById(R.id.lyt_default_list_empty) != null) {
                findLinkManView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            findLinkManCallback = callback;
            // The footer indicator stays hidden during the first load because the full-screen
            // loading layout is shown instead.
            findLinkManCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(findLinkManValues);
        }
    }

    @Override
    public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // Nothing to fetch when every item is loaded or before the first page has produced any;
        // with a total of 100 and 100 loaded it returns here.
        if (findLinkManValues.size() >= findLinkManMaxItems || findLinkManValues.size() == 0) {
            return;
        }
        // showLoading runs on the previously stored callback, before the new one is assigned.
        findLinkManCallback.showLoading(true);
        findLinkManLoading = true;
        findLinkManCallback = callback;
        // The task itself requests page findLinkManPageNo + 1.
        new BackgroundTask(this).execute(findLinkManValues.size());
    }

    @Override
    public boolean isLoading() {
        return findLinkManLoading;
    }

    public void refersh() {
        // Restarts from page one: clears both item lists, shows the loading layout and hides the
        // empty and reload layouts; the total is replaced when the first page succeeds.
        findLinkManValues.clear();
        findLinkManCallback.clear();
        findLinkManView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        findLinkManView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        findLinkManView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        findLinkManCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    public void refreshTop(long timestamp) {
        // Runs the page-one reload whose result replaces the list in resultTopAvailable.
        new TopBackgroundTask(this).execute();
    }

    /**
     * Loads page one for the initial display, for refersh and for the first-load retry, reporting
     * through the FIRST statuses.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> findLinkManFristHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            findLinkManFristHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                findLinkManPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = findLinkManController.findLinkManList(findLinkManPageNo, mCompanyId);
                // Only a status of 2 counts as success; any other status, and any exception caught
                // below, yields null, which onPostExecute reports as REQUEST_FIRST_FAILED.
                if (ret.status == 2) {
                    // Written on the background thread before the response handler runs on the UI
                    // thread.
                    findLinkManMaxItems = ret.totalSize;
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = findLinkManMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                findLinkManFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                findLinkManFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * Sends the same page-one request as FirstBackgroundTask but reports through
     * resultTopAvailable with the plain SUCCESS and FAILED statuses, so the shown list is replaced
     * rather than built from scratch.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> findLinkManTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            findLinkManTopHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                findLinkManPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = findLinkManController.findLinkManList(findLinkManPageNo, mCompanyId);
                if (ret.status == 2) {
                    findLinkManMaxItems = ret.totalSize;
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = findLinkManMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                findLinkManTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                findLinkManTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    /**
     * Fetches the page after findLinkManPageNo for getNext and for the footer retry.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> findLinkManBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            findLinkManBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // Example: with page 3 loaded this requests page 4; if the call fails or throws,
                // findLinkManPageNo stays 3.
                int nextPageNo = findLinkManPageNo + 1;
                NetResult ret = new NetResult();
                ret = findLinkManController.findLinkManList(nextPageNo, mCompanyId);
                if (ret.status == 2) {
                    findLinkManPageNo = nextPageNo;
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A totalSize of Integer.MAX_VALUE leaves the known total unchanged.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        findLinkManMaxItems = ret.totalSize;
                    }
                    result.maxItems = findLinkManMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> linkManList) {
            // A null result, from a status other than 2 or an exception, reaches the
            // REQUEST_FAILED branch that offers a footer retry.
            if (linkManList == null) {
                findLinkManBottomHandler.resultAvailable(REQUEST_FAILED, linkManList);
            } else {
                findLinkManBottomHandler.resultAvailable(REQUEST_SUCCESS, linkManList);
            }
        }
    }
}
