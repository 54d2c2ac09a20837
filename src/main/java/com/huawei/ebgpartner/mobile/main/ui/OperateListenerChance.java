/*
 * Click handler for one label in a six-label win-probability picker. On click it resets all six
 * labels to the plain background, highlights the clicked view and writes this listener's
 * probability string into the shared entity. Each label gets its own instance, and all instances
 * hold the same entity and label references.
 */
package com.huawei.ebgpartner.mobile.main.ui;

import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ichannel.mobile.main.R;

public class OperateListenerChance implements android.view.View.OnClickListener {
	/**
	 * Shared by every listener in the picker, so the last label clicked decides the stored
	 * winProbability.
	 */
	private MatterOfRecordEntity mMatterOfRecordEntity;
	private String winProbability;
	private TextView tv_win_chance_0,tv_win_chance_10,tv_win_chance_25,tv_win_chance_50,tv_win_chance_75,tv_win_chance_100;
	public OperateListenerChance(MatterOfRecordEntity mMatterOfRecordEntity, String winProbability,TextView tv0,TextView tv10,
			TextView tv25,TextView tv50,TextView tv75,TextView tv100) {
		this.mMatterOfRecordEntity = mMatterOfRecordEntity;
		this.winProbability = winProbability;
		tv_win_chance_0 = tv0;
		tv_win_chance_10 = tv10;
		tv_win_chance_25 = tv25;
		tv_win_chance_50 = tv50;
		tv_win_chance_75 = tv75;
		tv_win_chance_100 = tv100;
	}

	@Override
	public void onClick(View v) {
		tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
		tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
		tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
		tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
		tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
		tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
		// Highlighting after resetting all six leaves exactly one label selected, provided the
		// clicked view is one of them.
		v.setBackgroundResource(R.drawable.matter_of_record_win_select);
		mMatterOfRecordEntity.winProbability = winProbability;
	}
}
