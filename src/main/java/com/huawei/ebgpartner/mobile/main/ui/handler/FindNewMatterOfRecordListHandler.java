/*
 * Loads a paged list of entities for one deal name through NetController and switches a list view
 * between its loading, empty, reload and content layouts. getValues starts a first-page AsyncTask
 * whose result returns on the UI thread to resultAvailable, which shows either the list or the
 * empty layout. BackgroundTask appends later pages, while TopBackgroundTask re-fetches the first
 * page for resultTopAvailable, which replaces the cached items. The tasks share the cached list,
 * the page number and the item total. The callback stored by getValues must exist before any
 * result, refersh or top refresh is handled.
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
 * Acts both as the loader the list asks for data and as the response target its own background
 * tasks report to.
 */
public class FindNewMatterOfRecordListHandler
	implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{
    
    /**
     * Cleared each time a result is processed, and reported through isLoading.
     */
    private boolean newMatterLoading;
    
    /**
     * Assigned only in getValues when nothing is cached; every result branch and refersh
     * dereference it, so getValues must have run first.
     */
    private DataLoadedCallback<BaseModelEntity> mNewMatterCallback;
    
    /**
     * Items held so far, in page order; cleared by refersh and by a successful top refresh, and
     * handed straight back by getValues when not empty.
     */
    private ArrayList<BaseModelEntity> newMatterValues = new ArrayList<BaseModelEntity>();
    
    /**
     * newMatterMaxItems is the server's total, lowered to the held count when a page comes back
     * empty; newMatterPageNo is the last page fetched with a good status.
     */
    private int newMatterMaxItems, newMatterPageNo;
    
    private NetController newMatterController = null;
    
    private View newMatterView;
    
    private Activity newMatterActivity;
    
    private String mDealName;
    
    /**
     * The view must contain the default list layouts (load, reload, empty, list) that the handlers
     * toggle; the activity is kept for string lookup.
     */
    public FindNewMatterOfRecordListHandler(Activity activity, View convertView, String dealName)
    {
        newMatterController = new NetController(activity);
        newMatterView = convertView;
        newMatterActivity = activity;
        mDealName = dealName;
    }
    
    public ArrayList<BaseModelEntity> getValues()
    {
        return newMatterValues;
    }
    
    @Override
    public void resultTopAvailable(int resultCode, AbstractDataResult<BaseModelEntity> result)
    {
        // 2: top page loaded, 4: top page failed
        if (resultCode == REQUEST_SUCCESS)
        {
            // Clearing before adding makes a top refresh replace the cached list instead of
            // extending it.
            newMatterValues.clear();
            mNewMatterCallback.clear();
            newMatterLoading = false;
            // The task already wrote the total on the worker thread, so this only fills in a total
            // that is still zero.
            if (newMatterMaxItems == 0)
            {
                newMatterMaxItems = result.maxItems;
            }
            if (null == result.values)
            {
                mNewMatterCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // The list was just cleared, so this sets the total to 0.
                newMatterMaxItems = newMatterValues.size();
                mNewMatterCallback.showLoading(false);
            }
            else
            {
                newMatterValues.addAll(result.values);
                mNewMatterCallback.refreshTop(result.values);
            }
        }
        else if (resultCode == REQUEST_FAILED)
        {
            // On failure the cached items are left untouched and the callback receives null.
            mNewMatterCallback.refreshTop(null);
        }
    }
    
    @Override
    public void resultAvailable(int resultCode, AbstractDataResult<BaseModelEntity> result)
    {
        // 1: first page loaded, 2: next page loaded, 3: first page failed, 4: next page failed
        if (resultCode == REQUEST_SUCCESS)
        {
            newMatterLoading = false;
            if (newMatterMaxItems == 0)
            {
                newMatterMaxItems = result.maxItems;
            }
            if (null == result.values)
            {
                mNewMatterCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // An empty page sets the total to the held count; for example, with 20 items held,
                // getMaxItems then returns 20.
                newMatterMaxItems = newMatterValues.size();
                mNewMatterCallback.showLoading(false);
            }
            else
            {
                newMatterValues.addAll(result.values);
                mNewMatterCallback.dataLoaded(result.values);
            }
        }
        else if (resultCode == REQUEST_FIRST_SUCCESS)
        {
            // A total below 1, such as a totalSize of 0 written by FirstBackgroundTask, hides the
            // load, reload and list layouts and shows the empty layout instead.
            if (newMatterMaxItems < 1)
            {
                newMatterLoading = false;
                mNewMatterCallback.showLoading(false);
                newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                newMatterView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                newMatterView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            }
            else
            {
                // With at least one item, the list becomes visible and every other state layout is
                // hidden before the items are added.
                newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                newMatterView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                newMatterView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                newMatterView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                newMatterLoading = false;
                if (newMatterMaxItems == 0)
                {
                    newMatterMaxItems = result.maxItems;
                }
                if (result.values.size() == 0)
                {
                    newMatterMaxItems = newMatterValues.size();
                    mNewMatterCallback.showLoading(false);
                }
                else
                {
                    newMatterValues.addAll(result.values);
                    mNewMatterCallback.dataLoaded(result.values);
                }
            }
        }
        else if (resultCode == REQUEST_FIRST_FAILED)
        {
            // A first-page failure swaps the loading layout for the reload layout; its button
            // restores the loading layout and restarts the first-page task.
            newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View reloadView = newMatterView.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button)reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(FindNewMatterOfRecordListHandler.this).execute();
                }
            });
        }
        else if (resultCode == REQUEST_FAILED)
        {
            // A later-page failure keeps the held items and shows the callback's reloading view;
            // the retry runs BackgroundTask again, which asks for the same page because the page
            // number advances only on success.
            mNewMatterCallback.showLoading(false);
            mNewMatterCallback.showReloading(true);
            View rv = mNewMatterCallback.getReloadingView();
            Button btnReload = (Button)rv.findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mNewMatterCallback.showLoading(true);
                    mNewMatterCallback.showReloading(false);
                    new BackgroundTask(FindNewMatterOfRecordListHandler.this).execute(newMatterValues.size());
                }
            });
        }
    }
    
    /**
     * Shows the empty layout with the message icon and hint text; callers hide the other layouts
     * themselves.
     */
    public void showEmptyLyt()
    {
        newMatterView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView)newMatterView.findViewById(R.id.iv_default_list_empty);
        imageView.setImageResource(R.drawable.ic_empty_msg);
        TextView emptyTv = (TextView)newMatterView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(newMatterActivity.getString(R.string.empty_msg_title_hint));
    }
    
    @Override
    public int getMaxItems()
    {
        return newMatterMaxItems;
    }
    
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback)
    {
        // With cached items, the callback gets them at once and no request is made; otherwise the
        // callback is stored, the loading layout is shown and the first page is fetched.
        if (newMatterValues.isEmpty())
        {
            // Each layout is changed only if the view contains it.
            if (newMatterView.findViewById(R.id.lyt_default_list_load) != null)
            {
                newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (newMatterView.findViewById(R.id.lyt_default_list_empty) != null)
            {
                newMatterView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            mNewMatterCallback = callback;
            mNewMatterCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        }
        else
        {
            // The callback passed here is not stored, so later results still go to the one saved
            // when the cache was empty.
            callback.dataLoaded(newMatterValues);
        }
    }
    
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback)
    {
    }
    
    @Override
    public boolean isLoading()
    {
        return newMatterLoading;
    }
    
    /**
     * Drops every cached item and restarts from the first page; it needs the callback set by an
     * earlier getValues.
     */
    public void refersh()
    {
        newMatterValues.clear();
        mNewMatterCallback.clear();
        newMatterView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        newMatterView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        newMatterView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        mNewMatterCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }
    
    /**
     * Runs TopBackgroundTask, whose result reaches resultTopAvailable.
     */
    public void refreshTop(long statusId)
    {
        new TopBackgroundTask(this).execute();
    }
    
    /**
     * Fetches the first page on a worker thread and reports to resultAvailable with the first-page
     * result codes.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> newMatterFristHandler;
        
        private FirstBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> bottomHandler)
        {
            newMatterFristHandler = bottomHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params)
        {
            try
            {
                // Resetting the page number makes later BackgroundTask runs continue from the
                // first page.
                newMatterPageNo = FIRST_PAGENO;
                NetResult netResult = new NetResult();
                netResult = newMatterController.findNewMatterOfRecordList(newMatterPageNo, mDealName);
                // Any status other than 2, and any exception including a failed cast of the data,
                // yields null, which onPostExecute reports as a failure.
                if (netResult.status == 2)
                {
                    // Written on the worker thread, so the total is already set when the result
                    // reaches the UI thread.
                    newMatterMaxItems = netResult.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)netResult.data;
                    
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = newMatterMaxItems;
                    result.values = values;
                    return result;
                }
                else
                {
                    return null;
                }
                
            }
            catch (Exception e)
            {
                return null;
            }
            
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            // A null result maps to the first-page failure code, anything else to the first-page
            // success code.
            if (result == null)
            {
                newMatterFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            }
            else
            {
                newMatterFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
        
    }
    
    /**
     * Makes the same request as FirstBackgroundTask, but its results go to resultTopAvailable, so
     * the cached list is replaced rather than built from empty.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> newMatterTopHandler;
        
        private TopBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> bottomHandler)
        {
            newMatterTopHandler = bottomHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params)
        {
            try
            {
                // Also resets the page number, so paging restarts after a top refresh.
                newMatterPageNo = FIRST_PAGENO;
                NetResult netResult = new NetResult();
                netResult = newMatterController.findNewMatterOfRecordList(newMatterPageNo, mDealName);
                // As in the first-page task, a status other than 2 or any exception yields null.
                if (netResult.status == 2)
                {
                    newMatterMaxItems = netResult.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)netResult.data;
                    
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = newMatterMaxItems;
                    result.values = values;
                    return result;
                }
                else
                {
                    return null;
                }
                
            }
            catch (Exception e)
            {
                return null;
            }
            
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            if (result == null)
            {
                // Null maps to the failure code, which makes resultTopAvailable pass null to the
                // callback.
                newMatterTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            }
            else
            {
                newMatterTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
        
    }
    
    /**
     * Fetches the page after newMatterPageNo and reports to resultAvailable with the paging result
     * codes.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
    {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> newMatterBottomHandler;
        
        private BackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> bottomHandler)
        {
            newMatterBottomHandler = bottomHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params)
        {
            try
            {
                // The next page number is requested and stored only on success, so the first call
                // after a first-page load asks for page 2.
                int pageNo = newMatterPageNo + 1;
                NetResult netResult = new NetResult();
                netResult = newMatterController.findNewMatterOfRecordList(pageNo, mDealName);
                if (netResult.status == 2)
                {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)netResult.data;
                    newMatterPageNo = pageNo;
                    
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A totalSize equal to Integer.MAX_VALUE leaves the previous total in place;
                    // any smaller value replaces it.
                    if (netResult.totalSize < Integer.MAX_VALUE)
                    {
                        newMatterMaxItems = netResult.totalSize;
                    }
                    result.maxItems = newMatterMaxItems;
                    result.values = values;
                    return result;
                }
                else
                {
                    return null;
                }
                
            }
            catch (Exception e)
            {
                return null;
            }
            
        }
        
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            // Null, from a bad status or an exception, maps to the paging failure code, which
            // shows the reloading view; otherwise the page is appended.
            if (result == null)
            {
                newMatterBottomHandler.resultAvailable(REQUEST_FAILED, result);
            }
            else
            {
                newMatterBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
            }
        }
        
    }
}
