/*
 * Loads a paged activity list for the id held in mId through NetController.schoolGetActivityList
 * and feeds it to a list screen through a DataLoadedCallback. getValues starts the first-page load
 * with FirstBackgroundTask, getNext fetches later pages with BackgroundTask, and refersh and
 * refreshTop reload from the first page. Each task makes its network call in doInBackground and
 * reports back to this handler's resultAvailable or resultTopAvailable on the UI thread. The tasks
 * share the page counter, the item total and the accumulated values with the handler. A callback
 * must be stored by getValues before getNext, refersh or any result arrives, because those paths
 * call allEventCallback directly.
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

public class CollegeAllEventListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {

	/**
	 * True only between getNext starting a page fetch and the next success result. isLoading
	 * reports it.
	 */
	private boolean allEventLoading;
	/**
	 * Total items reported by the server. When an empty page arrives it is cut down to the number
	 * already held, so the getNext guard stops further fetches.
	 */
	private int allEventMaxItems;
	/**
	 * FirstBackgroundTask and TopBackgroundTask reset this to FIRST_PAGENO. BackgroundTask
	 * increments it before fetching and decrements it again on failure.
	 */
	private int allEventPageNo;
	private DataLoadedCallback<BaseModelEntity> allEventCallback;
	private NetController allEventController = null;
	/**
	 * getValues() hands out this list itself, so callers see later additions and clears.
	 */
	private ArrayList<BaseModelEntity> allEventValues = new ArrayList<BaseModelEntity>();
	private View allEventView;
    private Activity allEventActivity;

	private String mId;

	public CollegeAllEventListHandler(Activity _activity, View _fragmentView,String id) {
		this.allEventController = new NetController(_activity);
		this.allEventView = _fragmentView;
		this.allEventActivity = _activity;
		this.mId = id;
	}

	public ArrayList<BaseModelEntity> getValues() {
		return this.allEventValues;
	}

	@Override
	public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topAllEventEntity) {
		if (status == REQUEST_SUCCESS) {
			this.allEventValues.clear();
			this.allEventCallback.clear();
			this.allEventLoading = false;
			if (this.allEventMaxItems == 0) {
				this.allEventMaxItems = topAllEventEntity.maxItems;
			}
			if (topAllEventEntity.values == null) {
				this.allEventCallback.showLoading(false);
			} else if (topAllEventEntity.values.size() == 0) {
				this.allEventMaxItems = this.allEventValues.size();
				this.allEventCallback.showLoading(false);
			} else {
				this.allEventValues.addAll(topAllEventEntity.values);
				this.allEventCallback.refreshTop(topAllEventEntity.values);
			}
		} else if (status == REQUEST_FAILED) {
			this.allEventCallback.refreshTop(null);
		}
	}

	@Override
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> allEventResult) {
		if (status == REQUEST_SUCCESS) {
			this.allEventLoading = false;
			if (this.allEventMaxItems == 0) {
				this.allEventMaxItems = allEventResult.maxItems;
			}

			if (allEventResult.values == null) {
				this.allEventCallback.showLoading(false);
			} else if (allEventResult.values.size() == 0) {
				this.allEventMaxItems = this.allEventValues.size();
				this.allEventCallback.showLoading(false);
			} else {
				this.allEventValues.addAll(allEventResult.values);
				this.allEventCallback.dataLoaded(allEventResult.values);
			}
		} else if (status == REQUEST_FIRST_SUCCESS) {
			// FirstBackgroundTask has already copied the server total into allEventMaxItems, so a
			// total of 0 hides the list and shows the empty layout instead.
			if (this.allEventMaxItems < 1) {
				this.allEventLoading = false;
				this.allEventCallback.showLoading(false);
				allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				allEventView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();
			} else {
				allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				allEventView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
				allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
				allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				this.allEventLoading = false;
				if (this.allEventMaxItems == 0) {
					this.allEventMaxItems = allEventResult.maxItems;
				}
				// An empty page means no more data: the total becomes the current count, for
				// example 0, which blocks getNext.
				if (allEventResult.values.size() == 0) {
					this.allEventMaxItems = this.allEventValues.size();
					this.allEventCallback.showLoading(false);
				} else {
					this.allEventValues.addAll(allEventResult.values);
					this.allEventCallback.dataLoaded(allEventResult.values);
				}
			}
		} else if (status == REQUEST_FIRST_FAILED) {
			// The first page failed: hide the progress layout and show the full-screen reload
			// layout, whose button restarts the first-page fetch.
			allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			final View all_event_load = allEventView.findViewById(R.id.lyt_default_list_reload);
			all_event_load.setVisibility(View.VISIBLE);
			Button btnReload = (Button) all_event_load.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
					all_event_load.setVisibility(View.GONE);
					new FirstBackgroundTask(CollegeAllEventListHandler.this).execute();
				}
			});

		} else if (status == REQUEST_FAILED) {
			// A later page failed. The reload view comes from the callback, and its button
			// refetches with BackgroundTask. Because onPostExecute already decremented the page
			// number, the same page is requested again.
			this.allEventCallback.showLoading(false);
			this.allEventCallback.showReloading(true);
			Button btnReload = (Button) this.allEventCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CollegeAllEventListHandler.this.allEventCallback.showLoading(false);
					CollegeAllEventListHandler.this.allEventCallback.showReloading(false);

					new BackgroundTask(CollegeAllEventListHandler.this).execute(CollegeAllEventListHandler.this.allEventValues
							.size());
				}
			});
		}

	}

	/**
	 * Shows the empty-state layout with the college no-data image and a fixed text.
	 */
	public void showEmptyLyt() {
		allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) allEventView.findViewById(R.id.iv_default_list_empty);
		imageView.setImageResource(R.drawable.ico_college_no_data_new);
		TextView textView = (TextView) allEventView.findViewById(R.id.tv_default_list_empty);
		textView.setText("暂无面授");
	}

	@Override
	public int getMaxItems() {
		return this.allEventMaxItems;
	}

	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
		if (this.allEventValues.isEmpty()) {
			if (allEventView.findViewById(R.id.lyt_default_list_load) != null) {
				allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if (allEventView.findViewById(R.id.lyt_default_list_empty) != null) {
				allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			this.allEventCallback = callback;
			this.allEventCallback.showLoading(false);

			new FirstBackgroundTask(this).execute();
		} else {
			callback.dataLoaded(this.allEventValues);
		}
	}

	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
		// Fetches only when some items are loaded and fewer than the total. For example, 20 of 45
		// loads the next page, while 45 of 45 or 0 loaded does nothing. showLoading(true) goes to
		// the previously stored callback before the new one replaces it.
		if (this.allEventValues.size() < this.allEventMaxItems && this.allEventValues.size() != 0) {
			this.allEventCallback.showLoading(true);
			this.allEventLoading = true;
			this.allEventCallback = callback;
			new BackgroundTask(this).execute(this.allEventValues.size());
		}

	}

	@Override
	public boolean isLoading() {
		return this.allEventLoading;
	}

	// 刷新数据
	public void refersh() {
		// Discards everything held, shows the loading layout and restarts from the first page. The
		// result comes back through the REQUEST_FIRST statuses, so an empty result shows the empty
		// layout.
		this.allEventValues.clear();
		this.allEventCallback.clear();
		allEventView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		allEventView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		allEventView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

		this.allEventCallback.showLoading(false);

		new FirstBackgroundTask(this).execute();
	}

	public void refreshTop(long lastTime) {
		// Refetches the first page, whose result replaces the list through resultTopAvailable.
		new TopBackgroundTask(this).execute();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mAllEventBottomHandler;

		private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> getAtyHandler) {
			mAllEventBottomHandler = getAtyHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
			try {
				// Advanced before the call. After the first page at FIRST_PAGENO, this requests
				// FIRST_PAGENO + 1.
				allEventPageNo++;
				NetResult ret = new NetResult();
				ret = allEventController.schoolGetActivityList(allEventPageNo, mId, false);
				// Only status 2 yields a result. Any other status or an exception returns null,
				// which onPostExecute reports as a failure.
				if (ret.status == 2) {
					AbstractDataResult result;
					ArrayList values;
					values = (ArrayList) ret.data;
					result = new AbstractDataResult();
					// The server total is copied only when it is below Integer.MAX_VALUE;
					// otherwise the previous total is kept.
					if (ret.totalSize < Integer.MAX_VALUE) {
						allEventMaxItems = ret.totalSize;
					}
					result.maxItems = allEventMaxItems;
					result.values = values;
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
				// The page was not fetched, so the retry asks for the same page again.
				allEventPageNo--;
				mAllEventBottomHandler.resultAvailable(REQUEST_FAILED, result);
			} else {
				mAllEventBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> getAtyHandler) {
			this.allEventFirstListHandler = getAtyHandler;
		}

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> allEventFirstListHandler;

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try {
				allEventPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();

				ret = allEventController.schoolGetActivityList(allEventPageNo, mId, false);
				if (ret.status == 2) {
					AbstractDataResult result;
					// Unlike BackgroundTask, this overwrites the total unconditionally, so
					// resultAvailable sees the server value when it checks for an empty list.
					allEventMaxItems = ret.totalSize;
					ArrayList values;
					values = (ArrayList) ret.data;
					result = new AbstractDataResult();
					result.maxItems = allEventMaxItems;
					result.values = values;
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
				// A null result goes to the full-screen reload layout rather than the in-list
				// reloading view.
				allEventFirstListHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
			} else {
				allEventFirstListHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> getAtyHandler) {
			this.allEventTopListHandler = getAtyHandler;
		}

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> allEventTopListHandler;

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try {
				// Resets paging so that a following getNext continues from the page after the
				// first.
				allEventPageNo = FIRST_PAGENO;
				NetResult ret = new NetResult();

				ret = allEventController.schoolGetActivityList(allEventPageNo, mId, false);
				if (ret.status == 2) {
					AbstractDataResult result;
					allEventMaxItems = ret.totalSize;
					ArrayList values;
					values = (ArrayList) ret.data;
					result = new AbstractDataResult();
					result.maxItems = allEventMaxItems;
					result.values = values;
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
				// A failure becomes REQUEST_FAILED, which makes resultTopAvailable call
				// refreshTop(null) on the callback.
				allEventTopListHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				allEventTopListHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}

}
