/*
 * Loads a paged list of recommended activity entities for one id and feeds them to a list UI
 * through a DataLoadedCallback, while showing and hiding the loading, empty, reload and list
 * layouts inside the supplied view. Three AsyncTasks call NetController off the main thread: a
 * first-page load, a next-page load driven by the shared page counter, and a top refresh that also
 * fetches the first page. Each task's onPostExecute passes its outcome back into resultAvailable
 * or resultTopAvailable with a status constant, and those methods update the accumulated values,
 * the total count and the loading flag. The callback that getNext, refersh and the result methods
 * use is stored only by the empty-list branch of getValues, so that branch has to run first.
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
 * 推荐活动数据列表
 *
 */
public class CollegePushEventListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    /**
     * Built from the activity given to the constructor; every background task calls
     * schoolGetActivityList on it from a worker thread.
     */
    private NetController pushEventController = null;

    /**
     * Page last loaded. The first and top loads reset it to 1, and each next-page load advances
     * it before sending the request and puts it back when the request fails.
     */
    private int pushEventPageNo;

    /**
     * Total item count, which getNext compares with the number of items held. The tasks write it
     * straight from the response. An empty page sets it to the count already held, which stops
     * further paging.
     */
    private int pushEventMaxItems;

    /**
     * Set by getNext and cleared by the success branches of the result methods; the REQUEST_FAILED
     * branch of resultAvailable leaves it set. isLoading returns it.
     */
    private boolean pushEventLoading;

    /**
     * Parent view whose child layouts (load, reload, empty, list) are switched as results arrive.
     */
    private View pushEventView;

    /**
     * Stored by getValues on a first load and replaced by getNext; the result methods report to
     * whichever callback was stored last.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> pushEventCallback;

    /**
     * Items gathered across pages. Its size is passed to BackgroundTask, but doInBackground
     * requests by the page counter and does not read that parameter.
     */
    private ArrayList<BaseModelEntity> pushEventValues = new ArrayList<BaseModelEntity>();

    /**
     * Id sent with every list request.
     */
    private String mId;

    public CollegePushEventListHandler(Activity activity, View convertView, String id) {
        pushEventController = new NetController(activity);
        pushEventView = convertView;
        mId = id;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes also changes what
     * getNext compares with the total.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return pushEventValues;
    }

    /**
     * Result of a top refresh. On success it clears the stored values and the callback's contents
     * before adding the first page, so the refreshed page replaces the stale items instead of
     * following them. A null values list only hides the loading row. An empty list sets the total
     * to zero, since the list was just cleared, and that stops getNext. On failure it passes null
     * to the callback's refreshTop.
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topPushListEntity) {
        // 通用刷新成功
        if (status == REQUEST_SUCCESS) {

            pushEventValues.clear();
            pushEventCallback.clear();
            pushEventLoading = false;

            // TopBackgroundTask has already stored the response total in this field, so this copy
            // matters only while it is still zero.
            if (pushEventMaxItems == 0) {
                pushEventMaxItems = topPushListEntity.maxItems;
            }

            if (topPushListEntity.values == null) {
                pushEventCallback.showLoading(false);
            } else if (topPushListEntity.values.size() == 0) {
                // 刷新内容没有更多了
                pushEventMaxItems = pushEventValues.size();
                pushEventCallback.showLoading(false);

            } else {
                pushEventValues.addAll(topPushListEntity.values);
                pushEventCallback.refreshTop(topPushListEntity.values);
            }
        } // 通用刷新失败提示
        else if (status == REQUEST_FAILED) {
            pushEventCallback.refreshTop(null);
        }
    }

    /**
     * Handles next-page outcomes (REQUEST_SUCCESS, REQUEST_FAILED) and first-page outcomes
     * (REQUEST_FIRST_SUCCESS, REQUEST_FIRST_FAILED) raised by the two task classes.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            pushEventLoading = false;

            if (pushEventMaxItems == 0) {
                pushEventMaxItems = result.maxItems;
            }

            // A null page only hides the loading row. An empty page sets the total to the count
            // already held, for example 20 held and total 25 becomes total 20, so getNext stops
            // asking for more.
            if (result.values == null) {
                pushEventCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                pushEventMaxItems = pushEventValues.size();
                pushEventCallback.showLoading(false);
            } else {
                pushEventValues.addAll(result.values);
                pushEventCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask has already set the total from the response, so a total of 0
            // takes this branch: it hides the list, load and reload layouts and shows the no-data
            // layout.
            if (pushEventMaxItems < 1) {

                pushEventLoading = false;
                pushEventCallback.showLoading(false);
                pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                pushEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                pushEventView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);

                // 无数据显示
                showEmptyLyt();
            } else {
                pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                // 有数据显示
                pushEventView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                pushEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                pushEventView.findViewById(R.id.lyt_default_list_reload)
                        .setVisibility(View.GONE);
                pushEventLoading = false;

                if (pushEventMaxItems == 0) {
                    pushEventMaxItems = result.maxItems;
                }

                // An empty first page with a positive total sets the total to the current count,
                // so the list is treated as complete.
                if (result.values.size() == 0) {
                    pushEventMaxItems = pushEventValues.size();
                    pushEventCallback.showLoading(false);
                } else {
                    pushEventValues.addAll(result.values);
                    pushEventCallback.dataLoaded(result.values);
                }
            }

        } else if (status == REQUEST_FIRST_FAILED) {

            // First load failed: it hides the spinner and shows the reload layout. The button
            // listener shows the spinner again and starts a new FirstBackgroundTask, which resets
            // the page counter itself.
            pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View push_event_load = pushEventView.findViewById(R.id.lyt_default_list_reload);
            push_event_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) push_event_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    push_event_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(CollegePushEventListHandler.this).execute();
                }
            });

        } else if (status == REQUEST_FAILED) {
            // Next-page failure. BackgroundTask has already decremented the page counter, so the
            // retry button asks for the same page again.
            pushEventCallback.showLoading(false);
            pushEventCallback.showReloading(true);
            Button btnReload = (Button) pushEventCallback.getReloadingView().findViewById(
                    R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushEventCallback.showLoading(true);
                    pushEventCallback.showReloading(false);
                    new BackgroundTask(CollegePushEventListHandler.this).execute(pushEventValues
                            .size());
                }
            });
        }
    }

    /**
     * 首次无数据会显示的界面
     */
    public void showEmptyLyt() {
        // Shows the shared empty layout and sets its image and text each time it is called;
        // resultAvailable calls it when the first-load total is below 1.
        pushEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ((ImageView) pushEventView.findViewById(R.id.iv_default_list_empty))
                .setImageResource(R.drawable.ico_college_no_data_new);
        ((TextView) pushEventView.findViewById(R.id.tv_default_list_empty)).setText("暂无为你推荐");
    }

    @Override
    public int getMaxItems() {
        return pushEventMaxItems;
    }

    @Override
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> pushCallback) {
        // With nothing loaded yet, it shows the load layout (each lookup is null-checked first),
        // stores the callback and starts the first load. Otherwise it hands the cached values
        // straight to the given callback without storing it.
        if (pushEventValues.isEmpty()) {
            if (pushEventView.findViewById(R.id.lyt_default_list_load) != null) {
                pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (pushEventView.findViewById(R.id.lyt_default_list_empty) != null) {
                pushEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }

            pushEventCallback = pushCallback;
            pushEventCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            pushCallback.dataLoaded(pushEventValues);
        }

    }

    @Override
    public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // Paging stops when the count held reaches the total, or when nothing is held because no
        // first load has succeeded. Example: total 25 with 20 held starts a load, and 25 held does
        // nothing. showLoading(true) goes to the previously stored callback before the new one
        // replaces it.
        if (pushEventValues.size() >= pushEventMaxItems || pushEventValues.size() == 0) {
            // 没有更多数据
        } else {
            pushEventCallback.showLoading(true);
            pushEventLoading = true;
            pushEventCallback = callback;
            new BackgroundTask(this).execute(pushEventValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return pushEventLoading;
    }

    /**
     * 清空并重新加载列表
     */
    public void refersh() {
        // Clears the stored values and the callback's contents, resets the layouts and reruns the
        // first load; it dereferences the stored callback, so getValues must have stored one.
        pushEventValues.clear();
        pushEventCallback.clear();

        pushEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        pushEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);

        pushEventView.findViewById(R.id.lyt_default_list_reload)
                .setVisibility(View.GONE);
        pushEventCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();

    }

    // 顶部刷新--看看有没有新的
    public void refreshTop(long timestamp) {
        // The timestamp is not passed on. The task takes no parameters and always asks for the
        // first page.
        new TopBackgroundTask(this).execute();
    }

    /**
     * Loads the page after pushEventPageNo and reports the result through resultAvailable with the
     * ordinary request statuses.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushEventBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            // bottom负责加载更多的后台任务
            this.pushEventBottomHandler = responseHandler;

        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {

            try {
                // The counter is advanced here on the worker thread, and onPostExecute undoes it
                // on failure. Example: counter 2 requests page 3, and a failed request sets it
                // back to 2.
                pushEventPageNo++;

                NetResult ret = new NetResult();
                ret = pushEventController.schoolGetActivityList(pushEventPageNo, mId, false);

                // Any status other than 2, and any exception, gives null, which onPostExecute
                // reports as REQUEST_FAILED.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A totalSize at or above Integer.MAX_VALUE leaves the previous total in
                    // place; smaller values overwrite it.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        pushEventMaxItems = ret.totalSize;
                    }
                    result.maxItems = pushEventMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> schoolGetActivityList) {
            // 加载更多的结果交给responseHandler处理
            if (schoolGetActivityList == null) {
                // Rolling back here keeps the retry in resultAvailable on the same page rather
                // than skipping one.
                pushEventPageNo--;
                pushEventBottomHandler.resultAvailable(REQUEST_FAILED, schoolGetActivityList);

            } else {
                pushEventBottomHandler.resultAvailable(REQUEST_SUCCESS, schoolGetActivityList);
            }
        }
    }

    /**
     * First-page load whose result goes to resultAvailable with the FIRST statuses, so the layout
     * switching in those branches runs.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushEventFirstHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            // 首次加载的后台任务
            this.pushEventFirstHandler = responseHandler;

        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {

            try {
                // Restarting from FIRST_PAGENO means a later getNext continues from the page after
                // it.
                pushEventPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = pushEventController.schoolGetActivityList(pushEventPageNo, mId, false);

                if (ret.status == 2) {
                    // The total is copied without the Integer.MAX_VALUE guard that BackgroundTask
                    // applies.
                    pushEventMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = pushEventMaxItems;
                    result.values = values;

                    return result;
                } else {
                    return null;

                }
            } catch (Exception e) {
                return null;

            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                pushEventFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);

            } else {
                pushEventFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);

            }

        }
    }

    /**
     * Sends the same first-page request as FirstBackgroundTask but reports through
     * resultTopAvailable, which changes only the list contents through the callback and leaves the
     * parent layouts alone.
     */
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushEventTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> schoolHandle) {
            this.pushEventTopHandler = schoolHandle;

        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {

            try {
                // Resets the shared counter, so paging after a top refresh continues from the
                // first page.
                pushEventPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = pushEventController.schoolGetActivityList(pushEventPageNo, mId, false);

                if (ret.status == 2) {
                    pushEventMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = pushEventMaxItems;
                    result.values = values;

                    return result;
                } else {
                    return null;

                }
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            // A null result, from a status other than 2 or from an exception, is reported as
            // REQUEST_FAILED, and anything else as REQUEST_SUCCESS.
            if (result == null) {

                pushEventTopHandler.resultTopAvailable(REQUEST_FAILED, result);

            } else {

                pushEventTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);

            }

        }
    }
}
