/*
 * Drives a two-level filter list whose groups are the programme screen entries and whose children
 * are each entry's child list. Tapping a child flips its select flag inside the shared
 * SolutionSortBean. When a child is turned on and singSelect is set, every other child in every
 * group is turned off, so at most one child stays selected across the whole list.
 * notifyDataSetChanged then rebinds the rows, and getChildView draws each check icon from the
 * flags. Because the bean is changed in place, whoever holds it reads the selection directly from
 * it.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ichannel.mobile.main.R;

public class Type1ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ExpandableListView mListView;
    private Context mActivity;
    private SolutionSortBean beanList;
    /**
     * Set to true here and not reassigned in this class, so selecting a child clears all the
     * others.
     */
    private boolean singSelect = true;

    /**
     * The listener below captures this bean rather than a copy, so its flags are the selection
     * state.
     */
    public Type1ExpandableListViewAdapter(final SolutionSortBean list,
            Context activity, ExpandableListView expandableListView) {
        this.beanList = list;
        this.mActivity = activity;
        this.mListView = expandableListView;
        inflater = LayoutInflater.from(mActivity);
        // Installing the listener here replaces any child click listener already set on the list.
        mListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition, long id) {
                        // Tapping a child that is already selected only clears it; no other flag
                        // changes.
                        if (beanList.getResponseEntity()
                                .getProgrammeScreenList().get(groupPosition)
                                .getChildList().get(childPosition).isSelect()) {
                            beanList.getResponseEntity()
                                    .getProgrammeScreenList()
                                    .get(groupPosition).getChildList()
                                    .get(childPosition).setSelect(false);
                        } else {
                            beanList.getResponseEntity()
                                    .getProgrammeScreenList()
                                    .get(groupPosition).getChildList()
                                    .get(childPosition).setSelect(true);
                            // Example: groups A with 3 children and B with 2, B[0] selected;
                            // tapping A[1] sets A[1], clears A[0] and A[2] here, then clears B[0]
                            // and B[1] in the loop below.
                            if (singSelect) {
                                SolutionSortBean.ResponseEntityBean.ProgrammeScreenListBean.ChildListBean childBean = null;
                                for (int i = 0; i < beanList
                                        .getResponseEntity()
                                        .getProgrammeScreenList()
                                        .get(groupPosition).getChildList()
                                        .size(); i++) {
                                    if (i != childPosition) {
                                        childBean = beanList
                                                .getResponseEntity()
                                                .getProgrammeScreenList()
                                                .get(groupPosition)
                                                .getChildList()
                                                .get(i);
                                        childBean.setSelect(false);
                                    }
                                }
                                // 再取消其他组内的所有选中项
                                for (int j = 0; j < beanList.getResponseEntity()
                                        .getProgrammeScreenList().size(); j++) {
                                    if (j != groupPosition) {

                                        for (int i = 0; i < beanList
                                                .getResponseEntity()
                                                .getProgrammeScreenList()
                                                .get(j).getChildList().size(); i++) {
                                            childBean = beanList
                                                    .getResponseEntity()
                                                    .getProgrammeScreenList()
                                                    .get(j).getChildList()
                                                    .get(i);
                                            childBean.setSelect(false);

                                        }
                                    }

                                }
                            }
                        }
                        // Rebinds the visible rows so the check backgrounds follow the changed
                        // flags.
                        notifyDataSetChanged();
                        // Returns false, reporting the click to the ExpandableListView as not
                        // handled.
                        return false;
                    }

                });
    }

    @Override
    public int getGroupCount() {
        // One group per programme screen entry.
        return beanList.getResponseEntity().getProgrammeScreenList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return beanList.getResponseEntity().getProgrammeScreenList()
                .get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return beanList.getResponseEntity().getProgrammeScreenList()
                .get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beanList.getResponseEntity().getProgrammeScreenList()
                .get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so they repeat across groups; hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ViewGroupCace cache = null;
        // Builds the holder only for a fresh view; the title comes from a separate resource class
        // from the arrow.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_solution_exlist_type2, null);
            cache = new ViewGroupCace();
            cache.textView = (TextView) convertView
                    .findViewById(com.huawei.mjet.R.id.tv_title);
            cache.icoView = (ImageView) convertView
                    .findViewById(R.id.ico_arrow);
            convertView.setTag(cache);
        } else {
            cache = (ViewGroupCace) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled header may have been in the other
        // state.
        if (isExpanded) {
            cache.icoView.setBackgroundResource(R.drawable.arrow_yellow_down);
        } else {
            cache.icoView.setBackgroundResource(R.drawable.arrow_yellow_right);
        }
        cache.textView.setText(beanList.getResponseEntity()
                .getProgrammeScreenList().get(groupPosition).getProName());
        // The title colour is applied on every bind, not only at inflation.
        cache.textView.setTextColor(mActivity.getResources().getColor(
                R.color.hw_ff7c5d));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewCace type1Cache = null;
        // Child rows use the same holder pattern with their own layout.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_solution_exlist_type3, null);
            type1Cache = new ViewCace();
            type1Cache.textView = (TextView) convertView
                    .findViewById(com.huawei.mjet.R.id.tv_title);
            type1Cache.icoView = (TextView) convertView
                    .findViewById(R.id.iv_filter_02);
            convertView.setTag(type1Cache);
        } else {
            type1Cache = (ViewCace) convertView.getTag();
        }
        SolutionSortBean.ResponseEntityBean.ProgrammeScreenListBean.ChildListBean childBean = beanList
                .getResponseEntity().getProgrammeScreenList()
                .get(groupPosition).getChildList().get(childPosition);
        type1Cache.textView.setText(childBean.getCproName());
        // Both branches set a background, so a recycled row never keeps the previous row's check
        // state.
        type1Cache.icoView
                .setBackgroundResource(childBean.isSelect() ? R.drawable.fitler_checked
                        : R.drawable.fitler_uncheck);
        return convertView;
    }

    /**
     * Holder for a group header: title and expand arrow.
     */
    class ViewGroupCace {
        TextView textView;
        ImageView icoView;
    }

    /**
     * Holder for a child row; icoView is a TextView whose background acts as the check mark.
     */
    class ViewCace {
        TextView textView;
        TextView icoView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported enabled, so taps reach the child click listener.
        return true;
    }

}
