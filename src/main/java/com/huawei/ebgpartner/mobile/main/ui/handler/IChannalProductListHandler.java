/*
 * Drives a paged product list for one type ID. Pages are loaded through NetController on
 * AsyncTasks, every loaded entity is kept in mProductValues, and a DataLoadedCallback plus the
 * convert view's loading, empty and reload layouts are told what to show. getValues starts the
 * page-one fetch or hands back cached entities, getNext fetches the following page, refersh
 * reloads from page one, and refreshTop replaces the list with a fresh page one. Each task fetches
 * in doInBackground, then reports in onPostExecute to resultAvailable or resultTopAvailable, which
 * update the shared list, total and page counter. Only getValues and getNext assign
 * mProductCallback, so getValues must run before refersh, getNext or any result that uses the
 * callback.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class IChannalProductListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    
    private NetController prductController = null;
    /**
     * True from the moment getNext starts a later-page request until a successful page or a
     * first-page success clears it; isLoading returns it.
     */
    private boolean mProductLoading;
    private DataLoadedCallback<BaseModelEntity> mProductCallback;
    /**
     * Every entity loaded so far, in page order. Its size is compared with prductMaxItems to
     * decide whether another page exists.
     */
    private ArrayList<BaseModelEntity> mProductValues = new ArrayList<BaseModelEntity>();
    private View prductConvertView;
    /**
     * Set from the server total by the first-page and top tasks, and by each later page when below
     * Integer.MAX_VALUE. It is lowered to the held count when a page comes back empty, which stops
     * getNext.
     */
    private int prductMaxItems; // 总记录数
    /**
     * Last page fetched successfully. The first-page and top tasks reset it to FIRST_PAGENO, and
     * all three tasks write it from their background thread.
     */
    private int prductPageNo; // 第几页
    private String mTypeID = "";
    
    /**
     * The activity is used only to build the NetController. convertView must contain the default
     * list layouts looked up later, and typeID is sent with every page request.
     */
    public IChannalProductListHandler(Activity context, View convertView, String typeID) {
        prductController = new NetController(context);
        this.prductConvertView = convertView;
        this.mTypeID = typeID;
    }
    
    /**
     * Returns the handler's own list object, so any change the caller makes alters what getNext
     * compares against the total.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return mProductValues;
    }
    
    /**
     * Handles the top-refresh result. On success the cached list and the callback are cleared,
     * then the fresh page replaces them through refreshTop. On failure refreshTop receives null
     * and the cached list is left as it was.
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> productTopResult) {
        
        if (status == REQUEST_SUCCESS) {
            mProductValues.clear();
            mProductCallback.clear();
            mProductLoading = false;
            // The total is taken from the result only while it is still 0, because
            // TopBackgroundTask has already written the server total into it.
            if (prductMaxItems == 0) {
                prductMaxItems = productTopResult.maxItems;
                
            }
            if (productTopResult.values == null) {
                mProductCallback.showLoading(false);
            } else {
                // After the clear the held count is 0, so an empty top page sets the total to 0
                // and getNext requests nothing further.
                if (productTopResult.values.size() == 0) {
                    prductMaxItems = mProductValues.size();
                    mProductCallback.showLoading(false);
                } else {
                    mProductValues.addAll(productTopResult.values);
                    mProductCallback.refreshTop(productTopResult.values);
                }
            }
        } else if (status == REQUEST_FAILED) {
            mProductCallback.refreshTop(null);
        }
        
    }
    
    /**
     * Receives later-page outcomes from BackgroundTask (REQUEST_SUCCESS, REQUEST_FAILED) and
     * page-one outcomes from FirstBackgroundTask (REQUEST_FIRST_SUCCESS, REQUEST_FIRST_FAILED). It
     * appends entities and switches the layouts to match.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            
            mProductLoading = false;
            if (prductMaxItems == 0) {
                prductMaxItems = result.maxItems;
            }
            
            if (result.values == null)
            {
                mProductCallback.showLoading(false);
            }
            else
            {
                // Worked case: 20 entities held, total 45, next page empty. The total drops to 20,
                // so getNext's check 20 < 20 fails and paging ends.
                if (result.values.size() == 0) {
                    prductMaxItems = mProductValues.size();
                    mProductCallback.showLoading(false);
                } else {
                    mProductValues.addAll(result.values);
                    mProductCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // A total below 1 means the server reported no entities for this type. The list is
            // hidden and the empty layout is shown in its place.
            if(prductMaxItems < 1){
            mProductLoading = false;
            mProductCallback.showLoading(false);
            prductConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
            prductConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);//第一次加载失败
            prductConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);//不显示
            prductConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);//显示没有数据界面
            } else {
            prductConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
            prductConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
            prductConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            prductConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);//第一次加载失败
            mProductLoading = false;
            // The total is only filled from the result if the task left it at 0.
            if (prductMaxItems == 0) {
                prductMaxItems = result.maxItems;
            }
            if (result.values.size() == 0) {
                
                prductMaxItems = mProductValues.size();
                mProductCallback.showLoading(false);
            } else {
                // First-page entities are appended to an empty list, since both getValues and
                // refersh start this task only after the list is empty.
                mProductValues.addAll(result.values);
                
                mProductCallback.dataLoaded(result.values);
            }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // The first page failed, so the reload layout replaces the loading one. Its button
            // restores the loading layout and reruns FirstBackgroundTask. setOnClickListener
            // replaces any listener left by an earlier failure.
            prductConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
            View view = prductConvertView.findViewById(R.id.lyt_default_list_reload);
            view.setVisibility(View.VISIBLE);
            Button btnReload = (Button)view.findViewById(R.id.btn_default_list_reload);
            final View reloadView = view;
            btnReload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    prductConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(IChannalProductListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A later page failed. The callback swaps its footer for the reloading view, whose
            // button retries with BackgroundTask. Because prductPageNo advances only on success,
            // the retry requests the same page number.
            mProductCallback.showLoading(false);
            mProductCallback.showReloading(true);
            Button btnReload = (Button)mProductCallback.getReloadingView().findViewById(R.id.btn_reloading);

            btnReload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mProductCallback.showLoading(true);
                    mProductCallback.showReloading(false);
                    new BackgroundTask(IChannalProductListHandler.this).execute(mProductValues.size());
                }
            });
        }
    }
    
    public int getMaxItems() {
        return prductMaxItems;
    }
    
    /**
     * With nothing cached, this shows the loading layout, hides the empty one, stores the callback
     * and fetches page one. With entities cached, it hands all of them to the given callback
     * without storing it or using the network. The null checks let a convert view without these
     * layouts skip the visibility changes.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> productCallback) {
        if (mProductValues.isEmpty()) {
            if (prductConvertView.findViewById(R.id.lyt_default_list_load) != null) {
                prductConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);
            }
            if (prductConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
                prductConvertView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
            }
            mProductCallback = productCallback;
            mProductCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            productCallback.dataLoaded(mProductValues);
        }
    }
    
    /**
     * Fetches the next page only when some entities are held and fewer than the total. For
     * example, 10 held of 25 starts a request, while 25 of 25 or 0 held does nothing. The loading
     * footer is shown on the previously stored callback before the new one replaces it.
     */
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        if (mProductValues.size() < prductMaxItems && mProductValues.size() != 0) {
            mProductCallback.showLoading(true);
            mProductLoading = true;
            mProductCallback = callback;
            new BackgroundTask(this).execute(mProductValues.size());
        }
    }
    
    @Override
    public boolean isLoading() {
        return mProductLoading;
    }
    
    /**
     * Drops every cached entity and restarts from page one with the loading layout visible and the
     * empty and reload layouts hidden. mProductCallback must already have been set by getValues.
     */
    public void refersh() {
        mProductValues.clear();
        mProductCallback.clear();

        prductConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        prductConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        prductConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

        mProductCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }    
    /**
     * Fetches page one again without clearing anything first. resultTopAvailable swaps the list
     * only once the response arrives.
     */
    public void refreshTop(long time) {
        
        new TopBackgroundTask(this).execute();
    }

    /**
     * Next-page fetch. Each run requests the page after the counter and advances it on success.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        
        /**
         * Gets the outcome in onPostExecute. In every shown call this is the enclosing handler.
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> prductBottomHandler;
        
        /**
         * Runs on the calling thread and shows the load_more view. Any exception here, such as the
         * view being absent from the layout, is ignored.
         */
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> prductBottomHandler) {
            this.prductBottomHandler = prductBottomHandler;
            try {
                prductConvertView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                
            }
        }
        
        /**
         * Requests prductPageNo + 1 for the type. Only a status of 2 yields a result; any other
         * status, or any exception, gives null, which onPostExecute reports as REQUEST_FAILED.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                int pageNo = prductPageNo + 1;
                NetResult ret = new NetResult();
                ret = prductController.productInfo_findProductList(mTypeID, pageNo);
                if (ret.status == 2) {
                    
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    prductPageNo = pageNo;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // The server total replaces prductMaxItems only when it is below
                    // Integer.MAX_VALUE. Otherwise the previous total is kept and passed on in the
                    // result.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        prductMaxItems = ret.totalSize;
                    }
                    result.maxItems = prductMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * Runs on the UI thread, so the handler's list and view updates happen there. A null
         * result maps to REQUEST_FAILED and anything else to REQUEST_SUCCESS.
         */
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> findProductList) {
            if (findProductList == null) {
                prductBottomHandler.resultAvailable(REQUEST_FAILED, findProductList);
            } else {
                prductBottomHandler.resultAvailable(REQUEST_SUCCESS, findProductList);
            }
        }
    }
    
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> prductFristHandler;
        
        /**
         * Hides the load_more footer before a page-one fetch, ignoring any exception from the
         * lookup.
         */
        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> controller) {
            prductFristHandler = controller;
            try {
                prductConvertView.findViewById(R.id.load_more).setVisibility(View.GONE);
            } catch (Exception e) {
                
            }
        }
        
        /**
         * Resets the page counter to FIRST_PAGENO and fetches that page. On status 2 the server
         * total is taken unconditionally, which undoes an earlier empty-page cut-off. Other
         * statuses and exceptions return null.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                prductPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = prductController.productInfo_findProductList(mTypeID, prductPageNo);
                if (ret.status == 2) {
                    prductMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = prductMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * Null maps to REQUEST_FIRST_FAILED and a result to REQUEST_FIRST_SUCCESS. Both are routed
         * through resultAvailable on the UI thread.
         */
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                prductFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                prductFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }
    
    /**
     * Makes the same page-one request and counter reset as FirstBackgroundTask. Its outcome goes
     * to resultTopAvailable with the ordinary success and failure codes, so the cached list is
     * replaced instead of the layouts being switched.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> prductTopHandler;
        
        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> controller) {
            prductTopHandler = controller;
            try {
                prductConvertView.findViewById(R.id.load_more).setVisibility(View.GONE);
            } catch (Exception e) {
                
            }
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                prductPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = prductController.productInfo_findProductList(mTypeID, prductPageNo);
                if (ret.status == 2) {
                    prductMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = prductMaxItems;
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
                prductTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                prductTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
    
}
