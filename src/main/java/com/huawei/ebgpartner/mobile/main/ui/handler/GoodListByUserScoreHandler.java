/*
 * Loads a list of goods for one user score into a paged list and switches its view between
 * loading, reload, empty and content layouts. getValues starts the first load, getNext appends
 * later pages, refersh reloads from scratch and refreshTop runs a pull-to-refresh. Each of these
 * starts an AsyncTask whose doInBackground calls NetController.getGoodListByScore with the stored
 * score. Its onPostExecute then hands the result back to resultAvailable or resultTopAvailable on
 * the UI thread. The cached list, the total count and the loading flag are shared by all of these
 * paths. getValues must run first with an empty cache, because it stores the callback that the
 * other paths use without a null check.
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
 * Acts both as the data source the list asks for pages and as the receiver of its own tasks'
 * results, which is why every task is constructed with this.
 */
public class GoodListByUserScoreHandler implements
    AbstractDataLoaderHandler<BaseModelEntity>,
    AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{

    private NetController userScorController = null;
    
    /**
     * Every item loaded so far, in arrival order; its size is compared with userScorMaxItems to
     * decide whether more pages exist.
     */
    private ArrayList<BaseModelEntity> userScorValues = new ArrayList<BaseModelEntity>();

    /**
     * Set by getValues when the cache is empty and replaced by getNext; resultAvailable,
     * resultTopAvailable and refersh call it directly.
     */
    private DataLoadedCallback<BaseModelEntity> userScorCallback;

    /**
     * Holds the load, reload, empty and list layouts whose visibility these methods toggle.
     */
    private View userScorConvertView;
    
    /**
     * Total item count; the tasks overwrite it with the server's totalSize, and an empty page sets
     * it to the cached count so getNext stops.
     */
    private int userScorMaxItems;
    
    /**
     * Set true by getNext and back to false when a success result arrives; reported through
     * isLoading.
     */
    private boolean userScorLoading;

    /**
     * Sent unchanged with every request.
     */
    private String mUserScore;
    
    /**
     * Supplies strings and the lyt_score_tips view, which is looked up outside the convert view.
     */
    private Activity userScorActivity;

    public GoodListByUserScoreHandler(Activity activity, View convertView,
        String score)
    {
        userScorController = new NetController(activity);
        userScorConvertView = convertView;
        mUserScore = score;
        userScorActivity = activity;
    }

    public ArrayList<BaseModelEntity> getValues()
    {
        return userScorValues;
    }

    @Override
    public void resultTopAvailable(int status,
        AbstractDataResult<BaseModelEntity> userScorTopEntity)
    {
        // A success replaces the whole cache with the fresh page, unlike resultAvailable, which
        // appends.
        if (status == REQUEST_SUCCESS)
        {
            userScorValues.clear();
            userScorCallback.clear();
            userScorLoading = false;
            if (userScorMaxItems == 0)
            {
                userScorMaxItems = userScorTopEntity.maxItems;
            }
            if (userScorTopEntity.values == null)
            {
                userScorCallback.showLoading(false);
            }
            else if (userScorTopEntity.values.size() == 0)
            {
                // The cache was just cleared, so this sets the total to 0 and getNext will not
                // request more.
                userScorMaxItems = userScorValues.size();
                userScorCallback.showLoading(false);
            }
            else
            {
                userScorValues.addAll(userScorTopEntity.values);
                userScorCallback.refreshTop(userScorTopEntity.values);
            }
        }else  if (status == REQUEST_FAILED)
        {
            // A null list tells the callback the refresh produced nothing; the cache is left as it
            // was.
            userScorCallback.refreshTop(null);
        }
    }

    /**
     * Dispatches on the status set by whichever task finished: REQUEST_SUCCESS and REQUEST_FAILED
     * come from BackgroundTask, the FIRST variants from FirstBackgroundTask.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void resultAvailable(int status,
        AbstractDataResult<BaseModelEntity> result)
    {

        if (status == REQUEST_SUCCESS)
        {
            userScorLoading = false;
            if (userScorMaxItems == 0)
            {
                userScorMaxItems = result.maxItems;
            }
            if (result.values == null)
            {
                userScorCallback.showLoading(false);
            }
            else if (result.values.size() == 0)
            {
                // Example: with 20 items cached, an empty page sets the total to 20, so the size <
                // max check in getNext fails and paging stops.
                userScorMaxItems = userScorValues.size();
                userScorCallback.showLoading(false);
            }
            else
            {
                userScorValues.addAll(result.values);
                userScorCallback.dataLoaded(result.values);
            }

        }
        else if (status == REQUEST_FIRST_SUCCESS)
        {
            // 没有数据时显示空页面
            if (userScorMaxItems < 1)
            {                
                // FirstBackgroundTask already wrote the server's totalSize into userScorMaxItems,
                // so that total, not the size of values, decides whether this empty page is shown.
                userScorLoading = false;
                userScorCallback.showLoading(false);
                userScorConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                userScorConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                userScorConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                userScorConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
                ImageView emptyImg = (ImageView) userScorConvertView.findViewById(R.id.iv_default_list_empty);
                emptyImg.setImageResource(R.drawable.ic_empty_user_award);
                TextView emptyTv = (TextView) userScorConvertView.findViewById(R.id.tv_default_list_empty);
                emptyTv.setText(userScorActivity.getString(R.string.empty_good_list_by_user_score_hint));
                // The score tips bar lives in the activity layout and is hidden together with the
                // list when there is nothing to show.
                userScorActivity.findViewById(R.id.lyt_score_tips).setVisibility(View.GONE);
                
            }
            else
            {
                
                // Content case: show the list and the tips bar, hide every other state layout,
                // then apply the same page handling as REQUEST_SUCCESS.
                userScorConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                userScorConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                userScorConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                userScorConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                userScorActivity.findViewById(R.id.lyt_score_tips).setVisibility(View.VISIBLE);
                
                userScorLoading = false;
                if (userScorMaxItems == 0)
                {
                    userScorMaxItems = result.maxItems;
                }
                if (result.values == null)
                {
                    userScorCallback.showLoading(false);
                }
                else if (result.values.size() == 0)
                {
                    userScorMaxItems = userScorValues.size();
                    userScorCallback.showLoading(false);
                }
                else
                {
                    userScorValues.addAll(result.values);
                    userScorCallback.dataLoaded(result.values);
                    
                }
            }
        }        
        else if (status == REQUEST_FIRST_FAILED)
        {
            // First load failed: the loading layout gives way to the reload layout.
            userScorConvertView.findViewById(R.id.lyt_default_list_load)
                .setVisibility(View.GONE);
            final View reloadView = userScorConvertView.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button)reloadView
                .findViewById(R.id.btn_default_list_reload);
            // The listener is set again on every failure, replacing the previous one.
            btnReload.setOnClickListener(new View.OnClickListener()
            {                
                @Override
                public void onClick(View v)
                {
                    userScorConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);                    
                    reloadView.setVisibility(View.GONE);
                    // Retries the whole first load; its result comes back here with a FIRST
                    // status.
                    new FirstBackgroundTask(GoodListByUserScoreHandler.this).execute();
                }
            });
        }
        else if (status == REQUEST_FAILED)
        {
            
            // A later page failed: the footer switches from its loader to a reload button inside
            // the callback's reloading view.
            userScorCallback.showLoading(false);
            userScorCallback.showReloading(true);
            final Button btnReload = (Button)userScorCallback.getReloadingView()
                .findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    userScorCallback.showLoading(true);
                    userScorCallback.showReloading(false);
                    // Passes the current cache size as the task argument; the cached items stay
                    // and a success appends to them.
                    new BackgroundTask(GoodListByUserScoreHandler.this).execute(
                        userScorValues.size());
                }
            });
            
        }

    }

    /**
     * Reflects the latest value written by a task or by an empty page, and stays 0 until a load
     * sets it.
     */
    @Override
    public int getMaxItems()
    {
        return userScorMaxItems;
    }

    /**
     * With items already cached they go straight to the given callback, which is then not stored;
     * only an empty cache stores the callback and starts FirstBackgroundTask.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback)
    {
        // 判断是否已经加载数据
        if (userScorValues.isEmpty())
        {
            // The null checks let this run on a convert view that lacks these layouts.
            if (userScorConvertView.findViewById(R.id.lyt_default_list_load) != null)
            {
                userScorConvertView
                    .findViewById(R.id.lyt_default_list_load)
                    .setVisibility(View.VISIBLE);
            }
            if (userScorConvertView.findViewById(R.id.lyt_default_list_empty) != null)
            {
                userScorConvertView.findViewById(R.id.lyt_default_list_empty)
                    .setVisibility(View.GONE);
            }
            userScorCallback = callback;
            // The footer loader stays hidden because the full-screen loading layout covers the
            // first load.
            userScorCallback.showLoading(false);            
            // 使用非UI线程加载第一屏的数据
            new FirstBackgroundTask(this).execute();
        }
        else
        {
            callback.dataLoaded(userScorValues);
        }
    }

    /**
     * Example: with 20 of 50 items cached a page is requested; at 50 of 50, or with nothing cached
     * yet, nothing happens and the first page is left to getValues.
     */
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback)
    {
        // 判断需要下拉加载数据
        if (userScorValues.size() < userScorMaxItems
            && userScorValues.size() != 0)
        {
            // showLoading goes to the callback stored earlier, before the new one replaces it.
            userScorCallback.showLoading(true);
            userScorLoading = true;
            userScorCallback = callback;
            // 使用非UI线程加载下一屏的数据
            new BackgroundTask(this).execute(userScorValues.size());
        }
    }

    @Override
    public boolean isLoading()
    {        
        return userScorLoading;
    }

    /**
     * Clears the cache and restarts the first load; userScorMaxItems is not reset here and keeps
     * its old value unless FirstBackgroundTask succeeds and overwrites it.
     */
    public void refersh()
    {
      
        userScorValues.clear();
        // Runs before the request, so the list is emptied even if the reload then fails.
        userScorCallback.clear();
        // 显示loading的View
        userScorConvertView.findViewById(R.id.lyt_default_list_load)
            .setVisibility(View.VISIBLE);
        userScorConvertView.findViewById(R.id.lyt_default_list_empty)
            .setVisibility(View.GONE);
        userScorConvertView.findViewById(R.id.lyt_default_list_reload)
            .setVisibility(View.GONE);
        
        userScorCallback.showLoading(false);
        // 使用非UI线程加载第一屏的数据
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Starts a pull-to-refresh whose result reaches resultTopAvailable; the cache is only replaced
     * there, on success.
     */
    public void refreshTop(final long timestamp)
    {
        // 使用非UI线程下拉刷新数据
        new TopBackgroundTask(this).execute();
        
    }

    /**
     * Fetches the list for pull-to-refresh and reports REQUEST_SUCCESS or REQUEST_FAILED to
     * resultTopAvailable.
     */
    private class TopBackgroundTask
        extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mTopUserScoreHandler;
        
        private TopBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
        {
            mTopUserScoreHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
            Long... params)
        {
            try
            {
                NetResult ret = new NetResult();
                ret = userScorController.getGoodListByScore(mUserScore);                
                // Only a status of 2 builds a result; any other status, or any exception, falls
                // through to return null, which onPostExecute reports as a failure.
                if (ret.status == 2)
                {
                    // Runs on the worker thread, so the shared total is updated before the
                    // UI-thread callback sees the result.
                    userScorMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = userScorMaxItems;
                    result.values = values;
                    return result;
                }
            }
            catch (Exception e)
            {
               
            }            
            return null;
        }

        @Override
        protected void onPostExecute(
            AbstractDataResult<BaseModelEntity> result)
        {
            if (result == null)
            {
                mTopUserScoreHandler.resultTopAvailable(REQUEST_FAILED,
                    result);
            }
            else
            {
                mTopUserScoreHandler.resultTopAvailable(REQUEST_SUCCESS,
                    result);
            }            
        }

    }

    /**
     * Fetches the first page and reports REQUEST_FIRST_SUCCESS or REQUEST_FIRST_FAILED, which
     * drive the full-screen state layouts in resultAvailable.
     */
    private class FirstBackgroundTask
        extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mFirstUserScoreHandler;
        
        private FirstBackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
        {
            mFirstUserScoreHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
            Void... params)
        {
            try
            {
                NetResult ret = new NetResult();
                ret = userScorController.getGoodListByScore(mUserScore);
                if (ret.status == 2)
                {
                    // Writing the total here is what the empty-page check in resultAvailable
                    // reads.
                    userScorMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = userScorMaxItems;
                    result.values = values;
                    return result;
                }
            }
            catch (Exception e)
            {
                
            }           
            
            return null;
        }

        @Override
        protected void onPostExecute(
            AbstractDataResult<BaseModelEntity> result)
        {
            // A null result means the fetch failed or threw, and leads to the full-screen reload
            // layout.
            if (result == null)
            {
                mFirstUserScoreHandler.resultAvailable(REQUEST_FIRST_FAILED,
                    result);
            }
            else
            {
                mFirstUserScoreHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
                    result);
            }        
        }
    }

    /**
     * Fetches a further page for getNext or for the footer reload button and reports
     * REQUEST_SUCCESS or REQUEST_FAILED.
     */
    private class BackgroundTask
        extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mBottomUserScoreHandler;   

        private BackgroundTask(
            AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
        {
            mBottomUserScoreHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
            Integer... position)
        {
            try
            {
                NetResult ret = new NetResult();
                ret = userScorController.getGoodListByScore(mUserScore);

                if (ret.status == 2)
                {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();

                    // A totalSize equal to Integer.MAX_VALUE leaves the previous total in place;
                    // any smaller value replaces it.
                    if (ret.totalSize < Integer.MAX_VALUE)
                    {
                        userScorMaxItems = ret.totalSize;
                    }
                    result.maxItems = userScorMaxItems;
                    result.values = values;
                    return result;
                }
            }
            catch (Exception e)
            {
                
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(
            AbstractDataResult<BaseModelEntity> goodListByScorelst)
        {
            // A null result, from a status other than 2 or from an exception, becomes
            // REQUEST_FAILED so the footer reload button appears.
            if (goodListByScorelst == null)
            {
                mBottomUserScoreHandler.resultAvailable(REQUEST_FAILED,
                    goodListByScorelst);
            }
            else
            {
                mBottomUserScoreHandler.resultAvailable(REQUEST_SUCCESS,
                    goodListByScorelst);
            }            
        }
    }
}
