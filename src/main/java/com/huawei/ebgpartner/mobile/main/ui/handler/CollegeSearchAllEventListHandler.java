/*
 * Loads a search's event results page by page, ten items per request keyed by the id given at
 * construction, and feeds them to a list through a DataLoadedCallback. getValues starts the first
 * page with FirstBackgroundTask, getNext pulls later pages with BackgroundTask, refersh reloads
 * from scratch, and refreshTop reloads the first page with TopBackgroundTask. Each task runs the
 * NetController query off the UI thread and reports back through resultAvailable or
 * resultTopAvailable. Those handlers append to allEventValues, update allEventMaxItems and show or
 * hide the loading, reload, list and empty views of the supplied layout. getValues must run before
 * getNext, refersh or a top result, because those use the callback it stores.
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
 * Acts both as the loader the list asks for data and as the handler its own tasks report to, so
 * every task is constructed with this.
 */
public class CollegeSearchAllEventListHandler
    implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{
    
    /**
     * Runs the search query; its findActivityByTopSearch call is made from each task's
     * doInBackground.
     */
    private NetController allEventController = null;
    
    /**
     * Every item received so far, in page order; its size is the offset getNext checks and the
     * count used to cap allEventMaxItems when a page comes back empty.
     */
    private ArrayList<BaseModelEntity> allEventValues = new ArrayList<BaseModelEntity>();
    
    /**
     * Set true by getNext and back to false when a successful response arrives; isLoading reports
     * it.
     */
    private boolean allEventLoading;
    
    /**
     * Total item count reported by the server; the checks against 0 treat zero as not yet known.
     * It is written both by tasks on the background thread and by the result handlers.
     */
    private int allEventMaxItems;
    
    /**
     * Page last requested; the first and top loads reset it to FIRST_PAGENO and BackgroundTask
     * advances it.
     */
    private int allEventPageNo;
    
    /**
     * Callback stored by getValues and getNext; the result handlers and refersh report through it.
     */
    private DataLoadedCallback<BaseModelEntity> allEventCallback;
    
    private Activity allEventActivity;
    
    /**
     * Layout whose loading, reload, empty and list views are shown and hidden as results arrive.
     */
    private View allEventView;
    
    /**
     * Search key sent with every request.
     */
    private String mId;
    
    public
    CollegeSearchAllEventListHandler(Activity activity, View convertView, String id) {
        this.allEventController = new NetController(activity);
        this.allEventView = convertView;
        this.allEventActivity = activity;
        this.mId = id;
        
    }
    
    public ArrayList<BaseModelEntity>
    getValues() {
        return this.allEventValues;
    }
    
    @Override
    public void
    resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topAllEventEntity) {
        // Success replaces the whole list: cached items and the callback's rows are cleared before
        // the fresh first page is added.
        if (status == REQUEST_SUCCESS) {
            
            this.allEventValues.clear();
            this.allEventCallback.clear();
            
            allEventLoading = false;
            // TopBackgroundTask has already stored ret.totalSize, so this copy only applies when
            // that total was zero.
            if (allEventMaxItems == 0) {
                allEventMaxItems = topAllEventEntity.maxItems;
            }
            if (topAllEventEntity.values == null) {
                this.allEventCallback.showLoading(false);
            } else if (topAllEventEntity.values.size() == 0) {
                this.allEventMaxItems = this.allEventValues.size();
                this.allEventCallback.showLoading(false);
            } else {
                this.allEventValues.addAll(topAllEventEntity.values);
                this.allEventCallback.refreshTop(topAllEventEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            // A failed top refresh passes null to refreshTop and leaves the cached items
            // untouched.
            this.allEventCallback.refreshTop(null);
        }
    }
    
    @Override
    public void
    resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        // Later-page success appends the items and hands only the new page to dataLoaded.
        if (status == REQUEST_SUCCESS) {
            
            allEventLoading = false;
            if (this.allEventMaxItems == 0) {
                this.allEventMaxItems = result.maxItems;
            }
            
            if (result.values == null) {
                this.allEventCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                this.allEventMaxItems = this.allEventValues.size();
                this.allEventCallback.showLoading(false);
            } else {
                this.allEventValues.addAll(result.values);
                this.allEventCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // A total below 1 from the first page means no results at all, so the list, load and
            // reload views are hidden and the empty layout is shown instead.
            if (allEventMaxItems < 1) {
                allEventLoading = false;
                this.allEventCallback.showLoading(false);
                allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                allEventView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            } else {
                // A first page with results shows the list and hides the loading, empty and reload
                // views before its items are added.
                allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                allEventView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                
                allEventLoading = false;
                if (this.allEventMaxItems == 0) {
                    this.allEventMaxItems = result.maxItems;
                }
                
                if (result.values.size() == 0) {
                    this.allEventMaxItems = this.allEventValues.size();
                    this.allEventCallback.showLoading(false);
                } else {
                    this.allEventValues.addAll(result.values);
                    this.allEventCallback.dataLoaded(result.values);
                    
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // When the first page fails, the loading view gives way to the reload view. Its button
            // shows loading again and restarts the first-page request; setting the listener on
            // each failure replaces any earlier one.
            allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View all_event_load = allEventView.findViewById(R.id.lyt_default_list_reload);
            all_event_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button)all_event_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                public void
                onClick(View v) {
                    allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    all_event_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(CollegeSearchAllEventListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // When a later page fails, the callback's footer switches from loading to a reload
            // view whose button retries.
            allEventCallback.showLoading(false);
            allEventCallback.showReloading(true);
            Button btnReload = (Button)allEventCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener()
            {
                public void
                onClick(View v) {
                    allEventCallback.showLoading(false);
                    allEventCallback.showReloading(false);
                    // The retry asks for the failed page again through BackgroundTask, since the
                    // failed request rolled the page number back.
                    new BackgroundTask(CollegeSearchAllEventListHandler.this).execute(
                            CollegeSearchAllEventListHandler.this.allEventValues.size());
                    
                }
            });
        }
    }
    
    /**
     * Shows the empty layout with the no-data icon and text; callers hide the other views
     * themselves.
     */
    public void
    showEmptyLyt() {
        allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView emptyIv = (ImageView)allEventView.findViewById(R.id.iv_default_list_empty);
        emptyIv.setImageResource(R.drawable.ico_college_list_no_data);
        TextView emptyTv = (TextView)allEventView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(allEventActivity.getString(R.string.hw_college_list_nodata));
    }
    
    @Override
    public int
    getMaxItems() {
        return allEventMaxItems;
    }
    
    @Override
    public void
    getValues(DataLoadedCallback<BaseModelEntity> allEventCallback) {
        // With nothing cached, the method shows the full-screen loading view, hides the empty
        // view, keeps this callback and fetches the first page. The null checks skip views absent
        // from the layout.
        if (allEventValues.isEmpty()) {
            if (allEventView.findViewById(R.id.lyt_default_list_load) != null) {
                allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (allEventView.findViewById(R.id.lyt_default_list_empty) != null) {
                allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            this.allEventCallback = allEventCallback;
            this.allEventCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            // Cached items go straight to the passed callback without a request, and that callback
            // is not stored.
            allEventCallback.dataLoaded(allEventValues);
        }
    }
    
    @Override
    public void
    getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Stops when every reported item is loaded or the first page has not yet produced items.
        // For a total of 25 with 20 loaded, another page is requested; once its 5 items arrive, 25
        // >= 25 ends paging.
        if (allEventValues.size() >= allEventMaxItems || allEventValues.size() == 0) {
            return;
        }
        // showLoading is called on the previously stored callback before the new one replaces it.
        this.allEventCallback.showLoading(true);
        allEventLoading = true;
        allEventCallback = callback;
        new BackgroundTask(this).execute(allEventValues.size());
    }
    
    @Override
    public boolean
    isLoading() {
        return this.allEventLoading;
    }
    
    public void
    refersh() {
        // Drops all items and rows and restarts from the first page, with the same view states
        // getValues sets for an empty list; it relies on a callback already stored.
        allEventValues.clear();
        allEventCallback.clear();
        allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        allEventCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }
    
    public void
    refreshTop(long timestamp) {
        // The timestamp is not passed on; the task reloads page FIRST_PAGENO and its result goes
        // to resultTopAvailable.
        new TopBackgroundTask(this).execute();
    }
    
    private class
    BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mAllEventBottomHandler;
        
        private
        BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            mAllEventBottomHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity>
        doInBackground(Integer... params) {
            try {
                // The page number is bumped before the request and is rolled back on failure;
                // the Integer passed to execute() is never read. After the first page sets it to
                // 1, the next calls ask for pages 2, 3 and so on.
                allEventPageNo++;
                NetResult ret = new NetResult();
                // Asks for ten items of the current page.
                ret = allEventController.findActivityByTopSearch(10, allEventPageNo, mId);
                // Only a status of 2 yields a result; any other status or a thrown exception falls
                // through to the rollback and a null result.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A total equal to Integer.MAX_VALUE leaves the stored maximum unchanged.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        allEventMaxItems = ret.totalSize;
                    }
                    result.maxItems = allEventMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
            }
            allEventPageNo--;
            return null;
        }
        
        @Override
        protected void
        onPostExecute(AbstractDataResult<BaseModelEntity> allEventBottomResult) {
            // onPostExecute runs on the UI thread, so the handler can update views; a null result
            // is reported as REQUEST_FAILED.
            if (allEventBottomResult == null) {
                mAllEventBottomHandler.resultAvailable(REQUEST_FAILED, allEventBottomResult);
            } else {
                mAllEventBottomHandler.resultAvailable(REQUEST_SUCCESS, allEventBottomResult);
            }
        }
    }
    
    private class
    FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> allEventFirstListHandler;
        
        private
        FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            allEventFirstListHandler = responseHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity>
        doInBackground(Void... params) {
            try {
                // Restarting at FIRST_PAGENO makes the next BackgroundTask ask for the page after
                // it.
                allEventPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = allEventController.findActivityByTopSearch(10, allEventPageNo, mId);
                if (ret.status == 2) {
                    // Unlike BackgroundTask, this stores the total with no Integer.MAX_VALUE
                    // check.
                    allEventMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = allEventMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
            }
            
            return null;
        }
        
        @Override
        protected void
        onPostExecute(AbstractDataResult<BaseModelEntity> allEventFristResult) {
            // Null is reported as REQUEST_FIRST_FAILED so resultAvailable shows the full-screen
            // reload view rather than the footer one.
            if (allEventFristResult == null) {
                allEventFirstListHandler.resultAvailable(REQUEST_FIRST_FAILED, allEventFristResult);
            } else {
                allEventFirstListHandler.resultAvailable(REQUEST_FIRST_SUCCESS, allEventFristResult);
            }
        }
    }
    
    private class
    TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> allEventTopListHandler;
        
        private
        TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> getAtyHandler) {
            allEventTopListHandler = getAtyHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity>
        doInBackground(Long... params) {
            try {
                // Makes the same request as FirstBackgroundTask and also resets the page, so
                // paging restarts after the refreshed first page.
                allEventPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = allEventController.findActivityByTopSearch(10, allEventPageNo, mId);
                if (ret.status == 2) {
                    allEventMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = allEventMaxItems;
                    result.values = values;
                    return result;
                }
            } catch (Exception e) {
            }
            return null;
        }
        
        @Override
        protected void
        onPostExecute(AbstractDataResult<BaseModelEntity> allEventTopResult) {
            // Results go to resultTopAvailable, which replaces the list instead of appending to
            // it.
            if (allEventTopResult == null) {
                allEventTopListHandler.resultTopAvailable(REQUEST_FAILED, allEventTopResult);
            } else {
                allEventTopListHandler.resultTopAvailable(REQUEST_SUCCESS, allEventTopResult);
            }
        }
    }
}
