/*
 * Fetches the comments of one resource through NetController.getComment on AsyncTask threads and
 * feeds them to a paged list through a DataLoadedCallback, switching the load, reload, empty and
 * list layouts inside the given convert view. getValues starts the first load with
 * FirstBackgroundTask, which reports back through resultAvailable with REQUEST_FIRST_SUCCESS or
 * REQUEST_FIRST_FAILED. getNext pages with BackgroundTask, and refreshTop runs TopBackgroundTask,
 * whose result replaces the list through resultTopAvailable. All share commentListValues and
 * commentListMaxItems. The callback is stored by getValues when the list is empty, so that call
 * must come before getNext, refersh or any result, which all use the stored callback.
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
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CommentInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.ArrayList;

public class CommentListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
    AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{
    /**
     * Issues every getComment request; built from the activity in the constructor.
     */
    private NetController commentListController = null;
    
    /**
     * Accumulated entities, including the blank placeholders and the count entry added by first
     * and top loads; its size is compared with commentListMaxItems in getNext.
     */
    private ArrayList<BaseModelEntity> commentListValues = new ArrayList<BaseModelEntity>();
    
    /**
     * Set only by getNext and cleared by the success paths of the result handlers; isLoading
     * returns it.
     */
    private boolean commentListLoading;
    
    /**
     * Total that getNext pages towards; the result handlers copy maxItems only while this is zero,
     * and an empty page shrinks it to the current list size so paging stops.
     */
    private int commentListMaxItems;
    
    /**
     * Receives loaded data and loading-state changes; assigned in getValues when the list is empty
     * and replaced in getNext.
     */
    private DataLoadedCallback<BaseModelEntity> commentListCallback;
    
    /**
     * Cap on real comments kept when mShowMoreCommentV is true; first and top loads also force
     * commentListMaxItems to this value.
     */
    private int mMaxShowCommentCount = 2;
    
    /**
     * Holds the lyt_default_list_* layouts and the list that this handler shows or hides.
     */
    private View commentListConvertView;
    
    /**
     * Its runtime type decides which bottom layout (lyt_discuss or lyt_pay) is revealed or hidden
     * after a fetch.
     */
    private Activity commentListActivity;
    
    /**
     * When true, first and top loads keep at most mMaxShowCommentCount comments and append an
     * entry whose summary holds the fetched count.
     */
    private boolean mShowMoreCommentV;
    
    /**
     * Number of empty CommentEntity placeholders inserted at the front of first and top results.
     */
    private int mLocalCommentCount;
    
    /**
     * Passed unchanged, with mSourceType, to every getComment call.
     */
    private String mSourceId;
    
    private String mSourceType;
    
    /**
     * @param activity
     * @param convertView
     * @param resourceId
     * @param localCommentCount 列表顶部预留的本地评论条数
     * @param showMoreCommentV :是否显示显示更多评论
     *            (当需要显示更多评论时传入此参数为true，反之为false)
     * @param resourceType
     */
    public CommentListHandler(Activity activity, View convertView, String resourceId, int localCommentCount,
        boolean showMoreCommentV, String resourceType)
    {
        // Only stores state; no request starts until getValues, refersh or refreshTop is called.
        commentListController = new NetController(activity);
        commentListConvertView = convertView;
        mSourceId = resourceId;
        mLocalCommentCount = localCommentCount;
        mShowMoreCommentV = showMoreCommentV;
        commentListActivity = activity;
        mSourceType = resourceType;
    }
    
    /**
     * Returns the same list instance the handler keeps clearing and appending to, not a snapshot.
     */
    public ArrayList<BaseModelEntity> getValues()
    {
        return commentListValues;
    }
    
    /**
     * Handles a TopBackgroundTask result: on success the stored list and the callback's list are
     * replaced by the new values, and on failure refreshTop receives null.
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> responseValue)
    {
        if (status == REQUEST_SUCCESS)
        {
            // Both lists are emptied before the new values arrive, so the top result replaces
            // rather than extends the list.
            commentListValues.clear();
            commentListCallback.clear();
            
            commentListLoading = false;
            
            // TopBackgroundTask has already written totalSize (or the capped count) into
            // commentListMaxItems, so this copy only happens when that value was zero.
            if (0 == commentListMaxItems)
            {
                commentListMaxItems = responseValue.maxItems;
            }
            
            if (null == responseValue.values)
            {
                commentListCallback.showLoading(false);
            }
            else if (responseValue.values.size() == 0)
            {
                // The list was just cleared, so an empty result sets the total to 0 and getNext
                // will not page.
                commentListMaxItems = commentListValues.size();
                commentListCallback.showLoading(false);
            }
            else
            {
                commentListValues.addAll(responseValue.values);
                commentListCallback.refreshTop(responseValue.values);
            }
        }
        else if (status == REQUEST_FAILED)
        {
            commentListCallback.refreshTop(null);
        }
    }
    
    /**
     * Dispatches on four statuses: REQUEST_SUCCESS and REQUEST_FAILED come from BackgroundTask
     * pages, REQUEST_FIRST_SUCCESS and REQUEST_FIRST_FAILED from FirstBackgroundTask.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result)
    {
        if (status == REQUEST_SUCCESS)
        {
            commentListLoading = false;
            
            if (commentListMaxItems == 0)
            {
                commentListMaxItems = result.maxItems;
            }
            
            if (null == result.values)
            {
                commentListCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // An empty page makes the total equal the current size, so getNext's
                // size-below-total check fails and paging ends.
                commentListMaxItems = commentListValues.size();
                commentListCallback.showLoading(false);
            }
            else
            {
                commentListValues.addAll(result.values);
                commentListCallback.dataLoaded(result.values);
            }
        }
        else if (status == REQUEST_FIRST_SUCCESS)
        {
            // FirstBackgroundTask has stored the server total here; below 1 means no comments, so
            // the empty layout with the comment icon and hint replaces the list. When
            // mShowMoreCommentV is true the total was forced to 2, so this branch is not reached.
            if (commentListMaxItems < 1)
            {
                commentListLoading = false;
                
                commentListCallback.showLoading(false);
                commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                commentListConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                commentListConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                commentListConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
                ((ImageView)commentListConvertView.findViewById(R.id.iv_default_list_empty)).setImageResource(R.drawable.ic_empty_comment);
                TextView tv = (TextView)commentListConvertView.findViewById(R.id.tv_default_list_empty);
                tv.setText(commentListActivity.getString(R.string.empty_comment_title_hint));
            }
            else
            {
                // Shows the list and hides the load, empty and reload layouts before adding the
                // first values.
                commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                commentListConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                commentListConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                commentListConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                commentListLoading = false;
                
                if (0 == commentListMaxItems)
                {
                    commentListMaxItems = result.maxItems;
                }
                
                // values is non-null here because FirstBackgroundTask returns a result only after
                // building its list; a null data list throws inside the task and ends as
                // REQUEST_FIRST_FAILED.
                if (result.values.size() == 0)
                {
                    commentListMaxItems = commentListValues.size();
                    commentListCallback.showLoading(false);
                }
                else
                {
                    commentListValues.addAll(result.values);
                    commentListCallback.dataLoaded(result.values);
                }
            }
        }
        else if (status == REQUEST_FIRST_FAILED)
        {
            // First load failed: hide the spinner and show the reload layout whose button shows
            // the spinner again and reruns FirstBackgroundTask.
            commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View  comment_view = commentListConvertView.findViewById(R.id.lyt_default_list_reload);
            comment_view.setVisibility(View.VISIBLE);
            Button btnReload = (Button)comment_view.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    comment_view.setVisibility(View.GONE);                    
                    // The retry reports back through resultAvailable again, so a second failure
                    // shows this layout once more with a fresh listener.
                    new FirstBackgroundTask(CommentListHandler.this).execute();
                }
            });
            
        }
        else if (status == REQUEST_FAILED)
        {
            // A page load failed: stop the loading footer and show the callback's reloading view,
            // whose button restarts BackgroundTask with the current list size.
            commentListCallback.showLoading(false);
            
            commentListCallback.showReloading(true);
            Button btnReload = (Button)commentListCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    commentListCallback.showLoading(true);
                    commentListCallback.showReloading(false);
                    new BackgroundTask(CommentListHandler.this).execute(commentListValues.size());
                }
            });
        }
    }
    
    @Override
    public int getMaxItems()
    {
        return commentListMaxItems;
    }
    
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback)
    {
        // An empty list means nothing has been fetched, so the first load starts; otherwise the
        // cached values are replayed without a request.
        if (commentListValues.isEmpty())
        {
            // The layouts are null-checked here because the convert view may lack them; the other
            // methods look them up without checks.
            if (null != commentListConvertView.findViewById(R.id.lyt_default_list_load))
            {
                commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (null != commentListConvertView.findViewById(R.id.lyt_default_list_empty))
            {
                commentListConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            // The callback is stored only in this branch; the replay branch leaves the previously
            // stored callback in place.
            this.commentListCallback = callback;
            commentListCallback.showLoading(false);
            new FirstBackgroundTask(CommentListHandler.this).execute();
        }
        else
        {
            callback.dataLoaded(commentListValues);
        }
    }
    
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback)
    {
        // Pages only when some values exist and fewer than the total; e.g. total 25 with 10 loaded
        // starts a request, with 25 loaded nothing happens. After a capped first load (2 comments,
        // count entry, total 2) the size already exceeds the total, so no page is requested.
        if (commentListValues.size() < commentListMaxItems && commentListValues.size() != 0)
        {
            // showLoading is called on the previously stored callback before it is replaced by the
            // new one.
            commentListCallback.showLoading(true);
            commentListLoading = true;
            commentListCallback = callback;
            new BackgroundTask(this).execute(commentListValues.size());
        }
    }
    
    @Override
    public boolean isLoading()
    {
        return commentListLoading;
    }
    
    /**
     * [刷新评论列表]
     */
    public void refersh()
    {
        // Clears both lists and resets the layouts to the loading state, then reruns the first
        // load; requires getValues to have stored a callback.
        commentListValues.clear();
        commentListCallback.clear();
        commentListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        commentListConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        commentListConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        commentListCallback.showLoading(false);
        new FirstBackgroundTask(CommentListHandler.this).execute();
        
    }
    
    public void refreshTop(long replyTime)
    {
        // replyTime is not passed on; the task refetches the same resource and its result arrives
        // through resultTopAvailable.
        new TopBackgroundTask(CommentListHandler.this).execute();
    }
    
    /**
     * [加载完成:设置外面展示底部隐藏的View]
     */
    private void loaddingFinish()
    {
        // Called from background threads, so the view changes are posted with runOnUiThread;
        // activities of other types are left unchanged.
        if (commentListActivity instanceof CommentInfoActivity)
        {
            commentListActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    commentListActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                    ((CommentInfoActivity)commentListActivity).isLoaddingFinish(true); 
                }
            });
        }
        else if (commentListActivity instanceof AwardDetailActivity)
        {
            commentListActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    commentListActivity.findViewById(R.id.lyt_pay).setVisibility(View.VISIBLE);
                }
            });
        }
            
    }
    
    /**
     * Fetches the first page off the UI thread and shapes it for display; any failure yields null,
     * which onPostExecute turns into REQUEST_FIRST_FAILED.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> commentListFirstHandler;
        
        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
        {
            commentListFirstHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params)
        {
            try
            {
                NetResult commentFristNetResult = new NetResult();
                commentFristNetResult = commentListController.getComment(mSourceId,mSourceType);
                // Only status 2 is handled as success; any other status or an exception falls
                // through to the failure path and the null return.
                if (commentFristNetResult.status == 2)
                {
                    loaddingFinish();
                    // Written from the background thread before onPostExecute runs, so
                    // resultAvailable reads this total in its REQUEST_FIRST_SUCCESS branch.
                    commentListMaxItems = commentFristNetResult.totalSize;
                    ArrayList<BaseModelEntity> fristValues = (ArrayList<BaseModelEntity>)commentFristNetResult.data;
                    int realCommentCount = fristValues.size();
                    AbstractDataResult<BaseModelEntity> commentListFirstResult =
                        new AbstractDataResult<BaseModelEntity>();
                    
                    //如果显示'更多'入口
                    if (mShowMoreCommentV && fristValues.size() > mMaxShowCommentCount)
                    {
                        commentListMaxItems = mMaxShowCommentCount;
                        //截取 只显示2条数据
                        for (int j = fristValues.size(); j > mMaxShowCommentCount; j--)
                        {
                            // Removes from the end down to the cap; e.g. 5 fetched with cap 2
                            // removes indices 4, 3 and 2, leaving 2 comments before the count
                            // entry "5" is appended.
                            fristValues.remove(j - 1);
                        }
                        ConsultingPlacardListEntity.CommentEntity entity = new ConsultingPlacardListEntity.CommentEntity();
                        
                        entity.summary = String.valueOf(realCommentCount);
                        fristValues.add(entity);
                    }
                    else if(mShowMoreCommentV && fristValues.size() <= mMaxShowCommentCount){
                        // With at most 2 comments nothing is removed, but the count entry is still
                        // appended and the total is still forced to the cap.
                        ConsultingPlacardListEntity.CommentEntity entity = new ConsultingPlacardListEntity.CommentEntity();
                        commentListMaxItems = mMaxShowCommentCount;
                        entity.summary = String.valueOf(realCommentCount);
                        fristValues.add(entity);
                    }
                    // Each placeholder is inserted at index 0, so they precede the fetched
                    // comments; e.g. one placeholder with the 5-comment case gives placeholder, 2
                    // comments, count entry.
                    for (int i = 0; i < mLocalCommentCount; i++)
                    {
                        fristValues.add(0, new ConsultingPlacardListEntity.CommentEntity());
                    }
                    commentListFirstResult.maxItems = commentListMaxItems;
                    commentListFirstResult.values = fristValues;
                    return commentListFirstResult;
                }
                
            }
            catch (Exception ex)
            {
                LogUtil.error(ex.toString());
            }
            // Failure path: lyt_discuss is hidden and CommentInfoActivity is told loading did not
            // finish; an AwardDetailActivity's layout is left as it was.
            if (commentListActivity instanceof CommentInfoActivity)
            {          
                commentListActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        ((CommentInfoActivity)commentListActivity).isLoaddingFinish(false);
                        commentListActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                    }
                });
            }
            return null;
            
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> fristCommentResult)
        {
            // A null result means the fetch failed or returned a status other than 2.
            if (null == fristCommentResult)
            {
                commentListFirstHandler.resultAvailable(REQUEST_FIRST_FAILED,
                    fristCommentResult);
            }
            else
            {
                commentListFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
                    fristCommentResult);
            }
            
        }
    }
    
    /**
     * Refetches the same comments and shapes them exactly as FirstBackgroundTask does, but reports
     * through resultTopAvailable and reveals the bottom layout inline instead of calling
     * loaddingFinish.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> commentListTopHandler;
        
        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> commentHandler)
        {
            commentListTopHandler = commentHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params)
        {
            try
            {
                NetResult topNetResult = new NetResult();
                topNetResult = commentListController.getComment(mSourceId,mSourceType);
                if (topNetResult.status == 2)
                {
                    if (commentListActivity instanceof CommentInfoActivity)
                    {
                        commentListActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                ((CommentInfoActivity)commentListActivity).isLoaddingFinish(true);
                                commentListActivity.findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    else if (commentListActivity instanceof AwardDetailActivity)
                    {
                        commentListActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                commentListActivity.findViewById(R.id.lyt_pay).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    
                    // Stored before onPostExecute, so resultTopAvailable finds a non-zero total
                    // unless the server reports zero.
                    commentListMaxItems = topNetResult.totalSize;
                    
                    ArrayList<BaseModelEntity> topValues = (ArrayList<BaseModelEntity>)topNetResult.data;
                    int realCommentCount = topValues.size();
                    AbstractDataResult<BaseModelEntity> commentListTopResult =
                        new AbstractDataResult<BaseModelEntity>();
                    // Same truncation and count entry as the first load, so a refreshed list keeps
                    // the same layout of placeholders, comments and count entry.
                    if (mShowMoreCommentV && topValues.size() > mMaxShowCommentCount)
                    {
                        commentListMaxItems = mMaxShowCommentCount;
                        //截取 只显示2条数据
                        for (int j = topValues.size(); j > mMaxShowCommentCount; j--)
                        {
                            topValues.remove(j - 1);
                        }
                        ConsultingPlacardListEntity.CommentEntity entity = new ConsultingPlacardListEntity.CommentEntity();
                        entity.summary = String.valueOf(realCommentCount);
                        topValues.add(entity);
                    }else if(mShowMoreCommentV && topValues.size() <= mMaxShowCommentCount){
                        ConsultingPlacardListEntity.CommentEntity entity = new ConsultingPlacardListEntity.CommentEntity();
                        commentListMaxItems = mMaxShowCommentCount;
                        entity.summary = String.valueOf(realCommentCount);
                        topValues.add(entity);
                    }
                    for (int i = 0; i < mLocalCommentCount; i++)
                    {
                        topValues.add(0, new ConsultingPlacardListEntity.CommentEntity());
                    }
                    commentListTopResult.maxItems = commentListMaxItems;
                    commentListTopResult.values = topValues;
                    return commentListTopResult;
                }
                
            }
            catch (Exception ex)
            {
                LogUtil.error(ex.toString());
            }
            
            if (commentListActivity instanceof CommentInfoActivity)
            {
                commentListActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        ((CommentInfoActivity)commentListActivity).isLoaddingFinish(false);
                        commentListActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                    }
                });
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            // Null becomes REQUEST_FAILED, which makes resultTopAvailable pass null to the
            // callback's refreshTop.
            if (null == result)
            {
                commentListTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            }
            else
            {
                commentListTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
            
        }
        
    }
    
    /**
     * Fetches a further page; unlike the first and top loads it adds no placeholders, truncation
     * or count entry, so the data is appended as returned.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> commentListBottomHandler;
        
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> commentHandler)
        {
            commentListBottomHandler = commentHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params)
        {
            try
            {
                NetResult bottomNetResult = new NetResult();
                bottomNetResult = commentListController.getComment(mSourceId,mSourceType);
                if (bottomNetResult.status == 2)
                {
                    loaddingFinish();
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> bottomValues = (ArrayList<BaseModelEntity>)bottomNetResult.data;
                    AbstractDataResult<BaseModelEntity> commentListBottomResult =
                        new AbstractDataResult<BaseModelEntity>();
                    
                    // Only a total below Integer.MAX_VALUE replaces the stored count; otherwise
                    // the previous total is reported in the result.
                    if (bottomNetResult.totalSize < Integer.MAX_VALUE)
                    {
                        commentListMaxItems = bottomNetResult.totalSize;

                    }
                    commentListBottomResult.maxItems = commentListMaxItems;
                    commentListBottomResult.values = bottomValues;
                    
                    return commentListBottomResult;
                }
                
            }
            catch (Exception ex)
            {
                LogUtil.error(ex.toString());
            }
            // Failure path: hides lyt_discuss and reports unfinished loading to
            // CommentInfoActivity before returning null.
            if (commentListActivity instanceof CommentInfoActivity)
            {
                commentListActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        commentListActivity.findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
                        ((CommentInfoActivity)commentListActivity).isLoaddingFinish(false);
                    }
                });
            }

            return null;
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> bottomResult)
        {
            
            // Null leads resultAvailable to show the reloading view with a retry button; a
            // non-null result is appended as a page.
            if (null == bottomResult)
            {
                commentListBottomHandler.resultAvailable(REQUEST_FAILED,
                    bottomResult);
            }
            else
            {
                commentListBottomHandler.resultAvailable(REQUEST_SUCCESS, bottomResult);
            }
            
        }
    }
}
