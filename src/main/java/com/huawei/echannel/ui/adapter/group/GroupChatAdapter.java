/*
 * Keeps ChattingRecordsInfo chat records for a list, with a placeholder record at index 0 and real
 * records from index 1 on; nothing here removes entries, so the placeholder stays first. addData
 * appends a live record, pullUpdata puts a page of older records in front of the existing ones,
 * and upData changes the send state of the record whose time key matches. lastCreationDate follows
 * the server time of the record at index 1, and getLastCreationDate falls back to
 * DateUtils.getOneYearDate while nothing is known.
 */
package com.huawei.echannel.ui.adapter.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends BaseAdapter {
	private List<ChattingRecordsInfo> mlst = new ArrayList<ChattingRecordsInfo>();
	private String lastCreationDate = "";

	public GroupChatAdapter() {
		// Blank entry at index 0, as in GroupOnLineAdapter, so pullUpdata can insert at index 1.
		mlst.add(new ChattingRecordsInfo());
	}

	public void addData(ChattingRecordsInfo mode) {
		mlst.add(mode);
		// Index 1 is the first real record, so the date tracks the start of what is loaded rather
		// than the record just appended.
		if (mlst.size() > 1) {
			lastCreationDate = mlst.get(1).getServertime();
		}
		notifyDataSetChanged();
	}

	public void upData(String strTime, String strstart) {
		// Only the first record with a matching time key changes; with no match, nothing changes
		// but the list still redraws.
		for (int i = 0; i < mlst.size(); i++) {
			// strTime must not be null; the placeholder's key is compared like any other.
			if (strTime.equals(mlst.get(i).getTimeDtae())) {
				mlst.get(i).setSendStart(strstart);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void pullUpdata(List<ChattingRecordsInfo> modes) {
		if (modes != null && !modes.isEmpty()) {
			for (int i = 0; i < modes.size(); i++) {
				// Each insert at index 1 pushes earlier inserts down, so the page ends up
				// reversed: modes [a, b, c] gives [blank, c, b, a, older…], and c's server time
				// becomes lastCreationDate.
				mlst.add(1, modes.get(i));
			}
			lastCreationDate = mlst.get(1).getServertime();
			notifyDataSetChanged();
		}
	}

	/**
	 * The fallback date is stored in the field, so later calls return the same value until
	 * pullUpdata or addData replace it.
	 */
	public String getLastCreationDate() {
		if (TextUtils.isEmpty(lastCreationDate)) {
			lastCreationDate = DateUtils.getOneYearDate();
		}
		return lastCreationDate;
	}

	@Override
	public int getCount() {
		// The count includes the placeholder row.
		return mlst.size();
	}

	@Override
	public Object getItem(int position) {
		return mlst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	class ViewHolderContent {
		LinearLayout recontent_lay,message_lay;
		RelativeLayout ldoi_rl_left;
		LinearLayout ldoi_rl_right;
		TextView ldoi_txt_lname;
		TextView ldoi_txt_rname;
		ImageView ldoi_img_lhead;
		ImageView ldoi_img_rhead;
		TextView ldoi_txt_ldate;
		TextView ldoi_txt_rdate;
		TextView ldoi_txt_lcontent;
		TextView ldoi_txt_rcontent;
		ImageView ldoi_img_rstart;
	}

	class ViewHolderTitle {
		TextView tv_doitop_agreementNumber;
		TextView tv_doitop_name;
		LinearLayout ll_doitop_lay;
	}

	
	
}
