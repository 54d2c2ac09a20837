/*
 * Shows a pageable, pull-to-refresh list of goods that can be exchanged for points. Each row binds
 * one ShopEntity's name, description, required score, a status summary and a cover image. The list
 * data lives in the AbstractPageableAdapter base and is read through getmList(). The handler must
 * be a GoodListByUserScoreHandler, because it is cast to that type and its refreshTop is called on
 * pull-to-refresh. Cover images go through AsyncImageLoader: the image view is tagged with the MD5
 * of the image path, and the load callback looks up a view in the list by the url it receives.
 * Tapping a row opens AwardDetailActivity for that entity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.GoodListByUserScoreHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

public class GoodListByUserScoreAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
		RefreshListenerImpl, AdapterView.OnItemClickListener {

	/** mListView <积分列表> */
	private PullToRefreshListView mListView;

	/** mActivity <上下文> */
	private Activity mActivity;

	/** mHandler <积分兑换列表刷新数据处理类> */
	private GoodListByUserScoreHandler mHandler;

	/**
	 * Casting the handler throws ClassCastException for any other AbstractDataLoaderHandler. The
	 * constructor then registers the adapter for data, scrolling, refresh and item clicks on the
	 * list.
	 */
	public GoodListByUserScoreAdapter(PullToRefreshListView listView, Activity activity,
			View rootView, int loadingViewResId, int errortViewResId,
			AbstractDataLoaderHandler<BaseModelEntity> handler) {
		super(listView, activity, loadingViewResId, errortViewResId, handler);
		this.mListView = listView;
		this.mActivity = activity;
		this.mHandler = (GoodListByUserScoreHandler) handler;
		mListView.setAdapter(this);
		mListView.setOnScrollListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public Object getItem(int pos) {
		return getmList().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		return initConvertViewNew(pos, convertView);
	}

	private View initConvertViewNew(int pos, View convertView) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_score_shop_lst, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// Items must be ShopListEntity.ShopEntity instances.
		ShopListEntity.ShopEntity entity = (ShopListEntity.ShopEntity) getItem(pos);
		viewCache.getGoodsNameTv().setText(entity.goodsName);
		viewCache.getGoodsDescribeTv().setText(entity.goodsDescribe);
		// The score is shown with a localized suffix from score_footer_hint appended.
		viewCache.getNeedScoreTv().setText(
				entity.needScore + mActivity.getString(R.string.score_footer_hint));
		renderSummaryStatusTv(viewCache, entity);
		renderThumbIvNew(viewCache, entity);
		return convertView;
	}

	/**
	 * 根据兑换状态显示摘要
	 */
	public void renderSummaryStatusTv(ViewCache viewCache, ShopListEntity.ShopEntity shopEntity) {
		String needScore = "";
		// Unless IChannelUtils.isN returns true for the summary, its last character is dropped and
		// the rest is wrapped in a red font tag; for example "abc;" becomes "<font
		// color='red'>abc</font>". The result fills the template for status 1 or 2 and is parsed
		// as HTML.
		needScore = IChannelUtils.getStringNotNull(shopEntity.summary);
		if (!IChannelUtils.isN(needScore)) {
			needScore = "<font color='red'>" + needScore.substring(0, needScore.length() - 1)
					+ "</font>";
		}
		// status must not be null. Any value other than "1" or "2" shows the plain over hint, and
		// the summary is not used.
		if (shopEntity.status.equals("1")) {
			viewCache.getSummaryTv().setText(
					Html.fromHtml(mActivity.getString(R.string.summary_status_1_hint, needScore)));
		} else if (shopEntity.status.equals("2")) {
			viewCache.getSummaryTv().setText(
					Html.fromHtml(mActivity.getString(R.string.summary_status_2_hint, needScore)));
		} else {
			viewCache.getSummaryTv().setText(
					mActivity.getString(R.string.summary_status_over_hint));
		}
	}

	/**
	 * 加载商品封面图片
	 */
	private void renderThumbIvNew(ViewCache viewCache, ShopListEntity.ShopEntity entity) {
		// Only the first image in dataList is used. With no images the cover view shows the
		// placeholder and its tag is cleared.
		if (entity.dataList != null && entity.dataList.size() > 0) {
			String imgurl = "";
			try {
				// The tag is set before imgurl. If hashing throws, the exception is swallowed and
				// imgurl stays empty, so the loader is called with an empty url.
				viewCache.getCoverImgIv().setTag(Md5Util.md5(entity.dataList.get(0).imgPath));
				imgurl = entity.dataList.get(0).imgPath;
			} catch (Exception e) {
			}
			// A new loader is created on every bind.
			AsyncImageLoader imageLoader = new AsyncImageLoader();
			Drawable cacheImage = imageLoader.loadDrawable(imgurl, mActivity, true,
					new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// Only a view whose tag equals the url handed to the callback is
							// updated. If no view in the list carries that tag any more, the
							// result is dropped.
							ImageView scoreImage = (ImageView) mListView.findViewWithTag(imageUrl);
							if (scoreImage != null) {
								if (imageDrawable != null) {
									scoreImage.setImageDrawable(imageDrawable);
								} else {
									// A failed load shows the placeholder.
									scoreImage.setImageResource(R.drawable.ic_default_no_pic);
								}
							}
						}
					});
			// A non-null drawable returned right away is shown at once; otherwise the placeholder
			// stays until the callback runs.
			if (cacheImage != null) {
				viewCache.getCoverImgIv().setImageDrawable(cacheImage);
			} else {
				viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
			}
		} else {
			// Clearing the tag keeps a late callback for this recycled view's previous image from
			// finding it.
			viewCache.getCoverImgIv().setTag(null);
			viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
		}
	}

	/**
	 * Finds each child view on first use and keeps it, so every row does the lookup at most once
	 * per view.
	 */
	class ViewCache {
		/** baseView <模块的根视图> */
		private View baseView;
		/** dataLstLyt <列表外层窗体布局> */
		private FrameLayout dataLstLyt;
		private TextView summaryTv;
		private TextView goodsNameTv;
		private TextView goodsDescribeTv;
		private TextView needScoreTv;
		private ImageView coverImgIv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public FrameLayout getDataLstLyt() {
			if (null == dataLstLyt) {
				dataLstLyt = (FrameLayout) baseView.findViewById(R.id.lyt_data_lst);
			}
			return dataLstLyt;
		}

		public TextView getSummaryTv() {
			if (null == summaryTv) {
				summaryTv = (TextView) baseView.findViewById(R.id.tv_summary);
			}
			return summaryTv;
		}

		public TextView getGoodsNameTv() {
			if (null == goodsNameTv) {
				goodsNameTv = (TextView) baseView.findViewById(R.id.tv_goods_name);
			}
			return goodsNameTv;
		}

		public TextView getGoodsDescribeTv() {
			if (null == goodsDescribeTv) {
				goodsDescribeTv = (TextView) baseView.findViewById(R.id.tv_goods_describe);
			}
			return goodsDescribeTv;
		}

		public TextView getNeedScoreTv() {
			if (null == needScoreTv) {
				needScoreTv = (TextView) baseView.findViewById(R.id.tv_need_score);
			}
			return needScoreTv;
		}

		public ImageView getCoverImgIv() {
			if (null == coverImgIv) {
				coverImgIv = (ImageView) baseView.findViewById(R.id.iv_cover_img);
			}
			return coverImgIv;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The clicked position is shifted down by one before the lookup, so tapping list position
		// 3 opens item 2.
		ShopListEntity.ShopEntity shopEntity = (ShopListEntity.ShopEntity) getItem(pos - 1);
		Intent intent = new Intent();
		intent.setClass(mActivity, AwardDetailActivity.class);
		// These extra keys must match the names AwardDetailActivity reads, and the entity must be
		// Serializable or Parcelable for putExtra to accept it.
		intent.putExtra("soureId", shopEntity.goodsId);
		intent.putExtra("ShopEntity", shopEntity);
		mActivity.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Reloads from the top, passing the current time in milliseconds.
		mHandler.refreshTop(System.currentTimeMillis());
	}
}
