/*
 * Loads a subject's comments page by page through NetController and hands them to a list callback.
 * The class is both the loader the list asks for data and the handler that its own background
 * tasks report back to. getValues(callback) starts a FirstBackgroundTask, getNext starts a
 * BackgroundTask for the following page, and refreshTop starts a TopBackgroundTask; each task
 * fetches 10 comments off the main thread. Each task's onPostExecute calls resultAvailable or
 * resultTopAvailable with a status, and those handlers update the shared list, page counter, item
 * limit and loading flag, and switch between the load, reload, empty and list layouts.
 * getValues(callback) must run before getNext, refersh or refreshTop, since those use the stored
 * callback.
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
import com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SubjectCommentActivity;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.ArrayList;

/**
 * REQUEST_SUCCESS, REQUEST_FAILED, REQUEST_FIRST_SUCCESS, REQUEST_FIRST_FAILED and FIRST_PAGENO
 * are used unqualified and are not declared here, so they come from the implemented interfaces.
 */
public class SubjectCommentsHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

    /**
     * First and top loads reset this page counter to FIRST_PAGENO, and next-page loads advance it
     * before the request. It is written on background threads and read by later tasks.
     */
    private int courseCommentPageNo;
    private NetController subjectCommentController = null;
    /**
     * Holds every row loaded so far, including the empty placeholder that first and top loads
     * insert at index 0. getNext compares its size with courseCommentMaxItems.
     */
    private ArrayList<BaseModelEntity> courseCommentValues = new ArrayList<>();
    /**
     * Assigned only in getValues(callback) when the list is empty, and in getNext. Every result
     * handler calls it, so it is null until getValues has started a first load.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> courseCommentCallback;
    private String courseID;
    private String mSourceType = "COURSE";

    /**
     * Limit reported by getMaxItems, counting the placeholder: a server total of 23 becomes 24. An
     * empty page cuts it to the current list size, which stops getNext.
     */
    private int courseCommentMaxItems;
    /**
     * Set to true by getNext and back to false when a success result is handled; isLoading reports
     * it.
     */
    private boolean courseCommentLoading;

    /**
     * Server's raw comment total from the last first or top load, without the placeholder. A value
     * below 1 selects the empty-comments layout.
     */
    public int courseCommentSumComment = 0;

    private View subjectCommentView;
    /**
     * Must be a SubjectCommentActivity, because every task casts it to call isLoaddingFinish.
     */
    private Activity subjectCommentActivity;

    public SubjectCommentsHandler(Activity activity,View _view,String _courseID){
        // No request is sent here; the first fetch starts in getValues(callback).
        subjectCommentController = new NetController(activity);
        subjectCommentView = _view;
        this.courseID = _courseID;
        this.subjectCommentActivity = activity;
    }

    /**
     * Returns the field itself, so any change the caller makes alters what getNext counts.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return courseCommentValues;
    }

    /**
     * 针对top
     * 操作：设置顶部板块到前端
     * @param rsp
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topCourseCommentEntity) {
        // On success the whole list is replaced: both the stored rows and the callback's rows are
        // cleared before the fresh first page is added, so a top refresh does not append to
        // earlier pages.
        if (status == REQUEST_SUCCESS) {
            courseCommentValues.clear();
            courseCommentCallback.clear();
            courseCommentLoading = false;

            // TopBackgroundTask already sets the limit to totalSize + 1 before this runs, so this
            // fallback applies only while the limit is still 0.
            if (courseCommentMaxItems == 0) {
                courseCommentMaxItems = topCourseCommentEntity.maxItems;
            }

            if (topCourseCommentEntity.values == null) {
                courseCommentCallback.showLoading(false);
            } else if (topCourseCommentEntity.values.size() == 0) {
                // The list was just cleared, so this sets the limit to 0 and getNext will request
                // nothing.
                courseCommentMaxItems = courseCommentValues.size();
                courseCommentCallback.showLoading(false);
            } else {
                courseCommentValues.addAll(topCourseCommentEntity.values);
                courseCommentCallback.refreshTop(topCourseCommentEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            // On failure the current rows are kept and refreshTop receives null.
            courseCommentCallback.refreshTop(null);
        }
    }

    /**
     * 针对bootom
     * 操作：设置底部数据到前端
     * @param rsp
     * @param resp
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> resp) {
        if (status == REQUEST_SUCCESS) {
            courseCommentLoading = false;
            // BackgroundTask has already stored its own limit, so this only fills in a zero limit.
            if (courseCommentMaxItems == 0) {
                courseCommentMaxItems = resp.maxItems;
            }

            if (resp.values == null) {
                courseCommentCallback.showLoading(false);
            } else if (resp.values.size() == 0) {
                // An empty page ends paging by making the limit equal to the list size. For
                // example, with 31 rows loaded the limit becomes 31, and getNext's 31 < 31 check
                // fails.
                courseCommentMaxItems = courseCommentValues.size();
                courseCommentCallback.showLoading(false);
            } else {
                courseCommentValues.addAll(resp.values);
                courseCommentCallback.dataLoaded(resp.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // The empty-comments layout is shown only when the server's total is below 1. Any other
            // first-page result shows the list.
            if (courseCommentSumComment < 1) {
                courseCommentLoading = false;
                courseCommentCallback.showLoading(false);
                // Hides the load, reload and list layouts, then shows the empty layout with a
                // comment-specific image and text.
                subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                subjectCommentView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                subjectCommentView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                subjectCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
                ImageView emptyIv = (ImageView) subjectCommentView.findViewById(R.id.iv_default_list_empty);
                emptyIv.setImageResource(R.drawable.ic_empty_comment);
                TextView emptyTv = (TextView) subjectCommentView.findViewById(R.id.tv_default_list_empty);
                emptyTv.setText(subjectCommentActivity.getString(R.string.empty_comment_title_hint));
            } else {
                // Reveals the list and hides the other three layouts before the rows reach the
                // callback.
                subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                subjectCommentView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                subjectCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                subjectCommentView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

                courseCommentLoading = false;
                if (courseCommentMaxItems == 0) {
                    courseCommentMaxItems = resp.maxItems;
                }

                if (resp.values.size() == 0) {
                    courseCommentMaxItems = courseCommentValues.size();
                    courseCommentCallback.showLoading(false);
                } else {
                    // A first page with totalSize 23 and 10 comments arrives as 11 rows with limit
                    // 24; all 11 are stored, so getNext sees 11 < 24.
                    courseCommentValues.addAll(resp.values);
                    courseCommentCallback.dataLoaded(resp.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // When the first load fails, the loading layout is swapped for the reload layout. Its
            // button reruns the whole first-page load rather than a next page.
            subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View comment_load = subjectCommentView.findViewById(R.id.lyt_default_list_reload);
            comment_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) comment_load.findViewById(R.id.btn_default_list_reload);
            // setOnClickListener replaces any earlier listener, so repeated failures do not stack
            // listeners.
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    comment_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(SubjectCommentsHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // When a next page fails, the footer spinner is hidden and the callback's reloading
            // view is shown with a retry button.
            courseCommentCallback.showLoading(false);
            courseCommentCallback.showReloading(true);
            Button btnReload = (Button) courseCommentCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courseCommentCallback.showLoading(true);
                    courseCommentCallback.showReloading(false);
                    // The retry passes the current list size, but the page requested comes from
                    // the page counter, which was stepped back when the request failed.
                    new BackgroundTask(SubjectCommentsHandler.this).execute(courseCommentValues.size());
                }
            });
        }
    }

    @Override
    public int getMaxItems() {
        return courseCommentMaxItems;
    }

    /**
     * 第一次首先调用的函数
     * @param callback
     */
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // When rows are already cached, they go straight to the given callback, which is not
        // stored, and no request is sent.
        if (courseCommentValues.isEmpty()) {
            // Layouts are null-checked here, unlike in refersh and the result handlers, which
            // assume they exist.
            if (subjectCommentView.findViewById(R.id.lyt_default_list_load) != null)
                subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            if (subjectCommentView.findViewById(R.id.lyt_default_list_empty) != null)
                subjectCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            // Stored before the task starts because resultAvailable reads it when the task
            // completes.
            this.courseCommentCallback = callback;
            // The footer spinner stays hidden during the first load while the full loading layout
            // shown above is visible.
            this.courseCommentCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(courseCommentValues);
        }
    }

    /**
     * 上拉刷新调用的函数
     * @param callback
     */

    public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // More is requested only while the list is non-empty and shorter than the limit: 11 of 24
        // loads the next page, but 24 of 24 or 0 of 24 does nothing. BackgroundTask ignores the
        // size argument.
        if (courseCommentValues.size() < courseCommentMaxItems && courseCommentValues.size() != 0) {
            // showLoading goes to the previously stored callback, which the new callback then
            // replaces to receive the result.
            courseCommentCallback.showLoading(true);
            courseCommentLoading = true;
            this.courseCommentCallback = callback;
            new BackgroundTask(this).execute(courseCommentValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return courseCommentLoading;
    }

    /**
     * Needs getValues(callback) to have run, since it clears and calls the stored callback. It
     * empties the list, shows the full loading layout and reruns the first-page path, so the
     * result arrives through resultAvailable, not resultTopAvailable.
     */
    public void refersh() {
        courseCommentValues.clear();
        courseCommentCallback.clear();
        subjectCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        subjectCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        subjectCommentView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

        courseCommentCallback.showLoading(false);
        new FirstBackgroundTask(SubjectCommentsHandler.this).execute();
    }


    /**
     * 重新加载第一页评论并刷新顶部
     *
     * @param timestamp
     */
    public void refreshTop(long timestamp) {
        // Refetches the first page and delivers it through resultTopAvailable, which replaces the
        // list. Rows and layouts stay as they are until that result arrives.
        new TopBackgroundTask(this).execute();
    }




    /**
     * Fetches the first page on a worker thread for the initial load, refersh and the reload
     * button. View changes are posted with runOnUiThread, and onPostExecute reports to
     * resultAvailable on the main thread.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentFristHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentFristHandler) {
            this.courseCommentFristHandler = courseCommentFristHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {

            try {
                NetResult fristRet = new NetResult();
                // Resetting the shared counter makes later next-page loads continue from the first
                // page.
                courseCommentPageNo = FIRST_PAGENO;
                fristRet = subjectCommentController.subjectComments(courseID, courseCommentPageNo, 10);

                // Only a status of 2 is used; any other status, or an exception such as a failed
                // cast, falls through to the null return below.
                if (fristRet.status == 2) {
                    subjectCommentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                            ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(true);
                        }
                    });

                    // With totalSize 23, the limit becomes 24 and the sum 23; the extra one covers
                    // the placeholder inserted at index 0 below.
                    courseCommentMaxItems = fristRet.totalSize + 1;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) fristRet.data;
                    AbstractDataResult result = new AbstractDataResult<BaseModelEntity>();
                    SubjectCommentEntity.ResultBean.ResultBean1 oCourseComment = new SubjectCommentEntity.ResultBean.ResultBean1();
                    courseCommentSumComment = fristRet.totalSize;
                    // Inserts an empty ResultBean1 as the first row, directly into the list taken
                    // from fristRet.data.
                    values.add(0, oCourseComment);
                    result.maxItems = courseCommentMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception ex) {
                LogUtil.error(ex.toString());
            }
            // Reached on any failure: tells the activity loading did not finish and hides
            // lyt_discuss.
            subjectCommentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(false);
                    subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> firstEntity) {
            // A null result maps to REQUEST_FIRST_FAILED, which shows the full reload layout.
            if (firstEntity == null) {
                courseCommentFristHandler.resultAvailable(REQUEST_FIRST_FAILED, firstEntity);
            } else {
                courseCommentFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, firstEntity);
            }
        }
    }

    /**
     * 针对next
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentBottomHandler) {
            this.courseCommentBottomHandler = courseCommentBottomHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {

            try {
                NetResult bottomRet = new NetResult();
                // The page number is advanced on the background thread before the request and is
                // rolled back when the request fails.
                courseCommentPageNo++;
                bottomRet = subjectCommentController.subjectComments(courseID, courseCommentPageNo, 10);

                // Same status check as the first load; anything else reaches the rollback below.
                if (bottomRet.status == 2) {
                    subjectCommentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                            ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(true);
                        }
                    });
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) bottomRet.data;
                    AbstractDataResult result = new AbstractDataResult<BaseModelEntity>();

                    // The total is used when it exceeds what pages up to this one hold; otherwise
                    // this page's row count is used, then one is added. Counter 2 with totalSize
                    // 23: 23 > 20 gives 24. Counter 3 with totalSize 23: 23 > 30 fails, so a 3-row
                    // page gives 4.
                    if (bottomRet.totalSize > courseCommentPageNo * 10) {
                        courseCommentMaxItems = bottomRet.totalSize;
                    } else {
                        courseCommentMaxItems = ((ArrayList<BaseModelEntity>) bottomRet.data).size();
                    }

                    courseCommentMaxItems=courseCommentMaxItems+1;
                    result.maxItems = courseCommentMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
            // Runs for a non-2 status and for exceptions alike, so the retry button refetches the
            // same page.
            courseCommentPageNo--;
            subjectCommentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                    ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(false);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> bottomEntity) {

            // A null result maps to REQUEST_FAILED, which shows the retry footer in
            // resultAvailable.
            if (bottomEntity == null) {
                courseCommentBottomHandler.resultAvailable(REQUEST_FAILED, bottomEntity);
            } else {
                courseCommentBottomHandler.resultAvailable(REQUEST_SUCCESS, bottomEntity);
            }

        }
    }

    /**
     * 针对top
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        /**
         * Does the same fetch as the first load, including the page reset, limit and placeholder,
         * but reports through resultTopAvailable with REQUEST_SUCCESS or REQUEST_FAILED.
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentTopHandler) {
            this.courseCommentTopHandler = courseCommentTopHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... timestamp) {
            try {
                NetResult topRet = new NetResult();
                // The timestamp varargs are empty because refreshTop executes the task with no
                // arguments.
                courseCommentPageNo = FIRST_PAGENO;
                topRet = subjectCommentController.subjectComments(courseID, courseCommentPageNo, 10);

                if (topRet.status == 2) {
                    subjectCommentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(true);
                            subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                        }
                    });
                    // Derived as in the first load: totalSize 23 gives limit 24, counting the
                    // placeholder added below.
                    courseCommentMaxItems = topRet.totalSize + 1;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) topRet.data;
                    AbstractDataResult result = new AbstractDataResult<BaseModelEntity>();
                    SubjectCommentEntity.ResultBean.ResultBean1 oCourseComment = new SubjectCommentEntity.ResultBean.ResultBean1();
                    courseCommentSumComment = topRet.totalSize;
                    values.add(0, oCourseComment);
                    result.maxItems = courseCommentMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
            subjectCommentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ((SubjectCommentActivity)subjectCommentActivity).isLoaddingFinish(false);
                    subjectCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> topEntity) {

            // A failure reaches resultTopAvailable as REQUEST_FAILED, which leaves the list alone
            // and calls refreshTop(null).
            if (topEntity == null) {
                courseCommentTopHandler.resultTopAvailable(REQUEST_FAILED, topEntity);
            } else {
                courseCommentTopHandler.resultTopAvailable(REQUEST_SUCCESS, topEntity);
            }
        }
    }
}
