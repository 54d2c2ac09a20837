/*
 * Opens straight into a name search: after the inherited setup it hides the search history, sets
 * isSearching and fetches the first page.
 */
package com.huawei.echannel.ui.activity.product;

import android.os.Bundle;
import android.view.View;

/**
 * 多级查询的最后一级: 按名称查询商品, 打开时即查询传入的名称(extra productName, isSearch=true)
 */
public class ProductNameActivity extends ProductSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchHistoryLv.setVisibility(View.GONE);
		isSearching = true;
		findData(currentPage + "");
	}
}
