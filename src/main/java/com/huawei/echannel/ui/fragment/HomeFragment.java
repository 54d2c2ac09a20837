/*
 * Builds the first page of the main screen as four tiles: order query, goods query, my attention
 * and my information. onCreateView lets BasicFragment build the frame, puts fragment_first into
 * its body and then wires each tile. The wiring must come after setContentView because the tiles
 * are looked up in that inflated content. Each tile sets its icon and texts and starts another
 * screen, except the information tile, which switches MainActivity to another page.
 */
package com.huawei.echannel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.ui.activity.order.AttentionActivity;
import com.huawei.echannel.ui.activity.order.AttentionHwenActivity;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.ui.activity.order.OrderMainActivity;
import com.huawei.echannel.ui.activity.product.ProductTypeActivity;
import com.huawei.echannel.ui.widget.FragmnetFirstItem;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.AppUtils;

/**
 * 订单模块首页(MainActivity 的第一页): 订单查询、货品查询、我的关注、我的信息
 */
public class HomeFragment extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_first);
        // view is the frame returned by super, which now contains the body, so the tile ids are
        // found through it.
        initItems(view);
        return view;
    }

    /**
     * 标题栏由 MainActivity 提供
     */
    @Override
    protected void initHeadView(HeadView headView) {
        // The base onCreateView calls this before any content is set, so only the body is left
        // visible.
        headView.setVisibility(View.GONE);
    }

    private void initItems(View view) {
        FragmnetFirstItem orderQuery = (FragmnetFirstItem) view.findViewById(R.id.ffi_order_query);
        orderQuery.setImage(R.drawable.home_order_query);
        orderQuery.setTitleText(R.string.text_order_query);
        // The order tile has no subtitle, so its small text is hidden.
        orderQuery.setTextVisibility(View.GONE);
        orderQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderMainActivity.class));
            }
        });

        FragmnetFirstItem goodsQuery = (FragmnetFirstItem) view.findViewById(R.id.ffi_goods_query);
        goodsQuery.setImage(R.drawable.home_order_data);
        goodsQuery.setTitleText(R.string.home_goods_query);
        goodsQuery.setSmallText(R.string.home_goods_query_small);
        goodsQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 货品查询页面(按类型、产品线、名称查询)
                startActivity(new Intent(getActivity(), ProductTypeActivity.class));
            }
        });

        FragmnetFirstItem attention = (FragmnetFirstItem) view.findViewById(R.id.ffi_mine_attention);
        attention.setImage(R.drawable.home_order_follow);
        attention.setTitleText(R.string.home_mine_attention);
        attention.setSmallText(R.string.home_mine_attention_out);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> cla;
                // Region is checked first: any login outside China gets AttentionHwenActivity
                // whatever the account type. Inside China, an account for which
                // AppUtils.isUniportalAccount is true gets AttentionActivity, and every other
                // account gets AttentionMainActivity.
                if (!AppPreferences.isLoginInChina()) {
                    cla = AttentionHwenActivity.class;
                } else if (AppUtils.isUniportalAccount()) {
                    cla = AttentionActivity.class;
                } else {
                    // 内部账号还关注报价草稿
                    cla = AttentionMainActivity.class;
                }
                startActivity(new Intent(getActivity(), cla));
            }
        });

        FragmnetFirstItem information = (FragmnetFirstItem) view.findViewById(R.id.ffi_mine_information);
        information.setImage(R.drawable.home_order_message);
        information.setTitleText(R.string.home_mine_information);
        information.setSmallText(R.string.home_mine_information_out);
        // The click casts the host to MainActivity, so this fragment must be hosted by
        // MainActivity or the tap throws ClassCastException.
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的信息: MainActivity 的第二页(MeFragment)
                ((MainActivity) getActivity()).showMePage();
            }
        });
    }
}
