/*
 * Loads the full dealer list from the server through NetController on AsyncTasks and drives a list
 * screen's load, reload, empty and list layouts inside the given convert view. getValues(callback)
 * and refersh() start FirstBackgroundTask. Its results, and those of BackgroundTask retries, come
 * back on the UI thread in resultAvailable, while TopBackgroundTask results go to
 * resultTopAvailable. Fetched entities accumulate in totalDealerValues and are pushed to the
 * stored DataLoadedCallback, and totalDealerMaxItems holds the server total that getMaxItems
 * reports. The callback is stored only by getValues on an empty list, so that call must come
 * first, because refersh and the success paths dereference it.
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
 * 经销商
 */
public class FindTotalDealerListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, 
										AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>{
	
	/**
	 * 	经销商-网络控制器
	 */
	private NetController totalDealerController = null;
	
	/**
	 * 当前Activity
	 */
	private Activity totalDealerAty;
	
	/**
	 * 经销商-是否正在加载
	 */
	private boolean totalDealerLoading;
	
	/**
	 * 经销商-最大条目数
	 */
	private int totalDealerMaxItems;
	
	/**
	 * 经销商-列表视图
	 */
	private View totalDealerConvertView;

	/**
	 * 经销商-数据加载回调
	 */
	private DataLoadedCallback<BaseModelEntity> totalDealerCallback;
	
	/**
	 * 经销商-数据集合
	 */
	private ArrayList<BaseModelEntity> totalDealerValues = new ArrayList<BaseModelEntity>();
	
	
	/**
	 * The NetController is built from the activity, and the view is kept so later methods can look
	 * up the default list layouts (load, reload, empty, list) by id.
	 */
	public FindTotalDealerListHandler(Activity aty, View convertView){
		
		totalDealerController = new NetController(aty);
		
		totalDealerConvertView = convertView;
		
		totalDealerAty = aty;
	}
	
	/**
	 * 经销商-获取数据集合
	 * 
	 * @return List<BaseModelEntity>
	 */
	public ArrayList<BaseModelEntity> getValues(){
		
		// Returns the live backing list rather than a copy, so callers see later additions and
		// clears.
		return totalDealerValues;
	}
	
	/**
	 * 
	 * 此方法描述的是：服务器顶刷
	 *
	 */
	@Override
	public void resultTopAvailable(int status, 
			AbstractDataResult<BaseModelEntity> totalDealerTopEntity) {
		
		// On success the cached list and the callback's items are both cleared first, so a top
		// refresh replaces the entries instead of appending to them.
		if (status == REQUEST_SUCCESS) {
			totalDealerValues.clear();
			totalDealerCallback.clear();
			totalDealerLoading = false;
			
			// maxItems is taken from the result only while it is still 0, because
			// TopBackgroundTask has already written the server total to the field on its worker
			// thread.
			if (totalDealerMaxItems == 0) {
				totalDealerMaxItems = totalDealerTopEntity.maxItems;
			}
			
			if (totalDealerTopEntity.values == null) {
				totalDealerCallback.showLoading(false);
				
			} else if (totalDealerTopEntity.values.size() == 0) {
				// The list was just cleared, so an empty page from the server sets maxItems to 0
				// here.
				totalDealerMaxItems = totalDealerValues.size();
				totalDealerCallback.showLoading(false);
				
			} else {
				totalDealerValues.addAll(totalDealerTopEntity.values);
				
				totalDealerCallback.refreshTop(totalDealerTopEntity.values);
			}
			
		} else if (status == REQUEST_FAILED) {
			
			// A null list tells the callback that the top refresh failed.
			totalDealerCallback.refreshTop(null);
		}
	}

	/**
	 * 
	 * 此方法描述的是：处理加载结果
	 *
	 */
	@Override
	public void resultAvailable(int status, 
			AbstractDataResult<BaseModelEntity> totalDealerEntiyt) {
		
		// REQUEST_SUCCESS and REQUEST_FAILED arrive from BackgroundTask, and the FIRST variants
		// arrive from FirstBackgroundTask.
		if (status == REQUEST_SUCCESS) {
			
			totalDealerLoading = false;
			
			if (totalDealerMaxItems == 0) {
				totalDealerMaxItems = totalDealerEntiyt.maxItems;
			}
			
			if (totalDealerEntiyt.values == null) {
				
				totalDealerCallback.showLoading(false);
				
			} else if (totalDealerEntiyt.values.size() == 0) {
				// An empty page caps maxItems at the count already held, so with 20 cached entries
				// getMaxItems then returns 20.
				totalDealerMaxItems = totalDealerValues.size();
				
				totalDealerCallback.showLoading(false);
				
			} else {
				// Unlike the top refresh, results are appended to the existing entries, and only
				// the new page is passed to dataLoaded.
				totalDealerValues.addAll(totalDealerEntiyt.values);
				
				totalDealerCallback.dataLoaded(totalDealerEntiyt.values);
			}
			
		} else if (status == REQUEST_FIRST_SUCCESS) {
			
			// FirstBackgroundTask already stored netRst.totalSize in maxItems, so this tests the
			// server total. A total of 0 hides the loader, reload and list and shows the empty
			// layout, while a total of 25 shows the list and appends the returned entities.
			if (totalDealerMaxItems < 1) {
				
				totalDealerLoading = false;
				totalDealerCallback.showLoading(false);
				
				totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			    totalDealerConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
			    totalDealerConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();
				
			} else {
				
				totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
		    	totalDealerConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
		    	totalDealerConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		    	totalDealerConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				
				totalDealerLoading = false;
				
				if (totalDealerMaxItems == 0) {
					totalDealerMaxItems = totalDealerEntiyt.maxItems;
				}
				
				if (totalDealerEntiyt.values.size() == 0) {
					
					totalDealerMaxItems = totalDealerValues.size();
					totalDealerCallback.showLoading(false);
					
				} else {
					
					totalDealerValues.addAll(totalDealerEntiyt.values);
					
					totalDealerCallback.dataLoaded(totalDealerEntiyt.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// The initial fetch failed, so the loader is swapped for the reload layout, whose
			// button shows the loader again and reruns FirstBackgroundTask against this handler.
			totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			final View reloadView = totalDealerConvertView.findViewById(R.id.lyt_default_list_reload);
			reloadView.setVisibility(View.VISIBLE);
			Button btnReload = (Button) reloadView.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
					reloadView.setVisibility(View.GONE);
					
					new FirstBackgroundTask(FindTotalDealerListHandler.this).execute();
					
				}
			});
		} else if (status == REQUEST_FAILED) {
			// A later fetch failed, so the callback's own reloading view is used instead of the
			// full-screen reload layout. Its button restarts BackgroundTask with the current entry
			// count as the parameter.
			totalDealerCallback.showLoading(false);
			totalDealerCallback.showReloading(true);
			Button btnReload = (Button) totalDealerCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					totalDealerCallback.showLoading(true);
					totalDealerCallback.showReloading(false);
					
					new BackgroundTask(FindTotalDealerListHandler.this).execute(totalDealerValues.size());
				}
			});
		}
	}
	
	/**
	 * 显示无数据布局
	 * 
	 */
	public void showEmptyLyt(){
		
		// Shows the empty layout with a fixed image and the activity's hint string. Callers hide
		// the other layouts themselves, as the REQUEST_FIRST_SUCCESS branch does.
		totalDealerConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		
		ImageView emptyImage = (ImageView) totalDealerConvertView.findViewById(R.id.iv_default_list_empty);
		emptyImage.setImageResource(R.drawable.ic_empty_msg);
		
		TextView emptyTv = (TextView) totalDealerConvertView.findViewById(R.id.tv_default_list_empty);
		emptyTv.setText(totalDealerAty.getString(R.string.empty_msg_title_hint));
	}

	/**
	 * 
	 * 此方法描述的是：获取目标的List最大条目size
	 *
	 * @return int
	 */
	@Override
	public int getMaxItems() {
		
		// Holds the server-reported total after a successful fetch, or the held count after an
		// empty page.
		return totalDealerMaxItems;
	}

	/**
	 * 
	 * 此方法描述的是：获取目标的List值
	 *
	 * @param handler
	 */
	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> handler) {
		
		// A cached list is handed straight to the new handler without a network call. The handler
		// is stored only in the empty branch, so later results still go to the callback stored
		// earlier.
		if (totalDealerValues.isEmpty()) {
			
			// These null checks let this method run on a view that lacks the load or empty
			// layouts.
			if (totalDealerConvertView.findViewById(R.id.lyt_default_list_load) != null) {
				totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			
			if (totalDealerConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
				totalDealerConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}

			totalDealerCallback = handler;
			
			// The callback's own footer loader is hidden because the full-screen load layout is
			// showing instead.
			totalDealerCallback.showLoading(false);
			
			new FirstBackgroundTask(this).execute();
			
		} else {
			
			handler.dataLoaded(totalDealerValues);
		}
		
	}

	/**
	 * 此方法描述的是：上拉刷新
	 *
	 * @param handler
	 */
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> handler) {
		
		// Nothing is fetched here, and further requests come only from the reload buttons and
		// refresh methods.
		return;
	}

	/**
	 * 
	 * 此方法描述的是：isLoading
	 *
	 * @return boolean
	 */
	@Override
	public boolean isLoading() {
		
		// Reports the flag that the result handlers reset to false when a successful result
		// arrives.
		return totalDealerLoading;
	}

	/**
	 * 
	 * 此方法描述的是：下拉刷新
	 *
	 */
	public void refersh() {
		
		// Clears cached and shown items and restores the full-screen loader before refetching
		// through FirstBackgroundTask. This needs getValues to have stored the callback first.
		totalDealerValues.clear();
		totalDealerCallback.clear();
		
	    totalDealerConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
	    totalDealerConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
	    totalDealerConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		totalDealerCallback.showLoading(false);
		
		new FirstBackgroundTask(this).execute();
		
	}
	
	/**
	 * 
	 * 此方法描述的是：服务器顶刷
	 *
	 * @param time
	 */
	public void refreshTop(long time) {
		
		// Starts TopBackgroundTask, whose result goes to resultTopAvailable and replaces the whole
		// list.
		new TopBackgroundTask(this).execute();
		
	}
	
	/**
	 * AsyncTask for the initial load. doInBackground runs on a worker thread and onPostExecute on
	 * the UI thread, which turns a null result into REQUEST_FIRST_FAILED.
	 */
	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		 
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> totalDealerFristHandler;

		private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> callback) {
			
			totalDealerFristHandler = callback;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			
			try {
				NetResult netRst = new NetResult();
				netRst = totalDealerController.findTotalDealerList();
				
				// Status 2 is treated as success. Any other status, or any exception including a
				// failed cast of netRst.data, yields null.
				if (netRst.status == 2) {
					// This write happens on the worker thread, before resultAvailable reads
					// maxItems on the UI thread.
					totalDealerMaxItems = netRst.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> beans = (ArrayList<BaseModelEntity>) netRst.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = totalDealerMaxItems;
					result.values = beans;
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
				totalDealerFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else{
				totalDealerFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
		
	}
	
	/**
	 * Retry task started from the reload button, which reports REQUEST_SUCCESS or REQUEST_FAILED
	 * to resultAvailable.
	 */
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
		 
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> totalDealerBottomHandler;

		private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> callback) {
			
			totalDealerBottomHandler = callback;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
			
			try {
				NetResult netRst = new NetResult();

				netRst = totalDealerController.findTotalDealerList();
				if (netRst.status == 2) {
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> beans = (ArrayList<BaseModelEntity>) netRst.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// Unlike the other two tasks, a totalSize equal to Integer.MAX_VALUE leaves
					// the previous maxItems in place, and the result carries that previous value.
					if (netRst.totalSize < Integer.MAX_VALUE) {
						totalDealerMaxItems = netRst.totalSize;
					}
					result.maxItems = totalDealerMaxItems;
					result.values = beans;
					return result;
				} else {
					return null;
				}
			} catch (Exception e) {
	
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> totalDealerList) {
			if (totalDealerList == null) {
				totalDealerBottomHandler.resultAvailable(REQUEST_FAILED, totalDealerList);
			} else {
				totalDealerBottomHandler.resultAvailable(REQUEST_SUCCESS, totalDealerList);
			}
		}
		
	}
	
	/**
	 * Top refresh task, which makes the same fetch as the initial load but sends REQUEST_SUCCESS
	 * or REQUEST_FAILED to resultTopAvailable.
	 */
	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		 
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> totalDealerTopHandler;

		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> callback) {
			
			totalDealerTopHandler = callback;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			
			try {
				NetResult netRst = new NetResult();

				netRst = totalDealerController.findTotalDealerList();
				if (netRst.status == 2) {
					// Sets maxItems before resultTopAvailable runs, so that method's check for 0
					// normally keeps this server total.
					totalDealerMaxItems = netRst.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> beans = (ArrayList<BaseModelEntity>) netRst.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = totalDealerMaxItems;
					result.values = beans;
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
				totalDealerTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				totalDealerTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
		
	}

}
