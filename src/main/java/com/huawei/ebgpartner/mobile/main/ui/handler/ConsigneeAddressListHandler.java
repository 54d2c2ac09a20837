/*
 * Loads a paged list of consignee addresses through NetController on AsyncTask threads and feeds
 * the rows to a DataLoadedCallback supplied by the list UI. getValues or refersh start a
 * FirstBackgroundTask for the first page, BackgroundTask fetches the pages after it, and
 * TopBackgroundTask reloads the first page for a top refresh. Each task reports back on the UI
 * thread through resultAvailable or resultTopAvailable with a status code. The tasks and handlers
 * share the page number, item total and accumulated values, and the handlers toggle the load,
 * reload, empty and list panels of the host view by id. getValues stores the callback that refersh
 * and most result branches use, so it has to be called before them.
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

public class ConsigneeAddressListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

	private NetController consigneeAddController = null;
	/**
	 * Every row loaded so far across pages; getValues() returns this same list object, and both
	 * refresh paths clear it.
	 */
	private ArrayList<BaseModelEntity> consigneeAddValues = new ArrayList<BaseModelEntity>();
	/**
	 * Total item count from the server, where zero means not yet known; an empty page resets it to
	 * the current row count so the pager sees the end.
	 */
	private int consigneeAddMaxItems;
	/**
	 * Last page number fetched successfully; the background tasks write it from their worker
	 * threads.
	 */
	private int consigneeAddPageNo;
	/**
	 * Returned by isLoading(); the result handlers set it to false once a page has been handled.
	 */
	private boolean consigneeAddLoading;
	/**
	 * Host view holding the load, reload, empty and list panels that are looked up by id.
	 */
	private View consigneeAddView;
	private Activity consigneeAddActivity;
	/**
	 * Assigned in getValues and null until then.
	 */
	private DataLoadedCallback<BaseModelEntity> consigneeAddCallback;

	public ConsigneeAddressListHandler(Activity context, View consigneeAddView) {
		this.consigneeAddController = new NetController(context);
		this.consigneeAddView = consigneeAddView;
		this.consigneeAddActivity = context;
	}

	public ArrayList<BaseModelEntity> getValues() {
		return consigneeAddValues;
	}

	// Status codes: 1 first page loaded, 2 next page loaded,
	// 3 first page failed, 4 next page failed
	@Override
	public void resultAvailable(int status,
			AbstractDataResult<BaseModelEntity> result) {
		// Null values only hide the loading footer and leave the list unchanged. An empty page
		// sets the total to the rows held, so with 30 rows the total becomes 30 and paging stops.
		if (status == REQUEST_SUCCESS) {
			consigneeAddLoading = false;
			if (consigneeAddMaxItems == 0)
				consigneeAddMaxItems = result.maxItems;
			if (result.values == null) {
				consigneeAddCallback.showLoading(false);
			} else if (result.values.size() == 0) {
				consigneeAddMaxItems = consigneeAddValues.size();
				consigneeAddCallback.showLoading(false);
			} else {
				// Rows are appended to the stored list, but only the new page is passed to the
				// callback.
				consigneeAddValues.addAll(result.values);
				consigneeAddCallback.dataLoaded(result.values);
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A total below 1 means the first page holds no addresses, so the list, load and
			// reload panels are hidden and the empty panel is shown instead.
			if (consigneeAddMaxItems < 1) {
				consigneeAddLoading = false;
				consigneeAddCallback.showLoading(false);
				consigneeAddView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				consigneeAddView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				consigneeAddView.findViewById(R.id.lst_default_list)
						.setVisibility(View.GONE);
				showEmptyLyt();
			} else {
				consigneeAddView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				consigneeAddView.findViewById(R.id.lst_default_list)
						.setVisibility(View.VISIBLE);
				consigneeAddView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
				consigneeAddView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				consigneeAddLoading = false;
				// FirstBackgroundTask has already copied the server total, so this only takes
				// effect while the total is still zero.
				if (consigneeAddMaxItems == 0)
					consigneeAddMaxItems = result.maxItems;
				if (result.values.size() == 0) {
					consigneeAddMaxItems = consigneeAddValues.size();
					consigneeAddCallback.showLoading(false);
				} else {
					consigneeAddValues.addAll(result.values);
					consigneeAddCallback.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// The full-screen reload panel replaces the spinner; its button shows the spinner
			// again and restarts the first-page task.
			consigneeAddView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
			final View reloadView = consigneeAddView
					.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			Button btnReload = (Button) reloadView
					.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					consigneeAddView.findViewById(R.id.lyt_default_list_load)
							.setVisibility(View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					new FirstBackgroundTask(ConsigneeAddressListHandler.this)
							.execute();
				}
			});
		} else if (status == REQUEST_FAILED) {
			// The footer switches to its reloading view, and each failure installs a new click
			// listener on that view's button.
			consigneeAddCallback.showLoading(false);
			consigneeAddCallback.showReloading(true);
			Button btnReload = (Button) consigneeAddCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					consigneeAddCallback.showLoading(true);
					consigneeAddCallback.showReloading(false);
					// The task ignores this argument and asks for the page after
					// consigneeAddPageNo; a failed page never advanced the number, so the retry
					// requests the same page again.
					new BackgroundTask(ConsigneeAddressListHandler.this)
							.execute(new Integer[] { consigneeAddValues.size() });
				}
			});
		}
	}

	// Status codes: 2 top refresh loaded, 4 top refresh failed
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> topAddressEntity) {
		if (status == REQUEST_SUCCESS) {
			// Both the stored list and the callback's rows are cleared first, so after the refresh
			// only the fresh first page is shown.
			consigneeAddValues.clear();
			consigneeAddCallback.clear();
			consigneeAddLoading = false;
			if (consigneeAddMaxItems == 0)
				consigneeAddMaxItems = topAddressEntity.maxItems;
			if (topAddressEntity.values == null) {
				consigneeAddCallback.showLoading(false);
			} else if (topAddressEntity.values.size() == 0) {
				consigneeAddMaxItems = consigneeAddValues.size();
				consigneeAddCallback.showLoading(false);
			} else {
				consigneeAddValues.addAll(topAddressEntity.values);
				consigneeAddCallback.refreshTop(topAddressEntity.values);
			}
		} else if (status == REQUEST_FAILED) {
			// On failure the callback's refreshTop gets null and the stored rows stay as they
			// were.
			consigneeAddCallback.refreshTop(null);
		}
	}

	/**
	 * Fetches the page after the current one and reports through resultAvailable with
	 * REQUEST_SUCCESS or REQUEST_FAILED.
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddBottomHandler) {
			this.consigneeAddBottomHandler = consigneeAddBottomHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			AbstractDataResult<BaseModelEntity> result = null;
			try {
				// The next page is requested and the page number is advanced only once it arrives,
				// so the first call after a page-1 load asks for page 2.
				NetResult netResult = new NetResult();
				netResult = consigneeAddController
						.getConsigneeList(consigneeAddPageNo + 1);
				// Only a status of 2 builds a result; any other status, or an exception such as a
				// failed cast of data, returns null, which onPostExecute reports as a failure.
				if (netResult.status == 2) {
					consigneeAddPageNo++;
					ArrayList<BaseModelEntity> consigneeAddList = (ArrayList<BaseModelEntity>) netResult.data;
					result = new AbstractDataResult<BaseModelEntity>();
					// A totalSize of Integer.MAX_VALUE is not copied, so the total known before
					// this call stays in place.
					if (netResult.totalSize < Integer.MAX_VALUE)
						consigneeAddMaxItems = netResult.totalSize;
					result.maxItems = consigneeAddMaxItems;
					result.values = consigneeAddList;
				}
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> consigneeAddList) {
			if (consigneeAddList == null) {
				consigneeAddBottomHandler.resultAvailable(REQUEST_FAILED,
						consigneeAddList);
			} else
				consigneeAddBottomHandler.resultAvailable(REQUEST_SUCCESS,
						consigneeAddList);
		}
	}

	/**
	 * Loads the first page and reports through resultAvailable with REQUEST_FIRST_SUCCESS or
	 * REQUEST_FIRST_FAILED.
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddFristHandler) {
			this.consigneeAddFristHandler = consigneeAddFristHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Void... params) {
			AbstractDataResult<BaseModelEntity> result = null;
			try {
				// The page number is reset before the request so that later BackgroundTask runs
				// continue from the first page, even if this request fails.
				consigneeAddPageNo = FIRST_PAGENO;
				NetResult netResult = new NetResult();
				netResult = consigneeAddController
						.getConsigneeList(consigneeAddPageNo);
				if (netResult.status == 2) {
					// Unlike the next-page task, the server total is copied here with no check.
					consigneeAddMaxItems = netResult.totalSize;
					ArrayList<BaseModelEntity> consigneeAddList = (ArrayList<BaseModelEntity>) netResult.data;
					result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = consigneeAddMaxItems;
					result.values = consigneeAddList;
				}
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> result) {
			if (result == null) {
				consigneeAddFristHandler.resultAvailable(
						REQUEST_FIRST_FAILED, result);
			} else
				consigneeAddFristHandler.resultAvailable(
						REQUEST_FIRST_SUCCESS, result);
		}
	}

	/**
	 * Sends the same first-page request as FirstBackgroundTask but reports through
	 * resultTopAvailable; its Long parameters are not read.
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> consigneeAddFristHandler) {
			this.consigneeAddTopHandler = consigneeAddFristHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Long... params) {
			AbstractDataResult<BaseModelEntity> result = null;
			try {
				consigneeAddPageNo = FIRST_PAGENO;
				NetResult netResult = new NetResult();
				netResult = consigneeAddController
						.getConsigneeList(consigneeAddPageNo);
				if (netResult.status == 2) {
					consigneeAddMaxItems = netResult.totalSize;
					ArrayList<BaseModelEntity> consigneeAddList = (ArrayList<BaseModelEntity>) netResult.data;
					result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = consigneeAddMaxItems;
					result.values = consigneeAddList;
				}
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> result) {
			if (result == null) {
				consigneeAddTopHandler.resultTopAvailable(REQUEST_FAILED,
						result);
			} else
				consigneeAddTopHandler.resultTopAvailable(REQUEST_SUCCESS,
						result);
		}
	}

	/**
	 * Shows the empty panel with the address icon and hint text; the caller hides the other panels
	 * itself.
	 */
	public void showEmptyLyt() {
		consigneeAddView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.VISIBLE);
		((ImageView) consigneeAddView.findViewById(R.id.iv_default_list_empty))
				.setImageResource(R.drawable.ic_empty_address);
		TextView tv = (TextView) consigneeAddView
				.findViewById(R.id.tv_default_list_empty);
		tv.setText(consigneeAddActivity.getString(R.string.empty_address_title_hint));
	}

	@Override
	public int getMaxItems() {
		return consigneeAddMaxItems;
	}

	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
		// When rows are already held, they go straight to the given callback with no request, and
		// that callback is not stored.
		if (consigneeAddValues.isEmpty()) {
			if (consigneeAddView.findViewById(R.id.lyt_default_list_load) != null)
				consigneeAddView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			if (consigneeAddView.findViewById(R.id.lyt_default_list_empty) != null)
				consigneeAddView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			consigneeAddCallback = callback;
			// The first page shows the full-panel load indicator, so the list footer spinner is
			// turned off here.
			consigneeAddCallback.showLoading(false);
			new FirstBackgroundTask(this).execute();
		} else
			callback.dataLoaded(consigneeAddValues);
	}

	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
	}

	@Override
	public boolean isLoading() {
		return consigneeAddLoading;
	}

	/**
	 * Clears all rows, shows only the load panel and restarts the first-page task; it dereferences
	 * the stored callback, so getValues must have run first.
	 */
	public void refersh() {
		consigneeAddValues.clear();
		consigneeAddCallback.clear();
		consigneeAddView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.VISIBLE);
		consigneeAddView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.GONE);
		consigneeAddView.findViewById(R.id.lyt_default_list_reload)
				.setVisibility(View.GONE);
		consigneeAddCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
	}

	public void refreshTop(long timestamp) {
		// The timestamp is not passed on, and the task runs with no arguments.
		new TopBackgroundTask(this).execute();
	}
}
