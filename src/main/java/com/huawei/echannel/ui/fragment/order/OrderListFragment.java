/*
 * Order query screen that shows either the order list or, for accounts that are not uniportal, a
 * draft list in order_query_container, under a keyword box. The tab group switches lists through
 * showList, which creates each child fragment once and reuses it. search sends the keyword to
 * whichever child is current, compared by identity. The order list is shown first once the
 * activity exists, and createOrderFragment is the hook a subclass overrides to supply its own
 * order list. The header's filter button only forwards to MyScreenListener.
 */
package com.huawei.echannel.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.DraftInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.activity.order.DraftCheckActivity;
import com.huawei.echannel.ui.activity.order.OrderDetailActivity;
import com.huawei.echannel.ui.adapter.DraftListAdapter;
import com.huawei.echannel.ui.adapter.OrderListAdapter;
import com.huawei.echannel.ui.fragment.BasicFragment;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.InputMethodUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单查询(国内): 标题栏的筛选按钮打开右侧的筛选菜单, 搜索框按关键字查询;
 * 内部账号还可以切换到报价草稿列表
 */
public class OrderListFragment extends BasicFragment {

    /**
     * 点击筛选按钮的回调
     */
    public interface MyScreenListener {
        void onScreen();
    }

    /**
     * Set by the host through setMyPageChangeListener; while it is null, the filter button does
     * nothing.
     */
    private MyScreenListener myScreenListener;

    private EditText edtSearch;

    private RadioGroup rgTab;

    private OrderQueryFragment orderFragment;

    private DraftQueryFragment draftFragment;

    /**
     * The child last passed to replace; search and isRefreshing use it to decide which list they
     * address.
     */
    private Fragment currentFragment;

    public void setMyPageChangeListener(MyScreenListener listener) {
        this.myScreenListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.activity_order_query);
        edtSearch = (EditText) view.findViewById(R.id.order_search_txt);
        rgTab = (RadioGroup) view.findViewById(R.id.rg_order_query_tab);
        RadioButton rbDraft = (RadioButton) view.findViewById(R.id.rb_order_query_draft);
        // 报价草稿只对内部账号开放
        rgTab.setVisibility(AppUtils.isUniportalAccount() ? View.GONE : View.VISIBLE);
        rbDraft.setVisibility(AppUtils.isUniportalAccount() ? View.GONE : View.VISIBLE);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done or a hardware Enter all run the query; returning true consumes the
                // action so it is not handled further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(edtSearch.getText().toString().trim());
                    InputMethodUtils.hide(getActivity());
                    return true;
                }
                return false;
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the box keeps one list's keyword from showing over the other list; it
                // does not start a search itself, because only the editor action does.
                edtSearch.setText("");
                showList(checkedId == R.id.rb_order_query_draft);
            }
        });
        return view;
    }

    @Override
    protected void initHeadView(HeadView headView) {
        headView.setTitleText(R.string.text_order_query);
        headView.setLeftFirstButtonImageResource(R.drawable.head_left);
        headView.setLeftContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        headView.setRightFirstButtonVisibility(View.VISIBLE);
        headView.setRightFirstButtonImageResource(R.drawable.order_select);
        headView.setRightFirstButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myScreenListener != null) {
                    myScreenListener.onScreen();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts on the order list; by this point the activity exists, so getFragmentManager can
        // run the transaction.
        showList(false);
    }

    /**
     * 显示订单列表或报价草稿列表(放在本页的容器里)
     */
    private void showList(boolean isDraft) {
        Fragment fragment;
        // Each child is created on first use and kept in its field, so switching tabs back and
        // forth reuses the same instance.
        if (isDraft) {
            if (draftFragment == null) {
                draftFragment = new DraftQueryFragment();
            }
            fragment = draftFragment;
        } else {
            if (orderFragment == null) {
                orderFragment = createOrderFragment();
            }
            fragment = orderFragment;
        }
        currentFragment = fragment;
        // replace swaps out whatever child the container holds; commit schedules the change rather
        // than running it at once.
        getFragmentManager().beginTransaction().replace(R.id.order_query_container, fragment).commit();
    }

    protected OrderQueryFragment createOrderFragment() {
        return new OrderQueryFragment();
    }

    private void search(String keyWord) {
        // The draft list gets the keyword only while it is the one shown; otherwise the order list
        // gets it if it has been created, and before any list exists the keyword is dropped.
        if (currentFragment == draftFragment && draftFragment != null) {
            draftFragment.search(keyWord);
        } else if (orderFragment != null) {
            orderFragment.search(keyWord);
        }
    }

    public boolean isRefreshing() {
        if (currentFragment == draftFragment && draftFragment != null) {
            return draftFragment.isRefreshing();
        }
        // False when no order list has been created yet.
        return orderFragment != null && orderFragment.isRefreshing();
    }

    /**
     * 订单列表
     */
    public static class OrderQueryFragment extends BaseOrderListFragment {

        /**
         * Last searched keyword, handed to every adapter this list creates; empty until the first
         * search.
         */
        protected String keyWord = "";

        @Override
        protected BaseAdapter getAdapter(List<OrderInfo> orders) {
            return new OrderListAdapter(getActivity(), orders, keyWord);
        }

        /**
         * Activity opened when a row is tapped; the overseas subclass returns its own detail
         * activity.
         */
        protected Class<?> getDetailClass() {
            return OrderDetailActivity.class;
        }

        @Override
        protected Intent getIntent(Intent intent) {
            // itemIndex is the tapped row held by the base list; the intent carries that row's
            // contract number, creation date, name and reseller name, and the base class finishes
            // it.
            OrderInfo order = getOrderList().get(itemIndex);
            Intent detail = new Intent(getActivity(), getDetailClass());
            detail.putExtra("hwContractNO", order.getAgreementNumber());
            detail.putExtra("creationDate", order.getCreationDate());
            detail.putExtra("name", order.getName());
            detail.putExtra("resellerName", order.getResellerName());
            return super.getIntent(detail);
        }

        /**
         * 按关键字(合同号、客户名称等)重新查询第一页
         */
        public void search(String keyWord) {
            this.keyWord = keyWord;
            // MODE_RESET with page 1 makes the query start over from the first page; the map also
            // carries the filter fields the base list already holds, so a keyword search keeps the
            // current status, date range, exception and interest filters.
            mode = MODE_RESET;
            currentPage = 1;
            Map<String, String> map = new HashMap<String, String>();
            map.put("fuzzyCondition", keyWord);
            map.put("poStatus", poStatus);
            map.put("submitDateFrom", submitDateFrom);
            map.put("submitDateTo", submitDateTo);
            map.put("exception", exception);
            map.put("interest", interest);
            findData(map);
        }
    }

    /**
     * 报价草稿列表
     */
    public static class DraftQueryFragment extends BaseDraftListFragment {

        @Override
        protected BaseAdapter getAdapter(List<DraftInfo> orders) {
            // draftNO is the inherited draft-number filter, handed to the adapter with the rows.
            return new DraftListAdapter(getActivity(), orders, draftNO);
        }

        @Override
        protected Intent getIntent(Intent intent) {
            DraftInfo draft = getOrderList().get(itemIndex);
            Intent detail = new Intent(getActivity(), DraftCheckActivity.class);
            detail.putExtra("draftId", draft.getDraftID());
            // 审批详情按 yyyy-MM-dd 比较提交时间
            detail.putExtra("commitTime", DateUtils.dateFormat(draft.getSubmitDate(), "MM/dd/yyyy", "yyyy-MM-dd"));
            return super.getIntent(detail);
        }

        /**
         * 按草稿编号重新查询第一页
         */
        public void search(String draftNo) {
            // Unlike the order list, the draft number goes through setParams, and the base class
            // builds the request from its own fields.
            setParams(draftNo);
            currentPage = 1;
            findData();
        }
    }
}
