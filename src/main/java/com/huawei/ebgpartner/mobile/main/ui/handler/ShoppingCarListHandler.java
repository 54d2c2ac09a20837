/*
 * Loads the shopping cart from NetController one page at a time, collects the entries in values
 * and passes them to a list through a DataLoadedCallback, while switching the loading, reload,
 * empty and list layouts inside convertView. Three AsyncTasks do the network work:
 * FirstBackgroundTask fetches the first page, BackgroundTask fetches the next page and
 * TopBackgroundTask fetches the first page again for a top refresh. Each task's onPostExecute
 * reports back to resultAvailable or resultTopAvailable with a status code. The tasks share
 * pageNo, maxItems and values with the handler, and pageNo and maxItems are written on the
 * background thread. getValues must run first, because it stores the dataCallback that getNext,
 * refersh and the result methods call.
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

public class ShoppingCarListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

    /**
     * Total entry count reported by the server. getNext pages only while values.size() is below
     * it, and it is set to values.size() when a page comes back empty so that paging stops.
     */
    private int maxItems;

    /**
     * Page last requested. The first and top tasks reset it to FIRST_PAGENO; BackgroundTask raises
     * it before requesting and lowers it again on failure.
     */
    private int pageNo;

    private NetController controller = null;

    /**
     * Root view holding the load, reload, empty and score-count layouts and the list; they are
     * looked up by id on each use.
     */
    private View convertView;

    /**
     * Set in getNext and cleared when a result arrives; isLoading reports it.
     */
    private boolean loading;

    /**
     * All entries loaded so far, in page order.
     */
    private ArrayList<BaseModelEntity> values = new ArrayList<BaseModelEntity>();

    /**
     * Assigned only in getValues, when nothing is loaded yet, and in getNext.
     */
    private DataLoadedCallback<BaseModelEntity> dataCallback;

    private Activity activity;

    public ShoppingCarListHandler(Activity activity, View convertView) {
        controller = new NetController(activity);
        this.convertView = convertView;
        this.activity = activity;
    }

    /**
     * Returns the handler's own list, so later pages are added to the same object.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return values;
    }

    /**
     * Replaces the whole list with the first page on success; on REQUEST_FAILED it passes null to
     * refreshTop, and any other status is ignored.
     */
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topEntity) {
        if (status == REQUEST_SUCCESS) {
            values.clear();
            dataCallback.clear();
            loading = false;
            if (maxItems == 0) {
                maxItems = topEntity.maxItems;
            }
            if (topEntity.values == null) {
                dataCallback.showLoading(false);
            } else if (topEntity.values.size() == 0) {
                // values was cleared above, so this sets maxItems to 0 and getNext will not
                // request more pages.
                maxItems = values.size();
                dataCallback.showLoading(false);
            } else {
                values.addAll(topEntity.values);
                dataCallback.refreshTop(topEntity.values);
            }
        } else if (status == REQUEST_FAILED) {
            dataCallback.refreshTop(null);
        }
    }

    /**
     * Handles results from both paging tasks: REQUEST_SUCCESS and REQUEST_FAILED come from
     * BackgroundTask, and the two REQUEST_FIRST statuses come from FirstBackgroundTask.
     */
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            loading = false;
            if (maxItems == 0) {
                maxItems = result.maxItems;
            }
            if (result.values == null) {
                dataCallback.showLoading(false);
            } else if (result.values.size() == 0) {
                // For example, with 20 entries loaded and an empty page returned, maxItems becomes
                // 20, so getNext's check 20 < 20 fails.
                maxItems = values.size();
                dataCallback.showLoading(false);
            } else {
                values.addAll(result.values);
                dataCallback.dataLoaded(result.values);
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // FirstBackgroundTask already wrote maxItems from totalSize on its thread. A value
            // below 1 means the cart is empty, so the empty layout replaces the list.
            if (maxItems < 1) {
                loading = false;
                dataCallback.showLoading(false);
                convertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                convertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                convertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                hideScoreCountLyt();
                showEmptyLyt();
            } else {
                convertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                convertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.lyt_score_count).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                convertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                showScoreCountLyt();
                loading = false;
                if (maxItems == 0) {
                    maxItems = result.maxItems;
                }
                if (result.values == null) {
                    dataCallback.showLoading(false);
                } else if (result.values.size() == 0) {
                    maxItems = values.size();
                    dataCallback.showLoading(false);
                } else {
                    // The first page is appended. values is empty here when the load was started
                    // by getValues or refersh.
                    values.addAll(result.values);
                    dataCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // On a first-load failure the reload layout is shown. Its button restores the loading
            // layout and runs FirstBackgroundTask again, and each failure replaces the button's
            // listener.
            convertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View reloadView = convertView.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convertView.findViewById(R.id.lyt_default_list_load).setVisibility(
                            View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(ShoppingCarListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A later page failed, so the callback's reloading footer is shown. BackgroundTask
            // already undid its pageNo increment, so a click requests the same page again.
            // doInBackground does not read the values.size() argument.
            dataCallback.showLoading(false);
            dataCallback.showReloading(true);
            Button btnReload = (Button) dataCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dataCallback.showLoading(true);
                    dataCallback.showReloading(false);
                    new BackgroundTask(ShoppingCarListHandler.this).execute(values.size());

                }
            });
        }
    }

    public void hideScoreCountLyt() {
        convertView.findViewById(R.id.lyt_score_count).setVisibility(View.GONE);
    }

    public void showScoreCountLyt() {
        convertView.findViewById(R.id.lyt_score_count).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the shared empty layout with the cart-specific icon and hint text.
     */
    public void showEmptyLyt() {
        convertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView iconImg = (ImageView) convertView.findViewById(R.id.iv_default_list_empty);
        iconImg.setImageResource(R.drawable.ic_empty_shopping_car);
        TextView tvTip = (TextView) convertView.findViewById(R.id.tv_default_list_empty);
        tvTip.setText(activity.getString(R.string.empty_shopping_car_title_hint));
    }

    @Override
    public int getMaxItems() {
        return maxItems;
    }

    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
        if (values.isEmpty()) {
            if (convertView.findViewById(R.id.lyt_default_list_load) != null)
                convertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
            if (convertView.findViewById(R.id.lyt_default_list_empty) != null)
                convertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            dataCallback = callback;
            dataCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(values);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Pages only after a first load and while entries remain. For example, 10 of 25 loaded
        // triggers a fetch, but 25 of 25 or 0 loaded does nothing. The footer is shown on the
        // already stored callback before the new one replaces it.
        if (values.size() < maxItems && values.size() != 0) {
            dataCallback.showLoading(true);
            loading = true;
            dataCallback = callback;
            new BackgroundTask(this).execute(values.size());
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Discards loaded entries and restarts from the first page. dataCallback must already be set
     * by getValues.
     */
    public void refersh() {
        values.clear();
        dataCallback.clear();
        convertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        convertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        dataCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * The timestamp is not passed to the task.
     */
    public void refreshTop(long timestamp) {
        new TopBackgroundTask(this).execute();
    }

    /**
     * Fetches the page after pageNo and reports to resultAvailable with REQUEST_SUCCESS or
     * REQUEST_FAILED.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> shoppingcarBottomHandler;

        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            shoppingcarBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // Increment before the request and decrement on any failure. For example, pageNo 1
                // requests page 2, and a failure puts it back to 1.
                pageNo++;
                NetResult ret = new NetResult();
                ret = controller.getShoppingCar(pageNo);
                // Only status 2 is handled as a result; any other status is treated like an
                // exception.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // maxItems keeps its earlier total unless the reported totalSize is below
                    // Integer.MAX_VALUE.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        maxItems = ret.totalSize;
                    }
                    result.maxItems = maxItems;
                    result.values = values;
                    return result;
                } else {
                    pageNo--;
                    return null;
                }
            } catch (Exception e) {
                pageNo--;
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> shoppingCarLst) {
            if (shoppingCarLst == null) {
                shoppingcarBottomHandler.resultAvailable(REQUEST_FAILED, shoppingCarLst);
            } else {
                shoppingcarBottomHandler.resultAvailable(REQUEST_SUCCESS, shoppingCarLst);
            }
        }

    }

    /**
     * Fetches the first page for getValues, refersh and the first-load reload button, and reports
     * with the REQUEST_FIRST statuses.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> shoppingcarFristHandler;

        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            shoppingcarFristHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                // Resetting pageNo restarts paging. maxItems is overwritten unconditionally
                // because resultAvailable uses it to choose between the empty layout and the list.
                pageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = controller.getShoppingCar(pageNo);
                if (ret.status == 2) {
                    maxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = maxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Failures leave pageNo at FIRST_PAGENO, so a retry starts from the first page
                // again.
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                shoppingcarFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                shoppingcarFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);

            }
        }

    }

    /**
     * Makes the same first-page request as FirstBackgroundTask but reports to resultTopAvailable,
     * so the result replaces values instead of being appended and no layouts are switched.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> shoppingcarTopHandler;

        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            shoppingcarTopHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                pageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = controller.getShoppingCar(pageNo);
                if (ret.status == 2) {
                    maxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList) ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = maxItems;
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
                shoppingcarTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                shoppingcarTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);

            }
        }

    }

}
