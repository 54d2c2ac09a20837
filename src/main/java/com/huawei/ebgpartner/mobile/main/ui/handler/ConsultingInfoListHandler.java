/*
 * Loads one tag's consulting list from NetController page by page and switches the list screen
 * between its load, empty, reload and list layouts. getValues and refersh start
 * FirstBackgroundTask for the first page, getNext starts BackgroundTask for the following page,
 * and refreshTop starts TopBackgroundTask to fetch the first page again. Each task calls the
 * network off the UI thread and writes the shared fields mCInfoPageNo and mCInfoMaxItems. It then
 * hands its result back to this same object through resultAvailable or resultTopAvailable in
 * onPostExecute. getValues must run first on an empty list, because it stores the callback that
 * the other paths use.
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

/**
 * 首次加载，触底加载
 */
public class ConsultingInfoListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    // 调用接口
    private NetController mController = null;

    // 分页
    private int mCInfoPageNo;
    // 资讯标签ID
    private String mTagID = "";
    // 最大条数
    private int mCInfoMaxItems;
    // 后台运行
    private boolean mCInfoLoading;
    // 列表数据
    private ArrayList<BaseModelEntity> mCInfoValues = new ArrayList<BaseModelEntity>();
    // 数据加载回调
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> mCInfoCallback;
    // 列表所在视图
    private View mCInfoView;

    // 实例化资讯数据列表
    public ConsultingInfoListHandler(Activity activity, View convertView, String tagID) {
        // 接口注册
        mController = new NetController(activity);
        // The view must contain the load, reload, empty and list layouts that resultAvailable and
        // refersh look up by id.
        mCInfoView = convertView;
        mTagID = tagID;
    }

    /**
     * Returns the field itself, so items appended by later page loads show up in the returned
     * list.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return mCInfoValues;
    }

    /**
     * Handles the result of TopBackgroundTask. On success both the stored list and the callback's
     * items are cleared before the fresh first page is added, so afterwards they hold only that
     * page. On failure refreshTop gets null.
     */
    @Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topConsultingInfoEntity) {
        if (status == REQUEST_SUCCESS) {
            // 下拉时的刷新操作
            mCInfoValues.clear();
            mCInfoCallback.clear();
            mCInfoLoading = false;

            // TopBackgroundTask has already written totalSize into mCInfoMaxItems, so this copy
            // only happens when that total was zero.
            if (mCInfoMaxItems == 0) {
                mCInfoMaxItems = topConsultingInfoEntity.maxItems;
            }

            if (topConsultingInfoEntity.values == null) {
                mCInfoCallback.showLoading(false);
            } else if (topConsultingInfoEntity.values.size() == 0) {
                // The list was just cleared, so an empty page sets the maximum to 0, and getNext's
                // test then blocks any further page.
                mCInfoMaxItems = mCInfoValues.size();
                mCInfoCallback.showLoading(false);
            } else {
                mCInfoValues.addAll(topConsultingInfoEntity.values);
                mCInfoCallback.refreshTop(topConsultingInfoEntity.values);
            }

        } else if (status == REQUEST_FAILED) {
            mCInfoCallback.refreshTop(null);
        }
    }

    /**
     * Handles next-page results from BackgroundTask (REQUEST_SUCCESS, REQUEST_FAILED) and
     * first-load results from FirstBackgroundTask (REQUEST_FIRST_SUCCESS, REQUEST_FIRST_FAILED).
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            mCInfoLoading = false;

            if (mCInfoMaxItems == 0) {
                mCInfoMaxItems = result.maxItems;
            }

            if (result.values == null) {
                mCInfoCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page caps the maximum at what is already loaded. For example, 40 items
                // held and an empty next page gives a maximum of 40, so getNext stops asking.
                mCInfoMaxItems = mCInfoValues.size();
                mCInfoCallback.showLoading(false);
            } else {
                mCInfoValues.addAll(result.values);
                mCInfoCallback.dataLoaded(result.values);
            }

        } else if (status == REQUEST_FIRST_SUCCESS) {

            // FirstBackgroundTask stored totalSize here before this runs, so a total of 0 shows
            // the empty layout instead of the list and adds nothing.
            if (mCInfoMaxItems < 1) {
                mCInfoLoading = false;
                mCInfoCallback.showLoading(false);

                mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);

                mCInfoView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                mCInfoView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                mCInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);

            } else {
                mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                mCInfoView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                mCInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                mCInfoView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

                mCInfoLoading = false;
                if (mCInfoMaxItems == 0) {
                    mCInfoMaxItems = result.maxItems;
                }

                // A nonempty first page is appended and passed to dataLoaded. An empty one caps
                // the maximum at the current count, just as in the success branch above.
                if (result.values.size() == 0) {
                    mCInfoMaxItems = mCInfoValues.size();
                    mCInfoCallback.showLoading(false);
                } else {

                    mCInfoValues.addAll(result.values);
                    mCInfoCallback.dataLoaded(result.values);
                }

            }
        }  else if (status == REQUEST_FIRST_FAILED) {
            // The first load failed, so the spinner is hidden and the reload layout is shown. Its
            // button shows the spinner again and restarts FirstBackgroundTask. Each failure sets a
            // new listener, which replaces the previous one.
            mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            // 显示重新加载界面
            final View consulting_load = mCInfoView.findViewById(R.id.lyt_default_list_reload);
            consulting_load.setVisibility(View.VISIBLE);
            // 获取资讯加载视图可重复加载按钮
            Button btnReload = (Button) consulting_load.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);

                    consulting_load.setVisibility(View.GONE);
                    new ConsultingInfoListHandler.FirstBackgroundTask(ConsultingInfoListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A next-page load failed, so the footer spinner is swapped for the callback's
            // reloading view. Its button retries BackgroundTask. The page number comes from
            // mCInfoPageNo, which the failed call did not advance, so the same page is asked for
            // again.
            mCInfoCallback.showLoading(false);
            // 显示重新加载视图
            mCInfoCallback.showReloading(true);
            // 获取listview异常点击重新加载
            Button btnReload = (Button) mCInfoCallback.getReloadingView().findViewById(
                    R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCInfoCallback.showLoading(true);
                    mCInfoCallback.showReloading(false);
                    new ConsultingInfoListHandler.BackgroundTask(ConsultingInfoListHandler.this).execute(mCInfoValues.size());
                }
            });
        }
    }

    /**
     * Returns the server total stored by the tasks, or the count held when an empty page capped
     * it.
     */
    @Override
    public int getMaxItems() {
        return mCInfoMaxItems;
    }

    /**
     * With nothing loaded yet, this shows the load layout, stores the callback and starts the
     * first load. The layouts are null-checked because the view may lack them. Otherwise the given
     * callback receives the held values at once and is not stored.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> consultingInfoCallback) {
        if (mCInfoValues.isEmpty()) {
            if (mCInfoView.findViewById(R.id.lyt_default_list_load) != null) {
                mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            }
            if (mCInfoView.findViewById(R.id.lyt_default_list_empty) != null) {
                mCInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            }

            mCInfoCallback = consultingInfoCallback;
            mCInfoCallback.showLoading(false);
            new ConsultingInfoListHandler.FirstBackgroundTask(this).execute();
        } else {
            consultingInfoCallback.dataLoaded(mCInfoValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> loadCallback) {
        // Loads only when fewer items are held than the maximum and at least one is held. For
        // example, 20 of 45 requests a page, while 45 of 45 or 0 does nothing. showLoading reaches
        // the previously stored callback before the new one replaces it.
        if (mCInfoValues.size() < mCInfoMaxItems && mCInfoValues.size() != 0) {
            mCInfoCallback.showLoading(true);
            // isLoading reports true from here until a success branch of resultAvailable sets the
            // flag back to false.
            mCInfoLoading = true;
            mCInfoCallback = loadCallback;
            new ConsultingInfoListHandler.BackgroundTask(this).execute(mCInfoValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return mCInfoLoading;
    }

    /**
     * A full reload: it clears the stored values and the callback's items and returns the screen
     * to the load layout before fetching the first page again. It relies on getValues having
     * stored a callback.
     */
    public void refersh() {
        mCInfoValues.clear();
        mCInfoCallback.clear();

        mCInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        mCInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        mCInfoView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

        mCInfoCallback.showLoading(false);
        new ConsultingInfoListHandler.FirstBackgroundTask(this).execute();
    }

    /**
     * The timestamp is not passed on. TopBackgroundTask always refetches the first page.
     */
    public void refreshTop(long timestamp) {
        new ConsultingInfoListHandler.TopBackgroundTask(
                this).execute();
    }

    // 异步执行类
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        // 数据读取完成监听
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCInfoFristHandler;

        // 构造函数 初始化 数据读取完成时调用的监听
        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            // The handler is always the outer instance, so results land back in this same object's
            // resultAvailable.
            this.mCInfoFristHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            // 当前分页
            try {
                // The page counter is reset to FIRST_PAGENO so that later bottom loads count on
                // from the first page.
                mCInfoPageNo = FIRST_PAGENO;
                // 查询资讯列表数据

                NetResult result = new NetResult();
                result = mController.getConsultingList(String.valueOf(mCInfoPageNo), mTagID);
                // Status 2 is the only value taken as success. Any other status, or any exception,
                // yields null, which onPostExecute turns into REQUEST_FIRST_FAILED.
                if (result.status == 2) {
                    // The total is written to the shared field on the background thread. The
                    // UI-thread result handling reads it as the stopping point for getNext.
                    mCInfoMaxItems = result.totalSize;
                    // 资讯
                    ArrayList<BaseModelEntity> value = (ArrayList<BaseModelEntity>) result.data;
                    AbstractDataResult<BaseModelEntity> res = new AbstractDataResult<BaseModelEntity>();
                    res.maxItems = mCInfoMaxItems;
                    res.values = value;
                    return res;
                }
                return null;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            // Runs on the UI thread, so the view changes in resultAvailable are made there.
            if (result == null) {
                mCInfoFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                mCInfoFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
                        result);
            }
        }

    }

    // 异步执行类
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        // 数据读取完成监听
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> cInfoTopHandler;

        // 构造函数 初始化 数据读取完成时调用的监听
        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consultingHandler) {
            // Its results go to resultTopAvailable rather than resultAvailable, so they replace
            // the list instead of appending to it.
            this.cInfoTopHandler = consultingHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {

            // 当前分页
            try {
                // This does the same fetch as FirstBackgroundTask, including resetting the page
                // counter and storing the total.
                mCInfoPageNo = FIRST_PAGENO;
                // 查询资讯列表数据

                NetResult result = new NetResult();
                result =  mController.getConsultingList(String.valueOf(mCInfoPageNo), mTagID);
                if (result.status  == 2) {
                    mCInfoMaxItems = result.totalSize;
                    // 资讯
                    ArrayList<BaseModelEntity> value = (ArrayList<BaseModelEntity>) result.data;

                    AbstractDataResult<BaseModelEntity> res = new AbstractDataResult<BaseModelEntity>();
                    res.maxItems = mCInfoMaxItems;
                    res.values = value;
                    return res;
                }
                return null;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                // With a failure status, resultTopAvailable passes null to the callback's
                // refreshTop and leaves the stored values untouched.
                cInfoTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                cInfoTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }

    // 异步执行类
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        // 数据读取完成监听
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mCInfoBottomHandler;

        // 构造函数 初始化 数据读取完成时调用的监听
        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            // Results are routed to resultAvailable with the plain success or failure statuses,
            // which append to the list or show the footer reload view.
            this.mCInfoBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {

            try {

                // The next page is requested and the page number goes up only when it arrives. The
                // first and top tasks reset it to 1, so the first scroll to the bottom after a fresh
                // load asks for page 2.
                int pageNo = mCInfoPageNo + 1;
                // 查询资讯列表数据

                NetResult result = new NetResult();
                result = mController.getConsultingList(String.valueOf(pageNo), mTagID);
                if (result.status == 2) {
                    // The counter advances only on success, so a failed or thrown request leaves
                    // it on the last page that loaded.
                    mCInfoPageNo = pageNo;
                    // 资讯
                    ArrayList<BaseModelEntity> value = (ArrayList<BaseModelEntity>) result.data;

                    AbstractDataResult<BaseModelEntity> res = new AbstractDataResult<BaseModelEntity>();
                    // A total of Integer.MAX_VALUE is not stored, and the previous maximum stays
                    // in force.
                    if(result.totalSize < Integer.MAX_VALUE) {
                        mCInfoMaxItems = result.totalSize;
                    }
                    res.maxItems = mCInfoMaxItems;
                    res.values = value;
                    return res;
                }
                return null;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> consultingLst) {

            // Null means any non-success status or exception, which leads to the footer reload
            // button in resultAvailable.
            if (consultingLst == null) {
                mCInfoBottomHandler.resultAvailable(REQUEST_FAILED,
                        consultingLst);
            } else {
                mCInfoBottomHandler.resultAvailable(REQUEST_SUCCESS,
                        consultingLst);
            }
        }

    }
}
