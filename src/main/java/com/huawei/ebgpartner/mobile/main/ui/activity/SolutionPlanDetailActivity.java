/*
 * Shows the detail of one solution plan as three swipeable pages: function description, product
 * lists and sales regions. onCreate reads the title and ParProId from the intent, then starts a
 * worker thread that calls NetController.getProgrammeDetail and posts the outcome to mHandler. On
 * the main thread a success message runs initDetail, which fills the three page views into
 * mRootViews and then calls initData to build the matching tab headers and the ViewPager. Swiping
 * or tapping a tab keeps the tabs and pages in step through updataView.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.model.SolutionDetailInfoBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionDetailType3Adapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionDetailVpAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.SentMailBoxDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.EllipsizingTextViewWithEndType;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.onLoadErrorListener;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionPlanDetailActivity extends RootActivity {
    /**
     * Holds the three tab headers added in initData; the child index of each matches the ViewPager
     * page index that updataView receives.
     */
    private LinearLayout mTabLyt;
    private ProgrammeListBean.ResultBean mBean;
    private String cmId;
    /**
     * Set from the "ParProId" intent extra in initTobBar and read by the worker thread as the key
     * for the detail request, so it must be assigned before initAllViewData runs.
     */
    private String ParProId;

    /**
     * This Handler is created with the activity on the main thread, so initDetail runs there. On
     * 701 the loading layout is hidden and an error toast is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerResources.STATUS_SUCCESS_01:
                    // The worker thread only attaches result.data when it sends the success code,
                    // so obj is the parsed detail or possibly null.
                    final SolutionDetailInfoBean bean = (SolutionDetailInfoBean) msg.obj;
                    initDetail(bean);
                    break;
                // Sent both when the response status is not 2 and when the request throws, so the
                // user sees the same network-error toast for either.
                case HandlerResources.STATUS_FAILED_01:
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    Toast.makeText(mContext, getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Page views in ViewPager order (0 function description, 1 product list, 2 sales region);
     * filled once by initDetail before the adapter is created from it.
     */
    private List<View> mRootViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_solution_plan_detail);
        // initTobBar has to run first because it assigns ParProId, which the thread started by
        // initAllViewData reads.
        initTobBar();
        initAllViewData();
    }


    /**
     * Builds all three pages from the bean, and each page keeps its date_null placeholder unless
     * its section is present. If the bean is null nothing is added and initData is never called,
     * so the loading layout stays on screen.
     */
    private void initDetail(SolutionDetailInfoBean bean) {
        final View detail_type1 = View.inflate(mContext, R.layout.lyt_solution_detail_type1, null);
        if (null != bean) {
            // This view is looked up in the activity layout, not in the page, so the function
            // summary appears outside the ViewPager.
            TextView tvCmName=(TextView) findViewById(R.id.tv_cm_name);
            // Falls back to an empty string when the function description section is missing.
            tvCmName.setText(IChannelUtils.getStringNotNull(null !=bean.getFunDescription() ? bean.getFunDescription().getSolutionProductFuncDesc(): ""));
            if (null != bean.getFunDescription()) {
                TextView tvdesc = (TextView)detail_type1.findViewById(R.id.tv_html);

                final ImageView iv = (ImageView)detail_type1.findViewById(R.id.iv_html_show);
                tvdesc.setText(IChannelUtils.getStringNotNull(bean.getFunDescription().getProArchDesc()));
                if (!IChannelUtils.isEmpty(bean.getFunDescription().getDocImageUrlStr())) {
                    iv.setVisibility(View.VISIBLE);
                    DisplayUtils.getScreanWidth(SolutionPlanDetailActivity.this);
                    iv.setTag(Md5Util.md5(bean.getFunDescription().getDocImageUrlStr()));
                    AsyncImageLoader imageLoader = new AsyncImageLoader();
                    // Any load failure hides the image rather than leaving an empty frame.
                    imageLoader.setOnLoadErrorListener(new onLoadErrorListener() {
                        @Override
                        public void onError() {
                            iv.setVisibility(View.GONE);

                        }
                    });
                    // A cached drawable, if any, comes back at once; otherwise the callback later
                    // shows the image when a drawable arrives, or hides it when the drawable is
                    // null.
                    Drawable cacheDrawable = imageLoader.loadDrawable(bean.getFunDescription().getDocImageUrlStr(), SolutionPlanDetailActivity.this,
                            true, new ImageCallback() {
                                @SuppressWarnings("deprecation")
                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                                        String imageUrl) {
                                    if(imageDrawable !=null){
                                        iv.setImageDrawable(imageDrawable);
                                        iv.setVisibility(View.VISIBLE);
                                    }else {
                                        iv.setVisibility(View.GONE);
                                    }
                                }
                            }, 48000);


                    // Without a cache hit the image stays hidden until the asynchronous callback
                    // makes it visible again.
                    if (cacheDrawable!=null) {
                        // 如果存在缓存图片，则直接设置给imageview
                        iv.setImageDrawable(cacheDrawable);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                }
                LinearLayout linView = (LinearLayout)detail_type1.findViewById(R.id.llt_study);
                // Each related file becomes one tappable row; tapping opens the mail dialog for
                // that document.
                if (null != bean.getFunDescription().getRelatedData() && bean.getFunDescription().getRelatedData().size() > 0) {
                    for (int i = 0; i < bean.getFunDescription().getRelatedData().size(); i++) {
                        View v = getLayoutInflater().inflate(R.layout.layout_solution_study_data, null);
                        TextView fileNameTv = (TextView) v.findViewById(R.id.tvw_study);
                        fileNameTv.setText(bean.getFunDescription().getRelatedData().get(i).getFileName());
                        // Copied into a final local per iteration so each row's listener keeps its
                        // own document id instead of the loop's last one.
                        final String docId = bean.getFunDescription().getRelatedData().get(i).getDocId();
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SentMailBoxDialog dialog = new SentMailBoxDialog(SolutionPlanDetailActivity.this, docId);
                                dialog.show();
                            }
                        });
                        linView.addView(v);
                    }
                }
                // Only reached when the function description exists; otherwise the page keeps
                // showing its empty placeholder.
                detail_type1.findViewById(R.id.date_null).setVisibility(View.GONE);
                detail_type1.findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
            }

            final View detail_type2 = View.inflate(mContext, R.layout.lyt_solution_detail_type2, null);
            if (null != bean.getProductList()) {

                LinearLayout lyt_p_list = (LinearLayout)detail_type2.findViewById(R.id.lyt_p_list);
                LinearLayout lyt_hw_list = (LinearLayout)detail_type2.findViewById(R.id.lyt_hw_list);

                TextView tv_list1_desc = (TextView)detail_type2.findViewById(R.id.tv_list1_desc);
                tv_list1_desc.setText(IChannelUtils.getStringNotNull(bean.getProductList().getProfession()));
                // First list: one row per partner project, placed in lyt_p_list.
                if (null != bean.getProductList().getParProjectList() && bean.getProductList().getParProjectList().size() > 0) {
                    for (int i = 0; i < bean.getProductList().getParProjectList().size(); i++) {
                        View v = getLayoutInflater().inflate(R.layout.lyt_solution_detail_type2_item, null);
                        final EllipsizingTextViewWithEndType tvDesc = (EllipsizingTextViewWithEndType) v.findViewById(R.id.tv_desc);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        // Null entries are skipped, and a row is attached only if its name or
                        // description is non-empty; with both empty the inflated row is dropped.
                        if (null != bean.getProductList().getParProjectList().get(i)) {

                            tvDesc.setText(IChannelUtils.getStringNotNull(bean.getProductList().getParProjectList().get(i).getParDescription()));
                            tvTitle.setText(IChannelUtils.getStringNotNull(bean.getProductList().getParProjectList().get(i).getParProName()));
                            // Rows start collapsed to four lines; a tap lifts the limit to show
                            // the full text, and nothing collapses it again.
                            tvDesc.setMaxLines(4);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvDesc.setMaxLines(Integer.MAX_VALUE);
                                }
                            });
                            if (!IChannelUtils.isEmpty(bean.getProductList().getParProjectList().get(i).getParProName()) || !IChannelUtils.isEmpty(bean.getProductList().getParProjectList().get(i).getParDescription())) {
                                lyt_p_list.addView(v);
                            }
                        }
                    }
                }

                // Second list, built the same way as the first but placed in lyt_hw_list.
                if (null != bean.getProductList().getHwProjectList() && bean.getProductList().getHwProjectList().size() > 0) {
                    for (int i = 0; i < bean.getProductList().getHwProjectList().size(); i++) {
                        View v = getLayoutInflater().inflate(R.layout.lyt_solution_detail_type2_item, null);
                        // The only visual difference from the first list's rows is this background
                        // colour on tv_type_bg.
                        v.findViewById(R.id.tv_type_bg).setBackgroundResource(R.color.hw_f6971c);
                        final EllipsizingTextViewWithEndType tvDesc = (EllipsizingTextViewWithEndType) v.findViewById(R.id.tv_desc);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        if (null != bean.getProductList().getHwProjectList().get(i)) {
                            tvDesc.setText(IChannelUtils.getStringNotNull(bean.getProductList().getHwProjectList().get(i).getHwDescription()));
                            tvTitle.setText(IChannelUtils.getStringNotNull(bean.getProductList().getHwProjectList().get(i).getHwProName()));
                            tvDesc.setMaxLines(4);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvDesc.setMaxLines(Integer.MAX_VALUE);
                                }
                            });
                            if (!IChannelUtils.isEmpty(bean.getProductList().getHwProjectList().get(i).getHwProName()) || !IChannelUtils.isEmpty(bean.getProductList().getHwProjectList().get(i).getHwDescription())) {
                                lyt_hw_list.addView(v);
                            }
                        }
                    }
                }
                detail_type2.findViewById(R.id.date_null).setVisibility(View.GONE);
                detail_type2.findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
            }

            View detail_type3 = getLayoutInflater().inflate(R.layout.lyt_solution_detail_type3, null);
            // The placeholder is hidden whenever the region list is non-null, but the adapter is
            // set only when it has entries, so an empty list shows a blank ListView.
            if (null != bean.getRegionList()) {
                ListView lisView = (ListView) detail_type3.findViewById(R.id.lis_main);

                if (null != bean.getRegionList() && bean.getRegionList().size() > 0) {
                    // The adapter receives the whole bean rather than just the region list.
                    lisView.setAdapter(new SolutionDetailType3Adapter(this, bean));
                }

                detail_type3.findViewById(R.id.date_null).setVisibility(View.GONE);
                detail_type3.findViewById(R.id.lis_main).setVisibility(View.VISIBLE);
            }
            // The order of these adds fixes the page indices, which must match the tab order built
            // in initData.
            mRootViews.add(detail_type1);
            mRootViews.add(detail_type2);
            mRootViews.add(detail_type3);
            // Called only after all three pages are in mRootViews, because initData creates the
            // pager adapter from that list.
            initData();
        }

    }

    /**
     * Runs the network request off the main thread and hands the outcome to mHandler, which does
     * all view work.
     */
    private void initAllViewData() {
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    // A new controller is created per request, with the activity as its context.
                    NetController controller = new NetController(SolutionPlanDetailActivity.this);

                    NetResult result = controller.getProgrammeDetail(ParProId);

                    // Only a status of 2 counts as success; any other value is reported as
                    // failure.
                    if (result.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_01;
                        message.obj = result.data;
                    } else {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                } catch (Exception e) {
                    message.what = HandlerResources.STATUS_FAILED_01;
                }

                // Exactly one message is sent per call, whether the request succeeded, failed or
                // threw.
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Builds the three tab headers, links them to the ViewPager, and then swaps the loading layout
     * for the detail content.
     */
    private void initData() {
        mTabLyt = (LinearLayout) findViewById(R.id.lyt_tab_root);
        final ViewPager vp = (ViewPager) findViewById(R.id.lyt_vp_root);

        // All three tabs come from the same item layout; zero width with weight 1 splits the tab
        // row into equal thirds.
        final LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.item_solution_detail_type2_listitem, null);
        final LinearLayout view2 = (LinearLayout) View.inflate(mContext, R.layout.item_solution_detail_type2_listitem, null);
        final LinearLayout view3 = (LinearLayout) View.inflate(mContext, R.layout.item_solution_detail_type2_listitem, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        view2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        view3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        ((TextView) view.findViewById(R.id.tv_type)).setText("功能描述");
        ((TextView) view2.findViewById(R.id.tv_type)).setText("产品清单");
        ((TextView) view3.findViewById(R.id.tv_type)).setText("销售区域");

        // Tabs two and three are given the unselected look of gray line and black text, so the
        // first tab appears selected to match page 0, the same styling updataView applies.
        view2.findViewById(R.id.line_bg).setVisibility(View.GONE);
        view3.findViewById(R.id.line_bg).setVisibility(View.GONE);
        view2.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
        view3.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
        ((TextView) view2.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
        ((TextView) view3.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));

        mTabLyt.addView(view);
        mTabLyt.addView(view2);
        mTabLyt.addView(view3);

        // Tapping tab i moves the pager to page i; the copy p is needed because the listener
        // cannot capture the changing loop variable.
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            final int p = i;
            mTabLyt.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(p);
                }
            });
        }
        SolutionDetailVpAdapter vpAdapter = new SolutionDetailVpAdapter(mRootViews);

        vp.setAdapter(vpAdapter);
        // Selecting a page by swipe or by a tab tap ends in updataView, so the tab highlight
        // always follows the current page.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

                updataView(arg0);
                //滑动到某一页
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // On success the loading layout is swapped for the content here, after the data has arrived.
        findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
        findViewById(R.id.lyt_detail_root).setVisibility(View.VISIBLE);

    }


    /**
     * Restyles every tab: the one at index gets the orange line and orange text, and all others
     * get the gray line and black text. For example, index 1 highlights the middle tab and resets
     * tabs 0 and 2.
     */
    protected void updataView(int index) {
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            if (index == i) {
                View childAt = mTabLyt.getChildAt(i);
                childAt.findViewById(R.id.line_bg).setVisibility(View.VISIBLE);
                childAt.findViewById(R.id.line_bg_gray).setVisibility(View.GONE);
                ((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#f6971c"));
            } else {
                View childAt = mTabLyt.getChildAt(i);
                childAt.findViewById(R.id.line_bg).setVisibility(View.GONE);
                childAt.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
                ((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * Reads the "cm", "cmId" and "ParProId" extras as strings, shows "cm" as the screen title, and
     * makes the back button close the activity.
     */
    private void initTobBar() {
        String cm = (String) getIntent().getExtras().get("cm");
        cmId = (String) getIntent().getExtras().get("cmId");
        ParProId = (String) getIntent().getExtras().get("ParProId");

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(cm);

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }
}
