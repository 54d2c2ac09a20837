/*
 * Builds one to-do or done list of failure notices on the home page, with a search box and a
 * date-range filter panel. The filter panel and the horizontal scroll view hsv_root are looked up
 * in the activity's layout. The filter button scrolls hsv_root to its end to reveal the panel and
 * back to 0 to hide it. The constructor calls init, which binds either the to-do or the done pair
 * of date fields and then calls loadData. loadData reads whichever pair finish selects and hands
 * the search text and dates to a new handler and adapter. Enter, clearing the search box and a
 * valid Confirm all reload through loadData.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.BusAdviceNotAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.BusAdviceNoteHandler;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import org.taptwo.android.widget.ViewFlow;

/**
 * 主页的待办 不合格通知
 */
public class BusAdviceNoteView extends LinearLayout
{
    
    private Activity mActivity;
    
    /**
     * Root inflated from layout_oppo_manager. It holds the search box and the list, and it anchors
     * the date popup.
     */
    private LinearLayout convertView;
    
    /**
     * 0:待办，其他:已办
     */
    private int finish = 0;
    
    private ViewFlow mViewFlow;
    
    private EditText searchEt;
    
    /**
     * Only one pair is assigned: the "No" pair when finish is 0, the other pair otherwise.
     * loadData reads the same pair.
     */
    TextView tvwStartTime, tvwEndTime, tvwStartNoTime, tvwEndNoTime;
    
    private PullToRefreshListView lvw_bus;
    
    private DateSelectPopupWindow pop;
    
    /**
     * 当前tab 标示，如 first、second
     */
    String sourceType = "second";
    
    private View loadView = null;
    
    boolean isFirst;
    
    /**
     * 初始化主页待办/已办 不合格通知view
     */
    public BusAdviceNoteView(Activity activity, int finish, ViewFlow viewFlow, String sourceType)
    {
        super(activity);
        mActivity = activity;
        mViewFlow = viewFlow;
        this.finish = finish;
        this.sourceType = sourceType;
        isFirst = true;
        init();
    }
    
    /**
     * 获取HorizontalScrollView的长度
     */
    private int getHsvWidth(HorizontalScrollView rootHsv)
    {
        // Returns the right edge of the last child, so hsv_root must have at least one child.
        // HorizontalScrollView clamps scrollTo, so passing this value scrolls to the end.
        View childAt = rootHsv.getChildAt(rootHsv.getChildCount() - 1);
        return childAt.getRight();
    }
    
    /**
     * 控件初始化
     */
    private void init()
    {
        convertView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.layout_oppo_manager, null);
        final View filterV = convertView.findViewById(R.id.btn_filter);
        final HorizontalScrollView hsv_root = (HorizontalScrollView)mActivity.findViewById(R.id.hsv_root);
        searchEt = (EditText)convertView.findViewById(R.id.et_lead_search);
        lvw_bus = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
        lvw_bus.setVisibility(View.VISIBLE);
        loadView = convertView.findViewById(R.id.lyt_default_list_load);
        loadView.setVisibility(View.VISIBLE);
        searchEt.setHint(mActivity.getString(R.string.bus_search_hint));
        searchEt.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Tapping the search box hides the filter panel if it is showing.
                if (hsv_root.getScrollX() > 0)
                {
                    hsv_root.scrollTo(0, 0);
                }
            }
        });
        
        setfilterVOnListener(filterV, hsv_root);
        mViewFlow.setOnTouchListener(new OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch on the ViewFlow hides the filter panel. Returning false lets the
                // ViewFlow still handle the touch.
                hsv_root.scrollTo(0, 0);
                return false;
            }
        });
        
        // The to-do view (finish 0) binds the lyt_un_order_filter_main panel, and the done view
        // binds lyt_order_filter_main. The date fields must be assigned before loadData runs at
        // the end of init.
        if (finish == 0)
        {
            LinearLayout lly_order_no =
                (LinearLayout)mActivity.findViewById(R.id.lyt_un_order_filter_main);
            tvwStartNoTime = (TextView)lly_order_no.findViewById(R.id.ett_bus_start_time);
            tvwEndNoTime = (TextView)lly_order_no.findViewById(R.id.ett_bus_end_time);
            setTimeListener();
            Button btnConfirm = (Button)lly_order_no.findViewById(R.id.btn_confirm);
            Button btnCancel = (Button)lly_order_no.findViewById(R.id.btn_cancel);
            setConfirmListener(hsv_root, btnConfirm);
            setCancelListener(hsv_root, btnCancel);
        }
        else
        {
            setFinishOrderStatus(hsv_root);
        }
        setEditTextListener();
        
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(convertView, p);
        loadData();
    }
    
    private void setEditTextListener()
    {
        searchEt.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // KEYCODE_UNKNOWN is handled along with Enter. ACTION_UP is consumed without
                // acting, so the reload runs once per key press, on ACTION_DOWN.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_UNKNOWN)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        return true;
                    }
                    if ("first".equals(sourceType))
                    {
                        IChannelUtils.saveOpration(mActivity, "p_128");
                    }
                    else
                    {
                        IChannelUtils.saveOpration(mActivity, "p_134");
                    }
                    
                    loadData();
                    // Returning true consumes the key so the EditText does not process it further.
                    return true;
                }
                return false;
            }
        });
        
        searchEt.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Reloads only once the trimmed text is empty, for example after the user deletes
                // the keyword or leaves only spaces. This shows the unfiltered list again without
                // pressing Enter.
                String key = searchEt.getText().toString().trim();
                if (key.equals(""))
                {
                    loadData();
                }
            }
        });
    }
    
    /**
     * 取消按钮监听
     */
    private void setCancelListener(final HorizontalScrollView hsv_root, Button btnCancel)
    {
        btnCancel.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if ("first".equals(sourceType))
                {
                    IChannelUtils.saveOpration(mActivity, "p_132");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_139");
                }
                
                // Cancel only hides the panel. The date fields keep their text, so the next
                // loadData still uses them.
                hsv_root.scrollTo(0, 0);
            }
        });
    }
    
    /**
     * 确认按钮监听
     */
    private void setConfirmListener(final HorizontalScrollView hsv_root, Button btnConfirm)
    {
        btnConfirm.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if ("first".equals(sourceType))
                {
                    IChannelUtils.saveOpration(mActivity, "p_131");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_138");
                }
                // The text comes from showAtLocationPop. Empty values skip the order check and
                // reload with whatever is set.
                String startStr = tvwStartNoTime.getText().toString();
                String endStr = tvwEndNoTime.getText().toString();
                // When both strings are filled, they are compared as text. A
                // start later than the end shows a toast and skips the reload. compareTo is
                // lexicographic, so it matches date order only for fixed-width, year-first text.
                if (!IChannelUtils.isEmpty(startStr) && !IChannelUtils.isEmpty(endStr))
                {
                    if (startStr.compareTo(endStr) > 0)
                    {
                        AppUtils.toast(mActivity, mActivity.getString(R.string.bus_date_hint));
                    }
                    else
                    {
                        hsv_root.scrollTo(0, 0);
                        loadData();
                    }
                }
                else
                {
                    hsv_root.scrollTo(0, 0);
                    loadData();
                }
            }
        });
    }
    
    private void setTimeListener()
    {
        tvwStartNoTime.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if ("first".equals(sourceType))
                {
                    IChannelUtils.saveOpration(mActivity, "p_130");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_137");
                }
                // Both date fields record the same operation code and open the same picker. The
                // picked value goes into whichever field was tapped.
                showAtLocationPop(convertView, v);
            }
            
        });
        tvwEndNoTime.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if ("first".equals(sourceType))
                {
                    IChannelUtils.saveOpration(mActivity, "p_130");
                }
                else
                {
                    IChannelUtils.saveOpration(mActivity, "p_137");
                }
                showAtLocationPop(convertView, v);
            }
            
        });
    }
    
    private void setFinishOrderStatus(final HorizontalScrollView hsv_root)
    {
        LinearLayout lly_order = (LinearLayout)mActivity.findViewById(R.id.lyt_order_filter_main);
        tvwStartTime = (TextView)lly_order.findViewById(R.id.ett_bus_start_time);
        tvwEndTime = (TextView)lly_order.findViewById(R.id.ett_bus_end_time);
        // Unlike the to-do branch, these listeners record fixed codes whatever sourceType is.
        tvwStartTime.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_130");
                showAtLocationPop(convertView, v);
            }
            
        });
        tvwEndTime.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_130");
                showAtLocationPop(convertView, v);
            }
            
        });
        Button btnConfirm = (Button)lly_order.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button)lly_order.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(mActivity, "p_131");
                String startStr = tvwStartTime.getText().toString();
                String endStr = tvwEndTime.getText().toString();
                // Same start-after-end check as in setConfirmListener, applied to the done-list
                // date fields.
                if (!IChannelUtils.isEmpty(startStr) && !IChannelUtils.isEmpty(endStr))
                {
                    if (startStr.compareTo(endStr) > 0)
                    {
                        AppUtils.toast(mActivity, mActivity.getString(R.string.bus_date_hint));
                    }
                    else
                    {
                        hsv_root.scrollTo(0, 0);
                        loadData();
                    }
                }
                else
                {
                    hsv_root.scrollTo(0, 0);
                    loadData();
                }
            }
            
        });
        
        btnCancel.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Cancel only hides the panel and leaves the selected dates in place.
                IChannelUtils.saveOpration(mActivity, "p_132");
                hsv_root.scrollTo(0, 0);
            }
        });
    }
    
    /**
     * 展现筛选
     */
    private void setfilterVOnListener(final View filterV, final HorizontalScrollView hsv_root)
    {
        filterV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The keyboard is hidden first, and the scroll toggle runs 500 ms later on this
                // view's handler.
                InputMethodUtils.hideInput(mActivity);
                postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        if ("first".equals(sourceType))
                        {
                            IChannelUtils.saveOpration(mActivity, "p_129");
                        }
                        else
                        {
                            IChannelUtils.saveOpration(mActivity, "p_136");
                        }
                        // Toggle: if the panel is partly or fully shown, scroll back to 0;
                        // otherwise scroll to the end to reveal it.
                        if (hsv_root.getScrollX() > 0)
                        {
                            hsv_root.scrollTo(0, 0);
                        }
                        else
                        {
                            hsv_root.scrollTo(getHsvWidth(hsv_root), 0);
                        }
                    }
                }, 500);
            }
        });
        
    }
    
    /**
     * 加载列表数据
     */
    public void loadData()
    {
        String startTime;
        String endTime;
        if (finish == 0)
        {
            // Depends on init having assigned the pair that finish selects. The other pair stays
            // null.
            startTime = tvwStartNoTime.getText().toString();
            endTime = tvwEndNoTime.getText().toString();
        }
        else
        {
            startTime = tvwStartTime.getText().toString();
            endTime = tvwEndTime.getText().toString();
        }
        // Dashes are turned into slashes before the dates reach the handler. Example: 2020-01-05
        // becomes 2020/01/05. Empty fields stay empty.
        startTime = startTime.replaceAll("-", "/");
        endTime = endTime.replaceAll("-", "/");
        BusAdviceNoteHandler handler =
            new BusAdviceNoteHandler(mActivity, convertView, sourceType, searchEt.getText().toString(),
                finish, startTime, endTime);
        // Each call builds a fresh handler and adapter for lvw_bus, carrying the current search
        // text, dates, finish and sourceType. The adapter is not kept in a field.
        new BusAdviceNotAdapter(lvw_bus, mActivity, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    private void showAtLocationPop(View convertView, final View v)
    {
        // A new popup is created on every tap. The chosen string is written into the tapped view
        // v, which must be a TextView, and loadData later reads it from there.
        pop = new DateSelectPopupWindow(mActivity);
        pop.setPopListener(new DateSelectPopupWindow.PopListener()
        {
            @Override
            public void onClick(String time)
            {
                ((TextView)v).setText(time);
            }
        });
        pop.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }
}
