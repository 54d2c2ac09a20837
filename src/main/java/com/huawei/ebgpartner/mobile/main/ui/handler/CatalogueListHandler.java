/*
 * Loads one catalogue list, chosen by a parameter code, from the network and feeds it into a
 * paging list view, switching the view's loading, reload, empty and list panels as results arrive.
 * Three AsyncTask subclasses each call the controller's getCatalogueList on a worker thread and
 * post their result back to this handler: FirstBackgroundTask for the initial load, BackgroundTask
 * for the next page and TopBackgroundTask for a refresh from the top. All of them share the
 * accumulated catalogueValues, the total catalogueMaxItems, the loading flag and the stored
 * callback. getValues stores that callback on an empty list and getNext replaces it, while the
 * result and refresh paths call it, so getValues is expected to run first.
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

public class CatalogueListHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

    private NetController catalogueController = null;

    private ArrayList<BaseModelEntity> catalogueValues = new ArrayList<BaseModelEntity>();

    private DataLoadedCallback<BaseModelEntity> catalogueCallback;

    /**
     * Total number of items the list may hold; getNext stops paging once catalogueValues reaches
     * it. The worker threads overwrite it from the reply's totalSize before the UI-thread result
     * methods read it.
     */
    private int catalogueMaxItems;

    /**
     * True from a getNext request until its successful reply; isLoading reports it.
     */
    private boolean catalogueLoading;

    private View catalogueView;

    /**
     * Sent unchanged with every getCatalogueList call, so all three tasks request the same list.
     */
    private String mParamCode = "";

    /**
     * The activity is used only to build the NetController. convertView must contain the load,
     * reload, empty and list views looked up by id below.
     */
    public CatalogueListHandler(Activity activity, View convertView, String paramCode) {
        catalogueController = new NetController(activity);
        catalogueView = convertView;
        mParamCode = paramCode;
    }

    public ArrayList<BaseModelEntity> getValues() {
        return catalogueValues;
    }

    /**
     * Success replaces the list rather than appending to it: both the stored values and the
     * callback's contents are cleared before the new values are added. A failure is signalled by
     * refreshTop(null).
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> catalogueTopEntity) {
        if (status == REQUEST_SUCCESS) {
            catalogueValues.clear();
            catalogueCallback.clear();
            catalogueLoading = false;
            if (catalogueMaxItems == 0) {
                catalogueMaxItems = catalogueTopEntity.maxItems;
            }
            if (catalogueTopEntity.values == null) {
                catalogueCallback.showLoading(false);
            } else if (catalogueTopEntity.values.size() == 0) {
                // The list was just cleared, so this sets the total to 0 and any later getNext
                // returns at once.
                catalogueMaxItems = catalogueValues.size();
                catalogueCallback.showLoading(false);
            } else {
                catalogueValues.addAll(catalogueTopEntity.values);
                catalogueCallback.refreshTop(catalogueTopEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            catalogueCallback.refreshTop(null);
        }

    }

    /**
     * Handles four statuses: plain success and failure come from BackgroundTask, and the FIRST
     * variants come from FirstBackgroundTask.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            catalogueLoading = false;
            if (catalogueMaxItems == 0) {
                catalogueMaxItems = result.maxItems;
            }
            if (result.values == null) {
                catalogueCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page fixes the total at the count already held. For example, with 20
                // items held the total becomes 20, so getNext's size >= max check ends paging.
                catalogueMaxItems = catalogueValues.size();
                catalogueCallback.showLoading(false);
            } else {
                catalogueValues.addAll(result.values);
                catalogueCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask has already copied totalSize into catalogueMaxItems, so a
            // reported total of 0 or less shows the empty panel and hides the list without adding
            // any values.
            if (catalogueMaxItems < 1) {
                catalogueLoading = false;
                catalogueCallback.showLoading(false);
                catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                catalogueView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                catalogueView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                catalogueView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
            } else {
                catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                catalogueView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                catalogueView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                catalogueView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                catalogueLoading = false;
                if (catalogueMaxItems == 0) {
                    catalogueMaxItems = result.maxItems;
                }
                // An empty first page sets the total to the number of items held, which stops
                // further paging.
                if (result.values.size() == 0) {
                    catalogueMaxItems = catalogueValues.size();
                    catalogueCallback.showLoading(false);
                } else {
                    catalogueValues.addAll(result.values);
                    catalogueCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // First load failed: shows the reload panel. Its button shows the loading panel again
            // and restarts the first load. setOnClickListener replaces any earlier listener, so
            // repeated failures do not stack handlers.
            catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View catalogue_load = catalogueView.findViewById(R.id.lyt_default_list_reload);
            catalogue_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) catalogue_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    catalogue_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(CatalogueListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A page load failed: the footer switches from loading to reloading. Its button
            // retries BackgroundTask with the current item count as the argument.
            catalogueCallback.showLoading(false);
            catalogueCallback.showReloading(true);
            Button btnReload = (Button) catalogueCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    catalogueCallback.showLoading(true);
                    catalogueCallback.showReloading(false);
                    new BackgroundTask(CatalogueListHandler.this).execute(catalogueValues.size());
                }
            });
        }

    }

    @Override
    public int getMaxItems() {
        return catalogueMaxItems;
    }

    /**
     * When values are already held, they go straight to the given callback, with no network call
     * and without storing that callback. Otherwise the loading panel is shown, with null checks
     * because the ids may be absent from the view, the callback is stored and the first load
     * starts.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> catalogueCallback) {
        if (catalogueValues.isEmpty()) {
            if (catalogueView.findViewById(R.id.lyt_default_list_load) != null) {
                catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (catalogueView.findViewById(R.id.lyt_default_list_empty) != null) {
                catalogueView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }
            this.catalogueCallback = catalogueCallback;
            this.catalogueCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            catalogueCallback.dataLoaded(catalogueValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Returns without loading when every item is already held or nothing has loaded yet, so
        // the first page must come through getValues. For example, with a total of 50, holding 20
        // starts a load and holding 50 returns.
        if (catalogueValues.size() >= catalogueMaxItems
                || catalogueValues.size() == 0) {
            return;
        }
        // showLoading is called on the previously stored callback before the argument replaces it.
        catalogueCallback.showLoading(true);
        catalogueLoading = true;
        catalogueCallback = callback;
        new BackgroundTask(this).execute(catalogueValues.size());
    }

    @Override
    public boolean isLoading() {
        return catalogueLoading;
    }

    /**
     * Full reload: clears the data and the callback's contents, resets the panels to the loading
     * state and reruns the first load. The callback must already have been set by getValues.
     */
    public void refersh() {
        catalogueValues.clear();
        catalogueCallback.clear();
        catalogueView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        catalogueView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        catalogueView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        catalogueCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Starts a TopBackgroundTask, whose result arrives in resultTopAvailable.
     */
    public void refreshTop(final long timestamp) {
        new TopBackgroundTask(this).execute();
    }

    /**
     * Runs the initial fetch off the UI thread, then reports to the handler from onPostExecute on
     * the UI thread.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> catalogueFirstHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            this.catalogueFirstHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                NetResult ret = new NetResult();
                ret = catalogueController.getCatalogueList(mParamCode);
                // Only a status of 2 builds a result. Any other status, or any exception, returns
                // null, which onPostExecute turns into REQUEST_FIRST_FAILED.
                if (ret.status == 2) {
                    catalogueMaxItems = ret.totalSize;
                    // The cast checks only that ret.data is an ArrayList, and its elements are not
                    // checked. Any other type throws ClassCastException, which the catch below
                    // turns into null.
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = catalogueMaxItems;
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
                catalogueFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                catalogueFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * Fetches the next page. The item count passed to execute arrives in params.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCatalogueBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            this.mCatalogueBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                NetResult ret = new NetResult();
                ret = catalogueController.getCatalogueList(mParamCode);
                if (ret.status == 2) {
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // Only a totalSize below Integer.MAX_VALUE replaces the stored total;
                    // otherwise the earlier total is kept and sent in result.maxItems.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        catalogueMaxItems = ret.totalSize;
                    }
                    result.maxItems = catalogueMaxItems;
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
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> catalogueList) {
            if (catalogueList == null) {
                mCatalogueBottomHandler.resultAvailable(REQUEST_FAILED, catalogueList);
            } else {
                mCatalogueBottomHandler.resultAvailable(REQUEST_SUCCESS, catalogueList);
            }
        }
    }

    /**
     * Fetches the list again for a refresh from the top. Its result goes to resultTopAvailable, so
     * a success replaces the held list instead of extending it.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCatalogueTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            this.mCatalogueTopHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                NetResult ret = new NetResult();
                ret = catalogueController.getCatalogueList(mParamCode);
                if (ret.status == 2) {
                    // The total is overwritten with no bound check, unlike in BackgroundTask.
                    catalogueMaxItems = ret.totalSize;
                    @SuppressWarnings("unchecked")
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = catalogueMaxItems;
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
                mCatalogueTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                mCatalogueTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
}
