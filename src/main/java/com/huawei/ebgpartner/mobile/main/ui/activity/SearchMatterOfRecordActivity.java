/*
 * Shows a searchable matter-of-record list whose loading is handed to a list handler and adapter
 * built around a search term. It loads once with an empty term at start, then again when the user
 * submits non-blank text from the keyboard or the enabled search button. A text watcher swaps the
 * idle and enabled search buttons as the field changes. When the detail screen returns success,
 * this activity passes RESULT_OK to its own caller and closes.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SearchMatterOfRecordListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindNewMatterOfRecordListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 搜索客户报备查询界面Activity
 */
public class SearchMatterOfRecordActivity extends RootActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_matter_of_record);
        initTitleButtonBar();
        initWindow();
    }
    
    /**
     * @Description : 初始化标题栏按钮
     */
    @SuppressWarnings("deprecation")
    private void initTitleButtonBar(){

        TextView titleTv = ( TextView )findViewById( com.huawei.mjet.R.id.tv_title );
        titleTv.setText( getString( R.string.search_matter_of_record_title_hint ) );

        // 返回按钮
        ImageView backBtn = ( ImageView )findViewById( R.id.btn_left );
        backBtn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v ){
                finish();
            }
        } );
        
        // 下一步按钮
        Button moreBtn = ( Button )findViewById( R.id.btn_text_right );
        moreBtn.setText( getString( R.string.next_step ) );
        
    }
    
    /**
     * 初始化页面组件
     */
    private void initWindow(){
        Intent intent = this.getIntent();
        final LeadListEntity.LeadEntity searchEntity = ( LeadListEntity.LeadEntity )intent.getSerializableExtra( "LeadEntity" );
        final EditText searchEt = ( EditText )findViewById( R.id.et_search_matter_of_record );
        final Button searchBtn = ( Button )findViewById( R.id.btn_search );
        final Button searchBtnEnable = ( Button )findViewById( R.id.btn_search_enable );
        
        // 编辑搜索内容监听
        searchEt.addTextChangedListener( new TextWatcher() {
            
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ){
            
            }
            
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ){
            
            }
            
            @Override
            public void afterTextChanged( Editable s ){
                // 搜索图标可见与否打开
                if ( searchEt.getText() == null || searchEt.getText().toString().trim().equals( "" ) )
                {
                    searchBtn.setVisibility( View.VISIBLE );
                    searchBtnEnable.setVisibility( View.GONE );
                }
                else
                {
                    searchBtn.setVisibility( View.GONE );
                    searchBtnEnable.setVisibility( View.VISIBLE );
                }
            }
        } );
        
        searchEt.setOnKeyListener( new View.OnKeyListener() {
            
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                boolean used = false;
                // Matches Enter or an unknown key code on any action except ACTION_UP, so a press
                // counts on its down event; operation p_0103 is recorded before the blank check,
                // even when no search follows.
                if ( ( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN ) && event.getAction() != KeyEvent.ACTION_UP )
                {
            		IChannelUtils.saveOpration(SearchMatterOfRecordActivity.this, "p_0103" );
                    String dealName = searchEt.getText().toString().trim();
                    if(IChannelUtils.isEmpty(dealName)){
                    	// Blank input returns false, leaving the key event unconsumed for the
                    	// view's default handling.
                    	return used;
                    }
                	
                    initDataLst( dealName );
                    used = true;
                }
                return used;
            }
            
        } );
        
        searchBtnEnable.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v ){
                // The keyboard is hidden whether or not the trimmed text turns out empty.
                InputMethodUtils.hideInput( SearchMatterOfRecordActivity.this );
                String searchTxt = searchEt.getText().toString().trim();
                if ( !searchTxt.equals( "" ) )
                {
                    initDataLst( searchTxt );
                }
            }
        } );
        // First load with an empty term, so the list fills before the user types anything.
        initDataLst( "" );
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){
        super.onActivityResult( requestCode, resultCode, data );
        // Only a RESULT_OK from the detail request code is passed up and closes this screen; any
        // other result leaves it open.
        if ( resultCode == RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_SEARCH_MATTER_OF_RECORD_ACTIVITY_2_MATTEROFRECORD_DETAIL_ACTIVITY )
        {
            setResult( RESULT_OK );
            finish();
        }
    }
    
    /**
     * Each call builds a new handler holding the term and passes it, with the list view and the
     * loading and reload layouts, to a new adapter; neither is kept here, so every search starts
     * from fresh objects.
     */
    private void initDataLst( String dealName ){
        View convertView = findViewById( R.id.lyt_root );
        PullToRefreshListView listView = ( PullToRefreshListView )convertView.findViewById( R.id.lst_default_list );
        FindNewMatterOfRecordListHandler handler = new FindNewMatterOfRecordListHandler( this, convertView, dealName );
        new SearchMatterOfRecordListAdapter( listView, this, R.layout.layout_loading, R.layout.layout_reloading, handler );
    }
    
}
