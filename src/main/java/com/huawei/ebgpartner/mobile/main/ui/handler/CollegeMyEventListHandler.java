/*
 * Loads a paged list of event entries for one id and keeps the shared view's loading, list, empty
 * and reload layouts in step with the first-page request. getValues starts the first page, getNext
 * fetches the following pages, refersh restarts from the first page and refreshTop reloads the
 * first page into the top of the list. Each request runs in one of three AsyncTask subclasses.
 * Their doInBackground calls NetController.schoolGetActivityList, and their onPostExecute hands
 * the outcome back on the UI thread to resultAvailable or resultTopAvailable. The values list,
 * total count, page number and callback are state shared by these paths, and getValues must run
 * first so that the callback exists.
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
 * Acts both as the loader the list asks for data and as the response handler its own tasks report
 * to, so every task is built with this instance as its handler.
 */
public class CollegeMyEventListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
												  AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
	
	/**
	 * Shared by all three tasks; its requests run on AsyncTask worker threads.
	 */
	private NetController myEventController = null;
	
	/**
	 * Total count reported by the server; getNext stops once myEventValues reaches it. An empty
	 * page lowers it to the current list size, so paging ends even when the reported total is
	 * larger.
	 */
	private int myEventMaxItems;
	
	/**
	 * Every entry delivered so far, in page order; getNext compares its size against the total.
	 */
	private ArrayList<BaseModelEntity> myEventValues = new ArrayList<BaseModelEntity>();
	
	/**
	 * Set only by getNext and cleared only by the success branches, so after a failed next page it
	 * stays true until a later success.
	 */
	private boolean myEventLoading;
	
	/**
	 * Root view holding the lyt_default_list layouts that show the loading, reload, empty and list
	 * states for the first page.
	 */
	private View myEventView;
	
	/**
	 * 1-based page number. The first-page and top tasks reset it to 1 and BackgroundTask advances
	 * it by one after each successful request.
	 */
	private int myEventPageNo;
	
	private Activity myEventActivity;
	
	/**
	 * Stored by getValues and replaced by getNext. The result handlers, refersh and getNext itself
	 * call it, so they need getValues to have run first.
	 */
	private DataLoadedCallback<BaseModelEntity> myEventCallback;
	
	/**
	 * Passed unchanged to every schoolGetActivityList request.
	 */
	private String mId;
	
	public CollegeMyEventListHandler(Activity activity, View convertView, String id) {
		myEventController = new NetController(activity);
		myEventView = convertView;
		myEventActivity = activity;
		mId = id;
	}
	
	public ArrayList<BaseModelEntity> getValues() {
		return myEventValues;
	}
	
	/**
	 * Replaces the list with a fresh first page. On success, the stored values and the callback's
	 * list are cleared before the new entries go in through refreshTop. An empty page sets the
	 * total to zero, the size after clearing, which makes getNext return early. On failure,
	 * refreshTop gets null and the old values stay in myEventValues.
	 */
	public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topMyEventEntity) {
		if (status == REQUEST_SUCCESS) {
			myEventValues.clear();
			myEventCallback.clear();
			myEventLoading = false;
			
			if (myEventMaxItems == 0) {
				myEventMaxItems = topMyEventEntity.maxItems;
			}
			
			if (topMyEventEntity.values == null) {
				myEventCallback.showLoading(false);
			} else if (topMyEventEntity.values.size() == 0) {
				myEventMaxItems = myEventValues.size();
				myEventCallback.showLoading(false);
			} else {
				myEventValues.addAll(topMyEventEntity.values);
				myEventCallback.refreshTop(topMyEventEntity.values);
			}
			
		} else if (status == REQUEST_FAILED) {
			myEventCallback.refreshTop(null);
		}
	}
	
	@Override
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> schoolActivityLst) {
		if (status == REQUEST_SUCCESS) {
			myEventLoading = false;
			
			if (this.myEventMaxItems == 0) {
				this.myEventMaxItems = schoolActivityLst.maxItems;
			}
			
			if (schoolActivityLst.values == null) {
				myEventCallback.showLoading(false);
			} else if (schoolActivityLst.values.size() == 0) {
				// An empty page means the server had nothing more, and clamping the total to the
				// current size makes getNext's size check return early from now on. Example: with
				// a total of 30 and 20 entries held, an empty third page sets the total to 20.
				this.myEventMaxItems = myEventValues.size();
				myEventCallback.showLoading(false);
			} else {
				myEventValues.addAll(schoolActivityLst.values);
				myEventCallback.dataLoaded(schoolActivityLst.values);
			}
			
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// A total below one means there is nothing to show, so the other layouts are hidden
			// and showEmptyLyt fills the empty layout.
			if (this.myEventMaxItems < 1) {
				myEventLoading = false;
				this.myEventCallback.showLoading(false);
				this.myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				this.myEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				this.myEventView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();
				
			} else {
				this.myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				this.myEventView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
				this.myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
				this.myEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				myEventLoading = false;
				
				if (myEventMaxItems == 0) {
					myEventMaxItems = schoolActivityLst.maxItems;
				}
				
				if (schoolActivityLst.values.size() == 0) {
					myEventMaxItems = myEventValues.size();
					myEventCallback.showLoading(false);
				} else {
					myEventValues.addAll(schoolActivityLst.values);
					myEventCallback.dataLoaded(schoolActivityLst.values);
				}
			}
			
		} else if (status == REQUEST_FIRST_FAILED) {
			this.myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			// The reload button restarts the whole first-page request and shows the loading layout
			// again while it runs.
			final View my_event_load = this.myEventView.findViewById(R.id.lyt_default_list_reload);
			my_event_load.setVisibility(View.VISIBLE);
			
			Button btnReload = (Button) my_event_load.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CollegeMyEventListHandler.this.myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
					my_event_load.setVisibility(View.GONE);
					new FirstBackgroundTask(CollegeMyEventListHandler.this).execute();
				}
			});
			
		} else if (status == REQUEST_FAILED) {
			// A failed next page swaps the footer spinner for the callback's reloading view; the
			// button inside that view retries.
			this.myEventCallback.showLoading(false);
			this.myEventCallback.showReloading(true);
			
			Button btnReload = (Button) this.myEventCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CollegeMyEventListHandler.this.myEventCallback.showLoading(true);// progBarView
					CollegeMyEventListHandler.this.myEventCallback.showReloading(false);// reloadView
					// Retrying a failed next page runs BackgroundTask again, which requests the
					// same page number once more.
					new BackgroundTask(CollegeMyEventListHandler.this).execute(myEventValues.size());
				}
			});
		}
	}
	
	/**
	 * Fills the shared empty layout with the college no-data image and the text from the
	 * activity's resources.
	 */
	public void showEmptyLyt() {
		this.myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		ImageView iv_introduce_empty = (ImageView) this.myEventView
				.findViewById(R.id.iv_default_list_empty);
		iv_introduce_empty.setImageResource(R.drawable.ico_college_list_no_data);
		TextView tv_introduce_empty = (TextView) this.myEventView
				.findViewById(R.id.tv_default_list_empty);
		tv_introduce_empty.setText(myEventActivity.getString(R.string.hw_college_list_nodata));
	}
	
	@Override
	public int getMaxItems() {
		return myEventMaxItems;
	}
	
	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> myEventCallback) {
		if (myEventValues.isEmpty()) {
			// Only this method null-checks the layout lookups before changing them.
			if (this.myEventView.findViewById(R.id.lyt_default_list_load) != null) {
				this.myEventView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (this.myEventView.findViewById(R.id.lyt_default_list_empty) != null) {
				this.myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			this.myEventCallback = myEventCallback;
			// The footer spinner stays hidden because the full-screen loading layout covers the
			// first page.
			this.myEventCallback.showLoading(false);
			new FirstBackgroundTask(this).execute();
			
		} else {
			myEventCallback.dataLoaded(myEventValues);
		}
	}
	
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> myEventCallback) {
		if (myEventValues.size() >= myEventMaxItems || myEventValues.size() == 0) {
			return;
		}
		// The spinner is shown on the callback stored by the previous call, before the new
		// callback replaces it.
		this.myEventCallback.showLoading(true);// progBarView
		myEventLoading = true;
		
		this.myEventCallback = myEventCallback;
		// The page requested comes from myEventPageNo, not from this size argument.
		new BackgroundTask(this).execute(myEventValues.size());
	}
	
	@Override
	public boolean isLoading() {
		return myEventLoading;
	}
	
	/**
	 * Drops every held entry, clears the callback's list and shows the full-screen loading layout
	 * before refetching the first page. The result then goes through the REQUEST_FIRST_SUCCESS
	 * path.
	 */
	public void refersh() {
		myEventValues.clear();
		this.myEventCallback.clear();
		this.myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		this.myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		this.myEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		this.myEventCallback.showLoading(false);
		new FirstBackgroundTask(this).execute();
	}
	
	/**
	 * Reloads the first page through TopBackgroundTask; the result lands in resultTopAvailable,
	 * not resultAvailable.
	 */
	public void refreshTop(long timestamp) {
		new TopBackgroundTask(this).execute();
	}
	
	/**
	 * Fetches the page after myEventPageNo and reports REQUEST_SUCCESS or REQUEST_FAILED to
	 * resultAvailable.
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventBottomHandler;
		
		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> myEventHandler) {
			mMyEventBottomHandler = myEventHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
			try {
				NetResult ret = new NetResult();
				// Asks for myEventPageNo + 1 without changing the field, so a failed request
				// leaves the counter where it was. Example: after the first page the counter is 1;
				// this requests page 2, and only a good reply moves the counter to 2.
				ret = myEventController.schoolGetActivityList(myEventPageNo + 1, mId, false);
				
				// Only a NetResult status of 2 counts as a result here. Any other status, or any
				// exception, yields null, which onPostExecute reports as REQUEST_FAILED.
				if (ret.status == 2) {
					++myEventPageNo;
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					
					AbstractDataResult<BaseModelEntity> schoolActivityLst = new AbstractDataResult<BaseModelEntity>();
					// The total is updated only when totalSize is below Integer.MAX_VALUE;
					// otherwise the earlier total is kept and copied into the result.
					if (ret.totalSize < Integer.MAX_VALUE) {
						myEventMaxItems = ret.totalSize;
					}
					
					schoolActivityLst.maxItems = myEventMaxItems;
					schoolActivityLst.values = values;
					
					return schoolActivityLst;
				} else {
					return null;
				}
				
			} catch (Exception e1) {
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> schoolActivityLst) {
			if (schoolActivityLst == null) {
				mMyEventBottomHandler.resultAvailable(REQUEST_FAILED, schoolActivityLst);
			} else {
				mMyEventBottomHandler.resultAvailable(REQUEST_SUCCESS, schoolActivityLst);
			}
		}
	}
	
	/**
	 * Resets the page counter and fetches the first page on a worker thread, then reports
	 * REQUEST_FIRST_SUCCESS or REQUEST_FIRST_FAILED.
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventFristHandler;
		
		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			mMyEventFristHandler = responseHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try {
				
				myEventPageNo = FIRST_PAGENO;
				
				NetResult ret = new NetResult();
				ret = myEventController.schoolGetActivityList(myEventPageNo, mId, false);
				
				if (ret.status == 2) {
					// Unlike in the next-page task, the total is overwritten from totalSize with
					// no range check.
					myEventMaxItems = ret.totalSize;
					
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					
					AbstractDataResult<BaseModelEntity> schoolActivityLst = new AbstractDataResult<BaseModelEntity>();
					
					schoolActivityLst.maxItems = myEventMaxItems;
					schoolActivityLst.values = values;
					
					return schoolActivityLst;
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
				mMyEventFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				mMyEventFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
	}
	
	/**
	 * Makes the same first-page request as FirstBackgroundTask, but sends its outcome to
	 * resultTopAvailable with the plain success and failure statuses.
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventTopHandler;
		
		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> schoolHandler) {
			mMyEventTopHandler = schoolHandler;
		}
		
		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try {
				// Because the counter is reset here, a later getNext continues from the page after
				// the first once a top refresh has run.
				myEventPageNo = FIRST_PAGENO;
				
				NetResult ret = new NetResult();
				ret = myEventController.schoolGetActivityList(myEventPageNo, mId, false);
				
				if (ret.status == 2) {
					myEventMaxItems = ret.totalSize;
					
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					
					AbstractDataResult<BaseModelEntity> schoolActivityLst = new AbstractDataResult<BaseModelEntity>();
					
					schoolActivityLst.maxItems = myEventMaxItems;
					schoolActivityLst.values = values;
					
					return schoolActivityLst;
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
				mMyEventTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				mMyEventTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
}
