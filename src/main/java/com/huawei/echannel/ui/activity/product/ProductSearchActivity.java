/*
 * Lists products either for a type and line passed in the launching intent or for a typed name
 * search, and the header's right button switches the screen into search mode. initViews reads the
 * intent extras and builds the ProductService, and findData picks the query from the isSearch
 * flag. search() saves non-empty terms to history under type "2", sets isSearch and reloads from
 * page "1". setText colours every case-insensitive literal match of the term in each product name
 * red. The history list and the touch and back handling work together, so back or a tap below the
 * list hides the list first.
 */
package com.huawei.echannel.ui.activity.product;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ProductInfo;
import com.huawei.echannel.model.SearchHistoryInfo;
import com.huawei.echannel.network.service.impl.ProductService;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductSearchActivity extends BaseProductQueryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pullToRefreshListView.setPullToRefreshEnabled(true);
		// In search mode nothing is fetched until a term is submitted; browse mode loads
		// currentPage right away.
		if (!isSearch) {
			findData(currentPage + "");
		}
	}

	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		// initViews and dispatchTouchEvent read mHeadView, so it has to be assigned before they
		// run.
		this.mHeadView = headView;
		headView.getLeftFirstButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		headView.setSearchHint(R.string.data_query_searchhint);
		int padding = DisplayUtils.dip2px(context, 10);
		headView.setRightFirstButtonImageResource(R.drawable.search_submit_icon);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		headView.setRightFirstButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索病选中了商品搜索
				productName = edtSearch.getText().toString();
				// The same button submits when the search box is already open; otherwise the first
				// tap only opens the box, wires the keyboard and history, and empties the list so
				// browse results do not stay under a new search.
				if (isSearch) {
					StatService.onEvent(getApplicationContext(), "goodssearch", "goodssearch", true);
					search(productName);
				} else {
					// 显示输入框
					mHeadView.showSearchView();
					mHeadView.setRightFirstButtonVisibility(View.VISIBLE);
					// 绑定软键盘的监听
					bindListener();
					bindSearchHistory();
					InputMethodUtils.toggle(ProductSearchActivity.this);
					isSearch = true;
					modeReset();
					resetData(new ArrayList<ProductInfo>());
				}
			}
		});
		// initViews calls setText on edtSearch, so it has to be assigned here first.
		edtSearch = headView.getSearchEditText();
		edtSearch.setTextColor(0xff000000);
	}

	@Override
	@SuppressLint("NewApi")
	public void initViews() {
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		productName = getIntent().getStringExtra("productName");
		productType = getIntent().getStringExtra("productType");
		productLine = getIntent().getStringExtra("productLine");
		mHeadView.setTitleText(productLine);
		MPHttpErrorHandler handler = new MPHttpErrorHandler(this) {
			@Override
			protected void handleErrorMessage(Message msg) {
				super.handleErrorMessage(msg);
				// Clearing isRefresh on an error lets dispatchTouchEvent stop swallowing touches
				// after a failed request.
				if (isRefresh) {
					isRefresh = false;
				}
			}
		};
		iProductService = new ProductService(this, handler, vhandler);
		searchHistoryLv = (ListView) findViewById(R.id.search_history);
		// 搜索状态
		if (isSearch) {
			mHeadView.showSearchView();
			mHeadView.setRightFirstButtonVisibility(View.VISIBLE);
			edtSearch.setText(productName);
			// Puts the cursor after the prefilled term; productName must be non-null here, so a
			// search-mode launch needs the productName extra.
			edtSearch.setSelection(productName.length());
		} else {
			searchHistoryLv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindEnterKeyListener() {
		this.edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 软键盘的事件处理
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					productName = v.getText().toString();
					search(productName.isEmpty() ? "" : productName);
				}
				// Returning false leaves the action unconsumed, so the editor can still apply its
				// own default handling.
				return false;
			}
		});
	}

	@Override
	protected void bindPopWindowListener() {

	}

	@Override
	protected void findData(String... params) {
		if (isSearch) {
			// A null name is sent as an empty string; params[0] is the page number as text, for
			// example "1" from search().
			if (productName == null) {
				productName = "";
			}
			iProductService.queryProductByName(productName, params[0]);
		} else {
			iProductService.queryProductByTypeAndLine(productType, productLine, params[0]);
		}
	}

	@Override
	protected void findData(boolean isFresh, String... params) {
		if (isSearch) {
			if (productName == null) {
				productName = "";
			}
			// Same choice as the overload above, with isFresh passed through to the service.
			iProductService.queryProductByName(isFresh, productName, params[0]);
		} else {
			iProductService.queryProductByTypeAndLine(isFresh, productType, productLine, params[0]);
		}
	}

	@Override
	public void setText(ProductInfo po, TextView... text) {
		// With no term, for example in browse mode launched without the extra, the name is shown
		// plain.
		if (productName != null) {
			SpannableString span = new SpannableString(po.getProductName());
			// 搜索词按字面匹配，高亮显示
			Pattern p = Pattern.compile(Pattern.quote(productName), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(span);
			while (m.find()) {
				int begin = m.start();
				int end = m.end();
				span.setSpan(new ForegroundColorSpan(Color.RED), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text[0].setText(span);
		} else {
			text[0].setText(po.getProductName());
		}
		text[1].setText(getResources().getString(R.string.data_query_name_data));
		// The SLA value is followed by the unit string from resources.
		text[2].setText(po.getSla() + getResources().getString(R.string.data_query_day));
	}

	private Spanned formatGaoLiangStr(String fullStr, int startInx, int middleIdx) {
		return Html.fromHtml(
				fullStr.substring(0, startInx) + "<font color=" + "#ef5350" + ">" + fullStr.substring(startInx, startInx + middleIdx) + "</font>"
						+ fullStr.substring(startInx + middleIdx, fullStr.length()));
	}

	@Override
	public void setItemClickListener(View v, ProductInfo po) {

	}

	private void search(String serachText) {
		modeReset();
		// 保持历史记录
		if (!TextUtils.isEmpty(serachText)) {
			SearchHistoryInfo historyVO = new SearchHistoryInfo();
			// Type "2" marks product searches; ProductTypeActivity saves and clears history under
			// the same tag.
			historyVO.setSearchType("2");
			historyVO.setSearchContent(serachText);
			historyVO.setSearchDate(DateUtils.getCurrentTime());
			CommonDBHelper.getInstance(this).saveSearchHistory(historyVO);
			// 重新绑定一下数据
			bindSearchHistory();
		}
		isSearch = true;
		// A new search always starts again from the first page.
		findData("1");
		searchHistoryLv.setVisibility(View.GONE);
		isSearching = true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open history list and only leaves the screen when no list is shown.
		if (searchHistoryLv.isShown()) {
			searchHistoryLv.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bflag = false;
		if (isRefresh) {
			// 当正在刷新时不允许点击
			bflag = true;
		} else if (searchHistoryLv.getVisibility() == View.VISIBLE
				&& ev.getY() > mHeadView.getLeftContainer().getHeight() + searchHistoryLv.getHeight() + searchHistoryLv.getChildAt(0).getHeight()) {
			searchHistoryLv.setVisibility(View.GONE);
			InputMethodUtils.hide(this);
		} else {
			bflag = super.dispatchTouchEvent(ev);
		}
		return bflag;
	}
}
