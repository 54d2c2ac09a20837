/*
 * Loads a paged customer list from NetController.getCustomerList, filtered by the type, project,
 * finish flag and time range given at construction. It feeds the list to a DataLoadedCallback and
 * switches the load, reload, empty and list panels inside the convert view. getValues starts the
 * first page, getNext appends later pages, refersh restarts from the first page, and refreshTop
 * replaces the list with a fresh first page. Each request runs in an AsyncTask whose onPostExecute
 * reports to resultAvailable or resultTopAvailable. The tasks and these methods share the page
 * number, the maximum and the item list, and getValues has to run first so a callback is stored.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BusCustomerEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class BusAdviceNoteHandler implements
        AbstractDataLoaderHandler<BusCustomerEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> {

    /**
     * Receives loaded pages and indicator changes; stored by getValues on an empty first load and
     * replaced on each getNext.
     */
    private DataLoadedCallback<BusCustomerEntity> busAdviceCallback;

    /**
     * Container whose child panels (load, reload, empty) and list are shown or hidden by the
     * result methods.
     */
    private View busAdviceConvertView;

    /**
     * Total item count that decides whether getNext may fetch more; it starts at 0 and is lowered
     * to the loaded count when a page comes back empty.
     */
    private int busAdviceMaxItems;

    /**
     * Page last requested; reset to FIRST_PAGENO by the first and top tasks, raised before each
     * next-page request, and lowered again if that request fails.
     */
    private int busAdvicePageNo;

    private String busAdviceSourceType;

    private NetController busAdviceController = null;

    /**
     * All items loaded so far, in page order; its size is the paging position checked by getNext.
     */
    private ArrayList<BusCustomerEntity> busAdviceValues = new ArrayList<BusCustomerEntity>();

    /**
     * True while a next-page request started by getNext is in flight; the success paths of the
     * result methods clear it.
     */
    private boolean busAdviceLoading;
    private String project;
    private int finish;
    private String startTime;
    private String endTime;

    private Activity busAdviceActivity;

    /**
     * snId is kept as project and, together with type, finish and the two times, forms the fixed
     * filter sent with every page request.
     */
    public BusAdviceNoteHandler(Activity activity, View convertView, String type, String snId, int finish,
            String startTime, String endTime) {
        busAdviceController = new NetController(activity);
        busAdviceConvertView = convertView;
        busAdviceActivity = activity;
        busAdviceSourceType = type;
        this.project = snId;
        this.finish = finish;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getFinish() {
        return finish;
    }

    public String getBusAdviceSourceType() {
        return busAdviceSourceType;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees items appended by later pages.
     */
    public ArrayList<BusCustomerEntity> getValues() {
        return busAdviceValues;
    }

    // 2: top refresh succeeded, 4: top refresh failed
    public void resultTopAvailable(int status, AbstractDataResult<BusCustomerEntity> result) {
        // A successful top refresh replaces everything: both the local list and the callback's
        // items are cleared before the new first page is added.
        if (status == REQUEST_SUCCESS) {
            busAdviceValues.clear();
            busAdviceCallback.clear();
            busAdviceLoading = false;
            if (busAdviceMaxItems == 0) {
                busAdviceMaxItems = result.maxItems;
            }

            if (result.values == null) {
                busAdviceCallback.showLoading(false);
            } else {
                if (result.values.size() == 0) {

                    // An empty first page leaves the list cleared, so this sets the maximum to 0,
                    // which stops getNext because it requires a non-empty list.
                    busAdviceMaxItems = busAdviceValues.size();
                    busAdviceCallback.showLoading(false);
                } else {

                    busAdviceValues.addAll(result.values);
                    busAdviceCallback.refreshTop(result.values);
                }
            }
        } else if (status == REQUEST_FAILED) {

            // On failure busAdviceValues is not cleared; the callback is handed null instead of a
            // list.
            busAdviceCallback.refreshTop(null);
        }
    }

    // 1: first page loaded, 2: next page loaded, 3: first page failed, 4: next page failed
    public void resultAvailable(int status, AbstractDataResult<BusCustomerEntity> result) {
        if (status == REQUEST_SUCCESS) {
            busAdviceLoading = false;
            if (busAdviceMaxItems == 0) {
                busAdviceMaxItems = result.maxItems;
            }

            if (result.values == null) {
                busAdviceCallback.showLoading(false);
            } else {
                if (result.values.size() == 0) {

                    // Example: with 40 items loaded, a server total of 45 and an empty next page,
                    // the maximum drops to 40, so getNext's 40 < 40 test fails and paging stops.
                    busAdviceMaxItems = busAdviceValues.size();
                    busAdviceCallback.showLoading(false);
                } else {

                    busAdviceValues.addAll(result.values);
                    busAdviceCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask has already stored ret.totalSize here, so a total below 1 means
            // no items were reported, and the empty panel replaces the list.
            if (busAdviceMaxItems < 1) {
                busAdviceLoading = false;
                busAdviceCallback.showLoading(false);
                busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                busAdviceConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                busAdviceConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();

            } else {

                busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                busAdviceConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                busAdviceConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                busAdviceConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

                busAdviceLoading = false;
                if (busAdviceMaxItems == 0) {
                    busAdviceMaxItems = result.maxItems;
                }

                // A positive total with no values still ends paging: for example, a total of 5
                // with an empty page leaves 0 items loaded, so the maximum becomes 0.
                if (result.values == null || result.values.size() == 0) {

                    busAdviceMaxItems = busAdviceValues.size();
                    busAdviceCallback.showLoading(false);
                } else {

                    busAdviceValues.addAll(result.values);
                    busAdviceCallback.dataLoaded(result.values);
                }
            }

        } else if (status == REQUEST_FIRST_FAILED) {
            // The first page failed, so the full-panel loader is swapped for a reload panel whose
            // button reruns FirstBackgroundTask, which reports back to this method again.
            busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View bus_advice_load = busAdviceConvertView.findViewById(R.id.lyt_default_list_reload);
            bus_advice_load.setVisibility(View.VISIBLE);
            Button btnReload = (Button) bus_advice_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    bus_advice_load.setVisibility(View.GONE);
                    new FirstBackgroundTask(BusAdviceNoteHandler.this).execute();
                }
            });

        } else if (status == REQUEST_FAILED) {
            // BackgroundTask raises the page number before requesting, so stepping it back makes a
            // retry fetch the same page: page 3 fails, pageNo drops to 2, and the retry raises it
            // to 3 again.
            busAdvicePageNo--;
            busAdviceCallback.showLoading(false);
            busAdviceCallback.showReloading(true);

            Button btnReload = (Button) busAdviceCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    busAdviceCallback.showLoading(true);
                    busAdviceCallback.showReloading(false);

                    // The page fetched comes from busAdvicePageNo, not from the item count passed
                    // here.
                    new BackgroundTask(BusAdviceNoteHandler.this).execute(busAdviceValues.size());
                }
            });
        }

    }


    /**
     * Used by the first-page path when the total is below 1; it sets the empty panel's icon and
     * hint text each time it is shown.
     */
    public void showEmptyLyt() {

        busAdviceConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);

        ImageView emptyIv = (ImageView) busAdviceConvertView.findViewById(R.id.iv_default_list_empty);
        emptyIv.setImageResource(R.drawable.ic_empty_msg);

        TextView emptyTv = (TextView) busAdviceConvertView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(busAdviceActivity.getString(R.string.empty_msg_title_hint));

    }

    public int getMaxItems() {
        return busAdviceMaxItems;
    }

    public void getValues(DataLoadedCallback<BusCustomerEntity> callback) {
        // With nothing cached, this starts a first-page load; otherwise the cached items go
        // straight to the given callback without a request, and that callback is not stored.
        if (busAdviceValues.isEmpty()) {
            if (busAdviceConvertView.findViewById(R.id.lyt_default_list_load) != null) {
                busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }

            if (busAdviceConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
                busAdviceConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }

            busAdviceCallback = callback;

            busAdviceCallback.showLoading(false);

            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(busAdviceValues);
        }
    }

    public void getNext(DataLoadedCallback<BusCustomerEntity> callback) {
        // Paging needs at least one loaded item and fewer than the known total: with 20 of 45
        // loaded the next page is requested, while 45 of 45 or 0 loaded does nothing.
        if (busAdviceValues.size() < busAdviceMaxItems && busAdviceValues.size() != 0) {
            // The indicator is shown on the previously stored callback before the new one replaces
            // it, so getValues must already have set one.
            busAdviceCallback.showLoading(true);
            busAdviceLoading = true;
            busAdviceCallback = callback;
            new BackgroundTask(this).execute(busAdviceValues.size());
        }
    }

    public boolean isLoading() {
        return busAdviceLoading;
    }

    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BusCustomerEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> busAdviceFirstHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> firstHandler) {
            busAdviceFirstHandler = firstHandler;
        }

        @Override
        protected AbstractDataResult<BusCustomerEntity> doInBackground(Void... params) {

            AbstractDataResult<BusCustomerEntity> businessAdviceList = null;
            try {
                // Resetting the page here makes the next BackgroundTask, which increments first,
                // ask for the page after FIRST_PAGENO.
                busAdvicePageNo = FIRST_PAGENO;
                NetResult ret = busAdviceController.getCustomerList(busAdviceSourceType, project, finish, startTime, endTime, busAdvicePageNo);
                // Only a status of 2 builds a result; any other status or a thrown exception
                // leaves it null, which onPostExecute reports as REQUEST_FIRST_FAILED.
                if (ret.status == 2) {
                    // Written on the background thread; the first-success path reads it to choose
                    // between the empty panel and the list.
                    busAdviceMaxItems = ret.totalSize;

                    // If ret.data is not an ArrayList the cast throws, and the catch turns that
                    // into a null, failed result.
                    ArrayList<BusCustomerEntity> cusList = (ArrayList<BusCustomerEntity>) ret.data;
                    businessAdviceList = new AbstractDataResult<BusCustomerEntity>();
                    businessAdviceList.maxItems = busAdviceMaxItems;
                    businessAdviceList.values = cusList;
                }
            } catch (Exception e) {
                // a failed request is reported as a null result
            }
            return businessAdviceList;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BusCustomerEntity> businessAdviceCustomerList) {
            if (businessAdviceCustomerList == null) {
                busAdviceFirstHandler.resultAvailable(REQUEST_FIRST_FAILED,
                        businessAdviceCustomerList);
            } else {
                busAdviceFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
                        businessAdviceCustomerList);
            }
        }
    }


    /**
     * Fetches the first page the same way as FirstBackgroundTask but reports to
     * resultTopAvailable, which replaces the list instead of appending and leaves the load and
     * reload panels as they are.
     */
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BusCustomerEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> busAdviceTopHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> topHandler) {
            busAdviceTopHandler = topHandler;
        }

        @Override
        protected AbstractDataResult<BusCustomerEntity> doInBackground(Long... params) {
            AbstractDataResult<BusCustomerEntity> businessAdviceTopList = null;
            try {
                busAdvicePageNo = FIRST_PAGENO;
                NetResult ret = busAdviceController.getCustomerList(busAdviceSourceType, project, finish, startTime, endTime, busAdvicePageNo);
                if (ret.status == 2) {
                    busAdviceMaxItems = ret.totalSize;

                    ArrayList<BusCustomerEntity> cusList = (ArrayList<BusCustomerEntity>) ret.data;
                    businessAdviceTopList = new AbstractDataResult<BusCustomerEntity>();
                    businessAdviceTopList.maxItems = busAdviceMaxItems;
                    businessAdviceTopList.values = cusList;
                }
            } catch (Exception e) {
                // a failed request is reported as a null result
            }
            return businessAdviceTopList;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BusCustomerEntity> businessAdviceTopCustomerList) {
            // A null result, from a status other than 2 or from an exception, becomes
            // REQUEST_FAILED, so resultTopAvailable passes null to callback.refreshTop.
            if (businessAdviceTopCustomerList == null) {
                busAdviceTopHandler.resultTopAvailable(REQUEST_FAILED,
                        businessAdviceTopCustomerList);
            } else {
                busAdviceTopHandler.resultTopAvailable(REQUEST_SUCCESS,
                        businessAdviceTopCustomerList);
            }
        }

    }

    /**
     * Fetches the next page for getNext and for the reload button after a failed page; results go
     * to resultAvailable as REQUEST_SUCCESS or REQUEST_FAILED.
     */
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BusCustomerEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> busAdviceBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BusCustomerEntity>> bottomHandler) {
            busAdviceBottomHandler = bottomHandler;
        }

        @Override
        protected AbstractDataResult<BusCustomerEntity> doInBackground(Integer... params) {
            AbstractDataResult<BusCustomerEntity> businessAdviceCustomerList = null;
            try {
                // The page number advances before the request, and resultAvailable steps it back
                // if the request fails.
                busAdvicePageNo++;
                NetResult ret = busAdviceController.getCustomerList(busAdviceSourceType, project, finish, startTime, endTime, busAdvicePageNo);
                if (ret.status == 2) {

                    ArrayList<BusCustomerEntity> cusList = (ArrayList<BusCustomerEntity>) ret.data;
                    businessAdviceCustomerList = new AbstractDataResult<BusCustomerEntity>();
                    businessAdviceCustomerList.values = cusList;
                    // A totalSize equal to Integer.MAX_VALUE keeps the previously known maximum;
                    // any smaller value replaces it.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        busAdviceMaxItems = ret.totalSize;
                    }
                    businessAdviceCustomerList.maxItems = busAdviceMaxItems;
                }

            } catch (Exception e) {
                // a failed request is reported as a null result
            }

            return businessAdviceCustomerList;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BusCustomerEntity> businessAdviceCustomerList) {
            if (businessAdviceCustomerList == null) {
                busAdviceBottomHandler.resultAvailable(REQUEST_FAILED,
                        businessAdviceCustomerList);

            } else {
                busAdviceBottomHandler.resultAvailable(REQUEST_SUCCESS,
                        businessAdviceCustomerList);
            }

        }
    }

    /**
     * Restarts from the first page: cached and displayed items are cleared and the full-panel
     * loader is shown. It uses the callback stored by getValues, so getValues must have run first.
     */
    public void refersh() {
        busAdviceValues.clear();
        busAdviceCallback.clear();
        busAdviceConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        busAdviceConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        busAdviceConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        busAdviceCallback.showLoading(false);

        new FirstBackgroundTask(this).execute();

    }

    /**
     * Refetches the first page in the background; the result replaces the list through
     * resultTopAvailable.
     */
    public void refreshTop(long maxId) {
        new TopBackgroundTask(this).execute();
    }

}
