/*
 * Shows a pull-to-refresh consulting list whose title comes from the "titleName" extra and whose
 * content is chosen by the "tagId" extra. onCreate sets the layout, then initTitleButtonBar wires
 * the title and the back button, and initWindow builds the list handler and adapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.ConsultingInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.ConsultingInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class ConsultingActivity extends RootActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting);
        
        initTitleButtonBar();
        
        initWindow();
    }

    private void initTitleButtonBar()
    {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        
        String sTitleName = getIntent().getStringExtra("titleName");
        
        titleTv.setText(sTitleName);
        
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ConsultingActivity.this.finish();
            }
        });
    }
    
    private void initWindow()
    {
        String sTagType = getIntent().getStringExtra("tagType");
        
        String sTagId = getIntent().getStringExtra("tagId");
        
        String sTitleName = getIntent().getStringExtra("titleName");
        
        final View convertView = findViewById(R.id.lyt_parent);
        
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        
        // The handler receives the layout root and the tag id; the adapter also gets the title
        // name and the loading and reloading layouts.
        ConsultingInfoListHandler handler = new ConsultingInfoListHandler(this, convertView, sTagId);
        
        // The adapter is created here but no field keeps a reference to it.
        new ConsultingInfoAdapter(listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler, sTitleName);
    }
    
}
