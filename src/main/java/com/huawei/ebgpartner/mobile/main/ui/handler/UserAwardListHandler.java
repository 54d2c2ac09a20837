/*
 * Loads a list of award entities from NetController.getOrderList for the given mIsPay filter,
 * keeps them in mValues and hands them to a DataLoadedCallback while switching the load, reload,
 * empty and list layouts inside mConvertView. getValues and refersh start a FirstBackgroundTask,
 * getNext starts a BackgroundTask and refreshTop starts a TopBackgroundTask. Each task fetches on
 * a worker thread and reports back on the main thread through resultAvailable or
 * resultTopAvailable. The tasks also write pageNo and mMaxItems from the worker thread. mCallback
 * is assigned only in getValues (when nothing is cached) and getNext, so one of those must run
 * before refersh, refreshTop or a result callback uses it.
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
 * Acts both as the loader the list pulls from (getValues, getNext, getMaxItems, isLoading) and as
 * the response handler its own tasks push results into.
 */
public class UserAwardListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	
	private NetController mController = null;   //网络请求
	/**
	 * Holds every entity loaded so far; its size is the offset handed to BackgroundTask and the
	 * count compared with mMaxItems in getNext.
	 */
	private ArrayList<BaseModelEntity> mValues = new ArrayList<BaseModelEntity>();  
	/**
	 * Reset to FIRST_PAGENO by the first and top tasks, and incremented by each BackgroundTask.
	 */
	private int pageNo;
	/**
	 * Set by getNext and cleared on the success branches of the result callbacks.
	 */
	private boolean mIsLoading;
	/**
	 * Zero means unknown, so the result handlers copy maxItems only while it is still 0.
	 */
	private int mMaxItems;  //总的数目			
	private DataLoadedCallback<BaseModelEntity> mCallback;
	private View mConvertView;
	private Activity mActivity;
	private String mIsPay;  //是否为支付

	public UserAwardListHandler(Activity context,View mConvertView,String isPay){
		mController = new NetController(context);
		this.mConvertView = mConvertView;
		this.mIsPay = isPay;
		mActivity = context;
	}
	
	public ArrayList<BaseModelEntity> getValues() {
		return mValues;
	}

	@Override
	public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topEntity) {
		// A successful top refresh replaces the whole list rather than appending to it.
		if(status == REQUEST_SUCCESS){
			mValues.clear();
			mCallback.clear();
			mIsLoading = false;
			if(mMaxItems == 0){
				mMaxItems = topEntity.maxItems;		
			}
			if(topEntity.values == null){
				mCallback.showLoading(false);			
			}else if(topEntity.values.size() == 0){
				// mValues was just cleared, so this sets mMaxItems to 0, which keeps getNext from
				// requesting more pages.
				mMaxItems = mValues.size();
				mIsLoading = false;
				mCallback.showLoading(false);
				mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();
			}else{
				mValues.addAll(topEntity.values);
				mCallback.refreshTop(topEntity.values);
			}
		}else if(status == REQUEST_FAILED){
			// A null list tells the callback that the top refresh failed.
			mCallback.refreshTop(null);
		}
	}
	
	@Override
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {		
		// REQUEST_SUCCESS and REQUEST_FAILED arrive from BackgroundTask (next page); the FIRST
		// statuses arrive from FirstBackgroundTask.
		if(status == REQUEST_SUCCESS){
			mIsLoading = false;
			if(mMaxItems == 0){
				mMaxItems = result.maxItems;		
			}
			if(result.values == null){
				mCallback.showLoading(false);			
			}else if(result.values.size() == 0){
				// Caps the total at the current count. For example, with 40 loaded and an empty
				// page, mMaxItems becomes 40, so the size < max check in getNext fails and paging
				// stops.
				mMaxItems = mValues.size();
				mCallback.showLoading(false);
			}else{
				mValues.addAll(result.values);
				mCallback.dataLoaded(result.values);
			}			
		}else if(status == REQUEST_FIRST_SUCCESS){
			// FirstBackgroundTask has already stored totalSize in mMaxItems, so a value below 1
			// shows the empty layout even if the page carries values.
			if(mMaxItems < 1){
				mIsLoading = false;
				mCallback.showLoading(false);
				mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();				
			}else{
				// Shows the list and hides the loading, empty and reload layouts before appending
				// the first page.
				mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
				mConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
				mConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);	
				mIsLoading = false;
				if(mMaxItems == 0){
					mMaxItems = result.maxItems;		
				}
				if(result.values == null){
					mCallback.showLoading(false);
				}else if(result.values.size() == 0){
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
				}else{
					mValues.addAll(result.values);
					mCallback.dataLoaded(result.values);
				}
			}
				
		}else if(status == REQUEST_FIRST_FAILED){
			// Replaces the spinner with the full-screen reload layout. Its button shows the
			// spinner again and reruns the first-page task; each failure installs a new listener.
			mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			final View convertView = mConvertView.findViewById(R.id.lyt_default_list_reload);
			convertView.setVisibility(View.VISIBLE);
			Button btnReload = (Button) convertView.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
						convertView.setVisibility(View.GONE);
						FirstBackgroundTask loadtask = new FirstBackgroundTask(UserAwardListHandler.this);
						loadtask.execute();
					}
				});			
		}else if (status == REQUEST_FAILED) {
			// A next-page failure shows the footer reload view. Its button re-sends BackgroundTask
			// with the current mValues.size() as the offset.
			mCallback.showLoading(false);
			mCallback.showReloading(true);
			final Button reload = (Button) mCallback.getReloadingView().findViewById(R.id.btn_reloading);
			reload.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						mCallback.showLoading(true);
						mCallback.showReloading(false);
						BackgroundTask task = new BackgroundTask(UserAwardListHandler.this);
						task.execute(mValues.size());	
					}
				});
		} 
	}
	
	/**
	 * 显示空的界面
	 */
	public void showEmptyLyt(){
		// Shows the empty layout with the award-specific image and hint text.
		mConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		ImageView emptyIv = (ImageView)mConvertView.findViewById(R.id.iv_default_list_empty);	
		emptyIv.setImageResource(R.drawable.ic_empty_user_award);
		TextView  emptyTv = (TextView) mConvertView.findViewById(R.id.tv_default_list_empty);  //显示空列表的文字说明
		emptyTv.setText(mActivity.getString(R.string.empty_user_award_title_hint));
	}

	@Override
	public int getMaxItems() {
		return mMaxItems;
	}

	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
		// Cached data is returned synchronously without a request. Otherwise the full-screen
		// loader is shown and the first page is fetched.
		if (mValues.isEmpty()) {
			// The layouts are null-checked here, unlike elsewhere in this class, where they are
			// assumed to exist.
			if(mConvertView.findViewById(R.id.lyt_default_list_load) != null)
				mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			if(mConvertView.findViewById(R.id.lyt_default_list_empty) != null)
				mConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			mCallback = callback;
			// Hides the footer spinner, since the full-screen loading layout is showing instead.
			mCallback.showLoading(false);
			FirstBackgroundTask task = new FirstBackgroundTask(this);
			task.execute();
		}else{
			callback.dataLoaded(mValues);
		}
	}

	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
		// Pages only after a first page exists and while fewer than the total are loaded. For
		// example, 20 of 45 loads more; 45 of 45, or 0 loaded, does nothing.
		if(mValues.size() < mMaxItems && mValues.size() != 0){
			// This uses the previously stored mCallback, before the new callback replaces it.
			mCallback.showLoading(true);   //显示载入中动画
			mIsLoading = true;
			mCallback = callback;
			BackgroundTask task = new BackgroundTask(this);
			task.execute(mValues.size());
		}
	}

	@Override
	public boolean isLoading() {
		return mIsLoading;
	}
	 
	/**
	 * Clears cached and displayed data, shows the full-screen loader and refetches the first page;
	 * requires mCallback to be set already.
	 */
	public void refersh() {
		mValues.clear();
		mCallback.clear();
		mConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		mConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		mConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		mCallback.showLoading(false);
		FirstBackgroundTask task = new FirstBackgroundTask(UserAwardListHandler.this);
		task.execute();

	}

	public void refreshTop(long idMax) {
		// The fetched page replaces mValues in resultTopAvailable.
		TopBackgroundTask task = new TopBackgroundTask(UserAwardListHandler.this);
		task.execute();
	}

	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userAwardFristHandle;
		
		private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userPlanHandle){
			userAwardFristHandle = userPlanHandle;		
		}
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try{
				NetResult ret; 
				// Resetting pageNo here restarts the count that BackgroundTask increments.
				pageNo = FIRST_PAGENO;
				ret = new NetResult();
				ret = mController.getOrderList(mIsPay);
				// Only status 2 yields a page. Any other status, or any exception (including a
				// failed cast of ret.data), returns null, which onPostExecute reports as
				// REQUEST_FIRST_FAILED.
				if (ret.status == 2){ 
					// Written before onPostExecute runs, so resultAvailable sees the server total
					// in mMaxItems.
					mMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> orderList = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> page = new AbstractDataResult<BaseModelEntity>();
					page.maxItems = mMaxItems;
					page.values = orderList;		
					return page;
				}	
			}catch (Exception e) {			
				return null;
			}
			return null;
		}

		@Override	
			protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {			
			// Maps null to the FIRST statuses so resultAvailable can tell a first load apart from
			// paging.
			if (result == null) {
				userAwardFristHandle.resultAvailable(REQUEST_FIRST_FAILED,result);
			}else{
				userAwardFristHandle.resultAvailable(REQUEST_FIRST_SUCCESS,result);
			}		
			}
	}

	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> userAwardTopHandler;
		
		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> orderHandle){
			userAwardTopHandler = orderHandle;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try{
				NetResult ret; 
				// Same fetch as the first-page task; only the callback it reports to differs.
				pageNo = FIRST_PAGENO;
				ret = new NetResult();
				ret = mController.getOrderList(mIsPay);
				if (ret.status == 2){	
					mMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> orderList = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> page = new AbstractDataResult<BaseModelEntity>();
					page.maxItems = mMaxItems;
					page.values = orderList;		
					return page;
				}	
			}catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override	
			protected void onPostExecute(AbstractDataResult<BaseModelEntity> topPage) {
			// A null page becomes REQUEST_FAILED, which resultTopAvailable turns into
			// refreshTop(null).
			if (topPage == null) {
				userAwardTopHandler.resultTopAvailable(REQUEST_FAILED,topPage);
			} else {
				userAwardTopHandler.resultTopAvailable(REQUEST_SUCCESS,topPage);
			}
		}
	}
	
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mAwardBottomHandler;
		
		private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler){
			mAwardBottomHandler = responseHandler;
		}
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
			try{
				NetResult ret; 
				// Advances the page counter before each next-page fetch.
				pageNo++;
				ret = new NetResult();
				ret = mController.getOrderList(mIsPay);
				if (ret.status == 2){  
					ArrayList<BaseModelEntity> orderList = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> page = new AbstractDataResult<BaseModelEntity>();
					// mMaxItems is overwritten only when totalSize is below Integer.MAX_VALUE;
					// otherwise the earlier total is kept.
					if(ret.totalSize < Integer.MAX_VALUE){
						mMaxItems = ret.totalSize;		
					}
					page.maxItems = mMaxItems;
					page.values = orderList;
					return page;
				}	
			}catch (Exception e) {			
				return null;
			}
			return null;
		}

		@Override	
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> orderList) {
			// A null result goes to the footer-reload branch of resultAvailable; a page goes to
			// the append branch.
			if(orderList == null){
				mAwardBottomHandler.resultAvailable(REQUEST_FAILED,orderList);
			}else{
				mAwardBottomHandler.resultAvailable(REQUEST_SUCCESS,orderList);
			}
		}
	}
}
