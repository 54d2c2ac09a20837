/*
 * Shows the user-information policy as text taken from NetBackTestJsonRawUtil.getUserInfoRule,
 * without the agree checkbox or confirm flow of AgreementOfRuleActivity; the back arrow only
 * closes the screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetBackTestJsonRawUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 用户信息收集及保护政策
 * 
 */
public class AgreementOfRuleDetailActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_agreement_of_rule_detail);

		// 初始化标题栏
		initTitleButtonBar();

		// 初始化界面数据
		initWindow();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleButtonBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(this.getString(R.string.agreement_of_rule_hint));

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AgreementOfRuleDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化界面数据
	 */
	private void initWindow() {
		// The text view is looked up inside the sv_rule container.
		View ruleV = findViewById(R.id.sv_rule);
		
		// 初始化协议内容
		initRuleContentTv(ruleV);
	}

	/**
	 * 初始化协议内容
	 * @param ruleV View
	 */
	private void initRuleContentTv(View ruleV) {
		TextView contentTv = (TextView)ruleV.findViewById(R.id.tv_rule_content);
		NetBackTestJsonRawUtil rawUtil = new NetBackTestJsonRawUtil();
		// Runs once from onCreate, so the text is obtained on the UI thread before the screen is
		// first shown.
		contentTv.setText(rawUtil.getUserInfoRule(this));
	}
}
