/*
 * Lists solution programmes grouped by company, with an auto-scrolling advertisement banner at
 * position 0, a search entry at position 1, and company rows or no-data placeholders at later
 * positions. The constructor registers the adapter with the PullToRefreshListView and with the
 * SolutionPlanListHandler, while the paging base class holds the data list. While no banner is
 * built, binding the banner row starts a background fetch: a worker thread calls NetController and
 * posts the result to a Handler, which builds the scrolling banner and stores its flow view in
 * mTopImageVF. Company rows load their logo asynchronously and, when tapped, open either the
 * company's programme list or a programme's details.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanCmActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.SolutionPlanListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.ShowEmptyLytListener;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.onLoadErrorListener;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.HomeAutoScrollViewFlow;

public class SolutionPlanInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener, ShowEmptyLytListener {

    /**
     * 顶部广告自动滚动控件
     */
    private HomeAutoScrollViewFlow mTopImageVF;

    /**
     * Click handler passed to TopImageListAdapter for banner entries. It records operation p_061
     * on every click, then opens details only when the clicked view's tag is a ConsultingEntity.
     */
    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IChannelUtils.saveOpration(mActivity, "p_061");
            Object obj = v.getTag();
            // A view without a tag is ignored, but only after the operation has already been
            // recorded.
            if (null == obj) {
                return;
            }
            if (((null != obj) && (obj instanceof ConsultingListEntity.ConsultingEntity))) {
                ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) obj;
                dealClick(info);
            }
        }
    };

    private PullToRefreshListView mListView;

    private Activity mActivity;

    private SolutionPlanListHandler mHandler;

    public SolutionPlanInfoAdapter(PullToRefreshListView listView, Activity activity, int loadingViewResourceId,
                                   int reloadViewResourceId, SolutionPlanListHandler handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = activity;
        mHandler = handler;
        // Registering here lets the handler call showEmptyLyt, which does nothing in this adapter.
        mHandler.setOnshowEmptyLytListener(this);
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
    }

    private void dealTopBannerParams() {
        // Keeps the banner at a 720:330 ratio; a 1080-pixel-wide screen gives 1080 * 330 / 720 =
        // 495 pixels of height. Multiplying before dividing keeps integer precision.
        int screenWidth = DisplayUtils.getScreanWidth(mActivity);
        int topBannerHeight = screenWidth * 330 / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topBannerHeight);
        mTopImageVF.setLayoutParams(params);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int pos) {
        // Position 0 is the banner and returns null; every other position indexes the list
        // directly, including the search row at position 1.
        if (pos == 0) {
            //banner图
            return null;
        }
        return getmList().get(pos);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache = null;
        int type = getItemViewType(position);
        ProgrammeListBean.ResultBean result = (ProgrammeListBean.ResultBean) getItem(position);
        // A fresh row is inflated when none is available or, for type 2, when the recycled view's
        // layout does not match; a view whose ViewCache finds no detail view counts as the no-data
        // layout. For example, a recycled full row (detail view present, so false) bound to a
        // no-data item (true) mismatches and is replaced. The type check runs first, so the null
        // result for position 0 is never dereferenced.
        if (convertView == null || (type == 2
                && result.isNoData() != (((ViewCache) convertView.getTag()).getDetailView() == null))) {
            switch (type) {
                case 0:
                    convertView = View.inflate(mActivity, R.layout.item_consulting_home_zero_lst, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                case 1:
                    convertView = View.inflate(mActivity, R.layout.item_solution_plan_search_et, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                case 2:
                    // No-data items use the placeholder layout; other items use the full company
                    // row.
                    if (result.isNoData()) {
                        convertView = View.inflate(mActivity, R.layout.item_solution_nulldata, null);
                        viewCache = new ViewCache(convertView);
                        convertView.setTag(viewCache);
                        break;
                    }
                    convertView = View.inflate(mActivity, R.layout.item_solution_plan, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                    break;
                default:
                    break;
            }
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Binding runs for fresh and recycled rows alike; for the banner row it starts a fetch
        // only while no banner is built.
        switch (type) {
            case 0:
                initTopImageVF(viewCache);
                break;
            case 1:
                initSearch(convertView);
                break;
            case 2:
                renderThumbIvNew(viewCache, result);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches each child view after its first findViewById. A miss is retried on every call, so
     * getDetailView keeps returning null for a layout without that child, which the recycling
     * check in initConvertViewNew relies on.
     */
    class ViewCache {

        private View baseView;

        /**
         * cm name
         */
        private TextView name;

        private ImageView Ico;

        private TextView title;

        private TextView desc;

        private FrameLayout vf;

        private View cmView;

        private View detailView;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) baseView.findViewById(R.id.tv_name);
            }
            return name;
        }

        public TextView getTitle() {
            if (title == null) {
                title = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return title;
        }

        public TextView getDesc() {
            if (desc == null) {
                desc = (TextView) baseView.findViewById(com.huawei.echannel.R.id.tv_desc);
            }
            return desc;
        }

        public View getNameView() {
            if (cmView == null) {
                cmView = baseView.findViewById(R.id.lyt_title);
            }
            return cmView;
        }

        public View getDetailView() {
            if (detailView == null) {
                detailView = baseView.findViewById(R.id.lyt_detail);
            }
            return detailView;
        }

        public ImageView getIcoView() {
            if (Ico == null) {
                Ico = (ImageView) baseView.findViewById(R.id.cm_ico);
            }
            return Ico;
        }

        public FrameLayout getDataLstLyt() {
            if (vf == null) {
                vf = (FrameLayout) baseView.findViewById(R.id.lyt_data_lst);
            }
            return vf;
        }
    }

    private void initSearch(View convertView) {
        // The listener is reset on every bind; clicking assumes the hosting activity is a
        // SolutionPlanActivity and throws a ClassCastException otherwise.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SolutionPlanActivity) mActivity).showSearchView();
            }
        });
    }

    private void renderThumbIvNew(final ViewCache viewCache, final ProgrammeListBean.ResultBean info) {
        // Placeholder items carry no company data, so nothing is bound or made clickable.
        if (info.isNoData()) {
            return;
        }

        viewCache.getNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a company id, the company screen is not opened and a toast is shown
                // instead.
                if(IChannelUtils.isEmpty(info.getCompanyId())){
                    IChannelUtils.toastShow(mActivity, "公司id为空", 1000);
                }else{
                    Intent intent = new Intent(mActivity, SolutionPlanCmActivity.class);
                    intent.putExtra("ParProId", info.getProgrammeId());
                    intent.putExtra("cm", info.getCompanyName());
                    intent.putExtra("cmId", info.getCompanyId());
                    mActivity.startActivity(intent);
                }
            }
        });

        // The detail screen gets the same three extras as the company screen.
        viewCache.getDetailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SolutionPlanDetailActivity.class);
                intent.putExtra("ParProId", info.getProgrammeId());
                intent.putExtra("cm", info.getCompanyName());
                intent.putExtra("cmId", info.getCompanyId());
                mActivity.startActivity(intent);
            }
        });

        // A null URL, or one that IChannelUtils.isN accepts, hides the icon.
        if (info.getLogoUrl() == null || IChannelUtils.isN(info.getLogoUrl())) {
            viewCache.getIcoView().setVisibility(View.GONE);
        } else {
            // The callback below finds the icon with findViewWithTag on the value it receives, so
            // a late image reaches only a row whose icon still carries a matching tag; this tag is
            // the MD5 of the logo URL.
            viewCache.getIcoView().setTag(Md5Util.md5(info.getLogoUrl()));
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            imageLoader.setOnLoadErrorListener(new onLoadErrorListener() {
                @Override
                public void onError() {
                    viewCache.getIcoView().setVisibility(View.GONE);
                }
            });

            // loadDrawable may return a drawable at once, which is shown directly below; when it
            // returns null the icon stays hidden until the callback or the error listener acts.
            Drawable cacheDrawable = imageLoader.loadDrawable(info.getLogoUrl(), mActivity, true,
                    new ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            ImageView tagImage = (ImageView) mListView.findViewWithTag(imageUrl);
                            if (tagImage != null) {
                                if (imageDrawable != null) {
                                    tagImage.setImageDrawable(imageDrawable);
                                    tagImage.setVisibility(View.VISIBLE);
                                } else {
                                    tagImage.setVisibility(View.GONE);
                                }

                            }
                        }
                    }, 128000);

            if (cacheDrawable != null) {
                viewCache.getIcoView().setImageDrawable(cacheDrawable);
                viewCache.getIcoView().setVisibility(View.VISIBLE);
            } else {
                viewCache.getIcoView().setVisibility(View.GONE);
            }
        }

        viewCache.getName().setText(info.getCompanyName());
        // Only the company's first programme is shown; with a null or empty list, the title and
        // description are not set.
        if (info.getProList() != null && info.getProList().size() > 0) {
            viewCache.getTitle().setText(info.getProList().get(0).getParProName());
            viewCache.getDesc().setText(info.getProList().get(0).getParDescription());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 (banner), 1 gives type 1 (search) and 5 gives type 2 (company
        // row); getViewTypeCount must stay at 3 to match.
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Reached through the registration with the handler in the constructor; it performs no action.
     */
    @Override
    public void showEmptyLyt() {
    }

    /**
     * Performs no action; company rows, the search row and banner entries handle their own clicks
     * through listeners set while binding.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Opens NewsHtml5Activity for a banner entry, passing its HTML path as both shareUrl and
     * detailsUrl, along with its title, id, catalogue name and cover URL; a null entry is ignored.
     */
    public void dealClick(ConsultingListEntity.ConsultingEntity info) {
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("shareUrl", (info.htmlPath));
            intent.putExtra("isShare", true);
            intent.putExtra("cataloguename",info.cataloguename);
            intent.setClass(mActivity, NewsHtml5Activity.class);
            intent.putExtra("docTitle",info.title);
            intent.putExtra("id",info.id);
            intent.putExtra("detailsUrl", info.htmlPath);
            intent.putExtra("conUrl", info.coverurl);
            mActivity.startActivity(intent);
        }
    }


    private void getShopTopAd(final ViewCache viewCache) {
        // Created on the thread that binds the banner row, so handleMessage runs there and may
        // touch views. Only a message whose what equals 2 is rendered; any other status, including
        // the 0 set on an exception, is dropped.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 2) {
                    NetResult hctResult = (NetResult) msg.obj;
                    List<ConsultingListEntity.ConsultingEntity> dataList = (List<ConsultingListEntity.ConsultingEntity>) hctResult.data;
                    renderConsultingTopList(viewCache, dataList);
                }
            }

            public void renderConsultingTopList(ViewCache viewCache, List<ConsultingListEntity.ConsultingEntity> lstConsultingEntitys) {
                // A null or empty list builds nothing and leaves mTopImageVF null, so the next
                // bind of the banner row fetches again.
                if (lstConsultingEntitys != null && 0 < lstConsultingEntitys.size()) {
                    mTopImageVF = (HomeAutoScrollViewFlow) viewCache.getDataLstLyt().findViewById(R.id.vf_top_image);
                    dealTopBannerParams();
                    TopImageListAdapter adapter = new TopImageListAdapter(mActivity, mTopImageVF, lstConsultingEntitys, mListener);
                    mTopImageVF.setAdapter(adapter);

                    int size = lstConsultingEntitys.size();
                    mTopImageVF.setmSideBuffer(size);
                    AutoScrollCircleFlowIndicator indic = (AutoScrollCircleFlowIndicator) viewCache.getDataLstLyt().findViewById(R.id.ascfi_top_image);
                    // Auto-scrolling runs only with more than one entry, using a 3000 ms span, a
                    // starting selection of size * 1000 (3000 for three entries) and a visible
                    // indicator. A single entry hides the indicator and stays still.
                    if (lstConsultingEntitys.size() > 1) {
                        mTopImageVF.setTimeSpan(3000L);
                        mTopImageVF.setSelection(size * 1000);
                        mTopImageVF.startAutoFlowTimer();
                        indic.setVisibility(View.VISIBLE);
                        mTopImageVF.setFlowIndicator(indic);
                    } else {
                        indic.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The network call runs off the main thread; the tagId sent with it is read from the
        // hosting activity's intent.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    String tagId = mActivity.getIntent().getStringExtra("tagId");
                    NetResult result = controller.getShopTopAd(tagId);
                    message.obj = result;
                    // The result status becomes the message code, and the result itself travels as
                    // obj for handleMessage.
                    message.what = result.status;
                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
        // Clearing the banner view makes the next bind of row 0 fetch banner entries again.
        mTopImageVF = null;
    }

    private void initTopImageVF(ViewCache viewCache) {
        // Skips the fetch once a banner is built; mTopImageVF is set only after a non-empty result
        // arrives.
        if (mTopImageVF == null) {
            getShopTopAd(viewCache);
        }
    }
}
