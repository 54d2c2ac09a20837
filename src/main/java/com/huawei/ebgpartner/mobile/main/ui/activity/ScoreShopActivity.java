/*
 * Elite point shop screen: sets up a title bar with back and "more" buttons, then hands the list
 * area to an adapter driven by a list handler. The popup menu behind "more" is created on the
 * first tap, reused afterwards, and dismissed in onPause. Leaving through the title back button or
 * the hardware back key logs the same operation code "p_060".
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.ScoreShopInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.ScoreShopInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.ScoreShopPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 精英点商城
 */
public class ScoreShopActivity extends RootActivity{
    /**
     * Null until the first "more" tap; shared by the click listener and onPause.
     */
    private ScoreShopPopupWindow mScoreShopPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_shop);
        initTitleButtonBar();
        initWindow();
    }
    /**
     * 初始化bar
     */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.scoreshop_elite_point));
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(ScoreShopActivity.this, "p_060");
                ScoreShopActivity.this.finish();
            }
        });
        ImageButton moreBtn = (ImageButton) findViewById(R.id.btn_right);
        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setImageResource(R.drawable.ic_more);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupView(v);
            }

            // Creates the popup only once, so repeated taps reuse the same instance.
            private void initPopupView() {
                if(mScoreShopPopupWindow == null){
                    mScoreShopPopupWindow = new ScoreShopPopupWindow(ScoreShopActivity.this);
                }
            }

            private void showListPopupView(View v) {
                initPopupView();
                // Anchors the popup below the tapped button.
                mScoreShopPopupWindow.showAsDropDown(v);
            }
        });
    }
    /**
     * 初始化内容区域
     */
    private void initWindow(){
        View convertView = this.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        ScoreShopInfoListHandler handler = new ScoreShopInfoListHandler(this,convertView);
        // The adapter is not kept; its constructor receives the list view, the loading and
        // reloading layouts, and the handler bound to the parent view.
        new ScoreShopInfoAdapter(listView, this, R.layout.layout_loading,R.layout.layout_reloading,handler);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only logs; returning super's result keeps the default back handling, which closes the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            IChannelUtils.saveOpration(ScoreShopActivity.this, "p_060");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Dismisses a showing popup before pausing so its window is not left attached to a hidden
        // activity.
        if (mScoreShopPopupWindow != null && mScoreShopPopupWindow.isShowing()) {
            mScoreShopPopupWindow.dismiss();
        }
        super.onPause();
    }
}
