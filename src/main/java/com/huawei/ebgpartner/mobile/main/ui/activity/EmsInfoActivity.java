/*
 * Shows a pull-to-refresh list for the code passed in the starting intent's "EmsInfoCode" extra,
 * under a title bar whose back button closes the screen. onCreate sets the layout first because
 * both the title setup and initWindow look up views in it. initWindow then builds an
 * EmsInfoListHandler for that code and hands it, with the list view and the loading and reloading
 * layouts, to a new EmsInfoAdapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.EmsInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.EmsInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

/**
 * @ClassName: EmsInfoActivity
 */
public class EmsInfoActivity extends RootActivity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting);
        
        //初始化TitleBar
        initTitleButtonBar();
        //初始化窗口
        initWindow();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar()
    {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.ems_info_title));
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * 初始化窗口
     * 
     * 初始化资讯列表
     */
    private void initWindow()
    {
        // Null when the extra is absent; the value goes to the handler unchanged.
        String sEmsInfoCode = getIntent().getStringExtra("EmsInfoCode");
        // The list view and the handler both take their views from lyt_parent, so the handler
        // works on the same view tree as the list.
        View convertView = findViewById(R.id.lyt_parent);
        
        //获取资讯列表控件
        PullToRefreshListView mConsultingListView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        
        
        //初始化资讯列表处理类
        EmsInfoListHandler consultingListHandler = new EmsInfoListHandler(EmsInfoActivity.this, convertView,sEmsInfoCode);
        
        //为资讯列表设置适配器
        new EmsInfoAdapter(mConsultingListView, EmsInfoActivity.this,R.layout.layout_loading, R.layout.layout_reloading, consultingListHandler);
       
        
    }

}
