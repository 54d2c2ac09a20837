/*
 * Overseas twin of the followed-orders list: it uses the same fixed conditions, and only the rows
 * are drawn by OrderQueryListHwenAdapter.
 */
package com.huawei.echannel.ui.activity.order;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.huawei.echannel.R;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.adapter.OrderQueryListHwenAdapter;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注(海外): 关注的订单
 */
public class AttentionHwenActivity extends BaseOrderListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query matches the domestic screen: blank keyword and status, interest "Y", and no
        // limit to own orders. The conditions are stored before findData starts the first query.
        Map<String, String> params = new HashMap<String, String>();
        params.put("fuzzyCondition", "");
        params.put("poStatus", "");
        params.put("interest", "Y");
        setParams(params, false);
        findData();
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText(R.string.home_mine_attention);
    }

    @Override
    protected BaseAdapter getAdapter(List<OrderInfo> data) {
        return new OrderQueryListHwenAdapter(this, data);
    }
}
