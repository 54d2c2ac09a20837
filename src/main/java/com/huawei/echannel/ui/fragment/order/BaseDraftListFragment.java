/*
 * Pages drafts from a DraftService into a pull-to-refresh list, leaving the row adapter and the
 * detail Intent to subclasses. onCreateView builds the list, binds the pull and click listeners,
 * and creates the service. The service sends results to vhandler and errors to a
 * CommonHttpErrorHandler that also undoes pull state. It then asks for page 1. The fields mode,
 * currentPage and isRefresh link each gesture to its reply: mode decides whether returned rows
 * replace or extend the list, and isRefresh blocks item clicks until the reply or error arrives.
 */
package com.huawei.echannel.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.DraftInfo;
import com.huawei.echannel.model.DraftList;
import com.huawei.echannel.network.error.CommonHttpErrorHandler;
import com.huawei.echannel.network.service.impl.DraftService;
import com.huawei.echannel.ui.widget.MultifunctionListView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基类
 * 负责相同的功能，比如页数控制、列表刷新、监听器，具体具体事物交由子类
 */
public abstract class BaseDraftListFragment extends Fragment{
	/**
	 * MODE_RESET makes the next reply replace the rows and MODE_APPEND makes it add to them. It is
	 * read through isReset when the reply is handled.
	 */
	private int mode = MODE_RESET;
	/**
	 * One-based page number, sent to the service as a decimal string.
	 */
	protected int currentPage = 1;
	/**
	 * The clicked position minus one. updateData adds the one back when restoring the scroll, so a
	 * click at position 3 stores 2.
	 */
	protected int itemIndex = 0;
	private int listTop;
	
	protected String draftNO="";
	
	private Context context;
	private BaseAdapter adapter;
	private MultifunctionListView pullToRefreshListView;
	private ListView listView;
	protected DraftService draftService;
	private List<DraftInfo> orderList;
	public static final int CN_REQUESTCODE = 3;
	public static final int CN_RESULTCODE = 1;
	private static final int MODE_RESET = 0;
	private static final int MODE_APPEND = 1;
	
	/**
	 * Clearing this before the view is created makes getDatas skip the first query.
	 */
	public boolean isFindData = true;
	/**
	 * Cleared by findData() and findInterestData(), but not by the overloads that take an
	 * argument.
	 */
	public boolean isFristFind = true;
	public boolean isRefresh = false;
	
	private Intent mIntent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_pulllistview, null);
		context = this.getActivity();
		currentPage = 1;
		mode = MODE_RESET;

		// The adapter is built here but not attached to the ListView. Rows appear only once a
		// reply reaches resetData.
		adapter = getAdapter(orderList);
		
		initView(view);
		bindListener();
		
		// A failed request also clears isRefresh, otherwise item clicks would stay blocked. A
		// failed pull-up puts the page back, so the next one asks for the same page again.
		MPHttpErrorHandler handler = new CommonHttpErrorHandler(getActivity(),
				pullToRefreshListView) {
			@Override
			protected void handleErrorMessage(android.os.Message msg) {
				super.handleErrorMessage(msg);
				if (isRefresh) {
					isRefresh = false;
					if (mode == MODE_APPEND) {
						currentPage--;
					}
				}
			}
		};
		draftService = new DraftService(getActivity(), handler, vhandler);
		
		// Re-applies the current draftNO, which also forces MODE_RESET for the first reply.
		this.setParams(draftNO);

        getDatas();
		
		return view;
	}

    /**
     * Runs the first query unless isFindData was cleared.
     */
    protected void getDatas() {
        if (isFindData) {
            this.findData();
        }
    }
	
	/**
	 * 初始化ListView
	 * @param v
	 */
	private void initView(View v) {
		pullToRefreshListView = (MultifunctionListView) v
				.findViewById(R.id.lay_pulllistview);
		listView = pullToRefreshListView.getRefreshableView();
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListener() {

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Reset List Data
						mode = MODE_RESET;
						// Sends page 1 in reset mode. isRefresh is set after the request is sent,
						// and vhandler or the error handler clears it.
						currentPage = 1;
						findData(true);
						isRefresh = true;
					}

					@Override
					public void onPullUpToRefresh() {
						// With no rows yet, a pull-up acts like a pull-down and asks for page 1 in
						// reset mode. Otherwise it asks for the next page: for example, page 2 in
						// append mode, and a failure puts the page back to 1.
						if (orderList == null || orderList.isEmpty()) {
							mode = MODE_RESET;
							currentPage = 1;
						} else {
							// Append List Data
							mode = MODE_APPEND;
							currentPage++;
						}
						findData(true);
						isRefresh = true;
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks are ignored while a pull request is pending.
				if (!isRefresh) {
					itemIndex = position - 1;
					listTop = view.getTop() ;
					StatService.onEvent(getActivity(), "Quote Detatils", "Quote Detatils", true);
					// getIntent is the subclass hook that supplies the detail Intent. The base
					// version returns whatever it is given and stores it in mIntent.
					startActivityForResult(getIntent(mIntent), CN_REQUESTCODE);
				}
			}
		});
	}
	
	protected Intent getIntent(Intent intent) {
		mIntent = intent;
		return intent;
	}
	
	public void find(){
       findData();
	}

	
	/**
	 * Sends the same draftNO and page through queryConcerDraftList instead of queryDraftList.
	 */
	protected void findInterestData() {
        draftService.queryConcerDraftList(draftNO,""+currentPage);
       isFristFind = false;

    }
	
	/**
	 * 查询当前页的数据
	 */
	protected void findData() {
        draftService.queryDraftList(draftNO, ""+currentPage);
       isFristFind = false;
	}
	
	/**
	 * Used by both pull gestures. Unlike findData(), it leaves isFristFind unchanged.
	 */
	protected void findData(boolean isRefresh) {
        draftService.queryDraftList(draftNO, ""+currentPage);
	}
	
	/**
	 * Goes through setParams with the current draftNO, which sets MODE_RESET, then queries the
	 * current page.
	 */
	protected void findData(Map<String, String> map) {
		this.setParams(draftNO);
		draftService.queryDraftList(draftNO, ""+currentPage);
	}
	
	protected  void setParams(String draftNo) {
		this.draftNO = draftNo;
		// New conditions start a new list: their first result replaces the rows, not appends to them.
		mode = MODE_RESET;
	}
	
	/**
	 * Returning false lets Handler.handleMessage run after this callback.
	 */
	private Handler vhandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean result = false;
			switch (msg.what) {
			case Constants.MSG_CODE_QUERY_DRAFT_LIST:
				
				// Stops the refresh indicator for pull replies and for the first load alike.
				pullToRefreshListView.onRefreshComplete();
				if (isRefresh){
					isRefresh = false;
				}
				DraftList list = (DraftList) msg.obj;
				// A non-empty result is merged by refreshListData. A null or empty result shows
				// the empty view. In reset mode it also clears the rows; in append mode it keeps
				// the rows and shows a no-more-data toast, and currentPage keeps its raised value.
				if(list!=null&&list.getResult()!=null&&list.getResult().size()>0){
					refreshListData(list.getResult());
				}else{
					pullToRefreshListView.showEmptyView();
					if(isReset()){
						resetData(new ArrayList<DraftInfo>());
					}else{
			        	 AppUtils.toast(context, R.string.no_more_data);
					}
				}
				break;

			default:
				break;
			}
			return result;
		}
	});
	
	/**
	 * 刷新列表数据
	 * @param list
	 */
	private void refreshListData(List<DraftInfo> list) {
		if (isReset()) {
			resetData(list);
		} else {
			appendData(list);
		}
	}
	/**
	 * 重置列表数据
	 * @param list
	 */
	private void resetData(List<DraftInfo> list){
		// The list is replaced, and a new adapter is built around it and set on the ListView.
		orderList = list;
		adapter = getAdapter(orderList);
		listView.setAdapter(adapter);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 追加列表数据
	 * @param list
	 */
	private void appendData(List<DraftInfo> list){
		// Rows are added to the existing list and the current adapter is told to redraw; no new
		// adapter is made.
		if (orderList == null) {
			orderList = new ArrayList<DraftInfo>();
		}
		orderList.addAll(list);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Writes the interest value into one row, rebuilds the adapter, and scrolls back to the
	 * clicked row at its earlier top offset. getAdapter must return non-null here, because
	 * notifyDataSetChanged is called without a check.
	 */
	private void updateData(String interest,int index) {
		refreshOrderStatus(interest,index);
		adapter = getAdapter(orderList);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(itemIndex + 1, listTop);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 子类实现自己的适配器
	 * @param orders
	 * @return
	 */
	protected abstract BaseAdapter getAdapter(List<DraftInfo> orders);
	
	/**
	 * 刷新order interest状态
	 */
	protected void refreshOrderStatus(String status,int index) {
		// orderList must be non-null and index must be within its size, or this throws.
		orderList.get(index).setInterest(status);
	}
	
	public boolean isRefreshing(){
		return isRefresh;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	

	public boolean isReset(){
		return mode == MODE_RESET;
	}
	
	/**
	 * If called before onCreateView, it builds the service with a plain CommonHttpErrorHandler,
	 * which does not undo pull state on failure.
	 */
	public DraftService getService(){
		if(draftService == null ){
			draftService = new DraftService(getActivity(), new CommonHttpErrorHandler(context,
					pullToRefreshListView), vhandler);
		}
		return draftService;
	}
	
	/**
	 * Never returns null: it creates an empty list on first use and keeps it as orderList.
	 */
	public List<DraftInfo> getOrderList() {
		if(orderList == null) {
			orderList = new ArrayList<DraftInfo>();
		}
		return orderList;
	}
}
