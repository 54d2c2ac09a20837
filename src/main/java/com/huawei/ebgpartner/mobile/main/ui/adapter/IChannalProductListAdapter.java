/*
 * Shows a pull-to-refresh, pageable list of products, each row with a title and a cover image
 * loaded through AsyncImageLoader. The constructor makes the adapter the list's adapter and its
 * scroll, refresh and item-click listener, and a pull-to-refresh asks IChannalProductListHandler
 * to reload from the top. Rows reuse recycled views through a HandleView holder kept in the view's
 * tag. Tapping a row opens IChannalProductDetailsActivity with the item's title, document name,
 * web URL and image URL, plus isProduct set to true.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.InfoListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalProductDetailsActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.IChannalProductListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

/**
 * 产品列表
 * 
 */
public class IChannalProductListAdapter extends
        AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl {
    private PullToRefreshListView mListView;
    private LayoutInflater inflater;
    private Activity mActivity;
    private IChannalProductListHandler mHandler;

    /**
     * @param listView
     * @param aty
     * @param loadingViewResourceId
     * @param reloadViewResourceId
     * @param handler
     */
    public IChannalProductListAdapter(PullToRefreshListView listView,
            Activity aty, int loadingViewResourceId, int reloadViewResourceId,
            IChannalProductListHandler handler) {
        // The handler is typed as IChannalProductListHandler, so it is passed to the base class
        // and stored without a cast.
        super(listView, aty, loadingViewResourceId, reloadViewResourceId,
                handler);
        mListView = listView;
        mActivity = aty;
        inflater = LayoutInflater.from(aty);
        mHandler = handler;
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        // itemClickListener is a field initializer, so it is already set before the constructor
        // body registers it.
        mListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoListEntity.InfoEntity vo = (InfoListEntity.InfoEntity) getItem(position);
        HandleView handleView = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag supplies the same two child views.
        if (convertView == null) {
            handleView = new HandleView();
            convertView = inflater.inflate(R.layout.ichannal_product_item, null);
            handleView.productIv = (ImageView) convertView.findViewById(R.id.product_iv);
            handleView.titleTv = (TextView) convertView.findViewById(R.id.product_title_tv);
            convertView.setTag(handleView);
        } else {
            handleView = (HandleView) convertView.getTag();
        }
        // A null or empty title skips setText, so the title view keeps whatever text it already
        // holds.
        if (!TextUtils.isEmpty(vo.dDocTitle)) {
            handleView.titleTv.setText(vo.dDocTitle);
        }
        // The tag is reset on every bind, so a recycled view now matches only the current item's
        // key, and a callback for the earlier item no longer finds it.
        handleView.productIv.setTag(Md5Util.md5(vo.imageUrl));
        AsyncImageLoader productLoader = new AsyncImageLoader();
        Drawable cacheDrawable = productLoader.loadDrawable(vo.imageUrl,
                mActivity, true, new ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                            String imageUrl) {
                        // The callback writes only into a view that still has the matching tag
                        // inside the list; if no row has it, nothing changes.
                        ImageView prductImage = (ImageView) mListView
                                .findViewWithTag(imageUrl);
                        if (prductImage != null) {
                            if (imageDrawable != null) {
                                prductImage.setImageDrawable(imageDrawable);
                            } else {
                                prductImage
                                        .setImageResource(R.drawable.ic_default_no_pic);
                            }
                        }
                    }
                });
        // If the image is already available, it is shown at once. Otherwise the placeholder is
        // shown until the callback supplies the image.
        if (cacheDrawable != null) {
            handleView.productIv.setImageDrawable(cacheDrawable);
        } else {
            handleView.productIv.setImageResource(R.drawable.ic_default_no_pic);
        }
        return convertView;
    }

    class HandleView {
        private ImageView productIv;
        private TextView titleTv;
    }

    @Override
    public void onRefresh() {
        // Passes the current time in milliseconds so the handler reloads the first page.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Entries are read at position minus one, so a tap on list position 1 opens the first
            // product in getmList.
            InfoListEntity.InfoEntity entity = (InfoListEntity.InfoEntity) getmList().get(position - 1);
            Intent intent1 = new Intent(mActivity, IChannalProductDetailsActivity.class);
            intent1.putExtra("docTitle", entity.dDocTitle);
            intent1.putExtra("id", entity.dDocName);
            intent1.putExtra("detailsUrl", entity.webURL);
            intent1.putExtra("conUrl", entity.imageUrl);
            intent1.putExtra("isProduct", true);
            mActivity.startActivity(intent1);
        }
    };
}
