/*
 * Loads a filtered, paged list of programme entries over the network for a list screen and hands
 * the rows to a DataLoadedCallback. getValues starts FirstBackgroundTask for the first page,
 * getNext starts BackgroundTask for the following page, and refreshTop starts TopBackgroundTask to
 * reload the first page. Each task calls NetController.getProgrammeList off the main thread and
 * reports back through resultAvailable or resultTopAvailable, which append to mSPlanTopValues,
 * update mSPlanTopMaxItems and show or hide the load, reload, empty and list layouts. First-page
 * results start with two placeholder entries that count toward the item total. getValues must run
 * before getNext, refersh or any response, since they all use the callback it stores.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.ShowEmptyLytListener;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * Serves as both the loader the list asks for data and the response handler its own tasks report
 * to, so each task is given this instance and calls back into it on the main thread.
 */
public class SolutionPlanListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

    /**
     * ctr
     */
    private NetController mSPlanTopController = null;

    /**
     * Callback for the list currently being served; getValues and getNext replace it, and refersh
     * and successful top refreshes clear its content before new rows arrive.
     */
    private DataLoadedCallback<BaseModelEntity> mSPlanTopCallback;

    /**
     * Total rows the list may hold, the two placeholder rows included; 0 means unknown, and the
     * response handlers adopt a result's value only then. getNext stops once mSPlanTopValues
     * reaches this size.
     */
    private int mSPlanTopMaxItems;

    /**
     * True from getNext until a successful page response; isLoading reports it.
     */
    private boolean mSPlanTopLoading;

    /**
     * Root view holding the load, reload, empty and list layouts that the first-load path shows
     * and hides by resource id.
     */
    private View mSPlanTopConvertView;

    /**
     * Every row delivered so far, placeholders and the no-data marker included, in list order.
     */
    private ArrayList<BaseModelEntity> mSPlanTopValues = new ArrayList<>();


    /**
     * 分页号
     */
    private int pageNo;
    /**
     * 查询名称
     */

    private String msearchName = "";
    /**
     * 方案ID
     */
    private String mprogrammeId = "";
    /**
     * 行业ID
     */
    private String mprofessionId = "";
    /**
     * 区域ID
     */
    private String mregionId = "";
    /**
     * 友商ID
     */
    private String companyId = "";

    private String cooperateProductId = "";

    /**
     * Set by a first or top load when the server returns no rows, so a no-data marker is inserted
     * after the placeholders; it is reset right after that insert.
     */
    private boolean noData = false;

    /**
     * Stores the query filters sent with every request; pageNo stays 0 until a first or top load
     * sets it.
     */
    public SolutionPlanListHandler(Activity activity, View convertView, String searchName, String programmeId, String professionId, String regionId,
                                   String companyId, String cooperateProductId) {
        msearchName = searchName;
        mprogrammeId = programmeId;
        mprofessionId = professionId;
        mregionId = regionId;
        this.companyId = companyId;
        this.cooperateProductId = cooperateProductId;
        mSPlanTopController = new NetController(activity);
        mSPlanTopConvertView = convertView;

    }

    /**
     * Returns the live list, not a copy, so callers see later appends and clears.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return mSPlanTopValues;
    }

    /**
     * Handles the TopBackgroundTask result on the main thread. On success the held rows and the
     * callback's content are dropped before the new first page is stored, so a refresh replaces
     * the list instead of extending it; on failure the callback gets refreshTop(null).
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topEntity) {
        if (status == REQUEST_SUCCESS) {
            mSPlanTopValues.clear();
            mSPlanTopCallback.clear();
            mSPlanTopLoading = false;
            // The task has already written mSPlanTopMaxItems, so this only matters when it is
            // still 0.
            if (mSPlanTopMaxItems == 0) {
                mSPlanTopMaxItems = topEntity.maxItems;
            }
            if (topEntity.values == null) {
                mSPlanTopCallback.showLoading(false);
                return;
            }
            // An empty page sets the total to the current size, which is 0 after the clear, so
            // getNext will not start.
            if (topEntity.values.size() == 0) {
                mSPlanTopMaxItems = mSPlanTopValues.size();
                mSPlanTopCallback.showLoading(false);
                return;
            }
            mSPlanTopValues.addAll(topEntity.values);
            mSPlanTopCallback.refreshTop(topEntity.values);
        } else if (status == REQUEST_FAILED) {
            mSPlanTopCallback.refreshTop(null);
        }
    }

    /**
     * Receives first-page results (REQUEST_FIRST_*) from FirstBackgroundTask and paging results
     * (REQUEST_SUCCESS or REQUEST_FAILED) from BackgroundTask. Only the first-page branches change
     * the convert view's layouts; the paging branches drive the callback's loading and reloading
     * footers.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            mSPlanTopLoading = false;
            if (mSPlanTopMaxItems == 0) {

                mSPlanTopMaxItems = result.maxItems;
            }
            // Null values stop here with the footer hidden and no rows added.
            if (result.values == null) {
                mSPlanTopCallback.showLoading(false);
                return;
            }
            // An empty page caps the total at the rows held, so the size check in getNext stops
            // further paging; for example 12 held of 27 becomes 12 of 12.
            if (result.values.size() == 0) {
                mSPlanTopMaxItems = mSPlanTopValues.size();
                mSPlanTopCallback.showLoading(false);
                return;
            }
            mSPlanTopValues.addAll(result.values);
            mSPlanTopCallback.dataLoaded(result.values);

        } else if (status == REQUEST_FIRST_SUCCESS) {
            // Only a total of 0 or 1 takes the empty path. An empty server list leaves the total
            // at 2 and goes through the list branch, where the no-data marker row is shown
            // instead.
            if (mSPlanTopMaxItems <= 1) {
                mSPlanTopLoading = false;
                mSPlanTopCallback.showLoading(false);
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                mSPlanTopConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                // Passes the empty state to the listener set by setOnshowEmptyLytListener; nothing
                // happens if none is set.
                onEmptyLyt();
            } else {
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                mSPlanTopConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                mSPlanTopLoading = false;
                if (mSPlanTopMaxItems == 0) {
                    mSPlanTopMaxItems = result.maxItems;
                }
                if (result.values.size() == 0) {
                    mSPlanTopMaxItems = mSPlanTopValues.size();
                    mSPlanTopCallback.showLoading(false);
                } else {
                    mSPlanTopValues.addAll(result.values);
                    mSPlanTopCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // A first-page failure swaps the load layout for the reload layout, and its button
            // restarts the whole first load, not a page request.
            final View reloadView = mSPlanTopConvertView.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            Button btnReload = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    FirstBackgroundTask firstBackgroundTask = new FirstBackgroundTask(SolutionPlanListHandler.this);
                    firstBackgroundTask.execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A failed page request shows the callback's reloading footer; its button retries with
            // a new BackgroundTask, which asks again for pageNo + 1 because pageNo only advances
            // on success.
            mSPlanTopCallback.showLoading(false);
            mSPlanTopCallback.showReloading(true);
            Button btnReload = (Button) mSPlanTopCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSPlanTopCallback.showLoading(true);
                    mSPlanTopCallback.showReloading(false);
                    BackgroundTask backgroundTask = new BackgroundTask(SolutionPlanListHandler.this);
                    backgroundTask.execute(mSPlanTopValues.size());
                }
            });
        }
    }

    private ShowEmptyLytListener mshowEmptyLytListener;

    public void setOnshowEmptyLytListener(ShowEmptyLytListener refreshListener) {
        mshowEmptyLytListener = refreshListener;
    }

    private void onEmptyLyt() {
        if (mshowEmptyLytListener != null) {
            mshowEmptyLytListener.showEmptyLyt();
        }
    }

    @Override
    public int getMaxItems() {
        return mSPlanTopMaxItems;
    }

    /**
     * Starts the first load only when no rows are held; otherwise the held rows go straight to the
     * new callback with no network request. The callback stored here is the one the response
     * handlers and refersh use.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> sPlan_callback) {
        if (mSPlanTopValues.isEmpty()) {
            // UI显示加载
            if (mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load) != null)
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            if (mSPlanTopConvertView.findViewById(R.id.lyt_default_list_empty) != null)
                mSPlanTopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            mSPlanTopCallback = sPlan_callback;
            // Hides the paging footer, since the full-view load layout shows progress for the
            // first page.
            mSPlanTopCallback.showLoading(false);
            FirstBackgroundTask firstBackgroundTask = new FirstBackgroundTask(this);
            firstBackgroundTask.execute();
        } else {
            sPlan_callback.dataLoaded(mSPlanTopValues);
        }
    }

    /**
     * Requests the next page only when some rows are held and fewer than the total; e.g. 12 held
     * of 27 starts a request, while 27 of 27 or an empty list does nothing.
     */
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        if (mSPlanTopValues.size() < mSPlanTopMaxItems && mSPlanTopValues.size() != 0) {
            // showLoading runs on the callback stored earlier, before this one replaces it; the
            // non-empty check means a first load has already set it.
            mSPlanTopCallback.showLoading(true);
            mSPlanTopLoading = true;
            // 则继续加载
            mSPlanTopCallback = callback;
            BackgroundTask backgroundTask = new BackgroundTask(this);
            backgroundTask.execute(mSPlanTopValues.size());
        }

    }

    @Override
    public boolean isLoading() {
        return mSPlanTopLoading;
    }

    /**
     * 分页下载后台解决方案服务任线程
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mSPlanBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> programme_handler) {
            mSPlanBottomHandler = programme_handler;
        }

        /**
         * Runs off the main thread and fetches page pageNo + 1 with the constructor's filters. A
         * status of 2 counts as success; any other status or any exception gives null, which
         * onPostExecute reports as REQUEST_FAILED.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // pageNo advances only after a successful request. First and top loads set it to 1,
                // so the first paging call asks for page 2.
                int nextPageNo = pageNo + 1;
                NetResult ret = new NetResult();
                ret = mSPlanTopController.getProgrammeList(nextPageNo, msearchName, mprogrammeId, mprofessionId, mregionId, companyId, cooperateProductId, false);
                if (ret.status == 2) {
                    // If ret.data is not an ArrayList the cast throws, and the catch returns null.
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // Like the first load, 2 is added to totalSize for the placeholder rows, and
                    // only when it is below Integer.MAX_VALUE.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        mSPlanTopMaxItems = ret.totalSize + 2;
                    }
                    // The shared field and the result carry the same total; a server total of 25
                    // gives 27 in both.
                    result.maxItems = mSPlanTopMaxItems;
                    result.values = values;
                    pageNo = nextPageNo;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> programmeLst) {
            if (programmeLst == null) {
                mSPlanBottomHandler.resultAvailable(REQUEST_FAILED, programmeLst);
            } else {
                mSPlanBottomHandler.resultAvailable(REQUEST_SUCCESS, programmeLst);
            }
        }
    }

    /**
     * 首次下载后台解决方案任务线程
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mSPlanFristHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> programme_handler) {
            mSPlanFristHandler = programme_handler;
        }

        /**
         * Fetches the first page and builds the rows the list shows: the server rows after two
         * placeholders, plus a no-data marker when the page is empty. It writes pageNo and
         * mSPlanTopMaxItems directly from this worker thread.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                pageNo = FIRST_PAGENO;
                NetResult ret = mSPlanTopController.getProgrammeList(pageNo, msearchName, mprogrammeId, mprofessionId, mregionId, companyId, cooperateProductId, false);
                if (ret.status == 2) {
                    // A totalSize equal to Integer.MAX_VALUE is kept as is, since adding 2 would
                    // overflow int; otherwise, e.g., 25 becomes 27.
                    mSPlanTopMaxItems = ret.totalSize;
                    if (ret.totalSize != Integer.MAX_VALUE) {
                        mSPlanTopMaxItems = ret.totalSize + 2;
                    }
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();

                    // An empty page overrides the total with 2, the two placeholders, so getNext
                    // never pages further; e.g. 0 server rows gives 3 entries in values against a
                    // total of 2.
                    if (values.size() == 0) {
                        mSPlanTopMaxItems = 2;
                        noData = true;
                    }
                    // 列表前两项为占位项
                    ProgrammeListBean.ResultBean headBean = new ProgrammeListBean.ResultBean();
                    // Inserting at 0 and 1 shifts every server row down by two, so list positions
                    // run two ahead of server order.
                    values.add(0, headBean);
                    values.add(1, new ProgrammeListBean.ResultBean());

                    if (noData) {
                        ProgrammeListBean.ResultBean nullbean = new ProgrammeListBean.ResultBean();
                        nullbean.setNoData(true);
                        // The marker goes right after the placeholders, and noData is reset so the
                        // next load starts without it.
                        values.add(2, nullbean);
                        noData = false;
                    }


                    result.maxItems = mSPlanTopMaxItems;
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
            // Null means a non-success status or an exception and is reported as
            // REQUEST_FIRST_FAILED, which shows the reload layout.
            if (result == null) {
                mSPlanFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                mSPlanFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * Starts a fresh first load: drops the held rows, clears the callback, shows the full-view
     * load layout and runs FirstBackgroundTask. It needs the callback set by getValues, and
     * mSPlanTopMaxItems keeps its old value until a successful task overwrites it.
     */
    public void refersh() {
        mSPlanTopValues.clear();
        mSPlanTopCallback.clear();
        mSPlanTopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        mSPlanTopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        mSPlanTopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        mSPlanTopCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Reloads the first page through TopBackgroundTask, whose result goes to resultTopAvailable
     * instead of resultAvailable.
     */
    public void refreshTop(long timestamp) {
        TopBackgroundTask backgroundTask = new TopBackgroundTask(SolutionPlanListHandler.this);
        backgroundTask.execute();
    }

    /**
     * 刷新线程
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mSPlanTopHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> programme_handler) {
            mSPlanTopHandler = programme_handler;
        }

        /**
         * Builds the first page exactly as FirstBackgroundTask does, placeholders and no-data
         * marker included, but its result goes through resultTopAvailable, which replaces the held
         * rows instead of changing the first-load layouts.
         */
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                pageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = mSPlanTopController.getProgrammeList(pageNo, msearchName, mprogrammeId, mprofessionId, mregionId, companyId, cooperateProductId, false);
                if (ret.status == 2) {
                    mSPlanTopMaxItems = ret.totalSize;

                    if (ret.totalSize != Integer.MAX_VALUE) {
                        mSPlanTopMaxItems = ret.totalSize + 2;
                    }

                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();

                    // The assignments run in the other order from the first load, with the same
                    // outcome: a total of 2 and a marker row.
                    if (values.size() == 0) {
                        noData = true;
                        mSPlanTopMaxItems = 2;
                    }
                    ProgrammeListBean.ResultBean headBean = new ProgrammeListBean.ResultBean();
                    values.add(0, headBean);
                    values.add(1, new ProgrammeListBean.ResultBean());
                    if (noData) {
                        ProgrammeListBean.ResultBean nullbean = new ProgrammeListBean.ResultBean();
                        nullbean.setNoData(true);
                        values.add(2, nullbean);
                        noData = false;
                    }

                    result.maxItems = mSPlanTopMaxItems;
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
            // A failure is reported as REQUEST_FAILED to resultTopAvailable, which passes null to
            // the callback's refreshTop.
            if (result == null) {

                mSPlanTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                mSPlanTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
}
