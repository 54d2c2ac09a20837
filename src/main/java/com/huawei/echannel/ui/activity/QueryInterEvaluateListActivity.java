/*
 * Lists one contract's evaluations in an expandable list, with pull-down refresh and pull-up
 * paging of 10 items. initData sends hwContractNo, curPage and pageSize through EvaluateService.
 * Replies arrive on processHandler, and failures on the MPHttpErrorHandler subclass built in
 * onCreate. The shared fields mode and currentPage link these: pull-down sets RESET_MODE and page
 * 1, pull-up sets APPENT_MODE and the next page, and in append mode both handlers step the page
 * back when a request fails or returns null. handleData replaces or extends requestList, sorts it
 * by type into two lists for the adapter, and all groups are kept expanded.
 */
package com.huawei.echannel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.model.EvaluateListBean;
import com.huawei.echannel.network.service.impl.EvaluateService;
import com.huawei.echannel.ui.adapter.QueryInterExpandableListViewAdapter;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshBase;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshExpandableListView;
import com.huawei.echannel.utils.Utils;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口评价列表Activity
 */
public class QueryInterEvaluateListActivity extends BasicActivity {

    /**
     * Mode in which a reply replaces every row loaded so far.
     */
    public static final int RESET_MODE = 0;

    /**
     * Mode in which a reply is added after the rows already loaded.
     */
    public static final int APPENT_MODE = 1;

    private String mHwContractNO;

    private String mName;

    private ExpandableListView mListView;

    private QueryInterExpandableListViewAdapter mAdapter;

    private EvaluateService mEvaluateService;

    private PullToRefreshExpandableListView pullToRefreshExpandableListView;

    private String mHwContractNO2;

    private List<EvaluateListBean> generalList = new ArrayList<EvaluateListBean>();

    private List<EvaluateListBean> erList = new ArrayList<EvaluateListBean>();

    /**
     * All beans loaded so far, in page order; the two group lists are rebuilt from it on every
     * reply.
     */
    private List<EvaluateListBean> requestList = new ArrayList<EvaluateListBean>();

    /**
     * One-based page number, sent as curPage and changed before each request is sent.
     */
    private int currentPage = 1;

    /**
     * Set by the refresh listener before each request, and read when the reply or error arrives.
     */
    private int mode = RESET_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mName is already set if initHeadView, which shows it,
        // runs during that call.
        mHwContractNO = getIntent().getStringExtra("hwContractNO");
        mName = getIntent().getStringExtra("name");
        super.onCreate(savedInstanceState);
        // A failed request ends the refresh, and a failed pull-up puts the page back, so the next
        // pull-up asks for the same page again.
        mEvaluateService = new EvaluateService(context, new MPHttpErrorHandler(context) {
            @Override
            protected void handleErrorMessage(Message msg) {
                super.handleErrorMessage(msg);
                pullToRefreshExpandableListView.onRefreshComplete();
                if (mode == APPENT_MODE) {
                    currentPage--;
                }
            }
        }, processHandler);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        // The title is held at 300dp and cut to one line with a trailing ellipsis, so long names
        // don't push other header items aside.
        headView.getTitleTextView().setWidth(Utils.dip2px(context, 300));
        headView.getTitleTextView().setSingleLine();
        headView.getTitleTextView().setEllipsize(TextUtils.TruncateAt.END);
        headView.getTitleTextView().setText(mName);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_evaluate_list);
        pullToRefreshExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.lv_evalatet_list);
        // BOTH enables pull-down refresh and pull-up paging.
        pullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = pullToRefreshExpandableListView.getRefreshableView();
        mListView.setGroupIndicator(null);// 去除分组默认显示的箭头图标
        mListView.setDivider(null);// 去除分割线
        // The click is consumed, so a tap never collapses a group; together with the expandGroup
        // loops, every group stays open.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;// 不可被关
            }
        });

        mListView.setFastScrollEnabled(true);
    }

    private void initData() {
        // 请求查询评论
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("hwContractNo", mHwContractNO);
        bodyParams.put("curPage", String.valueOf(currentPage));
        // The page size is fixed at 10. Tracing the pages: the first load sends curPage 1, and two
        // pull-ups then send 2 and 3.
        bodyParams.put("pageSize", "10");
        mEvaluateService.InterQueryEvaluate(bodyParams);
    }

    private void initEvent() {
        pullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down always restarts from page 1 and replaces all rows.
                mode = RESET_MODE;
                currentPage = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                mode = APPENT_MODE;
                // The page is raised before the request and stepped back in either handler if that
                // page fails or comes back null.
                currentPage++;
                initData();
            }
        });
    }

    Handler processHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The refresh indicator is ended for every reply, whatever its content.
            pullToRefreshExpandableListView.onRefreshComplete();
            // msg.obj is expected to be a list of EvaluateListBean or null.
            List<EvaluateListBean> listbean = (List<EvaluateListBean>) msg.obj;
            // In append mode, a null list (a blank or unreadable answer) shows the toast, the
            // current rows stay and the page is put back, so the next pull-up asks for it again.
            // An empty list in append mode falls through to the empty-view branch.
            if ((mode == APPENT_MODE) && (listbean == null)) {
                currentPage--;
                Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            else if ((listbean == null) || (listbean.size() == 0)) {
                // On a reset, a null or empty reply installs the empty view.
                pullToRefreshExpandableListView.setEmptyView(View.inflate(getApplicationContext(), R.layout.layout_empty_view, null));
            }
            else {
                handleData(listbean);
                // handleData already expands every group; this loop does the same again after it
                // returns.
                int groupCount = mAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    mListView.expandGroup(i);
                }
            }
            return true;
        }
    });

    private void handleData(List<EvaluateListBean> listbean) {
        if (isReset()) {
            // In reset mode the received list itself becomes requestList, so later appends go into
            // that same object.
            requestList = listbean;
            generalList = new ArrayList<EvaluateListBean>();
            erList = new ArrayList<EvaluateListBean>();
        }
        else {
            requestList.addAll(listbean);
            // The group lists are always rebuilt from scratch, so beans from earlier pages are
            // sorted again in their original order.
            generalList = new ArrayList<EvaluateListBean>();
            erList = new ArrayList<EvaluateListBean>();
        }

        // Distributor items go to generalList and Reseller items to erList; any other typs value
        // is dropped. Names of newly loaded beans are prefixed in place on the bean.
        int firstNew = requestList.size() - listbean.size();
        // firstNew is the index of the first bean in this reply. After two pages of 10,
        // requestList holds 20 beans and firstNew is 10, so only indexes 10–19 get a prefix; in
        // reset mode firstNew is 0. This keeps earlier beans from being prefixed twice.
        for (int i = 0; i < requestList.size(); i++) {
            EvaluateListBean evaluateListBean = requestList.get(i);
            String typs = evaluateListBean.getTyps();
            if ("Distributor".equals(typs)) {
                if (i >= firstNew) {
                    evaluateListBean.setEntityName(context.getString(R.string.Distributor) + evaluateListBean.getEntityName());
                }
                generalList.add(evaluateListBean);
            }
            else if ("Reseller".equals(typs)) {
                if (i >= firstNew) {
                    evaluateListBean.setEntityName(context.getString(R.string.Reseller) + evaluateListBean.getEntityName());
                    // Reseller items also get the Distributor label added in front of their
                    // customer name.
                    evaluateListBean.setCustomerName(context.getString(R.string.Distributor) + evaluateListBean.getCustomerName());
                }
                erList.add(evaluateListBean);
            }
        }
        // The adapter is created on the first non-empty reply; later replies hand it fresh lists
        // and notify it.
        if (mAdapter == null) {
            mAdapter = new QueryInterExpandableListViewAdapter(getApplicationContext());
            mAdapter.setData(generalList, erList);
            mListView.setAdapter(mAdapter);
        }
        else {
            mAdapter.setData(generalList, erList);
            mAdapter.notifyDataSetChanged();
        }

        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    private boolean isReset() {
        return mode == RESET_MODE;
    }

}
