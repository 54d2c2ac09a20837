/*
 * Abstract screen frame: a shared layout with a title bar and a FrameLayout body, into which the
 * subclass's layout and a load, empty and reload overlay are placed. onCreate loads the frame with
 * the inherited setContentView. initWindow then puts the subclass layout into the body, stacks the
 * overlay above it and calls getContentViewID, initView, initListener and initViewData in that
 * order. The public helpers switch the overlay's three panels, and every setContentView overload
 * here replaces only the body's children, leaving the title bar in place.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ichannel.mobile.main.R;

/**
 * @ClassName: HwBaseActivity
 */
public abstract class HwBaseActivity extends RootFragmentActivity
{

    /**
     * Holds the subclass layout and the overlay; it is null until initWindow runs, so the
     * setContentView overloads here must not be called before then.
     */
    protected FrameLayout bodyView;

    private LayoutInflater inflater;

    private ImageView mBackBtn;

    protected Button mBtnTextRight;

    private TextView mTitleTv;

    /** 内容数据加载页面 */
    protected View refreshLoadingView;

    private View head;

    protected CollegeController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        mController = new CollegeController(this);
        // super is needed because this class's setContentView(int) puts layouts into bodyView,
        // which does not exist yet; this call loads the whole frame that holds bodyView.
        super.setContentView(R.layout.activity_base_layout);

        // 初始化TitleBar
        initTitleButtonBar();
        // 初始化窗口
        initWindow();
    }

    private void initWindow()
    {
        refreshLoadingView = View.inflate(HwBaseActivity.this, R.layout.layout_default_load_reload, null);
        View convertView = findViewById(R.id.lyt_base);
        head = findViewById(R.id.layout_head);
        bodyView = (FrameLayout) convertView.findViewById(R.id.frame_container);
        // Dispatches to this class's setContentView(int), so the subclass layout becomes the
        // body's only child.
        setContentView(getContentViewID());
        // Because it is added after the subclass layout, the overlay sits above it in the
        // FrameLayout, and its load panel starts hidden.
        setLoadingView();// 设置初始化界面
        // These hooks run inside this class's onCreate, before any code a subclass places after
        // its own super.onCreate call.
        initView();
        initListener();
        initViewData();
    }

    public void setContentView(int layoutResID)
    {
        View view = inflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Clearing the body also removes the loading overlay, so after any later setContentView
        // call the overlay helpers change views that are no longer shown.
        bodyView.removeAllViews();
        bodyView.addView(view, lp);
    }

    public void setContentView(View view, LinearLayout.LayoutParams params)
    {
        bodyView.removeAllViews();
        bodyView.addView(view, params);
    }

    @Override
    public void setContentView(View view)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bodyView.removeAllViews();
        bodyView.addView(view, lp);
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleButtonBar()
    {
        mBtnTextRight = (Button) findViewById(R.id.btn_text_right);
        mTitleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        // The text size is in scaled pixels, and the right button stays empty until
        // setRightBtnText is called.
        mBtnTextRight.setTextSize(12);
        mBtnTextRight.setText("");
        mTitleTv.setText(getString(R.string.hw_college_home_title));
        mBackBtn = (ImageView) findViewById(R.id.btn_left);
        mBackBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The default back action reports RESULT_OK to the caller before finishing;
                // setOnLeftClickListener replaces this whole action.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    public void setOnLeftClickListener(View.OnClickListener listener)
    {
        mBackBtn.setOnClickListener(listener);
    }

    public void setTitleText(String strTitle)
    {
        mTitleTv.setText(strTitle);
    }

    public void setHeadVisibility(boolean isVis)
    {
        findViewById(R.id.layout_head).setVisibility(isVis ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Loding界面
     */
    public void setLoadingView()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = refreshLoadingView.findViewById(R.id.lyt_default_load);
        view.setBackgroundResource(R.color.white);
        view.setVisibility(View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_empty).setBackgroundResource(R.color.white);
        refreshLoadingView.findViewById(R.id.lyt_default_reload).setBackgroundResource(R.color.white);
        bodyView.addView(refreshLoadingView, lp);
    }
    
    /**
     * 设置Loding界面 true：显示加载中效果   false：隐藏加载界面
     */
    public void setLoadingView(boolean isSHow)
    {
        refreshLoadingView.findViewById(R.id.lyt_default_load).setVisibility(isSHow ? View.VISIBLE : View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
    }

    /** 设置loadingView背景为透明 */
    public void setLoadingViewLoding()
    {
        // With a transparent background, the subclass layout shows through the load panel while
        // that panel is visible.
        refreshLoadingView.findViewById(R.id.lyt_default_load).setBackgroundResource(R.color.transparent);
    }

    /** 设置loadingView点击为空 */
    public void setOnClickNull()
    {
        // The reload button gets its listener from setRefreshEvent, and that listener is not
        // cleared here.
        refreshLoadingView.findViewById(R.id.lyt_default_load).setOnClickListener(null);
        refreshLoadingView.findViewById(R.id.lyt_default_reload).setOnClickListener(null);
    }

    /**
     * 需要重新刷新
     */
    public void showRefreshAgain()
    {
        refreshLoadingView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_reload).setVisibility(View.VISIBLE);
    }

    /**
     * 设定刷新事件
     * 
     * @param v
     */
    public void setRefreshEvent(View.OnClickListener v)
    {
        refreshLoadingView.findViewById(R.id.lyt_default_reload).findViewById(R.id.btn_default_reload)
                .setOnClickListener(v);
    }

    /**
     * 无数据
     */
    public void showRefreshNoData()
    {
        refreshLoadingView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        refreshLoadingView.findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);
        refreshLoadingView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
    }

    public void setOnRightClickListener(View.OnClickListener listener)
    {
        mBtnTextRight.setOnClickListener(listener);
    }

    public void setRightBtnText(String strText)
    {
        mBtnTextRight.setText(strText);
    }
    // abstract override methods which must be implemented ====

    /**
     * 
     * 设置ContentView. <br>
     * 
     * @return 布局文件的layoutId
     */
    protected abstract int getContentViewID();

    /**
     * 
     * 用于初始化布局View. <br>
     */
    protected abstract void initView();

    /**
     * 
     * 用于初始化控件监听. <br>
     */
    protected abstract void initListener();

    /**
     * 
     * 用于初始化其它数据. <br>
     */
    protected abstract void initViewData();
}
