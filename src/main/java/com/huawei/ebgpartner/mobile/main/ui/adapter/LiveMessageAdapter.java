/*
 * Shows chat messages as a list with two row types. Messages whose sender name matches the stored
 * login name appear in a right-hand layout with the user's avatar; all others appear in a
 * left-hand layout with the sender's name. Messages are appended through addItem, which creates
 * the list on first use and refreshes the view.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class LiveMessageAdapter extends BaseAdapter {
	private Context context;

	public LiveMessageAdapter(Context context) {
		this.context = context;
		// Field initialisers below, including userImageUrl = null, run before this constructor
		// body, so the values assigned here are the ones kept.
		this.userName = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "NAME");
		this.userImageUrl = SharePreferenceUtil.getPreferenceStringValue(context, "LoginName", "HeardUrl");
	}

	private final int LEFT = 0;
	private final int RIGHT = 1;
	private String userName;
	private String userImageUrl = null;

	@Override
	public int getCount() {
		// Shows zero rows until the first addItem call creates the list.
		return lstMessage != null ? lstMessage.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lstMessage != null ? lstMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are not used to tell rows apart; every row reports 0.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle left and right rows separately, so a convertView
		// passed to getView always carries the cache class of its own type and the casts below
		// hold.
		return 2;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		Message msg;
		msg = lstMessage.get(position);
		// The comparison ignores case, so for example a sender "room/Guest1" matches the login
		// name "guest1" and gets the right-hand layout.
		return getFormName(msg.getFrom()).equalsIgnoreCase(userName)?RIGHT:LEFT;
	}
	
	/**
	 * Returns the text after the last "/", so for example "room/guest1" gives "guest1"; a sender
	 * without a slash is passed to getStringNotNull instead.
	 */
	private String getFormName(String fromUserName){
		String strName = "";
		if(!IChannelUtils.isEmpty(fromUserName) && fromUserName.contains("/"))
		{
			strName = fromUserName.substring(fromUserName.lastIndexOf("/") + 1);
		}
		else
		{
			strName = IChannelUtils.getStringNotNull(fromUserName);
		}
		return strName;
	}
	

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {
		int type = getItemViewType(pos);
		LeftViewCache leftCache;
		RightViewCache rightCache;
		Message msg;
		msg = lstMessage.get(pos);
		if (type == LEFT) {//left layout
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_live_message_left, null);
				leftCache = new LeftViewCache(convertView);
				convertView.setTag(leftCache);
			}
			leftCache = (LeftViewCache) convertView.getTag();
			leftCache.tvw_content.setText(msg.getBody());
			leftCache.tvw_name.setText(getFormName(msg.getFrom()));
		} else {//right layout
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_live_message_right, null);
				rightCache = new RightViewCache(convertView);
				convertView.setTag(rightCache);
				
			}
			rightCache = (RightViewCache) convertView.getTag();
			rightCache.tvw_content.setText(msg.getBody());
			// Right-hand rows always show the logged-in user's avatar, with a default drawable
			// also passed in; no name is set on these rows.
			userInfoUtils.DisplayImg(userImageUrl, rightCache.ivw_user, R.drawable.live_msg_user_default_imge);
		}
		return convertView;
	}

	class LeftViewCache {
		public TextView tvw_name;
		public TextView tvw_content;

		public LeftViewCache(View view) {
			tvw_name = (TextView) view.findViewById(R.id.tvw_name);
			tvw_content = (TextView) view.findViewById(R.id.tvw_content);
		}
	}

	class RightViewCache {
		public ImageView ivw_user;
		public TextView tvw_content;

		public RightViewCache(View view) {
			ivw_user = (ImageView) view.findViewById(R.id.ivw_user);
			tvw_content = (TextView) view.findViewById(R.id.tvw_content);
		}
	}

	private List<Message> lstMessage;

	/**
	 * Each call appends one message and calls notifyDataSetChanged so the list redraws with it.
	 */
	public void addItem(Message msg) {
		if (lstMessage == null) {
			lstMessage = new ArrayList<Message>();
		}
		lstMessage.add(msg);
		this.notifyDataSetChanged();
	}
}
