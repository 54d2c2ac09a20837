/*
 * Hosts the order list screen in a SlidingMenu, with a list fragment in the centre frame and a
 * filter fragment in the right frame. AppPreferences.isLoginInChina picks which pair of fragment
 * classes is used, and setinitListener repeats that check when casting the list fragment. So the
 * login state must not change between the two calls. A screen event from the list opens the filter
 * panel through showRight. A locale-change broadcast restarts the activity, and touches are
 * swallowed while the list is refreshing.
 */
package com.huawei.echannel.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.fragment.BasicFragment;
import com.huawei.echannel.ui.fragment.order.FiltrateFragment;
import com.huawei.echannel.ui.fragment.order.FiltrateHwenFragment;
import com.huawei.echannel.ui.fragment.order.OrderListFragment;
import com.huawei.echannel.ui.fragment.order.OrderListHwenFragment;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.SlidingMenu;
import com.huawei.it.hwa.android.mobstat.StatService;

public class OrderMainActivity extends BasicActivity{
    private SlidingMenu mSlidingMenu;
    private Fragment rightFragment;
    /**
     * Its class depends on isLoginInChina and matches rightFragment's; dispatchTouchEvent and
     * setinitListener rely on that pairing.
     */
    private BasicFragment viewPageFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_menu);
        initviews();   
        // Must run after initviews, which creates the fragment it casts and registers with.
        setinitListener();
        registerReceiver();
    }
    
    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "OrderListPage", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "OrderListPage", true);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不默认保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver);
    }
    
    /*
     * 1.初始化布局
     */
    private void initviews() {
        mSlidingMenu = (SlidingMenu) findViewById(R.id.activity_slidingMenu); 
        mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.frame_right, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.frame_center, null)); 
        FragmentTransaction transactionsam = getSupportFragmentManager().beginTransaction();
        //非中国登录使用Hwen的筛选和列表页面
        if(!AppPreferences.isLoginInChina()){
            rightFragment=new FiltrateHwenFragment();
            viewPageFragment = new OrderListHwenFragment();
            StatService.onEvent(context, "EnterPrise Business_order tracking", "EnterPrise Business_order tracking", true);
        }
        else{
            rightFragment=new FiltrateFragment();
            viewPageFragment = new OrderListFragment();
        }
        // Both replacements go in one transaction and commit together, so the centre and right
        // frames are filled at the same time.
        transactionsam.replace(R.id.center_frame, viewPageFragment);
        transactionsam.replace(R.id.right_frame, rightFragment);
        transactionsam.commit();
    }
    
    private void setinitListener() {
        if (!AppPreferences.isLoginInChina()) {
            ((OrderListHwenFragment) viewPageFragment).setMyPageChangeListener(new OrderListHwenFragment.MyScreenListener() {
                @Override
                public void onScreen() {
                    showRight();
                }
            });

        } else {
            ((OrderListFragment) viewPageFragment).setMyPageChangeListener(new OrderListFragment.MyScreenListener() {
                @Override
                public void onScreen() {
                    showRight();
                }
            });
        }
    }
    
    public boolean hasClickRight() {
        return mSlidingMenu.hasClickRight();
    }
    
    public void showRight() {
        // The filter view is reset before each opening. Only the Hwen filter also logs a
        // statistics event.
        if(rightFragment!=null&&rightFragment instanceof FiltrateFragment)
            ((FiltrateFragment)rightFragment).resetView();
        else if(rightFragment!=null&&rightFragment instanceof FiltrateHwenFragment){
            ((FiltrateHwenFragment)rightFragment).resetView();
            StatService.onEvent(context, "EnterPrise Business_order tracking_Filtering Condtions",
                    "EnterPrise Business_order tracking_Filtering Condtions", true);
        }
        mSlidingMenu.showRightView();
    }
    
    private void registerReceiver() {
        // 注册语言切换广播
        IntentFilter netIntent = new IntentFilter();
        netIntent.addAction(Intent.ACTION_LOCALE_CHANGED);       
        registerReceiver(receiver, netIntent);
    }
    
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                // Starting a new instance and finishing this one rebuilds both fragments, so they
                // pick up resources for the new locale.
                Intent resetIntent = new Intent(OrderMainActivity.this,OrderMainActivity.class);
                startActivity(resetIntent);
                finish();
            }
        }
    };
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(viewPageFragment!=null&&viewPageFragment instanceof OrderListFragment){
            OrderListFragment sequenceList=(OrderListFragment)viewPageFragment;
            // Returning true while the list refreshes consumes every touch, so neither the list
            // nor the sliding menu receives it until the refresh ends.
            if(sequenceList.isRefreshing())
                return true;
        }
        if(viewPageFragment!=null&&viewPageFragment instanceof OrderListHwenFragment){
            OrderListHwenFragment sequenceList=(OrderListHwenFragment)viewPageFragment;
            if(sequenceList.isRefreshing())
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
