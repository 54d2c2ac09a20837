/*
 * Shows the solution market list with a keyword search panel and a filter dialog. onCreate runs
 * initTobBar, initAllView, initData and initEvents in that order because later steps use the views
 * and fields the earlier ones set. Each search or filter builds a new SolutionPlanListHandler from
 * its query fields and a new SolutionPlanInfoAdapter over the same list view. Filter options are
 * fetched on a worker thread and handed to mHandler, which builds the sort dialog. isShowSearch
 * decides what the back button does, and isShowSort blocks the dialog from being opened twice.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SearchHistoryAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionPlanInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.SolutionPlanListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.SolutionSortDialog;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 方案市场项目信息
 *
 */
public class SolutionPlanActivity extends RootActivity {
    private ImageButton btnRight;
    private PullToRefreshListView listView;
    private View convertView;
    private TextView mSearchView;
    private EditText mInPutEt;
    private ListView mSearchHistoryList;
	private List<SearchHistory> searchHistoryVOs;
	private SolutionSortDialog sortDialog;
	/**
	 * Created by the field initializer on the thread that builds the activity, so the message sent
	 * from the worker thread in initData is handled there. Only STATUS_SUCCESS_01 builds the
	 * dialog; on failure sortDialog stays null and the sort button does nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerResources.STATUS_SUCCESS_01:
				SolutionSortBean bean = (SolutionSortBean) msg.obj;
				initSort(bean);
				break;
			default:
				break;
			}
		}
	};

    /**
     * The same value is passed to query, save and clear, so all three act on one set of history
     * records.
     */
    private String SEARCH_TYPE = "99";
    
    private boolean isShowSearch = false;
    
    private boolean isShowSort = false;
    
    private void initSort(SolutionSortBean bean) {
		sortDialog = new SolutionSortDialog(this, bean);
		// The loading layer that the sort button shows is hidden once the dialog is actually on
		// screen.
		sortDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
			}
		});
		sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reset on dismiss so the sort button can open the dialog again.
				isShowSort = false;
			}
		});
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_plan);
        initTobBar();
        initAllView();
        initData();
        initEvents();
    }
    
    private void initEvents() {
    	btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog must exist, meaning the filter data arrived, and must not be showing.
				// The flag also stops a second tap made before isShowing turns true.
				if (sortDialog != null && !sortDialog.isShowing() && !isShowSort) {
					findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
					sortDialog.show();
					isShowSort = true;
				}
			}
		});
	}

	/**
     * 搜索
     *
     * @param keyword
     */
    protected void go2Search(String keyword) {
        // The keyword goes in the third argument, and all filter fields are left empty.
        SolutionPlanListHandler handler = new SolutionPlanListHandler(this, convertView, keyword, "", "", "", "", "");
        new SolutionPlanInfoAdapter(listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    public void SortSearch(String programmeTypeId, String industryId,
			String cityCode, String cooperateProductId) {
    	// The keyword is empty here. The filters fill the fourth to sixth and the eighth
    	// arguments, and the seventh stays empty.
    	SolutionPlanListHandler handler = new SolutionPlanListHandler(this, convertView, "", 
    			programmeTypeId, industryId, cityCode, "", cooperateProductId);
        new SolutionPlanInfoAdapter(listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler);
	}

	public void SetSerarchEtString(String s) {
    	mInPutEt.setText(s);
    }
    /**
     * 初始化搜索
     */
    private void initSearch() {
        mSearchHistoryList = (ListView) findViewById(R.id.search_history);
        // History is read again each time showSearchView runs. When it is empty, visibility is
        // left as it was, so after clearHistory the list stays GONE.
        searchHistoryVOs = ParternnerDbUtils.getInstance(this).querySearchHistory(SEARCH_TYPE);
        if(searchHistoryVOs != null && searchHistoryVOs.size() > 0){
            mSearchHistoryList.setVisibility(View.VISIBLE);
            SearchHistoryAdapter adapter = new SearchHistoryAdapter(this,searchHistoryVOs);
            mSearchHistoryList.setAdapter(adapter);
        }
    }
    /**
     * 初始化所有的控件
     */
    private void initAllView() {
        mSearchView = (TextView) findViewById(R.id.search_btn);
        mInPutEt = (EditText)findViewById(R.id.search_et);
    }

    private void initData() {
        // listView is looked up inside lyt_parent, and the same convertView is passed to every
        // handler built later.
        convertView = findViewById(R.id.lyt_parent);
        listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
    	SolutionPlanListHandler handler = new SolutionPlanListHandler(this, convertView, "", "", "", "", "", "");
        new SolutionPlanInfoAdapter(listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler);
        
        // The network call runs off the main thread. Every outcome, an exception included, still
        // sends exactly one message.
        new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					NetController controller = new NetController(SolutionPlanActivity.this);
					NetResult result = controller.getScreenCondition();
					// Only status 2 counts as success and carries result.data.
					if (result.status == 2) {
						msg.what = HandlerResources.STATUS_SUCCESS_01;
						msg.obj = result.data;
					} else {
						msg.what = HandlerResources.STATUS_FAILED_01;
					}
				} catch (Exception e) {
					msg.what = HandlerResources.STATUS_FAILED_01;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
    }

    private void initTobBar() {
		TextView tvTitle = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        tvTitle.setText("解决方案市场");
		btnRight = (ImageButton) findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(R.drawable.plan_sort);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the search panel when it is open, and otherwise finishes
                // the activity.
                if(isShowSearch){
                    HideSearchView();
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * 隐藏搜索调
     */
    public void HideSearchView() {
        btnRight.setVisibility(View.VISIBLE);
        IChannalInputUtils.hideIMM(this, mInPutEt);
        View lytSearch = findViewById(R.id.lyt_s_root);
        Animation anim = AnimationUtils.loadAnimation(this, com.huawei.echannel.R.anim.menu_bottombar_out);
        lytSearch.startAnimation(anim);
        // The view is set GONE immediately after its animation is started.
        lytSearch.setVisibility(View.GONE);
        findViewById(R.id.lyt_l_root).setVisibility(View.VISIBLE);
        isShowSearch = false;
    }

    /**
     * 清空历史记录
     */
    public void clearHistory(){
        // mSearchHistoryList is only assigned in initSearch, so before the search panel has been
        // opened once nothing is cleared.
        if(mSearchHistoryList != null){
            mSearchHistoryList.setVisibility(View.GONE);
            ParternnerDbUtils.getInstance(this).clearSearchHistory(SEARCH_TYPE);
        }
    }

    /**
     * 展示搜索调
     */
    public void showSearchView() {
        initSearch();
        isShowSearch = true;
        btnRight.setVisibility(View.GONE);
        findViewById(R.id.lyt_l_root).setVisibility(View.GONE);
        IChannalInputUtils.showIMM(getApplicationContext(), mInPutEt);
        int widthPixels = DisplayUtils.getScreanWidth(this);
        // Widths below 720 px get size 10 and widths above get size 15. Exactly 720 keeps the size
        // from the layout.
        if(widthPixels < 720){
            mInPutEt.setTextSize(10F);
        }else if(widthPixels > 720){
            mInPutEt.setTextSize(15F);
        }
        // The click listener is replaced each time the panel is shown.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = mInPutEt.getText().toString().trim();
                // The query is trimmed, so input of only spaces counts as empty: a toast is shown,
                // and nothing is searched or saved.
                if (IChannelUtils.isEmpty(query)) {
                    IChannelUtils.toastShow(getApplicationContext(), "输入不能为空！", 1000);
                } else {
                    //设置关键字搜索
                    go2Search(query);
                    /**
                     * 保存搜索记录
                     */
                    SearchHistory historyVO = new SearchHistory();
                    // The record is tagged with SEARCH_TYPE so that initSearch lists it the next
                    // time the panel opens.
                    historyVO.setHwsearchType(SEARCH_TYPE);
                    historyVO.setHwsearchContent(query);
                    historyVO.setSearchDate(DateUtils.getCurrentTime());
                    ParternnerDbUtils.getInstance(SolutionPlanActivity.this).saveSearchHistory(historyVO);

                    // The panel is closed and the input cleared only after the search has started
                    // and the history is saved.
                    HideSearchView();
                    mInPutEt.setText("");
                }
            }
        });
        View vLyt = findViewById(R.id.lyt_s_root);
        vLyt.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, com.huawei.echannel.R.anim.menu_bottombar_in);
        vLyt.startAnimation(anim);
    }

}
