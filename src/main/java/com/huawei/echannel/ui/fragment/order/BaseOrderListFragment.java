/*
 * Pages orders from an OrderService into a pull-to-refresh list, leaving the row adapter and the
 * detail Intent to subclasses. The search conditions are kept in fields set by setParams. On every
 * query they are copied, with curPage, into the shared bodyParams map. onCreateView installs
 * default conditions and asks for page 1 unless isFindData was cleared. Replies arrive on
 * vhandler, where mode decides whether rows replace or extend the list and isRefresh is cleared so
 * that clicks work again. When a detail screen returns, onActivityResult writes "Y" or "N" into
 * the clicked row's interest and restores the scroll position.
 */
package com.huawei.echannel.ui.fragment.order;

import android.annotation.SuppressLint;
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
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.model.OrderList;
import com.huawei.echannel.network.error.CommonHttpErrorHandler;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.widget.MultifunctionListView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表--基类
 * 负责相同的功能，比如页数控制、列表刷新、监听器，具体具体事物交由子类
 */
@SuppressLint("InflateParams")
public abstract class BaseOrderListFragment extends Fragment {
	/**
	 * Reset mode makes the next reply replace the rows; append mode adds them at the end.
	 */
	protected static final int MODE_RESET = 0;
	protected static final int MODE_APPEND = 1;

	/**
	 * Request code for the detail screen. In onActivityResult, a result of CN_RESULTCODE sets
	 * interest "Y", a result of 0 sets "N", and any other result leaves the row unchanged.
	 */
	protected static final int CN_REQUESTCODE = 3;
	protected static final int CN_RESULTCODE = 1;
	
	protected MultifunctionListView pullToRefreshListView;
	protected ListView listView;
	protected int mode = MODE_RESET;
	protected int currentPage = 1;
	protected int listTop;
	protected IOrderService orderService;
	private Intent mIntent;
	protected Context context;
	protected List<OrderInfo> orderList;
	/**
	 * The clicked position minus one. updateData adds the one back when restoring the scroll.
	 */
	protected int itemIndex = 0;

	protected String fuzzyCondition; // 搜索查询公共参数--fuzzyCondition
	protected String poStatus;
	protected String submitDateFrom;
	protected String submitDateTo;
	protected String exception; // 搜索查询公共参数--exception

	protected String interest;

	public boolean isFindData = true;
	public boolean isFristFind = true;
	/**
	 * True while a pull request is pending. It is cleared by vhandler or by the error handler, and
	 * item clicks are ignored while it is set.
	 */
	protected boolean isRefresh = false;
	protected BaseAdapter adapter;
	/**
	 * A single map reused by every query. Each query overwrites the same eight keys, so values
	 * from earlier conditions are replaced, and fields that are null are stored as null.
	 */
	protected Map<String, String> bodyParams = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_pulllistview, null);
		context = this.getActivity();
		currentPage = 1;
		mode = MODE_RESET;
		// The adapter is built here but not attached to the ListView. Rows appear only after the
		// first reply reaches resetData.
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
		orderService = new OrderService(getActivity(), handler, vhandler);

		// Default conditions: an empty fuzzyCondition, poStatus "70,80,90", and null for the rest.
		// setParams would read a missing key as null anyway.
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("fuzzyCondition", "");// 默认为空
		paraMap.put("poStatus", "70,80,90");
		paraMap.put("submitDateFrom", null);
		paraMap.put("submitDateTo", null);
		paraMap.put("exception", null);
		paraMap.put("interest", null);
		this.setParams(paraMap);

		// Clearing isFindData before the view is created skips this first query; a later find()
		// still works.
		if (isFindData) {
			this.findData();
		}

		return view;
	}

	/**
	 * 初始化ListView
	 * 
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
						// 下拉重置数据
						mode = MODE_RESET;
						// isRefresh is set after the request is sent, and vhandler or the error
						// handler clears it.
						currentPage = 1;
						findData(true);
						isRefresh = true;

					}

					@Override
					public void onPullUpToRefresh() {
						if (orderList == null || orderList.isEmpty()) {
							// 当orderList为空，currentPage为1，模拟上拉，重置orderList
							mode = MODE_RESET;
							currentPage = 1;
						} else {
							// 上拉追加数据
							mode = MODE_APPEND;
							currentPage++;
						}
						// The boolean argument selects the overload that routes through
						// isMyOrderRequest.
						findData(true);
						isRefresh = true;
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 下拉、上拉刷新时，来自用户的点击无效！
				if (!isRefresh) {
					itemIndex = position - 1; // 排除UpDown
					listTop = view.getTop(); // item Top值，用于更新数据按item返回之前刷新位置
					// The base getIntent returns the Intent it is given. Subclasses override it to
					// supply the detail Intent.
					startActivityForResult(getIntent(mIntent),CN_REQUESTCODE);				
				}
			}
		});
	}

	/**
	 * 子类实现具体Intent参数
	 * 
	 * @return
	 */
	protected Intent getIntent(Intent intent) {
		mIntent = intent;
		return intent;
	}
	
	public void find(){
       findData();
	}

	/**
	 * 查询当前页的数据
	 */
	protected void findData() {
		// Copies the current page and every condition into bodyParams, then queries through the
		// single-argument service call.
		bodyParams.put("curPage", "" + currentPage);
		bodyParams.put("fuzzyCondition", fuzzyCondition);
		bodyParams.put("poStatus", poStatus);

		bodyParams.put("submitDateFrom", submitDateFrom);
		bodyParams.put("submitDateTo", submitDateTo);
		bodyParams.put("exception", exception);
		bodyParams.put("interest", interest);

		orderService.queryOrderList(bodyParams);

		isFristFind = false;
	}

	/**
	 * The flag is forwarded only on the default route. When isMyOrderRequest returns true, the
	 * two-argument overload with true is used instead.
	 */
	protected void findData(boolean isRefresh) {
		bodyParams.put("curPage", "" + currentPage);
		bodyParams.put("fuzzyCondition", fuzzyCondition);
		bodyParams.put("poStatus", poStatus);

		bodyParams.put("submitDateFrom", submitDateFrom);
		bodyParams.put("submitDateTo", submitDateTo);
		bodyParams.put("exception", exception);
		bodyParams.put("interest", interest);

		if (!this.isMyOrderRequest()) {
			orderService.queryOrderList(isRefresh,bodyParams);
		} else {
			orderService.queryOrderList(bodyParams, true);
		}

		isFristFind = false;
	}

	/**
	 * 是否myOrder请求
	 * @return
	 */
	protected boolean isMyOrderRequest() {
		return false;
	}

	/**
	 * Neither setParams nor this method changes mode or currentPage. A caller wanting a fresh
	 * first page sets them before calling, or the reply is merged by the last gesture's mode.
	 * Unlike findData(), this leaves isFristFind unchanged.
	 */
	protected void findData(Map<String, String> map) {
		// 1.先封装查询条件数据，并缓存起来
		this.setParams(map);

		// 2.访问网络获取数据
		bodyParams.put("curPage", "" + currentPage);
		bodyParams.put("fuzzyCondition", fuzzyCondition);
		bodyParams.put("poStatus", poStatus);

		bodyParams.put("submitDateFrom", submitDateFrom);
		bodyParams.put("submitDateTo", submitDateTo);
		bodyParams.put("exception", exception);
		bodyParams.put("interest", interest);

		orderService.queryOrderList(bodyParams);
	}

	/**
	 * The map must be non-null. All six conditions are read, so a key that is absent from the map
	 * sets its field to null.
	 */
	protected void setParams(Map<String, String> map) {
		this.fuzzyCondition = map
				.get("fuzzyCondition");
		this.poStatus = map
				.get("poStatus");

		this.submitDateFrom = map
				.get("submitDateFrom");
		this.submitDateTo = map
				.get("submitDateTo");
		this.exception = map
				.get("exception");
		this.interest = map
				.get("interest");

	}

	/**
	 * 更新列表
	 * 
	 * @param orderList
	 */
	private void refreshListData(List<OrderInfo> orderList) {
		if (isReset()) {
			resetData(orderList);
		} else {
			appendData(orderList);
		}
	}

	/**
	 * 涉及UI控件必须要在主线程里面执行
	 */
	private Handler vhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets Handler.handleMessage run after this callback.
			boolean result = false;
			switch (msg.what) {
			case Constants.MSG_CODE_QUERY_ORDER_LIST:

				// Stops the refresh indicator for pull replies and for the first load alike.
				pullToRefreshListView.onRefreshComplete();
				if (isRefresh) {
					isRefresh = false;
				}
				OrderList list = (OrderList) msg.obj;
				// A non-empty result is merged by refreshListData. A null or empty result shows
				// the empty view. In reset mode it also clears the rows; in append mode it keeps
				// the rows and shows a toast, and currentPage keeps its raised value.
				if (list != null && list.getResult() != null
						&& list.getResult().size() > 0) {
					refreshListData(list.getResult());
				} else {
					pullToRefreshListView.showEmptyView();
					if (isReset()) { 
						resetData(new ArrayList<OrderInfo>());
					} else {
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
	 * 重置列表数据
	 * 
	 * @param orderList
	 */
	private void resetData(List<OrderInfo> orderList) {
		// The list is replaced, and a new adapter is built around it and set on the ListView.
		this.orderList = orderList;
		adapter = getAdapter(orderList);

		listView.setAdapter(adapter);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上拉追加列表数据
	 * 
	 * @param orderList
	 */
	private void appendData(List<OrderInfo> orderList) {
		// Rows are added to the existing list and the current adapter is told to redraw; no new
		// adapter is made.
		if (this.orderList == null) {
			this.orderList = new ArrayList<OrderInfo>();
		}
		this.orderList.addAll(orderList);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData(String interest,int index) {
		
		// For example, a click at position 5 stored itemIndex 4. Row 4 gets the new interest, and
		// the list then returns to position 5 at the saved top offset. getAdapter must not return
		// null here, because it is dereferenced without a check.
		refreshOrderStatus(interest,index);
		adapter = getAdapter(orderList);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(itemIndex + 1, listTop);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 子类实现自己的适配器
	 * 
	 * @param orders
	 * @return
	 */
	protected abstract BaseAdapter getAdapter(List<OrderInfo> orders);
	
	/**
	 * 刷新order interest状态
	 */
	protected void refreshOrderStatus(String interest,int index) {
		// orderList must be non-null and index must be within its size. If a pull replaced the
		// list while the detail screen was open, index points into the new list.
		orderList.get(index).setInterest(interest);
	}
	
    
    public boolean isRefreshing(){
		return isRefresh;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 is Activity.RESULT_CANCELED, which the detail screen returns when it
		// finishes without setting a result, so leaving that screen that way marks the row "N".
		if (requestCode == CN_REQUESTCODE) {
			if (resultCode == CN_RESULTCODE) {
				updateData("Y", itemIndex);
			} else if(resultCode  == 0) {
				updateData("N", itemIndex);
			}
		}
	}
	
	public boolean isReset(){
		return mode == MODE_RESET;
	}
	
	public IOrderService getService(){
		// If called before onCreateView, it builds the service with a plain
		// CommonHttpErrorHandler, which does not undo pull state on failure.
		if(orderService == null ){
			orderService = new OrderService(getActivity(), new CommonHttpErrorHandler(context,
					pullToRefreshListView), vhandler);
		}
		return orderService;
	}
	
	public List<OrderInfo> getOrderList() {
		// Never returns null: it creates an empty list on first use and keeps it as orderList.
		if(orderList == null) {
			orderList = new ArrayList<OrderInfo>();
		}
		return orderList;
	}
	

}
