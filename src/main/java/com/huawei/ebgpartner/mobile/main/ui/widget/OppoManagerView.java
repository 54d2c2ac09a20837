/*
 * Builds the lead or record management screen: a LinearLayout that inflates layout_oppo_manager,
 * wires up a search box, a data list and a status filter panel, and adds the inflated layout to
 * itself so that it fills the parent. The mode string passed to the constructor picks one of two
 * parallel paths: "0" selects leads and any other value selects records. Each search or confirm
 * turns the checked filter icons into a comma-separated status string. It then builds a new
 * handler and adapter for the shared list view from that string and the trimmed search text,
 * replacing the adapter that the getters return. The filter panels and the horizontal scroll view
 * are looked up in the hosting activity, not in the inflated layout, so they must already exist
 * there. The confirm button's tag records whether a non-empty filter has been confirmed.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ebgpartner.mobile.main.ui.adapter.LeadListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.MatterOfRecordListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.LeadListHandler;
import com.huawei.ebgpartner.mobile.main.ui.handler.MatterOfRecordListHandler;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import org.taptwo.android.widget.ViewFlow;

/**
 * 功能简述：线索与备案管理界面自定义View
 * 
 */
public class OppoManagerView extends LinearLayout
{
    /**
     * 线索总类型
     */
    private String mTotalLeadPartnerStatus = "WaitingForAccept,Tracing";
    
    /**
     * 线索总类型
     */
    private String mTotalLeadPartnerStatusone = "Invalid,WaitingForAccept,Tracing,Closed,Rejected";
    
    /**
     * 备案总状态
     */
    private String mTotalDealStatus = "Waiting For Register,Waiting For Confirmation,Registration Failed,Open";
    
    /**
     * 线索Adapter
     */
    private LeadListAdapter mAdapter;
    
    /**
     * 备案Adapter
     */
    private MatterOfRecordListAdapter mMatterOfRecordListAdapter;
    
    /**
     * 界面Activity
     */
    private Activity mActivity;
    
    /**
     * 界面ViewFlow
     */
    private ViewFlow mViewFlow;
    
    /**
     * 功能简述：线索与备案管理自定义View
     * @param activity
     * @param attrs
     * @param isLead
     * @param viewFlow
     */
    public OppoManagerView(Activity activity, AttributeSet attrs,
        String isLead, ViewFlow viewFlow)
    {
        // The activity is stored before init runs because init inflates through it and finds the
        // scroll view and filter panels in its content. The mode string must not be null, because
        // init calls equals on it.
        super(activity, attrs);
        mActivity = activity;
        mViewFlow = viewFlow;
        init(isLead);
    }
    
    /**
     * 功能简述：线索与备案管理自定义View
     * @param activity
     * @param isLead
     * @param viewFlow
     */
    public OppoManagerView(Activity activity, String isLead, ViewFlow viewFlow)
    {
        // This constructor takes no attributes but keeps the same order: the fields are assigned
        // first, because init reads mActivity from its first line.
        super(activity);
        mActivity = activity;
        mViewFlow = viewFlow;
        init(isLead);
        
    }
    
    /**
     * 功能简述：获得HorizontalScrollView最后一个子View的右边界
     * @param rootHsv
     * @return
     */
    private int getHsvWidth(HorizontalScrollView rootHsv)
    {
        // The right edge of the last child is the offset that brings the far end of the scroll
        // view's content into view. The scroll view must have at least one child; with none,
        // getChildAt(-1) yields null and getRight fails.
        View view = rootHsv.getChildAt(rootHsv.getChildCount() - 1);
        return view.getRight();
        
    }
    
    /**
     * 功能简述：界面初始化
     * @param isLead
     */
    private void init(String isLead)
    {
        // 加载布局文件
        final LinearLayout convertView = (LinearLayout)mActivity.getLayoutInflater().inflate(
            R.layout.layout_oppo_manager,
            null);
        // 过滤事件按钮
        final View filterV = convertView.findViewById(R.id.btn_filter);
        // 过滤内容
        final HorizontalScrollView rootHsv = (HorizontalScrollView)mActivity.findViewById(R.id.hsv_root);
        // The filter button logs the tap, hides the soft keyboard, and then toggles the outer
        // scroll view between its start and the right edge of its last child.
        filterV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_0111");
                InputMethodUtils.hideInput(mActivity);
                // The scroll decision runs 500 ms later on this view's queue, so it reads the
                // scroll position at that moment, not at the tap. For example, at scrollX 0 it
                // scrolls to getHsvWidth, and at any positive scrollX it returns to 0.
                postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if (rootHsv.getScrollX() > 0)
                        {
                            rootHsv.scrollTo(0, 0);
                        }
                        else
                        {
                            rootHsv.scrollTo(getHsvWidth(rootHsv), 0);
                        }
                    }
                }, 500);
            }
        });
        
        // 线索过滤Layout
        final View leadFilterV = mActivity.findViewById(R.id.lyt_lead_filter);
        // 备案过滤Layout
        final View recordFilterV = mActivity.findViewById(R.id.lyt_matter_of_record_filter);
        // 搜索输入框
        final EditText searchEt = (EditText)convertView.findViewById(R.id.et_lead_search);
        // Tapping the search box brings the outer scroll view back to its start when it has been
        // scrolled away. It does nothing when scrollX is already 0.
        searchEt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (rootHsv.getScrollX() > 0)
                {
                    rootHsv.scrollTo(0, 0);
                }
            }
        });
        
        // A null mode string throws here. Both paths share one search box, whose hint is set by
        // the chosen path, and one list view id inside the inflated layout, so the mode only
        // changes which statuses, listeners and adapter are used.
        if (isLead.equals("0"))
        {
            // 线索搜索按钮
            initLeadSearchEt(convertView, leadFilterV);
            
            // 线索数据列表
            initLeadDataLst(convertView, mTotalLeadPartnerStatus, searchEt);
            
            // 线索过滤控件
            initLeadFilter(convertView, leadFilterV, rootHsv, searchEt, recordFilterV);
            
        }
        else
        {
            // 备案搜索按钮
            initRecordSearchEt(recordFilterV, searchEt, convertView);
            
            // 备案 信息列表
            initRecordDataLst(convertView, mTotalDealStatus, searchEt);
            
            // 备案过滤控件
            initRecordFilter(convertView, leadFilterV, recordFilterV, rootHsv);
            
        }
        // The layout was inflated with a null parent, so it carries no layout params of its own;
        // these make it fill this LinearLayout in both directions.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(convertView, params);
    }
    
    /**
     * 功能简述：备案搜索框初始化
     * @param recordFilterV
     * @param ett_record_search
     * @param convertView
     */
    private void initRecordSearchEt(View recordFilterV, EditText ett_record_search, final LinearLayout convertView)
    {
        // The record panel's four filter icons are fetched once. Their visibility is the selection
        // state that initDealStatus reads each time a search is submitted.
        final ImageView filter01Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_01);
        final ImageView filter02Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_02);
        final ImageView filter03Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_03);
        final ImageView filter04Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_04);
        
        ett_record_search.setHint(mActivity.getString(R.string.et_matter_of_record_search_hint));
        ett_record_search.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                // Both Enter and KEYCODE_UNKNOWN count as submitting the search.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN)
                {
                    // The key-up half is consumed without doing anything, so one press reloads
                    // only once, on key down.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        return true;
                    }
                    IChannelUtils.saveOpration(mActivity, "p_0103");
                    flag = true;
                    final Button confirmBtn = (Button)recordFilterV.findViewById(R.id.btn_confirm);
                    
                    // Only the record confirm button sets this tag, after a non-empty selection,
                    // and nothing here clears it. Once it is set, Enter rebuilds the status from
                    // the icons' current visibility, including toggles made after the last
                    // confirm.
                    if (confirmBtn.getTag() != null && confirmBtn.getTag().equals("RECORD_CONFIRM_FINISH"))
                    {
                        String sDealStatus = initDealStatus(filter01Iv, filter02Iv, filter03Iv, filter04Iv);
                        // With no icon checked the status string is empty, which falls back to all
                        // four record statuses.
                        if (sDealStatus.equals(""))
                        {
                            initRecordDataLst(convertView, mTotalDealStatus, ett_record_search);
                        }
                        else
                        {
                            initRecordDataLst(convertView, sDealStatus, ett_record_search);
                        }
                    }
                    else
                    {
                        // 备案 信息列表
                        initRecordDataLst(convertView, mTotalDealStatus, ett_record_search);
                    }
                }
                // The key-down of Enter or an unknown key returns true and is consumed. Every
                // other key returns false and reaches the EditText as usual.
                return flag;
            }
        });
        
        ett_record_search.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            public void afterTextChanged(Editable s)
            {
                // When the box becomes blank, including when only spaces are left, the list
                // reloads with all four record statuses and ignores any confirmed filter. Every
                // edit that leaves it blank triggers a reload, for example deleting the last
                // character of "abc".
                if (ett_record_search.getText().toString().trim().equals(""))
                {
                    // 备案数据列表
                    initRecordDataLst(convertView, mTotalDealStatus, ett_record_search);
                }
            }
        });
    }
    
    /**
     * 功能简述：线索搜索框初始化
     * @param convertView
     * @param leadFilterV
     */
    private void initLeadSearchEt(final LinearLayout convertView, final View leadFilterV)
    {
        // These are the lead panel's five filter icons; their visibility is the selection state
        // that initLeadPartnerStatus reads.
        final ImageView filter01Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_01);
        final ImageView filter02Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_02);
        final ImageView filter03Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_03);
        final ImageView filter04Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_04);
        final ImageView filter05Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_05);
        // This is the same view as the search box found in init, looked up again by id from the
        // inflated layout.
        final EditText ett_lead_search = (EditText)convertView.findViewById(R.id.et_lead_search);
        ett_lead_search.setHint(mActivity.getString(R.string.et_lead_search_hint));
        ett_lead_search.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                // As in the record box, Enter or an unknown key submits, and the key-up half is
                // swallowed, so the reload runs once, on key down.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        return true;
                    }
                    IChannelUtils.saveOpration(mActivity, "p_077");
                    flag = true;
                    final Button confirmBtn = (Button)leadFilterV.findViewById(R.id.btn_confirm);
                    
                    // The lead confirm button sets this tag after a non-empty selection. Without
                    // the tag, Enter loads the five-status string mTotalLeadPartnerStatusone.
                    if (confirmBtn.getTag() != null && confirmBtn.getTag().equals("LEAD_CONFIRM_FINISH"))
                    {
                        String sLeadPartnerStatus =
                            initLeadPartnerStatus(filter01Iv, filter02Iv, filter03Iv, filter04Iv, filter05Iv);
                        // With no icon checked, Enter also uses the five-status string, whereas
                        // the confirm button and the cleared-text path use the two-status default.
                        // The early return gives the same true result as flag would.
                        if (sLeadPartnerStatus.equals(""))
                        {
                            // 初始化数据列表
                            initLeadDataLst(convertView, mTotalLeadPartnerStatusone, ett_lead_search);
                            return true;
                        }
                        else
                        {
                            // 初始化数据列表
                            initLeadDataLst(convertView, sLeadPartnerStatus, ett_lead_search);
                        }
                    }
                    else
                    {
                        // 初始化数据列表
                        initLeadDataLst(convertView, mTotalLeadPartnerStatusone, ett_lead_search);
                        
                    }
                }
                return flag;
            }
        });
        
        ett_lead_search.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            public void afterTextChanged(Editable s)
            {
                // A blank or whitespace-only box reloads with the two-status default,
                // WaitingForAccept and Tracing, not with the confirmed filter.
                if (ett_lead_search.getText().toString().trim().equals(""))
                {
                    // 线索数据列表
                    initLeadDataLst(convertView, mTotalLeadPartnerStatus, ett_lead_search);
                }
            }
        });
    }
    
    /**
     * 功能简述：备案数据列表
     * @param convertView
     */
    private void initRecordDataLst(final LinearLayout convertView, final String dealStatus, EditText searchEt)
    {
        // The keyboard is hidden first and the trimmed text is then captured once, so text typed
        // after this call does not reach this handler.
        InputMethodUtils.hideInput(mActivity);
        String sDealName = searchEt.getText().toString().trim();
        PullToRefreshListView listView = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
        // Each call builds a new handler holding the status string and deal name, plus a new
        // adapter over the same list view. The field is replaced, so getMatterOfRecordListAdapter
        // returns the latest one.
        MatterOfRecordListHandler handler =
            new MatterOfRecordListHandler(mActivity, convertView, dealStatus, sDealName);
        mMatterOfRecordListAdapter =
            new MatterOfRecordListAdapter(listView, mActivity, R.layout.layout_loading, R.layout.layout_reloading,
                handler);
    }
    
    /**
     * 功能简述：线索数据列表
     * @param convertView
     */
    private void initLeadDataLst(final LinearLayout convertView, final String leadPartnerStatus, EditText searchEt)
    {
        // This mirrors initRecordDataLst: it hides the keyboard and captures the trimmed search
        // text as the project name passed to the handler.
        InputMethodUtils.hideInput(mActivity);
        String sChinaProjectName = searchEt.getText().toString().trim();
        PullToRefreshListView listView = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
        // A new handler and adapter are built on each search, confirm or clear, and mAdapter
        // always holds the most recent one.
        LeadListHandler handler =
            new LeadListHandler(mActivity, convertView, leadPartnerStatus, sChinaProjectName);
        mAdapter = new LeadListAdapter(listView, mActivity, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    /**
     * Returns the adapter from the latest lead reload. It stays null in record mode, where no lead
     * list is ever built.
     */
    public LeadListAdapter getLeadListAdapter()
    {
        return mAdapter;
    }
    
    /**
     * 功能简述：备案
     */
    public MatterOfRecordListAdapter getMatterOfRecordListAdapter()
    {
        // Null in lead mode; otherwise this is the adapter from the latest record reload.
        return mMatterOfRecordListAdapter;
    }
    
    /**
     * 功能简述：选择不选择
     * @param filterV
     * @param unFilterV
     */
    private void switchCheckedFilter(View filterV, View unFilterV)
    {
        // Keeps the checked and unchecked icons of one option mutually exclusive. For example, a
        // visible checked icon becomes gone and the unchecked one is shown. Any other state,
        // including both icons hidden, ends with the option checked.
        if (filterV.getVisibility() == View.VISIBLE)
        {
            filterV.setVisibility(View.GONE);
            unFilterV.setVisibility(View.VISIBLE);
        }
        else
        {
            filterV.setVisibility(View.VISIBLE);
            unFilterV.setVisibility(View.GONE);
        }
    }
    
    /**
     * 功能简述：线索状态搜索是事件
     * @param convertView
     * @param leadFilterV
     * @param rootHsv
     */
    private void initLeadFilter(final LinearLayout convertView, final View leadFilterV,
        final HorizontalScrollView rootHsv, EditText searchEt, final View recordFilterV)
    {
        // 可过滤按钮
        final ImageView filter01Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_01);
        final ImageView filter02Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_02);
        final ImageView filter03Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_03);
        final ImageView filter04Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_04);
        final ImageView filter05Iv = (ImageView)leadFilterV.findViewById(R.id.iv_filter_05);
        
        // Both panels live in the activity, so the most recently built instance decides which
        // panel is visible.
        leadFilterV.setVisibility(View.VISIBLE);
        recordFilterV.setVisibility(View.GONE);
        // 选择按钮
        LinearLayout filter01Lyt = (LinearLayout)leadFilterV.findViewById(R.id.lyt_filter_01);
        LinearLayout filter02Lyt = (LinearLayout)leadFilterV.findViewById(R.id.lyt_filter_02);
        LinearLayout filter03Lyt = (LinearLayout)leadFilterV.findViewById(R.id.lyt_filter_03);
        LinearLayout filter04Lyt = (LinearLayout)leadFilterV.findViewById(R.id.lyt_filter_04);
        LinearLayout filter05Lyt = (LinearLayout)leadFilterV.findViewById(R.id.lyt_filter_05);
        // Each lead row toggles its own option. The unchecked icon is looked up on every click,
        // and unlike the record rows, no tap is logged.
        filter01Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switchCheckedFilter(filter01Iv, leadFilterV.findViewById(R.id.iv_unfilter_01));
            }
        });
        
        filter02Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更换背景状态
                switchCheckedFilter(filter02Iv, leadFilterV.findViewById(R.id.iv_unfilter_02));
            }
        });
        
        filter03Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更换背景状态
                switchCheckedFilter(filter03Iv, leadFilterV.findViewById(R.id.iv_unfilter_03));
            }
        });
        
        filter04Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更换背景状态
                switchCheckedFilter(filter04Iv, leadFilterV.findViewById(R.id.iv_unfilter_04));
            }
        });
        
        filter05Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更换背景状态
                switchCheckedFilter(filter05Iv, leadFilterV.findViewById(R.id.iv_unfilter_05));
            }
        });
        // 确定取消按钮
        final Button confirmBtn = (Button)leadFilterV.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button)leadFilterV.findViewById(R.id.btn_cancel);
        // 确定
        confirmBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The status string is built from the icons that are checked at the moment of
                // confirming.
                String sLeadPartnerStatus =
                    initLeadPartnerStatus(filter01Iv, filter02Iv, filter03Iv, filter04Iv, filter05Iv);
                // An empty selection reloads with the two-status default and leaves the tag
                // unchanged, so a tag set by an earlier non-empty confirm remains. Both branches
                // then return the outer scroll view to its start.
                if (sLeadPartnerStatus.equals(""))
                {
                    // 初始化数据列表
                    initLeadDataLst(convertView, mTotalLeadPartnerStatus, searchEt);
                    rootHsv.scrollTo(0, 0);
                }
                else
                {
                    // The tag marks that a non-empty filter was confirmed, so later Enter presses
                    // also filter by the icons.
                    confirmBtn.setTag("LEAD_CONFIRM_FINISH");
                    // 初始化数据列表
                    initLeadDataLst(convertView, sLeadPartnerStatus, searchEt);
                    rootHsv.scrollTo(0, 0);
                }
            }
        });
        // 取消
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only scrolls back. Toggled icons keep their state, and the next confirm
                // reads them as they are, as does Enter once the tag is set.
                rootHsv.scrollTo(0, 0);
            }
        });
    }
    
    /**
     * 功能简述：根据选中的过滤项拼接线索状态
     * @param filterIv
     * @param filter2Iv
     * @return
     */
    private String initLeadPartnerStatus(ImageView filterIv, ImageView filter2Iv, ImageView filter03Iv,
        ImageView filter04Iv, ImageView filter05Iv)
    {
        // Statuses are appended in fixed panel order and joined by commas without spaces. For
        // example, icons 1 and 3 visible give "WaitingForAccept,Closed", and no visible icon gives
        // the empty string that callers test for.
        String sLeadPartnerStatus = "";
        if (filterIv.getVisibility() == View.VISIBLE)
        {
            sLeadPartnerStatus = "WaitingForAccept";
        }
        if (filter2Iv.getVisibility() == View.VISIBLE)
        {
            // The empty check decides whether a separator is needed, so the result never starts
            // with a comma.
            if (sLeadPartnerStatus.equals(""))
            {
                sLeadPartnerStatus = "Tracing";
            }
            else
            {
                sLeadPartnerStatus = sLeadPartnerStatus + ",Tracing";
            }
        }
        if (filter03Iv.getVisibility() == View.VISIBLE)
        {
            if (sLeadPartnerStatus.equals(""))
            {
                sLeadPartnerStatus = "Closed";
            }
            else
            {
                sLeadPartnerStatus = sLeadPartnerStatus + ",Closed";
            }
        }
        if (filter04Iv.getVisibility() == View.VISIBLE)
        {
            if (sLeadPartnerStatus.equals(""))
            {
                sLeadPartnerStatus = "Invalid";
            }
            else
            {
                sLeadPartnerStatus = sLeadPartnerStatus + ",Invalid";
            }
        }
        if (filter05Iv.getVisibility() == View.VISIBLE)
        {
            if (sLeadPartnerStatus.equals(""))
            {
                sLeadPartnerStatus = "Rejected";
            }
            else
            {
                sLeadPartnerStatus = sLeadPartnerStatus + ",Rejected";
            }
        }
        
        return sLeadPartnerStatus;
    }
    
    /**
     * 功能简述：根据选中的过滤项拼接备案状态
     * @param filter01Iv
     * @param filter02Iv
     * @param filter03Iv
     * @param filter04Iv
     * @return
     */
    private String initDealStatus(ImageView filter01Iv, ImageView filter02Iv, ImageView filter03Iv,
        ImageView filter04Iv)
    {
        // Record statuses are added in panel order; each name contains spaces and they are joined
        // by a bare comma. For example, icons 2 and 4 visible give "Waiting For
        // Confirmation,Open", and none visible gives the empty string.
        String sDealStatus = "";
        if (filter01Iv.getVisibility() == View.VISIBLE)
        {
            sDealStatus = "Waiting For Register";
        }
        
        if (filter02Iv.getVisibility() == View.VISIBLE)
        {
            if (sDealStatus.equals(""))
            {
                sDealStatus = "Waiting For Confirmation";
            }
            else
            {
                sDealStatus = sDealStatus + ",Waiting For Confirmation";
            }
        }
        if (filter03Iv.getVisibility() == View.VISIBLE)
        {
            if (sDealStatus.equals(""))
            {
                sDealStatus = "Registration Failed";
            }
            else
            {
                sDealStatus = sDealStatus + ",Registration Failed";
            }
        }
        
        if (filter04Iv.getVisibility() == View.VISIBLE)
        {
            if (sDealStatus.equals(""))
            {
                sDealStatus = "Open";
            }
            else
            {
                sDealStatus = sDealStatus + ",Open";
            }
        }
        return sDealStatus;
    }
    
    /**
     * 功能简述：备案过滤事件
     * @param convertView
     * @param leadFilterV
     * @param rootHsv
     */
    private void initRecordFilter(final LinearLayout convertView, final View leadFilterV, final View recordFilterV,
        final HorizontalScrollView rootHsv)
    {
        // 可过滤按钮
        final EditText searchEt = (EditText)convertView.findViewById(R.id.et_lead_search);
        // These icons come from the record panel; they share ids with the lead panel's icons but
        // are different views, because the lookup is scoped to recordFilterV.
        final ImageView filter01Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_01);
        final ImageView filter02Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_02);
        final ImageView filter03Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_03);
        final ImageView filter04Iv = (ImageView)recordFilterV.findViewById(R.id.iv_filter_04);
        
        // This is the mirror of initLeadFilter: the record panel is shown and the lead panel
        // hidden.
        recordFilterV.setVisibility(View.VISIBLE);
        leadFilterV.setVisibility(View.GONE);
        // 选择按钮
        LinearLayout filter01Lyt = (LinearLayout)recordFilterV.findViewById(R.id.lyt_filter_01);
        LinearLayout filter02Lyt = (LinearLayout)recordFilterV.findViewById(R.id.lyt_filter_02);
        LinearLayout filter03Lyt = (LinearLayout)recordFilterV.findViewById(R.id.lyt_filter_03);
        LinearLayout filter04Lyt = (LinearLayout)recordFilterV.findViewById(R.id.lyt_filter_04);
        // The unchecked icons are fetched once here, whereas the lead rows look theirs up on every
        // click.
        final ImageView unfilter01Iv = (ImageView)recordFilterV.findViewById(R.id.iv_unfilter_01);
        final ImageView unfilter02Iv = (ImageView)recordFilterV.findViewById(R.id.iv_unfilter_02);
        final ImageView unfilter03Iv = (ImageView)recordFilterV.findViewById(R.id.iv_unfilter_03);
        final ImageView unfilter04Iv = (ImageView)recordFilterV.findViewById(R.id.iv_unfilter_04);
        // Each record row logs its own operation code before it toggles its option.
        filter01Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_0112");
                // 更换背景状态
                switchCheckedFilter(filter01Iv, unfilter01Iv);
            }
        });
        
        filter02Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_0113");
                // 更换背景状态
                switchCheckedFilter(filter02Iv, unfilter02Iv);
                
            }
        });
        
        filter03Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_0114");
                // 更换背景状态
                switchCheckedFilter(filter03Iv, unfilter03Iv);
            }
        });
        
        filter04Lyt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_0115");
                // 更换背景状态
                switchCheckedFilter(filter04Iv, unfilter04Iv);
            }
        });
        
        // 确定取消按钮
        final Button confirmBtn = (Button)recordFilterV.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button)recordFilterV.findViewById(R.id.btn_cancel);
        // 确定
        confirmBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // It logs the tap and builds the record status from the checked icons. An empty
                // result falls back to all four statuses and leaves the tag unchanged; a non-empty
                // result sets RECORD_CONFIRM_FINISH so that Enter keeps filtering.
                IChannelUtils.saveOpration(mActivity, "p_0116");
                String sDealStatus = initDealStatus(filter01Iv, filter02Iv, filter03Iv, filter04Iv);
                
                if (sDealStatus.equals(""))
                {
                    // 初始化数据列表
                    initRecordDataLst(convertView, mTotalDealStatus, searchEt);
                    rootHsv.scrollTo(0, 0);
                }
                else
                {
                    confirmBtn.setTag("RECORD_CONFIRM_FINISH");
                    initRecordDataLst(convertView, sDealStatus, searchEt);
                    rootHsv.scrollTo(0, 0);
                }
            }
        });
        // 取消
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel logs the tap and scrolls back only. The icon selections stay unconfirmed,
                // but a later Enter still reads them when the tag is set.
                IChannelUtils.saveOpration(mActivity, "p_0117");
                rootHsv.scrollTo(0, 0);
            }
        });
    }
}
