/*
 * Pages a list of EMS info entries, fetched by tag ID, into a list view and switches the shared
 * view between its loading, empty, reload and list layouts. A caller asks for values through the
 * loader interface. An empty cache starts FirstBackgroundTask, later pages go through
 * BackgroundTask, and refreshes from the top go through TopBackgroundTask. Each task calls the
 * NetController off the UI thread, wraps a success in an AbstractDataResult and reports back to
 * this object through resultAvailable or resultTopAvailable, which update the cache, the stored
 * callback and the layouts. The cache, the total count and the loading flag are shared by all
 * three tasks and the result methods.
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

public class EmsInfoListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	/**
	 * Tag sent with every getEmsInfoList request; all three tasks fetch with it.
	 */
	private String		mTagID="";
	private NetController emsInfoController=null;
	/**
	 * Total count reported by the server, written by the tasks on their worker threads; it is
	 * lowered to the cached size when a page comes back empty, which is what stops paging.
	 */
	private int emsInfoMaxItems;
	/**
	 * Entries loaded so far; its size is the offset passed to BackgroundTask, both from getNext
	 * and from the reload button.
	 */
	private ArrayList<BaseModelEntity> emsInfoValues = new ArrayList<BaseModelEntity>();
	/**
	 * Callback stored by getValues or getNext; the result methods report to it, so one of those
	 * must run before refersh or a top refresh.
	 */
	private DataLoadedCallback<BaseModelEntity> emsInfoCallback;
	/**
	 * Set true in getNext and back to false once a page succeeds.
	 */
	private boolean emsInfoLoading;
	private View emsInfoView;
	private Activity emsInfoActivity;

	public EmsInfoListHandler(Activity ems_activity, View ems_view,String mTagID) {
		emsInfoController = new NetController(ems_activity);
		emsInfoActivity = ems_activity;
		emsInfoView = ems_view;
		this.mTagID=mTagID;
	}
	
	/**
	 * Returns the cached list itself, so callers see later additions and clears.
	 */
	public ArrayList<BaseModelEntity>  getValues(){
		return emsInfoValues;
	}

	// status 2: refreshed data loaded, 4: refresh failed
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> ems_result) {
		// On success the cache and the callback's list are cleared first, so the fresh result
		// replaces the shown rows instead of extending them.
		if (status == REQUEST_SUCCESS) {
			
			emsInfoValues.clear();
			emsInfoCallback.clear();
			emsInfoLoading = false;
			// The total is taken from the result only while it is still zero; the top task
			// normally set it already.
			if (emsInfoMaxItems == 0) {
				emsInfoMaxItems = ems_result.maxItems;
			}
			if (ems_result.values == null) {
				emsInfoCallback.showLoading(false);
			}else if(ems_result.values.size()==0){
				// The cache was just cleared, so an empty refresh sets the total to zero and
				// getNext will not page.
				emsInfoMaxItems = emsInfoValues.size();
				emsInfoCallback.showLoading(false);
			}else{
				emsInfoValues.addAll(ems_result.values);
				emsInfoCallback.refreshTop(ems_result.values);
			}
			
		} else if (status == REQUEST_FAILED) {
			// A failed refresh passes null to refreshTop and leaves the cached values untouched.
			emsInfoCallback.refreshTop(null);
		}
		
	}
	
	
	// status 1: first page loaded, 2: next page loaded, 3: first load failed, 4: next page failed
	@Override
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
		if (status == REQUEST_SUCCESS) {
			emsInfoLoading = false;
			if (emsInfoMaxItems == 0) {
				emsInfoMaxItems = result.maxItems;
			}
			if (result.values == null) {
				emsInfoCallback.showLoading(false);
			} else {
				if(result.values.size()==0){
					// Example: with 20 cached and a total of 50, an empty page sets the total to
					// 20, so getNext's size check fails and paging ends.
					emsInfoMaxItems = emsInfoValues.size();
					emsInfoCallback.showLoading(false);
				}else{
					emsInfoValues.addAll(result.values);
					emsInfoCallback.dataLoaded(result.values);
				}
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A total below one means the server has no entries: loading, reload and list layouts
			// are hidden and only the empty layout shows.
			if(emsInfoMaxItems < 1){
				emsInfoLoading = false;
				emsInfoCallback.showLoading(false);
				emsInfoView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
				emsInfoView.findViewById(R.id.lyt_default_list_reload)
					.setVisibility(View.GONE);
				emsInfoView.findViewById(R.id.lst_default_list)
					.setVisibility(View.GONE);
				emsInfoView.findViewById(R.id.lyt_default_list_empty)
					.setVisibility(View.VISIBLE);
			}else{
				emsInfoView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.GONE);
				emsInfoView.findViewById(R.id.lst_default_list)
					.setVisibility(View.VISIBLE);
				emsInfoView.findViewById(R.id.lyt_default_list_empty)
					.setVisibility(View.GONE);
				emsInfoView.findViewById(R.id.lyt_default_list_reload)
					.setVisibility(View.GONE);
				emsInfoLoading = false;
				if (emsInfoMaxItems == 0) {
					emsInfoMaxItems = result.maxItems;
				}
				if(result.values.size()==0){
					emsInfoMaxItems = emsInfoValues.size();
					emsInfoCallback.showLoading(false);
				}else{
					emsInfoValues.addAll(result.values);
					emsInfoCallback.dataLoaded(result.values);
					// With a total of exactly one, the empty layout is also made visible and given
					// the EMS hint text and icon by showEmptyLyt.
					if(emsInfoMaxItems==1){
						emsInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
						showEmptyLyt();
					}
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// First load failed: the loading panel gives way to the reload panel, whose button
			// shows loading again and reruns the first-page task.
			emsInfoView.findViewById(R.id.lyt_default_list_load)
				.setVisibility(View.GONE);
			final View load = emsInfoView.findViewById(R.id.lyt_default_list_reload);
			load.setVisibility(View.VISIBLE);

			Button btnReload = (Button) load
				.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					emsInfoView.findViewById(R.id.lyt_default_list_load)
							.setVisibility(View.VISIBLE);

					load.setVisibility(View.GONE);
					
					new FirstBackgroundTask(EmsInfoListHandler.this)
							.execute();
					
				}
			});
		} else if (status == REQUEST_FAILED) {
			// A failed next page swaps the callback's footer loading view for its reloading view;
			// that view's button restores loading and retries with the cache size as offset.
			emsInfoCallback.showLoading(false);
			emsInfoCallback.showReloading(true);
			Button btnReload = (Button) emsInfoCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emsInfoCallback.showLoading(true);
					emsInfoCallback.showReloading(false);
					new BackgroundTask(EmsInfoListHandler.this)
							.execute(emsInfoValues.size());
				}
			});
		}
	}
	
	
	/**
	 * Fills the empty layout with the EMS-specific hint string and icon.
	 */
	public void showEmptyLyt(){
		((TextView) emsInfoView.findViewById(R.id.tv_default_list_empty))
		.setText(emsInfoActivity
		.getString(R.string.empty_ems_info_title_hint));
		((ImageView) emsInfoView.findViewById(R.id.iv_default_list_empty))
		.setBackgroundResource(R.drawable.ic_empty_ems_info);
						
	}
	
	
	@Override
	public int getMaxItems() {
		return emsInfoMaxItems;
	}

	
	@Override
	public void getValues(
			com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> ems_callback) {
		// Only an empty cache triggers a fetch; otherwise the cached entries go straight to the
		// given callback, which is not stored.
		if (emsInfoValues.isEmpty()) {
			if(emsInfoView.findViewById(R.id.lyt_default_list_load)!=null)
				emsInfoView.findViewById(R.id.lyt_default_list_load)
					.setVisibility(View.VISIBLE);
			if(emsInfoView.findViewById(R.id.lyt_default_list_empty)!=null)
				emsInfoView.findViewById(R.id.lyt_default_list_empty)
					.setVisibility(View.GONE);
			// Stored before the task starts because onPostExecute reports through resultAvailable,
			// which calls this callback.
			emsInfoCallback = ems_callback;
			emsInfoCallback.showLoading(false);
			new FirstBackgroundTask(this).execute();
		} else {
			ems_callback.dataLoaded(emsInfoValues);
		}
	}

	
	@Override
	public void getNext(
			com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> ems_callback) {
		// Pages only when some entries are loaded and fewer than the total; an empty cache leaves
		// the first load to getValues.
		if ((emsInfoValues.size() < emsInfoMaxItems)&&(emsInfoValues.size()!=0)) {
			// showLoading goes to the previously stored callback, before the new one replaces it.
			emsInfoCallback.showLoading(true);
			emsInfoLoading = true;
			emsInfoCallback = ems_callback;
			new BackgroundTask(this).execute(emsInfoValues.size());
		}
	}
	
	
	@Override
	public boolean isLoading() {
		return emsInfoLoading;
	}

	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> emsInfoBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> ems_listHandler) {
			emsInfoBottomHandler = ems_listHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			try {
				NetResult ems_bottomRet = new NetResult();
				
				ems_bottomRet = emsInfoController.getEmsInfoList(mTagID);
				
				// Status 2 from NetController counts as success; any other status or an exception
				// yields null, which onPostExecute reports as REQUEST_FAILED.
				if (ems_bottomRet.status == 2) {
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> ems_values = (ArrayList<BaseModelEntity>) ems_bottomRet.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// A totalSize of Integer.MAX_VALUE keeps the previous total instead of
					// overwriting it.
					if (ems_bottomRet.totalSize < Integer.MAX_VALUE) {
						emsInfoMaxItems = ems_bottomRet.totalSize;
					}
					
					result.maxItems = emsInfoMaxItems;
					result.values = ems_values;
					
					return result;
				}
			} catch (Exception e) {
				return null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> emsInfoList) {
			// Runs on the UI thread, so resultAvailable may change views.
			if (emsInfoList == null) {
				emsInfoBottomHandler.resultAvailable(REQUEST_FAILED,
						emsInfoList);
			} else {
				emsInfoBottomHandler.resultAvailable(REQUEST_SUCCESS,
						emsInfoList);
			}
		}

	}
	
	private class FirstBackgroundTask extends
	AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> emsInfoFirstHandler;
		
		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> ems_handle) {
			emsInfoFirstHandler = ems_handle;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			
			try {
				NetResult ems_firstRet = new NetResult();
				
				ems_firstRet= emsInfoController.getEmsInfoList(mTagID);
				if (ems_firstRet.status == 2) {
					// Unlike the next-page task, this overwrites the total with whatever totalSize
					// the response holds.
					emsInfoMaxItems = ems_firstRet.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> ems_values = (ArrayList<BaseModelEntity>) ems_firstRet.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = emsInfoMaxItems;
					result.values = ems_values;
					
					return result;
				}
			} catch (Exception e) {
				return null;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			// Null from doInBackground maps to REQUEST_FIRST_FAILED, which brings up the reload
			// panel.
			if (result == null) {
				emsInfoFirstHandler.resultAvailable(
						REQUEST_FIRST_FAILED, result);
			} else{
				emsInfoFirstHandler.resultAvailable(
						REQUEST_FIRST_SUCCESS, result);
			}
		}
	}
	
	/**
	 * Fetches the list again for a refresh from the top and reports through resultTopAvailable
	 * with REQUEST_SUCCESS or REQUEST_FAILED.
	 */
	private class TopBackgroundTask extends
	AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> emsInfoTopHandler;
		
		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> ems_handle) {
			emsInfoTopHandler = ems_handle;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			
			try {
				NetResult ems_TopRet = new NetResult();
				
				ems_TopRet= emsInfoController.getEmsInfoList(mTagID);
				if (ems_TopRet.status == 2) {
					emsInfoMaxItems = ems_TopRet.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseModelEntity> ems_values = (ArrayList<BaseModelEntity>) ems_TopRet.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = emsInfoMaxItems;
					result.values = ems_values;
					
					return result;
				}
			} catch (Exception e) {
				return null;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			if (result == null) {
				emsInfoTopHandler.resultTopAvailable(
						REQUEST_FAILED, result);
			} else{
				emsInfoTopHandler.resultTopAvailable(
						REQUEST_SUCCESS, result);
			}
		}
	}


	/**
	 * Full reload: clears the cache and callback list, shows the loading panel and reruns the
	 * first-page task, whose result goes through the first-page branch of resultAvailable.
	 */
	public void refersh() {
		emsInfoValues.clear();
		emsInfoCallback.clear();
		emsInfoView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		emsInfoView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		emsInfoView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		emsInfoCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
		
	}

	
	/**
	 * The fetched list arrives in resultTopAvailable, which replaces the cache and calls the
	 * callback stored earlier.
	 */
	public void refreshTop(final long ems_startTime) {
		new TopBackgroundTask(this).execute();
		
	}
	
}
