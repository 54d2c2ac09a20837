/*
 * Loads a paged list of activity entries for one id through NetController.schoolGetActivityLists
 * and feeds the pages to a list view through a DataLoadedCallback. getValues starts the first page
 * with FirstBackgroundTask, getNext fetches later pages with BackgroundTask, and refreshTop or
 * refersh reload from the first page. Each task hands its outcome to resultAvailable or
 * resultTopAvailable on the UI thread, which update the shared item list, the total count and
 * which of the load, reload, empty and list views is visible. getValues must run before getNext or
 * refersh, since they use the callback it stores.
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

public class CollegeMyEventSpaceListHandler implements
		AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

	/**
	 * Page number of the last request. The first and top tasks reset it to FIRST_PAGENO, and
	 * BackgroundTask advances it. It is written on background threads.
	 */
	private int myEventPageNo;
	private NetController myEventController = null;
	private ArrayList<BaseModelEntity> myEventValues = new ArrayList<BaseModelEntity>();
	/**
	 * Callback stored by getValues and getNext. refersh, resultAvailable and resultTopAvailable
	 * call it without a null check.
	 */
	private DataLoadedCallback<BaseModelEntity> myEventCallback;
	private View myEventView;
	/**
	 * Server total. A value of zero means not known yet, so the result handlers only take maxItems
	 * while it is still zero. An empty page sets it to the current list size, which stops getNext.
	 */
	private int myEventMaxItems;
	/**
	 * True while a next-page request is in flight. It is reported through isLoading and cleared by
	 * the result handlers.
	 */
	private boolean myEventLoading;
	private Activity myEventActivity;
	private String mId;

	public CollegeMyEventSpaceListHandler(Activity activity, View convertView,
			String id) {

		myEventController = new NetController(activity);
		myEventView = convertView;
		myEventActivity = activity;
		mId = id;
		
	}

	public ArrayList<BaseModelEntity> getValues() {

		return myEventValues;
	}

	// status 2: top refresh succeeded, 4: top refresh failed
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> topMyEventEntity) {
		// A successful top refresh replaces the held list instead of appending to it. When the
		// values are null, only the footer spinner is hidden and the list stays empty.
		if (status == REQUEST_SUCCESS) {
			myEventValues.clear();
			myEventCallback.clear();
			myEventLoading = false;
			if (myEventMaxItems == 0) {
				this.myEventMaxItems = topMyEventEntity.maxItems;
			}
			if (topMyEventEntity.values == null) {
				myEventCallback.showLoading(false);
			} else if (topMyEventEntity.values.size() == 0) {
				// The list was just cleared, so an empty page makes the total 0, and getNext then
				// returns early.
				this.myEventMaxItems = myEventValues.size();
				myEventCallback.showLoading(false);
			} else {
				myEventValues.addAll(topMyEventEntity.values);
				myEventCallback.refreshTop(topMyEventEntity.values);
			}
		} else if (status == REQUEST_FAILED) {
			myEventCallback.refreshTop(null);
		}
	}

	// status 1: first page loaded, 2: next page loaded,
	// 3: first page failed, 4: next page failed
	@Override
	public void resultAvailable(int status,
			AbstractDataResult<BaseModelEntity> noticeLst) {
		if (status == REQUEST_SUCCESS) {
			myEventLoading = false;
			if (myEventMaxItems == 0) {
				this.myEventMaxItems = noticeLst.maxItems;
			}
			if (noticeLst.values == null) {
				myEventCallback.showLoading(false);
			} else if (noticeLst.values.size() == 0) {
				// For example, with 20 items held and an empty page returned, the total becomes
				// 20, so the size >= total check in getNext ends paging.
				myEventMaxItems = myEventValues.size();
				myEventCallback.showLoading(false);
			} else {
				myEventValues.addAll(noticeLst.values);
				myEventCallback.dataLoaded(noticeLst.values);
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// FirstBackgroundTask has already written the server total into myEventMaxItems before
			// this runs. A total under 1 therefore means there is nothing to show, and the empty
			// layout replaces the list.
			if (myEventMaxItems < 1) {
				myEventLoading = false;
				myEventCallback.showLoading(false);
				myEventView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				myEventView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				myEventView.findViewById(R.id.lst_default_list).setVisibility(
						View.GONE);
				showEmptyLyt();
			} else {
				myEventView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.GONE);
				myEventView.findViewById(R.id.lst_default_list).setVisibility(
						View.VISIBLE);
				myEventView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
				myEventView.findViewById(R.id.lyt_default_list_reload)
						.setVisibility(View.GONE);
				myEventLoading = false;
				if (myEventMaxItems == 0) {
					this.myEventMaxItems = noticeLst.maxItems;
				}
				if (noticeLst.values.size() == 0) {
					myEventMaxItems = myEventValues.size();
					myEventCallback.showLoading(false);
				} else {
					myEventValues.addAll(noticeLst.values);
					myEventCallback.dataLoaded(noticeLst.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// The first page failed. The spinner gives way to the reload layout, and its button
			// reruns FirstBackgroundTask, whose result comes back through this method again.
			myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(
					View.GONE);
			final View my_event_load = myEventView
					.findViewById(R.id.lyt_default_list_reload);
			my_event_load.setVisibility(View.VISIBLE);
			Button btnReload = (Button) my_event_load
					.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myEventView.findViewById(R.id.lyt_default_list_load)
							.setVisibility(View.VISIBLE);
					my_event_load.setVisibility(View.GONE);
					new FirstBackgroundTask(CollegeMyEventSpaceListHandler.this)
							.execute();
				}
			});
		} else if (status == REQUEST_FAILED) {
			// A later page failed, so the footer switches to its reload view. A retry asks for
			// myEventPageNo + 1, which the failed task already stepped back.
			myEventCallback.showLoading(false);
			myEventCallback.showReloading(true);
			Button btnReload = (Button) myEventCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myEventCallback.showLoading(true);
					myEventCallback.showReloading(false);
					new BackgroundTask(CollegeMyEventSpaceListHandler.this)
							.execute(myEventValues.size());
				}
			});
		}

	}
	
	/**
	 * Shows the empty layout with a fixed image and message. Inside this class it is reached from
	 * the first-page branch when the total is under 1.
	 */
	public void showEmptyLyt() {
		myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		((ImageView) myEventView.findViewById(R.id.iv_default_list_empty))
				.setImageResource(R.drawable.ico_college_no_data_new);

		((TextView) myEventView.findViewById(R.id.tv_default_list_empty))
				.setText("暂无面授课程~");
	}

	@Override
	public int getMaxItems() {
		return myEventMaxItems;
	}

	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> propagationCallback) {
		// When items are already held, they go straight to the new callback with no request.
		// Otherwise the full-page loading layout is shown and the first page is fetched. The null
		// checks let views without these layouts pass.
		if (myEventValues.isEmpty()) {

			if (myEventView.findViewById(R.id.lyt_default_list_load) != null) {
				myEventView.findViewById(R.id.lyt_default_list_load)
						.setVisibility(View.VISIBLE);
			}
			if (myEventView.findViewById(R.id.lyt_default_list_empty) != null) {
				myEventView.findViewById(R.id.lyt_default_list_empty)
						.setVisibility(View.GONE);
			}

			this.myEventCallback = propagationCallback;
			this.myEventCallback.showLoading(false);
			new FirstBackgroundTask(this).execute();
		} else {
			propagationCallback.dataLoaded(myEventValues);
		}

	}

	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> propagationCallback) {
		// Does nothing when every item is loaded or the first page has not arrived yet. For
		// example, with 40 held and a total of 40, no request is made.
		if (myEventValues.size() >= myEventMaxItems
				|| myEventValues.size() == 0) {
		} else {
			myEventCallback.showLoading(true);
			// The flag is set before the task starts, so the pager sees a load in progress until a
			// result handler clears it.
			myEventLoading = true;
			this.myEventCallback = propagationCallback;
			new BackgroundTask(this).execute(myEventValues.size());

		}

	}

	@Override
	public boolean isLoading() {
		return myEventLoading;
	}

	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventFristHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			this.mMyEventFristHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Void... params) {
			try {
				// Resets paging and takes the server total before returning. A status other than
				// 2, or any exception, yields null.
				myEventPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = myEventController.schoolGetActivityLists(myEventPageNo, mId, false);
				if (ret.status == 2) {
					myEventMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = myEventMaxItems;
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
			// Runs on the UI thread. A null result is reported as a first-page failure, and
			// anything else as a first-page success.
			if (result == null) {
				mMyEventFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				mMyEventFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}

		}
	}

	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventBottomHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> myEventHandler) {
			mMyEventBottomHandler = myEventHandler;

		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Integer... params) {
			try {
				// The counter goes up before the request and is put back when it fails, so the
				// retry in the status 4 branch asks for the same page again.
				myEventPageNo++;
				NetResult ret = new NetResult();
				ret= myEventController.schoolGetActivityLists(myEventPageNo, mId, false);
				if (ret.status == 2) {
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					// A total equal to Integer.MAX_VALUE leaves the previous total in place. Every
					// other value replaces it.
					if(ret.totalSize<Integer.MAX_VALUE){
						myEventMaxItems = ret.totalSize;
					}
					result.maxItems = myEventMaxItems;
					result.values = values;
					return result;
				} else {
					myEventPageNo--;
					return null;
				}
			} catch (Exception e) {
				myEventPageNo--;
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> schoolActivityLst) {
			// A null result becomes REQUEST_FAILED, which shows the footer reload button.
			if (schoolActivityLst == null) {
				mMyEventBottomHandler.resultAvailable(REQUEST_FAILED, schoolActivityLst);
			} else {
				mMyEventBottomHandler.resultAvailable(REQUEST_SUCCESS, schoolActivityLst);
			}

		}
	}

	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mMyEventTopHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> schoolHandler) {
			this.mMyEventTopHandler = schoolHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(
				Long... params) {
			try {
				// Sends the same first-page request as FirstBackgroundTask, but its result goes to
				// resultTopAvailable, which replaces the list rather than adding to it.
				myEventPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();
				ret = myEventController.schoolGetActivityLists(myEventPageNo, mId, false);
				if (ret.status == 2) {
					myEventMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = myEventMaxItems;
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
				mMyEventTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				mMyEventTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}

		}
	}


	/**
	 * Clears the held items and the callback's items, shows the full-page loading layout, and
	 * fetches the first page again. Because it uses myEventCallback, getValues must have run
	 * first.
	 */
	public void refersh() {
		myEventValues.clear();
		myEventCallback.clear();
		myEventView.findViewById(R.id.lyt_default_list_load).setVisibility(
				View.VISIBLE);
		myEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(
				View.GONE);
		myEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(
				View.GONE);
		myEventCallback.showLoading(false);

		new FirstBackgroundTask(this).execute();

	}

	/**
	 * Reloads the first page in the background. The result replaces the list through
	 * resultTopAvailable, or calls refreshTop(null) on the callback when the request fails.
	 */
	public void refreshTop(long timestamp) {
		new TopBackgroundTask(this).execute();
	}
}
