/*
 * Drives a paged list of records inside a host view. Pages are fetched through the network
 * controller on AsyncTask worker threads and handed to a list callback, while loading, reload and
 * empty layouts in the convert view are shown or hidden. getValues starts a first-page load or
 * replays cached values, getNext asks for the following page, and refersh and refreshTop start
 * again from the first page. The three task classes share the page counter, total count, cached
 * values and filter fields with the outer handler, and each onPostExecute passes its result back
 * on the main thread to resultAvailable or resultTopAvailable with a status code.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class MatterOfRecordListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

	/**
	 * Issues every list request, built once from the activity given to the constructor.
	 */
	private NetController matterOfRecordController = null;

	private View matterOfRecordConvertView;
	/**
	 * Last page that loaded successfully; the tasks write it on worker threads and BackgroundTask
	 * reads it to choose the next page.
	 */
	private int matterOfRecordPageNo;
	/**
	 * Total item count; getNext keeps paging only while the cached count is below it, and an empty
	 * page overwrites it with the cached count so paging stops.
	 */
	private int matterOfRecordMaxItems;
	/**
	 * Every record loaded so far, in page order; cleared by refersh and by a successful top
	 * reload.
	 */
	private ArrayList<BaseModelEntity> matterOfRecordValues = new ArrayList<BaseModelEntity>();
	/**
	 * Set by getValues and getNext; the result handlers and refersh dereference it, so getValues
	 * must have run first.
	 */
	private DataLoadedCallback<BaseModelEntity> matterOfRecordCallback;
	private Activity matterOfRecordActivity;

	/**
	 * Set by getNext and cleared only on the success paths of the result handlers.
	 */
	private boolean matterOfRecordLoading;
	/**
	 * Filter values sent unchanged with every page request.
	 */
	private String mDealStatus;
	private String mDealName;

	/**
	 * Loads the next page for getNext and for the paging retry button, reporting REQUEST_SUCCESS
	 * or REQUEST_FAILED to resultAvailable.
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> matterOfRecordBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			matterOfRecordBottomHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			try {
				// Page numbers start at 1, and first and top loads reset the counter to 1. Each
				// call here therefore asks for the page after the last one loaded; the counter
				// advances only when that page succeeds. The execute
				// argument is not read, so this counter alone decides the page.
				int pageNo = matterOfRecordPageNo + 1;
				NetResult ret = new NetResult();
				ret = matterOfRecordController.findMatterOfRecordList(
						pageNo, mDealStatus, mDealName);

				// Only a status of 2 produces a result; any other status or any exception returns
				// null, which onPostExecute reports as a failure.
				if (ret.status == 2) {
					matterOfRecordPageNo = pageNo;

					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
					
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// A total of Integer.MAX_VALUE is not stored, so the previous total, say 45,
					// is reported again.
					if (ret.totalSize < Integer.MAX_VALUE)
					matterOfRecordMaxItems = ret.totalSize;
					result.maxItems = matterOfRecordMaxItems;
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
			if (result == null) {
				matterOfRecordBottomHandler.resultAvailable(REQUEST_FAILED, result);
			} else {
				matterOfRecordBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

	/**
	 * Loads the first page for getValues, refersh and the first-load reload button, reporting the
	 * first-load status codes that switch the layouts in resultAvailable.
	 */
	private class FirstBackgroundTask
			extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> matterOfRecordFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			matterOfRecordFristHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Void... params) {
			try {
				matterOfRecordPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = matterOfRecordController.findMatterOfRecordList(
						matterOfRecordPageNo, mDealStatus, mDealName);

				if (ret.status == 2) {
					// Unlike BackgroundTask, the total is always overwritten here, so a reload
					// picks up a changed count.
					matterOfRecordMaxItems = ret.totalSize;

					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = matterOfRecordMaxItems;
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
			if (result == null) {
				matterOfRecordFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				matterOfRecordFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
	}

	/**
	 * Makes the same first-page request, but reports through resultTopAvailable, which replaces
	 * the list instead of appending to it.
	 */
	private class TopBackgroundTask
			extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> matterOfRecordTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			matterOfRecordTopHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Long... params) {
			try {
				matterOfRecordPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = matterOfRecordController.findMatterOfRecordList(
						matterOfRecordPageNo, mDealStatus, mDealName);

				if (ret.status == 2) {
					matterOfRecordMaxItems = ret.totalSize;

					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = matterOfRecordMaxItems;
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
			if (result == null) {
				matterOfRecordTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				matterOfRecordTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

	/**
	 * convertView must contain the default list layout ids used below; the activity also launches
	 * the add screen.
	 */
	public MatterOfRecordListHandler(Activity matterOfRecordActivity,
			View convertView, String dealStatus, String dealName) {
		matterOfRecordController = new NetController(matterOfRecordActivity);
		matterOfRecordConvertView = convertView;
		this.matterOfRecordActivity = matterOfRecordActivity;
		mDealStatus = dealStatus;
		mDealName = dealName;
	}

	/**
	 * Returns the cached list itself, so callers see later loads and clears.
	 */
	public ArrayList<BaseModelEntity> getValues() {
		return matterOfRecordValues;
	}

	/**
	 * A successful top reload clears both the cached values and the callback's list before adding
	 * the page, so the new page replaces the old content; a failure passes null to refreshTop.
	 */
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> recordTopResult) {
		if (status == REQUEST_SUCCESS) {
			matterOfRecordValues.clear();
			matterOfRecordCallback.clear();
			matterOfRecordLoading = false;
			// The task has already stored the total, so this only fills in a total that is still
			// zero.
			if (matterOfRecordMaxItems == 0) {
				matterOfRecordMaxItems = recordTopResult.maxItems;
			}
			if (recordTopResult.values == null) {
				matterOfRecordCallback.showLoading(false);
			} else {
				if (recordTopResult.values.size() == 0) {
					// The cache was just cleared, so this sets the total to 0 and getNext will not
					// page.
					matterOfRecordMaxItems = matterOfRecordValues.size();
					matterOfRecordCallback.showLoading(false);
				} else {
					matterOfRecordValues.addAll(recordTopResult.values);
					hideEmptyLty();
					matterOfRecordCallback.refreshTop(recordTopResult.values);
				}
			}
		} else if (status == REQUEST_FAILED) {
			matterOfRecordCallback.refreshTop(null);
		}
	}

	/**
	 * Handles results of both the paging task and the first-load task, told apart by status.
	 */
	@Override
	public void resultAvailable(int status,
			AbstractDataResult<BaseModelEntity> result) {
		if (status == REQUEST_SUCCESS) {
			matterOfRecordLoading = false;

			if (matterOfRecordMaxItems == 0)
				matterOfRecordMaxItems = result.maxItems;

			if (result.values == null) {
				matterOfRecordCallback.showLoading(false);
			} else {
				if (result.values.size() == 0) {
					// An empty page ends paging: with 20 records cached and a total of 45, the
					// total becomes 20, so the size check in getNext fails.
					matterOfRecordMaxItems = matterOfRecordValues.size();
					matterOfRecordCallback.showLoading(false);
				} else {
					matterOfRecordValues.addAll(result.values);
					matterOfRecordCallback.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A total below 1 means nothing to show, so loading, reload and list are hidden and
			// the empty layout with its add button is shown.
			if (matterOfRecordMaxItems < 1) {
				matterOfRecordLoading = false;
				matterOfRecordCallback.showLoading(false);
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_load).setVisibility(View.GONE);
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_reload).setVisibility(View.GONE);
				matterOfRecordConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.GONE);
				showEmptyLyt();
			} else {
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_load).setVisibility(View.GONE);
				matterOfRecordConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.VISIBLE);
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_empty).setVisibility(View.GONE);
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_reload).setVisibility(View.GONE);

				matterOfRecordLoading = false;

				// The first-load task has already written the total, so this branch only applies
				// when that total was zero.
				if (matterOfRecordMaxItems == 0)
					matterOfRecordMaxItems = result.maxItems;

				if (result.values.size() == 0) {
					matterOfRecordMaxItems = matterOfRecordValues.size();
					matterOfRecordCallback.showLoading(false);
				} else {
					matterOfRecordValues.addAll(result.values);
					matterOfRecordCallback.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// A failed first load shows the reload layout; setOnClickListener replaces any earlier
			// listener, so repeated failures leave one handler on the button.
			matterOfRecordConvertView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
			final View reloadView = matterOfRecordConvertView
					.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			Button btnReload = (Button) reloadView
					.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					matterOfRecordConvertView.findViewById(
							R.id.lyt_default_list_load).setVisibility(
							View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					// Retries the whole first load, which starts again from the first page.
					new MatterOfRecordListHandler.FirstBackgroundTask(
							MatterOfRecordListHandler.this).execute();
				}
			});
		} else if (status == REQUEST_FAILED) {
			// A failed page shows the callback's reloading footer instead of the full-screen
			// reload layout.
			matterOfRecordCallback.showLoading(false);
			matterOfRecordCallback.showReloading(true);
			Button btnReload = (Button) matterOfRecordCallback
					.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					matterOfRecordCallback.showLoading(true);
					matterOfRecordCallback.showReloading(false);
					// The page counter did not advance on failure, so the retry asks for the same
					// page again.
					new MatterOfRecordListHandler.BackgroundTask(
							MatterOfRecordListHandler.this)
							.execute(matterOfRecordValues.size());
				}
			});
		}

	}

	public void hideEmptyLty() {
		matterOfRecordConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.GONE);
	}

	/**
	 * Shows the empty layout and turns its text view into an add button by clearing its text and
	 * giving it a button background.
	 */
	public void showEmptyLyt() {
		matterOfRecordConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.VISIBLE);
		ImageView emptyIv = (ImageView) matterOfRecordConvertView
				.findViewById(R.id.iv_default_list_empty);
		emptyIv.setImageResource(R.drawable.ic_empty_matter_of_record);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// The new params replace the image's own layout params, dropping any margins set in the
		// layout.
		params.setMargins(0, 0, 0, 0);
		emptyIv.setLayoutParams(params);

		TextView emptyTv = (TextView) matterOfRecordConvertView
				.findViewById(R.id.tv_default_list_empty);
		emptyTv.setText("");
		emptyTv.setBackgroundResource(R.drawable.ic_add_matter_of_record_btn);
		emptyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records the operation code before opening the add screen.
				IChannelUtils.saveOpration(matterOfRecordActivity, "p_074");
				Intent intent = new Intent();
				intent.setClass(matterOfRecordActivity,
						AddMatterOfRecordActivity.class);
				// Opened for a result with ADD_BACK_REFRESH, so the host activity receives that
				// request code when the add screen closes.
				matterOfRecordActivity.startActivityForResult(intent, IChannelConst.ADD_BACK_REFRESH);
			}
		});

	}

	/**
	 * Either the server total or, after an empty page, the cached count.
	 */
	@Override
	public int getMaxItems() {
		return matterOfRecordMaxItems;
	}

	/**
	 * With an empty cache it stores the callback and starts a first load; otherwise it replays the
	 * cached values to the given callback without storing it.
	 */
	@Override
	public void getValues(
			DataLoadedCallback<BaseModelEntity> dataLoadedCallback) {
		if (matterOfRecordValues.isEmpty()) {
			// Each layout is null-checked before use, unlike in the other methods.
			if (matterOfRecordConvertView
					.findViewById(R.id.lyt_default_list_load) != null) {
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if (matterOfRecordConvertView
					.findViewById(R.id.lyt_default_list_empty) != null) {
				matterOfRecordConvertView.findViewById(
						R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			this.matterOfRecordCallback = dataLoadedCallback;
			this.matterOfRecordCallback.showLoading(false);
			new FirstBackgroundTask(this).execute();
		} else {
			dataLoadedCallback.dataLoaded(matterOfRecordValues);
		}
	}

	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> dataLoadedCallback) {

		// Pages only while fewer records are cached than the total and at least one record is
		// cached; an empty cache is left to the first-load path.
		if (matterOfRecordValues.size() < matterOfRecordMaxItems)
			if (matterOfRecordValues.size() == 0) {
			} else {
				// showLoading goes to the callback stored earlier, before it is replaced by the
				// one passed in.
				matterOfRecordCallback.showLoading(true);
				matterOfRecordLoading = true;
				matterOfRecordCallback = dataLoadedCallback;
				new BackgroundTask(this).execute(matterOfRecordValues.size());
			}
	}

	@Override
	public boolean isLoading() {
		return matterOfRecordLoading;
	}

	/**
	 * Clears the cache and the callback's list, shows the loading layout and loads the first page
	 * again.
	 */
	public void refersh() {
		matterOfRecordValues.clear();
		matterOfRecordCallback.clear();
		matterOfRecordConvertView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.VISIBLE);
		matterOfRecordConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.GONE);
		matterOfRecordConvertView.findViewById(R.id.lyt_default_list_reload)
				.setVisibility(View.GONE);
		matterOfRecordCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
	}

	/**
	 * totalCount is not read; the reload goes through TopBackgroundTask, so the cached list is
	 * replaced only when the request succeeds.
	 */
	public void refreshTop(long totalCount) {

		new TopBackgroundTask(this).execute();
	}
}
