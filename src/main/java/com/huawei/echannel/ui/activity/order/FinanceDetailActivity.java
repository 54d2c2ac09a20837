/*
 * Shows an order's invoice and payment records as two expandable groups. onCreate wires the
 * adapter to the list, then asks the order service for the finance status of the contract number
 * in the "hwContractNo" extra. The reply lands in vhandler, which stores it in financeInfo,
 * refreshes the adapter and expands every group. The adapter reads financeInfo on every call, so
 * until the reply arrives it reports no groups and draws nothing.
 */
package com.huawei.echannel.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.FinanceStatusInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单财务状态详情(findOrderFinanceStatus): 开票和回款两组明细
 */
public class FinanceDetailActivity extends BasicActivity {

    private ExpandableListView expandableList;

    /**
     * Null until the service replies; the adapter treats null as no groups.
     */
    private FinanceStatusInfo financeInfo;

    private Handler vhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies with another code or a null obj are ignored, which leaves the list empty.
            if (Constants.MSG_CODE_QUERY_FINANCE_STATUS == msg.what && msg.obj != null) {
                financeInfo = (FinanceStatusInfo) msg.obj;
                adapter.notifyDataSetChanged();
                // Expanding after the refresh opens both groups at once, so the records show
                // without a tap.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableList.expandGroup(i);
                }
            }
            return false;
        }
    });

    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

        // Group 0 reads invoices and any other group reads payments. A missing list or missing
        // info becomes an empty list, so the child count is 0 rather than a failure.
        private List<FinanceStatusInfo.FinanceRecord> getRecords(int groupPosition) {
            List<FinanceStatusInfo.FinanceRecord> records = null;
            if (financeInfo != null) {
                records = groupPosition == 0 ? financeInfo.getInvoiceList() : financeInfo.getPaymentList();
            }
            return records == null ? new ArrayList<FinanceStatusInfo.FinanceRecord>() : records;
        }

        @Override
        public int getGroupCount() {
            // There are two fixed groups once data exists; returning 0 before that keeps
            // getGroupView from reading a null financeInfo.
            return financeInfo == null ? 0 : 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRecords(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The position itself serves as the group object; views are built from the position,
            // not from this value.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getRecords(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group views are recycled. The title picks invoice or payment text by position, and
            // the second field shows that group's status name.
            if (convertView == null) {
                convertView = LayoutInflater.from(FinanceDetailActivity.this).inflate(
                        R.layout.finacedetail_listview_group_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.fd_lst_g_title)).setText(getString(groupPosition == 0
                    ? R.string.finance_detail_invoice : R.string.finance_detail_payment));
            ((TextView) convertView.findViewById(R.id.fd_lst_g_titlecontent)).setText(groupPosition == 0
                    ? financeInfo.getInvoiceStatusName() : financeInfo.getPaymentStatusName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FinanceDetailActivity.this).inflate(
                        R.layout.finacedetail_listview_child_item, parent, false);
            }
            // Each record fills one row with its date and amount.
            FinanceStatusInfo.FinanceRecord record = getRecords(groupPosition).get(childPosition);
            ((TextView) convertView.findViewById(R.id.fd_lst_c_title)).setText(record.getDate());
            ((TextView) convertView.findViewById(R.id.fd_lst_c_titlecontent)).setText(record.getAmount());
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        setTitle(R.string.finance_detail_title);
        expandableList = (ExpandableListView) findViewById(R.id.fd_listview_content);
        // Removes the default expand arrow from group rows.
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(adapter);
        IOrderService orderService = new OrderService(this, vhandler);
        // Service replies are delivered to vhandler, which fills the list.
        orderService.queryFinanceStatus(getIntent().getStringExtra("hwContractNo"));
    }
}
