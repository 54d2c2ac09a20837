/*
 * Loads a company's second-level dealer list page by page and drives the list's loading, empty,
 * reload and list layouts inside the given view. getValues(callback) starts the first-page task.
 * Its result comes back through resultAvailable, which switches the layouts and hands rows to the
 * callback. Retrying a failed next page runs BackgroundTask. refreshTop runs TopBackgroundTask,
 * whose result goes to resultTopAvailable and replaces the stored rows. The value list, total
 * count and page number are shared by all three tasks, and doInBackground writes the count and
 * page off the main thread. The callback is assigned only in getValues, so that must run before
 * refersh or any top-refresh result.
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
 * 查看经销商二级网点，封装的数据加载类(上拉加载)
 */
public class FindTwoDealerListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	/** 控制类 */
	private NetController twoDealerController = null;

	/** 值集合 */
	private ArrayList<BaseModelEntity> twoDealerValues = new ArrayList<BaseModelEntity>();

	/** 最大项 */
	private int twoDealerMaxItems;

	/** 是否正在加载 */
	private boolean twoDealerLoading;

	/** 回调 */
	private DataLoadedCallback<BaseModelEntity> mTwoDealerCallback;

	/** 页码 */
	private int twoDealerPageNo;

	/** 视图view */
	private View twoDealerConvertView;

	/**
	 * Used only to resolve the empty-state hint string.
	 */
	private Activity twoDealerActivity;
	
	/**
	 * Sent with every page request, so all pages come from the same company's list.
	 */
	private String mCompanyName;

	/**
	 * Builds its own NetController from the activity; the view must contain the default list
	 * layouts looked up later.
	 */
	public FindTwoDealerListHandler(Activity activity, View conertView, String companyName) {
		twoDealerController = new NetController(activity);
		twoDealerConvertView = conertView;
		twoDealerActivity = activity;
		mCompanyName = companyName;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up in the rows kept here.
	 */
	public ArrayList<BaseModelEntity> getValues() {
		return twoDealerValues;
	}

	/**
	 * Handles pull-to-refresh results: on success the stored rows and the callback's rows are
	 * cleared first, so the new first page replaces everything rather than appending.
	 */
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> topEntity) {
		if (status == REQUEST_SUCCESS) {
			twoDealerValues.clear();
			mTwoDealerCallback.clear();
			twoDealerLoading = false;

			// TopBackgroundTask has already set the count from totalSize, so this only takes
			// effect when that total was 0.
			if (twoDealerMaxItems == 0) {
				twoDealerMaxItems = topEntity.maxItems;
			}
			if (topEntity.values == null) {
				mTwoDealerCallback.showLoading(false);
			} else if (topEntity.values.size() == 0) {
				// The values were just cleared, so an empty page sets the count to 0.
				twoDealerMaxItems = twoDealerValues.size();
				mTwoDealerCallback.showLoading(false);
			} else {
				twoDealerValues.addAll(topEntity.values);
				mTwoDealerCallback.refreshTop(topEntity.values);
			}
		} else if (status == REQUEST_FAILED) {
			mTwoDealerCallback.refreshTop(null);
		}
	}

	/**
	 * Handles both first-page results (toggling the default layouts) and next-page results
	 * (appending rows), chosen by status.
	 */
	@Override
	public void resultAvailable(int status,
			AbstractDataResult<BaseModelEntity> result) {
		if (status == REQUEST_SUCCESS) {
			twoDealerLoading = false;
			// An empty page caps the count at what is loaded: with 40 rows stored and an empty
			// page, the count becomes 40.
			if (twoDealerMaxItems == 0) {
				twoDealerMaxItems = result.maxItems;
			}
			if (result.values == null) {
				mTwoDealerCallback.showLoading(false);
			} else if (result.values.size() == 0) {
				twoDealerMaxItems = twoDealerValues.size();
				mTwoDealerCallback.showLoading(false);
			} else {
				twoDealerValues.addAll(result.values);
				mTwoDealerCallback.dataLoaded(result.values);
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {// 返回成功
			// The first-page task stored totalSize before this runs, so a total of 0 shows the
			// empty layout and hides the list.
			if (twoDealerMaxItems < 1) {// 无数据
				twoDealerLoading = false;
				mTwoDealerCallback.showLoading(false);
				twoDealerConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				twoDealerConvertView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				twoDealerConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.GONE);
				showEmptyLyt();
			} else {// 有数据
				twoDealerConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				twoDealerConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.VISIBLE);
				twoDealerConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
				twoDealerConvertView
						.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				twoDealerLoading = false;
				// Same capping rule as the next-page branch: the count changes only if it is still
				// 0, and an empty page caps it at the stored row count.
				if (twoDealerMaxItems == 0) {
					twoDealerMaxItems = result.maxItems;
				}
				if (result.values.size() == 0) {
					twoDealerMaxItems = twoDealerValues.size();
					mTwoDealerCallback.showLoading(false);
				} else {
					twoDealerValues.addAll(result.values);
					mTwoDealerCallback.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {// 返回错误
			twoDealerConvertView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
			// The reload button restarts from the first page and shows the loading layout until
			// the result returns.
			final View reloadView = twoDealerConvertView
					.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			Button btnReload = (Button) reloadView
					.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					twoDealerConvertView.findViewById(R.id.lyt_default_list_load)
							.setVisibility(View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					// 从头开始获取数据
					FirstBackgroundTask bgTask = new FirstBackgroundTask(
							FindTwoDealerListHandler.this);
					bgTask.execute();
				}
			});
		} else if (status == REQUEST_FAILED) {// 加载更多返回异常
			// A next-page failure swaps the footer to its reloading state. Clicking retries
			// through BackgroundTask, which asks for the page after the current page number.
			mTwoDealerCallback.showLoading(false);
			mTwoDealerCallback.showReloading(true);
			Button btnReload = (Button) mTwoDealerCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTwoDealerCallback.showLoading(true);
					mTwoDealerCallback.showReloading(false);
					BackgroundTask bgTask = new BackgroundTask(
							FindTwoDealerListHandler.this);
					bgTask.execute(twoDealerValues.size());
				}
			});
		}
	}

	/**
	 * Shows the empty layout with its icon and hint text; the caller hides the other layouts.
	 */
	public void showEmptyLyt() {
		twoDealerConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.VISIBLE);
		ImageView coverIv = (ImageView) twoDealerConvertView
				.findViewById(R.id.iv_default_list_empty);
		coverIv.setImageResource(R.drawable.ic_empty_msg);
		TextView emptyTv = (TextView) twoDealerConvertView
				.findViewById(R.id.tv_default_list_empty);
		emptyTv.setText(twoDealerActivity.getString(R.string.empty_msg_title_hint));
	}

	@Override
	public int getMaxItems() {
		return twoDealerMaxItems;
	}

	/**
	 * Cached rows are handed straight to the given callback without storing it; only an empty
	 * cache stores the callback and fetches page one.
	 */
	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> twoDealerCall) {
		if (twoDealerValues.isEmpty()) {
			// 隐藏缺省图和显示加载图
			if (twoDealerConvertView.findViewById(R.id.lyt_default_list_load) != null) {
				twoDealerConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (twoDealerConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
				twoDealerConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			}
			mTwoDealerCallback = twoDealerCall;
			mTwoDealerCallback.showLoading(false);

			FirstBackgroundTask bgTask = new FirstBackgroundTask(this);
			bgTask.execute();
		} else {
			twoDealerCall.dataLoaded(twoDealerValues);
		}

	}

	/**
	 * Intentionally empty.
	 */
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> dataLoadedCallback) {
	}

	@Override
	public boolean isLoading() {
		return twoDealerLoading;
	}

	/**
	 * 刷新
	 */
	public void refersh() {
		// Clears every row and resets the layouts to loading, then refetches page one. The count
		// is not reset here; the task overwrites it on success.
		twoDealerValues.clear();
		mTwoDealerCallback.clear();
		twoDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(
				View.VISIBLE);
		twoDealerConvertView
				.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		twoDealerConvertView.findViewById(R.id.lyt_default_list_reload)
				.setVisibility(View.GONE);
		mTwoDealerCallback.showLoading(false);
		FirstBackgroundTask bgTask = new FirstBackgroundTask(this);
		bgTask.execute();
	}

	// 后台下拉刷新
	public void refreshTop(long timestamp) {
		// 不处理时间戳...
		TopBackgroundTask bgTask = new TopBackgroundTask(this);
		// The timestamp is ignored; this always reloads from the first page.
		bgTask.execute();
	}

	/**
	 * 第一次加载二级网点列表
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		/**
		 * The outer handler that receives the result on the main thread.
		 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> twoDealerFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
			twoDealerFristHandler = handler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try {
				// Resets the shared page number so a later next-page task continues from page one.
				twoDealerPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = twoDealerController.findTwoDealerList(twoDealerPageNo, mCompanyName);

				// Only status 2 builds a result; any other status or any exception returns null,
				// which onPostExecute reports as a first-page failure.
				if (ret.status == 2) {
					twoDealerMaxItems = ret.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;

					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = twoDealerMaxItems;
					result.values = values;

					return result;
				} else {

					return null;
				}
			} catch (Exception ex) {

				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			// A null result maps to REQUEST_FIRST_FAILED, which shows the reload layout.
			if (result == null) {
				twoDealerFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				twoDealerFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
	}

	/**
	 * 获取下一页数据
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> twoDealerBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
			twoDealerBottomHandler = handler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			try {

				// Advances the shared page number before the request. Each failure path below
				// steps it back, so a retry asks for the same page again (page 2 becomes 3, fails,
				// returns to 2, and the retry asks for 3).
				twoDealerPageNo++;
				NetResult ret = new NetResult();

				ret = twoDealerController.findTwoDealerList(twoDealerPageNo,
						mCompanyName);

				if (ret.status == 2) {
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();

					// A total equal to Integer.MAX_VALUE is not stored; the previous count is kept
					// instead.
					if (ret.totalSize < Integer.MAX_VALUE) {
						twoDealerMaxItems = ret.totalSize;
					}
					result.maxItems = twoDealerMaxItems;
					result.values = values;

					return result;
				} else {

					// Undo the increment so the failed page is requested again on retry.
					twoDealerPageNo--;
					return null;
				}
			} catch (Exception ex) {

				twoDealerPageNo--;
				return null;
			}

		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			if (result == null) {
				twoDealerBottomHandler.resultAvailable(REQUEST_FAILED, result);
			} else {
				twoDealerBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

	/**
	 * 下拉刷新的类
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> twoDealerTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> handler) {
			twoDealerTopHandler = handler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try {
				// Pull-to-refresh also restarts paging from the first page and overwrites the
				// count with the new total.
				twoDealerPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = twoDealerController.findTwoDealerList(twoDealerPageNo, mCompanyName);

				if (ret.status == 2) {
					twoDealerMaxItems = ret.totalSize;

					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;

					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = twoDealerMaxItems;
					result.values = values;

					return result;
				} else {
					return null;
				}
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			// Reports through resultTopAvailable, so failure passes null to the callback's
			// refreshTop rather than showing a reload layout.
			if (result == null) {
				twoDealerTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				twoDealerTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

}
