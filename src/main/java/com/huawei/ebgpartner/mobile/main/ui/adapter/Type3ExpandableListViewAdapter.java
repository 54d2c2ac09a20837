/*
 * Shows the region screen entries as one flat single-choice list inside an ExpandableListView. It
 * reports a single group whose header is an invisible TextView that takes no room, so the children
 * form the visible list. A tap flips the tapped region's select flag in the shared
 * SolutionSortBean, and turning one on clears the rest while singSelect is set.
 * notifyDataSetChanged redraws the check backgrounds from the updated flags.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ichannel.mobile.main.R;

public class Type3ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ExpandableListView mListView;
    private Context mActivity;
    private SolutionSortBean beanList;
    /**
     * Set to true here and not reassigned in this class, so selecting a region clears every other
     * region.
     */
    private boolean singSelect = true;

    public Type3ExpandableListViewAdapter(final SolutionSortBean list,
            Context activity, ExpandableListView expandableListView) {
        this.beanList = list;
        this.mActivity = activity;
        this.mListView = expandableListView;
        inflater = LayoutInflater.from(mActivity);
        // The listener replaces any child click listener already set on the list and closes over
        // the same bean.
        mListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition, long id) {
                        // A region that is already selected is simply cleared; the others keep
                        // their flags.
                        if (beanList.getResponseEntity().getRegionScreenList()
                                .get(childPosition).isSelect()) {
                            beanList.getResponseEntity().getRegionScreenList()
                                    .get(childPosition).setSelect(false);
                        } else {
                            beanList.getResponseEntity().getRegionScreenList()
                                    .get(childPosition).setSelect(true);
                            // Example: regions 0 to 2 with region 1 selected; tapping region 2
                            // sets it and clears 0 and 1.
                            if (singSelect) {
                                for (int i = 0; i < beanList.getResponseEntity()
                                        .getRegionScreenList().size(); i++) {
                                    if (i != childPosition) {
                                        beanList.getResponseEntity()
                                                .getRegionScreenList().get(i)
                                                .setSelect(false);
                                    }
                                }
                            }

                        }
                        // Redraws the rows from the new flags; false reports the click to the list
                        // as not handled.
                        notifyDataSetChanged();
                        return false;
                    }
                });
    }

    @Override
    public int getGroupCount() {
        // One group, holding every region as a child.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return beanList.getResponseEntity().getRegionScreenList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With the single group at position 0, this returns the first region entry.
        return beanList.getResponseEntity().getRegionScreenList()
                .get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beanList.getResponseEntity().getRegionScreenList()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // A fresh TextView set to GONE on each call, so the group header stays out of sight.
        TextView tv = new TextView(mActivity);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,boolean isChild, View convertView,
            ViewGroup parent) {
    	ViewCace type3Cache = null;
        // The holder is built and tagged only when the row is new.
        if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_solution_exlist_type3, null);
			type3Cache = new ViewCace();
			type3Cache.textView = (TextView) convertView
					.findViewById(com.huawei.mjet.R.id.tv_title);
			type3Cache.icoView = (TextView) convertView
					.findViewById(R.id.iv_filter_02);
			convertView.setTag(type3Cache);
		} else {
			type3Cache = (ViewCace) convertView.getTag();

		}
		SolutionSortBean.ResponseEntityBean.RegionScreenListBean childBean = beanList
				.getResponseEntity().getRegionScreenList()
				.get(childPosition);
		type3Cache.textView.setText(childBean.getRegName());
		// The check background is reset on each bind, whichever state the recycled row last
		// showed.
		type3Cache.icoView
				.setBackgroundResource(childBean.isSelect() ? R.drawable.fitler_checked : R.drawable.fitler_uncheck);

        return convertView;
    }

    /**
     * Child row holder; icoView is a TextView whose background shows the check state.
     */
    class ViewCace {
        TextView textView;
        TextView icoView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
