/*
 * Shows the plan for one course as a pull-to-refresh list. The courseId extra from the launching
 * intent goes to the list handler, and the adapter is given the list, the handler and the loading
 * and reloading layouts. Returning with request code 104 and RESULT_OK calls initWidgets again to
 * reload.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegePlanAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePlanListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class CollegePlanActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_pushevent);
		initTitleButtonBar();
		initWidgets();
	}

	private void initWidgets() {
		View convertView = findViewById(R.id.lyt_root);
		PullToRefreshListView listView = (PullToRefreshListView) convertView
				.findViewById(R.id.lst_default_list);
		// A missing extra yields null, which is passed to the handler as is.
		String courseId = getIntent().getStringExtra("courseId");
		CollegePlanListHandler handler = new CollegePlanListHandler(this,
				convertView, courseId);
		// A new handler and adapter are built on every call, which is what makes initWidgets
		// usable as the refresh path.
		new CollegePlanAdapter(listView, this, convertView,
				R.layout.layout_loading, R.layout.layout_reloading, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, or any request code other than 104, leaves the current list as it
		// is.
		if (resultCode == RESULT_OK) {
			// 返回后需要刷新
			if (requestCode == 104) {
				initWidgets();
			}
		}

	}

	private void initTitleButtonBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setTextSize(20);
		titleTv.setText(getString(R.string.course_plan));

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
