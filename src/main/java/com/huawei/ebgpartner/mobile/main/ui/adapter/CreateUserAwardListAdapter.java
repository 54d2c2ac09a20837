/*
 * Shows a list of reward goods with a quantity stepper on each row and keeps a page-level total
 * score in step with it. Each bind shows the goods name (or the title if the name is empty), the
 * unit score, the cover, the count and the row subtotal, and hides the checkbox, delete and
 * expired views. Tapping a row opens AwardDetailActivity for that goods id. Plus and minus change
 * the entity's count string in place within 0 to 99, then redraw that row's subtotal and the
 * bottom total, which is summed over the whole list. Counts and scores are kept as strings and
 * parsed when needed.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.List;

public class CreateUserAwardListAdapter extends BaseAdapter {

	private ListView mListView;

	private Activity mActivity;

	private List<ShopListEntity.ShopEntity> shopEntityList;

	public CreateUserAwardListAdapter(ListView listView, Activity activity,
			List<ShopListEntity.ShopEntity> entities) {
		mListView = listView;
		mActivity = activity;
		// The adapter keeps the caller's list reference, and changeView writes counts back into
		// those entities.
		shopEntityList = entities;
	
		mListView.setAdapter(this);
	
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives zero rows.
		return shopEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewCache viewCache = null;
		if (convertview == null) {
			convertview = View.inflate(mActivity,
					R.layout.item_shopping_car_lst, null);
			viewCache = new ViewCache();
			convertview.setTag(viewCache);
			viewCache.overtimeStatusLyt = convertview
					.findViewById(R.id.lyt_overtime_status);
			viewCache.subBtn = (ImageButton) convertview
					.findViewById(R.id.btn_sub);
			viewCache.plusBtn = (ImageButton) convertview
					.findViewById(R.id.btn_plus);
			viewCache.countTv = (TextView) convertview
					.findViewById(R.id.tv_count);
			viewCache.deleteBtn = (Button) convertview
					.findViewById(R.id.btn_delete);
			viewCache.checkedIv = (ImageView) convertview
					.findViewById(R.id.iv_checked);
			viewCache.goodsNameTv = (TextView) convertview
					.findViewById(R.id.tv_goods_name);

			viewCache.totalNeedScoreTv = (TextView) convertview
					.findViewById(R.id.tv_total_need_score);
			viewCache.needScoreTv = (TextView) convertview
					.findViewById(R.id.tv_need_score);
			viewCache.coverImgIv = (ImageView) convertview
					.findViewById(R.id.iv_cover_img);
			viewCache.rootLyt = convertview.findViewById(R.id.lyt_root);

		} else {
			viewCache = (ViewCache) convertview.getTag();
		}

		final ShopListEntity.ShopEntity entity = (ShopListEntity.ShopEntity) getItem(position);
		// goodsName must be non-null; an empty name falls back to the title.
		if (!entity.goodsName.equals("")) {
			viewCache.goodsNameTv.setText(entity.goodsName);
		} else {
			viewCache.goodsNameTv.setText(entity.title);
		}

		viewCache.needScoreTv.setText(entity.needScore
				+ mActivity.getString(R.string.score_footer_hint));
		renderCoverImgIv(viewCache, entity);

		viewCache.countTv.setText(entity.count);

		renderItemTotalScoreTv(viewCache, entity);
		viewCache.checkedIv.setVisibility(View.GONE);
		viewCache.deleteBtn.setVisibility(View.GONE);
	
		viewCache.overtimeStatusLyt.setVisibility(View.GONE);
		// Listeners are reassigned on every bind so that a recycled row acts on its current
		// entity.
		setClickListernet(viewCache, entity);
		return convertview;
	}

	private void setClickListernet(final ViewCache viewCache,
			final ShopListEntity.ShopEntity entity) {
		viewCache.rootLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, AwardDetailActivity.class);
				// The goods id is sent under the key "soureId", spelled as it is here, so the
				// detail activity has to read that exact key.
				intent.putExtra("soureId", entity.goodsId);
				mActivity.startActivity(intent);

			}
		});
		viewCache.subBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeView(entity, viewCache, false);
			}
		});
		// 点击+按钮，添加购买数量
		viewCache.plusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeView(entity, viewCache, true);

			}
		});
	}

	private void changeView(ShopListEntity.ShopEntity entity,
			ViewCache viewCache, boolean add) {

		// count must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
		int iCount = Integer.valueOf(entity.count);
		if (add) {// 添加
			// Example: at "99", plus does nothing; from "1", minus gives "0"; at "0", minus does
			// nothing. Counts therefore stay between 0 and 99.
			if (iCount >= 99) {
				return;
			}
			iCount++;

		} else {// 减少

			if (iCount < 1) {
				return;
			}
			iCount--;

		}

		entity.count = String.valueOf(iCount);
		viewCache.countTv.setText(entity.count);
		renderItemTotalScoreTv(viewCache, entity);
		// The bottom total is recomputed over every entity in the list, not adjusted by the one
		// row that changed.
		renderBottomScoreLyt(shopEntityList);

	}

	/**
	 * 
	 * 更新一条积分的小计
	 * 
	 * @param viewCache
	 * @param entity
	 */
	private void renderItemTotalScoreTv(ViewCache viewCache,
			ShopListEntity.ShopEntity entity) {
		// If either string is empty, the subtotal text is left as it was. Otherwise the subtotal
		// is needScore added count times. Example: count "3" and needScore "12.5" give 37.5, which
		// is formatted into the total_score_header_hint string.
		if (!"".equals(entity.count) && !"".equals(entity.needScore)) {
			BigDecimal totalScoreBD = new BigDecimal(0);
			for (int i = 0; i < Integer.valueOf(entity.count); i++) {
				// 获取商品的红币
				BigDecimal needScoreBD = new BigDecimal(entity.needScore);
				totalScoreBD = totalScoreBD.add(needScoreBD);

			}
			String sTotalScore = String.format(mActivity
					.getString(R.string.total_score_header_hint), totalScoreBD
					.toString());
			viewCache.totalNeedScoreTv.setText(sTotalScore);
		}
	}

	/**
	 * 更新下面小计栏
	 * 
	 * @param shopEntities
	 */
	public void renderBottomScoreLyt( List<ShopListEntity.ShopEntity> shopEntities) {
		// The total TextView is looked up in the activity's layout on each call, so that layout
		// must contain tv_total_score.
		final TextView totalScoreTv = (TextView) mActivity
				.findViewById(R.id.tv_total_score);
		renderBottomTotalScoreTv(totalScoreTv, shopEntities);
	}

	/**
	 * Adds count × needScore for every entity whose two strings are both non-empty, and returns 0
	 * for an empty list. Example: counts 2 and 1 with scores "10" and "5" give 25.
	 */
	public BigDecimal getBottomTotalScore(List<ShopListEntity.ShopEntity> shopEntities) {

		BigDecimal totalScoreBD = new BigDecimal(0);
		for (ShopListEntity.ShopEntity entity : shopEntities) {
			if (entity.count.equals("") || entity.needScore.equals("")) {
				continue;
			}
			if (!entity.bChecked) {
			}

			for (int i = 0; i < Integer.valueOf(entity.count); i++) {
				// 获取商品的红币
				BigDecimal needScoreBD = new BigDecimal(entity.needScore);
				// 底部菜单的红币
				totalScoreBD = totalScoreBD.add(needScoreBD);

			}
		}
		return totalScoreBD;

	}

	/**
	 * 
	 * 更新底部提交栏
	 * 
	 * @param totalScoreTv
	 * @param shopEntities
	 */
	private void renderBottomTotalScoreTv(TextView totalScoreTv,
			List<ShopListEntity.ShopEntity> shopEntities) {
		BigDecimal totalScoreBD = getBottomTotalScore(shopEntities);
		totalScoreTv.setText(totalScoreBD.toString());
	}

	/**
	 * Uses the first coverUrl if there is one, otherwise the first dataList imgPath; the view's
	 * tag is set to the MD5 of that URL. When neither exists, the image and tag are left as they
	 * were.
	 */
	private void renderCoverImgIv(ViewCache viewCache, ShopListEntity.ShopEntity info) {
		if (info.coverUrl != null && info.coverUrl.size() > 0) {
			viewCache.coverImgIv.setTag(Md5Util.md5(info.coverUrl.get(0)));
			userInfoUtils.DisplayImg(info.coverUrl.get(0),
					viewCache.coverImgIv, R.drawable.ic_default_no_pic);
		} else if (info.dataList != null && info.dataList.size() > 0) {
			viewCache.coverImgIv.setTag(Md5Util
					.md5(info.dataList.get(0).imgPath));
			userInfoUtils.DisplayImg(info.dataList.get(0).imgPath,
					viewCache.coverImgIv, R.drawable.ic_default_no_pic);
		}

	}

	/**
	 * A holder stored as the row's tag, so the view lookups run only when a row is first inflated.
	 */
	class ViewCache {

		/**
		 * 产品名称
		 */
		TextView goodsNameTv;

		/**
		 * 单个商品需要的积分数
		 */
		TextView needScoreTv;

		/**
		 * 所有商品需要的积分数
		 */
		TextView totalNeedScoreTv;

		/**
		 * 减号按钮
		 */
		ImageButton subBtn;

		/**
		 * 添加按钮
		 */
		ImageButton plusBtn;

		/**
		 * 购买数量
		 */
		TextView countTv;

		/**
		 * 删除按钮
		 */
		Button deleteBtn;

		/**
		 * 选中图片
		 */
		ImageView checkedIv;

		/**
		 * 主页面，提供点击事件
		 */
		View rootLyt;

		/**
		 * 封面图
		 */
		ImageView coverImgIv;

		/**
		 * 过期时显示的图
		 */
		View overtimeStatusLyt;

	}

}
