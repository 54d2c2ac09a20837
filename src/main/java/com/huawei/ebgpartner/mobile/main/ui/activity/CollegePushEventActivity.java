/*
 * Shows a pull-to-refresh event list in the older layout, with its handler given the query
 * "?activityListType=0". onCreate sets up the title bar before building the list. The back button
 * saves an operation code and then finishes. This class has no onActivityResult, so the list is
 * not rebuilt when a launched activity returns.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegePushEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegePushEventActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_pushevent_old);
        initTitleButtonBar();
        initWidgets();
    }

    private void initWidgets() {
        View convertView = findViewById(R.id.lyt_root);
        PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        CollegePushEventListHandler handler = new CollegePushEventListHandler(this,
                convertView, "?activityListType=0");
        // The adapter is not kept. It is passed convertView as the page root along with the list,
        // which the push-course screen's adapter does not receive.
        new CollegePushEventAdapter(listView, this, convertView,
                R.layout.layout_loading, R.layout.layout_reloading, handler);
    }

    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setTextSize(20);
        titleTv.setText(getString(R.string.hw_college_home_type3_tips));

        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 页面跳转，埋点上报
                IChannelUtils.saveOpration(CollegePushEventActivity.this, "p_300");
                finish();
            }
        });
    }
}
