/*
 * Shows two swipeable pages, each a pull-to-refresh list, behind a row of two tabs. The first page
 * is fed by an event list handler with the query "?activityListType=2", and the second by a
 * learning-note handler. initData builds both pages, the tabs and the ViewPager. A tab click moves
 * the pager, and a page change calls updataView to restyle the tabs, so tab order and page order
 * must match. Returning with request code 104 and RESULT_OK reruns initData to reload both pages,
 * and the back button saves an operation code before finishing.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeLearningNoteAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeMyEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionDetailVpAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeLearningNoteHandler;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class CollegeMyEventActivity extends RootActivity {
    private LinearLayout mTabLyt;
    /**
     * Pages handed to the pager adapter: index 0 is the event list and index 1 the learning-note
     * list. initData replaces this list each time it runs.
     */
    private List<View> mRootViews = new ArrayList<View>();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_pushevent);
        initTitleButtonBar();
        initData();
    }
    
    private void initData() {
        // Both pages inflate the same layout without a parent, so each lookup of lst_default_list
        // below must go through its own page view and not through the activity.
        View detail_type1 = View.inflate(mContext, R.layout.layout_default_pull_2_refresh_list, null);
        View detail_type2 = View.inflate(mContext, R.layout.layout_default_pull_2_refresh_list, null);
        PullToRefreshListView listView1 = (PullToRefreshListView) detail_type1
        		.findViewById(R.id.lst_default_list);
        CollegeMyEventListHandler handler1 = new CollegeMyEventListHandler(this, detail_type1,
                "?activityListType=2");
		// The adapter instance is not kept; its constructor receives the list, the page, the
		// loading and reloading layouts and the handler.
		new CollegeMyEventAdapter(listView1, this, detail_type1,
				R.layout.layout_loading, R.layout.layout_reloading, handler1);
		
		PullToRefreshListView listView2 = (PullToRefreshListView) detail_type2
				.findViewById(R.id.lst_default_list);
		CollegeLearningNoteHandler handler2 = new CollegeLearningNoteHandler(this,
				detail_type2);
		new CollegeLearningNoteAdapter(listView2, this, detail_type2,
				R.layout.layout_loading, R.layout.layout_reloading, handler2);
		
		
		mRootViews = new ArrayList<View>();
		mRootViews.add(detail_type1);
		mRootViews.add(detail_type2);
		
		
		//------------------切换beigin
        mTabLyt = (LinearLayout) findViewById(R.id.lyt_tab_root);
        // Cleared first because initData also runs from onActivityResult. Without it, a refresh
        // would append a second pair of tabs, and tab indexes 2 and 3 would point past the two
        // pages.
        mTabLyt.removeAllViews();
        final ViewPager vp = (ViewPager) findViewById(R.id.lyt_vp_root);
        
        //明细tab标签
        final LinearLayout view1 = (LinearLayout) View.inflate(mContext, R.layout.item_college_detail_type_listitem, null);
        final LinearLayout view2 = (LinearLayout) View.inflate(mContext, R.layout.item_college_detail_type_listitem, null);
        
        // Zero width with weight 1 gives each tab an equal half of the row.
        view1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        
        // view1 keeps the item layout's own line and text color, while view2 is switched to the
        // gray line and the unselected color, so tab 0 starts selected to match the pager's first
        // page.
        view2.findViewById(R.id.line_bg).setVisibility(View.GONE);
        view2.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
        
        ((TextView) view2.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
        
        ((TextView) view1.findViewById(R.id.tv_type)).setText("我的活动");
        ((TextView) view2.findViewById(R.id.tv_type)).setText("我的在线课程");
        
        mTabLyt.addView(view1);
        mTabLyt.addView(view2);
        
        // 设置点击监听事件
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own index: tab i selects page
            // i.
            final int p = i;
            mTabLyt.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick( View v ) {
                    vp.setCurrentItem(p);
                }
            });
        }
        
        //展示页面vp
        SolutionDetailVpAdapter vpAdapter = new SolutionDetailVpAdapter(mRootViews);
        vp.setAdapter(vpAdapter);
        // Only onPageSelected acts, so swipes and setCurrentItem calls from tab clicks both
        // restyle the tabs through one path.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected( int index ) {
                updataView(index);
            }
            
            @Override
            public void onPageScrolled( int arg0, float arg1, int arg2 ) {
            }
            
            @Override
            public void onPageScrollStateChanged( int arg0 ) {
            }
        });
        //------------------切换end
    }
    
    /**
     * Restyles every tab: the one at index gets the visible line and the selected color, and each
     * other tab gets the gray line and black text. An operation code is saved once per tab on each
     * call, so with two tabs one page change saves both p_348 and p_350.
     */
    protected void updataView( int index ) {
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            if (index == i) {
                //页面跳转，埋点上报
                IChannelUtils.saveOpration(mContext, "p_348");
                View childAt = mTabLyt.getChildAt(i);
                childAt.findViewById(R.id.line_bg).setVisibility(View.VISIBLE);
                childAt.findViewById(R.id.line_bg_gray).setVisibility(View.GONE);
                ((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#cf0000"));
            }
            else {
                //页面跳转，埋点上报
                IChannelUtils.saveOpration(mContext, "p_350");
                View childAt = mTabLyt.getChildAt(i);
                childAt.findViewById(R.id.line_bg).setVisibility(View.GONE);
                childAt.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
                ((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
            }
        }
    }
    
    private void initWidgets() {
        View convertView = findViewById(R.id.lyt_root);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        CollegeMyEventListHandler handler = new CollegeMyEventListHandler(this, convertView, "?activityListType=2");
        new CollegeMyEventAdapter(listView, this, convertView, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 104 with RESULT_OK rebuilds everything through initData, with new handlers
        // and adapters for both pages.
        if (resultCode == RESULT_OK) {
            // 返回后需要刷新
            if (requestCode == 104) {
                initData();
            }
        }
        
    }
    
    private void initTitleButtonBar() {
        // The title id comes from the other R class, named in full, so the content layout must
        // contain that title view.
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setTextSize(20);
        titleTv.setText(getString(R.string.hw_college_myev));
        
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                //页面跳转，埋点上报
                IChannelUtils.saveOpration(CollegeMyEventActivity.this, "p_347");
                
                finish();
            }
        });
    }
}
