/*
 * Loads the user score account list over the network, keeps the fetched entries in one cached
 * list, and switches the load, reload, empty and list views inside the given convert view.
 * getValues starts FirstBackgroundTask when the cache is empty, getNext starts BackgroundTask for
 * more rows, and refreshTop starts TopBackgroundTask. Each task fetches on a worker thread and
 * hands its result to resultAvailable or resultTopAvailable on the main thread, which update the
 * cache and the stored callback. Several methods dereference the stored callback, so getValues
 * must run on an empty cache before refersh, getNext or any task result.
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
 * 功能描述: 数据处理<br>
 */
public class UserScoreAccListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	/**
	 * Reset to FIRST_PAGENO by the first and top tasks and incremented by BackgroundTask, always
	 * on worker threads.
	 */
	private int userScorePageNo;

	/**
	 * Set true by getNext and cleared when a success result arrives; reported through isLoading.
	 */
	private boolean userScoreLoading;

	/**
	 * Total item count reported by the server; getNext stops paging once the cache holds this many
	 * entries.
	 */
	private int userScoreMaxItems;

	private NetController userScoreController = null;

	private View userScoreConvertView;

	/**
	 * Cached entries in arrival order; its size also decides whether getValues fetches and whether
	 * getNext may page.
	 */
	private ArrayList<BaseModelEntity> userScoreValue = new ArrayList<BaseModelEntity>();

	/**
	 * Stored by getValues on an empty cache and by getNext; read by every result handler.
	 */
	private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> userScoreCallBack;

	private Activity userScoreAty;

	public UserScoreAccListHandler(Activity target, View convertView) {
		userScoreController = new NetController(target);
		this.userScoreConvertView = convertView;
		this.userScoreAty = target;
	}

	public ArrayList<BaseModelEntity> getValues() {
		return userScoreValue;
	}

	// reason: 2 = success, 4 = failed
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> topEntity) {
		// A successful refresh replaces the whole cache with the fresh first page; a failure
		// passes null to refreshTop.
		if (status == REQUEST_SUCCESS) {
			userScoreValue.clear();
			userScoreCallBack.clear();
			userScoreLoading = false;
			// The task usually stored totalSize already; this fills it in only when that value is
			// still 0.
			if (userScoreMaxItems == 0) {
				userScoreMaxItems = topEntity.maxItems;
			}

			if (topEntity.values == null) {
				userScoreCallBack.showLoading(false);
			} else if (topEntity.values.size() == 0) {
				// The cache was just cleared, so this sets the maximum to 0, which makes getNext
				// return at once.
				userScoreMaxItems = userScoreValue.size();

				userScoreCallBack.showLoading(false);
			} else {

				userScoreValue.addAll(topEntity.values);

				userScoreCallBack.refreshTop(topEntity.values);
			}
		} else if (status == REQUEST_FAILED) {
			userScoreCallBack.refreshTop(null);
		}
	}

	// reason: 1 = first page loaded, 2 = next page loaded,
	// 3 = first page failed, 4 = next page failed
	@Override
	public void resultAvailable(int status,
			AbstractDataResult<BaseModelEntity> result) {
		// Next-page result from BackgroundTask: appends the new rows and passes only those rows to
		// the callback.
		if (status == REQUEST_SUCCESS) {
			userScoreLoading = false;
			if (userScoreMaxItems == 0) {
				userScoreMaxItems = result.maxItems;
			}
			if (result.values == null) {
				userScoreCallBack.showLoading(false);
			} else if (result.values.size() == 0) {
				// An empty page caps the maximum at the current count, so with 20 cached rows the
				// maximum becomes 20 and getNext's 20 >= 20 check stops further paging.
				userScoreMaxItems = userScoreValue.size();
				userScoreCallBack.showLoading(false);
			} else {
				userScoreValue.addAll(result.values);
				userScoreCallBack.dataLoaded(result.values);
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// FirstBackgroundTask already copied totalSize into the maximum, so a reported total
			// of 0 shows the empty layout even if rows came back.
			if (userScoreMaxItems < 1) {
				userScoreLoading = false;
				userScoreCallBack.showLoading(false);
				userScoreConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				userScoreConvertView.findViewById(
						R.id.lyt_default_list_reload).setVisibility(View.GONE);
				userScoreConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.GONE);
				showEmptyLyt();
			} else {
				userScoreConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);

				userScoreConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.VISIBLE);

				userScoreConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);

				userScoreConvertView.findViewById(
						R.id.lyt_default_list_reload).setVisibility(View.GONE);
				userScoreLoading = false;
				if (userScoreMaxItems == 0) {
					userScoreMaxItems = result.maxItems;
				}
				if (result.values == null) {
					userScoreCallBack.showLoading(false);
				} else if (result.values.size() == 0) {
					userScoreMaxItems = userScoreValue.size();
					userScoreCallBack.showLoading(false);
				} else {
					userScoreValue.addAll(result.values);
					userScoreCallBack.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// First-page failure: swaps the load view for the reload view and wires its button to
			// retry.
			userScoreConvertView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);

			final View reloadView = userScoreConvertView
					.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);

			Button btnReload = (Button) reloadView
					.findViewById(R.id.btn_default_list_reload);
			// Each failure sets a new listener, replacing any earlier one; clicking shows the load
			// view again and reruns the first-page fetch, whose result returns here.
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userScoreConvertView.findViewById(
							R.id.lyt_default_list_load).setVisibility(
							View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					new FirstBackgroundTask(
							UserScoreAccListHandler.this)
							.execute();
				}
			});
		} else if (status == REQUEST_FAILED) {
			// Next-page failure shows the callback's reloading footer; its button restarts
			// BackgroundTask with the current count.
			userScoreCallBack.showLoading(false);
			userScoreCallBack.showReloading(true);

			Button btnReload = (Button) userScoreCallBack.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userScoreCallBack.showLoading(true);
					userScoreCallBack.showReloading(false);
					new BackgroundTask(
							UserScoreAccListHandler.this)
							.execute(userScoreValue.size());
				}
			});

		}

	}

	/**
	 * Shows the empty layout with this list's own image and hint text; callers hide the other
	 * views first.
	 */
	public void showEmptyLyt() {

		userScoreConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.VISIBLE);
		ImageView emptyIv = (ImageView) userScoreConvertView
				.findViewById(R.id.iv_default_list_empty);
		emptyIv.setImageResource(R.drawable.ic_empty_address);

		TextView emptyTv = (TextView) userScoreConvertView
				.findViewById(R.id.tv_default_list_empty);

		emptyTv.setText(this.userScoreAty
				.getString(R.string.empty_user_score_acc_list_title_hint));

	}

	@Override
	public int getMaxItems() {
		return userScoreMaxItems;
	}

	@Override
	public void getValues(
			AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
		// Only an empty cache triggers a network fetch; otherwise the cached rows go straight to
		// the new callback, which is not stored.
		if (userScoreValue.isEmpty()) {
			// findViewById returns null when the layout lacks the view, so each view is checked
			// before use.
			if (userScoreConvertView.findViewById(R.id.lyt_default_list_load) != null) {
				userScoreConvertView
						.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (userScoreConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
				userScoreConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			}
			userScoreCallBack = callback;
			// The layout's full-screen load view shows progress here, so the callback's own
			// loading indicator is turned off.
			userScoreCallBack.showLoading(false);
			new FirstBackgroundTask(this).execute();
		} else {
			callback.dataLoaded(userScoreValue);
		}
	}

	@Override
	public void getNext(
			AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback) {
		// Paging stops when all reported items are cached or nothing is cached yet, such as while
		// the first page is pending.
		if (userScoreValue.size() >= userScoreMaxItems
				|| userScoreValue.size() == 0) {
			return;
		}
		// This runs on the callback stored earlier, before it is replaced with the one passed in.
		userScoreCallBack.showLoading(true);
		userScoreLoading = true;

		userScoreCallBack = callback;

		new BackgroundTask(this)
				.execute(userScoreValue.size());
	}

	@Override
	public boolean isLoading() {
		return userScoreLoading;
	}

	/**
	 * Clears the cache and callback contents, shows the load view, and refetches the first page
	 * through the REQUEST_FIRST_* path of resultAvailable.
	 */
	public void refersh() {
		userScoreValue.clear();
		userScoreCallBack.clear();

		userScoreConvertView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.VISIBLE);

		userScoreConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.GONE);

		userScoreConvertView
				.findViewById(R.id.lyt_default_list_reload)
				.setVisibility(View.GONE);
		userScoreCallBack.showLoading(false);
		new FirstBackgroundTask(this).execute();

	}

	/**
	 * 刷新列表，获取列表数据的第一页
	 */
	public void refreshTop(long flag) {

		// The flag argument is not read; the fetched first page arrives in resultTopAvailable.
		new TopBackgroundTask(this).execute();

	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread; a null result
	 * means the fetch failed or threw.
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userScoreFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.userScoreFristHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Void... params) {
			try {
				userScorePageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				// Only status 2 yields a result; any other status or any exception becomes null
				// and so a failure status.
				ret = userScoreController.getUserScorelistAcc();
				if (ret.status == 2) {
					// Written on the worker thread before the result is delivered, so
					// resultAvailable already sees the new total.
					userScoreMaxItems = ret.totalSize;
					// Unchecked cast; a different list type in data throws here, is caught, and
					// reports failure.
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = userScoreMaxItems;

					result.values = values;

					return result;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			// Maps null to REQUEST_FIRST_FAILED and a result to REQUEST_FIRST_SUCCESS so
			// resultAvailable runs its first-page branches.
			if (result == null) {
				userScoreFristHandler
						.resultAvailable(
								REQUEST_FIRST_FAILED,
								result);
			} else {
				userScoreFristHandler
						.resultAvailable(
								REQUEST_FIRST_SUCCESS,
								result);
			}
		}
	}

	/**
	 * Same fetch as FirstBackgroundTask, but the result goes to resultTopAvailable, which replaces
	 * the cache rather than appending.
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userScoreTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.userScoreTopHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Long... params) {
			try {
				userScorePageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();

				ret = userScoreController.getUserScorelistAcc();

				if (ret.status == 2) {
					userScoreMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();

					result.maxItems = userScoreMaxItems;

					result.values = values;

					return result;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			// Failure is reported as REQUEST_FAILED, which resultTopAvailable forwards as
			// refreshTop(null).
			if (result == null) {
				userScoreTopHandler
						.resultTopAvailable(
								REQUEST_FAILED,
								result);
			} else {

				userScoreTopHandler
						.resultTopAvailable(
								REQUEST_SUCCESS,
								result);

			}
		}
	}

	/**
	 * Fetches more rows for getNext and the reload footer; the Integer argument is the cached
	 * count at start time.
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userScoreBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.userScoreBottomHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			try {
				userScorePageNo++;
				NetResult ret = new NetResult();
				ret = userScoreController.getUserScorelistAcc();
				if (ret.status == 2) {
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// The stored maximum is kept only when the reported total is not below
					// Integer.MAX_VALUE; otherwise it is overwritten.
					if (ret.totalSize < Integer.MAX_VALUE) {
						userScoreMaxItems = ret.totalSize;
					}

					result.maxItems = userScoreMaxItems;

					result.values = values;

					return result;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> userScorelistAcclst) {
			// REQUEST_FAILED and REQUEST_SUCCESS here select the paging branches of
			// resultAvailable, not the first-page ones.
			if (userScorelistAcclst == null) {
				userScoreBottomHandler
						.resultAvailable(
								REQUEST_FAILED,
								userScorelistAcclst);
			} else {
				userScoreBottomHandler.resultAvailable(
						REQUEST_SUCCESS,
						userScorelistAcclst);
			}
		}
	}
}
