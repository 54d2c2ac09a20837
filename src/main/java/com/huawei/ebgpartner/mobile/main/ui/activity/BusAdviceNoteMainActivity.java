/*
 * Hosts a business notice screen that pages one or two BusAdviceNoteView pages in a ViewFlow, with
 * a tab bar and a pair of filter bars kept in step with the visible page. onCreate builds the tab
 * layouts and text views first, then the ViewFlow whose switch listener indexes into them, so that
 * order must hold. The stored "user_lev" preference chooses the mode: "one" or "one_1" gets two
 * pages and a visible tab bar, every other value gets a single page with the tab bar hidden. A
 * timeout broadcast, the back button or a successful child result finishes the screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.SwitchOrderInfoListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.BusAdviceNoteView;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 业务通知单Activity 支持Tab切换
 */
@SuppressWarnings("deprecation")
public class BusAdviceNoteMainActivity extends ParternerBaseActivity
{
    //tab 容器 
    private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
    //tab容器中的 子TextView
    private List<TextView> mTabTextViews = new ArrayList<TextView>();
    //当前下标
    private int mCurrentIndex;
    
    //第一个订单内容
    private BusAdviceNoteView mTab_01V;
    //第二个订单内容
    private BusAdviceNoteView mTab_02V;
    
    /**
     * Set in initViewFlow and read by the tab click listeners, which call setSelection on it, so
     * tab clicks only work once initViewFlow has run.
     */
    private ViewFlow viewFlowBusAd;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers an
     * onCreate that did not reach initReceiver.
     */
    private  InnerReceiver miInnerReceiver;
    
    @Override
    protected int getContentView()
    {
        return R.layout.activity_advice_note_manager;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Sets the base-class field timeout_finish to true before the views are built.
        timeout_finish = true;
        initView();
        initListener();
    	
    	initReceiver();
    }
    
    
    private void initReceiver() 
    {
    	miInnerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IChannelConst.TIME_OUT_SHOW);
		// The receiver only accepts senders holding the named permission, and it listens for the
		// TIME_OUT_SHOW action alone.
		registerReceiver(miInnerReceiver,filter,"com.huawei.ichannel.mobile.main.myPermission",null);
	}
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Clears the inherited isStop flag each time the screen comes back to the foreground.
        isStop = false;
    }
    
    @Override
    protected void timeoutFinish()
    {
    	if(!isFinishing()){
	        // Reuses the launching intent rather than a new one, so its existing extras go back to
	        // the caller along with the added "Action" marker.
	        Intent intent = getIntent();
	        intent.putExtra("Action","BusAdviceNoteMainActivity");
	        setResult(RESULT_OK, intent);
	        finish();
    	}
    }


	@Override
	protected void onDestroy()
			
	{		
			// Unregisters before super.onDestroy so the receiver cannot fire into an activity that
			// is being torn down.
			if(miInnerReceiver != null)
			{
				unregisterReceiver(miInnerReceiver);
			}
			super.onDestroy();
	}
    
    
	private void initView()
	{
		initTabLayout();
		initTabTextView();
		initViewFlow();
	}	
	
	private void initListener()
	{
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // First-level users ("one" or "one_1") record operation "p_123" on back, and all
                // others record "p_133".
                if("one".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))
                		||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))){
                	
                	IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_123");
                }else{
                	IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_133");
                }
                finish();
            }
        });
	}
	
	/**
	 * 装载业务通知单viewflow
	 */
    private void initViewFlow()
    {
        viewFlowBusAd = (ViewFlow)findViewById(R.id.viewflow);
        viewFlowBusAd.setEnableScroll(true);
        
        List<View> views = new ArrayList<View>();
		// Stays "second" unless the user level check below switches it to "first"; the value is
		// passed to each BusAdviceNoteView.
		String level = "second";
		TextView title = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		
		int statusHeight;
  
		if("one".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))
				||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))){
			
            level = "first";
            title.setText(getString(R.string.bus_supply_advice_note));
            // Only first-level users get a second page; mTab_02V stays null otherwise, and that
            // null decides below whether the order filter bar is shown.
            mTab_02V = new BusAdviceNoteView(this, 1,viewFlowBusAd,level);
            // Reserves room for two 44dp bars (title and tab bar); for example, if dpiToPx returns
            // 132 for 44, statusHeight is 264.
            statusHeight = DisplayUtils.dpiToPx(this, 44) * 2;
        }else{
			title.setText(getString(R.string.bus_advice_note));
			LinearLayout orderFilterLay = (LinearLayout)findViewById(R.id.lyt_tab_bar);
			orderFilterLay.setVisibility(View.GONE);
			// Only the title bar takes space here because the tab bar was just hidden.
			statusHeight = DisplayUtils.dpiToPx(this, 44);
        }
		mTab_01V = new BusAdviceNoteView(this, 0,viewFlowBusAd,level);
        views.add(mTab_01V);
        if(mTab_02V != null)
        {
            views.add(mTab_02V);
        }else{
        	findViewById(R.id.lyt_order_filter_main).setVisibility(View.GONE);
        }
		SwitchOrderInfoListAdapter adapter = new SwitchOrderInfoListAdapter(this, views);
        viewFlowBusAd.setAdapter(adapter);
        
        viewFlowBusAd.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener()
        {
            @Override
            public void onSwitched(View view, int position)
            {
            	/*change current button status*/
                if(mCurrentIndex != position)
                {
                    // Resets the old tab only when the page actually changed, so re-selecting the
                    // same position just reapplies the selected style.
                    mTabLayouts.get(mCurrentIndex).setBackgroundDrawable(null);
                    mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
                }
                mCurrentIndex = position;
                // Position 1 exists only when two pages were added, and both tab lists always hold
                // two entries, so the lookup stays in range.
                mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.ic_tab_selected);
                mTabTextViews.get(mCurrentIndex).setTextColor(Color.RED);
				/*filter bar change scroll place*/
				HorizontalScrollView orderFilteHsv = (HorizontalScrollView)findViewById(R.id.hsv_root);
				LinearLayout lly_order_no = (LinearLayout) findViewById(R.id.lyt_un_order_filter_main);
				LinearLayout lly_order = (LinearLayout) findViewById(R.id.lyt_order_filter_main);
				if (mCurrentIndex == 0) 
				{
					if("one".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))
							||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))){
						
						// Records "p_124" for first-level users when the first page becomes
						// visible.
						IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_124");
					}
					lly_order_no.setVisibility(View.VISIBLE);
					lly_order.setVisibility(View.GONE);
					
				} else 
				{
					if("one".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))
							||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))){
						
						// Records "p_126" for first-level users when the second page becomes
						// visible.
						IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_126");
					}
					lly_order.setVisibility(View.VISIBLE);
					lly_order_no.setVisibility(View.GONE);
					
					
				}
				// Resets the filter bar to its left edge after each switch.
				orderFilteHsv.scrollTo(0, 0);
            }
        });
        // Sized after the adapter and listener are set up, using the statusHeight chosen above.
        dealViewFlowParams(viewFlowBusAd,statusHeight);
        LinearLayout lly_order_no = (LinearLayout) findViewById(R.id.lyt_un_order_filter_main);
		LinearLayout lly_order = (LinearLayout) findViewById(R.id.lyt_order_filter_main);
		// Starts on the first page's filter bar, matching the initial mCurrentIndex of 0.
		lly_order_no.setVisibility(View.VISIBLE);
		lly_order.setVisibility(View.GONE);
    }
	
	private void initTabTextView()
	{
		TextView bus_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		TextView bus_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		
		mTabTextViews.add(bus_tab_1);
		mTabTextViews.add(bus_tab_2);
		// Marks tab 0 red up front because onSwitched only restyles on a switch.
		bus_tab_1.setTextColor(Color.RED);
		
	}
	
	private void initTabLayout()
	{
		LinearLayout tab1Lyt = (LinearLayout) findViewById(R.id.lyt_tab_1);
		LinearLayout tab2Lyt = (LinearLayout) findViewById(R.id.lyt_tab_2);
		
		mTabLayouts.add(tab1Lyt);
		mTabLayouts.add(tab2Lyt);
	    		
		tab1Lyt.setOnClickListener(new OnTabSwitchClickListener(0));
		tab2Lyt.setOnClickListener(new OnTabSwitchClickListener(1));
		
		// Gives tab 0 the selected background at start, paired with its red text set in
		// initTabTextView.
		tab1Lyt.setBackgroundResource(R.drawable.ic_tab_selected);
	}
	
	/**
	 * 设置业务通知单viewflow的高度
	 * @param id
	 * @param statusHeight
	 */
    @SuppressWarnings("deprecation")
	private void dealViewFlowParams(ViewFlow id, int statusHeight)
    {
        int displayWidth = DisplayUtils.getScreanWidth(BusAdviceNoteMainActivity.this);
        int displayHeight = 0;
        displayHeight = DisplayUtils.getScreanHeight(BusAdviceNoteMainActivity.this);

        LinearLayout.LayoutParams advWidth = new LinearLayout.LayoutParams(displayWidth, 
                displayHeight - statusHeight-DisplayUtils.dpiToPx(this, 20));
        id.setLayoutParams(advWidth);
    }
	
	/**
	 * Tab监听器
	 * 切换Tab
	 *
	 */
	public class OnTabSwitchClickListener implements View.OnClickListener
	{
		private int index = 0;
		
		public OnTabSwitchClickListener(int i )
		{
			this.index = i;
		}
		
		@Override
		public void onClick(View v)
		{
			// Moves the ViewFlow to the tab's page, then updates the filter bar directly so the
			// bar matches the tapped tab.
			viewFlowBusAd.setSelection(index);
			switchFilter(index);
		}
		
		/**
		 * filter bar change scroll place
		 * @param index
		 */
		private void switchFilter(int index) 
		{
			HorizontalScrollView orderFilteHsv = (HorizontalScrollView)findViewById(R.id.hsv_root);
			LinearLayout lly_order_no = (LinearLayout) findViewById(R.id.lyt_un_order_filter_main);
			LinearLayout lly_order = (LinearLayout) findViewById(R.id.lyt_order_filter_main);
			if (index == 0) 
			{
				if("one".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))
						||"one_1".equals(SharePreferenceUtil.getPreferenceStringValue(BusAdviceNoteMainActivity.this, "LoginName", "user_lev"))){
					IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_124");
				}
				lly_order_no.setVisibility(View.VISIBLE);
				lly_order.setVisibility(View.GONE);
			} else 
            {
            	// Unlike onSwitched, this branch records "p_126" for every user level.
            	IChannelUtils.saveOpration(BusAdviceNoteMainActivity.this, "p_126");
            	lly_order.setVisibility(View.VISIBLE);
				lly_order_no.setVisibility(View.GONE);
            }
            // 滚动到最左边
            orderFilteHsv.scrollTo(0, 0);
		}
	}
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 36 is forwarded: its data goes back to this
        // screen's caller and the screen closes, and other results are ignored.
        if(requestCode == 36 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            finish();
        }
    }
    
  //重写广播接收器，接收超时广播
	private class InnerReceiver extends BroadcastReceiver
	{
		
		
		@Override
		public void onReceive(Context ctx, Intent intent)
		{
			// Compares the reported calling uid with this app's own uid and finishes on timeout
			// only when they match.
			int uid = Binder.getCallingUid();
			if(uid == android.os.Process.myUid()){
				timeoutFinish();
			}
			
		}
		
	} 
}
