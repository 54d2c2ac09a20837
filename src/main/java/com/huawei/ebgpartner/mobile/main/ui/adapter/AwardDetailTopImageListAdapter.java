/*
 * Feeds a HomeViewFlow with thumbnails for a list of cover image entries, one image per position.
 * getView inflates a row or reuses one through its ViewCache, then renderThumbIvNew tags the
 * thumbnail with the MD5 of the image path and asks AsyncImageLoader for the drawable. It shows
 * the drawable returned right away or a default picture, and a later callback looks the image view
 * up in the flow by tag. Tapping any thumbnail builds a picture-news entity from every entry and
 * opens XPAtlasActivity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;
import com.huawei.ebgpartner.mobile.main.ui.activity.XPAtlasActivity;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.HomeViewFlow;

/**
 * 文章headerview图标List Adapter
 */
public class AwardDetailTopImageListAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Used only by the load callback to find the target ImageView by its tag, not to hold row
     * views.
     */
    private HomeViewFlow mViewFlow;
    /**
     * Backs getCount and getItem, and is also read in full on each thumbnail tap, so later changes
     * to this list show up in both.
     */
    private List<ShopListEntity.ShopEntity.coverImgsEntity> mEntities;

    public AwardDetailTopImageListAdapter(Activity activity,
                                          HomeViewFlow viewFlow, List<ShopListEntity.ShopEntity.coverImgsEntity> entities) {
        mActivity = activity;
        mViewFlow = viewFlow;
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // A fresh row gets a ViewCache stored as its tag; a recycled row reuses the cache, so
        // findViewById runs at most once per row view.
        if (convertView == null) {
            convertView = View.inflate(mActivity,
                    R.layout.item_award_detail_top_image_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }


        ShopListEntity.ShopEntity.coverImgsEntity entity = (ShopListEntity.ShopEntity.coverImgsEntity) getItem(position);
        //渲染缩略图ImageView
        renderThumbIvNew(viewCache, entity);
        return convertView;
    }

    class ViewCache {

        private View baseView;

        /**
         * Wraps one inflated row; the thumbnail is looked up lazily on first getThumbIv call and
         * then kept.
         */
        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        private ImageView thumb;

        public ImageView getThumbIv() {
            if (null == thumb) {
                thumb = ((ImageView) (baseView
                        .findViewById(R.id.iv_item_thumb)));
            }
            return thumb;
        }

    }

    /**
     * 按图片路径取列表显示缩略图。
     */
    private void renderThumbIvNew(ViewCache viewCache,
                                  final ShopListEntity.ShopEntity.coverImgsEntity entity) {
        // 以图片路径的MD5作为ImageView标签，供异步回调查找
        viewCache.getThumbIv().setTag(Md5Util.md5(entity.imgPath));

        // A new loader is created for every bind; loadDrawable either returns a drawable at once
        // or returns null and reports later through the callback.
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        Drawable drawable = imageLoader.loadDrawable(entity.imgPath,
                mActivity,
                true,
                new ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl) {
                        // The view is searched in the flow by tag instead of keeping a reference,
                        // so the callback reaches whichever view carries that tag when it fires.
                        ImageView imageViewByTag = (ImageView) mViewFlow
                                .findViewWithTag(imageUrl);
                        // No view with that tag is left in the flow, for example after it was
                        // rebound, so the result is dropped.
                        if (imageViewByTag == null) {
                            return;
                        }
                        if (imageDrawable != null) {
                            imageViewByTag.setImageDrawable(imageDrawable);
                        } else {
                            imageViewByTag
                                    .setImageResource(R.drawable.ic_default_no_pic);
                        }
                    }
                }, 237600);

        // 对返回的drawable对象进行判断
        if (drawable != null) {
            // A synchronous hit shows at once; otherwise the default picture stays until the
            // callback replaces it.
            viewCache.getThumbIv().setImageDrawable(drawable);
        } else {
            viewCache.getThumbIv().setImageResource(R.drawable.ic_default_no_pic);
        }

        // The listener ignores which thumbnail was tapped and always passes every entry in list
        // order to the atlas screen.
        viewCache.getThumbIv().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ConsultingListEntity.ConsultingEntity info = new ConsultingListEntity.ConsultingEntity();
                info.resourcetype = "6";
                // 将消息列表中图集赋予图片类资讯。
                for (ShopListEntity.ShopEntity.coverImgsEntity entity : mEntities) {
                    // The list is created inside the loop, so with no entries picNewsContList
                    // stays null.
                    if (null == info.picNewsContList) {
                        info.picNewsContList = new ArrayList<XPPicNewsContent>();
                    }
                    XPPicNewsContent pic = new XPPicNewsContent();
                    pic.setPicUrl(entity.imgPath);
                    info.picNewsContList.add(pic);
                }
                Intent intent = new Intent();
                intent.putExtra("mobile_necv_info", info);
                intent.setClass(mActivity, XPAtlasActivity.class);
                mActivity.startActivity(intent);

            }

        });
    }

}
