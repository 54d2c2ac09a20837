/*
 * Lists the approval progress of a quote draft in one row layout. When checks holds any review
 * record, the rows come from it; otherwise they come from roles. isCheckList makes that choice the
 * same way in getCount, getItem and getView, so all three agree on the source.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.CheckModels;
import com.huawei.echannel.model.RoleModels;

import java.util.List;

/**
 * 报价草稿审批详情的列表: 有评审记录时显示评审记录, 否则显示审批角色
 */
public class DraftCheckAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<CheckModels> checks;

    private List<RoleModels> roles;

    public DraftCheckAdapter(Context context, List<CheckModels> checks, List<RoleModels> roles) {
        this.inflater = LayoutInflater.from(context);
        this.checks = checks;
        this.roles = roles;
    }

    private boolean isCheckList() {
        // An empty checks list counts as absent, so roles are used instead.
        return checks != null && !checks.isEmpty();
    }

    @Override
    public int getCount() {
        if (isCheckList()) {
            return checks.size();
        }
        // With neither list present the adapter shows no rows.
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return isCheckList() ? checks.get(position) : roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draft_check_items, parent, false);
        }
        TextView tvRole = (TextView) convertView.findViewById(R.id.tv_check_role);
        TextView tvResult = (TextView) convertView.findViewById(R.id.tv_check_result);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_check_time);
        if (isCheckList()) {
            CheckModels check = checks.get(position);
            tvRole.setText(check.getReviewRole());
            tvResult.setText(check.getResult());
            // The completion time is shown once it is set; a null or empty value falls back to the
            // start time.
            tvTime.setText(check.getCompleteTime() == null || check.getCompleteTime().length() == 0
                    ? check.getStartTime() : check.getCompleteTime());
        } else {
            RoleModels role = roles.get(position);
            tvRole.setText(role.getApprovalRole());
            tvResult.setText(role.getResult());
            tvTime.setText(role.getCreationDate());
        }
        return convertView;
    }
}
