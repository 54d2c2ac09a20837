/*
 * Lists the product lines found under one product type and opens ProductSearchActivity for the
 * tapped line. The type arrives as the productType extra and becomes the title. Queries go through
 * ProductService with an empty line argument. handleResult folds the returned products down to one
 * entry per line, and setText renders each entry by its line name. The search box, search history,
 * Enter-key listener and pop-up listener are all switched off.
 */
package com.huawei.echannel.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.model.ProductInfo;
import com.huawei.echannel.model.ProductList;
import com.huawei.echannel.network.error.CommonHttpErrorHandler;
import com.huawei.echannel.network.service.impl.ProductService;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.ArrayList;

/**
 * 多级查询的第二级: 显示一个商品类型下的产品线, 点击进入该产品线的商品列表(ProductSearchActivity)
 */
public class ProductLineActivity extends BaseProductQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first page is requested at creation. findData reads params[0] as the page number and
		// needs productType and iProductService from initViews to be set first.
		findData(currentPage + "");
	}

	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.hideSearchView();
	}

	@Override
	public void initViews() {
		productType = getIntent().getStringExtra("productType");
		setTitle(productType);
		searchHistoryLv.setVisibility(View.GONE);
		iProductService = new ProductService(this, new CommonHttpErrorHandler(this, pullToRefreshListView), vhandler);
	}

	@Override
	protected void bindEnterKeyListener() {
	}

	@Override
	protected void bindPopWindowListener() {
	}

	@Override
	protected void findData(String... params) {
		// An empty productLine asks for every line under the type; params[0] is the page.
		iProductService.queryProductByTypeAndLine(productType, "", params[0]);
	}

	@Override
	protected void findData(boolean isFresh, String... params) {
		iProductService.queryProductByTypeAndLine(isFresh, productType, "", params[0]);
	}

	/**
	 * 每个产品线只保留第一个商品
	 */
	@Override
	protected void handleResult(ProductList data) {
		// On reset the kept list starts over; otherwise new pages append. The duplicate check
		// below also scans lines kept from earlier pages, so a line repeated on a later page is
		// not shown again.
		if (mode == MODE_RESET) {
			productList = new ArrayList<ProductInfo>();
		}
		for (ProductInfo info : data.getResult()) {
			boolean exists = false;
			for (ProductInfo kept : productList) {
				// A kept entry with a null line never matches, and a product with a null line
				// matches nothing, so every such product is added: lines A, B, A, null, null keep
				// A, B, null, null.
				if (kept.getProductLine() != null && kept.getProductLine().equals(info.getProductLine())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				productList.add(info);
			}
		}
	}

	@Override
	public void setText(ProductInfo po, TextView... text) {
		text[0].setText(po.getProductLine());
		// Only the line name is shown, so the second and third text views are hidden.
		text[1].setVisibility(View.GONE);
		text[2].setVisibility(View.GONE);
	}

	@Override
	public void setNextImgVisible(ImageView img) {
		img.setVisibility(View.VISIBLE);
	}

	@Override
	public void setItemClickListener(View view, final ProductInfo po) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductLineActivity.this, ProductSearchActivity.class);
				// Both type and line are passed so the next level queries the products of that
				// exact line.
				intent.putExtra("productType", productType);
				intent.putExtra("productLine", po.getProductLine());
				startActivity(intent);
			}
		});
	}
}
