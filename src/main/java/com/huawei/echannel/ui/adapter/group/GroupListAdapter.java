/*
 * Shows one row per TeamVo group with its natural name and, read from the local database through
 * CommonDBHelper.queryLastMsg, the time and the "sender:body" text of that group's latest message.
 * setData swaps in a whole new list and redraws. Each inflated row keeps its three TextViews in a
 * ViewHoler tag, so recycled rows skip the findViewById lookups.
 */
package com.huawei.echannel.ui.adapter.group;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.group.ChatSingleLog;
import com.huawei.echannel.model.group.TeamVo;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<TeamVo> teamList;

	public GroupListAdapter(Context context, List<TeamVo> teamList) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.teamList = teamList;
	}

	public void setData(List<TeamVo> teamList) {
		this.teamList = teamList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// teamList must not be null here, unlike getItem, which checks for null.
		return teamList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list gives null; otherwise the position must be in range.
		if (teamList != null && !teamList.isEmpty()) {
			return teamList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHolderContent;
		// Holders are made only for freshly inflated rows; recycled rows get theirs back from the
		// tag.
		if (convertView == null) {
			viewHolderContent = new ViewHoler();
			convertView = layoutInflater.inflate(R.layout.order_group_list_item, null);
			viewHolderContent.groupName = (TextView) convertView.findViewById(R.id.tx_group_name);
			viewHolderContent.date = (TextView) convertView.findViewById(R.id.tx_title);
			viewHolderContent.lastMsg = (TextView) convertView.findViewById(R.id.tx_last_ms);
			convertView.setTag(viewHolderContent);
		} else {
			viewHolderContent = (ViewHoler) convertView.getTag();
		}


		TeamVo vo = teamList.get(position);
		vo.getName();
		if (vo != null) {
			viewHolderContent.groupName.setText(vo.getNaturalName());
			// The database is queried every time a row is bound, not once per group, so scrolling
			// repeats the lookup.
			ChatSingleLog find = CommonDBHelper.getInstance(context).queryLastMsg(vo.getName(),context);
			if(find!=null){
				// getLogTime must be a numeric string of epoch milliseconds; Long.valueOf throws
				// on anything else, and the result is shown relative to now, such as "5 minutes
				// ago".
				viewHolderContent.date.setText(DateUtils.getRelativeTimeSpanString(Long.valueOf(find.getLogTime())));
				viewHolderContent.lastMsg.setText(find.getSender()+":"+find.getBody());
			}else{
				// Both fields are cleared because a recycled row would otherwise keep the previous
				// group's last message.
				viewHolderContent.date.setText("");
				viewHolderContent.lastMsg.setText("");
			}
		}
		return convertView;
	}

	class ViewHoler {
		TextView groupName;
		TextView date;
		TextView lastMsg;
	}
}
