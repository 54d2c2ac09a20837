/*
 * Loads an online course list page by page for a list screen and switches the screen's loading,
 * reload, empty and list layouts to match each outcome. Three AsyncTasks call
 * NetController.getLearningNote on a background thread: FirstBackgroundTask and TopBackgroundTask
 * request the first page, BackgroundTask the page after the last one loaded, and each hands its
 * result on the UI thread to resultAvailable or resultTopAvailable. Those methods append rows to
 * learningNValues and forward them to the DataLoadedCallback. The tasks and result methods share
 * learningNPageNo and learningNMaxItems, and getValues(callback) must run before getNext, refersh
 * or any result arrives, because it stores the callback they all use.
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
 *@desc: 在线学习课程
 */
public class CollegeLearningNoteHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    /**
     * Root view whose child layouts (loading, reload, empty, list) are looked up with findViewById
     * each time a result arrives.
     */
    private View learningNView;
    private NetController learningNController = null;

    /**
     * Stays null until getValues starts a first load or getNext replaces it; every result method
     * and refersh dereference it.
     */
    private DataLoadedCallback<BaseModelEntity> learningNCallback;
    // 课程数据
    private ArrayList<BaseModelEntity> learningNValues = new ArrayList<BaseModelEntity>();
    // 加载出来最大值
    private int learningNMaxItems;
    /**
     * This is the 1-based page number of the last page loaded.
     */
    private int learningNPageNo;
    /**
     * Set true by getNext while a next page is in flight and cleared on the success paths;
     * isLoading reports it to the list.
     */
    private boolean learningNLoading;

    public CollegeLearningNoteHandler(Activity activity, View view) {
        learningNController = new NetController(activity);
        learningNView = view;
    }

    /**
     * Returns the handler's own list object, so rows a caller adds or removes change the size that
     * getNext compares with learningNMaxItems.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return learningNValues;
    }

    // status: 2 = success, 4 = failure
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        // Result of TopBackgroundTask: the first page replaces everything shown so far instead of
        // being appended.
        if (status == REQUEST_SUCCESS) {
            // 在这个方法中又清空了learningNValues数据
            learningNValues.clear();
            learningNCallback.clear();
            learningNLoading = false;

            // The task has already stored the server total in learningNMaxItems, so this only
            // copies result.maxItems when that total was zero.
            if (learningNMaxItems == 0) {
                learningNMaxItems = result.maxItems;
            }

            if (result.values == null) {
                learningNCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // After the clear above the list is empty, so this sets the maximum to 0 and
                // getNext stops requesting further pages.
                learningNMaxItems = learningNValues.size();
                learningNCallback.showLoading(false);
            } else {
                learningNValues.addAll(result.values);
                learningNCallback.refreshTop(result.values);
            }
        } else if (status == REQUEST_FAILED) {
            // A failed reload is passed to the callback as refreshTop(null).
            learningNCallback.refreshTop(null);
        }
    }

    // status: 1 = first page loaded, 2 = next page loaded, 3 = first page failed, 4 = next page failed
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        // Result of BackgroundTask for a following page.
        if (status == REQUEST_SUCCESS) {
            learningNLoading = false;

            if (learningNMaxItems == 0) {
                learningNMaxItems = result.maxItems;
            }

            if (result.values == null) {
                learningNCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page caps the maximum at the rows already held; for example with 20
                // rows loaded and an empty page 3 the maximum becomes 20, so getNext's size < max
                // test fails.
                learningNMaxItems = learningNValues.size();
                learningNCallback.showLoading(false);
            } else {
                learningNValues.addAll(result.values);
                learningNCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask wrote ret.totalSize into learningNMaxItems before this runs; a
            // total of 0 hides the load, reload and list layouts and shows the empty layout, while
            // a total of 25 shows the list and appends the page.
            if (learningNMaxItems < 1) {
                learningNLoading = false;
                learningNCallback.showLoading(false);
                learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                learningNView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                learningNView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            } else {
                learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                learningNView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                learningNView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                learningNView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                learningNLoading = false;

                if (learningNMaxItems == 0) {
                    learningNMaxItems = result.maxItems;
                }

                if (result.values.size() == 0) {
                    learningNMaxItems = learningNValues.size();
                    learningNCallback.showLoading(false);
                } else {
                    learningNValues.addAll(result.values);
                    learningNCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // The first page could not be fetched: swap the loading layout for the reload layout
            // and arm its button.
            learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View learning_load = learningNView.findViewById(R.id.lyt_default_list_reload);
            learning_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) learning_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    learning_load.setVisibility(View.GONE);
                    // Reruns the first-page request, which resets the page number and reports back
                    // here as a first-page result.
                    new FirstBackgroundTask(CollegeLearningNoteHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A next page failed: the callback swaps its loading footer for its reloading view.
            learningNCallback.showLoading(false);
            learningNCallback.showReloading(true);
            Button btnReload = (Button) learningNCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    learningNCallback.showLoading(true);
                    learningNCallback.showReloading(false);
                    // Retries the same page, because BackgroundTask stepped learningNPageNo back
                    // on failure.
                    new BackgroundTask(CollegeLearningNoteHandler.this).execute(learningNValues.size());
                }
            });
        }
    }

    /**
     * Shows the empty layout with the course-specific image and message; the caller hides the
     * other layouts.
     */
    public void showEmptyLyt() {
        learningNView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ((ImageView) learningNView.findViewById(R.id.iv_default_list_empty)).setImageResource(R.drawable.ico_college_no_data_new);
        ((TextView) learningNView.findViewById(R.id.tv_default_list_empty)).setText("暂无在线课程~");
    }

    @Override
    public int getMaxItems() {
        return learningNMaxItems;
    }

    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
        // Only an empty list triggers a network load; the callback is stored on this path alone.
        if (learningNValues.isEmpty()) {
            if (learningNView.findViewById(R.id.lyt_default_list_load) != null) {
                learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (learningNView.findViewById(R.id.lyt_default_list_empty) != null) {
                learningNView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            learningNCallback = callback;
            learningNCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            // Rows already held are handed straight to the new callback without a request, and
            // that callback is not stored.
            callback.dataLoaded(learningNValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Requests more only when a first page has loaded and fewer rows are held than the total;
        // for example 20 of 45 loads page 2, while 45 of 45 or 0 rows does nothing.
        if (learningNValues.size() < learningNMaxItems && learningNValues.size() != 0) {
            // The loading footer is shown through the callback stored earlier, before it is
            // replaced by the one passed in.
            learningNCallback.showLoading(true);
            learningNLoading = true;
            learningNCallback = callback;
            new BackgroundTask(this).execute(learningNValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return learningNLoading;
    }

    /**
     * Drops all rows and the callback's items, shows the loading layout and reloads from the first
     * page; requires a stored callback.
     */
    public void refersh() {
        learningNValues.clear();
        learningNCallback.clear();
        learningNView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        learningNView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        learningNView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        learningNCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Refetches the first page; its result goes to resultTopAvailable, which replaces the list
     * rather than appending.
     */
    public void refreshTop(long itemId) {
        new TopBackgroundTask(this).execute();
    }

    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> learningNoteFirstHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
            learningNoteFirstHandler = handler;
        }

        @Override protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                // Resets the page counter so later BackgroundTask runs continue from the first
                // page.
                learningNPageNo = FIRST_PAGENO;
                //向服务器取数据的地方
                NetResult ret = new NetResult();
                ret = learningNController.getLearningNote(learningNPageNo);
                // Only status 2 yields a result; any other status or exception returns null, which
                // onPostExecute reports as a first-page failure.
                if (ret.status == 2) {
                    // Written on the background thread before the result reaches the UI thread, so
                    // resultAvailable already sees the new total.
                    learningNMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> learningNote = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = learningNMaxItems;
                    result.values = learningNote;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread, so the result methods may touch views.
         */
        @Override protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                learningNoteFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                learningNoteFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> learningNoteTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
            learningNoteTopHandler = handler;
        }

        /**
         * Same request as FirstBackgroundTask, but its result is routed to resultTopAvailable.
         */
        @Override protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                learningNPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = learningNController.getLearningNote(learningNPageNo);
                if (ret.status == 2) {
                    learningNMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> learningNote = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = learningNMaxItems;
                    result.values = learningNote;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A null result, from a non-2 status or an exception, becomes REQUEST_FAILED for
         * resultTopAvailable.
         */
        @Override protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                learningNoteTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                learningNoteTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mLearningNBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
            mLearningNBottomHandler = handler;
        }

        @Override protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // The counter moves forward before the request and back on any failure; with page
                // 2 loaded, a failed request for page 3 leaves the counter at 2, so the retry asks
                // for page 3 again.
                learningNPageNo++;
                NetResult ret = new NetResult();
                ret = learningNController.getLearningNote(learningNPageNo);
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> learningNote = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // The stored total is replaced only when the server's totalSize is below
                    // Integer.MAX_VALUE; otherwise the previous maximum is kept and copied into
                    // the result.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        learningNMaxItems = ret.totalSize;
                    }
                    result.maxItems = learningNMaxItems;
                    result.values = learningNote;
                    return result;
                } else {
                    learningNPageNo--;
                    return null;
                }
            } catch (Exception e) {
                learningNPageNo--;
                return null;
            }
        }

        /**
         * Both outcomes go to resultAvailable, where REQUEST_FAILED shows the reloading view and
         * REQUEST_SUCCESS appends the page.
         */
        @Override protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                mLearningNBottomHandler.resultAvailable(REQUEST_FAILED, result);
            } else {
                mLearningNBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
}
