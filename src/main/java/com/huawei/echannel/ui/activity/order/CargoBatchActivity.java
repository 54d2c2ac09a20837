/*
 * Shows the stages of one shipment batch in an expandable list and fills in staff details for
 * them. onCreate reads the batch and contract values from the launching intent, then asks the
 * order service for the batch's performance status. vhandler receives that list, keeps it in mList
 * and builds a CargoBatchAdapter on it. When the list comes to rest after scrolling, each visible
 * stage's W3 account that is not yet in the adapter's person map is looked up through the user
 * service, and each returned PersonInfo is handed to the adapter. Opening a group closes the
 * others, and clicks on group 0 are consumed.
 */
package com.huawei.echannel.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.PerformanceStatusInfo;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.InternalUserService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.adapter.CargoBatchAdapter;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;
import java.util.Map;

/**
 * 发货批次
 */
public class CargoBatchActivity extends BasicActivity {
    private ExpandableListView expandableList;
    private CargoBatchAdapter adapter;
    private String batchNo;
    private String hwContractNo;
    private String contractId;
    private String commerceShipContFlag;

    private IOrderService iOrderService;
    private String mCountry;
    private String customercode;

    private List<PerformanceStatusInfo> mList;

    private IUserService mUserService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All intent extras are read before super.onCreate; any missing extra leaves its field
        // null.
        batchNo = getIntent().getStringExtra("batchNo");
        setContractId(getIntent().getStringExtra("contractId"));
        hwContractNo = getIntent().getStringExtra("hwContractNo");
        mCountry = getIntent().getStringExtra("country");
        customercode = getIntent().getStringExtra("customercode");
        commerceShipContFlag = getIntent().getStringExtra("commerceShipContFlag");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_batch);
        // Person lookups report to the same vhandler as the order query, which tells the replies
        // apart by msg.what.
        mUserService = new InternalUserService(context, null, vhandler);
        initViews();
        setListeners();
        getData();
    }

    /**
     * 初始化HeadView
     */
    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText(getResources().getString(R.string.cargo_batch_title1) + batchNo
                + getResources().getString(R.string.cargo_batch_title2));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //页面统计
        StatService.onPageStart(this,"OrderBatchPage",true) ;
    }

    @Override
    protected void onPause() {
        super.onPause();

        //页面统计
        StatService.onPageEnd(this,"OrderBatchPage",true) ;
    }

    /**
     * 初始化控件
     */

    private void initViews() {
        expandableList = (ExpandableListView) findViewById(R.id.ofcb_listview_content);
        // 去除分割线
        expandableList.setDivider(null);
        // 取消默认的箭头
        expandableList.setGroupIndicator(null);
        // Order results are also delivered to vhandler.
        iOrderService = new OrderService(this, vhandler);
    }

    /**
     * OnGroupExpandListener(当组被展开的时候触发 ) OnGroupClickListener(组被点击的时候触发)
     */
    private void setListeners() {
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // getCount is the flat row count, which is at least the group count, so the loop
                // reaches every group and collapses all but the one just opened.
                for (int i = 0; i < expandableList.getCount(); i++) {
                    if (groupPosition != i) {
                        expandableList.collapseGroup(i);
                    }
                }
            }
        });
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click on group 0 keeps it from expanding or collapsing; other
                // groups use the default toggle.
                if (groupPosition == 0)
                    return true;
                return false;
            }
        });

        // 设置滑动监听器
        expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last reported scroll state, so that onScroll can tell whether the list has come to
            // rest.
            private int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks can arrive before setData has built the adapter. An adapter
                // exists only after a non-empty list was stored in mList, so this check also keeps
                // mList from being null below.
                if(expandableList == null || adapter == null)
                {
                    return ;
                }

                Map<String, PersonInfo> mapPerson = adapter.getPersonMap();
                //滑动状态为停止时才进行加载。
                if (this.scrollState == SCROLL_STATE_IDLE){
                    //将界面中的所有员工的信息都显示出来。

                    String mW3Account;
                    // Each visible row, from firstVisibleItem on, is checked. A row belongs to a
                    // group, and group g (a stage row or its open child row) shows mList index
                    // g - 1; group 0 is the batch summary and has no stage.
                    int num = firstVisibleItem + visibleItemCount;
                    for(int i = firstVisibleItem; i < num; i++){
                        // Maps flat row i to its group and then to an mList index. For example, a
                        // row inside group 2 gives index 1, and group 0 gives -1, which the range
                        // check skips.
                        int index = ExpandableListView.getPackedPositionGroup(expandableList.getExpandableListPosition(i)) - 1;
                        if(index >= 0 && index < mList.size()) {
                            mW3Account = mList.get(index).getW3Account();
                            //员工信息已存在时不用申请
                            if (!mapPerson.containsKey(mW3Account)) {
                                //请求用户信息
                                if(!TextUtils.isEmpty(mW3Account)) {
                                    // Only accounts already in the person map are skipped, so the
                                    // same account can be requested again on later scrolls until
                                    // its reply arrives.
                                    mUserService.queryPersonInfo(AppUtils.getAccountEmpNo(mW3Account));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void getData() {
        // The first argument is passed as null. The result comes back to vhandler under
        // MSG_CODE_QUERY_DISPATCH_PERFORMANCE_STATUS.
        iOrderService.queryDispatchPerformanceStatus(null, hwContractNo, batchNo);
    }

    private void setData(List<PerformanceStatusInfo> lst) {
        // A null or empty list leaves the view without an adapter, so onScroll makes no lookups.
        if (lst != null && !lst.isEmpty()) {
            adapter = new CargoBatchAdapter(CargoBatchActivity.this, lst, hwContractNo, batchNo, mCountry,
                customercode, commerceShipContFlag);
            // The expandGroup call that follows opens group 1, the first group after group 0, and
            // the expand listener then collapses the rest.
            expandableList.setAdapter(adapter);
            // 设置起始的展开项
            expandableList.expandGroup(1);
        }
    }

    @SuppressWarnings("unused")
    private Handler vhandler = new Handler(new Handler.Callback() {
        int count =0;
        @Override
        public boolean handleMessage(Message msg) {
            // 发货批次履行状态
            if (Constants.MSG_CODE_QUERY_DISPATCH_PERFORMANCE_STATUS == msg.what) {
                // Kept in mList so that onScroll can map visible groups to stages; setData builds
                // the adapter on this same list.
                mList = (List<PerformanceStatusInfo>) msg.obj;
                setData(mList);
            }

            // 员工信息
            if (Constants.MSG_CODE_QUERY_PERSON_INFO == msg.what)
            {
                PersonInfo infor = (PersonInfo) msg.obj;
                if(adapter != null) {
                    // Each returned person goes into the adapter's map, which onScroll checks to
                    // skip accounts it already has.
                    adapter.setPersionMap(infor);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * contractId is set from the intent in onCreate; within this class it is read only through
     * this getter.
     */
    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
