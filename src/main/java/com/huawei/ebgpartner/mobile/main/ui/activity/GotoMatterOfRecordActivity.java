/*
 * Gateway screen between a lead and its activity records. Tapping the search area or the add
 * button logs an operation code through IChannelUtils.saveOpration, copies the "LeadEntity" extra
 * from the intent that started this screen into a new intent, and starts the search or add screen
 * for a result. When either of those screens returns RESULT_OK, onActivityResult passes RESULT_OK
 * back to this screen's caller and finishes, so the user lands back on the caller in one step.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 该类用来选择搜索已有活动记录（进入SearchMatterOfRecordActivity）或新增活动记录（进入AddMatterOfRecordFromLeadGoToMatterOfRecordActivity）。
 * 
 */
public class GotoMatterOfRecordActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goto_matter_of_record);

		// 初始化TitleBar
		initTitleButtonBar();
		// 初始化窗口
		initWindow();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleButtonBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.goto_matter_of_record_title_hint));
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWindow() {
		// 点击事件，进入搜索活动记录页面
		View searchLayout = findViewById(R.id.lyt_search_matter_of_record);

		// 带参数进入符合条件的活动记录页面

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The operation is logged before the next screen starts, once for every tap.
				IChannelUtils.saveOpration(GotoMatterOfRecordActivity.this,
						"p_080");

				Intent intent = new Intent();
				intent.setClass(GotoMatterOfRecordActivity.this,
						SearchMatterOfRecordActivity.class);

				// The lead is read from the starting intent at click time, not cached; if the
				// extra is missing, null is put into the new intent.
				LeadListEntity.LeadEntity mLeadEntity = (LeadListEntity.LeadEntity) getIntent()
						.getSerializableExtra("LeadEntity");
				intent.putExtra("LeadEntity", mLeadEntity);

				// This request code lets onActivityResult tell the search screen's result apart
				// from the add screen's.
				startActivityForResult(intent, IChannelConst.REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_SEARCH_MATTER_OF_RECORD_ACTIVITY);
			}
		});

		// 点击事件，进入新增转活动页面
		View addButton = findViewById(R.id.btn_add_matter_of_record);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				IChannelUtils.saveOpration(GotoMatterOfRecordActivity.this,
						"p_082");

				Intent intent = new Intent();

				LeadListEntity.LeadEntity mLeadEntity = (LeadListEntity.LeadEntity) getIntent()
						.getSerializableExtra("LeadEntity");
				intent.putExtra("LeadEntity", mLeadEntity);

				intent.setClass(GotoMatterOfRecordActivity.this,
						AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.class);

				startActivityForResult(intent, IChannelConst.REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_ADD_MATTER_OF_RECORD_FROM_LEAD_GO_TO_MATTER_OF_RECORD_ACTIVITY);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancel, leaves this screen open so the user can choose
		// again.
		if (resultCode == RESULT_OK) {
			if (requestCode == IChannelConst.REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_SEARCH_MATTER_OF_RECORD_ACTIVITY) {
				setResult(RESULT_OK);
				this.finish();
			}
			if (requestCode == IChannelConst.REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_ADD_MATTER_OF_RECORD_FROM_LEAD_GO_TO_MATTER_OF_RECORD_ACTIVITY) {
				setResult(RESULT_OK);
				this.finish();
			}
		}
	}
	
}
