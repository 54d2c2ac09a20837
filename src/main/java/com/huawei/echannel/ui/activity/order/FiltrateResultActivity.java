/*
 * Shows the orders that match the conditions chosen in the filter menu. The conditions are passed
 * in as a serializable map, together with an only-my-orders flag.
 */
package com.huawei.echannel.ui.activity.order;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.adapter.OrderListAdapter;
import com.huawei.echannel.ui.adapter.OrderListTrackHwenAdapter;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单筛选结果: 条件来自筛选菜单(FiltrateFragment / FiltrateHwenFragment)
 */
public class FiltrateResultActivity extends BaseOrderListActivity {

    /** 筛选条件(HashMap) */
    public static final String EXTRA_PARAMS = "paraMaps";

    /** 是否只查我的订单 */
    public static final String EXTRA_MY_ORDER = "isMyOrder";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // Without the extra, the list runs with no conditions instead of failing.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        boolean isMyOrder = getIntent().getBooleanExtra(EXTRA_MY_ORDER, false);
        setParams(params, isMyOrder);
        // 第一页带上地区、国家、代表处条件
        Map<String, String> firstPage = new HashMap<String, String>(params);
        firstPage.put("curPage", "1");
        // The first page goes straight to the service rather than through findData.
        getService().queryOrderList(firstPage, isMyOrder);
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText(R.string.order_filtrate_result);
    }

    @Override
    protected BaseAdapter getAdapter(List<OrderInfo> data) {
        // Rows use the domestic adapter for China logins and the overseas tracking adapter
        // otherwise.
        if (AppPreferences.isLoginInChina()) {
            return new OrderListAdapter(this, data);
        }
        return new OrderListTrackHwenAdapter(this, data);
    }
}
