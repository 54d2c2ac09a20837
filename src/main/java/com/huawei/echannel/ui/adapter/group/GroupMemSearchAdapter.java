/*
 * Lists PersonInfo members, each with a check image that toggles when tapped. Selection lives on
 * the PersonInfo objects: a tap flips the person's checked flag and swaps the drawable, so callers
 * read the choice back from their own list. setData replaces the list and redraws.
 * View.setBackground needs API 16, which the annotations declare.
 */
package com.huawei.echannel.ui.adapter.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(16)
public class GroupMemSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The constructor overwrites this empty list with its argument, so passing null makes getCount
	 * throw.
	 */
	private List<PersonInfo> personList = new ArrayList<PersonInfo>();
	/**
	 * Holds whichever person was tapped last; one field is shared by every row.
	 */
	PersonInfo perInfo;

	public GroupMemSearchAdapter(Context context, List<PersonInfo> groupList) {
		this.context = context;
		this.personList = groupList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	public void setData(List<PersonInfo> personList) {
		this.personList = personList;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHoler viewHolderContent;
		if (convertView == null) {
			viewHolderContent = new ViewHoler();
			convertView = layoutInflater.inflate(R.layout.order_group_member_item, null);
			viewHolderContent.txTitle = (TextView) convertView.findViewById(R.id.tx_title);
			viewHolderContent.txCalled = (TextView) convertView.findViewById(R.id.tx_called);
			viewHolderContent.ckPerson = (ImageView) convertView.findViewById(R.id.ck_person);
			convertView.setTag(viewHolderContent);
		} else {
			viewHolderContent = (ViewHoler) convertView.getTag();
		}

		// The position must be within personList.
		final PersonInfo personInfo = personList.get(position);
		viewHolderContent.txTitle.setText(personInfo.getPerson_Notes_Cn());
		viewHolderContent.txCalled.setText(personInfo.getLast_Name());
		// The row's person is stored on the image so the click handler can read it from the
		// clicked view.
		viewHolderContent.ckPerson.setTag(personInfo);
		// The drawable is set on every bind because a recycled row still shows the previous
		// person's state.
		viewHolderContent.ckPerson.setBackgroundResource(personInfo.isChecked() ? R.drawable.check_press : R.drawable.check_normal);
		// A new listener replaces the old one on each bind, so the captured personInfo and holder
		// always belong to the row's current person.
		viewHolderContent.ckPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				perInfo = (PersonInfo) v.getTag();
				// The tag and the captured personInfo were set in the same bind, so both name the
				// same person being toggled.
				if(perInfo.isChecked()){
					personInfo.setChecked(false);
					viewHolderContent.ckPerson.setBackground(context.getResources().getDrawable(R.drawable.check_normal));
				}else{
					personInfo.setChecked(true);
					viewHolderContent.ckPerson.setBackground(context.getResources().getDrawable(R.drawable.check_press));
				}
				// The redraw rebinds every row, and each row's drawable is set again from its
				// flag.
				GroupMemSearchAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHoler{
		ImageView ckPerson;
		TextView txTitle;
		TextView txCalled;
	}

}
