/*
 * Shows a fixed set of three tip pages in a swipeable ViewFlow, each page a TipsEntity holding
 * only a background drawable. The list is built in order, wrapped in a TipsAdapter and handed to
 * the ViewFlow together with its size.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;

import com.huawei.ebgpartner.mobile.main.model.TipsEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.TipsAdapter;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

import org.taptwo.android.widget.ViewFlow;

public class TipsActivity extends RootActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		initWindow();
	}
	
	private void initWindow()
	{
		ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		ArrayList<TipsEntity> datas = new ArrayList<TipsEntity>();
		TipsEntity  tips = new TipsEntity();
		tips.drawable_bg_id = R.drawable.ic_tips_bg_1;
		datas.add(tips);
		TipsEntity  tips2 = new TipsEntity();
		tips2.drawable_bg_id = R.drawable.ic_tips_bg_2;
		datas.add(tips2);
		TipsEntity  tips3 = new TipsEntity();
		tips3.drawable_bg_id = R.drawable.ic_tips_bg_3;
		datas.add(tips3);
		
		TipsAdapter tipsAdapter = new TipsAdapter(this, datas);
		
		int adSize = datas.size();// 提示页的总数
		// The page count passed is the list size, 3 here. Selecting position 0 opens the view on
		// the first tip.
		viewFlow.setAdapter(tipsAdapter, adSize);
		int position = 0;// 指定开始位置,位置从 0 开始
		viewFlow.setSelection(position);
	}
	
}
