/*
 * Hosts two tabs, followed orders and followed quote drafts, each a fragment swapped into
 * attention_container. The radio group calls showList, which creates each fragment at most once
 * and then reuses it, so a tab keeps its instance across switches. The order fragment narrows the
 * base list conditions to followed orders, while the draft fragment routes every load to the
 * followed-drafts query. Both turn the tapped row, picked by itemIndex, into a detail intent.
 */
package com.huawei.echannel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.huawei.echannel.R;
import com.huawei.echannel.model.DraftInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.adapter.DraftListAdapter;
import com.huawei.echannel.ui.adapter.OrderListAdapter;
import com.huawei.echannel.ui.fragment.order.BaseDraftListFragment;
import com.huawei.echannel.ui.fragment.order.BaseOrderListFragment;
import com.huawei.echannel.utils.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 我的关注(国内, 内部账号): 关注的订单和关注的报价草稿
 */
public class AttentionMainActivity extends BasicActivity {

    private AttentionOrderFragment orderFragment;

    private AttentionDraftFragment draftFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        setTitle(R.string.home_mine_attention);
        RadioGroup rgTab = (RadioGroup) findViewById(R.id.rg_attention_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the draft button shows the order list.
                showList(checkedId == R.id.rb_attention_draft);
            }
        });
        // The order tab is shown at start without waiting for a check event.
        showList(false);
    }

    private void showList(boolean isDraft) {
        Fragment fragment;
        if (isDraft) {
            if (draftFragment == null) {
                draftFragment = new AttentionDraftFragment();
            }
            fragment = draftFragment;
        } else {
            if (orderFragment == null) {
                orderFragment = new AttentionOrderFragment();
            }
            fragment = orderFragment;
        }
        // replace removes whichever fragment is in the container, so only one list is attached at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.attention_container, fragment).commit();
    }

    /**
     * 关注的订单
     */
    public static class AttentionOrderFragment extends BaseOrderListFragment {

        @Override
        protected void setParams(Map<String, String> map) {
            // Runs after the base conditions are set, so the status is cleared and interest forced
            // to "Y" whatever the base put there.
            super.setParams(map);
            poStatus = "";
            interest = "Y";
        }

        @Override
        protected BaseAdapter getAdapter(List<OrderInfo> orders) {
            return new OrderListAdapter(getActivity(), orders);
        }

        @Override
        protected Intent getIntent(Intent intent) {
            // itemIndex must point into the current order list; the contract number, creation date
            // and name go to the detail screen.
            OrderInfo order = getOrderList().get(itemIndex);
            Intent detail = new Intent(getActivity(), OrderDetailActivity.class);
            detail.putExtra("hwContractNO", order.getAgreementNumber());
            detail.putExtra("creationDate", order.getCreationDate());
            detail.putExtra("name", order.getName());
            return super.getIntent(detail);
        }
    }

    /**
     * 关注的报价草稿
     */
    public static class AttentionDraftFragment extends BaseDraftListFragment {

        @Override
        protected void getDatas() {
            // Initial loading happens only when isFindData is set, and it always uses the
            // followed-drafts query.
            if (isFindData) {
                findInterestData();
            }
        }

        @Override
        protected void findData(boolean isRefresh) {
            // Pull refresh and paging both re-run the followed-drafts query; isRefresh is ignored.
            findInterestData();
        }

        @Override
        protected BaseAdapter getAdapter(List<DraftInfo> orders) {
            return new DraftListAdapter(getActivity(), orders);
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
    }
}
