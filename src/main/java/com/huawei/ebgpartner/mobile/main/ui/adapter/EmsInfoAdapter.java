/*
 * Renders a pageable list of shipment-tracking entries in a pull-to-refresh list. Position 0 is a
 * header row with order status, company and order number, and every later position is a tracking
 * step with a status text and a time. The list data and paging live in AbstractPageableAdapter and
 * are read through getmList(); this class maps positions to two row layouts and binds them. Step
 * rows form a timeline: position 1 is red and shows only its lower line, the last step shows only
 * its upper line, and steps between show a full line. Pulling to refresh asks the handler to
 * reload from the top with the current time.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.EmsInfoListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.EmsInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.EmsInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ichannel.mobile.main.R;

/**
 * 物流信息适配器
 *
 */
public class EmsInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
		RefreshListenerImpl {

	/** mLv <列表> */
	private PullToRefreshListView mLv;

	/** mActivity <上下文> */
	private Activity mActivity;

	/** mHandler <物流信息刷新数据处理类> */
	private EmsInfoListHandler mHandler;

	/**
	 * The constructor wires the list to this adapter for data, scrolling and refresh, and removes
	 * the divider.
	 */
	public EmsInfoAdapter(PullToRefreshListView lv, EmsInfoActivity activity, int loadingViewId,
			int reloadViewId, EmsInfoListHandler handler) {
		super(lv, activity, loadingViewId, reloadViewId, handler);
		this.mLv = lv;
		this.mActivity = activity;
		this.mHandler = handler;
		mLv.setAdapter(this);
		mLv.setOnScrollListener(this);
		mLv.setOnRefreshListener(this);
		mLv.setDivider(null);
	}

	@Override
	public Object getItem(int pos) {
		// Items come from the list held by the base class, so position 0 must already be the
		// header entry.
		return getmList().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the list from handing a header view to a step row, or the reverse;
		// getViewTypeCount must stay at 2 to match.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("InflateParams")
	@Override
	public  View getView(int pos, View convertView, ViewGroup parent) {

		return initConvertView(pos, convertView);
	}

	private  View initConvertView(int pos, View convertView) {
		// Every item, the header included, must be an EmsInfoListEntity.EmsInfoEntity. The header
		// row reads its orderStatus, company and num fields, and step rows read context and time.
		EmsInfoListEntity.EmsInfoEntity entity = (EmsInfoListEntity.EmsInfoEntity) getItem(pos);
		int type = getItemViewType(pos);

		ViewCache viewCache = null;
		// A recycled view always comes from the same view type, so its tag is the ViewCache of the
		// matching layout.
		if (convertView == null) {
			switch (type) {
			case 0: {
				convertView = View.inflate(mActivity, R.layout.item_ems_info_zero_lst, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			}
				break;
			default: {
				convertView = View.inflate(mActivity, R.layout.item_ems_info_lst, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			}
				break;
			}
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		/** 给子项控件设置数据 */
		switch (type) {
		case 0: {
			viewCache.getOrderStatusTv().setText(entity.orderStatus);
			viewCache.getOrderCompanyTv().setText(entity.company);
			viewCache.getOrderNumTv().setText(entity.num);

		}
			break;
		default: {
			viewCache.getEmsStatusTv().setText(entity.context);
			viewCache.getTimeTv().setText(entity.time);
			// 第一条物流信息高亮显示
			if (pos == 1) {
				viewCache.getEmsStatusIv().setImageResource(R.drawable.ic_ems_red_ststus);
				viewCache.getEmsStatusTv().setTextColor(mActivity.getResources().getColor(R.color.red));
				viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.red));
			} else {
				viewCache.getEmsStatusIv().setImageResource(R.drawable.ic_ems_gray_ststus);
				viewCache.getEmsStatusTv().setTextColor(mActivity.getResources().getColor(R.color.light_gray));
				viewCache.getTimeTv().setTextColor(mActivity.getResources().getColor(R.color.light_gray));
			}
			// With only the header and one step, that step shows no line at all. With five items,
			// position 1 shows the bottom line, positions 2 and 3 the full line, and position 4
			// the top line.
			if (getmList().size() == 2) {
				viewCache.getAllV().setVisibility(View.GONE);
				viewCache.getTopV().setVisibility(View.GONE);
				viewCache.getBottomV().setVisibility(View.GONE);
			} else if (pos == 1) {
				// 第一项仅显示下线
				viewCache.getAllV().setVisibility(View.GONE);
				viewCache.getTopV().setVisibility(View.GONE);
				viewCache.getBottomV().setVisibility(View.VISIBLE);
			} else if (pos == getmList().size() - 1) {
				// 最后一项仅显示上线
				viewCache.getAllV().setVisibility(View.GONE);
				viewCache.getTopV().setVisibility(View.VISIBLE);
				viewCache.getBottomV().setVisibility(View.GONE);
			} else {
				viewCache.getAllV().setVisibility(View.VISIBLE);
				viewCache.getTopV().setVisibility(View.GONE);
				viewCache.getBottomV().setVisibility(View.GONE);

			}
		}
			break;
		}

		return convertView;
	}

	@Override
	public void onRefresh() {
		// The current time in milliseconds is passed as the refresh marker.
		mHandler.refreshTop(System.currentTimeMillis());
	}

	/**
	 * Caches child views lazily. The order getters only find views in the header layout, and the
	 * line, icon and time getters only in the step layout.
	 */
	class ViewCache {
		/** baseView <模块的根视图> */
		private View baseView;
		/** orderStatusTv <订单状态> */
		private TextView orderStatusTv;
		/** orderCompanyTv <公司> */
		private TextView orderCompanyTv;
		/** orderNumTv <订单号> */
		private TextView orderNumTv;
		/** allV <全线> */
		private View allV;
		/** topV <上线> */
		private View topV;
		/** bottomV <下线> */
		private View bottomV;
		/** emsStatusIv <物流图标> */
		private ImageView emsStatusIv;
		/** emsStatusTv <物流状态> */
		private TextView emsStatusTv;
		/** timeTv <发送时间> */
		private TextView timeTv;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getOrderStatusTv() {
			if (null == orderStatusTv) {
				orderStatusTv = (TextView) baseView.findViewById(R.id.tv_order_status);
			}
			return orderStatusTv;
		}

		public TextView getOrderCompanyTv() {
			if (null == orderCompanyTv) {
				orderCompanyTv = (TextView) baseView.findViewById(R.id.tv_order_company);
			}
			return orderCompanyTv;
		}

		public TextView getOrderNumTv() {
			if (null == orderNumTv) {
				orderNumTv = (TextView) baseView.findViewById(R.id.tv_order_num);
			}
			return orderNumTv;
		}

		public View getAllV() {
			if (null == allV) {
				allV = baseView.findViewById(R.id.v_all);
			}
			return allV;
		}

		public View getTopV() {
			if (null == topV) {
				topV = baseView.findViewById(R.id.v_top);
			}
			return topV;
		}

		public View getBottomV() {
			if (null == bottomV) {
				bottomV = baseView.findViewById(R.id.v_bottom);
			}
			return bottomV;
		}

		public TextView getEmsStatusTv() {
			if (null == emsStatusTv) {
				emsStatusTv = (TextView) baseView.findViewById(R.id.tv_ems_status);
			}
			return emsStatusTv;
		}

		public TextView getTimeTv() {
			if (null == timeTv) {
				timeTv = (TextView) baseView.findViewById(R.id.tv_time);
			}
			return timeTv;
		}

		public ImageView getEmsStatusIv() {
			if (null == emsStatusIv) {
				emsStatusIv = (ImageView) baseView.findViewById(R.id.iv_ems_status);
			}
			return emsStatusIv;
		}

	}

}
