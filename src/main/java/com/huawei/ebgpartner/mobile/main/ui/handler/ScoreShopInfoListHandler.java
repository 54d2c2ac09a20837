/*
 * Loads a paged shop list from NetController on background AsyncTasks and feeds it to a list UI
 * through a DataLoadedCallback, switching the loading, reload, empty and list layouts inside the
 * supplied view. The list side starts a first load with getValues, asks for more pages with
 * getNext, and can restart with refersh or refreshTop. Each task reports back on the UI thread
 * through resultAvailable or resultTopAvailable with a status constant. The page number and item
 * limit are shared: tasks write them while running off the UI thread, and the result methods read
 * them afterwards. Every first-page or top load puts a blank ShopEntity at index 0 ahead of the
 * fetched items, so that entry counts toward the stored size.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * Acts both as the loader the list calls and as the response handler its own tasks call back, so
 * one instance owns the whole load cycle.
 */
@SuppressWarnings("all")
public class ScoreShopInfoListHandler implements
        AbstractDataLoaderHandler<BaseModelEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> {
    /**
     * Performs the page fetches; built from the Activity passed to the constructor.
     */
    private NetController scoreShopController = null;

    /**
     * Set by getValues and getNext; refersh, getNext and the result methods call it, so getValues
     * must have run first or they dereference null.
     */
    private DataLoadedCallback<BaseModelEntity> scoreShopCallback;

    /**
     * Page last requested; first and top loads reset it to FIRST_PAGENO, and BackgroundTask
     * increments it before fetching and decrements it on failure so a retry asks for the same
     * page.
     */
    private int scoreShopPageNo;

    /**
     * Total items reported by the server, compared by getNext to decide whether another page
     * exists; zero until a load sets it.
     */
    private int scoreShopMaxItems;

    /**
     * All entries delivered so far, including the leading blank entry; its size is compared with
     * scoreShopMaxItems to stop paging.
     */
    private ArrayList<BaseModelEntity> scoreShopValues = new ArrayList<BaseModelEntity>();

    /**
     * True while a getNext page request is in flight; cleared on the success paths.
     */
    private boolean scoreShopLoading;

    /**
     * Holds the default list layouts whose visibility this handler toggles.
     */
    private View scoreShopConvertView;

    public ScoreShopInfoListHandler(Activity ctx, View convertView) {
        scoreShopController = new NetController(ctx);
        scoreShopConvertView = convertView;
    }

    /**
     * Returns the live list rather than a copy, so callers see later appends and clears.
     */
    public ArrayList<BaseModelEntity> getValues() {
        return scoreShopValues;
    }

    /**
     * On success replaces the stored entries with the freshly fetched first page and hands them to
     * refreshTop; on failure passes null so the callback can react.
     */
    @Override
	public void resultTopAvailable(int status,
			AbstractDataResult<BaseModelEntity> topEntity) {
		if (status == REQUEST_SUCCESS) {
			scoreShopValues.clear();
			scoreShopCallback.clear();
			scoreShopLoading = false;
			// Takes the result's count only when none has been recorded yet; the task has normally
			// written scoreShopMaxItems already.
			if (scoreShopMaxItems == 0) {
				scoreShopMaxItems = topEntity.maxItems;
			}
			if (topEntity.values == null) {
				scoreShopCallback.showLoading(false);
			} else {
				if (topEntity.values.size() == 0) {
					// An empty page sets the limit to the current size, zero after the clear
					// above, so getNext stops requesting.
					scoreShopMaxItems = scoreShopValues.size();
					scoreShopCallback.showLoading(false);
				} else {
					scoreShopValues.addAll(topEntity.values);
					scoreShopCallback.refreshTop(topEntity.values);
				}
			}
		} else if(status == REQUEST_FAILED) {
			scoreShopCallback.refreshTop(null);
		}
	}
    @Override
    public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result) {
        if (status == REQUEST_SUCCESS) {
            scoreShopLoading = false;
            if (scoreShopMaxItems == 0) {
                scoreShopMaxItems = result.maxItems;
            }
            if (result.values == null) {
                scoreShopCallback.showLoading(false);
            } else {
                if (result.values.size() == 0) {
                    // Example: with 30 stored entries an empty page sets the limit to 30, so the
                    // size-below-limit check in getNext fails from then on.
                    scoreShopMaxItems = scoreShopValues.size();
                    scoreShopCallback.showLoading(false);
                } else {
                    scoreShopValues.addAll(result.values);
                    scoreShopCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_SUCCESS) {
            // A limit below one means no data, so the empty layout replaces the list. First loads
            // set the limit to at least 1 when the page is empty, in which case the list shows
            // with only the blank entry.
            if (scoreShopMaxItems < 1) {
                scoreShopLoading = false;
                scoreShopCallback.showLoading(false);
                scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                scoreShopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                scoreShopConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                scoreShopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
            } else {
                scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                scoreShopConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                scoreShopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                scoreShopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                scoreShopLoading = false;
                if (scoreShopMaxItems == 0) {
                    scoreShopMaxItems = result.maxItems;
                }
                if (result.values.size() == 0) {
                    scoreShopMaxItems = scoreShopValues.size();
                    scoreShopCallback.showLoading(false);
                } else {
                    // Example: totalSize 25 and ten fetched items give eleven entries with the
                    // blank one; getNext then sees 11 < 25 and requests the next page.
                    scoreShopValues.addAll(result.values);
                    scoreShopCallback.dataLoaded(result.values);
                }
            }
        } else if (status == REQUEST_FIRST_FAILED) {
            // First load failed: show the reload layout, whose button brings back the loading
            // layout and repeats the whole first-page fetch.
            scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
            final View reloadView = scoreShopConvertView.findViewById(R.id.lyt_default_list_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btnReload = (Button)reloadView.findViewById(R.id.btn_default_list_reload);
            btnReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);

                    new FirstBackgroundTask(ScoreShopInfoListHandler.this).execute();
                }
            });
        } else if(status == REQUEST_FAILED) {
        	// A later page failed; the callback's reloading view offers a retry that runs
        	// BackgroundTask again, and because the page number was rolled back it fetches the
        	// same page.
        	scoreShopCallback.showLoading(false);
        	scoreShopCallback.showReloading(true);
        	Button btnReload = (Button)scoreShopCallback.getReloadingView().findViewById(R.id.btn_reloading);
        	btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scoreShopCallback.showLoading(true);
		        	scoreShopCallback.showReloading(false);
					new BackgroundTask(ScoreShopInfoListHandler.this).execute(scoreShopValues.size());
					
				}
			});
        }
    }

    @Override
    public int getMaxItems() {
        return scoreShopMaxItems;
    }

    @Override
    public void getValues(DataLoadedCallback<BaseModelEntity> callback) {
        // Starts a first-page fetch only when nothing is stored; otherwise answers at once from
        // the cached list, without a request and without keeping the new callback.
        if (scoreShopValues.isEmpty()) {
        	if(scoreShopConvertView.findViewById(R.id.lyt_default_list_load)!= null){
        		scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
        	}
        	if(scoreShopConvertView.findViewById(R.id.lyt_default_list_empty)!= null){
        		scoreShopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        	}
            scoreShopCallback = callback;
            scoreShopCallback.showLoading(false);
            new FirstBackgroundTask(this).execute();
        } else {
            callback.dataLoaded(scoreShopValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseModelEntity> callback) {
        // Requests more only if some entries exist and fewer than the server total are held; for
        // example 11 of 11, or an empty list, issues nothing. showLoading(true) reaches the
        // previously stored callback before the new one replaces it.
        if (scoreShopValues.size() < scoreShopMaxItems
                && scoreShopValues.size() != 0) {
            scoreShopCallback.showLoading(true);
            scoreShopLoading = true;
            scoreShopCallback = callback;
            new BackgroundTask(this).execute(
                    scoreShopValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return scoreShopLoading;
    }

    @SuppressWarnings("unchecked")
    public void refersh() {
        scoreShopValues.clear();
        scoreShopCallback.clear();
        scoreShopConvertView.findViewById(R.id.lyt_default_list_load).setVisibility(
                View.VISIBLE);
        scoreShopConvertView.findViewById(R.id.lyt_default_list_empty).setVisibility(
                View.GONE);
        scoreShopConvertView.findViewById(R.id.lyt_default_list_reload).setVisibility(
                View.GONE);
        scoreShopCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    public void refreshTop(long projectId) {
        // Refetches the first page through TopBackgroundTask, whose result arrives at
        // resultTopAvailable rather than resultAvailable.
        new TopBackgroundTask(this).execute();
    }
    /**
     * Fetches the page after scoreShopPageNo and reports REQUEST_SUCCESS, or REQUEST_FAILED when
     * null comes back, to resultAvailable.
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mScoreShopBottomHandler;

        /**
         * 构造器
         * 
         * @param responseHandler AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
         */
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            mScoreShopBottomHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... prmJosn) {
            try {
                // Incremented before the request so the following page is fetched; undone on both
                // failure paths.
                scoreShopPageNo++;
                NetResult ret = new NetResult();
                ret = scoreShopController.getShopList(scoreShopPageNo);
                // Only status 2 counts as success; any other status or an exception yields null.
                if (ret.status == 2) {
                    ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                    AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
                    // Updates the total only for values below Integer.MAX_VALUE, otherwise keeping
                    // the earlier limit.
                    if(ret.totalSize < Integer.MAX_VALUE){
                        scoreShopMaxItems = ret.totalSize;
                    }
                    result.maxItems = scoreShopMaxItems;
                    result.values = values;
                    return result;
                } 
                scoreShopPageNo--;
                return null;
            } catch (Exception e) {
                scoreShopPageNo--;
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> shopLst) {
            if (shopLst == null) {
                mScoreShopBottomHandler.resultAvailable(REQUEST_FAILED, shopLst);
            } else {
                mScoreShopBottomHandler.resultAvailable(REQUEST_SUCCESS, shopLst);
            }
        }
    }

    /**
     * 首次加载第一页的后台任务
     * 
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>> {
        /**
         * Receives the first-page result; every construction site in this class passes the
         * enclosing handler.
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mScoreShopFirstHandler;

        /**
         * 构造器
         * 
         * @param responseHandler AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
         */
        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
            mScoreShopFirstHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseModelEntity> doInBackground(Void... prmJosn) {
            try {
                // Starts over from the first page so later getNext calls count on from it.
                scoreShopPageNo = FIRST_PAGENO;
                NetResult ret = new NetResult();
               ret = scoreShopController.getShopList(scoreShopPageNo);
                if(ret.status == 2){
                	scoreShopMaxItems = ret.totalSize;
                	ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
                	AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
            		// An empty first page sets the limit to 1 so that, with the blank entry added
            		// next, the list shows one row and getNext stops, since size 1 is not below 1.
            		if(values.size()==0){
            			scoreShopMaxItems = 1;
            		}
            		// Prepends a blank ShopEntity, which takes position 0 in the list and one
            		// place in the size count.
            		values.add(0, new ShopListEntity.ShopEntity());
                    result.maxItems = scoreShopMaxItems;
                    result.values = values;
                    return result;
                }else{
                	return null;
                }
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
            if (result == null) {
                mScoreShopFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);
            } else {
                mScoreShopFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
            }
        }
    }
    /**
     * Same fetch as FirstBackgroundTask but reports to resultTopAvailable, which replaces rather
     * than appends the stored entries.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>> {
    	private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> mScoreShopTopHandler;
    	/**
    	 * 构造器
    	 * 
    	 * @param responseHandler AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
    	 */
    	private TopBackgroundTask(
    			AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler) {
    		mScoreShopTopHandler = responseHandler;
    	}
    	
    	@Override
    	protected AbstractDataResult<BaseModelEntity> doInBackground(Long... prmJosn) {
    		try {
    			scoreShopPageNo = FIRST_PAGENO;
    			NetResult ret = new NetResult();
    			ret = scoreShopController.getShopList(scoreShopPageNo);
    			if(ret.status == 2){
    				scoreShopMaxItems = ret.totalSize;
    				ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>)ret.data;
    				AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
    				if(values.size()==0){
    					scoreShopMaxItems = 1;
    				}
    				values.add(0, new ShopListEntity.ShopEntity());
    				result.maxItems = scoreShopMaxItems;
    				result.values = values;
    				return result;
    			}else{
    				return null;
    			}
    		} catch (Exception e) {
    			return null;
    		}
    		
    	}
    	
    	/**
    	 * Uses REQUEST_FAILED and REQUEST_SUCCESS rather than the first-load statuses, because
    	 * resultTopAvailable checks only those two.
    	 */
    	@Override
    	protected void onPostExecute(AbstractDataResult<BaseModelEntity> result) {
    		if (result == null) {
    			mScoreShopTopHandler.resultTopAvailable(REQUEST_FAILED, result);
    		} else {
    			mScoreShopTopHandler.resultTopAvailable(REQUEST_SUCCESS, result);
    		}
    	}
    }
}
