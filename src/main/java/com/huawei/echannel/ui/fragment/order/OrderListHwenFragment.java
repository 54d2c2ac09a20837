/*
 * Overseas order query that keeps the parent screen as it is and only swaps in an order list whose
 * rows use OrderListHwenAdapter and whose taps open HWOrderDetailActivity.
 */
package com.huawei.echannel.ui.fragment.order;

import android.widget.BaseAdapter;

import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.activity.order.HWOrderDetailActivity;
import com.huawei.echannel.ui.adapter.OrderListHwenAdapter;

import java.util.List;

/**
 * 订单查询(海外): 列表用海外的列表项, 点击进入海外的订单详情
 */
public class OrderListHwenFragment extends OrderListFragment {

    @Override
    protected OrderQueryFragment createOrderFragment() {
        return new OrderQueryHwenFragment();
    }

    /**
     * 海外订单列表
     */
    public static class OrderQueryHwenFragment extends OrderQueryFragment {

        @Override
        protected BaseAdapter getAdapter(List<OrderInfo> orders) {
            return new OrderListHwenAdapter(getActivity(), orders, keyWord);
        }

        @Override
        protected Class<?> getDetailClass() {
            return HWOrderDetailActivity.class;
        }
    }
}
