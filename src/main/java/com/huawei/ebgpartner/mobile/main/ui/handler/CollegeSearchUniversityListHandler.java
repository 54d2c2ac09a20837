/*
 * Loads search results page by page from a NetController, ten per request, filtered by type code,
 * tags and name, and hands them to a list callback while switching the loading, reload and empty
 * layouts inside the given view. The list side calls getValues to start or replay the first page
 * and getNext to append more pages; refersh restarts from page one, and refreshTop reloads page
 * one for the top of the list. Each request runs in an AsyncTask: doInBackground updates the
 * shared page number and item total, and onPostExecute passes a status and result back into
 * resultAvailable or resultTopAvailable. universityValues collects every loaded entry and,
 * together with universityMaxItems, decides whether another page is requested.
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

public class CollegeSearchUniversityListHandler implements AbstractDataLoaderHandler<BaseModelEntity>,AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    
    
	/**
	 * Shared by all three background tasks to call findCourseByTopSearch.
	 */
	private NetController hotuniversityController = null;
	/**
	 * Assigned in getValues and getNext; resultAvailable, resultTopAvailable and refersh
	 * dereference it, so getValues must run before any of them.
	 */
	private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> universityCallback;
    /**
     * Set by getNext and cleared when a success result arrives; reported through isLoading.
     */
    private boolean universityLoading;
    private View universityView;
    /**
     * Every entry loaded so far; its size is passed to BackgroundTask and compared against
     * universityMaxItems in getNext.
     */
    private ArrayList<BaseModelEntity> universityValues = new ArrayList<BaseModelEntity>();
    
	/**
	 * Reset to FIRST_PAGENO by the first-page and top loads, raised by one in BackgroundTask
	 * before its request, and lowered again if that request fails.
	 */
	private int universityPageNo;
	/**
	 * Taken from the server's totalSize, then capped at the current list size once an empty page
	 * arrives, so getNext stops asking for more.
	 */
	private int universityMaxItems;
	private String typeCode;
	private String mTagStr;
	private String mName;
	
    /**
     * The type, tags and name are stored unchanged and sent with every request.
     */
    public CollegeSearchUniversityListHandler(Activity activity, View convertView, String type, String Tags, String name) {
    	hotuniversityController = new NetController(activity);
    	universityView = convertView;
    	mTagStr = Tags;
    	typeCode = type;
    	mName = name;
    }
    
    public ArrayList<BaseModelEntity> getValues() {
    	return universityValues;
    }

	@SuppressWarnings("unused")
	@Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> atopUniversityEntity) {
		// A top refresh replaces the list: local values and the callback's list are cleared before
		// the new page is added.
		if (status == REQUEST_SUCCESS) {
			universityValues.clear();
			universityCallback.clear();
			universityLoading = false;
			// Only filled from the result while still zero; TopBackgroundTask has already set it
			// from totalSize in doInBackground.
			if (universityMaxItems == 0) {
				universityMaxItems = atopUniversityEntity.maxItems;
			}
			if(atopUniversityEntity.values == null){
				universityCallback.showLoading(false);
				
			}else if(atopUniversityEntity.values.size() == 0)
			{
				// The list was just cleared, so this sets the total to 0 and getNext will not
				// request further pages.
				universityMaxItems = universityValues.size();
				universityCallback.showLoading(false);
			}else{
				universityValues.addAll(atopUniversityEntity.values);
				universityCallback.refreshTop(atopUniversityEntity.values);
			}
			
		}else if (status == REQUEST_FAILED) {
			// On failure the callback gets refreshTop(null) and the local list is left as it was.
			universityCallback.refreshTop(null);
		}
	}
	
	/**
	 * 
	 * @param status
	 *            (失败,成功,刷新num)
	 * @param data
	 *            (数据对象)
	 */
	@SuppressWarnings("unused")
	@Override
	public void resultAvailable(int status,
			final AbstractDataResult<BaseModelEntity> data) {
		// 数据后续 下一页加载
		if (status == REQUEST_SUCCESS) {
			universityLoading = false;
			if (universityMaxItems == 0) {
				universityMaxItems = data.maxItems;
			}
			if(data.values == null){
				
				universityCallback.showLoading(false);
				
			}else if(data.values.size() == 0){
				
				// Caps the total at what is loaded; for example, with 20 entries and an empty next
				// page the total becomes 20, so size < max fails and getNext stops.
				universityMaxItems = universityValues.size();
				universityCallback.showLoading(false);
				
			}else{
				universityValues.addAll(data.values);
				universityCallback.dataLoaded(data.values);
			}
			
		}
		
		// 数据首页加载
		else if (status == REQUEST_FIRST_SUCCESS) {
			
			// A total below 1 after the first load means no results: the load, reload and list
			// layouts are hidden and the empty layout is shown.
			if(universityMaxItems < 1){
				universityLoading = false;
				universityCallback.showLoading(false);
				universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				universityView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
				showEmptyLyt();
			}else{
				universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
				universityView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
				universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
				universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
				universityLoading = false;
				if (universityMaxItems == 0) {
					universityMaxItems = data.maxItems;
				}
				// The first page is appended and forwarded to the callback; an empty page caps the
				// total at the current size, as in the next-page branch.
				if(data.values.size() == 0){
					
					universityMaxItems = universityValues.size();
					universityCallback.showLoading(false);
					
				}else{
					
					universityValues.addAll(data.values);
					universityCallback.dataLoaded(data.values);
				}
				
			}
			
		}
		//首页加载失败--重新加载
		else if(status == REQUEST_FIRST_FAILED){
			
			universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
			// Each first-page failure shows the reload layout and sets a new click listener;
			// clicking shows the load layout again and reruns the first-page task.
			final View college_university_load = universityView.findViewById(R.id.lyt_default_list_reload);
			college_university_load.setVisibility(View.VISIBLE);
			
			Button btnReload = (Button) college_university_load.findViewById(R.id.btn_default_list_reload);
			btnReload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
					college_university_load.setVisibility(View.GONE);
					new FirstBackgroundTask(CollegeSearchUniversityListHandler.this).execute();
				}
			});
		}
		
		// 后续加载失败--重新加载
		else if (status == REQUEST_FAILED) {
			// Callback footer switches from loading to reloading; since BackgroundTask has already
			// lowered the page number, the retry requests the same page again.
			universityCallback.showLoading(false);
			universityCallback.showReloading(true);
			Button btnReload = (Button) universityCallback.getReloadingView().findViewById(R.id.btn_reloading);
			btnReload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					universityCallback.showLoading(true);
					universityCallback.showReloading(false);
					//重新下一页
					new BackgroundTask(CollegeSearchUniversityListHandler.this).execute(universityValues.size());
				}
			});
		}
		
	}
	
	/**
	 * Empty state with a fixed icon and message, used when the first load reports no items.
	 */
	public void showEmptyLyt() {

		universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
		((ImageView) universityView
				.findViewById(R.id.iv_default_list_empty))
				.setImageResource(R.drawable.ico_college_no_data_new);
		((TextView) universityView
				.findViewById(R.id.tv_default_list_empty)).setText("暂无搜索结果~");
	}
	
	@Override
	public int getMaxItems() {
		
		return universityMaxItems;
	}
	
	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> universCallback) {
		
		// The first call starts the network load; later calls, for example from a recreated
		// adapter, get the cached values without a request.
		if(universityValues.isEmpty()){
			
			// Null checks let this run on layouts that lack these views.
			if (universityView.findViewById(R.id.lyt_default_list_load) != null) {
				universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
			}
			if (universityView.findViewById(R.id.lyt_default_list_empty) != null) {
				universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
			}
			
			universityCallback = universCallback;
			universityCallback.showLoading(false);
			new FirstBackgroundTask(CollegeSearchUniversityListHandler.this).execute();
			
		}else{
			
			universCallback.dataLoaded(universityValues);
		}
	}
	
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
		// Loads only when something is loaded and the total is not reached: 10 of 35 loaded
		// requests the next page, 35 of 35 does nothing, and 0 loaded is left to the first-page
		// load.
		if ((universityValues.size() < universityMaxItems) && (universityValues.size() != 0)) {
			universityCallback.showLoading(true);
			universityLoading = true;
			universityCallback = callback;
			new BackgroundTask(CollegeSearchUniversityListHandler.this).execute(universityValues.size());
		}
	}
	
	@Override
	public boolean isLoading() {
		
		return universityLoading;
	}
	
	/**
	 * Clears all entries and restarts from page one with the load layout shown; the callback must
	 * already be set.
	 */
	public void refersh() {
		
		universityValues.clear();
		universityCallback.clear();
		universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
		universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		universityCallback.showLoading(false);
		new FirstBackgroundTask(CollegeSearchUniversityListHandler.this).execute();
		
	} 
	
	/**
	 * Reloads page one through TopBackgroundTask, whose result goes to resultTopAvailable.
	 */
	public void refreshTop(long top) {
		new TopBackgroundTask(CollegeSearchUniversityListHandler.this).execute();
	}
	
	/**
	 * 
	 * 第一页加载
	 * 
	 */
	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityFirstHandler;

		private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mhandler) {
			universityFirstHandler = mhandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
			try {
				// The shared page number is reset on the background thread before the request.
				universityPageNo = FIRST_PAGENO;
				NetResult courseresult = new NetResult();
				courseresult = hotuniversityController.findCourseByTopSearch(universityPageNo, 
						10, typeCode, mTagStr, mName);
				// Only status 2 is taken as success; any other status or an exception returns
				// null, which onPostExecute reports as REQUEST_FIRST_FAILED.
				if (courseresult.status == 2) {
					// The total is updated here, before resultAvailable runs its checks on
					// universityMaxItems.
					universityMaxItems = courseresult.totalSize;
					ArrayList<BaseModelEntity> collects = (ArrayList<BaseModelEntity>) courseresult.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems =universityMaxItems;
					result.values = collects;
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
				universityFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, null);
			} else {
				universityFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
			}

		}
	}

	/**
	 * 下一页加载
	 * 
	 */
	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityBottomHandler;

		private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mhandler) {
			universityBottomHandler = mhandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {


			   try {
				    // The page advances before the request, so onPostExecute must undo it on
				    // failure.
				    universityPageNo++;
					// 加载更多
					NetResult courseresult = new NetResult();
					hotuniversityController.findCourseByTopSearch(universityPageNo, 10, typeCode, 
							mTagStr, mName);
					courseresult = hotuniversityController.findCourseByTopSearch(universityPageNo, 10, typeCode, 
							mTagStr, mName);

					if (courseresult.status == 2) {
						
						ArrayList<BaseModelEntity> collects = (ArrayList<BaseModelEntity>) courseresult.data;
						AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
						// A totalSize below Integer.MAX_VALUE replaces the total; otherwise the
						// previous total is kept.
						if(courseresult.totalSize < Integer.MAX_VALUE)
						{
							universityMaxItems = courseresult.totalSize;
						}
						result.maxItems =universityMaxItems;
						result.values = collects;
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
			if(result == null){
				// Rolls back the page so the reload button retries the same page rather than
				// skipping one.
				universityPageNo--;
				universityBottomHandler.resultAvailable(REQUEST_FAILED, result);
			}else
			{
				universityBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
			}
			
		}
	}
	
	/**
	 * 
	 * 顶部刷新
	 * 
	 */
	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityTopHandler;

		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mhandler) {
			universityTopHandler = mhandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			
			try {
				// Same request as the first-page load, but the result is routed to
				// resultTopAvailable instead.
				universityPageNo = FIRST_PAGENO;
				NetResult courseresult = new NetResult();
				courseresult = hotuniversityController.findCourseByTopSearch(universityPageNo, 10, typeCode, mTagStr, mName);
				if (courseresult.status == 2) {
					universityMaxItems = courseresult.totalSize;
					ArrayList<BaseModelEntity> collects = (ArrayList<BaseModelEntity>) courseresult.data;
					AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
					result.maxItems = universityMaxItems;
					result.values = collects;
					return result;
				} else {
					return null;
				}

			} catch (Exception e) {
				return null;
			}
			
		}
		
		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> courselist) {
			
			if (courselist == null) {
				// A null result is reported as REQUEST_FAILED, which makes resultTopAvailable call
				// refreshTop(null).
				universityTopHandler.resultTopAvailable(REQUEST_FAILED, courselist);
			} else {
				universityTopHandler.resultTopAvailable(REQUEST_SUCCESS, courselist);
			}
		}
	}
	
  
}
