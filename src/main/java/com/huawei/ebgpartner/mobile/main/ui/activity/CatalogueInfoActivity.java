/*
 * Shows a list screen titled by the "titleName" extra, with its content keyed by the "paramCode"
 * extra. onCreate sets the layout, wires the title bar, then builds the list.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CatalogueInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CatalogueListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class CatalogueInfoActivity extends RootActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulting);
		initTitleButtonBar();
		initWindow();
	}
	
	private void initTitleButtonBar()
	{
		// The title view id comes from the com.huawei.mjet R class, not the app's own R.
		TextView catalogueInfoTitle = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		catalogueInfoTitle.setText(getIntent().getStringExtra("titleName"));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener()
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
		String sParamCode = getIntent().getStringExtra("paramCode");
		View convertView = findViewById(R.id.lyt_parent);
		PullToRefreshListView listView = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
		// The handler gets the lyt_parent root and the param code. The adapter gets the
		// pull-to-refresh list, the loading and reload layouts and that handler. The adapter is
		// not kept in a field.
		CatalogueListHandler handler = new CatalogueListHandler(this, convertView, sParamCode);
		new CatalogueInfoAdapter(listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler);
	}

}
