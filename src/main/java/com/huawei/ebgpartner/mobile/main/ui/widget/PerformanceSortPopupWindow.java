/*
 * A full-screen popup for multi-selecting years and quarters in two grids, which passes the
 * choices to BusPerformanceActivity. initWindow inflates the layout, then renderWindow wires the
 * buttons, fills the data lists through initData and binds one GridView adapter per list. The flag
 * on each bean is the shared selection state: adapters style flagged cells, item clicks toggle
 * flags, and the OK button reads them back. The three-argument constructor preselects the matching
 * year and quarter. Touches on the root view and on both grids call setRestTimeRc on the host
 * activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.PerformanceSortPopupWindowSortBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.BusPerformanceActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：(业绩排名选择年份和季度)
 */
@SuppressLint("NewApi")
public class PerformanceSortPopupWindow extends PopupWindow {
	private Activity mActivity;
	private List<PerformanceSortPopupWindowSortBean> yDataList = null;
	private List<Qbean> qDataList = null;
	private MyYAdapter yAdapter;
	private MyQAdapter qAdapter;
	private View qview;
	private View yview;
	private GridView yGv;
	private GridView qGv;
	private View mConvertView;
	/**
	 * A year is preselected only when it equals this string exactly, e.g. "2015".
	 */
	private String mDefulatY = "";// 默认的值
	private String mDefulatQ = "";
	/**
	 * Holds the second character of mDefulatQ, so "Q3" yields "3". It stays null when no default
	 * quarter is given, and then no quarter is preselected.
	 */
	private String subQ;

	/**
	 * Both defaults stay empty here. No year name equals "" and subQ stays null, so nothing starts
	 * selected.
	 */
	public PerformanceSortPopupWindow(Activity activity) {
		mActivity = activity;
		initWindow();
	}

	/**
	 * 接收值
	 * 
	 * @param activity
	 * @param y
	 *            Y
	 * @param q
	 *            Q
	 */
	public PerformanceSortPopupWindow(Activity activity, String y, String q) {
		super(activity);
		mActivity = activity;
		mDefulatQ = q;
		mDefulatY = y;
		initWindow();
	}

	private void initWindow() {
		mConvertView = getLayout();
		setContentView(mConvertView);
		mConvertView.setFocusable(true);
		mConvertView.setFocusableInTouchMode(true);
		setBackgroundDrawable(new BitmapDrawable()); // 使得点击屏幕其它区域能关闭popwindow
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);

		renderWindow();

	}

	private void renderWindow() {
		View okV = mConvertView.findViewById(R.id.btn_ok);
		View cancelV = mConvertView.findViewById(R.id.btn_cancel);
		cancelV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(mActivity, "p_205");
				dismiss();
			}
		});

		okV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 限制点击只能是在业绩考核页面才有效
				if (mActivity instanceof BusPerformanceActivity) {
					IChannelUtils.saveOpration(mActivity, "p_204");
					// Checked in order: first at least one year, then at least one quarter. Each
					// failure shows a 2000 ms toast and keeps the popup open.
					if (!checkEmptY()) {
						IChannelUtils.toastShow(
								mActivity,
								mActivity.getResources().getString(R.string.bus_performance_sort_select_tips1),
								2000);
						return;
					}

					if (!checkEmptQ()) {
						IChannelUtils.toastShow(
								mActivity,
								mActivity.getResources().getString(R.string.bus_performance_sort_select_tips2),
								2000);
						return;
					}
					// Years come in grid order, oldest first. Quarters are "1".."4" without the
					// "Q" prefix, which is added only for display.
					List<String> ys = getSelectQuerY();
					List<String> qs = getSelectQuerQ();
					((BusPerformanceActivity) mActivity).QuerBySelect(ys, qs);
					dismiss();

				}
			}
		});
		// 初始化数据
		initData();
		// Y
		initYView();
		// initData must already have filled both lists, because these adapters read the lists in
		// getCount as soon as they are attached.
		initQView();

	}

	private void initData() {
		// Y
		// 从2012年到当前年份
		yDataList = new ArrayList<PerformanceSortPopupWindowSortBean>();
		qDataList = new ArrayList<Qbean>();
		// The current year is taken in GMT+8. For example, 17:00 UTC on the last day of a year
		// already counts as the next year.
		Time t = new Time("GMT+8"); // 加上Time Zone资料。
		t.setToNow(); // 取得系统时间。
		// Example: in 2015, times is 3, so the loop runs i = 3..0 and adds 2012, 2013, 2014 and
		// 2015.
		int times = t.year - 2012; // 与2012年差。
		if (!TextUtils.isEmpty(mDefulatQ)) {
			// Reads only character index 1, so a non-empty default must have at least two
			// characters or substring throws StringIndexOutOfBoundsException.
			subQ = mDefulatQ.substring(1, 2);
		}

		// If the clock reads before 2012, the year list stays empty. getCount then returns 0 and
		// OK always fails the year check.
		if (t.year >= 2012) {
			for (int i = times; i >= 0; i--) {
				PerformanceSortPopupWindowSortBean b = new PerformanceSortPopupWindowSortBean();
				b.setName(String.valueOf(t.year - i));
				if (String.valueOf(t.year - i).equals(mDefulatY)) {
					b.setFlag(true);
				} else {
					b.setFlag(false);
				}
				yDataList.add(b);
			}
		}

		// 4个Q
		Qbean q;
		// Creates exactly four quarters named "1" to "4". The one equal to subQ starts flagged.
		for (int i = 1; i < 5; i++) {
			q = new Qbean();
			q.setName(String.valueOf(i));
			if (String.valueOf(i).equals(subQ)) {
				q.setFlag(true);
			} else {
				q.setFlag(false);
			}
			qDataList.add(q);
		}

	}

	// 得到选择的年
	private List<String> getSelectQuerY() {
		// Collects flagged year names in list order. The OK handler calls this only after
		// checkEmptY has confirmed at least one flag.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < yDataList.size(); i++) {
			if (yDataList.get(i).isFlag()) {
				list.add(yDataList.get(i).getName());
			}
		}
		return list;
	}

	// 得到选择的Q
	private List<String> getSelectQuerQ() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < qDataList.size(); i++) {
			if (qDataList.get(i).isFlag()) {
				list.add(qDataList.get(i).getName());
			}
		}
		return list;
	}

	// 检查是否没有选择
	protected boolean checkEmptY() {
		// Returns true as soon as any year is flagged, so true means a selection exists and false
		// means none does.
		boolean hasSelection = false;
		for (int i = 0; i < yDataList.size(); i++) {
			if (yDataList.get(i).isFlag()) {
				hasSelection = true;
				return hasSelection;
			}
		}
		return hasSelection;
	}

	protected boolean checkEmptQ() {
		boolean hasSelection = false;
		for (int i = 0; i < qDataList.size(); i++) {
			if (qDataList.get(i).isFlag()) {
				hasSelection = true;
				return hasSelection;
			}
		}
		return hasSelection;
	}

	private void initQView() {
		qview = mConvertView.findViewById(R.id.lyt_q);
		TextView title = (TextView) qview.findViewById(R.id.tv_y_title);
		title.setText(mActivity.getResources().getString(R.string.bus_performance_sort_Q));
		qGv = (GridView) qview.findViewById(R.id.gv_list);
		qAdapter = new MyQAdapter();
		qGv.setAdapter(qAdapter);

		qGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Repaints only the tapped cell and flips its flag without notifying the adapter.
				// Selected cells get white text on the select drawable; deselected ones get
				// hw_cf0000 text on the "no" drawable.
				TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
				if (!qDataList.get(position).isFlag()) {
					tv.setTextColor(mActivity.getResources().getColor(R.color.white));
					tv.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_select));
					qDataList.get(position).setFlag(true);
				} else {
					tv.setTextColor(mActivity.getResources().getColor(R.color.hw_cf0000));
					tv.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_no));
					qDataList.get(position).setFlag(false);
				}

			}
		});

		// Returning false lets the grid still handle the touch, so scrolling and item clicks keep
		// working.
		qGv.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (mActivity instanceof BusPerformanceActivity) {
					((BusPerformanceActivity) mActivity).setRestTimeRc();
				}
				return false;
			}
		});
	}

	private void initYView() {
		// 年份
		yview = mConvertView.findViewById(R.id.lyt_y);
		TextView title = (TextView) yview.findViewById(R.id.tv_y_title);
		title.setText(mActivity.getResources().getString(R.string.bus_performance_sort_year));
		yGv = (GridView) yview.findViewById(R.id.gv_list);
		yAdapter = new MyYAdapter();
		yGv.setAdapter(yAdapter);

		yGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
				if (!yDataList.get(position).isFlag()) {
					tv.setTextColor(mActivity.getResources().getColor(R.color.white));
					tv.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_select));
					yDataList.get(position).setFlag(true);
				} else {
					tv.setTextColor(mActivity.getResources().getColor(R.color.hw_cf0000));
					tv.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_no));
					yDataList.get(position).setFlag(false);
				}

			}
		});
		yGv.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (mActivity instanceof BusPerformanceActivity) {
					((BusPerformanceActivity) mActivity).setRestTimeRc();
				}
				return false;
			}
		});
	}

	private View getLayout() {
		View layout = mActivity.getLayoutInflater().inflate(R.layout.layout_performance_sort_popw, null);
		View rootPopSor = layout.findViewById(R.id.root_pop_sor);
		// Returns false, so the touch still reaches normal handling after setRestTimeRc runs.
		rootPopSor.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (mActivity instanceof BusPerformanceActivity) {
					((BusPerformanceActivity) mActivity).setRestTimeRc();
				}
				return false;
			}
		});
		return layout;
	}

	private class MyYAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns the list size; an empty list gives 0.
			return (yDataList.size() > 0) ? yDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return yDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_bus_sort, null);
				vh.tvName = (TextView) convertView.findViewById(R.id.tv_sore_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tvName.setText(yDataList.get(position).getName());
			// Only flagged items are restyled here. Unflagged cells keep whatever style the
			// inflated layout or an earlier binding gave them.
			if (yDataList.get(position).isFlag()) {
				vh.tvName.setTextColor(mActivity.getResources().getColor(R.color.white));
				vh.tvName.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_select));
				yDataList.get(position).setFlag(true);
			}

			return convertView;
		}

	}

	/**
	 * Cached on each cell through setTag so a recycled convertView skips findViewById.
	 */
	class ViewHolder {
		TextView tvName;
	}

	class ViewHolderQ {
		TextView tvName;
	}

	private class MyQAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (qDataList.size() > 0) ? qDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return qDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderQ vh = null;
			if (convertView == null) {
				vh = new ViewHolderQ();
				convertView = View.inflate(mActivity, R.layout.item_bus_sort, null);
				vh.tvName = (TextView) convertView.findViewById(R.id.tv_sore_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderQ) convertView.getTag();
			}

			// Adds the "Q" prefix for display only; the bean keeps the bare number.
			vh.tvName.setText("Q" + qDataList.get(position).getName());
			if (qDataList.get(position).isFlag()) {
				vh.tvName.setTextColor(mActivity.getResources().getColor(R.color.white));
				vh.tvName.setBackground(mActivity.getResources().getDrawable(R.drawable.bus_preformance_sort_select));
				qDataList.get(position).setFlag(true);
			}

			return convertView;
		}

	}

	/**
	 * A quarter entry: its number as a string and whether the user has selected it.
	 */
	private class Qbean {
		private String name;// 季度
		private boolean flag = false;// 是否选中

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

	}
}
