/*
 * Shows the software usage agreement screen, whose back button closes it.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.huawei.ichannel.mobile.main.R;

/**
 * ichannel 软件使用协议界面
 */

public class IChannelAgreementActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_agreement);
		initWidgets();
	}
	
	/**
	 * Makes the shared left top-bar button visible and closes the activity when it is tapped.
	 */
	private void initWidgets() {
		ImageButton leftButton = (ImageButton) findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
