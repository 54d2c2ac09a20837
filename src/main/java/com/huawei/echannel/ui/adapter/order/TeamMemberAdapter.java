/*
 * Shows each team member as a cell with a name and affiliation, using the member layout with its
 * check box hidden. Members come from the TeamVo given at construction. A missing member list
 * becomes an empty one, so the count is never taken on null.
 */
package com.huawei.echannel.ui.adapter.order;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.group.TeamRole;
import com.huawei.echannel.model.group.TeamVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员表格: 每个成员显示昵称(没有时显示账号)
 */
public class TeamMemberAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<TeamRole> roles;

    private Handler handler;

    private boolean isAdmin;

    public TeamMemberAdapter(Context context, TeamVo teamVo, Handler handler, boolean isAdmin) {
        this.inflater = LayoutInflater.from(context);
        // Replacing a null list with an empty one means getCount and getView need no null checks.
        this.roles = teamVo.getTeamRols() == null ? new ArrayList<TeamRole>() : teamVo.getTeamRols();
        this.handler = handler;
        this.isAdmin = isAdmin;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_group_member_item, parent, false);
        }
        TeamRole role = roles.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tx_title);
        // Only a null nickname falls back to the account; an empty nickname is shown as is.
        name.setText(role.getNickName() == null ? role.getUserName() : role.getNickName());
        TextView called = (TextView) convertView.findViewById(R.id.tx_called);
        called.setText(role.getAffiliation());
        // The shared member layout has a selection check box, which is hidden on every bind,
        // including recycled rows.
        convertView.findViewById(R.id.ck_person).setVisibility(View.GONE);
        return convertView;
    }
}
