/*
 * Loads a paged list of home consulting entries over the network and feeds it to a list widget
 * through a DataLoadedCallback, switching the loading, empty, reload and list layouts inside
 * convertView. Three AsyncTasks do the fetching. FirstBackgroundTask fetches the first page and
 * reports to resultAvailable with the REQUEST_FIRST codes. BackgroundTask fetches the next page
 * and reports with REQUEST_SUCCESS or REQUEST_FAILED. TopBackgroundTask refetches the first page
 * and reports to resultTopAvailable. The tasks write the page counter, total count and helplist
 * from worker threads, and the UI thread applies results to the cached list. getValues must store
 * a callback before refersh, refreshTop or getNext run, because those use the stored callback.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;

import org.ebookdroid.EBookDroidApp;

public class HomeConsultingInfoListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	/**
	 * Callback that receives every result. It is stored by getValues only when the cache is empty,
	 * and by getNext after that method has already used the previous one.
	 */
	private DataLoadedCallback<BaseModelEntity> homeCInfoCallback;

	private NetController homeCInfoController = null;
	/**
	 * All items loaded so far, in page order; its size is compared with homeCInfoMaxItems to
	 * decide whether another page exists.
	 */
	private ArrayList<BaseModelEntity> homeCInfoValues = new ArrayList<BaseModelEntity>();
	/**
	 * Total item count reported by the server; 0 means not yet known, and it is lowered to the
	 * cache size once a page comes back empty.
	 */
	private int homeCInfoMaxItems = 0;
	/**
	 * Set by getNext, cleared on the success paths of both result handlers; isLoading exposes it.
	 */
	private boolean homeCInfoLoading = false;
	/**
	 * Page counter shared by the tasks: the first and top loads reset it to FIRST_PAGENO and
	 * BackgroundTask advances it.
	 */
	private int homeCInfoPageNo = 0;
	private Activity homeCInfoActivity;
	private View homeCInfoConvertView;
	private PullToRefreshListView homeCInfoListView;
	/********** 首次加载Handle ************/
	/** 加载成功 */
	protected static final int DONE = 3;
	/** 加载失败 */
	protected static final int ERRO = 5;
	/**
	 * Set true once a first load returns a non-zero total; it is not read within this class.
	 */
	public boolean isLoadFirst = false;
	/**
	 * Whole response object of the last first-page load, exposed by gethelpListValues; if the cast
	 * fails it keeps its previous value.
	 */
	private ConsultingListEntity helplist;
	/**
	 * Decides whether a top refresh broadcasts its result toast; refreshTop(long) forces it on.
	 */
	private boolean showTips = true;

	public HomeConsultingInfoListHandler(Activity activity, View convertView,
			String tagID, PullToRefreshListView listView) {
		homeCInfoController = new NetController(activity);
		homeCInfoActivity = activity;
		homeCInfoConvertView = convertView;
		homeCInfoListView = listView;
		userInfoUtils.setLocalLanguage(homeCInfoActivity);
		// 设置loading页面显示文本内容
		TextView loadingTv = (TextView) homeCInfoConvertView
				.findViewById(R.id.tv_default_list_load);
		// convertView must contain both text views, since setText is called on the lookups without
		// a null check.
		TextView tv_reload_desc = (TextView) homeCInfoConvertView
				.findViewById(R.id.tv_reload_desc);
		loadingTv.setText(activity.getResources().getString(R.string.loading_now));
		tv_reload_desc.setText(activity.getResources().getString(
				R.string.reload_error));
	}

	public ArrayList<BaseModelEntity> getValues() {
		// Returns the live list rather than a copy, so callers see later loads and clears.
		return homeCInfoValues;
	}

	public ConsultingListEntity gethelpListValues() {
		return helplist;
	}

	@Override
	public void resultTopAvailable(int stautsCode,
			AbstractDataResult<BaseModelEntity> topEntity) {
		// On success the cache is replaced by the fresh first page. On failure the callback gets
		// refreshTop(null) and the cache is left as it was.
		if (stautsCode == REQUEST_SUCCESS) {
			// 更新数据
			homeCInfoValues.clear();
			homeCInfoCallback.clear();
			homeCInfoLoading = false;
			// TopBackgroundTask has already written the server total into homeCInfoMaxItems, so
			// this only matters when that total was 0.
			if (homeCInfoMaxItems == 0) {
				homeCInfoMaxItems = topEntity.maxItems;
			}

			if (topEntity.values == null) {
				homeCInfoCallback.showLoading(false);
			} else {
				if (topEntity.values.size() == 0) {
					// The cache was just cleared, so this sets the total to 0, and getNext then
					// does nothing until another load.
					homeCInfoMaxItems = homeCInfoValues.size();
					homeCInfoCallback.showLoading(false);
				} else {
					homeCInfoValues.addAll(topEntity.values);
					homeCInfoCallback.refreshTop(topEntity.values);
				}
			}
		} else if (stautsCode == REQUEST_FAILED) {
			homeCInfoCallback.refreshTop(null);
		}
	}

	// 网络请求数据返回
	@Override
	public void resultAvailable(int stautsCode,
			AbstractDataResult<BaseModelEntity> entity) {
		// Handles all four request codes: plain success and failure come from BackgroundTask, and
		// the FIRST codes come from FirstBackgroundTask.
		if (stautsCode == REQUEST_SUCCESS) {
			homeCInfoLoading = false;
			if (homeCInfoMaxItems == 0) {
				homeCInfoMaxItems = entity.maxItems;
			}
			// A null entity arrives with REQUEST_SUCCESS when BackgroundTask ran without
			// connectivity; the footer is simply hidden.
			if (entity == null || entity.values == null) {
				homeCInfoCallback.showLoading(false);
			} else {
				if (entity == null || entity.values.size() == 0) {
					// An empty page ends paging: the total is pinned to the cache size. For
					// example, with 20 cached and a total of 50, it becomes 20, and getNext's size
					// check then fails.
					homeCInfoMaxItems = homeCInfoValues.size();
					homeCInfoCallback.showLoading(false);
				} else {
					homeCInfoValues.addAll(entity.values);
					homeCInfoCallback.dataLoaded(entity.values);
				}
			}
		} else if (stautsCode == REQUEST_FIRST_SUCCESS) {
			// FirstBackgroundTask already stored the server total, so a total below 1 selects the
			// empty layout instead of the list.
			if (homeCInfoMaxItems < 1) {
				// 如果取不到数据，显示空界面
				homeCInfoLoading = false;
				homeCInfoCallback.showLoading(false);
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				homeCInfoConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.GONE);
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.VISIBLE);
			} else {
				isLoadFirst = true;
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
				homeCInfoConvertView.findViewById(R.id.lst_default_list)
						.setVisibility(View.VISIBLE);
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
				homeCInfoConvertView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				homeCInfoLoading = false;
				if (homeCInfoMaxItems == 0) {
					homeCInfoMaxItems = entity.maxItems;
				}
				if (entity.values.size() == 0) {
					homeCInfoMaxItems = homeCInfoValues.size();
					homeCInfoCallback.showLoading(false);
				} else {
					homeCInfoValues.addAll(entity.values);
					homeCInfoCallback.dataLoaded(entity.values);
				}
			}
		} else if (stautsCode == REQUEST_FIRST_FAILED) {
			// Shows the full-screen retry layout. Each failure installs a new click listener,
			// which replaces the previous one, so one tap starts exactly one new first load.
			homeCInfoConvertView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
			/** 显示加载失败重试页面 */
			final View reloadView = homeCInfoConvertView
					.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			homeCInfoListView.setVisibility(View.GONE);
			Button btn_reload = (Button) reloadView
					.findViewById(R.id.btn_default_list_reload);
			btn_reload.setText(homeCInfoActivity.getResources().getString(
					R.string.reload_again));
			btn_reload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					homeCInfoConvertView.findViewById(
							R.id.lyt_default_list_load).setVisibility(
							View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					homeCInfoListView.setVisibility(View.VISIBLE);
					// 首次获取数据
					new FirstBackgroundTask(HomeConsultingInfoListHandler.this)
							.execute();
				}
			});
		} else if (stautsCode == REQUEST_FAILED) {
			/** 加载失败，显示重新加载 */
			homeCInfoCallback.showLoading(false);
			// A failed next page shows the callback's reloading view; its retry button reruns
			// BackgroundTask, which asks again for the page after the last successful one.
			homeCInfoCallback.showReloading(true);
			homeCInfoListView.setVisibility(View.GONE);
			Button btn_reload = (Button) homeCInfoCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btn_reload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					homeCInfoCallback.showLoading(true);
					homeCInfoCallback.showReloading(false);
					homeCInfoListView.setVisibility(View.VISIBLE);
					// 获取数据
					new BackgroundTask(HomeConsultingInfoListHandler.this)
							.execute(homeCInfoValues.size());
				}
			});
		}
	}

	@Override
	public int getMaxItems() {
		return homeCInfoMaxItems;
	}

	/**
	 * 获取数据
	 */
	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> homeConsulCallback) {
		// The first call starts a network load. Later calls hand the cached list to the given
		// callback without storing that callback.
		if (homeCInfoValues.isEmpty()) {
			// These layouts are looked up with null checks here, unlike in refersh and
			// resultAvailable, so this path also works with a convertView that lacks them.
			if (homeCInfoConvertView.findViewById(R.id.lyt_default_list_load) != null) {
				homeCInfoConvertView.findViewById(
						R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if (homeCInfoConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
				homeCInfoConvertView.findViewById(
						R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			homeCInfoCallback = homeConsulCallback;
			homeCInfoCallback.showLoading(false);
			// 首次获取数据
			new FirstBackgroundTask(HomeConsultingInfoListHandler.this)
					.execute();
		} else {
			homeConsulCallback.dataLoaded(homeCInfoValues);
		}
	}

	/**
	 * 往下翻一页数据
	 */
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
		// 显示更多状态
		if (homeCInfoValues.size() < homeCInfoMaxItems
				&& homeCInfoValues.size() != 0) {
			// Paging happens only when some items exist and fewer than the total are cached, e.g.
			// 10 of 35. The loading footer is shown on the previously stored callback before the
			// new one replaces it.
			homeCInfoCallback.showLoading(true);
			homeCInfoLoading = true;
			homeCInfoCallback = callback;
			new BackgroundTask(HomeConsultingInfoListHandler.this)
					.execute(homeCInfoValues.size());
		}
	}

	@Override
	public boolean isLoading() {
		return homeCInfoLoading;
	}

	/**
	 * 刷新数据
	 */
	public void refersh() {
		// Clears the cache and the list, then reruns the first load. homeCInfoMaxItems is not
		// reset here; a successful first load overwrites it from the server total.
		homeCInfoValues.clear();
		homeCInfoCallback.clear();
		homeCInfoConvertView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.VISIBLE);
		homeCInfoConvertView.findViewById(R.id.lyt_default_list_empty)
				.setVisibility(View.GONE);
		homeCInfoConvertView.findViewById(R.id.lyt_default_list_reload)
				.setVisibility(View.GONE);
		homeCInfoCallback.showLoading(false);
		// 首次获取数据
		new FirstBackgroundTask(HomeConsultingInfoListHandler.this).execute();
	}

	/**
	 * 刷新数据
	 */
	public void refreshTop(long timeStample) {
		// The timestamp argument does not influence the request; the top task always fetches
		// FIRST_PAGENO.
		showTips = true;
		// 刷新顶部数据
		new TopBackgroundTask(HomeConsultingInfoListHandler.this).execute();
	}

	/**
	 * 刷新数据
	 */
	public void refreshTop(boolean showTip) {
		// Passing false refreshes silently: no DONE or ERRO broadcast follows.
		showTips = showTip;
		// 刷新顶部数据
		new TopBackgroundTask(HomeConsultingInfoListHandler.this).execute();
	}

	/**
	 * 使用保存的账号密码在UI线程登录
	 */
	private void dologin() {
		// Both values come from the same preference store, "LoginName", under the keys NAME and
		// PSW; the login call itself is posted to the UI thread.
		final String loginName = SharePreferenceUtil.getPreferenceStringValue(
				homeCInfoActivity, "LoginName", "NAME");
		final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(
				homeCInfoActivity, "LoginName", "PSW");
		homeCInfoActivity.runOnUiThread(new Runnable() {
			public void run() {
				IChanelLoginService.getInstance(homeCInfoActivity, true, false,
						true).login(loginName, loginPwd);
			}
		});

	}

	/**
	 * Broadcasts HOME_LOAD_TOAST to this app's package with the result code in the "rs" extra;
	 * only receivers holding the given permission get it.
	 */
	private void DoShow(int result) {
		Intent intent = new Intent(IChannelConst.HOME_LOAD_TOAST);
		intent.setPackage("com.huawei.ichannel.mobile.main");
		intent.putExtra("rs", result);
		homeCInfoActivity.sendBroadcast(intent,
				"com.huawei.ichannel.mobile.main.myPermission");
	}

	/**
	 * 在监听到数据返回后，重新布局，显示listview
	 */
	public void setListViewVisb() {
		// 布局修改
		homeCInfoConvertView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.GONE);
		// Both the list found by id in convertView and the widget passed to the constructor are
		// made visible.
		homeCInfoConvertView.findViewById(R.id.lst_default_list).setVisibility(
				View.VISIBLE);
		homeCInfoListView.setVisibility(View.VISIBLE);
	}

	/**
	 *
	 * 异步任务后台加载数据
	 *
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		/**
		 * Receives the outcome on the UI thread in onPostExecute.
		 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> homeCInfoFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			homeCInfoFristHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Void... arg0) {
			try {
				// Resetting the counter makes the next BackgroundTask continue from the second
				// page.
				homeCInfoPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = homeCInfoController.getHomeConsultingList(
						String.valueOf(homeCInfoPageNo), true);
				// Status 2 is the only value taken as success; any other status, or any exception,
				// yields null, which onPostExecute reports as REQUEST_FIRST_FAILED.
				if (ret.status == 2) {
					homeCInfoMaxItems = ret.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					// A response whose full payload is not a ConsultingListEntity still counts as
					// success; only helplist stays unchanged.
					try {
						helplist = (ConsultingListEntity) ret.AllData;
					} catch (Exception e) {
					}
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = homeCInfoMaxItems;
					result.values = values;
					return result;
				}
				return null;
			} catch (Exception e) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> entity) {
			// Failure shows the retry layout and always broadcasts ERRO, whatever showTips holds.
			if (entity == null) {
				homeCInfoFristHandler.resultAvailable(REQUEST_FIRST_FAILED, entity);
				DoShow(ERRO);
			} else {
				homeCInfoFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, entity);
			}
		}
	}

	/**
	 *
	 * 异步任务后台加载数据
	 *
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
		/**
		 * Receives the outcome on the UI thread in onPostExecute.
		 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mHomeCInfoButtomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			mHomeCInfoButtomHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... arg0) {
			AbstractDataResult<BaseModelEntity> result = null;
			NetResult ret = new NetResult();
			try {
				// The counter advances only after a successful load. The first and top loads
				// reset it to 1, so the first call here asks for page 2. The size passed to
				// execute does not pick the page.
				int nextPageNo = homeCInfoPageNo + 1;
				// Without connectivity no request is made and null is returned, which
				// onPostExecute turns into a silent REQUEST_SUCCESS rather than a retry prompt.
				if (!NetworkUtils.isConnectivityAvailable(EBookDroidApp.context)) {
					return null;
				}
				ret = homeCInfoController.getHomeConsultingList(
						String.valueOf(nextPageNo), false);
				if (ret.status == 2) {
					homeCInfoPageNo = nextPageNo;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					result = new AbstractDataResult<BaseModelEntity>();
					// A total equal to Integer.MAX_VALUE leaves the previously stored total in
					// place.
					if (ret.totalSize < Integer.MAX_VALUE) {
						homeCInfoMaxItems = ret.totalSize;
					}
					result.maxItems = homeCInfoMaxItems;
					result.values = values;
				}
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> homeConsultingList) {
			// Connectivity is checked again here. A null result with network available means the
			// request failed and shows retry; a null result while offline only hides the footer.
			if (homeConsultingList == null
					&& NetworkUtils
							.isConnectivityAvailable(EBookDroidApp.context)) {
				mHomeCInfoButtomHandler.resultAvailable(REQUEST_FAILED, homeConsultingList);
			} else {
				mHomeCInfoButtomHandler.resultAvailable(REQUEST_SUCCESS, homeConsultingList);
			}
		}
	}

	/**
	 *
	 * 异步任务后台加载数据
	 *
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		/**
		 * Receives the outcome on the UI thread in onPostExecute.
		 */
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> homeCInfoTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> homeHandle) {
			homeCInfoTopHandler = homeHandle;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Long... arg0) {
			try {
				// Resets paging so that pages loaded after this refresh continue from the second
				// page.
				homeCInfoPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = homeCInfoController.getHomeConsultingList(
						String.valueOf(homeCInfoPageNo), true);
				// The banner reload broadcast is sent after every completed fetch, whatever its
				// status; an exception thrown by the fetch skips it.
				Intent intent = new Intent(IChannelConst.HOME_BANNER_RELOAD);
				intent.setPackage("com.huawei.ichannel.mobile.main");
				homeCInfoActivity
						.sendBroadcast(
								intent,
								"com.huawei.ichannel.mobile.main.myPermission");
				if (ret.status == 2) {
					// Overwrites the total before resultTopAvailable runs, which is why that
					// method's zero check rarely applies.
					homeCInfoMaxItems = ret.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = homeCInfoMaxItems;
					result.values = values;
					return result;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				AbstractDataResult<BaseModelEntity> homeConsultingList) {
			// Success replaces the cached list through resultTopAvailable; either outcome
			// broadcasts DONE or ERRO only when showTips is set.
			if (homeConsultingList == null) {
				homeCInfoTopHandler.resultTopAvailable(REQUEST_FAILED, homeConsultingList);
				if (showTips)
					DoShow(ERRO);
			} else {
				homeCInfoTopHandler.resultTopAvailable(REQUEST_SUCCESS, homeConsultingList);
				if (showTips)
					DoShow(DONE);
			}
		}
	}

}
