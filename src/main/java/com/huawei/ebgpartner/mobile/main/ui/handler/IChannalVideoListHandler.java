/*
 * Drives a paged media list for one type ID. AsyncTasks fetch pages through
 * NetController.mediaInfo_findMediaList, and the results come back on the UI thread to
 * resultAvailable or resultTopAvailable. These fill videoValue and drive a DataLoadedCallback and
 * the convert view's loading, empty and reload layouts. getValues starts page one or returns
 * cached entities, getNext requests the following page, refersh reloads from page one, and
 * refreshTop replaces the list with a fresh page one. The page counter is bumped before each
 * later-page request and rolled back if it fails. videoCallback is assigned only in getValues and
 * getNext, so getValues must run before the other entry points.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class IChannalVideoListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{
    public static final int GET_DIALPHONE_SUCCESS = 0x1111;

    /**
     * Set from the server total by each task (later pages only when below Integer.MAX_VALUE) and
     * lowered to the held count when a page returns empty, which ends paging.
     */
    private int videoMaxItems; // 总记录数
    /**
     * Current page number. It is written on the worker thread by every task, incremented before a
     * later-page request and decremented in onPostExecute if that request failed.
     */
    private int videoPageNo; // 第几页
    /**
     * True from getNext until a later page succeeds or a first-page success clears it; isLoading
     * returns it.
     */
    private boolean videoLoading;
    
    private NetController videoController = null;
    private DataLoadedCallback<BaseModelEntity> videoCallback;
    /**
     * Every entity loaded so far, in arrival order. getValues() returns this same list object.
     */
    private ArrayList<BaseModelEntity> videoValue = new ArrayList<BaseModelEntity>();
    private View videoConvertView;
    private String mTypeID = "";
    /**
     * The activity is used only to build the NetController. convertView must hold the default list
     * layouts, and typeID goes with every request.
     */
    public IChannalVideoListHandler(Activity context, View convertView, String typeID) {
        videoController = new NetController(context);
        videoConvertView = convertView;
        this.mTypeID = typeID;
    }
    
    public ArrayList<BaseModelEntity> getValues() {
        return videoValue;
    }
    
    /**
     * On success this clears both the cached list and the callback, then hands the fresh page to
     * refreshTop. On failure it calls refreshTop(null) and leaves the list as it was.
     */
    @Override
    public void resultTopAvailable(int status,
            AbstractDataResult<BaseModelEntity> topVdieoEntity) {
        if (status == REQUEST_SUCCESS) {
            videoValue.clear();
            videoCallback.clear();
            videoLoading = false;
            // TopBackgroundTask has already written the server total, so the result's total is
            // only used while the field is still 0.
            if (videoMaxItems == 0) {
                videoMaxItems = topVdieoEntity.maxItems;
            }
            if (topVdieoEntity.values == null) {
                videoCallback.showLoading(false);
            } else {
                // After the clear the held count is 0, so an empty top page sets the total to 0
                // and getNext stops.
                if (topVdieoEntity.values.size() == 0) {
                    videoMaxItems = videoValue.size();
                    videoCallback.showLoading(false);
                } else {
                    videoValue.addAll(topVdieoEntity.values);
                    videoCallback.refreshTop(topVdieoEntity.values);
                }
            }
        } else if (status == REQUEST_FAILED) {
            videoCallback.refreshTop(null);
        }
    }
    
    /**
     * Handles later-page codes from BackgroundTask and page-one codes from FirstBackgroundTask. In
     * each success branch the total is taken from the result only while it is still 0, since the
     * tasks have already written it.
     */
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            
            videoLoading = false;
            if (videoMaxItems == 0) {
                videoMaxItems = result.maxItems;
            }
            
            if (result.values == null)
            {
                videoCallback.showLoading(false);
            }
            else
            {
                // Example: 30 held, total 48, next page empty. The total becomes 30, getNext's
                // check 30 < 30 fails, and no more pages are asked for.
                if (result.values.size() == 0) {
                    videoMaxItems = videoValue.size();
                    videoCallback.showLoading(false);
                } else {
                    videoValue.addAll(result.values);
                    videoCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // A total below 1 means the server has no entities for this type, so the list is
            // hidden and the empty layout is shown.
            if(videoMaxItems < 1){
                videoLoading = false;
                videoCallback.showLoading(false);
                videoConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
                videoConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);//第一次加载失败
                videoConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);//不显示
                videoConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);//显示没有数据界面
            } else {
            videoConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
            videoConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
            videoConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
            videoConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);//第一次加载失败
            videoLoading = false;
            if (videoMaxItems == 0) {
                videoMaxItems = result.maxItems;
            }
            // A null or empty first page sets the total to the held count and hides the footer
            // instead of appending anything.
            if (result.values == null || result.values.size() == 0) {
                
                videoMaxItems = videoValue.size();
                videoCallback.showLoading(false);
            } else {
                videoValue.addAll(result.values);
                
                videoCallback.dataLoaded(result.values);
            }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // The first page failed, so the reload layout is shown. Its button restores the
            // loading layout and reruns FirstBackgroundTask. Each failure replaces the button's
            // previous listener.
            videoConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE); //网络监听第一次加载视图
            View view =videoConvertView.findViewById(R.id.lyt_default_list_reload);
            view.setVisibility(View.VISIBLE);
            Button btnReload = (Button)view.findViewById(R.id.btn_default_list_reload);
            final View reloadView = view;
            btnReload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(IChannalVideoListHandler.this).execute();
                }
            });
        } else if (status == REQUEST_FAILED) {
            // A later page failed, so the callback swaps its footer for the reloading view. Retry
            // reruns BackgroundTask, which asks for the same page because onPostExecute has
            // already rolled the counter back.
            videoCallback.showLoading(false);
            videoCallback.showReloading(true);
            Button btnReload = (Button)videoCallback.getReloadingView().findViewById(R.id.btn_reloading);

            btnReload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoCallback.showLoading(true);
                    videoCallback.showReloading(false);
                    new BackgroundTask(IChannalVideoListHandler.this).execute(videoValue.size());
                }
            });
        }
    }
    
    
    
    
    public int getMaxItems() {
        return videoMaxItems;
    }
    
    /**
     * With nothing cached, this shows the loading layout, hides the empty one, stores the callback
     * and fetches page one. Otherwise it passes every cached entity to the given callback without
     * storing it. The null checks skip layouts the convert view lacks.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> VideoCallback) {
        if (videoValue.isEmpty()) {
            if (videoConvertView.findViewById(R.id.lyt_default_list_load) != null) {
                videoConvertView.findViewById(R.id.lyt_default_list_load)
                        .setVisibility(View.VISIBLE);
            }
            if (videoConvertView.findViewById(R.id.lyt_default_list_empty) != null) {
                videoConvertView.findViewById(R.id.lyt_default_list_empty)
                        .setVisibility(View.GONE);
            }
            videoCallback = VideoCallback;
            videoCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            VideoCallback.dataLoaded(videoValue);
        }
    }
    
    /**
     * Requests another page only while some entities are held and fewer than the total. For
     * example, 12 of 40 starts a request, while 40 of 40 or an empty list does nothing. The stored
     * callback shows the footer before the new callback replaces it.
     */
    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        if (videoValue.size() < videoMaxItems && videoValue.size() != 0) {
            videoCallback.showLoading(true);
            videoLoading = true;
            videoCallback = callback;
            new BackgroundTask(this).execute(videoValue.size());
        }
    }
    
    @Override
    public boolean isLoading() {
        return videoLoading;
    }
    
    /**
     * Clears the cached entities and reloads page one with the loading layout visible.
     * videoCallback must already be set by getValues.
     */
    public void refersh() {
        videoValue.clear();
        videoCallback.clear();

        videoConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        videoConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        videoConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);

        videoCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }
    
    /**
     * Fetches page one again and leaves the current list on screen until resultTopAvailable
     * replaces it.
     */
    public void refreshTop(long time) {
        
        new TopBackgroundTask(this).execute();
    }
    /**
     * Fetches the page after videoPageNo and reports to resultAvailable as REQUEST_SUCCESS or
     * REQUEST_FAILED.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mVideoBottomHandler;
        
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mVideoBottomHandler) {
            this.mVideoBottomHandler = mVideoBottomHandler;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params) {
            try {
                // Incremented before the request so the next page number is sent. Example: page 3
                // held, so page 4 is requested. If that fails, onPostExecute returns the counter
                // to 3 and a retry asks for 4 again.
                videoPageNo++;
                NetResult ret = new NetResult();
                ret = videoController.mediaInfo_findMediaList(mTypeID, String.valueOf(videoPageNo));
                // Only status 2 produces a result; other statuses and any exception return null.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // The server total replaces videoMaxItems only when below Integer.MAX_VALUE;
                    // otherwise the old total is passed on.
                    if (ret.totalSize < Integer.MAX_VALUE) {
                        videoMaxItems = ret.totalSize;
                    }
                    result.maxItems = videoMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * Runs on the UI thread. A null result rolls the page counter back before REQUEST_FAILED
         * is reported, which keeps retries on the same page.
         */
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> findMediaList) {
            if (findMediaList == null) {
                videoPageNo--;
                mVideoBottomHandler.resultAvailable(REQUEST_FAILED, findMediaList);
            } else {
                mVideoBottomHandler.resultAvailable(REQUEST_SUCCESS, findMediaList);
            }
        }
    }
    
    /**
     * Resets to FIRST_PAGENO and fetches that page. On status 2 the server total overwrites
     * videoMaxItems unconditionally, undoing any empty-page cut-off. The outcome reaches
     * resultAvailable as REQUEST_FIRST_SUCCESS or REQUEST_FIRST_FAILED.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> videoFristHandler;
        
        private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> controller) {
            videoFristHandler = controller;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params) {
            try {
                videoPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = videoController.mediaInfo_findMediaList(mTypeID, String.valueOf(videoPageNo));
                if (ret.status == 2) {
                    videoMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = videoMaxItems;
                    result.values = values;
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * Null means the request failed or threw, and triggers the full-screen reload layout.
         */
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                videoFristHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                videoFristHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }
    
    /**
     * Makes the same page-one request and counter reset as FirstBackgroundTask. It reports to
     * resultTopAvailable with REQUEST_SUCCESS or REQUEST_FAILED, so the cached list is replaced
     * instead of the layouts being switched.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
        
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> videoTopHandler;
        
        private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> controller) {
            videoTopHandler = controller;
        }
        
        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params) {
            try {
                videoPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
                ret = videoController.mediaInfo_findMediaList(mTypeID, String.valueOf(videoPageNo));
                if (ret.status == 2) {
                    videoMaxItems = ret.totalSize;
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    result.maxItems = videoMaxItems;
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
                videoTopHandler.resultTopAvailable(REQUEST_FAILED, result);
            } else {
                videoTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
            }
        }
    }
}
