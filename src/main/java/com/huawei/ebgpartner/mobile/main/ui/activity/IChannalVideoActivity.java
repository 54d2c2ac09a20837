/*
 * Shows a video section as horizontally paged lists with a scrollable tab row, a category filter
 * popup and a "more" popup that lists the same tabs as chips. The right title button starts a
 * background request for filter categories; its result comes back on the main thread through a
 * Handler, gets a leading "all" entry and fills the filter popup. Picking a category resets the
 * selection to the first tab and rebuilds pager, tab row and chip popup from that category's tag
 * list. Pager, tabs and chips stay in step through columnSelectIndex and popSelectIndex, and each
 * tap routes through mViewPager.setCurrentItem.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannalSreenAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ViewPageAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.ColumnHorizontalScrollView;
import com.huawei.ebgpartner.mobile.main.ui.widget.FlowView;
import com.huawei.ebgpartner.mobile.main.ui.widget.IChannelInfoView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class IChannalVideoActivity extends RootFragmentActivity {

    /**
     * Shade images and the more button belong to the tab row; the more button's image flips
     * between page_show and page_hide as the chip popup opens and closes.
     */
    private ImageView ivw_video_more, ivw_video_shadeLeft, ivw_video_shadeRight;
    private RelativeLayout rlt_video_column;
    protected ViewPager mViewPager;
    private LinearLayout llt_video_more, llt_video_content;
    private LinearLayout llt_video_count;
    LayoutInflater inflater;
    private PopupWindow sreenWindom, popupWindow;
    private Button rightBtn;
    private View morePopView;
    private IChannalSreenAdapter sreenAdapter;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Position of the last picked filter category; it persists across requests so a reopened
     * filter list highlights the same entry.
     */
    protected int mSelected;
    /**
     * Screen width in pixels, used to centre the selected tab in the scroll view.
     */
    private int mScreenWidth = 0;
    private View topView;

    /**
     * Message code the filter list posts to its Handler when a category is tapped.
     */
    private static final int SREEN_CODE = 1002;
    /**
     * Index of the highlighted tab; initColumn reads it when rebuilding tabs.
     */
    private int columnSelectIndex = 0;
    /**
     * Index of the highlighted chip in the more popup; initFlowLayout reads it when rebuilding
     * chips.
     */
    private int popSelectIndex = 0;
    private LinearLayout columnHeandll, topColumnll;


    private SharedPreferences sp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichannal_video_main);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        inflater = LayoutInflater.from(this);
        sp = getSharedPreferences("select_pisition_sp", Context.MODE_PRIVATE);
        initView();
    }


    private void initView() {
        initTopBar();
        initHeadView();
        // Starts with one page for typeId "104", the same id later given to the added "all" filter
        // entry, before any category has been chosen.
        initViewPager(null);
        addListance();
    }

    private void initHeadView() {
        columnHeandll = (LinearLayout) findViewById(R.id.ichannal_column_heand_ic);
        topColumnll = (LinearLayout) findViewById(R.id.top_column_ll);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        llt_video_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        llt_video_more = (LinearLayout) findViewById(R.id.ll_more_columns);
        rlt_video_column = (RelativeLayout) findViewById(R.id.rl_column);
        ivw_video_more = (ImageView) findViewById(R.id.button_more_columns);
        ivw_video_shadeLeft = (ImageView) findViewById(R.id.shade_left);
        ivw_video_shadeRight = (ImageView) findViewById(R.id.shade_right);
        llt_video_count = (LinearLayout) findViewById(R.id.count_column_ll);
    }

    private void addListance() {
        llt_video_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Anchored below the top column row so the chip list drops down from it.
                popupWindow.showAsDropDown(findViewById(R.id.top_column_ll));
                downImageAnima(ivw_video_more);
            }
        });
    }


    /**
     * 下拉按钮动画
     */
    private void downImageAnima(View view) {
        Animation downAnima = AnimationUtils.loadAnimation(this, R.anim.pop_down);
        view.startAnimation(downAnima);
        // The image change and the swap of column row for count row are undone by upImageAnima.
        ivw_video_more.setImageResource(R.drawable.page_show);
        rlt_video_column.setVisibility(View.GONE);
        llt_video_count.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义view收起动画
     */
    private void upImageAnima(View view) {
        Animation upAnima = AnimationUtils.loadAnimation(this, R.anim.pop_up);
        view.startAnimation(upAnima);
        ivw_video_more.setImageResource(R.drawable.page_hide);
        rlt_video_column.setVisibility(View.VISIBLE);
        llt_video_count.setVisibility(View.GONE);
    }


    private void initTopBar() {
        topView = findViewById(R.id.pop_title_view);
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        /*title是固定的*/
        titleTv.setText(getResources().getString(R.string.main_category_video));
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*数据采集*/
                IChannelUtils.saveOpration(IChannalVideoActivity.this, "p_034");
                finish();
            }
        });
        rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The loading layout stays visible until the request handler or initViewPager
                // hides it.
                findViewById(R.id.ichannal_video_load_Layout).setVisibility(View.VISIBLE);
                // 首先去请求筛选数据
                getNetworkData();
            }
        });
    }


    /**
     * 初始化ViewPager数据
     */
    private void initViewPager(final List<CategoryListEntity.CategoryEntity.FirstTagEntity> columnList) {
        // The listener captures columnList, so chips rebuilt on a page change always use the list
        // this pager was built from.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                popSelectIndex = position;
                // 选择到新的分类的时候也更新pop弹框中选中文本
                if (morePopView != null) {
                    // Rebuilding the chips re-reads popSelectIndex, which was just set, so the
                    // highlighted chip follows a swipe.
                    initFlowLayout(morePopView, columnList);
                }

            }
        };
        findViewById(R.id.ichannal_video_load_Layout).setVisibility(View.GONE);

        List<View> viewList = new ArrayList<View>();
        // A null list means no tag list, giving a single unfiltered page.
        if (columnList == null) {
            viewList.add((new IChannelInfoView().getConvertView(IChannalVideoActivity.this, "104")));
        } else {
            for (CategoryListEntity.CategoryEntity.FirstTagEntity tagEntity : columnList
                    ) {
                IChannelInfoView infoView = new IChannelInfoView();
                // One page per tag, so page index i matches tab index i and chip index i.
                viewList.add(infoView.getConvertView(IChannalVideoActivity.this, tagEntity.typeId));
            }
        }
        ViewPageAdapter adapter = new ViewPageAdapter(viewList);
        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // Page changes drive selectTab, so tab and chip taps only need to change the current item.
        mViewPager.setOnPageChangeListener(pageListener);
    }


    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        // 选中的时候切换到目标分类
        for (int i = 0; i < llt_video_content.getChildCount(); i++) {
            View checkView = llt_video_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Centres the tab: for a tab at left 300 with width 100 on a 720 px screen, scrollX is
            // 300 + 50 - 360 = -10.
            int scrollX = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        for (int j = 0; j < llt_video_content.getChildCount(); j++) {
            View checkView = llt_video_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            // Exactly one tab ends up selected, the one at tab_postion.
            checkView.setSelected(ischeck);
        }
        popSelectIndex = tab_postion;
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void initColumn(final List<CategoryListEntity.CategoryEntity.FirstTagEntity> columnList) {
        // Old tabs are cleared so a new category never leaves tabs from the previous one.
        llt_video_content.removeAllViews();
        int count = columnList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, llt_video_content, ivw_video_shadeLeft,
                ivw_video_shadeRight, llt_video_more, rlt_video_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixel values, not density-scaled.
            params.setMargins(20, 0, 20, 0);
            View localView = LayoutInflater.from(this).inflate(R.layout.ichannal_textview_layout, null);
            localView.setPadding(5, 5, 5, 5);
            // The view id is the tab index.
            localView.setId(i);
            ((TextView) localView).setText(columnList.get(i).typeName);
            // columnSelectIndex is reset to 0 by the filter handler just before this runs, so the
            // first tab starts highlighted.
            if (columnSelectIndex == i) {
                localView.setSelected(true);
            }
            localView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    for (int i = 0; i < llt_video_content.getChildCount(); i++) {
                        View localView = llt_video_content.getChildAt(i);
                        if (localView != paramView) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            // Changing the page fires onPageSelected, which runs selectTab and
                            // refreshes the chips.
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            llt_video_content.addView(localView, i, params);
        }
    }

    private void initOnClickListernet(View contentView) {
        View view = contentView.findViewById(R.id.v_pop_outside);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area outside the list closes the filter popup without changing the
                // selection.
                sreenWindom.dismiss();

            }
        });
    }

    private void initSreenPopWindom(List<CategoryListEntity.CategoryEntity> dataList) {
        View contentView = inflater.inflate(R.layout.ichannal_video_sreen_main, null);
        initListLayout(contentView, dataList);
        // Full-screen window; the outside view inside the layout covers the non-list area.
        sreenWindom = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        // A background drawable is set so outside touches and the back key can dismiss the window.
        sreenWindom.setBackgroundDrawable(new BitmapDrawable());
        sreenWindom.setOutsideTouchable(true);
        sreenWindom.setFocusable(true);
        sreenWindom.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Shown below the title bar each time the request succeeds, with a freshly inflated
        // layout.
        sreenWindom.showAsDropDown(findViewById(R.id.home_title));
        initOnClickListernet(contentView);
    }


    private void initListLayout(View v, final List<CategoryListEntity.CategoryEntity> dataList) {
        // Created on the main thread from the request handler, so handleMessage runs there and may
        // touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SREEN_CODE) {
                    mSelected = msg.arg1;
                    sreenAdapter.setSelectPisition(mSelected);
                    // 初始化的时候默认选中的是第一个视频分类
                    columnSelectIndex = 0;
                    popSelectIndex = 0;
                    // Position indexes the list that already holds the inserted "all" entry at 0,
                    // so server entries start at position 1.
                    CategoryListEntity.CategoryEntity entity = dataList.get(mSelected);
                    if (entity.dataList != null && entity.dataList.size() > 0) {
                        columnHeandll.setVisibility(View.VISIBLE);
                        // Pager, tabs and chip popup are rebuilt from the same list, keeping their
                        // indices aligned.
                        initViewPager(entity.dataList);
                        initColumn(entity.dataList);
                        initPopWindom(entity.dataList);
                        sreenAdapter.notifyDataSetChanged();
                    } else {
                        columnHeandll.setVisibility(View.GONE);
                        // Without tags the header is hidden and the pager falls back to the single
                        // "104" page.
                        initViewPager(null);
                    }
                }
            }
        };
        ListView listView = (ListView) v.findViewById(R.id.ichannal_sreen_lv);
        // The adapter comes from getNetworkData, which creates it before this popup is built.
        listView.setAdapter(sreenAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parant, View v, int position, long id) {
                        Message msg = new Message();
                        msg.what = SREEN_CODE;
                        msg.arg1 = position;
                        // The rebuild is posted, so it runs after this click callback and the
                        // dismiss return.
                        handler.sendMessage(msg);
                        sreenWindom.dismiss();
                        //更新筛选框
                        sreenAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initPopWindom(List<CategoryListEntity.CategoryEntity.FirstTagEntity> flowData) {
        // A new view replaces morePopView, which onPageSelected checks before refreshing chips.
        morePopView = inflater.inflate(R.layout.ichannal_flow_layout, null);
        initFlowLayout(morePopView, flowData);
        popupWindow = new PopupWindow(morePopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Listeners are bound to the just-created window and view.
        setOnClickListener();
    }

    /**
     * popwindom 监听
     */
    private void setOnClickListener() {

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any dismissal, including the one in onPause, restores the header: title view
                // hidden, column row shown, count row hidden and the more button flipped back.
                topView.setVisibility(View.GONE);
                topColumnll.setVisibility(View.VISIBLE);
                rlt_video_column.setVisibility(View.VISIBLE);
                llt_video_count.setVisibility(View.GONE);
                upImageAnima(ivw_video_more);
            }
        });
        View v_pop_outside = morePopView.findViewById(R.id.v_pop_outside);
        v_pop_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A null list leaves the existing chips untouched.
     */
    private void initFlowLayout(View view, List<CategoryListEntity.CategoryEntity.FirstTagEntity> flowDataList) {
        if (flowDataList != null) {
            FlowView flowLayout = (FlowView) view.findViewById(R.id.flow_layout);
            // Clears previous chips so repeated calls on each page change never duplicate them.
            flowLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            int count = flowDataList.size();
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: left 15, top 30, right 10, bottom 15.
                params.setMargins(15, 30, 10, 15);
                final View columnTextView = inflater.inflate(R.layout.pop_text_view, null);
                columnTextView.setId(i);
                ((TextView) columnTextView).setText(flowDataList.get(i).typeName);
                if (popSelectIndex == i) {
                    columnTextView.setSelected(true);
                    // Selection is shown both by the selected state and by swapping the background
                    // drawable.
                    columnTextView.setBackgroundResource(R.drawable.pop_btn_bg_pressd);
                }
                setOnClickLinstener(flowLayout, columnTextView);
                flowLayout.addView(columnTextView, i, params);
            }
        }
    }

    /**
     * pop 分类选择
     */
    private void setOnClickLinstener(final FlowView flowView, final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                for (int i = 0; i < flowView.getChildCount(); i++) {
                    View localView = flowView.getChildAt(i);
                    if (localView != paramView) {
                        localView.setSelected(false);
                        // Unselected chips get the normal background back, since selected state
                        // alone does not reset it.
                        localView.setBackgroundResource(R.drawable.pop_btn_bg_normal);
                    } else {
                        popSelectIndex = i;
                        localView.setSelected(true);
                        // The chip index equals the page index because both come from the same tag
                        // list.
                        mViewPager.setCurrentItem(i);
                        localView.setBackgroundResource(R.drawable.pop_btn_bg_pressd);
                    }
                }
                // 选完后进行关闭操作
                dismissPopwindom();
            }
        });
    }

    /**
     * 关闭popupWindow 同时重置底部imageview
     */
    private void dismissPopwindom() {
        // The dismiss below also triggers the onDismiss listener, which calls upImageAnima again
        // and hides topView.
        upImageAnima(ivw_video_more);
        if (popupWindow.isShowing()) {
            // 退出时使标题栏动画消失
            popupWindow.dismiss();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            // The fade keeps its final transparent state, then the view is set GONE at once.
            alphaAnimation.setFillAfter(true);
            topView.startAnimation(alphaAnimation);
            topView.setVisibility(View.GONE);
        }

    }

    private void getNetworkData() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Results arriving after the activity starts finishing are dropped so no views or
                // popups are touched.
                if (!isFinishing()) {
                    NetResult hctResult = new NetResult();
                    // 2 is the success code passed through from the result status; any other value
                    // falls into the failure path or is ignored.
                    if (msg.what == 2) {
                        hctResult = (NetResult) msg.obj;
                        CategoryListEntity entity = (CategoryListEntity) hctResult.data;
                        CategoryListEntity.CategoryEntity vo = new CategoryListEntity.CategoryEntity();
                        // 在头部手动添加一个 全部
                        vo.typeName = getString(R.string.the_all);
                        vo.typeId = "104";
                        // Inserting "all" at index 0 shifts every server category by one position
                        // in the filter list.
                        entity.dataList.add(0, vo);
                        findViewById(R.id.ichannal_video_load_Layout).setVisibility(View.GONE);
                        sreenAdapter = new IChannalSreenAdapter(IChannalVideoActivity.this);
                        sreenAdapter.setDataList(entity.dataList);
                        // Reusing mSelected highlights the category picked on the previous
                        // request.
                        sreenAdapter.setSelectPisition(
                                mSelected);
                        sreenAdapter.notifyDataSetChanged();
                        initSreenPopWindom(entity.dataList);
                    } else if (msg.what == 0) {
                        Toast.makeText(IChannalVideoActivity.this,
                                getString(R.string.ichannal_network_hint_faild),
                                Toast.LENGTH_SHORT).show();
                        // On failure the loading layout is hidden and no popup is shown.
                        findViewById(R.id.ichannal_video_load_Layout).setVisibility(View.GONE);
                    }
                }
            }
        };
        /*请求筛选数据*/
        mediaInfo_findTag(handler);
    }


    /**
     * 视频资源搜索标签查询
     */
    private void mediaInfo_findTag(final Handler handler) {
        // The request runs off the main thread; only the Handler posts the outcome back.
        Thread thread = new Thread() {
            public void run() {
                // A new Message has what = 0, so if the request throws, the handler still receives
                // the failure code and shows the toast.
                Message message = new Message();
                try {
                    NetController controller = new NetController(IChannalVideoActivity.this);
                    NetResult result = controller.queryMediaInfo();
                    // Only status 2 passes the result object on; every other status is reported as
                    // 0 without data.
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }


    @Override
    protected void onPause() {
        // Dismissing here also runs the dismiss listener, which restores the header row before the
        // activity is paused.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }

}
