/*
 * Lists the materials still owed for one shipment batch. onCreate binds the adapter to the list,
 * then asks the order service for the owed materials using the "contractId", "hwContractNo" and
 * "batchNo" extras. vhandler receives the reply, copies it into mList, refreshes the adapter and
 * toggles the empty text. mList is the only data the adapter reads, and it changes only inside the
 * handler.
 */
package com.huawei.echannel.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.OweMaterialInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货批次的欠料明细(queryResellerOwesMaterial)
 */
public class OweListActivity extends BasicActivity {

    private ListView listView;

    private TextView tvEmpty;

    /**
     * The same list instance is used for the whole activity. Replies replace its contents rather
     * than the reference, so the adapter always sees current data.
     */
    private List<OweMaterialInfo> mList = new ArrayList<OweMaterialInfo>();

    private Handler vhandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            if (Constants.MSG_CODE_QUERY_RESELLER_OWES_MATERIAL == msg.what) {
                // Every reply clears the old rows first, and a null obj leaves the list empty, so
                // a failed query shows the empty text instead of stale rows.
                mList.clear();
                if (msg.obj != null) {
                    mList.addAll((List<OweMaterialInfo>) msg.obj);
                }
                adapter.notifyDataSetChanged();
                // The empty text is visible exactly when no rows remain: 0 items gives VISIBLE, 3
                // items gives GONE.
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            return false;
        }
    });

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; each one shows the item code, description, quantity, estimated
            // date and equipment of its entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(OweListActivity.this).inflate(
                        R.layout.order_shortage_detail_item, parent, false);
            }
            OweMaterialInfo info = mList.get(position);
            ((TextView) convertView.findViewById(R.id.shortage_itemcode_val)).setText(info.getItemCode());
            ((TextView) convertView.findViewById(R.id.shortage_description_val)).setText(info.getDescription());
            ((TextView) convertView.findViewById(R.id.shortage_qty_val)).setText(info.getQuantity());
            ((TextView) convertView.findViewById(R.id.shortage_est_val)).setText(info.getEstimatedDate());
            ((TextView) convertView.findViewById(R.id.shortage_equipment_val)).setText(info.getEquipment());
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shortage_detail);
        setTitle(R.string.batch_shortage);
        listView = (ListView) findViewById(R.id.lv_shortage_detail);
        tvEmpty = (TextView) findViewById(R.id.tv_shortage_empty);
        // The adapter is set before the query, so a reply always finds the list bound.
        listView.setAdapter(adapter);
        IOrderService orderService = new OrderService(this, vhandler);
        orderService.queryResellerOwesMaterial(getIntent().getStringExtra("contractId"),
                getIntent().getStringExtra("hwContractNo"), getIntent().getStringExtra("batchNo"));
    }
}
