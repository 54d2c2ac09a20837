/*
 * Lists company names from CompanyInfo objects, showing the row at the selected index in red and
 * every other row in black. The selection lives only in index, so the caller sets it through
 * setIndex and must refresh the list for the colour to change.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CompanyInfo;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 公司搜索结果列表适配器，选中的一行用红色文字显示
 */
public class CompanyAdaper extends BaseAdapter {
	private List<CompanyInfo> list;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * 选中的位置，-1 表示未选中
	 */
	private int index = -1;

	public CompanyAdaper(List<CompanyInfo> list, Context context) {
		this.list = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Does not redraw the list. A value outside 0 to count-1, such as -1, leaves every row black.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.company_layout, null);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.tv_company);
		nameTv.setText(list.get(position).getName());
		// The colour is set on every bind, so a recycled row that was red turns black when it
		// shows another position.
		nameTv.setTextColor(mContext.getResources().getColor(
				position == index ? R.color.iChannel_login_red : R.color.black));
		return convertView;
	}
}
