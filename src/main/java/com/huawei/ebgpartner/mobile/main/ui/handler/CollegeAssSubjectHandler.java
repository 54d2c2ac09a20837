/*
 * Loads a paged list of learning tasks into a list screen, ten items per request, through the
 * network controller. Three AsyncTask subclasses fetch in the background and write the shared page
 * number and total count: the first page, a top refresh and the next page. Their onPostExecute
 * passes a status code back to resultAvailable or resultTopAvailable on the UI thread. Those
 * methods append to the cached values, feed the stored callback and switch the load, empty, reload
 * and list layouts inside the given view. getValues with a callback has to run before getNext,
 * refersh or a top result, because those use the stored callback.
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
 * 学习任务列表分页加载处理类
 */
public class CollegeAssSubjectHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{

    /**
     * Root view holding the load, reload, empty and list layouts, which the handler switches by
     * id.
     */
    private View AssSubjectView;
    /**
     * Set true by getNext and cleared when a successful result arrives; isLoading reports it to
     * the caller.
     */
    private boolean pushCourseLoading;
    /**
     * Total item count from the server, written by the background tasks; getNext stops once the
     * cached values reach it, and an empty page lowers it to the cached count.
     */
    private int pushCourseMaxItems;
    /**
     * Last page fetched. The first-page and top tasks reset it to FIRST_PAGENO, and BackgroundTask
     * advances it only on success, so a failed page is requested again.
     */
    private int pushCoursePageNo;
    /**
     * Every item loaded so far, in page order; its size is compared with pushCourseMaxItems to
     * decide whether another page exists.
     */
    private ArrayList<BaseModelEntity> pushCourseValues;
    /**
     * Callback stored by getValues or getNext and used by every result path, so it must be set
     * before any task finishes.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> pushCourseCallback;
    private NetController AssSubjectController = null;

    public CollegeAssSubjectHandler(Activity activity, View convertView)
    {
        pushCourseValues = new ArrayList<BaseModelEntity>();
        AssSubjectController = new NetController(activity);

        AssSubjectView = convertView;
    }

    public ArrayList<BaseModelEntity> getValues()
    {
        return pushCourseValues;
    }

    /**
     * Handles a top refresh: on success the cached list is replaced by page one and handed to
     * refreshTop, and on failure refreshTop receives null.
     */
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> t)
    {
        if (REQUEST_SUCCESS == status)
        {
            pushCourseValues.clear();
            pushCourseCallback.clear();
            pushCourseLoading = false;
            if (pushCourseMaxItems == 0)
            {
                pushCourseMaxItems = t.maxItems;
            }
            if (t.values == null)
            {
                pushCourseCallback.showLoading(false);
            }
            else if (t.values.size() == 0)
            {
                // The list was just cleared, so an empty page sets the total to zero and getNext
                // will not request more.
                pushCourseMaxItems = pushCourseValues.size();
                pushCourseCallback.showLoading(false);
            }
            else
            {
                pushCourseValues.addAll(t.values);
                pushCourseCallback.refreshTop(t.values);
            }
        }
        else if (status == REQUEST_FAILED)
        {
            pushCourseCallback.refreshTop(null);
        }
    }

    /**
     * Shared by first-load and next-page failures and never set back to true, so only the first
     * failure in the handler's lifetime is retried without the user.
     */
    private boolean isFirstErro = true;

    /**
     * Receives results from FirstBackgroundTask (the REQUEST_FIRST codes) and BackgroundTask
     * (plain success or failure) and decides what the list and layouts show.
     */
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> t)
    {
        if (REQUEST_SUCCESS == status)
        {
            pushCourseLoading = false;
            if (pushCourseMaxItems == 0)
            {
                pushCourseMaxItems = t.maxItems;
            }
            if (t.values == null)
            {
                pushCourseCallback.showLoading(false);
            }
            else if (t.values.size() == 0)
            {
                // Example: with 30 items cached and an empty next page, the total becomes 30, so
                // getNext's size >= total check stops further loads.
                pushCourseMaxItems = pushCourseValues.size();
                pushCourseCallback.showLoading(false);
            }
            else
            {
                pushCourseValues.addAll(t.values);
                pushCourseCallback.dataLoaded(t.values);
            }
        }
        else if (status == REQUEST_FIRST_SUCCESS)
        {
            // Reached only from FirstBackgroundTask. A total of 0 replaces the list with the
            // empty layout instead of showing items.
            if (pushCourseMaxItems < 1)
            {
                pushCourseLoading = false;
                pushCourseCallback.showLoading(false);
                
                AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                AssSubjectView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                
                showEmptyLyt();
            }
            else
            {
                // A positive total shows the list and hides the load, empty and reload layouts
                // before the items are added.
                AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                AssSubjectView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                
                pushCourseLoading = false;
                if (pushCourseMaxItems == 0)
                {
                    pushCourseMaxItems = t.maxItems;
                }
                // A missing list is treated like an empty page here.
                if (t.values == null || t.values.size() == 0)
                {
                    // The count is usually zero here, because the first page only loads after the
                    // cache is empty or cleared, so getNext will not fetch more.
                    pushCourseMaxItems = pushCourseValues.size();
                    pushCourseCallback.showLoading(false);
                }
                else
                {
                    pushCourseValues.addAll(t.values);
                    pushCourseCallback.dataLoaded(t.values);
                }
            }
        }
        else if (status == REQUEST_FIRST_FAILED)
        {

            if (isFirstErro)
            {
                isFirstErro = false;
                new FirstBackgroundTask(this).execute();
            }
            else
            {
                // A later first-page failure shows the reload layout, and its button restarts the
                // first-page task.
                AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                final View push_course_load = AssSubjectView.findViewById(R.id.lyt_default_list_reload);
                push_course_load.setVisibility(View.VISIBLE);
                Button btnReload = (Button)push_course_load.findViewById(R.id.btn_default_list_reload);
                // setOnClickListener replaces any earlier listener, so repeated failures do not
                // stack several reload actions.
                btnReload.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                        push_course_load.setVisibility(View.GONE);
                        new FirstBackgroundTask(CollegeAssSubjectHandler.this).execute();
                    }
                });
            }
        }
        else if (status == REQUEST_FAILED)
        {
            // The first failure of any kind retries the next page automatically. Later ones show
            // the callback's reloading view and carry on with the next page.
            if (isFirstErro)
            {
                isFirstErro = false;
                // The argument is not read; BackgroundTask requests pushCoursePageNo + 1, which is
                // the same page that just failed.
                new BackgroundTask(this).execute(pushCourseValues.size());
            }
            else
            {
                pushCourseCallback.showLoading(false);
                pushCourseCallback.showReloading(true);
                // The callback's reloading view must contain btn_reloading, or the cast result is
                // null and setting the listener fails.
                Button btnReload = (Button)pushCourseCallback.getReloadingView().findViewById(R.id.btn_reloading);
                btnReload.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v)
                    {
                        pushCourseCallback.showLoading(true);
                        pushCourseCallback.showReloading(false);
                        new BackgroundTask(CollegeAssSubjectHandler.this).execute(pushCourseValues.size());
                    }
                });
            }
        }
    }
    
    /**
     * Only makes the empty layout visible and fills in its image and text; callers hide the other
     * layouts themselves.
     */
    public void showEmptyLyt()
    {
        AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView ivAssment = (ImageView)AssSubjectView.findViewById(R.id.iv_default_list_empty);
        ivAssment.setImageResource(R.drawable.ico_college_no_data_new);
        TextView tvAssment = (TextView)AssSubjectView.findViewById(R.id.tv_default_list_empty);
        tvAssment.setText("暂无学习任务~");
    }

    public int getMaxItems()
    {
        return pushCourseMaxItems;
    }

    /**
     * If nothing is cached, shows the load layout, stores the callback and starts the first-page
     * task. Otherwise it passes the cached items to the given callback without storing it. The
     * null checks allow views that lack these layouts.
     */
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> t)
    {
        if (pushCourseValues.isEmpty())
        {
            if (AssSubjectView.findViewById(R.id.lyt_default_list_load) != null) {
                AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (AssSubjectView.findViewById(R.id.lyt_default_list_empty) != null) {
                AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            
            pushCourseCallback = t;
            pushCourseCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        }
        else
        {
            t.dataLoaded(pushCourseValues);
        }
    }

    /**
     * Does nothing when every item is loaded or no first page has arrived yet. showLoading is
     * called on the previously stored callback before t replaces it. Example: with a total of 25
     * and 20 cached, it fetches the page after pushCoursePageNo.
     */
    public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> t)
    {
        if ((pushCourseValues.size() >= pushCourseMaxItems) || (pushCourseValues.size() == 0))
        {
            return;
        }
        else
        {
            pushCourseCallback.showLoading(true);
            pushCourseLoading = true;

            pushCourseCallback = t;

            new BackgroundTask(this).execute(pushCourseValues.size());
        }
    }

    public boolean isLoading()
    {
        return pushCourseLoading;
    }

    /**
     * Clears the cache and the callback's items, shows the load layout and reruns the first-page
     * task; isFirstErro is not reset here.
     */
    public void refersh()
    {
        pushCourseValues.clear();
        pushCourseCallback.clear();
        
        AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        
        pushCourseCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * relativeCount is not used; page one is always fetched again.
     */
    public void refreshTop(long relativeCount)
    {
        new TopBackgroundTask(this).execute();
    }

    /*
     * 第一页面数据加载
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseFirstHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> recommendHandle)
        {
            pushCourseFirstHandler = recommendHandle;
        }

        /**
         * Runs off the UI thread: resets the page number and requests page one with ten items.
         * Status 2 is the only status accepted; any other status or an exception returns null,
         * which onPostExecute turns into REQUEST_FIRST_FAILED.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params)
        {
            try
            {
                pushCoursePageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = AssSubjectController.getassSubject(pushCoursePageNo, 10);
                if (ret.status == 2)
                {
                    // The total is stored before the result reaches resultAvailable, so the
                    // pushCourseMaxItems < 1 check there sees the server's count.
                    pushCourseMaxItems = ret.totalSize;
                    // Unchecked cast; data that is not an ArrayList throws ClassCastException,
                    // which the catch turns into null.
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;

                    AbstractDataResult<BaseModelEntity> pushCourseData = new AbstractDataResult<BaseModelEntity>();
                    pushCourseData.maxItems = pushCourseMaxItems;
                    pushCourseData.values = values;
                    return pushCourseData;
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
        };

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            if (result == null)
            {
                pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            }
            else
            {
                pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /*
     * 刷新数据
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> recommendHandle)
        {
            pushCourseTopHandler = recommendHandle;
        }

        /**
         * Same request as the first-page task, but the result goes to resultTopAvailable, which
         * replaces the cached items instead of appending.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params)
        {
            try
            {
                pushCoursePageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = AssSubjectController.getassSubject(pushCoursePageNo, 10);
                if (ret.status == 2)
                {
                    pushCourseMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;

                    AbstractDataResult<BaseModelEntity> pushCourseData = new AbstractDataResult<BaseModelEntity>();
                    pushCourseData.maxItems = pushCourseMaxItems;
                    pushCourseData.values = values;
                    return pushCourseData;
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
        };

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
        {
            if (result == null)
            {
                pushCourseTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            }
            else
            {
                pushCourseTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);

            }
        }
    }

    /*
     * 加载更多界面内容
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
    {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mPushCourseBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
        {
            mPushCourseBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params)
        {
            try
            {
                // The next page number is computed locally and stored only after a successful
                // response.
                int pageNo = pushCoursePageNo + 1;
                NetResult ret = new NetResult();
                ret = AssSubjectController.getassSubject(pageNo, 10);
                if (ret.status == 2)
                {
                    pushCoursePageNo = pageNo;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;

                    AbstractDataResult<BaseModelEntity> pushCourseData = new AbstractDataResult<BaseModelEntity>();
                    // A total equal to Integer.MAX_VALUE leaves the stored total unchanged.
                    if (ret.totalSize < Integer.MAX_VALUE)
                    {
                        pushCourseMaxItems = ret.totalSize;
                    }
                    pushCourseData.maxItems = pushCourseMaxItems;
                    pushCourseData.values = values;

                    return pushCourseData;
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

        /**
         * A null result means the request failed or threw, and it is reported as REQUEST_FAILED.
         */
        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> recommendCourses)
        {
            if (recommendCourses == null)
            {
                mPushCourseBottomHandler.resultAvailable(REQUEST_FAILED, recommendCourses);
            }
            else
            {
                mPushCourseBottomHandler.resultAvailable(REQUEST_SUCCESS, recommendCourses);
            }
        }

    }
}
