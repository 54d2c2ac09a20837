/*
 * Shows the user's score totals as a pull-to-refresh list. onCreate sets the layout, wires the
 * back button and then hands the list view, the root view, the loading and reloading layouts and a
 * UserScoreAccListHandler to a new UserScoreAccListAdapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.UserScoreAccListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.UserScoreAccListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

/**
 * <p>
 * 用户积分总览Activity。
 * </p>
 * 
 */
public class UserScoreListAccActivity extends RootActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is reused from the consignee address screen, so it must contain lyt_parent
        // and lst_default_list for initWindow.
        setContentView(R.layout.activity_consignee_address);
        initTitleButtonBar();
        // initWindow runs after setContentView, since it looks up views from the set layout.
        initWindow();
    }

    /**
     * <p>
     * 初始化头部title样式。
     * </p>
     * 
     */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.user_score_List_acc_hint));
        
        // 返回
        ImageView backBtn = (ImageView) this.findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    
    /**
     * <p>
     * 初始化页面程序。
     * </p>
     * 
     */
    private void initWindow() {
        
        // 整个窗口范围
        View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        
        UserScoreAccListHandler handler = new UserScoreAccListHandler(this, convertView);
        // The adapter is created and not stored in a field; the handler is given the root view so
        // it can work with views inside it.
        new UserScoreAccListAdapter(listView, this, convertView, R.layout.layout_loading, R.layout.layout_reloading, handler);
        
    }

}
