/*
 * Backs a pull-to-refresh news list: it binds ConsultingEntity items to row views, picks a row
 * layout per item, and opens a detail screen when a row is tapped. The constructor wires the
 * adapter into the list as its adapter and its scroll, refresh and click listener, so callers only
 * need to construct it. getView dispatches to one of three binders, and each reuses recycled rows
 * through a ViewCache stored as the view tag. Read state lives behind NewsController: rows whose
 * entity exists there get a gray title, and a click adds the entity and calls notifyDataSetChanged
 * so the row redraws gray. Pull-to-refresh forwards the current time to the handler.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NewsController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSinActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ConsultingActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.handler.ConsultingInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 资讯列表的Adapter封装
 */
public class ConsultingInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener
{
    private PullToRefreshListView consultingListView;
    
    private Activity mActivity;
    
    /**
     * Tab label compared against string resources to choose layouts, view types and analytics
     * codes. It must be non-null, since equals is called on it.
     */
    private String tagName;
    
    private ConsultingInfoListHandler mHandler;
    
    /**
     * Read-state lookup built on the application's database adapter. It is consulted on every bind
     * to choose the title color.
     */
    private NewsController controller;
    
    public ConsultingInfoAdapter(PullToRefreshListView listView, ConsultingActivity activity, int loadingViewResourceId,
            int reloadViewResourceId, ConsultingInfoListHandler handler, String inTagName)
    {
        // The base class receives the same list, activity, handler and resource ids; this class
        // keeps its own typed references for its own use.
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.consultingListView = listView;
        this.mActivity = activity;
        this.tagName = inTagName;
        this.mHandler = handler;
        this.consultingListView.setAdapter(this);
        this.consultingListView.setOnScrollListener(this);// 滑动监听加载更多数据
        this.consultingListView.setOnRefreshListener(this);
        XPAApplication application = (XPAApplication) mActivity.getApplication();
        controller = new NewsController(application.getDbAdapter());
        // bLoadHasPicLayout returns false, so the divider is removed here; the 8dp divider applies
        // only if that method returns true.
        if (bLoadHasPicLayout())
        {
            this.consultingListView.setDividerHeight(DisplayUtils.dpiToPx(mActivity, 8));
        }
        else
        {
            this.consultingListView.setDivider(null);
        }
        this.consultingListView.setOnItemClickListener(this);
        
    }
    
    @Override
    public Object getItem(int position)
    {
        // Indexes straight into the base class list. onItemClick shifts its position down by one
        // before calling this.
        return getmList().get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Picks the picture binder if bLoadHasPicLayout is true, else the multi-layout binder for
        // the four tabs in bLoadMultiPicLayout, else the title-only binder. The chosen binder must
        // agree with getItemViewType and getViewTypeCount, so that a recycled view carries the
        // layout the binder expects.
        return bLoadHasPicLayout() ? initConvertView(position, convertView) : bLoadMultiPicLayout()
                ? initMultiConvertView(position, convertView) : initConvertLiteView(position, convertView);
    }
    
    /**
     * 是否加载多张图片的列表
     */
    public boolean bLoadMultiPicLayout()
    {
        // True when tagName equals any of four localized string resources. Because the labels come
        // from getString, the match follows the current locale's text.
        return tagName.equals(mActivity.getString(R.string.top_list_title_hint)) || tagName.equals(mActivity
                .getString(R.string.main_category_consulting_the_news_hint)) || tagName.equals(mActivity
                .getString(R.string.main_category_successful_case_hint)) || tagName.equals(mActivity
                .getString(R.string.main_category_marketing_activities_hint));
    }
    
    /**
     * 是否加载有图的Layout
     */
    public boolean bLoadHasPicLayout()
    {
        // Returns false, so the constructor removes dividers, getView never picks initConvertView,
        // and getItemViewType and onItemClick take their other branches.
        return false;
    }
    
    /**
     * Records one analytics operation code before a detail opens. Four tabs have separate codes
     * for non-Chinese and Chinese UI language. The product-information tab records only for
     * non-Chinese, the top-list tab uses one code for both, and unmatched tabs record nothing.
     */
    private void dealSaveOpration()
    {
        if (tagName.equals(mActivity.getString(R.string.main_category_marketing_activities_hint)))
        {
            // The literal "zh" is the receiver of equals, so a null language falls into the
            // non-Chinese branch instead of throwing.
            if (!"zh".equals(userInfoUtils.getLanguage()))
            {
                IChannelUtils.saveOpration(mActivity, "p_177");
            }
            else
            {
                IChannelUtils.saveOpration(mActivity, "p_006");
            }
            
        }
        else if (tagName.equals(mActivity.getString(R.string.main_category_product_information_hint)))
        {
            if (!"zh".equals(userInfoUtils.getLanguage()))
            {
                IChannelUtils.saveOpration(mActivity, "p_181");
            }
        }
        else if (tagName.equals(mActivity.getString(R.string.main_category_consulting_the_news_hint)))
        {
            if (!"zh".equals(userInfoUtils.getLanguage()))
            {
                IChannelUtils.saveOpration(mActivity, "p_183");
            }
            else
            {
                IChannelUtils.saveOpration(mActivity, "p_012");
            }
        }
        else if (tagName.equals(mActivity.getString(R.string.main_category_empowerment_training_hint)))
        {
            if (!"zh".equals(userInfoUtils.getLanguage()))
            {
                IChannelUtils.saveOpration(mActivity, "p_189");
            }
            else
            {
                IChannelUtils.saveOpration(mActivity, "p_015");
            }
        }
        else if (tagName.equals(mActivity.getString(R.string.main_category_successful_case_hint)))
        {
            if (!"zh".equals(userInfoUtils.getLanguage()))
            {
                IChannelUtils.saveOpration(mActivity, "p_191");
            }
            else
            {
                IChannelUtils.saveOpration(mActivity, "p_017");
            }
        }
        else if (tagName.equals(mActivity.getString(R.string.top_list_title_hint)))
        {
            IChannelUtils.saveOpration(mActivity, "p_002");
        }
    }
    
    /**
     * 大图图片参数
     */
    private void dealBigPicParams(ImageView coverIv)
    {
        // 左右各留12dp，图片宽高比为333:110
        int screenWidth = DisplayUtils.getScreanWidth(mActivity);
        // For example, with a 1080px screen where 12dp converts to 36px: width = 1080 - 72 = 1008
        // and height = 1008 * 110 / 333 = 332. Integer division rounds down.
        int picWidth = screenWidth - DisplayUtils.dpiToPx(mActivity, 12) * 2;
        int picHeight = picWidth * 110 / 333;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);
        coverIv.setLayoutParams(params);
    }
    
    /**
     * 三张图图片参数
     */
    private void dealThreePicParams(ImageView coverIv)
    {
        // 左右各留12dp，图片间各留6dp，图片宽高比为108:78
        int screenWidth = DisplayUtils.getScreanWidth(mActivity);
        // For example, with a 1080px screen, 12dp = 36px and 6dp = 18px: width = (1080 - 72 - 36)
        // / 3 = 324 and height = 324 * 78 / 108 = 234.
        int picWidth = (screenWidth - DisplayUtils.dpiToPx(mActivity, 12) * 2 - DisplayUtils.dpiToPx(mActivity, 6) * 2)
                / 3;
        int picHeight = picWidth * 78 / 108;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);
        coverIv.setLayoutParams(params);
    }
    
    /**
     * 初始化多张图Layout
     */
    private View initMultiConvertView(int position, View convertView)
    {
        // getItemViewType reads this same entity's disPlayType. Its result picks both the inflated
        // layout and the binding branch below.
        ConsultingListEntity.ConsultingEntity entity = (ConsultingListEntity.ConsultingEntity) getItem(position);
        
        // 取得当前的Item是什么类型的布局
        final int type = getItemViewType(position);
        ViewCache viewCache;
        // A recycled convertView is assumed to carry this type's layout and ViewCache. That holds
        // because getViewTypeCount returns 5 here and the types stay within 1 to 4, so the list
        // only hands back views of the same type.
        if (convertView == null)
        {
            switch (type)
            {
                case 1:
                    // 加载一张图的布局文件
                    convertView = View.inflate(mActivity, R.layout.item_consulting_lst, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                case 2:
                    // 加载大图的布局文件
                    convertView = View.inflate(mActivity, R.layout.item_consulting_big_pic_lst, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                case 3:
                    // 加载三张图的布局文件
                    convertView = View.inflate(mActivity, R.layout.item_consulting_three_pic_lst, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                default:
                    // 加载无图的布局文件
                    convertView = View.inflate(mActivity, R.layout.item_consulting_no_pic_lst, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
            }
        }
        else
        {
            viewCache = (ViewCache) convertView.getTag();
        }
        
        // 设置按照不同的类型显示
        switch (type)
        {
            case 1:
                // Type 1 reuses the single-picture layout and hides its type badge.
                viewCache.getItemTypeIv().setVisibility(View.GONE);
                viewCache.getSummaryTv().setVisibility(View.VISIBLE);
                renderThumbIv(viewCache.getThumbIv(), entity.coverurl);
                break;
            case 2:
                viewCache.getSummaryTv().setVisibility(View.VISIBLE);
                // Big-picture rows resize the thumbnail to the screen width before loading, so the
                // size is reapplied even on recycled rows.
                dealBigPicParams(viewCache.getThumbIv());
                renderThumbIv(viewCache.getThumbIv(), entity.coverurl);
                break;
            case 3:
                viewCache.getSummaryTv().setVisibility(View.GONE);
                // All three slots are sized even when fewer URLs exist; renderThreeThumbIv then
                // hides the unused slots.
                dealThreePicParams(viewCache.getThumb_01Iv());
                dealThreePicParams(viewCache.getThumb_02Iv());
                dealThreePicParams(viewCache.getThumb_03Iv());
                // 多张图需要处理imageurl
                renderThreeThumbIv(viewCache, entity);
                break;
            // Type 4 covers any disPlayType other than "1", "2" or "3".
            default:
                // 无图模式
                viewCache.getItemTypeIv().setVisibility(View.GONE);
                viewCache.getSummaryTv().setVisibility(View.VISIBLE);
                break;
        }
        
        // 已读的资讯标题显示为灰色
        if (controller.isExists(entity))
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
        }
        else
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
        }
        
        // Title, summary and time pass through getStringNotNull here. The other binders set the
        // entity fields directly.
        viewCache.getTitleTv().setText(IChannelUtils.getStringNotNull(entity.title));
        viewCache.getSummaryTv().setText(IChannelUtils.getStringNotNull(entity.summary));
        viewCache.getTime().setText(IChannelUtils.getStringNotNull(entity.createTime));
        
        return convertView;
    }
    
    /**
     * 初始化仅显示标题的layout
     */
    private View initConvertLiteView(int position, View convertView)
    {
        ConsultingListEntity.ConsultingEntity entity = (ConsultingListEntity.ConsultingEntity) getItem(position);
        getItemViewType(position);
        
        ViewCache viewCache;
        // The title-only mode reports a single view type, so any recycled view already holds the
        // lite layout and its ViewCache.
        if (convertView == null)
        {
            {
                // 加载无图的布局文件
                convertView = View.inflate(mActivity, R.layout.item_consulting_lite_lst, null);
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
        }
        else
        {
            viewCache = (ViewCache) convertView.getTag();
        }
        if (controller.isExists(entity))
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
        }
        else
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
        }
        // Only the title is bound in this layout, so this ViewCache never looks up the summary,
        // time or thumbnail views.
        viewCache.getTitleTv().setText(entity.title);
        
        return convertView;
    }
    
    /**
     * 初始化有图layout
     */
    private View initConvertView(int position, View convertView)
    {
        ConsultingListEntity.ConsultingEntity entity = (ConsultingListEntity.ConsultingEntity) getItem(position);
        
        ViewCache viewCache;
        // The picture layout is the single type while bLoadHasPicLayout is true, so a recycled
        // view holds this layout's ViewCache.
        if (convertView == null)
        {
            {
                // 加载有图的布局文件
                convertView = View.inflate(mActivity, R.layout.item_consulting_lst, null);
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
        }
        else
        {
            viewCache = (ViewCache) convertView.getTag();
        }
        
        viewCache.getTitleTv().setText(entity.title);
        viewCache.getSummaryTv().setText(entity.summary);
        viewCache.getTime().setText(entity.createTime);
        // 显示缩略图
        renderThumbIv(viewCache.getThumbIv(), entity.coverurl);
        
        // The type badge is hidden for every row bound by this method.
        viewCache.getItemTypeIv().setVisibility(View.GONE);
        if (controller.isExists(entity))
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
        }
        else
        {
            viewCache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
        }
        return convertView;
    }
    
    /**
     * 显示缩略图
     */
    private void renderThumbIv(ImageView coverIv, String coverurl)
    {
        // The view is tagged with the MD5 of its URL before loading starts. A recycled row is
        // therefore retagged for its new URL, and the callback below can tell whether this view
        // still wants the image.
        coverIv.setTag(Md5Util.md5(coverurl));
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        
        // A non-null return is shown at once; otherwise the placeholder is set below and the
        // callback may replace it later.
        Drawable cacheDrawable = imageLoader.loadDrawable(coverurl, mActivity, true, new ImageCallback()
        {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl)
            {
                // if drawable==null,loading the default drawable
                ImageView consultingIvw = (ImageView) consultingListView.findViewWithTag(imageUrl);
                if (null != consultingIvw)
                {
                    if (null != imageDrawable)
                        consultingIvw.setImageDrawable(imageDrawable);
                    else
                        consultingIvw.setImageResource(R.drawable.ic_default_no_pic);
                }
            }
        }, 237600);
        // Setting the image on every bind, placeholder included, clears any picture left over from
        // the row's previous item.
        if (cacheDrawable != null)
        {
            coverIv.setImageDrawable(cacheDrawable);
        }
        else
        {
            coverIv.setImageResource(R.drawable.ic_default_no_pic);
        }
    }
    
    /**
     * 三张图展示
     */
    private void renderThreeThumbIv(ViewCache viewCache, ConsultingListEntity.ConsultingEntity info)
    {
        // The URL list is ";"-separated. For example, "a;b" gives two pieces, so the first two
        // slots show and the third is hidden. "a;b;" also gives two, because split drops trailing
        // empty pieces. An empty string gives one empty piece, which is rendered into the first
        // slot. Four or more pieces hide all three slots.
        final String[] coverUrls = info.coverurl.split(";");
        if (coverUrls != null && coverUrls.length == 1)
        {
            renderThumbIv(viewCache.getThumb_01Iv(), coverUrls[0]);
            viewCache.getThumb_01Iv().setVisibility(View.VISIBLE);
            viewCache.getThumb_02Iv().setVisibility(View.GONE);
            viewCache.getThumb_03Iv().setVisibility(View.GONE);
        }
        else if (coverUrls != null && coverUrls.length == 2)
        {
            renderThumbIv(viewCache.getThumb_01Iv(), coverUrls[0]);
            renderThumbIv(viewCache.getThumb_02Iv(), coverUrls[1]);
            viewCache.getThumb_01Iv().setVisibility(View.VISIBLE);
            viewCache.getThumb_02Iv().setVisibility(View.VISIBLE);
            viewCache.getThumb_03Iv().setVisibility(View.GONE);
        }
        else if (coverUrls != null && coverUrls.length == 3)
        {
            renderThumbIv(viewCache.getThumb_01Iv(), coverUrls[0]);
            renderThumbIv(viewCache.getThumb_02Iv(), coverUrls[1]);
            renderThumbIv(viewCache.getThumb_03Iv(), coverUrls[2]);
            viewCache.getThumb_01Iv().setVisibility(View.VISIBLE);
            viewCache.getThumb_02Iv().setVisibility(View.VISIBLE);
            viewCache.getThumb_03Iv().setVisibility(View.VISIBLE);
        }
        else
        {
            viewCache.getThumb_01Iv().setVisibility(View.GONE);
            viewCache.getThumb_02Iv().setVisibility(View.GONE);
            viewCache.getThumb_03Iv().setVisibility(View.GONE);
        }
    }
    
    // 内部类设计缓存集合
    class ViewCache
    {
        /**
         * Holds one row's root view and memoizes its child lookups. Each getter calls findViewById
         * on first use and keeps the result. If the layout lacks that id, null is returned and the
         * lookup repeats on the next call.
         */
        private View baseView;
        
        private TextView title;
        
        private TextView summary;
        
        private TextView mCreateTime;
        
        private ImageView thumb;
        
        private ImageView thumb_01Iv;
        
        private ImageView thumb_02Iv;
        
        private ImageView thumb_03Iv;
        
        private ImageView itemTypeIv;
        
        public ViewCache(View view)
        {
            this.baseView = view;
            
        }
        
        public TextView getSummaryTv()
        {
            if (summary == null)
            {
                // Layouts without this id make the getter return null, so only call it for layouts
                // that contain the summary view.
                summary = (TextView) baseView.findViewById(R.id.tv_item_summary);
            }
            return summary;
        }
        
        public TextView getTitleTv()
        {
            if (title == null)
            {
                title = (TextView) baseView.findViewById(R.id.tv_item_title);
            }
            return title;
        }
        
        public ImageView getThumbIv()
        {
            if (thumb == null)
            {
                thumb = (ImageView) baseView.findViewById(R.id.iv_item_thumb);
            }
            return thumb;
        }
        
        public ImageView getThumb_01Iv()
        {
            if (thumb_01Iv == null)
            {
                thumb_01Iv = (ImageView) baseView.findViewById(R.id.iv_item_thumb_01);
            }
            return thumb_01Iv;
        }
        
        public ImageView getThumb_03Iv()
        {
            if (thumb_03Iv == null)
            {
                thumb_03Iv = (ImageView) baseView.findViewById(R.id.iv_item_thumb_03);
            }
            return thumb_03Iv;
        }
        
        public ImageView getThumb_02Iv()
        {
            if (thumb_02Iv == null)
            {
                thumb_02Iv = (ImageView) baseView.findViewById(R.id.iv_item_thumb_02);
            }
            return thumb_02Iv;
        }
        
        public ImageView getItemTypeIv()
        {
            if (itemTypeIv == null)
            {
                itemTypeIv = (ImageView) baseView.findViewById(R.id.iv_item_type);
            }
            return itemTypeIv;
        }
        
        /**
         * 获取创建时间
         */
        public TextView getTime()
        {
            if (mCreateTime == null)
            {
                mCreateTime = (TextView) baseView.findViewById(R.id.tv_item_times);
            }
            return mCreateTime;
        }
        
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Defaults to 1. In multi mode, disPlayType "1", "2" and "3" map to 1, 2 and 3, and any
        // other value maps to 4; for example "5" gives 4. Title-only mode returns 0. Every value
        // must stay below getViewTypeCount.
        int viewType = 1;
        if (bLoadHasPicLayout())
        {
            ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) getItem(position);
            
            if (!info.newstype.equals("1"))
            {
                viewType = 0;
            }
        }
        else if (bLoadMultiPicLayout())
        {
            ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) getItem(position);
            // disPlayType must be non-null, since equals is called on it.
            if (!info.disPlayType.equals("1"))
            {
                viewType = info.disPlayType.equals("2") ? 2 : info.disPlayType.equals("3") ? 3 : 4;
            }
        }
        else
        {
            viewType = 0;
        }
        return viewType;
        
    }
    
    /**
     * Five types cover the values 0 through 4 that getItemViewType can return; the title-only mode
     * needs just one.
     */
    @Override
    public int getViewTypeCount()
    {
        // 多种布局文件类型
        return !bLoadHasPicLayout() ? (bLoadMultiPicLayout() ? 5 : 1) : 1;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 记录栏目模块
        dealSaveOpration();
        // The clicked position is shifted down by one before lookup, so row 1 maps to list item 0.
        ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("shareUrl", info.htmlPath);
        // Sharing and the placard are enabled only for the picture and multi-picture modes, so
        // title-only tabs open without them.
        intent.putExtra("isShare", bLoadHasPicLayout() || bLoadMultiPicLayout());
        if (bLoadHasPicLayout())
        {
            intent.putExtra("showPlacard", true);
        }
        else if (bLoadMultiPicLayout())
        {
            intent.putExtra("showPlacard", true);
        }
        else
        {
            intent.putExtra("showPlacard", false);
        }
        intent.putExtra("cataloguename", info.cataloguename);
        OprationUtil opUtil = new OprationUtil();
        // The app version is read here so the routing check below can compare it.
        String appVersion = opUtil.getAppVersion(mActivity);
        intent.putExtra("docTitle", info.title);
        intent.putExtra("id", info.id);
        intent.putExtra("detailsUrl", info.htmlPath);
        intent.putExtra("conUrl", info.coverurl);
        String url;
        // Enviroment.B_RELEASE selects which promotion page address gets special routing.
        if (Enviroment.B_RELEASE)
        {
            url = "http://app.partner.example/mobilemanage/public/activity/promo/download_promo.html";
        }
        else
        {
            url = "http://www.promo.example";
        }
        // Only that exact address on app version "3.2" opens CollegeSinActivity. Every other
        // article opens NewsHtml5Activity with the same extras.
        if (url.equals(info.htmlPath) && "3.2".equals(appVersion))
        {
            intent.setClass(mActivity, CollegeSinActivity.class);
        }
        else
            intent.setClass(mActivity, NewsHtml5Activity.class);
        // The detail screen starts first, and the item is marked read afterwards. The list rebinds
        // in the background, so the gray title is visible on return.
        mActivity.startActivity(intent);
        // 点击后存入数据库，标记为已读
        updateReadedStatus2Db(info);
        
    }
    
    /**
     * 点击后存入数据库
     */
    public void updateReadedStatus2Db(ConsultingListEntity.ConsultingEntity info)
    {
        // Builds a new NewsController on the application's database adapter instead of reusing the
        // field, then adds the entity so isExists reports it as read. notifyDataSetChanged rebinds
        // the visible rows, which turns this title gray.
        XPAApplication application = (XPAApplication) mActivity.getApplication();
        NewsController controller = new NewsController(application.getDbAdapter());
        controller.add(info);
        notifyDataSetChanged();
    }
    
    /**
     * WiFi网络是否可用
     */
    public static boolean checkNetworkConnection(Context context)
    {
        // Reports whether the WiFi network is available via isAvailable. That is not the same as
        // being connected, and other network types are not checked.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi.isAvailable();
    }
    
    @Override
    public void onRefresh()
    {
        // Pull-to-refresh passes the current time in milliseconds to the handler's refreshTop,
        // which drives the reload.
        mHandler.refreshTop(System.currentTimeMillis());
        
    }
    
}
