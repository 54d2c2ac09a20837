/*
 * Runs a two-page swipeable screen whose pages are OppoManagerView instances built with keys "0"
 * and "1", kept in step with two tab headers. A swipe fires the ViewFlow switch listener, which
 * moves the selected background and red text between the parallel mTabLayouts and mTabTextViews
 * lists through mCurrentIndex. A tab tap selects its page and toggles one of two filter bars. The
 * title bar's right button opens AddMatterOfRecordActivity for a result, and onActivityResult maps
 * returning request codes to refreshing the adapter of page 0, page 1, or both. Until a saved flag
 * is set, gaining or losing window focus shows a guide popup that dismisses itself after a delay.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.LeadListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.MatterOfRecordListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SwitchOrderInfoListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.OppoManagerFirstShowPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.OppoManagerView;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.FirstInstallUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class OppoManagerActivity extends RootActivity {

    private ViewFlow viewFlowOppo = null;
    /**
     * Index into both tab lists and the ViewFlow page order. It starts at 0 to match the first tab
     * highlighted in initTabLayout and initTabTextView, and it only ever holds a position passed
     * to onSwitched.
     */
    private int mCurrentIndex;// 记录当前页码
    /**
     * Element i of this list and of mTabTextViews is the header for ViewFlow page i. Both lists
     * are filled before initViewFlow registers the listener that indexes them.
     */
    private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
    private List<TextView> mTabTextViews = new ArrayList<TextView>();
    /**
     * Page 0 and page 1 of the ViewFlow. They stay null until initViewFlow runs, which is why the
     * refresh helpers null-check them.
     */
    private OppoManagerView mTab_01V;
    private OppoManagerView mTab_02V;

    /**
     * 此变量防止重复点击
     */
    private boolean Clickable = true;
    private String mDefaultCheckedTitle = "";
    private String mDefaultCheckedKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_manager);
        initTitleButtonBar();
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Gives the ViewFlow the full screen width and the screen height less two 44dp bars and a 20dp
     * strip. For example, at 3 px per dp on a 1920 px tall screen the height is 1920 - 132*2 - 60
     * = 1596 px.
     */
    private void dealViewFlowParams(ViewFlow viewFlow) {
        int currentScreenWidth = DisplayUtils.getScreanWidth(this);
        int currentScreenHeight = DisplayUtils.getScreanHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(currentScreenWidth,
                currentScreenHeight - DisplayUtils.dpiToPx(this, 44) * 2 - DisplayUtils.dpiToPx(this, 20));
        viewFlow.setLayoutParams(lp);
    }

    private void initTitleButtonBar() {
        TextView title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        title.setText(mContext.getString(R.string.oppo_manager_title_hint));
        ImageView leftBtn = (ImageView) findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商机管理返回按钮埋点
                IChannelUtils.saveOpration(OppoManagerActivity.this, "p_072");
                OppoManagerActivity.this.finish();
            }
        });
        Button addMatterOfRecordBtn = (Button) findViewById(R.id.btn_text_right);
        addMatterOfRecordBtn.setText(getString(R.string.add_matter_of_record_hint));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_add_matter_of_record_drawable_left);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds must be set
        // first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addMatterOfRecordBtn.setCompoundDrawables(drawable, null, null, null);
        addMatterOfRecordBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商机管理新增记事按钮埋点
                IChannelUtils.saveOpration(OppoManagerActivity.this, "p_073");
                Intent intent = new Intent();
                intent.setClass(OppoManagerActivity.this, AddMatterOfRecordActivity.class);
                // Analytics are recorded on every tap, but the activity is launched only while
                // Clickable is true. onActivityResult sets it back to true, so a second tap before
                // returning does nothing. ADD_BACK_REFRESH makes the return trigger refresh().
                if (Clickable) {
                    Clickable = false;
                    startActivityForResult(intent, IChannelConst.ADD_BACK_REFRESH);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 只有第一次情况下才引导
        boolean initFinished = FirstInstallUtil.getInitOppoManagerFinished(OppoManagerActivity.this);
        // This callback fires on every focus change, gained or lost. The saved flag is the only
        // thing that keeps the guide from showing again once it has been dismissed.
        if (!initFinished) {
            welcome(1500);
        }
    }

    /**
     * Shows the popup below the right title button, then sleeps on a worker thread for
     * delayMillis. It then messages a Handler created here on the calling thread's looper, so the
     * flag is saved and the popup dismissed on the UI thread.
     */
    private void welcome(final long delayMillis) {
        final Button addMatterOfRecordBtn = (Button) findViewById(R.id.btn_text_right);
        final OppoManagerFirstShowPopupWindow popupWindow = new OppoManagerFirstShowPopupWindow(this);

        // 工具准备完毕，开启线程
        final Handler firstShowHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                FirstInstallUtil.saveInitOppoManagerFinished(OppoManagerActivity.this, true);
                popupWindow.dismiss();
            }
        };
        popupWindow.showAsDropDown(addMatterOfRecordBtn);

        // 开启子程
        Thread thread = new Thread() {
            public void run() {
                try {
                    // If the sleep is interrupted, the exception is printed and the message is
                    // still sent, so the popup only closes early.
                    Thread.sleep(delayMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                firstShowHandler.sendEmptyMessage(0);
            }
        };
        thread.start();

    }

    /**
     * The tab lists must exist before initViewFlow installs a listener that indexes them.
     * dealViewFlowParams runs last because viewFlowOppo is assigned in initViewFlow.
     */
    private void initWindow() {
        initTabLayout();
        initTabTextView();
        initViewFlow();
        dealViewFlowParams(viewFlowOppo);
    }

    private void initViewFlow() {
        viewFlowOppo = (ViewFlow) findViewById(R.id.viewflow);
        viewFlowOppo.setEnableScroll(true);
        List<View> lvList = new ArrayList<View>();
        // List order fixes page positions: 0 is mTab_01V and 1 is mTab_02V. goToMatterOfRecord and
        // refresh rely on this mapping.
        mTab_01V = new OppoManagerView(OppoManagerActivity.this, "0", viewFlowOppo);
        lvList.add(mTab_01V);
        mTab_02V = new OppoManagerView(OppoManagerActivity.this, "1", viewFlowOppo);
        lvList.add(mTab_02V);
        SwitchOrderInfoListAdapter adapter = new SwitchOrderInfoListAdapter(OppoManagerActivity.this, lvList);
        viewFlowOppo.setAdapter(adapter);

        viewFlowOppo.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // When moving from page 0 to page 1, tab 0 loses its background and turns gray,
                // then tab 1 gets the selected drawable and red text. When the position is
                // unchanged, only the highlight is reapplied.
                if (mCurrentIndex != position) {
                    mTabLayouts.get(mCurrentIndex).setBackgroundDrawable(null);
                    mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
                }
                mCurrentIndex = position;
                mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.ic_tab_selected);
                mTabTextViews.get(mCurrentIndex).setTextColor(Color.RED);
            }
        });

        initFirstShowView();
    }

    public void initFirstShowView() {
        // Selects position 1, the mTab_02V page. The method is public, so other classes can call
        // it again to return to that page.
        viewFlowOppo.setSelection(1);
    }

    private void initTabTextView() {
        TextView tv1 = (TextView) findViewById(R.id.tv_tab_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_tab_2);

        // tabName
        mTabTextViews.add(tv1);
        mTabTextViews.add(tv2);
        // Only the first tab starts red. The second keeps its layout color until onSwitched grays
        // a deselected tab.
        tv1.setTextColor(Color.RED);
    }

    private void initTabLayout() {
        // 初始化
        LinearLayout lyt_1 = (LinearLayout) findViewById(R.id.lyt_tab_1);
        LinearLayout lyt_2 = (LinearLayout) findViewById(R.id.lyt_tab_2);

        mTabLayouts.add(lyt_1);
        mTabLayouts.add(lyt_2);
        // Each listener carries a fixed index equal to the header's position in mTabLayouts and
        // mTabTextViews.
        lyt_1.setOnClickListener(new OnTabSwitchClickListener(0));
        lyt_2.setOnClickListener(new OnTabSwitchClickListener(1));

        lyt_1.setBackgroundResource(R.drawable.ic_tab_selected);
    }

    public class OnTabSwitchClickListener implements View.OnClickListener {
        private int index = 0;

        public OnTabSwitchClickListener(int i) {
            index = i;
        }

        /**
         * Index 0 shows the lead filter bar. Any other index shows the record filter bar. Both
         * branches record analytics, select the matching page and scroll the root
         * HorizontalScrollView back to its origin.
         */
        private void switchFilter(int i) {
            final View leadFilterView = findViewById(R.id.lyt_lead_filter);
            final View matterOfRecordFilterView = findViewById(R.id.lyt_matter_of_record_filter);
            final HorizontalScrollView rootHsv = (HorizontalScrollView) findViewById(R.id.hsv_root);
            if (i == 0) {
                IChannelUtils.saveOpration(OppoManagerActivity.this, "p_076");
                leadFilterView.setVisibility(View.VISIBLE);
                matterOfRecordFilterView.setVisibility(View.GONE);
                viewFlowOppo.setSelection(0);
            } else {
                // 待处理记事列表TAB埋点
                IChannelUtils.saveOpration(OppoManagerActivity.this, "p_0102");
                matterOfRecordFilterView.setVisibility(View.VISIBLE);
                leadFilterView.setVisibility(View.GONE);
                viewFlowOppo.setSelection(1);
            }
            rootHsv.scrollTo(0, 0);
        }

        @Override
        public void onClick(View v) {
            // switchFilter selects the same page again, so the page change comes from both calls,
            // and switchFilter also swaps the filter bars.
            viewFlowOppo.setSelection(index);
            switchFilter(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, including cancelled ones, so the add button works again after any
        // return.
        Clickable = true;
        // The checks below are independent ifs, so a request code matching several of them runs
        // each matching refresh.
        if (resultCode == RESULT_OK) {
            if (requestCode == IChannelConst.REQUEST_CODE_LEAD_LIST_ACTIVITY_2_LEAD_DETAIL_ACTIVITY) {
                requestCodeLeadListActivity();
            }

            if (requestCode == IChannelConst.REQUEST_CODE_LEAD_LIST__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY) {
                goToMatterOfRecord();
            }

            if (requestCode == IChannelConst.ADD_BACK_REFRESH || requestCode == IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2__ACTIVITY_ADD_MATTER_OF_RECORD_FROM_WAItING_FOR_REGISTER_ACTIVITY || requestCode == IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2__MATTER_OF_RECORD_DETAIL_ACTIVITY || requestCode == IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2_ADD_MATTER_OF_RECORD_FROM_OPEN_STATUS_REFRUSH_BUTTON_ACTIVITY) {
                refresh();
            }

        }
    }

    private void refresh() {
        if (mTab_02V != null) {
            MatterOfRecordListAdapter mMatterOfRecordAdapter = mTab_02V.getMatterOfRecordListAdapter();
            if (mMatterOfRecordAdapter != null) {
                mMatterOfRecordAdapter.onRefresh();
            }
        }
    }

    /**
     * Despite its name, this reloads the lead list adapter of page 0. It is a no-op if the page or
     * its adapter is not yet available.
     */
    private void goToMatterOfRecord() {
        if (mTab_01V != null) {
            LeadListAdapter mLeadListAdapter = mTab_01V.getLeadListAdapter();
            if (mLeadListAdapter != null) {
                mLeadListAdapter.onRefresh();
            }
        }
    }

    /**
     * Reloads page 0 first, then page 1.
     */
    private void requestCodeLeadListActivity() {
        goToMatterOfRecord();
        refresh();
    }

    /**
     * currentEntity must be non-null. The toast shows its key, not its title.
     */
    public void toastBaseEntity(BaseModelEntity currentEntity) {
        mDefaultCheckedTitle = currentEntity.sTitle;
        mDefaultCheckedKey = currentEntity.sKey;
        Toast.makeText(this, currentEntity.sKey, Toast.LENGTH_SHORT).show();
    }

}
