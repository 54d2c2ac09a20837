/*
 * Lists help topics taken from the "helplist" extra and opens the HTML page of a tapped topic in
 * NewsHtml5Activity. A missing, unreadable or empty list leaves only the data_null empty view.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class UserHelpActivity extends RootActivity
{
	private ListView listView;
	private List<ConsultingListEntity.HelpListEntity> helplist;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_help);
		initTitleBa();
		initWindow();
	}

	private void initTitleBa()
	{
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.help_title));

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initWindow()
	{

		// Any failure reading the extra, such as no extras at all or a wrong type, is swallowed.
		// That leaves helplist null, which falls through to the empty view below.
		try {
			Bundle args = getIntent().getExtras();
			ConsultingListEntity Entity = (ConsultingListEntity) args.get("helplist");
			helplist = Entity.helpList;
		}
		catch (Exception e) {
		}

		listView = (ListView) findViewById(R.id.lyt_parent).findViewById(R.id.lv_help_list);
		if (helplist != null && helplist.size() > 0) {
			listView.setAdapter(new InnerLvAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Records operation "p_364" before opening the topic. The tapped entry's title
					// and htmlPath are passed along, with showPlacard set to false.
					IChannelUtils.saveOpration(UserHelpActivity.this, "p_364");
					Intent intent = new Intent(UserHelpActivity.this, NewsHtml5Activity.class);
					intent.putExtra("cataloguename", helplist.get(position).title);
					intent.putExtra("detailsUrl", helplist.get(position).htmlPath);
					intent.putExtra("showPlacard", false);
					startActivity(intent);
				}
			});
		}
		else {
			listView.setEmptyView(findViewById(R.id.data_null));
		}

	}

	/**
	 * Adapter over helplist. It is attached only when the list is non-empty, so getCount never
	 * sees null.
	 */
	private class InnerLvAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return helplist.size();
		}

		@Override
		public Object getItem(int position)
		{
			return helplist.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is not reused. Each row shows
			// the arrow drawable and the topic title.
			View view = View.inflate(mContext, R.layout.item_call_phone, null);
			TextView iv = (TextView) view.findViewById(R.id.iv_type);
			iv.setBackgroundResource(R.drawable.ichannal_product_next);
			TextView tv = (TextView) view.findViewById(R.id.tv_ph);
			tv.setText(helplist.get(position).title);
			return view;
		}
	}
}
