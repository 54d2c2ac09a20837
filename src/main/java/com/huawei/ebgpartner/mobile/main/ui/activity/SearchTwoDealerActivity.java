/*
 * Searches second-level dealers by company name, with the result list area hidden until the first
 * non-blank search. Pressing Enter in the field hides the keyboard and, for non-blank text, shows
 * the list area and builds a new handler and adapter that load results for that name.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.SearchTwoDealerListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindTwoDealerListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 搜索二级经销商查询界面Activity
 */
public class SearchTwoDealerActivity extends RootActivity {
    
    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_two_dealer_search );
        initTitleButtonBar();
        initWindow();
    }
    
    /**
     * @Description : 初始化标题栏按钮
     */
    private void initTitleButtonBar(){
        
        TextView titleTv = ( TextView )findViewById( com.huawei.mjet.R.id.tv_title );
        titleTv.setText( getString( R.string.search_two_dealer_title_hint ) );
        
        // 返回按钮
        ImageView backBtn = ( ImageView )findViewById( R.id.btn_left );
        backBtn.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v ){
                finish();
            }
        } );
        
    }
    
    /**
     * 初始化页面组件
     */
    @SuppressWarnings("deprecation")
    private void initWindow(){
        final EditText searchEt = ( EditText )findViewById( R.id.et_lead_search );
        final View dataV = findViewById( R.id.lyt_default_pull_2_refresh_list_layout );
        // Hidden at start, so no list area appears before a search is submitted.
        dataV.setVisibility( View.GONE );
        
        searchEt.setOnKeyListener( new View.OnKeyListener() {
            
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                boolean used = false;
                // Only ACTION_DOWN counts, so one key press starts at most one search; the
                // keyboard is hidden even for blank text, which then returns false.
                if ( event.getAction() == KeyEvent.ACTION_DOWN
                        && ( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN ) )
                {
                    InputMethodUtils.hideInput( SearchTwoDealerActivity.this );
                    String companyName = searchEt.getText().toString().trim();
                    if ( !companyName.equals( "" ) )
                    {
                        dataV.setVisibility( View.VISIBLE );
                        initDataLst( companyName );
                        used = true;
                    }
                }
                return used;
            }
            
        } );
    }
    
    /**
     * Unlike the record search, the adapter here also receives the root view next to the list
     * view; a new handler and adapter are built for every search.
     */
    private void initDataLst( String companyName ){
        View convertView = findViewById( R.id.lyt_root );
        PullToRefreshListView listView = ( PullToRefreshListView )convertView.findViewById( R.id.lst_default_list );
        FindTwoDealerListHandler handler = new FindTwoDealerListHandler( this, convertView, companyName );
        new SearchTwoDealerListAdapter( listView, this, convertView, R.layout.layout_loading,
                R.layout.layout_reloading, handler );
    }
}
