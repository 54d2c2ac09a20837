/*
 * Shared base for the product screens that step from type to product line to product name.
 * onCreate inflates a pull-to-refresh list and lets the subclass set up its views and service in
 * initViews. It then attaches ProductAdapter and binds the refresh, keyboard and search history
 * listeners. Subclasses issue queries through findData with a page number, and replies for the
 * three product query codes come back to vhandler, which appends to or replaces productList
 * according to mode and advances currentPage. Row text, row clicks and the next-level arrow are
 * left to subclasses.
 */
package com.huawei.echannel.ui.activity.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ProductInfo;
import com.huawei.echannel.model.ProductList;
import com.huawei.echannel.model.SearchHistoryInfo;
import com.huawei.echannel.network.service.impl.ProductService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.adapter.SearchHistoryAdapter;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.MultifunctionListView;
import com.huawei.mjet.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品查询--基类: 类型 → 产品线 → 名称的多级查询共用的列表、分页、刷新和搜索历史, 具体查询交由子类
 */
public abstract class BaseProductQueryActivity extends BasicActivity {
	/**
	 * MODE_RESET replaces productList with the next result; MODE_APPEND adds the result after the
	 * current rows.
	 */
	protected static final int MODE_RESET = 0;
	protected static final int MODE_APPEND = 1;

	protected int mode = MODE_RESET;
	/**
	 * The last page loaded; pull-down restarts it at 1, and each append result moves it one
	 * forward.
	 */
	protected int currentPage = 1;

	protected MultifunctionListView pullToRefreshListView;
	protected ListView searchHistoryLv;
	protected ListPopupWindow mListPopupWindow;
	protected HeadView mHeadView;
	protected EditText edtSearch;

	protected ProductService iProductService;
	protected List<ProductInfo> productList = new ArrayList<ProductInfo>();
	protected List<SearchHistoryInfo> searchHistoryVOs = new ArrayList<SearchHistoryInfo>();
	protected SearchHistoryAdapter searchHistoryAdapter;
	protected ProductAdapter adapter;

	protected String productName;
	protected String productType;
	protected String productLine;

	/** 搜索模式(按名称查询) */
	protected boolean isSearch = false;
	/** 已经提交过一次搜索 */
	protected boolean isSearching = false;
	/** 正在下拉/上拉刷新 */
	protected boolean isRefresh = false;

	/**
	 * 涉及UI控件必须要在主线程里面执行
	 */
	protected Handler vhandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// All three product query codes share one path, so each reply ends the refresh spinner
			// and clears isRefresh before the data is examined.
			switch (msg.what) {
			case Constants.MSG_CODE_QUERY_PRODUCT_TYPE:
			case Constants.MSG_CODE_QUERY_PRODUCT_BY_NAME:
			case Constants.MSG_CODE_QUERY_PRODUCT_BY_TYPE_AND_LINE:
				pullToRefreshListView.onRefreshComplete();
				isRefresh = false;
				// 上拉的页码在结果到达后才前进, 失败的上拉下次仍请求同一页
				if (mode == MODE_APPEND) {
					currentPage++;
				}
				ProductList data = (ProductList) msg.obj;
				// Non-empty results go to handleResult. An empty or null reply clears the rows
				// only when resetting, so a pull-up that finds nothing keeps the rows already
				// shown.
				if (data != null && data.getResult() != null && !data.getResult().isEmpty()) {
					handleResult(data);
					adapter.notifyDataSetChanged();
				} else if (mode == MODE_RESET) {
					resetData(new ArrayList<ProductInfo>());
				}
				pullToRefreshListView.showEmptyView();
				// Returning true marks the message as handled; other codes return false.
				return true;
			default:
				return false;
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_query);
		pullToRefreshListView = (MultifunctionListView) findViewById(R.id.lay_pulllistview);
		searchHistoryLv = (ListView) findViewById(R.id.search_history);
		// A search field set beforehand is kept; otherwise the head view's search field is used,
		// because bindListener needs one.
		if (edtSearch == null) {
			edtSearch = headView.getSearchEditText();
		}
		// initViews runs before the adapter and listeners are bound, so anything it creates, such
		// as mListPopupWindow, is seen by bindSearchHistory.
		initViews();
		adapter = new ProductAdapter();
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		bindRefreshListener();
		bindListener();
		bindSearchHistory();
	}

	/**
	 * 初始化控件和查询服务
	 */
	protected abstract void initViews();

	/**
	 * 软键盘搜索键
	 */
	protected abstract void bindEnterKeyListener();

	/**
	 * 搜索历史弹出框的点击
	 */
	protected abstract void bindPopWindowListener();

	/**
	 * 查询一页数据, params[0] 为页码
	 */
	protected abstract void findData(String... params);

	/**
	 * 刷新时查询一页数据(不显示加载框)
	 */
	protected void findData(boolean isFresh, String... params) {
		// The default ignores the refresh flag and runs the normal query.
		findData(params);
	}

	/**
	 * 每一行的显示: 名称、说明、时效
	 */
	public abstract void setText(ProductInfo po, TextView... text);

	/**
	 * 每一行的点击
	 */
	public abstract void setItemClickListener(View view, ProductInfo po);

	/**
	 * 是否显示下一级的指示
	 */
	public void setNextImgVisible(ImageView img) {
		img.setVisibility(View.GONE);
	}

	/**
	 * 查询结果放入列表: 重置或追加
	 */
	protected void handleResult(ProductList data) {
		// Resetting starts a fresh list. With 20 rows shown, a reset result of 5 items leaves 5
		// rows, while an append of 5 leaves 25.
		if (mode == MODE_RESET) {
			productList = new ArrayList<ProductInfo>();
		}
		productList.addAll(data.getResult());
	}

	/**
	 * 重置为第一页
	 */
	protected void modeReset() {
		mode = MODE_RESET;
		currentPage = 1;
	}

	/**
	 * 用新数据替换列表
	 */
	protected void resetData(ArrayList<ProductInfo> list) {
		productList = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 绑定软键盘和搜索历史的监听
	 */
	protected void bindListener() {
		bindEnterKeyListener();
		bindPopWindowListener();
		edtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchHistory();
			}
		});
	}

	/**
	 * 读取商品搜索记录(类型2), 绑定到历史列表和弹出框
	 */
	protected void bindSearchHistory() {
		// Only history of type "2" is read; a null result becomes an empty list, so the adapter
		// never gets null.
		List<SearchHistoryInfo> list = CommonDBHelper.getInstance(this).querySearchHistory("2");
		searchHistoryVOs = list == null ? new ArrayList<SearchHistoryInfo>() : list;
		searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryVOs);
		if (mListPopupWindow != null) {
			mListPopupWindow.setAdapter(searchHistoryAdapter);
			mListPopupWindow.setAnchorView(edtSearch);
		}
		if (searchHistoryLv != null) {
			searchHistoryLv.setAdapter(searchHistoryAdapter);
			searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// Position 0 does nothing, and the last position clears the type "2" history
					// and reloads it. Any other row fills the search field and fires the search
					// action, which runs whatever editor listener bindEnterKeyListener installed.
					if (pos == 0) {
						return;
					}
					if (pos == searchHistoryVOs.size() - 1) {
						// 清空历史
						CommonDBHelper.getInstance(BaseProductQueryActivity.this).clearSearchHistory("2");
						bindSearchHistory();
					} else {
						edtSearch.setText(searchHistoryVOs.get(pos).getSearchContent());
						edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
					}
				}
			});
		}
	}

	private void showSearchHistory() {
		// In search mode the inline history list is shown; otherwise the popup opens only if it
		// exists and the field is on screen.
		if (isSearch && searchHistoryLv != null) {
			searchHistoryLv.setVisibility(View.VISIBLE);
		} else if (mListPopupWindow != null && edtSearch.isShown()) {
			mListPopupWindow.show();
		}
	}

	private void bindRefreshListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// Pull-down requests page 1 again in reset mode.
				modeReset();
				isRefresh = true;
				findData(true, currentPage + "");
			}

			@Override
			public void onPullUpToRefresh() {
				// Pull-up asks for the next page without changing currentPage: currentPage 3
				// requests "4", and the handler moves it to 4 once the reply arrives.
				mode = MODE_APPEND;
				isRefresh = true;
				findData(true, (currentPage + 1) + "");
			}
		});
	}

	/**
	 * 商品列表
	 */
	protected class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// productList may be replaced by handleResult or resetData; a null list counts as 0
			// rows.
			return productList == null ? 0 : productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BaseProductQueryActivity.this).inflate(R.layout.data_query_item,
						parent, false);
			}
			ProductInfo po = productList.get(position);
			// The subclass fills the three text views of data_query_item in the order setText
			// receives them. The arrow visibility and click target are also set on every bind,
			// because rows are recycled.
			setText(po, (TextView) convertView.findViewById(R.id.tv_dataquery_productName),
					(TextView) convertView.findViewById(R.id.tv_dataquery_num),
					(TextView) convertView.findViewById(R.id.tv_dataquery_sla));
			setNextImgVisible((ImageView) convertView.findViewById(R.id.tv_dataquery_next));
			setItemClickListener(convertView.findViewById(R.id.ly_product_item), po);
			return convertView;
		}
	}
}
