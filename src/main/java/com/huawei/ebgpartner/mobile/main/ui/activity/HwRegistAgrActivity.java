/*
 * Shows the user agreement: the raw resource user_agr is read as UTF-8 text into tv_main, and the
 * back button closes the screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetBackTestJsonRawUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 展示用户协议文本
 */
public class HwRegistAgrActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_register_agr);
		init();
	}
	
	private void init() {
		View BackBut = findViewById(R.id.btn_left);
		
		BackBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_main = (TextView)findViewById(R.id.tv_main);
		
		NetBackTestJsonRawUtil test = new NetBackTestJsonRawUtil();
		
		// The whole resource is read synchronously in onCreate as one string, with no paging or
		// parsing.
		String json_data = test.getJsonString(this, R.raw.user_agr, "utf-8");
		
		tv_main.setText(json_data);
		
		
	}

}
