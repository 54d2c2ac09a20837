/*
 * Loads a paged list of solution plans filtered by programme, profession, region, company and
 * cooperating product, fetching each page on an AsyncTask through NetController.getPlanByCompany.
 * The first-page, pull-to-refresh and next-page tasks each hand their result back to
 * resultAvailable or resultTopAvailable on the UI thread, which update planCmValues,
 * planCmMaxItems and planCmLoading and drive the callback and the load, empty and reload layouts.
 * planCmPageNo and planCmMaxItems are written both by the background tasks and by the UI-thread
 * handlers. getValues(callback) has to run before getNext, refersh or refreshTop, since those use
 * the planCmCallback it assigns. The first page always gets a blank header bean at index 0, and a
 * no-data bean at index 1 when the server returns nothing.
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
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class SolutionPlanCmListHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

    /**
     * Set to true only in getNext and cleared in the success branches, so isLoading reports a
     * next-page request still in flight.
     */
    private boolean planCmLoading;

    /**
     * 网络控制器
     */
    private NetController planCmController = null;
    /**
     * 页码
     */
    private int planCmPageNo;

    /**
     * 数据总条数
     */
    private int planCmMaxItems;

    /**
     * 结果集
     */
    private ArrayList<BaseModelEntity> planCmValues = new ArrayList<>();

    /**
     * 当前显示activity的引用
     */
    private Activity mActivity;

    /**
     * 当前view的引用
     */
    private View planCmConvertView;

    /**
     * 列表数据回调view
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> planCmCallback;

    /**
     * These filter ids are passed unchanged to every getPlanByCompany call made by the three
     * tasks.
     */
    private String mprogrammeId = "";

    private String mprofessionId = "";

    private String mregionId = "";

    private String companyId = "";

    private String mCooperateProductId ="";

    /**
     * Set when a first-page response is empty so that a no-data bean gets inserted, then reset
     * straight away so the next load starts clean.
     */
    private boolean noData =false;

    // 初始化数据
    public SolutionPlanCmListHandler(Activity aty, View convertView,String programmeId,String professionId,String regionId,String companyId, String CooperateProductId) {
        // Only stores the filters and views; no request is made until getValues is called.
        this.mprogrammeId=programmeId;
        this.mprofessionId=professionId;
        this.mregionId=regionId;
        this.companyId=companyId;
        this.mCooperateProductId = CooperateProductId;
        this.mActivity = aty;
        planCmConvertView = convertView;
        planCmController = new NetController(aty);
        this.planCmConvertView = convertView;
    }

    /**
     * 获取查询结果集
     *
     * @return ArrayList下信息结果集合
     */
    public ArrayList<BaseModelEntity> getValues() {
        // Returns the handler's own list rather than a copy, so whatever the caller changes also
        // affects the size checks in getNext.
        return planCmValues;
    }

    /**
     * Handles a pull-to-refresh result by replacing the whole list; on failure the callback gets
     * refreshTop(null).
     */
    @Override
    public void resultTopAvailable(
            int state,
            AbstractDataResult<BaseModelEntity> topEntity) {
        if (state == REQUEST_SUCCESS) {
            // Clearing first means the refreshed page replaces the old rows instead of being
            // appended to them.
            planCmValues.clear();
            planCmCallback.clear();
            planCmLoading = false;
            // TopBackgroundTask has already stored totalSize, so this copy only applies when that
            // value was zero.
            if (planCmMaxItems == 0)
                planCmMaxItems = topEntity.maxItems;
            if (topEntity.values == null)
                planCmCallback.showLoading(false);
            else if (topEntity.values.size() == 0) {
                // planCmValues was just cleared, so this sets the maximum to 0 and getNext stops
                // asking for more pages.
                planCmMaxItems = planCmValues.size();
                planCmCallback.showLoading(false);
            } else {
                planCmValues.addAll(topEntity.values);
                planCmCallback.refreshTop(topEntity.values);

            }

        } else if (state == REQUEST_FAILED)
            planCmCallback.refreshTop(null);

    }

    /**
     * Receives results from both the first-page task (REQUEST_FIRST_*) and the next-page task
     * (REQUEST_SUCCESS or REQUEST_FAILED), and switches layouts accordingly.
     */
    @Override
    public void resultAvailable(int state,
                                AbstractDataResult<BaseModelEntity> result) {
        if (state == REQUEST_SUCCESS) {
            planCmLoading = false;

            if (planCmMaxItems == 0)
                planCmMaxItems = result.maxItems;
            if (result.values == null)
                planCmCallback.showLoading(false);
            else if (result.values.size() == 0) {

                planCmMaxItems = planCmValues.size();
                planCmCallback.showLoading(false);
            } else {
                planCmValues.addAll(result.values);
                planCmCallback.dataLoaded(result.values);

            }

        } else if (state == REQUEST_FIRST_SUCCESS) {
            // An empty server page does not come here, because the first task raises the maximum
            // to 1; this branch is taken only when totalSize is below 1 while data still arrived,
            // and it shows the empty layout instead of the list.
            if (planCmMaxItems < 1) {
                planCmLoading = false;
                planCmCallback.showLoading(false);
                planCmConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.GONE);
                planCmConvertView.findViewById(R.id.lyt_default_list_reload)
                        .setVisibility(View.GONE);
                planCmConvertView.findViewById(R.id.lst_default_list)
                        .setVisibility(View.GONE);
                showEmptyLyt();
                planCmConvertView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.VISIBLE);
            } else {
                // Shows the list and hides the other layouts. For example, a server reply with no
                // items arrives as [header, no-data bean] with maxItems 1 and is displayed as
                // those two rows.
                planCmConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.GONE);
                planCmConvertView.findViewById(R.id.lst_default_list)
                        .setVisibility(View.VISIBLE);
                planCmConvertView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
                planCmConvertView.findViewById(R.id.lyt_default_list_reload)
                        .setVisibility(View.GONE);
                planCmLoading = false;

                if (planCmMaxItems == 0)
                    planCmMaxItems = result.maxItems;
                // values is never null here, because the first task returns null (and so
                // FIRST_FAILED) whenever the data cannot be read.
                if (result.values.size() == 0) {

                    planCmMaxItems = planCmValues.size();
                    planCmCallback.showLoading(false);
                } else {
                    planCmValues.addAll(result.values);
                    planCmCallback.dataLoaded(result.values);

                }

            }
        } else if (state == REQUEST_FIRST_FAILED) {
            // When the first load fails, the spinner is replaced by a reload button that reruns
            // the first-page task.
            planCmConvertView.findViewById(R.id.lyt_default_list_load)
                    .setVisibility(View.GONE);
            final View reloadView = planCmConvertView
                    .findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button) reloadView
                    .findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The spinner is shown again before the retry, and resultAvailable hides it
                    // once the result arrives.
                    planCmConvertView.findViewById(R.id.lyt_default_list_load)
                            .setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(SolutionPlanCmListHandler.this)
                            .execute();
                }
            });
        } else if (state == REQUEST_FAILED) {
            // When a later page fails, the callback's footer switches to a reload button instead
            // of the loading indicator.
            planCmCallback.showLoading(false);
            planCmCallback.showReloading(true);
            Button btnReload = (Button) planCmCallback.getReloadingView()
                    .findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    planCmCallback.showLoading(true);
                    planCmCallback.showReloading(false);
                    // planCmPageNo was not advanced by the failed attempt, so this retry asks for
                    // the same page again.
                    new BackgroundTask(SolutionPlanCmListHandler.this)
                            .execute(planCmValues.size());
                }
            });
        }
    }

    /**
     * 设置空数据图片和提示内容
     */
    public void showEmptyLyt() {
        // Fills the empty layout with the no-data icon and the request_nodata string from the
        // activity's resources.
        planCmConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView iv_default_list_empty = (ImageView) planCmConvertView.findViewById(R.id.iv_default_list_empty);
        iv_default_list_empty.setImageResource(R.drawable.ico_college_list_no_data);
        TextView tv_default_list_empty = (TextView) planCmConvertView.findViewById(R.id.tv_default_list_empty);
        tv_default_list_empty.setText(mActivity.getString(com.huawei.echannel.R.string.request_nodata));
    }

    @Override
    public int getMaxItems() {
        return planCmMaxItems;
    }

    @Override
    public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // An empty list triggers a network first load; otherwise the cached rows are handed to the
        // new callback without any request.
        if (planCmValues.isEmpty()) {

            // The lookups are null-checked so a view that lacks these ids does not throw.
            if (planCmConvertView.findViewById(R.id.lyt_default_list_load) != null)
                planCmConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);
            if (planCmConvertView.findViewById(R.id.lyt_default_list_empty) != null)
                planCmConvertView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
            planCmCallback = callback;
            planCmCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else
            callback.dataLoaded(planCmValues);
    }

    @Override
    public void getNext(
            AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
        // Loads only while fewer rows are held than planCmMaxItems and at least one row exists.
        // The first page's header bean counts as a row, so with totalSize 25 and 10 items on page
        // one the list holds 11 and the next page is still requested.
        if (planCmValues.size() < planCmMaxItems && planCmValues.size() != 0) {
            // The loading footer is shown on the callback already in place, before it is replaced
            // with the new one.
            planCmCallback.showLoading(true);
            planCmLoading = true;

            planCmCallback = callback;
            new BackgroundTask(this).execute(planCmValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return planCmLoading;
    }
    /**
     * 重新初始化数据
     */
    public void refersh() {
        // Drops all rows and shows the loading layout, then reruns the first-page task, which
        // resets planCmPageNo itself.
        planCmValues.clear();
        planCmCallback.clear();
        planCmConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        planCmConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        planCmConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        planCmCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * 第一次加载数据执行任务
     */
    private class FirstBackgroundTask
            extends
            AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        /**
         * The handler that receives the result on the UI thread; in every shown use this is the
         * enclosing instance.
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> planCmFristHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            planCmFristHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
                Void... params) {
            try {
                // Each first load starts again from FIRST_PAGENO, which is why a refresh does not
                // continue the earlier paging.
                planCmPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = planCmController.getPlanByCompany(planCmPageNo,mprogrammeId,mprofessionId,mregionId,companyId,mCooperateProductId);

                // Only status 2 counts as success; any other status returns null and is reported
                // as REQUEST_FIRST_FAILED.
                if (ret.status == 2) {
                    planCmMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;

                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<>();
                    // Setting the maximum to 1 keeps resultAvailable away from its maxItems < 1
                    // empty-layout branch, so the no-data row is displayed in the list instead.
                    if (values.size()==0){
                        planCmMaxItems =1;
                        noData=true;
                    }
                    // The placeholder header sits at index 0 on every first page, which adds one
                    // to the row count that getNext compares against planCmMaxItems.
                    values.add(0,new ProgrammeListBean.ResultBean.ProListBean());
                    if (noData){
                        ProgrammeListBean.ResultBean.ProListBean bean = new ProgrammeListBean.ResultBean.ProListBean();
                        bean.setNoData(true);
                        values.add(1,bean);
                        noData=false;
                    }
                    result.maxItems = planCmMaxItems;
                    result.values = values;
                    return result;
                } else
                    return null;

            } catch (Exception e) {
                // Any exception, including a failed cast or null data, becomes a null result and
                // therefore a failure state.
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            // Runs on the UI thread, so the handler is free to touch views.
            if (result == null) {
                planCmFristHandler.resultAvailable(
                        REQUEST_FIRST_FAILED, result);
            } else {
                planCmFristHandler.resultAvailable(
                        REQUEST_FIRST_SUCCESS, result);
            }
        }
    }

    /**
     * 下拉刷新
     */
    public void refreshTop(long beforetime) {
        // The refreshed page is delivered through resultTopAvailable, not through resultAvailable.
        new TopBackgroundTask(this).execute();
    }

    /**
     * 执行背景下拉刷新
     */
    private class TopBackgroundTask
            extends
            AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> planCmTopHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            planCmTopHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
                Long... params) {
            try {
                // Builds the page the same way as FirstBackgroundTask, header and no-data rows
                // included, but reports the result as REQUEST_SUCCESS or REQUEST_FAILED to
                // resultTopAvailable.
                planCmPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = planCmController.getPlanByCompany(planCmPageNo,mprogrammeId,mprofessionId,mregionId,companyId,mCooperateProductId);
                if (ret.status == 2) {
                    planCmMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    if (values.size()==0){
                        planCmMaxItems =1;
                        noData=true;
                    }
                    // This header keeps the refreshed list laid out like the first load, since
                    // resultTopAvailable clears the list before adding these values.
                    values.add(0,new ProgrammeListBean.ResultBean.ProListBean());
                    if (noData){
                        ProgrammeListBean.ResultBean.ProListBean bean = new ProgrammeListBean.ResultBean.ProListBean();
                        bean.setNoData(true);
                        values.add(1,bean);
                        noData=false;
                    }
                    result.maxItems = planCmMaxItems;
                    result.values = values;
                    return result;
                } else
                    return null;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                planCmTopHandler.resultTopAvailable(
                        REQUEST_FAILED, result);
            } else {
                planCmTopHandler.resultTopAvailable(
                        REQUEST_SUCCESS, result);
            }
        }
    }

    /**
     * 后台执行任务
     */
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> planCmBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            planCmBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(
                Integer... params) {
            // Unlike the first-page tasks, this adds no header or no-data beans; the page is
            // appended as the server returned it.
            try {
                // The next page is requested, and the page number is advanced only when the
                // request succeeds.
                int nextPageNo = planCmPageNo + 1;

                NetResult ret = new NetResult();
                ret = planCmController.getPlanByCompany(nextPageNo,mprogrammeId,mprofessionId,mregionId,companyId,mCooperateProductId);

                if (ret.status == 2) {
                    planCmPageNo = nextPageNo;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;

                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A totalSize of Integer.MAX_VALUE keeps the previous maximum; any other value
                    // replaces it.
                    if (ret.totalSize == Integer.MAX_VALUE) ;
                    else {
                        planCmMaxItems = ret.totalSize;
                    }
                    // resultAvailable copies this only when planCmMaxItems is zero, so in practice
                    // the field written just above is what paging relies on.
                    result.maxItems = planCmMaxItems;
                    result.values = values;

                    return result;
                } else
                    return null;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> programmeList) {
            // A null result becomes REQUEST_FAILED, which shows the reload footer described in
            // resultAvailable.
            if (programmeList == null) {
                planCmBottomHandler.resultAvailable(
                        REQUEST_FAILED, programmeList);
            } else {
                planCmBottomHandler.resultAvailable(
                        REQUEST_SUCCESS, programmeList);
            }
        }
    }

}
