/*
 * Supplies a pull-to-refresh ListView inflated from a layout with fast scroll off, and adds
 * helpers for dividers, scrolling and item clicks. Positions passed to click listeners and used
 * for scrolling are offset by the list's header views.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.echannel.network.isupplyreqeust.refresh.BaseHolder;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshBase;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshListView;

public abstract class PullToRefreshListViewHolder<T> extends
		PullToRefreshBaseHolder<T, PullToRefreshListView> {

	private AdapterView.OnItemClickListener mOnItemClickListener;

	private PullToRefreshListView mPullToRefreshListView;

	public PullToRefreshListViewHolder(Context context) {
		super(context);
	}

	@Override
	protected PullToRefreshListView getPullBaseView() {
		// Called from the superclass constructor; this field has no initializer, so the value
		// assigned here is kept.
		mPullToRefreshListView = (PullToRefreshListView) View.inflate(
				mContext, R.layout.pulltorefresh_list_view, null);
		mPullToRefreshListView.getRefreshableView().setFastScrollEnabled(false);
		return mPullToRefreshListView;
	}

	public void setNoDiviver() {
		mPullToRefreshListView.getRefreshableView().setDivider(
				new ColorDrawable(android.R.color.transparent));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
	}

	public void setDividerDrawable(Drawable drawable) {
		mPullToRefreshListView.getRefreshableView().setDivider(drawable);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(1);
	}

	/**
	 * 跳转到相应index
	 * 
	 * @param idx
	 */
	public void gotoIndex(int idx) {
		ListView lv = mPullToRefreshListView.getRefreshableView();
		idx = Math.max(0, idx);
		// Clamps the index to the range from zero to the last data row: with 12 rows including 2
		// headers, an index of 20 becomes 9.
		idx = Math.min(lv.getCount() - 1 - lv.getHeaderViewsCount(), idx);
		lv.setSelection(idx);
	}

	/**
	 * 跳转到最后一个位置
	 */
	public void goLastItem() {
		ListView lv = mPullToRefreshListView.getRefreshableView();
		lv.setSelection(lv.getCount() - 1 - lv.getHeaderViewsCount());
	}

	@Override
	protected BaseHolder<T> getHolder(int position) {
		// Returns no holder, so subclasses need to override this for the adapter to build rows.
		return null;
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		// Makes sure the pull view exists before a listener is set on it.
		getPullViewIntance();
		mOnItemClickListener = onItemClickListener;
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mOnItemClickListener != null) {
							// Subtracts the header count, so with one header a tap on list row 3
							// reaches the listener as position 2.
							mOnItemClickListener.onItemClick(parent, view,
									position
											- mPullToRefreshListView
													.getRefreshableView()
													.getHeaderViewsCount(), id);
						}
					}
				});
	}

	public void setRefreshMode(PullToRefreshBase.Mode mode) {
		getPullTorefreshListView().setMode(mode);
	}

}
