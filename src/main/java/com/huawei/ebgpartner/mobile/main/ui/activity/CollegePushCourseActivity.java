/*
 * Shows a pull-to-refresh course list in the older layout, with its handler given the query
 * "?activityListType=0". The title is set from a literal string and not from a string resource.
 * The back button saves an operation code before finishing. showEmptyTitle only makes the layout's
 * empty-data view visible, and nothing in this class hides it again.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegePushCourseAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushCourseListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegePushCourseActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_pushevent_old);
		initTitleButtonBar();
		initWidgets();
	}

	private void initWidgets() {
		View convertView = findViewById(R.id.lyt_root);
		PullToRefreshListView listView = (PullToRefreshListView) convertView
				.findViewById(R.id.lst_default_list);
		CollegePushCourseListHandler handler = new CollegePushCourseListHandler(this,
				convertView, "?activityListType=0");
		// Unlike the other college lists, this adapter gets no root view, only the list, the
		// activity, the two state layouts and the handler.
		new CollegePushCourseAdapter(listView, this,
				R.layout.layout_loading, R.layout.layout_reloading, handler);
	}

	private void initTitleButtonBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setTextSize(20);
		titleTv.setText("精品课程");

		final ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//页面跳转，埋点上报
	            IChannelUtils.saveOpration(CollegePushCourseActivity.this, "p_244");
	            finish();
			}
		});
	}
	
	/**
	 * 如查询数据返回空时
	 */
	public void showEmptyTitle() {
		// The date_null view must exist in activity_college_pushevent_old, which is the layout set
		// in onCreate.
		findViewById(R.id.date_null).setVisibility(View.VISIBLE);
	}
}
