/*
 * Loads a paged list through NetController.ClubGetDeclarationList and feeds it to a list UI
 * through a DataLoadedCallback, switching the view's load, reload, empty and list layouts as
 * results arrive. Each request runs in one of three AsyncTask subclasses: FirstBackgroundTask and
 * TopBackgroundTask restart at FIRST_PAGENO, and BackgroundTask fetches the page after
 * scoreApplytPageNo. Their onPostExecute hands the result, or null on failure, back to
 * resultAvailable or resultTopAvailable on the UI thread, tagged with a request code, and those
 * methods append to or replace scoreApplyValues. getValues must first run while the list is empty,
 * because that is where the callback is stored that getNext, refersh and the result handlers call.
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
 * Acts both as the loader the list pulls from and as the response target its own tasks report to,
 * so every task is built with this handler.
 */
public class ScoreApplyListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    private NetController scoreApplyController = null;

    /**
     * Every item loaded so far, in page order; getValues() returns this live list rather than a
     * copy, and getNext compares its size with scoreApplyMaxItems to decide whether another page
     * exists.
     */
    private ArrayList<BaseModelEntity> scoreApplyValues = new ArrayList<BaseModelEntity>();

    /**
     * Assigned only by getValues when nothing is loaded yet and by getNext, so the result handlers
     * and refersh depend on one of those calls having happened first.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> scoreApplyCallback;

    private View scoreApplyView;
    private Activity scoreApplyActivity;

    /**
     * Set by getNext and cleared when a successful result is handled; isLoading reports it.
     */
    private boolean scoreApplyLoading;

    /**
     * Total item count from the server; the result handlers take the result's value only while
     * this is 0, and an empty page lowers it to the loaded count so that paging stops.
     */
    private int scoreApplyMaxItems;

    /**
     * Last page requested; the first-page tasks reset it to FIRST_PAGENO and BackgroundTask
     * advances it before each request.
     */
    private int scoreApplytPageNo;

    public ScoreApplyListHandler(Activity act, View view) {
        scoreApplyController = new NetController(act);
        this.scoreApplyView = view;
        this.scoreApplyActivity = act;
    }

    public ArrayList<BaseModelEntity> getValues() {
        return scoreApplyValues;
    }

    @Override
    public void resultTopAvailable(int resultCode,
            AbstractDataResult<BaseModelEntity> topEntity) {
        // A top refresh replaces rather than appends: the local list and the callback's list are
        // both emptied before the new first page is added.
        if (resultCode == REQUEST_SUCCESS) {
            scoreApplyValues.clear();
            scoreApplyCallback.clear();
            scoreApplyLoading = false;
            if (scoreApplyMaxItems == 0) {
                scoreApplyMaxItems = topEntity.maxItems;
            }

            if (null == topEntity.values) {
                scoreApplyCallback.showLoading(false);
            } else if (topEntity.values.size() == 0) {
                // The list was just cleared, so an empty page sets the maximum to 0, which keeps
                // getNext from requesting more.
                scoreApplyMaxItems = scoreApplyValues.size();
                scoreApplyCallback.showLoading(false);
            } else {
                scoreApplyValues.addAll(topEntity.values);
                scoreApplyCallback.refreshTop(topEntity.values);
            }

        } else if (resultCode == REQUEST_FAILED) {
            // A failed top refresh is reported to the callback as a null list.
            scoreApplyCallback.refreshTop(null);
        }
    }

    @Override
    public void resultAvailable(int resultCode, AbstractDataResult<BaseModelEntity> result) {
        if (resultCode == REQUEST_SUCCESS) {
            scoreApplyLoading = false;
            if (scoreApplyMaxItems == 0) {
                scoreApplyMaxItems = result.maxItems;
            }
            if (null == result.values) {
                scoreApplyCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // An empty page caps the maximum at what is already loaded; for example, 20 items
                // held with a total of 45 sets it to 20, so getNext's size < max test fails and
                // paging stops.
                scoreApplyMaxItems = scoreApplyValues.size();
                scoreApplyCallback.showLoading(false);
            } else {
                scoreApplyValues.addAll(result.values);
                scoreApplyCallback.dataLoaded(result.values);
            }

        } else if (resultCode == REQUEST_FIRST_SUCCESS) {
            // A first page whose total is below 1 switches the view to the empty layout and hides
            // the list, load and reload layouts.
            if (scoreApplyMaxItems < 1) {
                scoreApplyLoading = false;
                scoreApplyCallback.showLoading(false);
                scoreApplyView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                scoreApplyView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                scoreApplyView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                showEmptyLyt();
            } else {
                // Otherwise the list becomes visible and the page is handled like a later page;
                // items are appended, so the list is expected to be empty here, as refersh ensures
                // and getValues checks before starting the request.
                scoreApplyView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                scoreApplyView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                scoreApplyView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                scoreApplyView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                scoreApplyLoading = false;
                if (scoreApplyMaxItems == 0) {
                    scoreApplyMaxItems = result.maxItems;
                }

                if (null == result.values) {
                    scoreApplyCallback.showLoading(false);
                } else if (result.values.size() == 0) {
                    scoreApplyMaxItems = scoreApplyValues.size();
                    scoreApplyCallback.showLoading(false);
                } else {
                    scoreApplyValues.addAll(result.values);
                    scoreApplyCallback.dataLoaded(result.values);
                }
            }

        } else if (resultCode == REQUEST_FIRST_FAILED) {
            // The first page failed: the load indicator gives way to the reload layout, whose
            // button shows the indicator again and re-runs the first-page request.
            // setOnClickListener replaces any listener left by an earlier failure.
            scoreApplyView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View reloadView = scoreApplyView
                    .findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scoreApplyView.findViewById(R.id.lyt_default_list_load).setVisibility(
                            View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(ScoreApplyListHandler.this).execute();
                }
            });

        } else if (resultCode == REQUEST_FAILED) {

            // A later page failed: the callback's reloading view offers a retry that starts
            // BackgroundTask again, and because the failed task stepped scoreApplytPageNo back,
            // the retry asks for the same page.
            scoreApplyCallback.showLoading(false);
            scoreApplyCallback.showReloading(true);
            Button btnReload = (Button) scoreApplyCallback.getReloadingView().findViewById(
                    R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scoreApplyCallback.showLoading(false);
                    scoreApplyCallback.showReloading(false);
                    new ScoreApplyListHandler.BackgroundTask(ScoreApplyListHandler.this).execute(scoreApplyValues.size());
                }
            });
        }
    }

    /**
     * Shows the empty layout with its no-data image and the request_nodata text; resultAvailable
     * calls it when the first page reports no items.
     */
    public void showEmptyLyt() {
        View emptyLyt = scoreApplyView.findViewById(R.id.lyt_default_list_empty);
        emptyLyt.setVisibility(View.VISIBLE);

        ImageView emptyImg = (ImageView) scoreApplyView.findViewById(R.id.iv_default_list_empty);
        emptyImg.setImageResource(R.drawable.ico_college_no_data_new);

        TextView emptyTv = (TextView) scoreApplyView.findViewById(R.id.tv_default_list_empty);
        emptyTv.setText(scoreApplyActivity.getString(com.huawei.echannel.R.string.request_nodata));
    }

    @Override
    public int getMaxItems() {
        return scoreApplyMaxItems;
    }

    @Override
    public void getValues(
            AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {

        // Only a call made while nothing is loaded starts a network load and keeps the callback;
        // once values exist they go straight to the given callback, which is not stored.
        if (scoreApplyValues.isEmpty()) {
            // The null checks let this run on a view that lacks these layouts.
            if (null != scoreApplyView.findViewById(R.id.lyt_default_list_load))
                scoreApplyView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);

            if (null != scoreApplyView.findViewById(R.id.lyt_default_list_empty))
                scoreApplyView
                        .findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);

            scoreApplyCallback = callback;
            scoreApplyCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(scoreApplyValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {

        // Pages only after the first page has delivered items and while fewer than the total are
        // held; for example, 20 of 45 loads more, while 45 of 45 or 0 held does nothing.
        if (scoreApplyValues.size() < scoreApplyMaxItems && scoreApplyValues.size() != 0) {
            // showLoading runs on the previously stored callback before the new one replaces it.
            scoreApplyCallback.showLoading(true);
            scoreApplyLoading = true;
            scoreApplyCallback = callback;
            new BackgroundTask(this).execute(scoreApplyValues.size());

        }
    }

    @Override
    public boolean isLoading() {
        return scoreApplyLoading;
    }

    /**
     * Discards everything and reloads from the first page, resetting the view to its loading
     * layout; the outcome then arrives as REQUEST_FIRST_SUCCESS or REQUEST_FIRST_FAILED.
     */
    public void refersh() {
        scoreApplyValues.clear();
        scoreApplyCallback.clear();
        scoreApplyView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        scoreApplyView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        scoreApplyView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        scoreApplyCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Reloads the first page and replaces the current values.
     * 
     * @param time
     *            not used
     */
    public void refreshTop(long time) {
        // Unlike refersh, nothing is cleared here; resultTopAvailable empties the lists only once
        // the new first page has arrived successfully.
        new TopBackgroundTask(this).execute();
    }

    /**
     * Fetches the next page off the UI thread; it is the only task that moves the page number
     * forward.
     */
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mScoreApplyBottomHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
            this.mScoreApplyBottomHandler = handler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // The page number is advanced before the request and stepped back on any failure,
                // so a failed page 3 leaves it at 2 and the next attempt asks for page 3 again.
                scoreApplytPageNo++;
                NetResult ret = new NetResult();
                ret = scoreApplyController.ClubGetDeclarationList(scoreApplytPageNo);
                // Only status 2 is taken as success; any other status, or any exception, yields
                // null, which onPostExecute reports as REQUEST_FAILED.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // A totalSize of Integer.MAX_VALUE leaves the stored total unchanged; any
                    // other value replaces it.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        scoreApplyMaxItems = ret.totalSize;
                    }
                    result.maxItems = scoreApplyMaxItems;
                    result.values = values;
                    return result;
                } else {
                    scoreApplytPageNo--;
                    return null;
                }
            } catch (Exception e) {
                scoreApplytPageNo--;
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> bottomResult) {
            if (bottomResult == null) {
                mScoreApplyBottomHandler.resultAvailable(REQUEST_FAILED, bottomResult);
            } else {
                mScoreApplyBottomHandler.resultAvailable(REQUEST_SUCCESS, bottomResult);
            }
        }
    }

    /**
     * Loads the first page; unlike BackgroundTask, it overwrites scoreApplyMaxItems with totalSize
     * unconditionally and does not change the page number back on failure.
     */
    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> scoreApplyFirstHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
            this.scoreApplyFirstHandler = handler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                scoreApplytPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = scoreApplyController.ClubGetDeclarationList(scoreApplytPageNo);
                if (ret.status == 2) {
                    scoreApplyMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = scoreApplyMaxItems;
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
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> firstResult) {
            if (firstResult == null) {
                // The first-page codes let resultAvailable choose between the empty, list and
                // reload layouts instead of the in-list reloading view.
                scoreApplyFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, firstResult);
            } else {
                scoreApplyFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, firstResult);
            }
        }
    }

    /**
     * Sends the same first-page request as FirstBackgroundTask, but its result goes to
     * resultTopAvailable, which replaces the list instead of appending to it.
     */
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> scoreApplyTopHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            this.scoreApplyTopHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                scoreApplytPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = scoreApplyController.ClubGetDeclarationList(scoreApplytPageNo);
                if (ret.status == 2) {
                    scoreApplyMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = scoreApplyMaxItems;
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
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> topResult) {
            if (topResult == null) {
                // REQUEST_FAILED and REQUEST_SUCCESS are reused here; resultTopAvailable reads
                // them separately from resultAvailable.
                scoreApplyTopHandler.resultTopAvailable(REQUEST_FAILED, topResult);
            } else {
                scoreApplyTopHandler.resultTopAvailable(REQUEST_SUCCESS, topResult);
            }
        }
    }
}
