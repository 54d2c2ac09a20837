/*
 * Shows a pull-to-refresh list of recommended college events, one card per event, and opens an
 * event's detail screen when its row is tapped. The constructor wires the list view to this
 * adapter as its data source and its scroll, refresh and item-click listener. getView inflates or
 * reuses a row, and initList fills its title, tags, time, address, city, count and a rotated type
 * label, with colors picked by the event's status and type code. Row children are looked up lazily
 * through ViewCache and kept in the row's tag. The inner cache also loads the shared rotate
 * animation that initList restarts.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动推荐<br>
 */
public class CollegePushEventAdapter extends AbstractPageableAdapter<BaseModelEntity>
		implements RefreshListenerImpl, AdapterView.OnItemClickListener {

	/**
	 * Shared by all rows; it is loaded or replaced whenever a new ViewCache first resolves its
	 * type label, and it stays null until then.
	 */
	private Animation loadAnimation;
	private PullToRefreshListView pushEventListView;

	private Activity mActivity;
	private CollegePushEventListHandler mHandler;

	public CollegePushEventAdapter(PullToRefreshListView listView, Activity activity, View eventView, int loadResId,
			int netWorkErrorResId, CollegePushEventListHandler handler) {
		super(listView, activity, loadResId, netWorkErrorResId, handler);
		this.pushEventListView = listView;
		this.mActivity = activity;
		this.mHandler = handler;

		// Setting the adapter and the listeners here means the list drives paging, refresh and
		// clicks as soon as this object is built.
		pushEventListView.setAdapter(this);
		// 去掉 listview的分割线
		pushEventListView.setDivider(null);
		pushEventListView.setDividerHeight(0);
		pushEventListView.setOnScrollListener(this);
		pushEventListView.setOnRefreshListener(this);
		pushEventListView.setOnItemClickListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Row 0 of the list view is not an event, so the index arrives here already aligned with
		// the data while onItemClick has to subtract one.
		return initConvertViewNew(index, convertView);
	}

	private View initConvertViewNew(int index, View convertView) {
		ViewCache viewCache = null;
		// Every item in the data set is cast to a college event, so the list must hold only that
		// entity type.
		CollegeEventListEntity.CollegeEvent entity = (CollegeEventListEntity.CollegeEvent) getItem(index);
		int type = getItemViewType(index);
		{

			if (convertView == null) {
				switch (type) {
				case TYPE0:
					convertView = View.inflate(mActivity, R.layout.item_college_push_type1, null);
					viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);

					break;
				case TYPE1:
					convertView = View.inflate(mActivity, R.layout.item_college_type7, null);
					viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);
					break;
				default:
					break;
				}
			} else {
				// A recycled row already holds its ViewCache, so its child lookups and any
				// animation started on it are reused rather than done again.
				viewCache = (ViewCache) convertView.getTag();
			}
			// Every field is set again on each bind, including the hidden or visible state,
			// because a recycled row still shows the previous event's values.
			initList(viewCache, entity);
			return convertView;
		}
	}

	private void initList(ViewCache viewCache, CollegeEventListEntity.CollegeEvent entity) {
		viewCache.getPushTitleTv().setText(entity.activityName);
		BenthFlowLayout pushTagLyt = viewCache.getPushTagLyt();
		String tags = entity.activityTags;
		List<String> pushTagLst = new ArrayList<String>();
		// A null or empty tag string, or a literal "[]", produces an empty tag list; anything else
		// is parsed in setStatus.
		if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
			pushTagLyt.addTextView(mActivity, pushTagLst, R.drawable.tv_course_tag_bg,
					mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3));
			pushTagLyt.setLineCount(1);
		} else {
			setStatus(entity, pushTagLyt, tags, pushTagLst);
		}

		viewCache.getPushTimeTv().setText(entity.activityBeginDate);

		if (IChannelUtils.isEmpty(entity.activityAddress)) {
			// Without an address the row shows a fixed placeholder string rather than an empty
			// field.
			viewCache.getPushLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
		} else {
			viewCache.getPushLocalTv().setText(entity.activityAddress);
		}

		viewCache.getPushLocalCityTv().setText(entity.cityName);

		// Resolving the label first matters: on a new cache this call loads loadAnimation, so the
		// restart below never uses a null animation.
		TextView rotateTitleTv = viewCache.getRotateTitleTv();
		// 高于 6.0 的系统上重新启动旋转动画
		if (Build.VERSION.SDK_INT > 23) {
			rotateTitleTv.startAnimation(loadAnimation);
		}
		// The type name is cut to at most five characters to fit the rotated label.
		rotateTitleTv.setText(getActivityTypeName(entity.activityTypeName));
		// Status "3" greys out the label and the count and shows the pass marker; all other
		// statuses are styled by type code.
		if ("3".equals(entity.status)) {
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
			viewCache.getPushPassIco().setVisibility(View.VISIBLE);
			viewCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
			viewCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			viewCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else {
			setStatusOther(viewCache, entity, rotateTitleTv);
		}
	}

	/**
	 * Styles a row whose status is not "3", picking the location icon, count color and label
	 * background from activityTypeCode.
	 */
	private void setStatusOther(ViewCache pushCache, CollegeEventListEntity.CollegeEvent entity,TextView rotateTitleTv ){
		// Hides the pass marker, which a recycled row may still show from a status "3" event.
		pushCache.getPushPassIco().setVisibility(View.GONE);
		// Codes "02" and "03" share the same look; "01" and any unknown code use the hw_699804
		// count color with a hw_90bc31 label, while "05" uses hw_699804 for both.
		if ("02".equals(entity.activityTypeCode)) {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		} else if ("05".equals(entity.activityTypeCode)) {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
		} else if ("03".equals(entity.activityTypeCode)) {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		} else if ("01".equals(entity.activityTypeCode)) {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
		} else if ("04".equals(entity.activityTypeCode)) {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
		} else {
			pushCache.getPushIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
			pushCache.getPushCountTv()
					.setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + entity.enlistNum));
			pushCache.getPushCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
			rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
		}
	}
	/**
	 * Parses a bracketed, comma-separated tag string into pushTagLst and shows it as a single line
	 * of tag chips.
	 */
	private void setStatus(CollegeEventListEntity.CollegeEvent entity,BenthFlowLayout tagLyt,String tags,List<String> pushTagLst){
		// When both brackets occur, the first and last characters are dropped, e.g. "[Java,Cloud]"
		// becomes "Java,Cloud".
		if (tags.contains("[") && tags.contains("]")) {
			tags = tags.substring(1, tags.length() - 1);
		}
		if (tags.contains(",")) {
			// Pieces are not trimmed, so "a, b" yields "a" and " b"; a string with no comma
			// becomes a one-element list.
			String[] split = tags.split(",");
			for (int i = 0; i < split.length; i++) {
				pushTagLst.add(split[i]);
			}
		} else {
			pushTagLst.add(tags);
		}
		if ("3".equals(entity.status)) {
			tagLyt.addTextView(mActivity, pushTagLst, R.drawable.tv_course_tag_bg,
					mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3));
		} else {
			tagLyt.addTextView(mActivity, pushTagLst, R.drawable.tv_course_tag_bg,
					mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
					DisplayUtils.dpiToPx(mActivity, 3));
		}
		tagLyt.setLineCount(1);
	}
	/**
	 * Returns at most the first five characters, e.g. "Developer Day" gives "Devel"; null or empty
	 * input comes back unchanged.
	 */
	private String getActivityTypeName(String activityTypeName) {
		if (!IChannelUtils.isEmpty(activityTypeName) && activityTypeName.length() > 5) {
			return activityTypeName.substring(0, 5);
		}
		return activityTypeName;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return TYPEMAX;
	}

	private static final int TYPE0 = 0;
	private static final int TYPE1 = 1;

	private static final int TYPEMAX = 2;

	@Override
	public int getItemViewType(int position) {
		return TYPE1;
	}

	@Override
	public void onRefresh() {
		// A pull-down refresh asks the handler to reload from the top, passing the current time in
		// milliseconds.
		mHandler.refreshTop(System.currentTimeMillis());
	}

	/**
	 * Non-static so it can write the adapter's loadAnimation field and use mActivity when loading
	 * the animation.
	 */
	class ViewCache {
		private View pushBaseView;

		private TextView pushTitleTv;
		private TextView pushLocalTv;
		private TextView pushTimeTv;
		private TextView pushCountTv;

		private BenthFlowLayout pushTagLyt;
		private ImageView pushType;
		private TextView pushRtitleTv;
		private ImageView pushIcoLocal;
		private TextView pushLocalCityTv;

		private View pushPassIco;

		/**
		 * Only keeps the row view; each child is found on its first getter call and cached in the
		 * matching field.
		 */
		public ViewCache(View view) {
			this.pushBaseView = view;
		}

		public TextView getRotateTitleTv() {
			// The first lookup also loads the rotate animation and starts it on this label, so
			// every new row begins animating as soon as initList touches it.
			if (pushRtitleTv == null) {
				pushRtitleTv = (TextView) pushBaseView.findViewById(R.id.tv_type_case_v);
				// 动画类型
				loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
				pushRtitleTv.startAnimation(loadAnimation);
			}
			return pushRtitleTv;
		}

		public TextView getPushTitleTv() {
			if (pushTitleTv == null) {
				pushTitleTv = (TextView) pushBaseView.findViewById(R.id.tv_item_title);
			}
			return pushTitleTv;
		}

		public TextView getPushLocalTv() {
			if (pushLocalTv == null) {
				pushLocalTv = (TextView) pushBaseView.findViewById(R.id.tv_item_local);
			}
			return pushLocalTv;
		}

		public TextView getPushLocalCityTv() {
			if (pushLocalCityTv == null) {
				pushLocalCityTv = (TextView) pushBaseView.findViewById(R.id.tv_city);
			}
			return pushLocalCityTv;
		}

		public TextView getPushTimeTv() {
			if (pushTimeTv == null) {
				pushTimeTv = (TextView) pushBaseView.findViewById(R.id.tv_time);
			}
			return pushTimeTv;
		}

		public TextView getPushCountTv() {
			if (pushCountTv == null) {
				pushCountTv = (TextView) pushBaseView.findViewById(R.id.tv_p_count);
			}
			return pushCountTv;
		}

		public ImageView getPushType() {
			if (pushType == null) {
				pushType = (ImageView) pushBaseView.findViewById(R.id.iv_ico_type);
			}
			return pushType;
		}

		public ImageView getPushIcoLocal() {
			if (pushIcoLocal == null) {
				pushIcoLocal = (ImageView) pushBaseView.findViewById(R.id.ico_local_type);
			}
			return pushIcoLocal;
		}

		public View getPushPassIco() {
			if (pushPassIco == null) {
				pushPassIco = pushBaseView.findViewById(R.id.lyt_pass);
			}
			return pushPassIco;
		}

		public BenthFlowLayout getPushTagLyt() {
			if (pushTagLyt == null) {
				pushTagLyt = (BenthFlowLayout) pushBaseView.findViewById(R.id.lyt_fl);
			}
			return pushTagLyt;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on row 0 are ignored; for any other row the data index is position minus one.
		if (position != 0) {
			Intent pushIntent = new Intent(mActivity, CourseDetailListActivity.class);
			CollegeEventListEntity.CollegeEvent item = (CollegeEventListEntity.CollegeEvent) getItem(position - 1);
			// Records the tap under the "p_510" operation code with the event name before opening
			// the detail screen.
			IChannelUtils.saveOpration(mActivity, "p_510", item.activityName, "");
			// The detail screen receives only the event id and type name as extras.
			pushIntent.putExtra("activityId", item.activityId);
			pushIntent.putExtra("activityTypeName", item.activityTypeName);
			mActivity.startActivity(pushIntent);
		}
	}
}
