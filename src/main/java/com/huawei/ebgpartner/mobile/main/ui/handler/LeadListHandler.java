/*
 * Loads a paged list of leads from the network for a list screen, filtered by partner status and
 * project name, and keeps the loaded items and the server's total count. A first load, a refresh
 * and a pull-to-top each fetch the first page, while getNext fetches the following page. Each
 * request runs in an AsyncTask whose onPostExecute passes a status code back into this handler's
 * own resultAvailable or resultTopAvailable. Those methods update the shared list, page number and
 * total, switch the loading, empty and reload layouts in the convert view, and report to the
 * DataLoadedCallback. getValues must run first, because it stores the callback that the other
 * methods use.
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
 * 列表Handler
 */
public class LeadListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	/**
	 * Performs every findLeadList request. It is created once per handler with the activity as
	 * context.
	 */
	private NetController leadListController = null;

	/**
	 * Holds all items loaded so far, in page order. Its size is compared with leadListMaxItems to
	 * decide whether another page exists.
	 */
	private ArrayList<BaseModelEntity> leadListValues = new ArrayList<BaseModelEntity>();

	/**
	 * Holds the total item count reported by the server. A value of 0 lets the result handlers
	 * take maxItems from the result. An empty page lowers it to the current item count, which
	 * stops paging.
	 */
	private int leadListMaxItems;

	private DataLoadedCallback<BaseModelEntity> leadListCallback;

	/**
	 * Holds the page number of the most recent request. Background tasks write it on a worker
	 * thread, and onPostExecute may roll it back on the UI thread.
	 */
	private int leadListPageNo;

	/**
	 * Root view that holds the load, empty, reload and list layouts looked up by id below.
	 */
	private View leadListConvertView;

	/**
	 * Set by getNext and cleared only when a success result is handled.
	 */
	private boolean leadListLoading;

	private Activity leadListActivity;
	
	private String mLeadPartnerStatus;//伙伴状态
	
	private String mChinaProjectName;//项目名称
	
	/**
	 * 创建列表Handler
	 * 
	 * @param activity
	 * @param convertView
	 * @param leadPartnerStatus
	 * @param chinaProjectName
	 */
	public LeadListHandler(Activity activity, View convertView, String leadPartnerStatus, String chinaProjectName) {
		leadListController = new NetController(activity);
		leadListConvertView = convertView;
		leadListActivity = activity;
		mLeadPartnerStatus = leadPartnerStatus;
		mChinaProjectName = chinaProjectName;
	}
	/**
	 * 异步请求方法，加载下一页
	 */
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> leadListBottomHandler;

		/**
		 * 构造BackgroundTask
		 * 
		 * @param responseHandler
		 */
		private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.leadListBottomHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
			try {
				// The page number is advanced before the request. For example, 2 becomes 3, and if
				// the request fails onPostExecute returns it to 2, so a retry asks for page 3
				// again.
				leadListPageNo++;
				ArrayList<BaseModelEntity> values = null;
				NetResult ret = new NetResult();
				ret = leadListController.findLeadList(leadListPageNo,mLeadPartnerStatus,mChinaProjectName);

				// Only a status of 2 builds a result. Any other status or any exception returns
				// null, and onPostExecute treats null as a failure.
				if (ret.status == 2) {

					values = (ArrayList<BaseModelEntity>) ret.data;

					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// When the reported total equals Integer.MAX_VALUE, the previous total is kept
					// rather than replaced.
					if (ret.totalSize < Integer.MAX_VALUE) {
						leadListMaxItems = ret.totalSize;
					}
					result.maxItems = leadListMaxItems;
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
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> findLeadList) {
			// On failure the page increment is undone, so the next retry requests the same page.
			if (findLeadList == null) {
				leadListPageNo--;
				leadListBottomHandler.resultAvailable(REQUEST_FAILED,
						findLeadList);
			} else {
				leadListBottomHandler.resultAvailable(REQUEST_SUCCESS,
						findLeadList);
			}
		}
	}

	/**
	 * 异步请求方法，首次加载第一页
	 */
	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> leadListFristHandler;

		/**
		 * 构造FirstBackgroundTask
		 * 
		 * @param responseHandler
		 */
		private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.leadListFristHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try {
				// The first-load and top-refresh tasks both restart at the first page and
				// overwrite the total, so earlier paging state does not carry over.
				leadListPageNo = FIRST_PAGENO;
				ArrayList<BaseModelEntity> values = null;
				NetResult ret = new NetResult();
				ret = leadListController.findLeadList(leadListPageNo,mLeadPartnerStatus,mChinaProjectName);

				if (ret.status == 2) {
					leadListMaxItems = ret.totalSize;
					values = (ArrayList<BaseModelEntity>) ret.data;

					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = leadListMaxItems;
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
				leadListFristHandler.resultAvailable(REQUEST_FIRST_FAILED,
						result);
			} else {
				leadListFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS,
						result);
			}
		}
	}

	/**
	 * 异步请求方法，刷新顶部
	 */
	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> leadListTopHandler;

		/**
		 * 构造TopBackgroundTask
		 * 
		 * @param responseHandler
		 */
		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			leadListTopHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try {
				leadListPageNo = FIRST_PAGENO;
				ArrayList<BaseModelEntity> values = null;
				NetResult ret = new NetResult();
				ret = leadListController.findLeadList(leadListPageNo,mLeadPartnerStatus,mChinaProjectName);
				if (ret.status == 2) {
					leadListMaxItems = ret.totalSize;
					values = (ArrayList<BaseModelEntity>) ret.data;

					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = leadListMaxItems;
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
			// A top refresh reports through resultTopAvailable, not resultAvailable, so its items
			// replace the list instead of being appended.
			if (result == null) {
				leadListTopHandler.resultTopAvailable(REQUEST_FAILED,
						result);
			} else {
				leadListTopHandler.resultTopAvailable(REQUEST_SUCCESS,
						result);
			}
		}
	}

	public ArrayList<BaseModelEntity> getValues() {
		return leadListValues;
	}

	/**
	 * 处理刷新顶部的异步请求结果（2：成功，4：失败）
	 * 
	 * @param status
	 * @param topEntity
	 */
	public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topEntity) {
		if (status == REQUEST_SUCCESS) {
			// Clears the old items before the fresh first page is added. On an empty page the
			// total therefore becomes 0.
			leadListValues.clear();
			leadListCallback.clear();

			leadListLoading = false;
			// The total was already set in doInBackground, so this only fills it when that total
			// was 0.
			if (leadListMaxItems == 0) {
				leadListMaxItems = topEntity.maxItems;
			}
			if (topEntity.values == null) {
				leadListCallback.showLoading(false);
			} else {
				// A page with no items ends loading without passing anything to refreshTop.
				if (topEntity.values.size() == 0) {
					leadListMaxItems = leadListValues.size();
					leadListCallback.showLoading(false);
				} else {
					leadListValues.addAll(topEntity.values);
					leadListCallback.refreshTop(topEntity.values);
				}
			}
		} else if (status == REQUEST_FAILED) {
			leadListCallback.refreshTop(null);
		}
	}

	/**
	 * 展示空白图片
	 */
	public void showEmptyLyt() {
		// Shows the empty placeholder with its icon and hint text. The caller hides the other
		// layouts.
		View layout = leadListConvertView.findViewById(R.id.lyt_default_list_empty);
		layout.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) leadListConvertView.findViewById(R.id.iv_default_list_empty);
		imageView.setImageResource(R.drawable.ic_empty_msg);

		TextView textView = (TextView) leadListConvertView.findViewById(R.id.tv_default_list_empty);
		textView.setText(leadListActivity.getString(R.string.empty_msg_title_hint));
	}

	public int getMaxItems() {
		return leadListMaxItems;
	}

	/**
	 * 处理异步请求结果（1：首次加载成功，2：下一页成功，3：首次加载失败，4：下一页失败）
	 * 
	 * @param status
	 * @param result
	 */
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
		// Next-page success appends items. A null list or an empty page only hides the loading
		// footer.
		if (status == REQUEST_SUCCESS) {
			leadListLoading = false;
			if (leadListMaxItems == 0) {
				leadListMaxItems = result.maxItems;
			}
			if (result.values == null) {
				leadListCallback.showLoading(false);
			} else {
				// An empty page clamps the total to the items already held. For example, 40 items
				// against a total of 100 becomes 40 against 40, so getNext's check fails and
				// paging stops.
				if (result.values.size() == 0) {
					leadListMaxItems = leadListValues.size();
					leadListCallback.showLoading(false);
				} else {
					leadListValues.addAll(result.values);
					leadListCallback.dataLoaded(result.values);
				}
			}

		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A first page whose reported total is below 1 hides the load, reload and list views
			// and shows the empty layout.
			if (leadListMaxItems < 1) {
				leadListLoading = false;
				leadListCallback.showLoading(false);

				View vLytLoad = leadListConvertView.findViewById(R.id.lyt_default_list_load);
				vLytLoad.setVisibility(View.GONE);
				View vLytReload = leadListConvertView.findViewById(R.id.lyt_default_list_reload);
				vLytReload.setVisibility(View.GONE);
				View lvDefaultList = leadListConvertView.findViewById(R.id.lst_default_list);
				lvDefaultList.setVisibility(View.GONE);
				showEmptyLyt();

			} else {
				// A first page with items makes the list visible and hides the three other layouts
				// before adding the items.
				View vLytLoad = leadListConvertView.findViewById(R.id.lyt_default_list_load);
				vLytLoad.setVisibility(View.GONE);
				View lvDefaultList = leadListConvertView.findViewById(R.id.lst_default_list);
				lvDefaultList.setVisibility(View.VISIBLE);
				View vLytEmpty = leadListConvertView.findViewById(R.id.lyt_default_list_empty);
				vLytEmpty.setVisibility(View.GONE);
				View vLytReload = leadListConvertView.findViewById(R.id.lyt_default_list_reload);
				vLytReload.setVisibility(View.GONE);

				leadListLoading = false;
				if (leadListMaxItems == 0) {
					leadListMaxItems = result.maxItems;
				}
				if (result.values.size() == 0) {
					leadListMaxItems = leadListValues.size();
					leadListCallback.showLoading(false);
				} else {
					leadListValues.addAll(result.values);
					leadListCallback.dataLoaded(result.values);
				}

			}
			
		} else if (status == REQUEST_FIRST_FAILED) {
			// A failed first load swaps the loading layout for a reload layout. Its button reruns
			// the first-page task, which reports back to this same method.
			View vLytLoad = leadListConvertView.findViewById(R.id.lyt_default_list_load);
			vLytLoad.setVisibility(View.GONE);

			final View vLytReload = leadListConvertView.findViewById(R.id.lyt_default_list_reload);
			vLytReload.setVisibility(View.VISIBLE);

			Button btnReload = (Button) vLytReload.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View vLytLoad = leadListConvertView.findViewById(R.id.lyt_default_list_load);
					vLytLoad.setVisibility(View.VISIBLE);
					vLytReload.setVisibility(View.GONE);
					// 重新首次加载后台数据
					FirstBackgroundTask firstTask = new FirstBackgroundTask(LeadListHandler.this);
					firstTask.execute();
				}
			});

		} else if (status == REQUEST_FAILED) {
			// A failed next page replaces the loading footer with the callback's reloading view.
			// Because the page number was already rolled back, the retry button requests the same
			// page.
			leadListCallback.showLoading(false);
			leadListCallback.showReloading(true);

			Button btnReload = (Button) leadListCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leadListCallback.showLoading(true);
					leadListCallback.showReloading(false);

					BackgroundTask bottomTask = new BackgroundTask(LeadListHandler.this);
					bottomTask.execute(leadListValues.size());
				}
			});
		}
	}

	/**
	 * 如果有更多数据，则获取更多数据
	 */
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {

		// Requests the next page only when some items are loaded and fewer than the total. An
		// empty list is left to getValues or refersh to load.
		if (leadListValues.size() < leadListMaxItems && leadListValues.size() != 0) {
			leadListCallback.showLoading(true);
			leadListLoading = true;
			// Stores the callback that the following resultAvailable call will report to.
			leadListCallback = callback;

			BackgroundTask bottomTask = new BackgroundTask(this);
			bottomTask.execute(leadListValues.size());
		}
	}

	public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
		// An empty list starts the first-page load. Otherwise the cached items are handed straight
		// to the new callback without any request.
		if (leadListValues.isEmpty()) {

			// 首次加载后台数据
			if (leadListConvertView.findViewById(R.id.lyt_default_list_load)!= null ) {
				leadListConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if (leadListConvertView.findViewById(R.id.lyt_default_list_empty)!= null) {
				leadListConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			
			// Every later method dereferences this callback, so getValues must be called before
			// getNext, refersh or refreshTop.
			leadListCallback = callback;
			leadListCallback.showLoading(false);
			FirstBackgroundTask firstTask = new FirstBackgroundTask(this);
			firstTask.execute();
		} else {
			callback.dataLoaded(leadListValues);
		}
	}

	public boolean isLoading() {
		return leadListLoading;
	}

	public void refersh() {
		// Discards the items and the callback's contents, then reruns the first-page task. That
		// task resets the page number and total before results come back through resultAvailable.
		leadListValues.clear();
		leadListCallback.clear();

		View vLytLoad = leadListConvertView.findViewById(R.id.lyt_default_list_load);
		vLytLoad.setVisibility(View.VISIBLE);
		View vLytEmpty = leadListConvertView.findViewById(R.id.lyt_default_list_empty);
		vLytEmpty.setVisibility(View.GONE);
		View vLytReload = leadListConvertView.findViewById(R.id.lyt_default_list_reload);
		vLytReload.setVisibility(View.GONE);

		leadListCallback.showLoading(false);

		FirstBackgroundTask firstTask = new FirstBackgroundTask(this);
		firstTask.execute();
	}

	public void refreshTop(long timestamp) {
		// Starts a first-page request whose result goes to resultTopAvailable.
		TopBackgroundTask topTask = new TopBackgroundTask(this);
		topTask.execute();
	}

}
