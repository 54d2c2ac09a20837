/*
 * Adapter for a pull-to-refresh list that shows one reward item's detail page with its comments
 * below it. Row position decides the row kind. Row 0 shows points needed, the exchanged count, a
 * status line and an image carousel. Row 1 shows the goods description, which can collapse and
 * expand. Row 2 is the comment-count header, the middle rows are comments with nested replies, and
 * the last row is a "more comments" footer. The fixed rows render from the ShopEntity passed in at
 * construction. The header and footer both read the count from the last list entry.
 * Pull-to-refresh is passed to the CommentListHandler, and the comment rows are shown only when
 * the user's country sign id is "1".
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity.ShopEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CommentInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CommentListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.BitmapUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.HomeViewFlow;

/**
 * Serves as the list's adapter, its refresh listener and its item-click listener, all wired to
 * itself in the constructor.
 */
public class AwardDetailAndCommentInfoListAdapter extends
		AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
		OnItemClickListener {
	/**
	 * The type constants double as row positions for the three fixed rows (0, 1, 2); getItem
	 * compares positions against them directly.
	 */
	private static final int ITEM_TYPE_HEAD_ZERO_ROW = 0;
	private static final int ITEM_TYPE_HEAD_ONE_ROW = 1;
	private static final int ITEM_TYPE_COMMENT_HEAD_ROW = 2;
	private static final int ITEM_TYPE_COMMENT_ROW = 3;
	private static final int ITEM_TYPE_COMMENT_FOOTER_ROW = 4;
	private PullToRefreshListView mListView;
	private Activity mActivity;
	private CommentListHandler mHandler;

	/**
	 * Source for the two top rows (score, exchanged count, status, cover images, description,
	 * goods id); getView reads it on every bind of those rows.
	 */
	private ShopListEntity.ShopEntity mShopEntity;
	/**
	 * Length of a collapsed description: 79 characters plus "...", which makes 82. The expand
	 * toggle detects the collapsed state by comparing text length to this value.
	 */
	private int mISubStringLength = 82;

	/**
	 * Registers this adapter on the list for adapter, scroll, refresh and item-click callbacks,
	 * and removes the row dividers.
	 */
	public AwardDetailAndCommentInfoListAdapter(PullToRefreshListView listview,
			AwardDetailActivity activity, int rLoadingLstRes, int rNoDataLstRes,
			CommentListHandler handler, ShopEntity shopEntity) {
		super(listview, activity, rLoadingLstRes, rNoDataLstRes, handler);
		mListView = listview;
		mActivity = activity;
		mHandler = handler;
		mListView.setAdapter(this);
		mListView.setOnScrollListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mShopEntity = shopEntity;
	}

	/**
	 * List index equals row position, so entries at indexes 0 to 2 are never returned as comments.
	 * The final entry is used only for its summary, which the header and footer read as the
	 * comment count; those positions yield null.
	 */
	public Object getItem(int position) {
		if (position == ITEM_TYPE_HEAD_ZERO_ROW
				|| position == ITEM_TYPE_HEAD_ONE_ROW
				|| position == ITEM_TYPE_COMMENT_HEAD_ROW
				|| position == getmList().size() - 1) {
			return null;
		} else {
			return getmList().get(position);
		}
	}

	/**
	 * The three fixed positions are checked before the last position. With a list of exactly three
	 * entries, position 2 is therefore the comment header and no footer type is produced.
	 */
	@Override
	public int getItemViewType(int position) {
		int rType = ITEM_TYPE_COMMENT_ROW;
		if (position == 0) {
			rType = ITEM_TYPE_HEAD_ZERO_ROW;
		} else if (position == 1) {
			rType = ITEM_TYPE_HEAD_ONE_ROW;
		} else if (position == 2) {
			rType = ITEM_TYPE_COMMENT_HEAD_ROW;
		} else if (position == getmList().size() - 1) {
			rType = ITEM_TYPE_COMMENT_FOOTER_ROW;
		}

		return rType;
	}

	/**
	 * Must match the five distinct values returned by getItemViewType, so the list only hands back
	 * a recycled view of the same row kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initConvertViewNew(position, convertView);
	}

	/**
	 * First inflates the layout for the row kind and attaches a ViewCache as its tag, or reuses
	 * the recycled view's tag. Then it binds data for that kind; the recycled view always matches
	 * the kind because of getViewTypeCount.
	 */
	private View initConvertViewNew(int position, View convertView) {
		int type = this.getItemViewType(position);
		ViewCache cache = null;
		// Layout choice happens only on first creation; a recycled view keeps its layout and only
		// gets rebound below.
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_HEAD_ZERO_ROW:
				// 头部区域
				convertView = View.inflate(mActivity,
						R.layout.item_award_detail_zero_lst, null);
				cache = new ViewCache(convertView);
				convertView.setTag(cache);
				break;
			case ITEM_TYPE_HEAD_ONE_ROW:
				convertView = View.inflate(mActivity,
						R.layout.item_award_detail_one_lst, null);
				cache = new ViewCache(convertView);
				convertView.setTag(cache);
				break;
			case ITEM_TYPE_COMMENT_HEAD_ROW:
				convertView = View.inflate(mActivity,
						R.layout.item_comment_header_lst, null);
				cache = new ViewCache(convertView);
				convertView.setTag(cache);
				break;
			case ITEM_TYPE_COMMENT_ROW:
				convertView = View.inflate(mActivity,
						R.layout.item_comment_lst, null);
				cache = new ViewCache(convertView);

				// Comment rows in this screen never show the inline reply control, so it is hidden
				// once when the view is created rather than on every bind.
				cache.getLytDoReply().setVisibility(View.GONE);

				convertView.setTag(cache);
				break;
			case ITEM_TYPE_COMMENT_FOOTER_ROW:
				convertView = View.inflate(mActivity,
						R.layout.item_comment_footer_lst, null);
				cache = new ViewCache(convertView);
				convertView.setTag(cache);
				break;
			}
		} else {
			// 获取holder
			cache = (ViewCache) convertView.getTag();
		}

		// Binding runs on every call, new or recycled. Every visibility a row can change is set
		// explicitly in each branch so that recycled rows do not keep stale state.
		switch (type) {
		case ITEM_TYPE_HEAD_ZERO_ROW:// 头部区域
			// The needed points are joined directly to the suffix string, while the exchanged
			// count goes through a format argument of its string resource.
			cache.getNeedScoreTv().setText(
					mShopEntity.needScore
							+ mActivity
									.getString(R.string.score_footer_hint));
			cache.getExchangedTv().setText(
					mActivity.getString(R.string.exchanged_footer_hint,
							mShopEntity.exchanged));

			renderSummaryStatusTv(cache);
			renderTopList(cache, mShopEntity.dataList);
			break;
		case ITEM_TYPE_HEAD_ONE_ROW:
			// A description longer than 80 characters gets the expand control and starts
			// collapsed. For example, 100 characters show as 79 characters plus "..." (82 in
			// total).
			if (mShopEntity.goodsDescribe.toString().length() > (mISubStringLength - 2)) {
				cache.getMoreSummaryLineV().setVisibility(View.VISIBLE);
				cache.getMoreSummaryV().setVisibility(View.VISIBLE);
				renderSubSummaryTv(cache);
			} else {
				cache.getMoreSummaryLineV().setVisibility(View.GONE);
				cache.getMoreSummaryV().setVisibility(View.GONE);
				renderSummaryTv(cache);
			}
			// Effectively final copy so the click listener can reach this row's holder; the
			// listener is replaced on each bind.
			final ViewCache cache1 = cache;
			cache.getMoreSummaryV().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An 82-character text is taken as collapsed, so the full text is shown with
					// an up arrow; anything longer is collapsed again with a down arrow. With the
					// 100-character example, clicks alternate between 82 and 100 characters.
					if (cache1.getSummaryTv().getText().toString().length() == mISubStringLength) {
						renderSummaryTv(cache1);
						cache1.getMoreSummaryIv().setImageResource(R.drawable.arrow_college_up);
					} else if (cache1.getSummaryTv().getText().toString().length() > mISubStringLength) {
						renderSubSummaryTv(cache1);
						cache1.getMoreSummaryIv().setImageResource(R.drawable.arrow_college_down);
					}
				}
			});
			break;
		case ITEM_TYPE_COMMENT_HEAD_ROW:
			// Outside country sign id "1" the header is hidden and the count lookup is skipped.
			if(!userInfoUtils.getCountrySignID().equals("1")){
				cache.getItemCommentHeader().setVisibility(View.GONE);
				break;
			}
			cache.getItemCommentHeader().setVisibility(View.VISIBLE);
			// The comment count is the summary of the final list entry, cast to CommentEntity, so
			// that entry must be of that type.
			ConsultingPlacardListEntity.CommentEntity moreEntity = (ConsultingPlacardListEntity.CommentEntity) getmList()
					.get(getmList().size() - 1);
			cache.getCommentCountTv().setText(moreEntity.summary);
			break;
		case ITEM_TYPE_COMMENT_FOOTER_ROW:
			if(!userInfoUtils.getCountrySignID().equals("1")){
				cache.getMoreCommentV().setVisibility(View.GONE);
				break;
			}
			cache.getMoreCommentV().setVisibility(View.VISIBLE);
			ConsultingPlacardListEntity.CommentEntity cEntity = (ConsultingPlacardListEntity.CommentEntity) getmList()
					.get(getmList().size() - 1);
			// When the count entry's summary is exactly "0", the footer text is swapped for the
			// add-comment hint; otherwise the layout's own text stays.
			if (cEntity.summary.equals("0")) {
				TextView mMoreCommentTv = (TextView) cache.getMoreCommentV()
						.findViewById(R.id.tv_more_comment);
				mMoreCommentTv.setText(mActivity
						.getString(R.string.add_more_comment_hint));
			}
			cache.getMoreCommentV().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									CommentInfoActivity.class);
							// The comment screen gets this item's goods id and a fixed source
							// type, and is started for a result under the shared request code.
							intent.putExtra("soureId", mShopEntity.goodsId);
							intent.putExtra("sourceType", "g108");
							mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_2_COMMENT_ACTIVITY);
						}
					});

			break;
		default:
			// Default covers ITEM_TYPE_COMMENT_ROW; as with the header and footer, the comment
			// body is hidden outside country sign id "1".
			if(!userInfoUtils.getCountrySignID().equals("1")){
				cache.getItemCommentLst().setVisibility(View.GONE);
				break;
			}
			cache.getItemCommentLst().setVisibility(View.VISIBLE);
			// getItem returns the list entry at this same position, so positions between 3 and
			// size minus 2 must hold CommentEntity objects.
			ConsultingPlacardListEntity.CommentEntity entity = (ConsultingPlacardListEntity.CommentEntity) getItem(position);
			cache.getUserNameTv().setText(entity.user_id);
			cache.getSummaryTv().setText(entity.summary);
			cache.getTimeTv().setText(entity.pub_time);

			this.renderThumbIvNew(cache, entity);

			initRootReplyLyt(cache, entity);

			break;
		}

		return convertView;
	}

	/**
	 * 初始化评论回复区域
	 * */
	private void initRootReplyLyt(ViewCache cache,
			ConsultingPlacardListEntity.CommentEntity entity) {

		// A comment without replies hides the reply container and leaves its old children in
		// place; they are cleared only when new replies are rendered.
		if (entity.dataList == null || entity.dataList.size() <= 0) {
			cache.getRootReplyLyt().setVisibility(View.GONE);
			return;
		}
		// Cleared before re-adding because recycled comment rows would otherwise accumulate reply
		// rows from earlier binds.
		cache.getRootReplyLyt().removeAllViews();
		cache.getRootReplyLyt().setVisibility(View.VISIBLE);

		for (ConsultingPlacardListEntity.CommentEntity.ReplyEntity rEntity : entity.dataList) {
			View replyV = null;
			replyV = View.inflate(mActivity, R.layout.item_reply_lst, null);
			TextView userNameTv = (TextView) replyV
					.findViewById(R.id.tv_username);
			TextView timeTv = (TextView) replyV.findViewById(R.id.tv_time);
			timeTv.setText(rEntity.dateTime);

			TextView summaryTv = (TextView) replyV.findViewById(R.id.tv_summary);
			// 管理员回复内容
			TextView adminSummaryTv = (TextView) replyV.findViewById(R.id.tv_admin_summary);

			ImageView coverUrlIv = (ImageView) replyV.findViewById(R.id.iv_user_icon);
			// The avatar is tagged with the MD5 of its URL so that the async callback can find
			// this view under the list by tag. Admin and auto-reply rows set the tag but keep the
			// fixed admin icon.
			coverUrlIv.setTag(Md5Util.md5(rEntity.coverUrl));

			// 判断是否管理员回复
			if ("true".equals(rEntity.isAdmin)) {// 管理员回复
				userNameTv.setText(mActivity
						.getString(R.string.comment_reply_admin_name));

				coverUrlIv.setImageResource(R.drawable.comment_admin_icon);

				adminSummaryTv.setText(rEntity.content);

				adminSummaryTv.setVisibility(View.VISIBLE);
				summaryTv.setVisibility(View.GONE);

			} else if ("autorep".equals(rEntity.isAdmin)) {
				userNameTv.setText(mActivity
						.getString(R.string.comment_auto_reply_admin_name));

				coverUrlIv.setImageResource(R.drawable.comment_admin_icon);

				adminSummaryTv.setText(rEntity.content);

				
				adminSummaryTv.setVisibility(View.VISIBLE);
				summaryTv.setVisibility(View.GONE);
			}else {
				userNameTv.setText(rEntity.userId);
				summaryTv.setText(rEntity.content);
				
				adminSummaryTv.setVisibility(View.GONE);
				summaryTv.setVisibility(View.VISIBLE);

				// Only ordinary user replies load an avatar. loadDrawable returns an already
				// available drawable at once, or null, and the callback fills the icon later.
				AsyncImageLoader imageLoader = new AsyncImageLoader();
				Drawable cacheDrawable = imageLoader.loadDrawable(
						rEntity.coverUrl, mActivity, true,
						new ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView tagImage = (ImageView) mListView
										.findViewWithTag(imageUrl);

								if (tagImage != null) {
									if (imageDrawable != null) {
										BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
										Bitmap bitmap = bitmapDrawable
												.getBitmap();
										tagImage.setImageBitmap(BitmapUtils
												.createRoundBitmap(mActivity,
														bitmap));
									} else {
										tagImage.setImageResource(R.drawable.profile_default_image);
									}
								}
							}
						}, 6400);
				// A drawable returned at once is shown right away as a round bitmap; otherwise the
				// default profile image stays until the callback replaces it.
				if (cacheDrawable != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) cacheDrawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					coverUrlIv
							.setImageBitmap(BitmapUtils.createRoundBitmap(
									mActivity, bitmap));
				} else {
					coverUrlIv.setImageResource(R.drawable.profile_default_image);
				}
			}

			cache.getRootReplyLyt().addView(replyV);
		}
	}

	/**
	 * Builds the status line of row 0. Status "1" and "2" each format their own hint with the
	 * summary; any other status shows the ended hint and ignores the summary.
	 */
	public void renderSummaryStatusTv(ViewCache viewCache) {
		String summary = IChannelUtils
				.getStringNotNull(mShopEntity.summary);
		// A summary not rejected by isN loses its last character and is wrapped in a red font tag
		// for Html.fromHtml. For example, a five-character summary keeps its first four.
		if (!IChannelUtils.isN(summary)) {
			summary = "<font color='red'>"
					+ summary.substring(0, summary.length() - 1) + "</font>";
		}

		if (mShopEntity.status.equals("1")) { // 即将开始
			viewCache
					.getSummaryTv()
					.setText(
							Html.fromHtml(mActivity.getString(
									R.string.summary_status_1_hint, summary)));
		} else if (mShopEntity.status.equals("2")) {// 兑换中
			viewCache
					.getSummaryTv()
					.setText(
							Html.fromHtml(mActivity.getString(
									R.string.summary_status_2_hint, summary)));
		} else {// 已结束
			viewCache.getSummaryTv().setText(
					mActivity.getString(R.string.summary_status_over_hint));
		}
	}

	// 渲染顶部列表
	public void renderTopList(ViewCache viewCache,
			List<ShopEntity.coverImgsEntity> dataList) {
		// A null or empty image list leaves the carousel untouched. Each bind with images creates
		// a fresh AwardDetailTopImageListAdapter and links the circle indicator to the flow view.
		if (dataList != null && dataList.size() > 0) {
			HomeViewFlow mTopImageVF = (HomeViewFlow) viewCache.getDataLstLyt()
					.findViewById(R.id.vf_top_image);
			AwardDetailTopImageListAdapter adapter = new AwardDetailTopImageListAdapter(
					mActivity, mTopImageVF, dataList);
			mTopImageVF.setAdapter(adapter);
			CircleFlowIndicator indic = (CircleFlowIndicator) viewCache
					.getDataLstLyt().findViewById(R.id.ascfi_top_image);
			mTopImageVF.setFlowIndicator(indic);
			// A single image needs no page indicator, so it is hidden. It is not made visible
			// again here for lists with more images.
			if (dataList.size() == 1) {
				indic.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Expanded form: the full goods description.
	 */
	public void renderSummaryTv(ViewCache viewCache) {
		viewCache.getSummaryTv().setText(mShopEntity.goodsDescribe);
	}
	
	/**
	 * Collapsed form: the first 79 characters plus "...", 82 characters in total. The caller only
	 * uses it when the description exceeds 80 characters, which keeps substring in range.
	 */
	public void renderSubSummaryTv(ViewCache viewCache) {
		viewCache.getSummaryTv().setText(mShopEntity.goodsDescribe.toString().substring(0, mISubStringLength - 3) + "...");
	}

	/**
	 * 渲染缩略图
	 * */
	private void renderThumbIvNew(final ViewCache viewCache,
			ConsultingPlacardListEntity.CommentEntity info) {
		// With no URL the tag is cleared, so any pending load callback cannot find this recycled
		// icon, and the default profile image is shown.
		if (TextUtils.isEmpty(info.coverUrl)) { // 为空
			viewCache.getUserIconIv().setTag(null);
			viewCache.getUserIconIv().setImageResource(
					R.drawable.profile_default_image);
		} else {
			viewCache.getUserIconIv().setTag(Md5Util.md5(info.coverUrl));
			AsyncImageLoader imageLoader = new AsyncImageLoader();
			Drawable cacheDrawable = imageLoader.loadDrawable(info.coverUrl,
					mActivity, true, new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The callback updates whichever view under the list still carries the
							// tag it receives. If the row was recycled to another comment, its tag
							// differs and nothing is changed; a failed load shows the no-picture
							// image.
							ImageView tagImage = (ImageView) mListView
									.findViewWithTag(imageUrl);
							if (tagImage != null) {
								if (imageDrawable != null) {
									BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bitmapDrawable.getBitmap();
									tagImage.setImageBitmap(BitmapUtils
											.createRoundBitmap(mActivity,
													bitmap));
								} else {
									tagImage.setImageResource(R.drawable.ic_default_no_pic);
								}
							}
						}
					});
			if (cacheDrawable != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) cacheDrawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				viewCache.getUserIconIv().setImageBitmap(
						BitmapUtils.createRoundBitmap(mActivity, bitmap));
			} else {
				viewCache.getUserIconIv().setImageResource(
						R.drawable.ic_default_no_pic);
			}
		}
	}

	/**
	 * View holder shared by all five row layouts. Each getter calls findViewById once and caches
	 * the result, so a getter used on a layout lacking that id yields null.
	 */
	class ViewCache {

		private View baseView;
		private ImageView userIconIv;
		private TextView userNameTv;
		private TextView summaryTv;
		private TextView timeTv;
		private TextView commentCountTv;

		private View moreCommentV;
		private TextView needScoreTv;
		private TextView exchangedTv;

		private LinearLayout rootReplyLyt;

		private LinearLayout lyt_do_reply;
		private ImageView moreSummaryIv;
		private View moreSummaryLineV;
		private View moreSummaryV;

		private FrameLayout dataLstLyt;
		private LinearLayout item_comment_lst;
		
		private LinearLayout lly_item_comment_header;	
		
		/**
		 * Only the root view is stored; child lookups are deferred to the first getter call.
		 */
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getItemCommentHeader(){
			if(lly_item_comment_header == null){
				lly_item_comment_header=(LinearLayout) baseView.findViewById(R.id.lly_item_comment_header);
			}
			return lly_item_comment_header;
		}
		
		public LinearLayout getItemCommentLst(){
			if(item_comment_lst == null){
				item_comment_lst=(LinearLayout) baseView.findViewById(R.id.item_comment_lst);
			}
			return item_comment_lst;
		}
		
		public FrameLayout getDataLstLyt() {
			if (dataLstLyt == null) {
				dataLstLyt = (FrameLayout) baseView
						.findViewById(R.id.lyt_data_lst);
			}
			return dataLstLyt;
		}

		public View getMoreSummaryLineV() {
			if (moreSummaryLineV == null) {
				moreSummaryLineV = baseView
						.findViewById(R.id.v_more_summary_line);
			}
			return moreSummaryLineV;
		}

		public View getMoreSummaryV() {
			if (moreSummaryV == null) {
				moreSummaryV = baseView.findViewById(R.id.lyt_more_summary);
			}
			return moreSummaryV;
		}

		public LinearLayout getLytDoReply() {
			if (lyt_do_reply == null) {
				lyt_do_reply = (LinearLayout) baseView
						.findViewById(R.id.lyt_do_reply);
			}
			return lyt_do_reply;
		}

		public ImageView getMoreSummaryIv() {
			if (moreSummaryIv == null) {
				moreSummaryIv = (ImageView) baseView.findViewById(R.id.iv_more_summary);
			}
			return moreSummaryIv;
		}

		public ImageView getUserIconIv() {
			if (userIconIv == null) {
				userIconIv = (ImageView) baseView.findViewById(R.id.iv_user_icon);
			}
			return userIconIv;
		}

		public TextView getUserNameTv() {
			if (userNameTv == null) {
				userNameTv = (TextView) baseView.findViewById(R.id.tv_username);
			}
			return userNameTv;
		}

		public TextView getSummaryTv() {
			if (summaryTv == null) {
				summaryTv = (TextView) baseView.findViewById(R.id.tv_summary);
			}
			return summaryTv;
		}

		public TextView getTimeTv() {
			if (timeTv == null) {
				timeTv = (TextView) baseView.findViewById(R.id.tv_time);
			}
			return timeTv;
		}
		
		public TextView getCommentCountTv() {
			if (commentCountTv == null) {
				commentCountTv = (TextView) baseView.findViewById(R.id.tv_comment_count);
			}
			return commentCountTv;
		}

		public View getMoreCommentV() {
			if (moreCommentV == null) {
				moreCommentV = baseView.findViewById(R.id.lyt_more_comment);
			}
			return moreCommentV;
		}

		public TextView getNeedScoreTv() {
			if (needScoreTv == null) {
				needScoreTv = (TextView) baseView
						.findViewById(R.id.tv_need_score);
			}
			return needScoreTv;
		}

		public TextView getExchangedTv() {
			if (exchangedTv == null) {
				exchangedTv = (TextView) baseView
						.findViewById(R.id.tv_exchanged);
			}
			return exchangedTv;
		}

		public LinearLayout getRootReplyLyt() {
			if (rootReplyLyt == null) {
				rootReplyLyt = (LinearLayout) baseView
						.findViewById(R.id.lyt_root_reply);
			}
			return rootReplyLyt;
		}
		
	}

	/**
	 * Row taps do nothing here; the clickable areas get their own listeners in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Pull-to-refresh asks the handler to reload from the top, passing the current time in
	 * milliseconds.
	 */
	@Override
	public void onRefresh() {
		mHandler.refreshTop(System.currentTimeMillis());
	}

}
