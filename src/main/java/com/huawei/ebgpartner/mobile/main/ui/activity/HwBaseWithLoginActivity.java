/*
 * Abstract screen frame: the inherited setContentView loads a title bar and a FrameLayout body.
 * initWindow then puts the subclass layout into the body through setMyContentView, stacks a load,
 * empty and reload overlay above it, and calls initView, initListener and initViewData in that
 * order. setMyContentView and both View overloads of setContentView replace every child of the
 * body, overlay included, and leave the title bar alone. The default back button finishes the
 * screen and sets hasFinish, which subclasses can read.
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
 * @ClassName: HwBaseWithLoginActivity
 */
public abstract class HwBaseWithLoginActivity extends RootActivity
{

    protected FrameLayout bodyView;

    private View head;

    private View view_refresh;

    private LayoutInflater inflater;

    private ImageView backBtn;

    private Button btn_text_right;

    private TextView titleTv;

    protected CollegeController mController;

    /**
     * Only the default back listener sets this to true; a listener passed to
     * setOnLeftClickListener does not set it by itself.
     */
    protected boolean hasFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super is used so the frame layout fills the window; setContentView(View) here would add
        // to bodyView, which is still null.
        super.setContentView(R.layout.activity_base_layout);
        inflater = LayoutInflater.from(this);

        mController = new CollegeController(this);

        // 初始化TitleBar
        initTitleButtonBar();
        // 初始化窗口
        initWindow();
    }

    private void initWindow()
    {
        view_refresh = View.inflate(HwBaseWithLoginActivity.this, R.layout.layout_default_load_reload, null);
        View convertView = findViewById(R.id.lyt_base);
        head = findViewById(R.id.layout_head);
        bodyView = (FrameLayout) convertView.findViewById(R.id.frame_container);
        setMyContentView(getContentViewID());
        // Because it is added after the subclass layout, the overlay sits above it in the
        // FrameLayout with its load panel hidden.
        setLoadingView();// 设置初始化界面
        // These hooks run inside this class's onCreate, before code a subclass places after its
        // super.onCreate call.
        initView();
        initListener();
        initViewData();
    }

    public void setContentView(View view, LinearLayout.LayoutParams params)
    {
        bodyView.removeAllViews();
        bodyView.addView(view, params);
    }

    /**
     * This is the body-only counterpart of setContentView(int), which this class does not
     * override; the layout is inflated with no parent and given MATCH_PARENT in both directions.
     */
    public void setMyContentView(int layoutResID)
    {
        View view = inflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This also removes the overlay, so after a later call the load, empty and reload helpers
        // change views that are not on screen.
        bodyView.removeAllViews();
        bodyView.addView(view, lp);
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
        btn_text_right = (Button) findViewById(R.id.btn_text_right);
        titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        btn_text_right.setTextSize(12);
        btn_text_right.setText("");
        titleTv.setText(getString(R.string.hw_college_home_title));
        backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // hasFinish becomes true only after finish() is requested, and no setResult call
                // is made here.
                finish();
                hasFinish = true;
            }
        });

    }

    public void setOnLeftClickListener(View.OnClickListener listener)
    {
        backBtn.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener)
    {
        btn_text_right.setOnClickListener(listener);
    }

    public void setTitleText(String strTitle)
    {
        titleTv.setText(strTitle);
    }

    public void setHeadVisibility(boolean isVis)
    {
        findViewById(R.id.layout_head).setVisibility(isVis ? View.VISIBLE : View.GONE);
    }

    public int getHeadViewHeight()
    {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the result is the height the head
        // asks for with no limit, which works even before layout has run.
        head.measure(0, 0);
        return head.getMeasuredHeight();
    }

    /**
     * 设置Loding界面
     */
    public void setLoadingView()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = view_refresh.findViewById(R.id.lyt_default_load);
        view.setBackgroundResource(R.color.white);
        // Only the load panel's visibility is set here; the empty and reload panels keep the
        // visibility the layout declares.
        view.setVisibility(View.GONE);
        view_refresh.findViewById(R.id.lyt_default_empty).setBackgroundResource(R.color.white);
        view_refresh.findViewById(R.id.lyt_default_reload).setBackgroundResource(R.color.white);
        bodyView.addView(view_refresh, lp);
    }
    
    /**
     * 设置Loding界面 true：显示加载中效果   false：隐藏加载界面
     */
    public void setLoadingView(boolean isSHow)
    {
        view_refresh.findViewById(R.id.lyt_default_load).setVisibility(isSHow ? View.VISIBLE : View.GONE);
        view_refresh.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        view_refresh.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
    }

    /**
     * 需要重新刷新
     */
    public void showRefreshAgain()
    {
        view_refresh.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        view_refresh.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        view_refresh.findViewById(R.id.lyt_default_reload).setVisibility(View.VISIBLE);
    }

    /**
     * 设定刷新事件
     * 
     * @param v
     */
    public void setRefreshEvent(View.OnClickListener v)
    {
        // The listener goes on the button inside the reload panel, not on the panel itself.
        view_refresh.findViewById(R.id.lyt_default_reload).findViewById(R.id.btn_default_reload).setOnClickListener(v);
    }

    /**
     * 无数据
     */
    public void showRefreshNoData()
    {
        view_refresh.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        view_refresh.findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);
        view_refresh.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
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
