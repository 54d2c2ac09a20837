/*
 * Shows a paged order list in a pull-to-refresh list, and reloads or extends it from the order
 * service. Before each query the filter fields are copied into the shared bodyParams map. The
 * service reports back through vhandler, where the mode field decides whether the returned page
 * replaces orderList or is added after it. While a query is pending, isRefresh makes the screen
 * ignore all touches, and either the result handler or the error handler clears it. Tapping a row
 * opens a detail screen for a result, and its result code rewrites that row's interest value; an
 * evaluate broadcast received while registered restarts the list from page 1.
 */
package com.huawei.echannel.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.model.OrderList;
import com.huawei.echannel.network.error.CommonHttpErrorHandler;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.MultifunctionListView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseOrderListActivity extends BasicActivity {

    /**
     * The two values of mode: MODE_RESET makes the next non-empty result replace the list, and
     * MODE_APPEND adds it after the rows already shown.
     */
    private static final int MODE_RESET = 0;
    private static final int MODE_APPEND = 1;

    protected ListView searchHistoryLv;
    private Context context;
    private MultifunctionListView pullToRefreshListView;
    private ListView listView;
    private List<OrderInfo> orderList; //Adapter is dependent on this object
    /** 用于外呼详情页跳回时，进行item更新*/
    private int itemIndex = 0;
    private int mode = MODE_RESET;

    /**
     * One-based page number sent as curPage. A pull-up increments it, a pull-down and setOnRefresh
     * set it back to 1, and a failed pull-up steps it back.
     */
    private int currentPage = 1;

    /** The parameters of querying the order list. */
    private Map<String, String> bodyParams = new HashMap<String, String>();

    /**
     * @see OrderService
     */
    private IOrderService orderService;

    private BaseAdapter adapter;

    /**
     * When true, findData(boolean) sends nothing while fuzzyCondition is empty.
     */
    protected boolean isSearchRefresh = false;

    private String fuzzyCondition;
    private String poStatus;
    private String submitDateFrom;
    private String submitDateTo;
    private String exception;

    private String interest;

    /**
     * touch优化: 触发下拉框刷新的点击事件发生后, 下拉框刷新事件尚未处理完成时, 禁用继续touch操作
     */
    boolean isRefresh = false;

    private EvaluateBroadcastReceiver mEvaluateBroadcastReceiver;

    //如果是我的订单跳转过来的返回true，如果是从查询跳转过来的返回false
    private boolean isMyorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pulllistview);
        context = this;
        currentPage = 1;
        mode = MODE_RESET;
        // orderList is normally still null here, so getAdapter must accept null. This adapter is
        // not attached to listView, which first gets one in resetData or updateData.
        adapter = getAdapter(orderList);
        initView();
        bindListener();
        // setting mphandler
        MPHttpErrorHandler handler = new CommonHttpErrorHandler(this, this.pullToRefreshListView) {
            @Override
            protected void handleErrorMessage(Message msg) {
                super.handleErrorMessage(msg);
                // A failed request must also clear isRefresh, or dispatchTouchEvent would keep
                // swallowing every touch. A failed pull-up puts the page back, so the next one asks
                // for the same page again.
                if(isRefresh)
                {
                	isRefresh = false;
                	if (mode == MODE_APPEND) {
                	    currentPage--;
                	}
                }
            }
        };
        // vhandler is set by a field initializer, so it already exists here; the service gets it
        // together with the error handler built above.
        orderService = new OrderService(this, handler, vhandler);
        // The filter fields are written into the map and read back through setParams, so map and
        // fields start out equal. Because setParams is protected, a subclass override also runs
        // here.
        bodyParams.put("fuzzyCondition", fuzzyCondition);
        bodyParams.put("poStatus", poStatus);
        bodyParams.put("submitDateFrom", submitDateFrom);
        bodyParams.put("submitDateTo", submitDateTo);
        bodyParams.put("exception", exception);
        bodyParams.put("interest", interest);
        setParams(bodyParams);
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText(R.string.text_order_query);
    }

    /**
     * <Initialization widget>
     */
    private void initView() {
        pullToRefreshListView = (MultifunctionListView) findViewById(R.id.lay_pulllistview);
        listView = pullToRefreshListView.getRefreshableView();
        searchHistoryLv = (ListView) findViewById(R.id.search_history);
    }

    private void bindListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            // 上拉加载
            @Override
            public void onPullUpToRefresh() {
                // With nothing loaded, a pull-up acts like a pull-down and fetches page 1.
                // Otherwise it asks for the next page: after pages 1 and 2, currentPage goes from
                // 2 to 3 and the result is appended.
                if (null == orderList || orderList.isEmpty()) {
                    mode = MODE_RESET;
                    currentPage = 1;
                } else {
                    mode = MODE_APPEND;
                    currentPage++;
                }
                // Set before the request so that dispatchTouchEvent drops touches until vhandler
                // or the error handler clears it.
                isRefresh = true;
                findData(true);
            }

            // 下拉刷新
            @Override
            public void onPullDownToRefresh() {
                mode = MODE_RESET;
                currentPage = 1;
                isRefresh = true;
                findData(true);
            }
        });
        listView.setOnItemClickListener(itemClickListener);

    }
    
    /**
     * findData
     */
    protected void findData() {
        // Sends curPage and the filters but no pageSize of its own; a pageSize left in the map by
        // findData(boolean) still goes along, because bodyParams is reused.
        bodyParams.put("curPage", "" + currentPage);
        bodyParams.put("fuzzyCondition", fuzzyCondition);
        bodyParams.put("poStatus", poStatus);
        bodyParams.put("submitDateFrom", submitDateFrom);
        bodyParams.put("submitDateTo", submitDateTo);
        bodyParams.put("exception", exception);
        bodyParams.put("interest", interest);

        orderService.queryOrderList(bodyParams,isMyorder);
    }
    
    /**
     * Same as findData(), but calls the service overload without isMyorder.
     */
    protected void findData2() {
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
     * findData
     * 
     * @param isJumpToTop
     */
    protected void findData(boolean isJumpToTop) {
        // Unlike the other overloads, this one sets pageSize to 10 and passes isJumpToTop to the
        // service.
        bodyParams.put("curPage", "" + currentPage);
            bodyParams.put("fuzzyCondition", fuzzyCondition);
            bodyParams.put("poStatus", poStatus);
            bodyParams.put("submitDateFrom", submitDateFrom);
            bodyParams.put("submitDateTo", submitDateTo);
            bodyParams.put("exception", exception);
            bodyParams.put("interest", interest);
            bodyParams.put("pageSize", "10");

            if(isSearchRefresh)
            {
            	// A search screen with an empty keyword sends no request. The refresh state is
            	// cleared here directly, since no result or error message will arrive to do it.
            	if(TextUtils.isEmpty(fuzzyCondition))
            	{
            		//我的订单进入，如果没有查询条件，直接返回
                    isRefresh = false;
            		modeReset();
            		pullToRefreshListView.onRefreshComplete();
            	}
            	else
            	{
        	        orderService.queryOrderList(Boolean.valueOf(isJumpToTop),bodyParams);
            	}
            }
            else
            {
    	        orderService.queryOrderList(Boolean.valueOf(isJumpToTop),bodyParams);
            }
    }

    /**
     * Copies the filters from the caller's map into the fields but sends that map, not bodyParams,
     * so curPage and pageSize go only if the caller put them in.
     */
    protected void findData(Map<String, String> paraMaps) {
        setParams(paraMaps);
        orderService.queryOrderList(paraMaps);
    }
    
    protected void setParams(Map<String, String> paraMaps)
    {
        // A key missing from the map sets its field to null, replacing any earlier filter.
        fuzzyCondition = paraMaps.get("fuzzyCondition");
        poStatus = paraMaps.get("poStatus");
        submitDateFrom = paraMaps.get("submitDateFrom");
        submitDateTo = paraMaps.get("submitDateTo");
        exception = paraMaps.get("exception");
        interest = paraMaps.get("interest");
    }

    protected void setParams(Map<String, String> paraMaps , boolean isMyOrder)
    {
        fuzzyCondition = paraMaps.get("fuzzyCondition");
        poStatus = paraMaps.get("poStatus");
        submitDateFrom = paraMaps.get("submitDateFrom");
        submitDateTo = paraMaps.get("submitDateTo");
        exception = paraMaps.get("exception");
        interest = paraMaps.get("interest");
        // Of the query methods, only findData() reads isMyorder.
        isMyorder = isMyOrder;
    }
    
    /**
     * refreshListData
     * 
     * @param data
     */
    private void refreshListData(List<OrderInfo> data) {
        // The mode set before the request decides whether this page replaces or extends the list.
        if (isReset()) {
            resetData(data);
        } else {
            appendData(data);
        }
    }

    private void resetData(List<OrderInfo> data) {
        // orderList becomes the very list passed in, and a new adapter is built on it and
        // attached.
        orderList = data;
        adapter = getAdapter(data);

        listView.setAdapter(adapter);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void appendData(List<OrderInfo> data) {
        // The current adapter is not rebuilt, so appended rows appear only through a list it
        // already reads. If orderList was null, the list created here was never given to it.
        if (orderList == null) {
            orderList = new ArrayList<OrderInfo>();
        }
        orderList.addAll(data);
        
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateData(String status, int position) {
        refreshOrderStatus(status, position);
        adapter = getAdapter(orderList);
        listView.setAdapter(adapter);
        // Scrolls back to the tapped row. itemIndex is the tapped position minus one, so itemIndex
        // + 1 is that position again, and listTop restores its pixel offset. For example, a tap on
        // position 5 edits orderList index 4 and returns to position 5 at the same top.
        listView.setSelectionFromTop(itemIndex + 1, listTop);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refresh the status selected by the user.
     * 
     * @param status
     * @param position
     */
    protected void refreshOrderStatus(String status, int position)
    {
        // position must be a valid orderList index, or get throws IndexOutOfBoundsException.
        orderList.get(position).setInterest(status);
    }

    // 点击项距列表顶部的位置
    private int listTop;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of orderList indexes, so position 1 maps to the first
            // order.
            itemIndex = position - 1;
            // Saved so that updateData can put the row back at the same offset after the adapter
            // is replaced.
            listTop = view.getTop();

            getIntentDetailStat();
            // The detail screen class depends on AppPreferences.isLoginInChina().
            Class<?> cla = AppPreferences.isLoginInChina() ? OrderDetailActivity.class : HWOrderDetailActivity.class;
            Intent intentOrderDetail = new Intent(context, cla);
            intentOrderDetail.putExtra("hwContractNO", orderList.get(itemIndex).getAgreementNumber());//协议号 hw contract no
            intentOrderDetail.putExtra("creationDate", getOrderList().get(itemIndex).getCreationDate());//订单日期
            intentOrderDetail.putExtra("name", getOrderList().get(itemIndex).getName());//经销商
            // The request code lets onActivityResult pick out the result of this detail screen.
            startActivityForResult(intentOrderDetail, CN_REQUESTCODE);
        }

    };

    protected void getIntentDetailStat() {
    }

    protected abstract BaseAdapter getAdapter(List<OrderInfo> data);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the last tapped row, result code 1 sets interest to Y, and 0 (the value of
        // RESULT_CANCELED) sets it to N; any other code leaves the row unchanged.
        if (requestCode == CN_REQUESTCODE) {
            if (resultCode == CN_RESULTCODE) {
                updateData("Y", itemIndex);
            } else if (resultCode == 0) {
                updateData("N", itemIndex);
            }
        }
    };

    private static final int CN_REQUESTCODE = 3;

    private static final int CN_RESULTCODE = 1;

    public boolean isReset() {
        return (mode == MODE_RESET);
    }
    
    /**
     * Only the mode changes; callers set currentPage themselves.
     */
    public void modeReset() {
        mode = MODE_RESET;
    }

    public IOrderService getService() {
        // Fallback for a call made before onCreate has built the service. Its error handler lacks
        // the isRefresh reset and page rollback of the one built in onCreate.
        if (orderService == null) {
            orderService = new OrderService(this, new CommonHttpErrorHandler(this, pullToRefreshListView), vhandler);
        }
        return orderService;
    }

    public List<OrderInfo> getOrderList() {
        // Never returns null: a missing list is replaced by an empty one, which is kept in
        // orderList.
        if (orderList == null) {
            orderList = new ArrayList<OrderInfo>();
        }
        return orderList;
    }

    private Handler vhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 订单列表查询结果
            if (Constants.MSG_CODE_QUERY_ORDER_LIST == msg.what) {
                // Every list result, empty or not, stops the spinner and releases touches.
                pullToRefreshListView.onRefreshComplete();
                if(isRefresh)
                {
                	isRefresh = false;
                }
                OrderList alist = (OrderList)msg.obj;
                // On an empty or missing result, a reset clears the rows by attaching an adapter
                // on an empty list. An append keeps the rows shown and only tells the user there
                // is no more data.
                if(alist == null || alist.getResult() == null || alist.getResult().size() <= 0)
                {
                    // 没有数据的时候显示为空视图
                	pullToRefreshListView.showEmptyView();
                	if(isReset()){
                        List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();                    	
                        resetData(orderInfos);
                    }
                	else{
                	    AppUtils.toast(context, R.string.no_more_data);
                	}
                }
                else
                {
                	refreshListData(alist.getResult());
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     *touch优化　: 触发下拉框刷新的点击事件发生后　, 下拉框刷新事件尚未处理完成时　, 禁用继续点击功能
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //显示刷新时, 屏蔽点击事件
        if (isRefresh) 
        {
            // Returning true marks the event as handled, so no view receives it while a query is
            // pending.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 刷新列表
     */
	public void setOnRefresh() {
		// Restarts from page 1 like a pull-down, but with isJumpToTop false.
		modeReset();
        currentPage = 1;
        isRefresh = true;
        findData(false);
	}

	private class EvaluateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断此广播是否是该应用进程内部发送，是则接收，不是则丢弃
			if (Binder.getCallingUid() == android.os.Process.myUid()
					&& ("com.huawei.echannel.action.broadcastreceiver.evaluate"
							.equals(intent.getAction()))) {
				// The refresh is started only by a broadcast that passes both the caller check and
				// the action check.
				setOnRefresh();
			}
		}
	}

	/**
	 * 注册用于评价信息更新
	 */
	public void registerEvaluateBroadcastReceiver() {
		// The null check keeps repeated onResume calls from registering twice. The permission
		// argument limits delivery to senders that hold that permission.
		if (null == mEvaluateBroadcastReceiver) {
			mEvaluateBroadcastReceiver = new EvaluateBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.huawei.echannel.action.broadcastreceiver.evaluate");
			this.registerReceiver(mEvaluateBroadcastReceiver, filter,
					"com.huawei.echannel.permission.HWEvaluatePermission", null);
		}
	}

	/**
	 * 注销评价刷新广播
	 */
	public void unregisterEvaluateBroadcastReceiver() {
		if (null != mEvaluateBroadcastReceiver) {
			// Clearing the field lets a later registerEvaluateBroadcastReceiver register again.
			this.unregisterReceiver(mEvaluateBroadcastReceiver);
			mEvaluateBroadcastReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on each resume but removed only in finish, so it stays active
		// while the screen is paused.
		registerEvaluateBroadcastReceiver();
	}

	@Override
	public void finish() {
		unregisterEvaluateBroadcastReceiver();
		super.finish();
	}

}
