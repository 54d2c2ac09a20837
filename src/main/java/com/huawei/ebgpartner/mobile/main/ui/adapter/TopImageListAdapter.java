/*
 * Supplies an endless run of banner items to an auto-scrolling view flow. getCount reports
 * Integer.MAX_VALUE and getView folds each position back onto the entity list with a modulo, so
 * the entries repeat in order. Each row shows a title and a thumbnail. A thumbnail with a cover
 * URL is requested through AsyncImageLoader: a drawable returned at once is painted straight away,
 * and the callback paints one delivered later, first searching the view flow for a view tagged
 * with the returned URL. Every thumbnail's tag ends up as its entity, and all thumbnails share one
 * click listener.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.ConsultingEntity;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

import org.taptwo.android.widget.HomeAutoScrollViewFlow;

/**
 * 公共头部栏adapter
 */
public class TopImageListAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows and handed to the image loader.
     */
    private Context mContext;
    /**
     * Entities the endless list cycles through. It must hold at least one entry, because getView
     * takes the position modulo its size and an empty list would divide by zero.
     */
    private List<ConsultingEntity> mEntities;

    /**
     * Shared click listener set on every thumbnail; it reads the tapped entity from the view's
     * tag.
     */
    private OnClickListener mListener;

    /**
     * View flow searched by tag when an image arrives, to find the ImageView to paint.
     */
    private HomeAutoScrollViewFlow mViewFlow;

    public TopImageListAdapter(Context pContext, HomeAutoScrollViewFlow viewFlow,
            List<ConsultingEntity> pEntities, OnClickListener pListener) {
        this.mContext = pContext;
        this.mViewFlow = viewFlow;
        this.mEntities = pEntities;
        this.mListener = pListener;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the flow scroll without end; getView maps each position
        // back onto mEntities.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position, not the entity, so a caller needing the entity must apply the
        // same modulo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache = null;
        // A new ViewCache is inflated and attached only for a fresh view; recycled views already
        // carry one in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_top_image_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        // Wraps the endless position onto the list: with 3 entities, position 7 becomes 7 % 3 = 1,
        // the second entity.
        position %= mEntities.size();
        ConsultingEntity entity = mEntities.get(position);
        // When there is no cover URL, the thumb shows the default picture and is bound to this entity.
        if (null != entity.coverurl) {
        	renderThumbIvNew(cache, entity);
        } else {
        	cache.getThumbIv().setBackgroundResource(R.drawable.ic_default_no_pic);
        	cache.getThumbIv().setTag(entity);
        	cache.getThumbIv().setOnClickListener(mListener);
        }
        cache.getTitleIv().setText(entity.title);
        return convertView;
    }

    /**
     * 关联数据
     */
	private void renderThumbIvNew(final ViewCache cache, ConsultingEntity entity) {
		// Tags the thumb with the MD5 of the cover URL while the load is started.
		cache.getThumbIv().setTag(Md5Util.md5(entity.coverurl));
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// A non-null return is a drawable available at once; the callback covers an image
		// delivered later. 237600 is passed to the loader as is.
		Drawable cacheImage = asyncImageLoader.loadDrawable(entity.coverurl,
				mContext, true, new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) mViewFlow
								.findViewWithTag(imageUrl);
						// If no view in the flow carries the returned URL as its tag, the callback
						// paints the thumb held by this row's ViewCache instead.
						if (imageViewByTag == null) {
							if (imageDrawable != null) {
								cache.getThumbIv().setBackgroundDrawable(imageDrawable);
							} else {
								cache.getThumbIv().setBackgroundResource(R.drawable.ic_default_no_pic);
							}
						} else {
							if (imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							} else {
								imageViewByTag.setBackgroundResource(R.drawable.ic_default_no_pic);
							}
						}
					}
				}, 237600);
		// Shows the immediate image or the placeholder until the callback supplies one.
		if (cacheImage != null) {
			cache.getThumbIv().setBackgroundDrawable(cacheImage);
		} else {
			cache.getThumbIv().setBackgroundResource(R.drawable.ic_default_no_pic);
		}
		// The tag is replaced by the entity last, so the click listener can read which entity was
		// tapped.
		cache.getThumbIv().setTag(entity);
		cache.getThumbIv().setOnClickListener(mListener);
	}

    /**
     * Row holder that looks each child view up on first use and keeps it for later binds of the
     * recycled row.
     */
    class ViewCache {
        private View baseView;
        private TextView titleTv;
        private ImageView thumb;

        public ViewCache(View pBaseView) {
            this.baseView = pBaseView;
        }

        public TextView getTitleIv() {
            if (titleTv == null) {
                titleTv = (TextView) baseView.findViewById(R.id.tv_top_title);
            }
            return titleTv;
        }
        
        public ImageView getThumbIv() {
			if (thumb == null) {
				thumb = (ImageView) baseView.findViewById(R.id.iv_item_thumb);
			}
			return thumb;
		}
    }
}
