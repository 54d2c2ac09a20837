/*
 * Shows a picture-gallery news item received through the intent as a swipeable pager with a
 * caption and a page counter. Each entry's picture URL and caption are collected in the same
 * order. The URLs feed an AwardImgListAdapter attached to the ViewPager, and the captions drive
 * the caption text and the "n/total" counter. The first header update goes through message 2 on
 * the handlers Handler, and later page changes update the same views directly in
 * ImagePageChangeListener. Both paths read the shared fields titleList, viewpager and
 * mXPMobileNECVResInfo, so views must be looked up before the content is built.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;
import com.huawei.ebgpartner.mobile.main.ui.adapter.AwardImgListAdapter;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图集资讯
 */
public class XPAtlasActivity extends RootActivity
{
    /**
     * 图集内容适配器
     */
    private AwardImgListAdapter pagerAdapter;

    /**
     * viewPager
     */
    private ViewPager viewpager;

    /**
     * 图集标题
     */
    private TextView Atlastext;

    /**
     * 图集标题rellayout
     */
    private RelativeLayout atlasRelayout;

    /**
     * 图集图片的数量rellayout
     */
    private View re_layout;

    /**
     * 显示图集进度
     */
    private ProgressBar progress;

    int i = 0;

    /**
     * 图片标题列表
     */
    private List<String> list = new ArrayList<String>();

    /**
     * 图片路径列表
     */
    private List<String> urlList = new ArrayList<String>();

    /**
     * 图片内容信息
     */
    private ConsultingListEntity.ConsultingEntity mXPMobileNECVResInfo;

    /**
     * 指定适配器内容
     */
    private ArrayList<View> imagePageViews = null;

    /**
     * 当前图片位置
     */
    private int picNums;

    /**
     * 显示图集图片数量
     */
    private TextView pageNum;

    /**
     * 显示图集标题
     */
    private TextView pageTitles;
    
    private DisplayMetrics dm;
    /**
     * handler
     * 
     */
    @SuppressLint("HandlerLeak")
    private Handler handlers = new Handler() {
        
        
        /**
         * handler
         * 
         * @param msg 消息
         */
        public void handleMessage(Message msg) {
            // Only message code 2 is handled; it is queued by buildNewsContentViews once titleList
            // has been filled.
            switch (msg.what) {
                case 2:
                    // 显示标题、页码和当前图片说明
                    pageTitles.setText(mXPMobileNECVResInfo.title);
                    // The counter is one-based: with current item 0 and five captions it reads
                    // "1/5".
                    pageNum.setText((viewpager.getCurrentItem() + 1) + "/"
                        + titleList.size());
                    // The caption is taken from titleList at the pager's current position, which
                    // relies on titleList being in the same order as the URLs handed to the
                    // adapter.
                    Atlastext.setText(titleList.get(viewpager
                        .getCurrentItem()));
                    break;
            }
        }
    };

    /**
     * 标题列表
     */
    private List<String> titleList;

    /**
     * onCreate
     * 
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpic_layout);
        re_layout = findViewById(R.id.re_layout);

        // 获得主页传递过来的intent
        mXPMobileNECVResInfo = (ConsultingListEntity.ConsultingEntity) this.getIntent()
            .getSerializableExtra("mobile_necv_info");
        // 实例化
        viewpager = (ViewPager) findViewById(R.id.viewpic);
        // 监听图片切换的监听方法
        viewpager.setOnPageChangeListener(new ImagePageChangeListener());
        // The screen metrics are filled here because they are passed into the adapter when the
        // pages are built.
        dm = new DisplayMetrics(); 
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // initViews must come before buildNewsContentViews, because the progress bar it finds is
        // handed to the adapter, and the handler writes into the text views it looks up.
        initViews();

        buildNewsContentViews(mXPMobileNECVResInfo.picNewsContList);

    }

    /**
     * 初始化图集信息
     * 
     * @param newsContent 图集信息
     */
    private void buildNewsContentViews(List<XPPicNewsContent> newsContent) {

        // When IChannelUtils.isEmpty reports the list as empty, no titles are collected and no
        // adapter is set, so the pager stays without pages.
        if (!IChannelUtils.isEmpty(newsContent)) {
            @SuppressWarnings("unused")
            int n = newsContent.size();
            // 现实图集标题
            titleList = new ArrayList<String>();
            // URLs and captions are appended in the same pass, so index i in urlList and titleList
            // always refers to the same picture.
            for (XPPicNewsContent nc : newsContent) {
                String picurl = nc.getPicUrl();
                String pictitle = nc.getContent();

                urlList.add(picurl);
                list.add(pictitle);

                // 获取图集标题
                titleList.add(pictitle);
            }

            // The message is handled after this method returns, by which point the adapter below
            // has already been set on the pager.
            handlers.sendEmptyMessage(2);
            // 初始化图集
            pagerAdapter = new AwardImgListAdapter(this, urlList, progress,
                    re_layout,dm);

            // Setting the adapter creates the pages; until then the pager has no current item
            // beyond 0.
            viewpager.setAdapter(pagerAdapter);
        }

        return;
    }

    /**
     * 初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        ImageView back;
        // 返回
        back = (ImageView) findViewById(R.id.back);

        // The back button just finishes the activity, with no result returned.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XPAtlasActivity.this.finish();
            }
        });
        // 图集标题
        Atlastext = (TextView) findViewById(R.id.atlastext);

        // 图集标题显示滚动条
        Atlastext.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 图片标题背影
        atlasRelayout = (RelativeLayout) findViewById(R.id.re_layout);

        pageNum = (TextView) findViewById(R.id.pageNumber);
        pageTitles = (TextView) findViewById(R.id.pageTitle);

        // 图集进度
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 已经点击播放图集清除缓存
     */
    public void DestroyImCach() {
        // The adapter exists only if the content list was non-empty, so this guard keeps the cache
        // clear from running without one.
        if (pagerAdapter != null) {
            pagerAdapter.clearCach();
        }
    }

    /**
     * 图片切换处理内部类
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // These updates repeat the handler's message-2 work for each newly selected page, e.g.
            // moving to index 2 of 5 shows "3/5" and the third caption.
            pageTitles.setText(mXPMobileNECVResInfo.title);
            pageNum.setText((viewpager.getCurrentItem() + 1) + "/"
                + titleList.size());

            Atlastext.setText(titleList.get(viewpager.getCurrentItem()));
            // picNums keeps the zero-based position of the page now shown.
            picNums = viewpager.getCurrentItem();
            // The progress bar is hidden only when the adapter's static picNum equals 1; otherwise
            // its visibility is left as it was.
            if (AwardImgListAdapter.picNum == 1)
            {
            	progress.setVisibility(View.GONE);
            }
            
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}
