/*
 * Feeds a pull-to-refresh list of score-shop goods whose first row is a header holding an
 * auto-scrolling banner and a row of three shortcut buttons. The constructor makes the adapter the
 * list's adapter and also its scroll, refresh and item-click listener. Binding the header fetches
 * the banner ads on a background thread and renders them through a Handler, and the shared field
 * mTopImageVF marks whether the banner has been built, which onRefresh clears. Goods rows show
 * name, description, required points, a status line and an asynchronously loaded cover image, and
 * tapping a goods row or a banner image opens a detail screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ScoreApplyActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ScoreShopActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserAwardActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserScoreActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.ScoreShopInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.AutoScrollViewFlow;
import org.taptwo.android.widget.HomeAutoScrollViewFlow;

public class ScoreShopInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {

    /**
     * Set only after a banner response with status 2 and a non-empty list has been rendered; while
     * it is null the header requests the banner again on its next bind.
     */
    private HomeAutoScrollViewFlow mTopImageVF;
    private PullToRefreshListView mListView;
    private Activity mActivity;
    /**
     * Created lazily by initPopupViews on the first shortcut click that finds no stored login
     * name, then reused.
     */
    private PleaseLoginPopupWindow mLoginPopupWindow;
    /**
     * Also passed to the superclass; onRefresh calls its refreshTop with the current time.
     */
    private ScoreShopInfoListHandler mHandler;

    public ScoreShopInfoAdapter(PullToRefreshListView listView, ScoreShopActivity activity, int loadMoreResourceId,
            int footerVerHot, ScoreShopInfoListHandler listHandler) {
        super(listView, activity, loadMoreResourceId, footerVerHot, listHandler);
        this.mListView = listView;
        this.mActivity = activity;
        this.mHandler = listHandler;
        // The adapter is installed first, and the same object then serves as scroll, refresh and
        // item-click listener, so all three events reach this class.
        listView.setAdapter(this);
        // 给listView设置滚动监听器
        listView.setOnScrollListener(this);
        // 给listView设置刷新监听器
        listView.setOnRefreshListener(this);

        // A null divider removes the separator lines between rows.
        listView.setDivider(null);

        listView.setOnItemClickListener(this);
    }

    /**
     * Sizes the banner to the full width and a height in the 330:720 ratio of the screen width;
     * multiplying before dividing keeps integer precision, e.g. a 1080-pixel-wide screen gives
     * 1080 * 330 / 720 = 495 pixels. mTopImageVF must already be set.
     */
    private void dealTopBannerParams() {
        int sWidth = DisplayUtils.getScreanWidth(mActivity);
        int scrollHeight = sWidth * 330 / 720;
        android.widget.FrameLayout.LayoutParams buttomParams = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight);
        mTopImageVF.setLayoutParams(buttomParams);
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no entity; other positions index the data list with the
        // same number, so the list's entry at index 0 is never returned here.
        return position == 0 ? null : getmList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    @SuppressLint("InflateParams")
    private View initConvertViewNew(int position, View convertView) {
        // Types 1 and 2 share the goods layout; only type 0 inflates the header. ListView recycles
        // views per view type, so a reused convertView carries the ViewCache built for that same
        // layout.
        int type = getItemViewType(position);
        ViewCache viewCache = null;
        if (convertView == null) {
            switch (type) {
            case 0:
                convertView = View.inflate(mActivity, R.layout.item_newscore_consulting_home_zero_lst, null);
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
                break;
            default:
                convertView = View.inflate(mActivity, R.layout.item_score_shop_lst, null);
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
                break;
            }

        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        switch (type) {
        case 0:
            // The header is rebound on each getView, so the banner check and the shortcut
            // listeners are redone whenever the header comes back into view.
            initTopImageVF(viewCache);
            break;
        default:
            // Position is never 0 in this branch, so getItem reads from the data list rather than
            // returning null.
            ShopListEntity.ShopEntity info = (ShopListEntity.ShopEntity) getItem(position);
            viewCache.getGoodsNameTv().setText(info.goodsName);
            viewCache.getGoodsDescribeTv().setText(info.goodsDescribe);
            // Required points are shown as the number followed by the localized score suffix
            // string.
            viewCache.getNeedScoreTv().setText(info.needScore + mActivity.getString(R.string.score_footer_hint));
            renderSummaryStatusTv(viewCache, info);
            renderThumbIvNew(viewCache, info);
            break;
        }

        return convertView;

    }

    /**
     * Status "1" and "2" each use their own HTML-formatted string with the summary inserted; any
     * other status shows the fixed status_over text without the summary and without HTML parsing.
     */
    public void renderSummaryStatusTv(ViewCache viewCache, ShopListEntity.ShopEntity info) {
        String summary = IChannelUtils.getStringNotNull(info.summary);
        if (!IChannelUtils.isN(summary)) {
            // This drops the last character of the summary and colours the rest red. The value is
            // then passed into the status strings, which Html.fromHtml renders. When isN is true,
            // summary is passed unchanged.
            summary = "<font color='red'>" + summary.substring(0, summary.length() - 1) + "</font>";
        }
        if (info.status.equals("1")) {
            viewCache.getSummaryTv().setText(Html.fromHtml(mActivity.getString(R.string.summary_status_1_hint, summary)));
        } else if (info.status.equals("2")) {
            viewCache.getSummaryTv().setText(Html.fromHtml(mActivity.getString(R.string.summary_status_2_hint, summary)));
        } else {
            viewCache.getSummaryTv().setText(mActivity.getString(R.string.summary_status_over_hint));
        }
    }

    /**
     * Shows the first image of the entity's dataList on the cover view, falling back to the
     * placeholder.
     */
    private void renderThumbIvNew(ViewCache viewCache, ShopListEntity.ShopEntity info) {
        // With no images, the cover view shows the placeholder and its tag is cleared.
        if (info.dataList != null && info.dataList.size() > 0) {
            // The tag is the MD5 of the image path; the load callback locates its target with
            // findViewWithTag, so only a view still carrying a matching tag is updated and a
            // recycled row now showing other goods is left alone.
            viewCache.getCoverImgIv().setTag(Md5Util.md5(info.dataList.get(0).imgPath));
            AsyncImageLoader downLoader = new AsyncImageLoader();

            Drawable cachedImage = downLoader.loadDrawable(info.dataList.get(0).imgPath, mActivity, true,
                    new ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            // load image success
                            ImageView tagImage = (ImageView) mListView.findViewWithTag(imageUrl);
                            if (tagImage != null) {
                                if (imageDrawable != null) {
                                    tagImage.setImageDrawable(imageDrawable);
                                } else {
                                    tagImage.setImageResource(R.drawable.ic_default_no_pic);
                                }
                            }
                        }
                    }, 65536);
            // A non-null return is shown at once; when it is null the placeholder shows until the
            // callback sets the loaded image, or keeps the placeholder if the drawable arrives
            // null.
            if (cachedImage != null) {
                viewCache.getCoverImgIv().setImageDrawable(cachedImage);
            } else {
                viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);

            }
        } else {
            // Clearing the tag keeps a pending callback for this row's previous image from
            // matching it.
            viewCache.getCoverImgIv().setTag(null);
            viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 (header), position 1 type 1, every later position type 2;
        // getViewTypeCount returns 3 to cover these three values.
        int type = 2;
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }



    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The click position is shifted down by one before getItem, e.g. position 3 reads
        // getItem(2) and position 1 reads getItem(0), which is null, so nothing opens. The goodsId
        // goes under the key "soureId" as spelled, with the whole entity, which putExtra accepts
        // only as Serializable or Parcelable.
        ShopListEntity.ShopEntity info = (ShopListEntity.ShopEntity) getItem(position - 1);
        if (info != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, AwardDetailActivity.class);
            intent.putExtra("soureId", info.goodsId);
            intent.putExtra("ShopEntity", info);
            mActivity.startActivity(intent);
        }
    }


    /**
     * 资讯热点顶部轮播
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The operation code is recorded on every click, before the tag check, so clicks on
            // views without a consulting entity are counted too.
            IChannelUtils.saveOpration(mActivity, "p_061");
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof ConsultingListEntity.ConsultingEntity)) {
                return;
            }
            ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) tag;
            dealClick(info);
        }
    };

    /**
     * Null info is ignored. htmlPath is sent both as shareUrl and detailsUrl, and sharing is
     * switched on.
     */
    public void dealClick(ConsultingListEntity.ConsultingEntity info) {
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("shareUrl", info.htmlPath);
            intent.putExtra("isShare", true);
            intent.putExtra("cataloguename", info.cataloguename);
            intent.setClass(mActivity, NewsHtml5Activity.class);
            intent.putExtra("docTitle", info.title);
            intent.putExtra("id", info.id);
            intent.putExtra("detailsUrl", info.htmlPath);
            intent.putExtra("conUrl", info.coverurl);
            mActivity.startActivity(intent);
        }
    }

    private void getShopTopAd(final ViewCache viewCache) {
        // The no-argument Handler binds to the thread that calls getShopTopAd; as getView runs on
        // the UI thread, handleMessage and the banner rendering run there too.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult result = new NetResult();
                switch (msg.what) {
                // Only status 2 renders the banner; any other status, including the 0 set on an
                // exception, is ignored and leaves mTopImageVF null, so the next header bind asks
                // again.
                case 2:
                    result = (NetResult) msg.obj;

                    @SuppressWarnings("unchecked")
                    List<ConsultingListEntity.ConsultingEntity> listEntity =
                            (List<ConsultingListEntity.ConsultingEntity>) result.data;
                    renderConsultingTopList(viewCache, listEntity);
                    break;

                default:
                    break;
                }

            }

            /**
             * 渲染资讯热点顶部轮播
             * @param viewCache
             * @param listEntity
             */
            public void renderConsultingTopList(ViewCache viewCache,
                    List<ConsultingListEntity.ConsultingEntity> listEntity) {
                // A null or empty list changes nothing and leaves mTopImageVF null.
                if (listEntity != null && listEntity.size() > 0) {
                    mTopImageVF = (HomeAutoScrollViewFlow) viewCache.getDataLstLyt().findViewById(R.id.vf_top_image);
                    dealTopBannerParams();
                    TopImageListAdapter mAdapter = new TopImageListAdapter(mActivity, mTopImageVF, listEntity,
                            mListener);
                    mTopImageVF.setAdapter(mAdapter);
                    int  size =  listEntity.size();
                    mTopImageVF.setmSideBuffer( size);// 实际图片张数

                    AutoScrollCircleFlowIndicator indic = (AutoScrollCircleFlowIndicator) viewCache.getDataLstLyt()
                            .findViewById(R.id.ascfi_top_image);
                    // With one image the indicator is hidden and auto-scroll is not started. With
                    // more, the flow switches every 3000 ms and starts at size * 1000, e.g. 4000
                    // for four images, which is a multiple of size.
                    if (listEntity.size() > 1) {
                        mTopImageVF.setTimeSpan(3000);
                        mTopImageVF.setSelection(size * 1000 ); // 设置初始位置
                        mTopImageVF.startAutoFlowTimer(); // 启动自动播放
                        indic.setVisibility(View.VISIBLE);
                        mTopImageVF.setFlowIndicator(indic);
                    } else {
                        indic.setVisibility(View.GONE);
                    }

                    mTopImageVF.setOnViewSwitchListener(new AutoScrollViewFlow.ViewSwitchListener() {
                        @Override
                        public void onSwitched(View view, int position) {
                        }
                    });

                }
            }
        };
        // The network call runs off the UI thread; a message always reaches the handler, with what
        // = 0 and no obj if the call throws. tagId comes from the hosting activity's intent.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    String tagId = mActivity.getIntent().getStringExtra("tagId");
                    NetResult adResult = controller.getShopTopAd(tagId);
                    message.what = adResult.status;
                    message.obj = adResult;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }

        }.start();
    }

    /**
     * Until a banner has been built mTopImageVF is null, so every header bind starts a request,
     * including while an earlier request is still pending.
     */
    private void initTopImageVF(ViewCache viewCache) {
        if (mTopImageVF == null) {
            getShopTopAd(viewCache);
        }
        // Country sign IDs "0" and "1" hide the shortcut row; nothing here makes it visible again.
        if (userInfoUtils.getCountrySignID().equals("0")
                || userInfoUtils.getCountrySignID().equals("1")){
            viewCache.getTypeListView().setVisibility(View.GONE);
        }


        // Each shortcut needs a stored LoginName; with none, the login popup is shown instead.
        // Otherwise it logs its own operation code and opens its screen. The three listeners are
        // replaced on every header bind.
        viewCache.getTypeListView().findViewById(R.id.tv_points).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity,
                        "LoginName", "NAME"))) {
                    showPopupViews();
                } else {
                    IChannelUtils.saveOpration(mActivity, "p_375");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, UserScoreActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
        viewCache.getTypeListView().findViewById(R.id.tv_apply_points).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity,
                        "LoginName", "NAME"))) {
                    showPopupViews();
                } else {
                    IChannelUtils.saveOpration(mActivity, "p_377");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ScoreApplyActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
        viewCache.getTypeListView().findViewById(R.id.tv_rws).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity,
                        "LoginName", "NAME"))) {
                    showPopupViews();
                } else {
                    IChannelUtils.saveOpration(mActivity, "p_376");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, UserAwardActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
    }




    /**
     * Caches a row's child views, looking each up with findViewById only on first access. Header
     * and goods rows both use this class, but each calls only the getters for views in its own
     * layout.
     */
    @SuppressWarnings("ResourceType")
    class ViewCache {

        private View baseView;
        private View TypeListView;

        private FrameLayout dataLstLyt;
        public ViewCache(View baseView) {
            this.baseView = baseView;
        }
        public FrameLayout getDataLstLyt() {
            if (dataLstLyt == null) {
                dataLstLyt = (FrameLayout) baseView.findViewById(R.id.lyt_data_lst);
            }
            return dataLstLyt;
        }
        private TextView goodsNameTv;

        public TextView getGoodsNameTv() {
            if (goodsNameTv == null) {
                goodsNameTv = (TextView) baseView.findViewById(R.id.tv_goods_name);
            }
            return goodsNameTv;
        }

        private TextView summaryTv;

        public TextView getSummaryTv() {
            if (summaryTv == null) {
                summaryTv = (TextView) baseView.findViewById(R.id.tv_summary);
            }
            return summaryTv;
        }

        private TextView needScoreTv;

        public TextView getNeedScoreTv() {
            if (needScoreTv == null) {
                needScoreTv = (TextView) baseView.findViewById(R.id.tv_need_score);
            }
            return needScoreTv;
        }

        private TextView goodsDescribeTv;

        public TextView getGoodsDescribeTv() {
            if (goodsDescribeTv == null) {
                goodsDescribeTv = (TextView) baseView.findViewById(R.id.tv_goods_describe);
            }
            return goodsDescribeTv;
        }

        private ImageView coverImgIv;

        public ImageView getCoverImgIv() {
            if (coverImgIv == null) {
                coverImgIv = (ImageView) baseView.findViewById(R.id.iv_cover_img);
            }
            return coverImgIv;
        }

        public View getTypeListView() {
            if (TypeListView == null) {
                TypeListView = baseView.findViewById(R.id.lyt_root_type);
            }
            return TypeListView;
        }

    }

    /**
     * Clearing mTopImageVF makes the next header bind fetch and rebuild the banner.
     */
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
        mTopImageVF = null;
    }

    /**
     * 显示popwindow
     */
    private void showPopupViews() {
        initPopupViews();
        mActivity.findViewById(R.id.lyt_parent);
        mLoginPopupWindow.show();
    }

    /**
     * Creates the popup only once; later calls reuse the same window.
     */
    private void initPopupViews() {
        if (mLoginPopupWindow == null) {
            mLoginPopupWindow = new PleaseLoginPopupWindow(mActivity);
        }
    }

}
