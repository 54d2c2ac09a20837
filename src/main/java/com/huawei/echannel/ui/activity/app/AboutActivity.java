/*
 * Shows the About screen with its title set in the header. An underlined text link starts a client
 * upgrade check when tapped. The screen reports its resume and pause to the statistics service
 * under one fixed page name.
 */
package com.huawei.echannel.ui.activity.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;

/**
 * 关于页面activity.
 * 
 */
public class AboutActivity extends BasicActivity {
	
	private TextView tvUpdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initViews();
		setListener();
	}

	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.setTitleText(R.string.about_title);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tvUpdata = (TextView)findViewById(R.id.tv_set_about_updata);
		tvUpdata.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	}

	@Override
	protected void onResume() {
		super.onResume();
			// onPause passes the same page name and flag, so the two calls refer to the same
			// screen.
			StatService.onResume(this, "VISIAboutViewController", true);
		}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "VISIAboutViewController", true);
	}

	/**
	 * 默认事件监听
	 */
	private void setListener() {
		//版本升级按钮点击事件
		tvUpdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new error handler bound to this activity; the last argument
				// is passed as null.
				MPUpgradeManager.getInstance().upgradeClient(AboutActivity.this, new MPHttpErrorHandler(AboutActivity.this), null);
			}
		});
	}
}
