/*
 * Loads one course's activity list from the network in pages of 10 and feeds it to a list view
 * through a DataLoadedCallback. getValues starts the first page with FirstBackgroundTask, getNext
 * appends later pages with BackgroundTask, and refreshTop reloads the first page with
 * TopBackgroundTask. Each task calls getActivityList on a background thread and posts its result
 * back to resultAvailable or resultTopAvailable on the UI thread. The page number, the total and
 * the loading flag are shared between these tasks and the handler, and are written from both
 * threads. getValues must run first, because refersh, getNext and the result methods use the
 * callback it stores.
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
 * 学院活动列表的分页加载处理
 * <p/>
 */
public class CollegePlanListHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    private NetController collegePController = null;

    /**
     * Last page number fetched successfully; FirstBackgroundTask and TopBackgroundTask reset it,
     * and BackgroundTask advances it.
     */
    private int collegePPageNo;

    private DataLoadedCallback<BaseModelEntity> collegePCallback;

    /**
     * Total item count reported by the server, with 0 meaning not yet known; getNext stops
     * requesting once collegePValues reaches this size.
     */
    private int collegePMaxItems;

    /**
     * True while a next-page request started by getNext is in flight; isLoading exposes it so the
     * list does not trigger overlapping loads.
     */
    private boolean collegePLoading;

    private View collegePView;

    private String collegePCourseId;

    private Activity collegePActivity;

    /**
     * Every item received since the last clear, in page order; its size decides whether getNext
     * may fetch more.
     */
    private ArrayList<BaseModelEntity> collegePValues = new ArrayList<BaseModelEntity>();

    public CollegePlanListHandler(Activity context, View view, String courseId) {
        collegePController = new NetController(context);
        this.collegePView = view;
        this.collegePActivity = context;
        this.collegePCourseId = courseId;
    }

    public ArrayList<BaseModelEntity> getValues() {
        return collegePValues;
    }

    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topPlanListEntity) {
        // A successful top refresh replaces the whole list: both the local copy and the callback's
        // items are cleared before the new first page is added.
        if (status == REQUEST_SUCCESS) {
            collegePValues.clear();
            collegePCallback.clear();
            //更新过计划列表已经同步结束
            collegePLoading = false;
            // TopBackgroundTask has already stored ret.totalSize here, so this branch only applies
            // when the server reported a total of 0.
            if (collegePMaxItems == 0) {
                collegePMaxItems = topPlanListEntity.maxItems;
            }
            if (topPlanListEntity.values == null) {
                collegePCallback.showLoading(false);
            } else if (topPlanListEntity.values.size() == 0) {
                // collegePValues was just cleared, so this sets the total to 0 and getNext will
                // not request further pages.
                collegePMaxItems = collegePValues.size();
                collegePCallback.showLoading(false);
            } else {
                collegePValues.addAll(topPlanListEntity.values);
                collegePCallback.refreshTop(topPlanListEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            // A null refresh tells the callback that the top reload produced nothing.
            collegePCallback.refreshTop(null);
        }
    }


    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {


        if (status == REQUEST_SUCCESS) {
            collegePLoading = false;
            // Same rule as the top refresh: only fill the total if no earlier response supplied
            // one.
            if (collegePMaxItems == 0) {
                collegePMaxItems = result.maxItems;
            }
            if (result.values == null) {
                collegePCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page caps the total at what is already loaded. For example, with 30
                // items loaded and a reported total of 50, an empty page sets the total to 30, so
                // getNext's size check fails and paging ends.
                collegePMaxItems = collegePValues.size();
                collegePCallback.showLoading(false);
            } else {
                collegePValues.addAll(result.values);
                collegePCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // Status 1 is the first page from FirstBackgroundTask. A total of 0 hides the
            // list and shows the empty layout instead.
            if (collegePMaxItems < 1) {
                // collegePMaxItems was set from ret.totalSize in FirstBackgroundTask, so a value
                // below 1 means the server reported no activities for this course.
                collegePLoading = false;
                collegePCallback.showLoading(false);
                collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                collegePView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                collegePView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);

                showEmptyLyt();
            } else {
                collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                collegePView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                collegePView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                collegePView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                collegePLoading = false;
                if (collegePMaxItems == 0) {
                    collegePMaxItems = result.maxItems;
                }
                if (result.values.size() == 0) {
                    collegePMaxItems = collegePValues.size();
                    collegePCallback.showLoading(false);
                } else {
                    collegePValues.addAll(result.values);
                    collegePCallback.dataLoaded(result.values);
                }
            }

        } else if (status == REQUEST_FIRST_FAILED) {
            // The first load failed: hide the spinner and show the full-screen reload panel. Its
            // button restarts the whole first-page load.
            collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View plan_load = collegePView.findViewById(R.id.lyt_default_list_reload);
            plan_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) plan_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);

                    plan_load.setVisibility(View.GONE);

                    new FirstBackgroundTask(CollegePlanListHandler.this).execute();
                }
            });

        } else if (status == REQUEST_FAILED) {
            // A next-page failure keeps the loaded items and swaps the footer spinner for the
            // callback's reloading view.
            collegePCallback.showLoading(false);
            collegePCallback.showReloading(true);
            Button btnReload = (Button) collegePCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collegePCallback.showLoading(true);
                    collegePCallback.showReloading(false);
                    // collegePPageNo was not advanced on failure, so this retry requests the same
                    // page again.
                    new BackgroundTask(CollegePlanListHandler.this).execute(collegePValues.size());
                }
            });
        }
    }

    /**
     * Fills the shared empty layout with the college-specific icon and no-data text. It does not
     * hide the other layouts, so callers hide them first.
     */
    public void showEmptyLyt() {
        collegePView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView emptyNavBtn = (ImageView) collegePView.findViewById(R.id.iv_default_list_empty);
        emptyNavBtn.setImageResource(R.drawable.ico_college_list_no_data);
        TextView emptyTv = (TextView) collegePView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(collegePActivity.getString(R.string.hw_college_list_nodata));
    }

    @Override
    public int getMaxItems() {
        return collegePMaxItems;
    }

    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> collPlanListCallback) {
        // With items already cached, the new callback gets the existing list directly and no
        // request is made. In that case the callback is not stored.
        if (collegePValues.isEmpty()) {
            if (collegePView.findViewById(R.id.lyt_default_list_load) != null) {
                collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (collegePView.findViewById(R.id.lyt_default_list_empty) != null) {
                collegePView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }

            this.collegePCallback = collPlanListCallback;
            // The footer spinner stays off here because the first page uses the full-screen
            // loading layout instead.
            this.collegePCallback.showLoading(false);

            new FirstBackgroundTask(this).execute();
        } else {
            collPlanListCallback.dataLoaded(collegePValues);
        }
    }

    @Override
    public void getNext(
            DataLoadedCallback<BaseModelEntity> callback) {
        // Fetch only when some items exist and more remain. For example, 10 of 25 loaded triggers
        // a request, 25 of 25 does not, and 0 loaded does not, because getValues owns the first
        // page.
        if (collegePValues.size() < collegePMaxItems && collegePValues.size() != 0) {
            // The stored callback is used before being replaced, so getValues must already have
            // set it.
            this.collegePCallback.showLoading(true);
            collegePLoading = true;
            this.collegePCallback = callback;
            new BackgroundTask(CollegePlanListHandler.this).execute(collegePValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return collegePLoading;
    }

    /**
     * Empties the list and restarts from the first page with the full-screen loading layout. The
     * result arrives in resultAvailable as a first-page status.
     */
    public void refersh() {
        collegePValues.clear();
        collegePCallback.clear();
        collegePView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);

        collegePView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);

        collegePView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        collegePCallback.showLoading(false);
        new FirstBackgroundTask(CollegePlanListHandler.this).execute();
    }

    public void refreshTop(long updateTime) {
        // Runs the first-page request again but routes the outcome through resultTopAvailable,
        // which replaces the items instead of toggling layouts.
        new TopBackgroundTask(this).execute();
    }

    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCollegePFristHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> activityHandle) {
            this.mCollegePFristHandler = activityHandle;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            // Runs off the UI thread. Any exception, or any status other than 2, returns null, and
            // onPostExecute reports that as a first-page failure.
            try {
                collegePPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = collegePController.getActivityList(collegePPageNo, 10, collegePCourseId, 1);
                if (ret.status == 2) {
                    // Written here, before the UI thread sees the result, so resultAvailable can
                    // test the total directly.
                    collegePMaxItems = ret.totalSize;
                    // Unchecked cast; a payload that is not this list type throws and is caught
                    // below as a failure.
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = collegePMaxItems;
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
                // Both outcomes go to the handler's resultAvailable, using the first-page status
                // codes so it can switch between the load, empty and reload layouts.
                mCollegePFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                mCollegePFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }

    }

    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCollegePBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            this.mCollegePBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // The page number advances only after a successful request. The sequence depends on
                // FirstBackgroundTask or TopBackgroundTask having set it to 1 beforehand.
                int pageNo = collegePPageNo + 1;
                NetResult ret = new NetResult();
                // Requests the next page with the same page size, course id and trailing argument
                // as the first page. The Integer passed to execute is not read here.
                ret = collegePController.getActivityList(pageNo, 10, collegePCourseId, 1);
                if (ret.status == 2) {
                    collegePPageNo = pageNo;
                    ArrayList<BaseModelEntity> activityList = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A reported total of Integer.MAX_VALUE leaves the previously known total in
                    // place.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        collegePMaxItems = ret.totalSize;
                    }
                    result.maxItems = collegePMaxItems;
                    result.values = activityList;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> activityList) {
            if (activityList == null) {
                // A null result becomes REQUEST_FAILED, which shows the footer retry button
                // instead of the full-screen reload panel.
                mCollegePBottomHandler.resultAvailable(REQUEST_FAILED, activityList);
            } else {
                mCollegePBottomHandler.resultAvailable(REQUEST_SUCCESS, activityList);
            }
        }
    }

    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCollegePTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> activityHandle) {
            this.mCollegePTopHandler = activityHandle;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                // Resets paging, so a later getNext continues from the page after the refreshed
                // first page.
                collegePPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = collegePController.getActivityList(collegePPageNo, 10, collegePCourseId, 1);
                if (ret.status == 2) {
                    collegePMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = collegePMaxItems;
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
                // These use the plain success and failure codes, because resultTopAvailable only
                // distinguishes those two.
                mCollegePTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                mCollegePTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
}
