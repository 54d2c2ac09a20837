/*
 * Loads a course's comments from the network in pages of ten and serves them to a list through
 * loader callbacks. getValues starts a first-page task, getNext a later-page task, and refersh and
 * refreshTop reload page one. Each AsyncTask fetches in the background, toggles the activity's
 * discussion layout on the UI thread, and posts a result to resultAvailable or resultTopAvailable,
 * which fill courseCommentValues and drive the stored callback and the default list layouts. The
 * value list, page number, item ceiling and loading flag are shared by the tasks and the UI-thread
 * handlers. The activity must be a CourseHotCommentActivity, since every task casts it, and
 * getValues must store a callback before getNext, refersh or a top result uses it.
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
import com.huawei.ebgpartner.mobile.main.model.CourseCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseHotCommentActivity;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.ArrayList;

public class CourseCommentsHandler
    implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{
    private NetController courseCommentController = null;
    
    /**
     * Item ceiling the list compares with courseCommentValues.size() to decide whether more pages
     * remain. It counts one extra slot for the placeholder entry put at the head of page one. The
     * tasks write it directly, and a result handler copies a result's maxItems only while it is
     * still 0.
     */
    private int courseCommentMaxItems;
    
    /**
     * Set by getNext and cleared by the success branches of the result handlers; isLoading reports
     * it.
     */
    private boolean courseCommentLoading;
    
    /**
     * Every item received so far, the head placeholder included; getValues() returns this same
     * list rather than a copy.
     */
    private ArrayList<BaseModelEntity> courseCommentValues = new ArrayList<BaseModelEntity>();
    
    private View courseCommentView;
    
    /**
     * Stored by getValues and getNext; each result handler reports through whichever callback was
     * stored last.
     */
    private DataLoadedCallback<BaseModelEntity> courseCommentCallback;
    
    private Activity courseCommentActivity;
    
    private String courseID;
    
    /**
     * Passed as the source type on every comment request.
     */
    private String mSourceType = "COURSE";// 根据来源模块类型
    
    /**
     * Server total from the latest first or top page, without the extra placeholder slot.
     */
    public int courseCommentSumComment = 0;
    
    /**
     * Set to FIRST_PAGENO by the first-page and top tasks and advanced by one for each later page.
     */
    private int courseCommentPageNo;
    
    /**
     * The view must hold the default list layouts looked up by id below; itemCode is sent as the
     * course id on each request.
     */
    public CourseCommentsHandler(Activity activity, View view, String itemCode)
    {
        courseCommentController = new NetController(activity);
        courseCommentView = view;
        courseID = itemCode;
        courseCommentActivity = activity;
    }
    
    public ArrayList<BaseModelEntity> getValues()
    {
        return courseCommentValues;
    }
    
    /**
     * Receives TopBackgroundTask results. On success the cached values and the callback's list are
     * cleared first, so page one replaces what was shown instead of being appended. A successful
     * top result always carries at least the placeholder entry, so the last branch is the one
     * taken in practice. A failure passes null to refreshTop.
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> result)
    {
        if (status == REQUEST_SUCCESS)
        {
            courseCommentValues.clear();
            courseCommentCallback.clear();
            courseCommentLoading = false;
            // The task has normally already written the ceiling; this copy applies only while it
            // is still 0.
            if (courseCommentMaxItems == 0)
                courseCommentMaxItems = result.maxItems;
            if (result.values == null)
            {
                courseCommentCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // Setting the ceiling to the current size makes getNext's size-below-ceiling test
                // fail, so no further page is requested.
                courseCommentMaxItems = courseCommentValues.size();
                courseCommentCallback.showLoading(false);
            }
            else
            {
                courseCommentValues.addAll(result.values);
                courseCommentCallback.refreshTop(result.values);
            }
        }
        else if (status == REQUEST_FAILED)
        {
            courseCommentCallback.refreshTop(null);
        }
    }
    
    /**
     * Handles four statuses: REQUEST_SUCCESS and REQUEST_FAILED from later-page tasks, and
     * REQUEST_FIRST_SUCCESS and REQUEST_FIRST_FAILED from the first-page task. The first-page
     * cases also switch between the loading, list, empty and reload layouts.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result)
    {
        if (status == REQUEST_SUCCESS)
        {
            courseCommentLoading = false;
            if (courseCommentMaxItems == 0)
                courseCommentMaxItems = result.maxItems;
            if (result.values == null)
            {
                courseCommentCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // An empty page pins the ceiling to what is already held, which ends paging.
                courseCommentMaxItems = courseCommentValues.size();
                courseCommentCallback.showLoading(false);
            }
            else
            {
                courseCommentValues.addAll(result.values);
                courseCommentCallback.dataLoaded(result.values);
            }
        }
        else if (status == REQUEST_FIRST_SUCCESS)
        {
            // A server total below 1 shows the empty-comment layout in place of the list.
            if (courseCommentSumComment < 1)
            {
                courseCommentLoading = false;
                courseCommentCallback.showLoading(false);
                courseCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                courseCommentView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                courseCommentView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                courseCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
                
                ImageView iv =
                    (ImageView)courseCommentView.findViewById(R.id.iv_default_list_empty);
                iv.setImageResource(R.drawable.ic_empty_comment);
                
                TextView empty_tv =
                    (TextView)courseCommentView.findViewById(R.id.tv_default_list_empty);
                empty_tv.setText(courseCommentActivity.getString(R.string.empty_comment_title_hint));
                
            }
            else
            {
                // Shows the list and hides the loading, empty and reload layouts before adding
                // page one.
                courseCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                courseCommentView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                courseCommentView.findViewById(R.id.lyt_default_list_empty)
                    .setVisibility(View.GONE);
                courseCommentView.findViewById(R.id.lyt_default_list_reload)
                    .setVisibility(View.GONE);
                courseCommentLoading = false;
                if (courseCommentMaxItems == 0)
                    courseCommentMaxItems = result.maxItems;
                
                // values is non-null here because the first-page task always inserts the
                // placeholder. Example: a total of 25 gives a ceiling of 26 and eleven values, ten
                // comments plus the placeholder.
                if (result.values.size() == 0)
                {
                    courseCommentMaxItems = courseCommentValues.size();
                    courseCommentCallback.showLoading(false);
                }
                else
                {
                    courseCommentValues.addAll(result.values);
                    courseCommentCallback.dataLoaded(result.values);
                }
                
            }
        }
        else if (status == REQUEST_FIRST_FAILED)
        {
            // First page failed: hide the spinner and show the full-page reload panel, whose
            // button starts the first-page fetch again. A new listener replaces the old one on
            // each failure.
            courseCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View comment_load =
                courseCommentView.findViewById(R.id.lyt_default_list_reload);
            comment_load.setVisibility(View.VISIBLE);
            
            final Button btnReload =
                (Button)comment_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    courseCommentView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);
                    comment_load.setVisibility(View.GONE);
                    // FirstBackgroundTask resets the page number to FIRST_PAGENO, so the retry
                    // starts again from page one.
                    new FirstBackgroundTask(CourseCommentsHandler.this).execute();
                }
            });
            
        }
        else if (status == REQUEST_FAILED)
        {
            // A later page failed: hide the footer spinner and show the footer reloading view
            // through the stored callback.
            courseCommentCallback.showLoading(false);
            courseCommentCallback.showReloading(true);
            
            final Button btnReload =
                (Button)courseCommentCallback.getReloadingView()
                    .findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    courseCommentCallback.showLoading(true);
                    courseCommentCallback.showReloading(false);
                    // The failed task already stepped the page number back, so this retry asks for
                    // the same page again; the size argument is not read by the task.
                    new BackgroundTask(CourseCommentsHandler.this).execute(courseCommentValues.size());
                }
            });
            
        }
        
    }
    
    @Override
    public int getMaxItems()
    {
        return courseCommentMaxItems;
    }
    
    /**
     * When nothing is cached, shows the full-page loading layout, stores the callback and fetches
     * page one; each layout is touched only if the view contains it. Otherwise the cached list
     * goes to the callback at once with no request.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback)
    {
        if (courseCommentValues.isEmpty())
        {
            if (courseCommentView.findViewById(R.id.lyt_default_list_load) != null)
            {
                courseCommentView.findViewById(R.id.lyt_default_list_load)
                    .setVisibility(View.VISIBLE);
            }
            if (courseCommentView.findViewById(R.id.lyt_default_list_empty) != null)
            {
                courseCommentView.findViewById(R.id.lyt_default_list_empty)
                    .setVisibility(View.GONE);
            }
            courseCommentCallback = callback;
            // The footer spinner stays hidden while the full-page loading layout is shown instead.
            courseCommentCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        }
        else
        {
            callback.dataLoaded(courseCommentValues);
        }
    }
    
    /**
     * Requests another page only when some values are held and fewer than the ceiling. Example:
     * ceiling 26 with 11 values fetches page 2. The non-empty test keeps it from running before
     * page one has arrived. The footer spinner is shown through the previously stored callback,
     * then the new callback is stored for the result.
     */
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback)
    {
        if ((courseCommentValues.size() < courseCommentMaxItems)
            && (courseCommentValues.size() != 0))
        {
            courseCommentCallback.showLoading(true);
            courseCommentLoading = true;
            courseCommentCallback = callback;
            new BackgroundTask(CourseCommentsHandler.this).execute(courseCommentValues.size());
        }
    }
    
    @Override
    public boolean isLoading()
    {
        return courseCommentLoading;
    }
    
    /**
     * Fetches the page after courseCommentPageNo and reports to resultAvailable with
     * REQUEST_SUCCESS or REQUEST_FAILED.
     */
    private class BackgroundTask extends
        AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentBottomHandler;
        
        private BackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler)
        {
            this.courseCommentBottomHandler = handler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... cursor)
        {
            try
            {
                NetResult bottomRet = new NetResult();
                // The page number is advanced before the request and is stepped back if the request
                // fails. The cursor argument is never read; only courseCommentPageNo chooses the
                // page.
                courseCommentPageNo += 1;
                bottomRet =
                    courseCommentController.getComments(courseID,
                        mSourceType,
                        courseCommentPageNo,
                        10);
                // Only a status of 2 counts as success; any other status, or an exception, falls
                // through to the failure path below.
                if (bottomRet.status == 2)
                {
                    courseCommentActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            courseCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                            
                            ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(true);
                        }
                    });
                    ArrayList<BaseModelEntity> bottomlist =
                        (ArrayList<BaseModelEntity>)bottomRet.data;
                    AbstractDataResult<BaseModelEntity> bottomResult =
                        new AbstractDataResult<BaseModelEntity>();
                    
                    // Example with 25 comments in total: page 2 gives 25 > 20, so the ceiling is
                    // 25, then 26 after the increment. Page 3 gives 25 > 30 false, so the ceiling
                    // becomes this page's 5 items plus 1, which is 6. With 26 values then held,
                    // getNext stops.
                    if (bottomRet.totalSize > courseCommentPageNo * 10)
                    {
                        courseCommentMaxItems = bottomRet.totalSize;// 提出最大条目
                    }
                    else
                    {
                        courseCommentMaxItems = ((ArrayList<BaseModelEntity>)bottomRet.data).size();// 提出最大条目
                    }
                    // The extra slot matches the placeholder counted at the head of the list.
                    courseCommentMaxItems += 1;
                    bottomResult.maxItems = courseCommentMaxItems;
                    bottomResult.values = bottomlist;
                    return bottomResult;
                }
                
            }
            catch (Exception e)
            {
                LogUtil.error(e.toString());
            }
            
            // Stepping back keeps a later retry on the page that failed.
            courseCommentPageNo -= 1;
            // On failure the discussion layout is hidden and the activity is told loading did not
            // finish.
            courseCommentActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    courseCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                    ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(false);
                }
            });
            
            return null;
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            // A null result, from any failure path above, is reported as REQUEST_FAILED.
            if (result == null)
            {
                courseCommentBottomHandler.resultAvailable(REQUEST_FAILED,
                    result);
            }
            else
            {
                courseCommentBottomHandler.resultAvailable(REQUEST_SUCCESS,
                    result);
            }
            
        }
    }
    
    /**
     * Fetches page one from FIRST_PAGENO, records the server total and puts a placeholder entry at
     * the head. It reports to resultAvailable with the REQUEST_FIRST statuses so the full-page
     * layouts are switched.
     */
    private class FirstBackgroundTask extends
        AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentFristHandler;
        
        private FirstBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler)
        {
            this.courseCommentFristHandler = handler;
        }
        
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... cursor)
        {
            try
            {
                NetResult fristRet = new NetResult();
                courseCommentPageNo = FIRST_PAGENO;
                fristRet =
                    courseCommentController.getComments(courseID,
                        mSourceType,
                        courseCommentPageNo,
                        10);
                // As in the later-page task, only a status of 2 is taken as success.
                if (fristRet.status == 2)
                {
                    courseCommentActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            courseCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                            ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(true);
                        }
                    });
                    
                    // Example: a server total of 25 gives a ceiling of 26, matching 25 comments
                    // plus the placeholder.
                    courseCommentMaxItems = fristRet.totalSize + 1;
                    ArrayList<BaseModelEntity> firstlist = (ArrayList<BaseModelEntity>)fristRet.data;
                    AbstractDataResult<BaseModelEntity> firstResult =
                        new AbstractDataResult<BaseModelEntity>();
                    CourseCommentEntity oCourseComment = new CourseCommentEntity();
                    // Kept without the extra slot so the first-page handler can tell a course with
                    // no comments.
                    courseCommentSumComment = fristRet.totalSize;
                    // empty entry at the head of the list, counted by the +1 above
                    firstlist.add(0, oCourseComment);
                    firstResult.maxItems = courseCommentMaxItems;
                    firstResult.values = firstlist;
                    return firstResult;
                }
                
            }
            catch (Exception ex)
            {
                LogUtil.error(ex.toString());
            }
            
            // Failure path: report the unfinished load to the activity and hide the discussion
            // layout, then return null.
            courseCommentActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(false);
                    courseCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                }
            });
            
            return null;
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            // A null result becomes REQUEST_FIRST_FAILED, which shows the full-page reload panel.
            if (result == null)
            {
                courseCommentFristHandler.resultAvailable(REQUEST_FIRST_FAILED,
                    result);
            }
            else
            {
                courseCommentFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
                    result);
            }
            
        }
    }
    
    /**
     * Same page-one fetch and placeholder as FirstBackgroundTask, but it reports to
     * resultTopAvailable, so the callback receives refreshTop and the cached list is replaced
     * instead of extended. Its Long argument is never read.
     */
    private class TopBackgroundTask extends
        AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseCommentTopHandler;
        
        private TopBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler)
        {
            this.courseCommentTopHandler = handler;
        }
        
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... cursor)
        {
            try
            {
                NetResult topRet = new NetResult();
                courseCommentPageNo = FIRST_PAGENO;
                topRet =
                    courseCommentController.getComments(courseID,
                        mSourceType,
                        courseCommentPageNo,
                        10);
                // Only a status of 2 is taken as success here too.
                if (topRet.status == 2)
                {
                    courseCommentActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(true);
                            courseCommentActivity.findViewById(R.id.lyt_discuss)
                                .setVisibility(View.VISIBLE);
                        }
                    });
                    // The ceiling again counts the placeholder inserted below.
                    courseCommentMaxItems = topRet.totalSize + 1;
                    ArrayList<BaseModelEntity> toplist = (ArrayList<BaseModelEntity>)topRet.data;
                    AbstractDataResult<BaseModelEntity> topResult =
                        new AbstractDataResult<BaseModelEntity>();
                    CourseCommentEntity oCourseComment = new CourseCommentEntity();
                    courseCommentSumComment = topRet.totalSize;
                    toplist.add(0, oCourseComment);
                    topResult.maxItems = courseCommentMaxItems;
                    topResult.values = toplist;
                    return topResult;
                }
                
            }
            catch (Exception e)
            {
                LogUtil.error(e.toString());
            }
            
            // On failure resultTopAvailable receives REQUEST_FAILED, and the activity is told
            // loading did not finish.
            courseCommentActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ((CourseHotCommentActivity)courseCommentActivity).isLoaddingFinish(false);
                    courseCommentActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                }
            });
            
            return null;
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            if (result == null)
            {
                courseCommentTopHandler.resultTopAvailable(REQUEST_FAILED,
                    result);
            }
            else
            {
                courseCommentTopHandler.resultTopAvailable(REQUEST_SUCCESS,
                    result);
            }
        }
    }
    
    /**
     * Discards everything held, shows the full-page loading layout and fetches page one again. It
     * needs the callback already stored by getValues.
     */
    public void refersh()
    {
        courseCommentValues.clear();
        courseCommentCallback.clear();
        courseCommentView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        courseCommentView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        courseCommentView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        courseCommentCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }
    
    /**
     * The time argument is not passed on; the top task always fetches page one.
     */
    public void refreshTop(long time)
    {
        new TopBackgroundTask(this).execute();
    }
    
}
