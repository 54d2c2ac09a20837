/*
 * Loads recommended courses from the network into a paged list, ten per request, and drives the
 * list's loading, reload and empty layouts. Three background tasks call getRecommendCourses off
 * the UI thread: one for the first page, one for the next page, and one for a top refresh. Their
 * onPostExecute hands the result back to this handler through resultAvailable or
 * resultTopAvailable, which append to pushCourseValues and notify the DataLoadedCallback. The
 * tasks and the handler share pushCoursePageNo and pushCourseMaxItems. getValues(callback) has to
 * run before getNext, refersh or any result is handled, because only that method stores the
 * callback those paths dereference.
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
 * <p>云大学推荐课程处理类<p>
 */
public class CollegePushCourseListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>{
    /**
     * Built in the constructor from the activity, and used by all three tasks to fetch pages.
     */
    private NetController pushCourseController = null;

    /**
     * Root view searched by id for the load, reload, empty and list layouts.
     */
    private View pushCourseView;

    // 数据加载回调接口
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> pushCourseCallback;

    /**
     * Holds every course loaded since the last clear. Its size decides whether getNext requests
     * more and is compared against pushCourseMaxItems.
     */
    private ArrayList<BaseModelEntity> pushCourseValues;

    // 最大加载条数
    private int pushCourseMaxItems;

    /**
     * Current page number. The first-page and top tasks reset it to FIRST_PAGENO, and the
     * next-page task increments it before each request.
     */
    private int pushCoursePageNo;

    /**
     * Set true by getNext and cleared when a success status is handled; isLoading reports it.
     */
    private boolean pushCourseLoading;

    /**
     * Allows one silent retry. The first failure of any load, first page or next page, restarts
     * the same task instead of showing a reload control. Every later failure shows one.
     */
    private boolean isFirstErro = true;
    /**
     * 获取云大学推荐课程数据的后台任务
     */
    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        /**
         * Receives the result on the UI thread once the request finishes.
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseFirstHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            pushCourseFirstHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... arg0) {
            // Any exception, from the request or from the cast of ret.data, falls through to the
            // null return and is reported as REQUEST_FIRST_FAILED.
            try {
                pushCoursePageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                // The NetResult created on the line above is replaced by the controller's result.
                ret = pushCourseController.getRecommendCourses(pushCoursePageNo, 10);
                // Only status 2 counts as success; any other status returns null, just as an
                // exception does.
                if (ret.status == 2) {
                    // Overwrites the stored maximum with the server's total, so getNext compares
                    // against a fresh count.
                    pushCourseMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = pushCourseMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                // A null result becomes a first-load failure; resultAvailable then decides between
                // a silent retry and the reload layout.
                pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * 云大学推荐课程加载下一页的后台任务
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mPushCourseBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            mPushCourseBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // Runs on the worker thread, and the page comes from the shared counter rather
                // than from params. After the first page, the next request asks for FIRST_PAGENO +
                // 1.
                pushCoursePageNo++;
                NetResult ret = new NetResult();
                ret = pushCourseController.getRecommendCourses(pushCoursePageNo,
                        10);
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A total of Integer.MAX_VALUE keeps the previously stored maximum instead of
                    // replacing it.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        pushCourseMaxItems = ret.totalSize;
                    }
                    result.maxItems = pushCourseMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> recommendCourses) {
            if (recommendCourses == null) {
                // Undoes the increment so the retry asks for the same page. If page 3 fails, the
                // counter returns to 2 and the retry increments it back to 3.
                pushCoursePageNo--;
                mPushCourseBottomHandler.resultAvailable(REQUEST_FAILED, recommendCourses);
            } else {
                mPushCourseBottomHandler.resultAvailable(REQUEST_SUCCESS, recommendCourses);
            }
        }

    }

    /**
     * 云大学推荐课程刷新顶部数据的后台任务
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> recommendHandle) {
            this.pushCourseTopHandler = recommendHandle;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                // Restarts from the first page, so a later getNext continues with the page after
                // it.
                pushCoursePageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = pushCourseController.getRecommendCourses(pushCoursePageNo,
                        10);
                if (ret.status == 2) {
                    pushCourseMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = pushCourseMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                // Top refreshes report through resultTopAvailable, never through resultAvailable.
                pushCourseTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                pushCourseTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    /**
     * 云大学推荐课程的构造函数
     */
    public CollegePushCourseListHandler(Activity activity, View view, String recommendedId) {
        pushCourseController = new NetController(activity);
        this.pushCourseValues = new ArrayList<BaseModelEntity>();
        pushCourseView = view;
    }

    /**
     * 获取云大学推荐课程的数据列表
     */
    public ArrayList<BaseModelEntity> getValues() {
        // Returns the live list itself, so callers see later appends and clears.
        return pushCourseValues;
    }

    /**
     * 顶部刷新的返回结果处理
     */
    @Override
    public void resultTopAvailable(int status,
            AbstractDataResult<BaseModelEntity> topPushCourseEntity) {
        // A successful top refresh replaces the data: both the stored list and the callback's list
        // are cleared before the new page is added.
        if (status == REQUEST_SUCCESS) {
            pushCourseValues.clear();
            pushCourseCallback.clear();
            pushCourseLoading = false;
            // The task has already written totalSize here, so the result's value is used only when
            // that total was 0.
            if (pushCourseMaxItems == 0) {
                pushCourseMaxItems = topPushCourseEntity.maxItems;
            }
            if (topPushCourseEntity.values == null) {
                pushCourseCallback.showLoading(false);
            }else if (topPushCourseEntity.values.size()==0){
                // The list was just cleared, so the maximum becomes 0 and getNext's condition
                // fails, which stops paging.
                pushCourseMaxItems = pushCourseValues.size();
                pushCourseCallback.showLoading(false);
            } else {
                pushCourseValues.addAll(topPushCourseEntity.values);
                pushCourseCallback.refreshTop(topPushCourseEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            // A failed top refresh passes null to the callback's refreshTop.
            pushCourseCallback.refreshTop(null);
        }
    }

    /**
     * 首页及下一页加载的返回结果处理
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            pushCourseLoading = false;
            // Same fallback as the top path: the result's maximum applies only when nothing set it
            // before.
            if (pushCourseMaxItems == 0) {
                pushCourseMaxItems = result.maxItems;
            }
             if (result.values == null) {
                 pushCourseCallback.showLoading(false);
            }else if (result.values.size()==0){
                 // Caps the maximum at what is loaded. If 20 items are loaded and the next page
                 // comes back empty, the maximum becomes 20 and getNext stops requesting.
                 pushCourseMaxItems = pushCourseValues.size();
                 pushCourseCallback.showLoading(false);
            }else {
                pushCourseValues.addAll(result.values);
                pushCourseCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // The task stored the server's total here. A total below 1 hides the list, load and
            // reload layouts and shows the empty layout instead.
            if (pushCourseMaxItems < 1) {
                pushCourseLoading = false;
                pushCourseCallback.showLoading(false);
                pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                pushCourseView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                pushCourseView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            }else {
                pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                pushCourseView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                pushCourseView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                pushCourseView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                pushCourseLoading = false;
                if (pushCourseMaxItems == 0) {
                    pushCourseMaxItems = result.maxItems;
                }
                // The list is shown but no values arrived, so the maximum is capped at the loaded
                // count and the footer spinner is hidden.
                if (result.values == null || result.values.size()==0){
                    pushCourseMaxItems = pushCourseValues.size();
                    pushCourseCallback.showLoading(false);
                }else {
                    pushCourseValues.addAll(result.values);
                    pushCourseCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            //第一次页面加载，断网重新加载
            if (isFirstErro) {
                // The flag is cleared before the retry and never set back, so the next failure of
                // either kind shows a reload control instead of retrying.
                isFirstErro=false;
               new FirstBackgroundTask(CollegePushCourseListHandler.this).execute();
            }else {
            pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View push_course_load ;
            // Shows the reload layout. Its button restores the load indicator, hides the layout
            // and starts a new first-page task.
            push_course_load = pushCourseView.findViewById(R.id.lyt_default_list_reload);
            push_course_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) push_course_load.findViewById(R.id.btn_default_list_reload);
            // The listener is set again on each failure and replaces the earlier one.
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    push_course_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(CollegePushCourseListHandler.this).execute();
                }
            });
          }
        //上拉加载，断网重新加载
        } else if (status == REQUEST_FAILED) {
            // A next-page failure also uses up the single retry, and that retry requests the same
            // next page again.
            if (isFirstErro) {
                isFirstErro = false;
                // The size argument is not read by the task. The page comes from the counter,
                // which onPostExecute has already decremented.
                new BackgroundTask(CollegePushCourseListHandler.this).execute(pushCourseValues.size());
            }else {
                // Hides the footer spinner and shows the callback's own reloading view. Its button
                // switches back to the spinner and repeats the next-page request.
                pushCourseCallback.showLoading(false);
                pushCourseCallback.showReloading(true);
                Button btnReload = (Button) pushCourseCallback.getReloadingView().findViewById(R.id.btn_reloading);
                btnReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pushCourseCallback.showLoading(true);
                        pushCourseCallback.showReloading(false);
                        new BackgroundTask(CollegePushCourseListHandler.this).execute(pushCourseValues.size());
                    }
                });
            }
        }
    }

    /**
     * 显示为空的布局文件
     */
    public void showEmptyLyt() {
        // Shows the empty layout with a fixed drawable and message.
        pushCourseView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ((ImageView) pushCourseView.findViewById(R.id.iv_default_list_empty))
                .setImageResource(R.drawable.ico_college_no_data_new);
        ((TextView) pushCourseView.findViewById(R.id.tv_default_list_empty)).setText("暂无为您推荐的课程~");
    }

    /**
     * 云大学推荐课程的最大条数
     */
    @Override
    public int getMaxItems() {
        // Lets the list decide whether more pages exist, by comparing the loaded count with this
        // total.
        return pushCourseMaxItems;
    }

    /**
     * 获取云大学推荐课程数据，无数据时请求第一页
     */
    @Override
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> pushCallback) {
        // With no data yet, shows the load layout, stores the callback and starts the first-page
        // task. Otherwise it hands back the cached list without a request.
        if (pushCourseValues.isEmpty()) {
            // Each layout is looked up and toggled only if the view contains it.
            if (pushCourseView.findViewById(R.id.lyt_default_list_load)!=null){
                pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (pushCourseView.findViewById(R.id.lyt_default_list_empty)!=null){
                pushCourseView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            // This is the only place the callback is stored on the first-load path. getNext,
            // refersh and the result handlers all dereference it.
            pushCourseCallback = pushCallback;
            pushCourseCallback.showLoading(false);

            new FirstBackgroundTask(this).execute();
        } else {
            pushCallback.dataLoaded(pushCourseValues);
        }
    }

    /**
     * 获取云大学推荐课程的下一页数据
     */
    @Override
    public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // Requests only when something is loaded and fewer than the maximum are held. With 10 of
        // 25 loaded it requests; with 25 of 25, or 0, it does nothing.
        if ((pushCourseValues.size() < pushCourseMaxItems)&&(pushCourseValues.size()!=0)) {
            // showLoading goes to the previously stored callback, before it is replaced by the one
            // passed in.
            pushCourseCallback.showLoading(true);
            pushCourseLoading = true;
            pushCourseCallback = callback;
            new BackgroundTask(this).execute(pushCourseValues.size());
        }
    }

    /**
     * 云大学推荐课程判断当前是否处于加载状态
     */
    @Override
    public boolean isLoading() {
        return pushCourseLoading;
    }

    /**
     * 云大学推荐课程的刷新
     */
    public void refersh() {
        // Full reset: it clears both lists, restores the load layout and reruns the first-page
        // task. Results therefore go through the first-load statuses, so the empty and reload
        // layouts apply.
        pushCourseValues.clear();
        pushCourseCallback.clear();
        pushCourseView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        pushCourseView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        pushCourseView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        pushCourseCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * 云大学推荐课程的顶部刷新
     */
    public void refreshTop(long timeStamp) {
        // The timestamp is not passed on; the task always requests the first page.
        new TopBackgroundTask(this).execute();
    }

}
