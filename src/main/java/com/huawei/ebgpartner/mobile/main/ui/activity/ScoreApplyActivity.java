/*
 * Shows a pull-to-refresh list of points applications and offers a title-bar button that opens
 * AddOrModifyApplyForPointsActivity. initWindow hands the list view and a ScoreApplyListHandler
 * built on the root layout to ScoreApplyListAdapter. When the add screen returns under request
 * code 1358, the list refreshes only if the shared flag IChannelConst.RESUMIT is set, and the flag
 * is then cleared.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.ScoreApplyListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.ScoreApplyListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class ScoreApplyActivity extends RootActivity {

    /**
     * Kept as a field so onActivityResult can call onRefresh; it stays null until initWindow runs.
     */
    private ScoreApplyListAdapter scoreApplyListAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_apply_list);
        initBars();
        initWindow();
    }
    
    private void initWindow(){
        // The list and handler are both resolved from the lyt_root view, so that id must exist in
        // activity_score_apply_list.
        View convertView = findViewById(R.id.lyt_root);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        ScoreApplyListHandler handler = new ScoreApplyListHandler(ScoreApplyActivity.this, convertView);
        scoreApplyListAdapter = new ScoreApplyListAdapter(listView,ScoreApplyActivity.this,R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    private void initBars() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        // TextView.setTextSize(float) takes scaled pixels, so 20 follows the user's font scale.
        titleTv.setTextSize(20.0f);
        titleTv.setText("Apply for Points");

        ImageView btn_black = (ImageView) findViewById(R.id.btn_left);
        btn_black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The code is logged before finish, so the screen is still available as the
                // context.
                IChannelUtils.saveOpration(ScoreApplyActivity.this, "p_247");
                ScoreApplyActivity.this.finish();
            }
        });
        
        ImageButton moreBtnScoreApplyActivity = (ImageButton) findViewById(R.id.btn_right);
        moreBtnScoreApplyActivity.setBackgroundResource(R.drawable.ic_add_matter_of_record_drawable_left);
        ViewGroup.LayoutParams moreBtnScoreApplyActivityLayoutParams = moreBtnScoreApplyActivity.getLayoutParams();
        // LayoutParams sizes are raw pixels, so 40 by 40 looks smaller on denser screens.
        moreBtnScoreApplyActivityLayoutParams.width=40;
        moreBtnScoreApplyActivityLayoutParams.height=40;
        moreBtnScoreApplyActivity.setLayoutParams(moreBtnScoreApplyActivityLayoutParams);
        moreBtnScoreApplyActivity.setVisibility(View.VISIBLE);
        moreBtnScoreApplyActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the static mActivity, which the most recent RootActivity onCreate set, as
                // the logging context.
                IChannelUtils.saveOpration(mActivity, "p_378");
                Intent intent = new Intent(ScoreApplyActivity.this, AddOrModifyApplyForPointsActivity.class);
                // Request code 1358 must match the check in onActivityResult, or no refresh
                // happens on return.
                startActivityForResult(intent, 1358);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int applyReqCode,int applyResultCode, Intent data){
        super.onActivityResult(applyReqCode, applyResultCode, data);
        if (applyResultCode == applyResultCode){
           // All three must hold: request code 1358, an adapter that exists, and RESUMIT true. For
           // example, returning from the add screen with RESUMIT false leaves the list as it is.
           if (applyReqCode==1358 && scoreApplyListAdapter != null && IChannelConst.RESUMIT) {
               scoreApplyListAdapter.onRefresh();
               // Cleared after refreshing, so a later return refreshes again only if something
               // sets the flag anew.
               IChannelConst.RESUMIT = false;
            } 
        }
    }

}
