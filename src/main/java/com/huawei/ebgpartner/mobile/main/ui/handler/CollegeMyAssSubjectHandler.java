/*
 * Loads a paged list of subject entries for one screen, ten per request, through NetController,
 * and keeps the loaded entries, the total count and the last fetched page number in fields.
 * getValues starts the first page with FirstBackgroundTask, getNext asks for the following page
 * with BackgroundTask, and refreshTop and refersh reload page one. Each task runs its request off
 * the main thread and hands a status and result back to resultAvailable or resultTopAvailable.
 * Those methods append entries, pass them to the DataLoadedCallback and switch the view's load,
 * list, empty and reload layouts. getValues must first run on an empty list so that
 * pushCourseCallback is set before refersh, getNext or any result handler uses it.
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
 * The handler is both loader and response handler, so it passes itself to each task, and results
 * come back to its own result methods.
 */
public class CollegeMyAssSubjectHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>{
	/**
	 * Every task calls getmyAssSubject with a page number and a page size of 10 on this controller
	 * from its background thread.
	 */
	private NetController AssSubjectController = null ;
    /**
     * The first failure of either kind clears this, so the failed request is retried silently once
     * before any reload button is shown.
     */
    private boolean isFirstErro = true;
    /**
     * Set by getNext when it starts a page and cleared when a result succeeds; isLoading reports
     * it.
     */
    private boolean pushCourseLoading;
    /**
     * Receives loaded pages and footer state; only getValues, while nothing is loaded, and getNext
     * assign it.
     */
    private DataLoadedCallback<BaseModelEntity> pushCourseCallback;
    /**
     * Total item count: 0 means unknown, so the result methods copy result.maxItems only then. An
     * empty page sets it to the loaded count, so with 25 loaded the total becomes 25 and getNext
     * stops.
     */
    private int pushCourseMaxItems;
    /**
     * Last page fetched successfully; BackgroundTask asks for the page after it.
     */
    private int pushCoursePageNo;
    /**
     * Root view that holds the load, reload and empty layouts and the list found by id below.
     */
    private View AssSubjectView;
    /**
     * Entries from all pages in arrival order; when it is empty, getValues starts a fresh load and
     * getNext requests nothing.
     */
    private ArrayList<BaseModelEntity> pushCourseValues = new ArrayList<BaseModelEntity>();
	public CollegeMyAssSubjectHandler(Activity activity,View convertView){
		this.AssSubjectController = new NetController(activity);
		this. AssSubjectView  = convertView;
	}
	/**
	 * Returns the field itself, so callers see later pages as they are appended.
	 */
	public ArrayList<BaseModelEntity> getValues() {
		return pushCourseValues;
	}
	
	/**
	 * Handles TopBackgroundTask results: on success the stored entries are replaced by page one,
	 * which goes to refreshTop instead of dataLoaded.
	 */
	@Override
    public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topPushCourseEntity)
    {
        if(status == REQUEST_SUCCESS)
        {
            pushCourseValues.clear();
            pushCourseCallback.clear();
            pushCourseLoading = false;
            // The task already stored the server total in the field, so this copies
            // result.maxItems only when that total was 0.
            if(pushCourseMaxItems == 0)
                pushCourseMaxItems = topPushCourseEntity.maxItems;
            
            // A null list only hides the footer. An empty list also sets the total to the current
            // count, which is 0 after the clear above, so getNext will not page further.
            if(topPushCourseEntity.values == null) {
            	pushCourseCallback.showLoading(false);
            } else if(topPushCourseEntity.values.size() == 0){
            	//没有数据
            	pushCourseMaxItems = pushCourseValues.size();
            	pushCourseCallback.showLoading(false);
            }
            else 
            {
            	pushCourseValues.addAll(topPushCourseEntity.values);
            	pushCourseCallback.refreshTop(topPushCourseEntity.values);
            }
        } else if(status == REQUEST_FAILED) {
        	// On failure the entries loaded earlier stay in place and refreshTop receives null.
        	pushCourseCallback.refreshTop(null);
        }
    }
	/**
	 * Handles both FirstBackgroundTask (REQUEST_FIRST_ statuses) and BackgroundTask (REQUEST_
	 * statuses) results.
	 */
	@Override
	public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
		if(status == REQUEST_SUCCESS)
        {
            pushCourseLoading = false;
            if(pushCourseMaxItems == 0)
                pushCourseMaxItems = result.maxItems;
            
            if(result.values == null) {
            	pushCourseCallback.showLoading(false);
            } else if(result.values.size() == 0) {
            	//没有数据
            	pushCourseMaxItems = pushCourseValues.size();
            	pushCourseCallback.showLoading(false);
            } else {
            	pushCourseValues.addAll(result.values);
            	pushCourseCallback.dataLoaded(result.values);
            }
        } else if(status == REQUEST_FIRST_SUCCESS) {
        	// The task set the total from the server; a total of 0 hides the load, reload and list
        	// layouts and shows the empty layout instead.
        	if(pushCourseMaxItems < 1) {
        		 pushCourseLoading = false;
        		 pushCourseCallback.showLoading(false);
        		 AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
      		     AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
      		     AssSubjectView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                 showEmptyLyt(); 
        	} else {
        		 // With a positive total, the list is shown and the other layouts hidden before
        		 // the page is appended.
        		 AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
        		 AssSubjectView.findViewById(R.id.lst_default_list).setVisibility(View. VISIBLE);
        		 AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        		 AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
	            pushCourseLoading = false;
	            if(pushCourseMaxItems == 0)
	                pushCourseMaxItems = result.maxItems;
	           
	            // A positive total with an empty first page sets the total to the loaded count, so
	            // getNext makes no request.
	            if(result.values.size() == 0) {
	            	//没有数据
	            	pushCourseMaxItems = pushCourseValues.size();
	            	pushCourseCallback.showLoading(false);
	            } else {
	            	pushCourseValues.addAll(result.values);
	            	pushCourseCallback.dataLoaded(result.values);
	            }
        	}
        } else if(status == REQUEST_FIRST_FAILED) {
        	if(isFirstErro)
        	{
        		isFirstErro = false;
        		FirstBackgroundTask task = new FirstBackgroundTask(this);
    			task.execute();
        	} else {
	        	AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
	        	// After the single silent retry, the reload layout replaces the loading one; a tap
	        	// shows loading again and reruns the first-page request. Each failure sets a new
	        	// listener on the button.
	        	final View push_course_load = AssSubjectView.findViewById(R.id.lyt_default_list_reload);
	        	push_course_load.setVisibility(View.VISIBLE);
	        	Button btnReload = (Button) push_course_load.findViewById(R.id.btn_default_list_reload);
				btnReload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
						push_course_load.setVisibility(View.GONE);
						FirstBackgroundTask task = new FirstBackgroundTask(CollegeMyAssSubjectHandler.this);
	        			task.execute();
					}
				});
        	}
        } else if(status == REQUEST_FAILED) {
        	// A later page failing for the first time is retried silently once. After
        	// that, the reload button asks for the next page again.
        	if(isFirstErro)
        	{
        		isFirstErro = false;
        		BackgroundTask task = new BackgroundTask(this);
    			task.execute( new Integer[]{pushCourseValues.size()});
        	} else {
	        	// The footer spinner is swapped for the callback's reload view. Because the page
	        	// counter moves only on success, the retry asks for the same page.
	        	pushCourseCallback.showLoading(false);
	        	pushCourseCallback.showReloading(true);
	        	Button btnReload = (Button) pushCourseCallback.getReloadingView().findViewById(R.id.btn_reloading);
				btnReload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pushCourseCallback.showLoading(true);
						pushCourseCallback.showReloading(false);
						BackgroundTask task = new BackgroundTask(CollegeMyAssSubjectHandler.this);
	    				task.execute( new Integer[]{pushCourseValues.size()});
					}
				});
        	}
        }
		
	}
	/**
	 * Fetches page one and reports REQUEST_FIRST_FAILED or REQUEST_FIRST_SUCCESS to the handler on
	 * the main thread.
	 */
	private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseFirstHandler;
        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
        	pushCourseFirstHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try
            {
            	// Paging starts at 1. Each BackgroundTask asks for the page after this counter and
            	// advances it on success, so the third page fetched asks for page 3, items 21 to 30.
            	pushCoursePageNo = FIRST_PAGENO;
        		NetResult ret = AssSubjectController.getmyAssSubject( pushCoursePageNo,10);
                // Only status 2 builds a result; any other status, or any exception, falls through
                // to null.
                if(ret.status ==2){
                	// Written on the background thread, before onPostExecute runs the result
                	// handler on the main thread.
                	pushCourseMaxItems = ret.totalSize;
                	ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = pushCourseMaxItems;
                    result.values = values;
                    return result;
                }
            }
            catch(Exception e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            // A null result is the only failure signal, covering both a bad status and an
            // exception.
            if(result == null) {
            	pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
            	pushCourseFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }
	
	@Override
	public int getMaxItems() {
		return pushCourseMaxItems;
	}

	@Override
	public void getValues(DataLoadedCallback<BaseModelEntity> pushCallback) {
		// With nothing loaded it stores the callback, shows the full load layout and starts page
		// one. Otherwise it hands the cached entries straight to the given callback with no
		// request and does not store that callback.
		if(pushCourseValues.isEmpty())
	     {
			 // The null checks allow a view that lacks these layouts.
			 if(AssSubjectView.findViewById(R.id.lyt_default_list_load)!=null)
		     	AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View. VISIBLE);
	     	 if(AssSubjectView.findViewById(R.id.lyt_default_list_empty)!=null)
	     		AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View. GONE);
	     	pushCourseCallback = pushCallback;
	     	// The footer spinner is hidden because the full load layout already shows progress.
	     	pushCourseCallback.showLoading(false);
	     	FirstBackgroundTask task = new FirstBackgroundTask(CollegeMyAssSubjectHandler.this);
			task.execute();
	     }
	     else
	     {
	    	 pushCallback.dataLoaded(pushCourseValues);
	     }
	}
	
	@Override
	public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
		// Requests only when some entries are loaded and fewer than the total: 10 of 25 fetches
		// page 2, 25 of 25 does nothing.
		if(pushCourseValues.size() < pushCourseMaxItems && pushCourseValues.size() != 0)
        {          
            pushCourseCallback.showLoading(true);
        	pushCourseLoading = true;
            pushCourseCallback = callback;
	        BackgroundTask task = new BackgroundTask(CollegeMyAssSubjectHandler.this);
			task.execute( new Integer[]{pushCourseValues.size()});
        }
	}


	/**
	 * Fetches the page after pushCoursePageNo and reports REQUEST_FAILED or REQUEST_SUCCESS.
	 */
	private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {

        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mPushCourseBottomHandler;
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
        	mPushCourseBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try
            {
            	  int pageNo = pushCoursePageNo + 1;
		         	NetResult ret = AssSubjectController.getmyAssSubject( pageNo,10);
		         	if(ret.status ==2){
		         		// The counter advances only after an accepted response, so a failed
		         		// request is retried with the same page number.
		         		pushCoursePageNo = pageNo;
		         		ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
		              AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
		              // A total equal to Integer.MAX_VALUE leaves the previous total in place; any
		              // smaller value replaces it.
		              if(ret.totalSize<Integer.MAX_VALUE)
		              {
		            	  pushCourseMaxItems = ret.totalSize;
		              }
		              result.maxItems = pushCourseMaxItems;	
		              result.values = values;
		              return result;
		         	 }
            }
           catch(Exception e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> recommendCourses) {
            if(recommendCourses == null)
            	mPushCourseBottomHandler.resultAvailable(REQUEST_FAILED, recommendCourses);
            else
            	mPushCourseBottomHandler.resultAvailable(REQUEST_SUCCESS, recommendCourses);
        }
    }
	@Override
	public boolean isLoading() {
		return pushCourseLoading;
	}
	
	/**
	 * Clears the entries and the callback, shows the full load layout and reruns page one, so the
	 * result takes the first-page path in resultAvailable.
	 */
	public void refersh() {
		pushCourseValues.clear();
        pushCourseCallback.clear();
         AssSubjectView.findViewById(R.id.lyt_default_list_load).setVisibility(View. VISIBLE);
		 AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
		 AssSubjectView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
		pushCourseCallback.showLoading(false);
	    FirstBackgroundTask task = new FirstBackgroundTask(CollegeMyAssSubjectHandler.this);
	    task.execute();
	}
	
	/**刷新新数据
	*@param timeStamp
	*/
	public void refreshTop(long timeStamp) {
		// Reloads page one and reports to resultTopAvailable, which replaces the entries without
		// touching the load, empty or reload layouts.
		TopBackgroundTask task = new TopBackgroundTask(CollegeMyAssSubjectHandler.this);
		task.execute();
	}

	/**
	 * Makes the same request as FirstBackgroundTask but reports through resultTopAvailable with
	 * REQUEST_FAILED or REQUEST_SUCCESS.
	 */
	private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> pushCourseTopHandler;

		private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
			pushCourseTopHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
			try {
				// Resetting the counter makes the next getNext ask for page 2 again after a
				// refresh.
				pushCoursePageNo = FIRST_PAGENO;
				NetResult ret = AssSubjectController.getmyAssSubject( pushCoursePageNo,10);
				if(ret.status ==2){
					pushCourseMaxItems = ret.totalSize;
					ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
		            AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
		            result.maxItems = pushCourseMaxItems;
		            result.values = values;
		            return result;
				}
			} catch(Exception e) {
					
			}
			return null;
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
			if(result == null){
				pushCourseTopHandler.resultTopAvailable(REQUEST_FAILED, result);
			} else {
				pushCourseTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
			}
		}
	}
	
	/**
	 * Shows the empty layout with its icon and fixed message, and hides the list so only the empty
	 * state is visible.
	 */
	public void showEmptyLyt() {
   	 AssSubjectView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
        ImageView emptyIv = (ImageView)AssSubjectView.findViewById(R.id.iv_default_list_empty);
        emptyIv.setImageResource(R.drawable.ico_college_no_data_new);
        TextView emptyTv = (TextView)AssSubjectView.findViewById(R.id.tv_default_list_empty);
       	 AssSubjectView.findViewById(R.id.lst_default_list).setVisibility(View. GONE);
        emptyTv.setText("暂无专题~");
   }
	
}
