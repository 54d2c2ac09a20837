/*
 * First level of product browsing: on create it asks the service for product types, keeps one
 * entry per type and shows each with a next-level arrow. Tapping a type sends an analytics event
 * and opens ProductLineActivity with that type. The header button opens ProductSearchActivity in
 * search mode with an empty name. A keyboard search or a history popup pick opens
 * ProductNameActivity for result with request code 1002, and the history is rebound when it
 * returns. Page analytics start in onCreate and end in onDestroy.
 */
package com.huawei.echannel.ui.activity.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ProductInfo;
import com.huawei.echannel.model.ProductList;
import com.huawei.echannel.model.SearchHistoryInfo;
import com.huawei.echannel.network.error.CommonHttpErrorHandler;
import com.huawei.echannel.network.service.impl.ProductService;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @see com.huawei.echannel.ui.activity.product.BaseProductQueryActivity
 *      <li>1. 多级查询的第一级 ；</li>
 *      <li>2. 显示商品的类别 如果用户点击了 显示的就是商品的线别即产品</li>
 *      <li>3. 用户也可以在搜索框中完成搜索 搜索会直接跳入ProductNameActivity</li>
 *      <li>4. 需要显示下一级的指示</li>
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductTypeActivity extends BaseProductQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onPageEnd in onDestroy.
		StatService.onPageStart(this, "GoodsPage", true);
		// The page argument is ignored by this screen's findData, which always asks for every
		// type.
		findData(currentPage + "");
	}

	@Override
	@SuppressLint("NewApi")
	public void initViews() {
		// 首先对popupWindow进行初始化
		this.mListPopupWindow = new ListPopupWindow(this);
		// The error handler receives the list view it works with on request failures.
		this.iProductService = new ProductService(this, new CommonHttpErrorHandler(this, pullToRefreshListView), this.vhandler);
	}

	@Override
	protected void initHeadView(HeadView headView) {
		super.showSearchView();
		headView.hideSearchView();
		headView.setTitleText(R.string.home_goods_query);
		int padding = DisplayUtils.dip2px(context, 10);
		headView.setRightFirstButtonImageResource(R.drawable.search_submit_icon);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		headView.setRightFirstButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductTypeActivity.this, ProductSearchActivity.class);
				intent.putExtra("isSearch", true);
				intent.putExtra("productName", "");
				startActivity(intent);
			}
		});
		headView.getLeftFirstButton().setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
	}

	@Override
	protected void bindEnterKeyListener() {
		this.edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					String txt = v.getText().toString();
					// Only a non-empty term is saved, but the next screen still opens for an empty
					// one, with an empty name.
					if (!TextUtils.isEmpty(txt)) {
						SearchHistoryInfo historyVO = new SearchHistoryInfo();
						historyVO.setSearchType("2");
						historyVO.setSearchContent(txt);
						historyVO.setSearchDate(DateUtils.getCurrentTime());
						CommonDBHelper.getInstance(ProductTypeActivity.this).saveSearchHistory(historyVO);
					}
					// 跳转到具体的产品名字
					Intent intent = new Intent(ProductTypeActivity.this, ProductNameActivity.class);
					intent.putExtra("isSearch", true);
					intent.putExtra("productName", v.getText().toString());
					// Request code 1002 matches the check in onActivityResult, so the history is
					// rebound on return.
					startActivityForResult(intent, 1002);
					mListPopupWindow.dismiss();
					isSearching = true;
				}
				return false;
			}
		});
	}

	@Override
	protected void bindPopWindowListener() {
		this.mListPopupWindow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				mListPopupWindow.dismiss();
				// 点击了清空历史
				if ((searchHistoryVOs.size() - 1) == pos) {
					// 清空数据库重新绑定
					CommonDBHelper.getInstance(ProductTypeActivity.this).clearSearchHistory("2");
					bindSearchHistory();
				} else {
					// 跳转到商品详细信息搜索 , 保存本次产品搜索记录
					SearchHistoryInfo historyVO = searchHistoryVOs.get(pos);
					Intent intent = new Intent(ProductTypeActivity.this, ProductNameActivity.class);
					intent.putExtra("productName", historyVO.getSearchContent());
					intent.putExtra("isSearch", true);
					// 在这里完成跳转后 立马进行搜索记录保存 商品搜索记录保存类型为2
					CommonDBHelper.getInstance(ProductTypeActivity.this).saveSearchHistory(historyVO);
					startActivityForResult(intent, 1002);
				}
			}
		});
	}

	@Override
	protected void findData(String... params) {
		// 直接进行商品网络的请求
		iProductService.queryProductType();
	}

	@Override
	public void setItemClickListener(View view, final ProductInfo po) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击后跳转到获取下级的商品线别的界面
				String type = po.getProductType();
				// Types not listed in miandian send no event.
				miandian(type);
				Intent intent = new Intent(ProductTypeActivity.this, ProductLineActivity.class);
				intent.putExtra("productType", type);
				startActivity(intent);
			}

			// Maps six known type names to fixed event ids; the comparisons are exact and
			// case-sensitive.
			private void miandian(String type) {
				if ("IT".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_IT", "Goods_IT", true);
				} else if ("企业无线".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_WN", "Goods_WN", true);
				} else if ("企业网络".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_NET", "Goods_NET", true);
				} else if ("管理系统".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_MS", "Goods_MS", true);
				} else if ("统一通信和协作".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_UC&C", "Goods_UC&C", true);
				} else if ("网络能源".equals(type)) {
					StatService.onEvent(getApplicationContext(), "Goods_NetworkEnergy", "Goods_NetworkEnergy", true);
				}
			}
		});
	}

	@Override
	protected void handleResult(ProductList data) {
		// 首先对数据进行赋值
		this.productList = new ArrayList<ProductInfo>();
		List<ProductInfo> old = data.getResult();
		// Keeps the first item of each product type in arrival order; types A, B, A, C give A, B,
		// C, and an empty result gives an empty list.
		for (int i = 0; i < old.size(); i++) {
			if (productList.size() != 0) {
				boolean bFlag = false;
				for (int j = 0; j < productList.size(); j++) {
					if (productList.get(j).getProductType()
							.equals(old.get(i).getProductType())) {
						bFlag = true;
						break;
					}
				}
				if (!bFlag) {
					productList.add(old.get(i));
				}
			} else {
				// The first item needs no check because there is nothing to compare it with.
				productList.add(old.get(i));
			}

		}
	}

	@Override
	public void setText(ProductInfo po, TextView... text) {
		// Only the type name is shown here, and the other two text views are hidden.
		text[0].setText(po.getProductType());
		text[1].setVisibility(View.GONE);
		text[2].setVisibility(View.GONE);
	}

	@Override
	public void setNextImgVisible(ImageView img) {
		// Every row shows the next-level arrow, because each type leads to a line screen.
		img.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both paths that open ProductNameActivity use 1002, so the history is rebound after
		// either one returns.
		if (requestCode == 1002) {
			bindSearchHistory();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page timing started in onCreate.
		StatService.onPageEnd(this, "GoodsPage", true);
	}
}
