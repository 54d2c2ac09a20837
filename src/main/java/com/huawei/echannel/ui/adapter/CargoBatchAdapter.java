/*
 * Feeds an expandable list describing one shipment batch. Group 0 is a summary header filled from
 * the constructor's contract number, batch, customer code and country, and it has no children.
 * Each later group maps to list element position−1 and shows a task's name, status and date, with
 * one child row for its contact and a logistics button. Contact details arrive later through
 * setPersionMap, which caches them by account and redraws the list. Layouts and the tracking
 * screen are chosen by AppPreferences.isLoginInChina.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.model.PerformanceStatusInfo;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.ui.activity.order.LogisticTrackingActivity;
import com.huawei.echannel.ui.activity.order.LogisticTrackingHwenActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发货批次详情: 第0组是批次概要(不展开), 之后每组是一个履行环节, 展开后显示负责人和物流跟踪入口
 */
public class CargoBatchAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<PerformanceStatusInfo> list;

    private String hwContractNo;

    private String batchNo;

    private String country;

    private String customerCode;

    private String commerceShipContFlag;

    /** w3账号 -> 员工信息 */
    private Map<String, PersonInfo> personMap = new HashMap<String, PersonInfo>();

    public CargoBatchAdapter(Context context, List<PerformanceStatusInfo> list, String hwContractNo,
            String batchNo, String country, String customerCode, String commerceShipContFlag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.hwContractNo = hwContractNo;
        this.batchNo = batchNo;
        this.country = country;
        this.customerCode = customerCode;
        this.commerceShipContFlag = commerceShipContFlag;
    }

    /**
     * The live map is returned, not a copy, so callers can see which accounts are already cached,
     * and changes made through it show on the next redraw.
     */
    public Map<String, PersonInfo> getPersonMap() {
        return personMap;
    }

    /**
     * 收到员工信息后刷新对应环节的负责人
     */
    public void setPersionMap(PersonInfo info) {
        // Null info or an empty account is ignored. A repeated account replaces the earlier entry,
        // and notifyDataSetChanged makes getChildView look the person up again.
        if (info != null && !TextUtils.isEmpty(info.getW3_Account())) {
            personMap.put(info.getW3_Account(), info);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // One extra group holds the summary header: three tasks give four groups, with positions
        // 1..3 mapping to list 0..2.
        return list.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only task groups expand, each to exactly one child row.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The header has no backing element, so it returns null.
        return groupPosition == 0 ? null : list.get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child carries the same task as its group.
        return getGroup(groupPosition);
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
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Two view types keep header and task views from being recycled into each other, which the
        // convertView reuse in getGroupView depends on.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The login region picks between the domestic and general layouts for both the header and
        // the task rows.
        boolean isChina = AppPreferences.isLoginInChina();
        if (groupPosition == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(isChina ? R.layout.cargobath_listview_title_item
                        : R.layout.hwcargobath_listview_title_general_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_hwContractNO)).setText(hwContractNo);
            ((TextView) convertView.findViewById(R.id.tv_batchNo)).setText(batchNo);
            ((TextView) convertView.findViewById(R.id.tv_customerCode)).setText(customerCode);
            ((TextView) convertView.findViewById(R.id.tv_cargo_country)).setText(country);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(isChina ? R.layout.cargobath_listview_group_item
                    : R.layout.cargobath_listview_group_item_en, parent, false);
        }
        // Task groups start at position 1, so the list index is shifted by one. The date column
        // shows the finish date when it is present, otherwise the planned date.
        PerformanceStatusInfo info = list.get(groupPosition - 1);
        ((TextView) convertView.findViewById(R.id.tv_cargo_task_name)).setText(info.getTaskName());
        ((TextView) convertView.findViewById(R.id.tv_cargo_task_status)).setText(info.getTaskStatus());
        ((TextView) convertView.findViewById(R.id.tv_cargo_task_date)).setText(
                TextUtils.isEmpty(info.getFinishDate()) ? info.getPlanDate() : info.getFinishDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final boolean isChina = AppPreferences.isLoginInChina();
        if (convertView == null) {
            convertView = inflater.inflate(isChina ? R.layout.cargobath_listview_child_item
                    : R.layout.cargobath_listview_child_item_en, parent, false);
        }
        // groupPosition is never 0 here because the header group has no children.
        final PerformanceStatusInfo info = list.get(groupPosition - 1);
        // The contact may not be loaded yet; until setPersionMap supplies it, the raw account is
        // shown with an empty phone.
        PersonInfo person = personMap.get(info.getW3Account());
        TextView tvLinkMan = (TextView) convertView.findViewById(R.id.tv_linkMan);
        TextView tvLinkPhone = (TextView) convertView.findViewById(R.id.tv_linkPhone);
        if (person != null) {
            // The full name is preferred; the English name is used when the full name is empty.
            tvLinkMan.setText(TextUtils.isEmpty(person.getFull_Name()) ? person.getEnglish_Name() : person.getFull_Name());
            tvLinkPhone.setText(person.getPerson_Mobile_Code());
        } else {
            tvLinkMan.setText(info.getW3Account());
            tvLinkPhone.setText("");
        }
        Button btnLogistics = (Button) convertView.findViewById(R.id.bt_detail_logistics);
        // A new listener is set on every bind, so a recycled row always opens tracking for the
        // task it now shows.
        btnLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, isChina ? LogisticTrackingActivity.class
                        : LogisticTrackingHwenActivity.class);
                intent.putExtra("hwContractNo", hwContractNo);
                // The task's own shipment batch wins; an empty one falls back to the batch passed
                // to the adapter.
                intent.putExtra("shipmentBatch", TextUtils.isEmpty(info.getShipmentBatch()) ? batchNo
                        : info.getShipmentBatch());
                intent.putExtra("shipmentBatchGather", info.getFulfillmentSet());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
