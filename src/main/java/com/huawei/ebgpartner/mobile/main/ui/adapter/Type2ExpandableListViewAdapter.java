/*
 * Presents one flat single-choice list of profession screen entries inside an ExpandableListView.
 * It reports a single group whose header is a hidden, empty TextView, so only the child rows are
 * visible. Tapping a child flips that entry's select flag in the shared SolutionSortBean; turning
 * an entry on while singSelect is set clears every other entry. notifyDataSetChanged then rebinds
 * the rows so the check backgrounds match the flags.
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

public class Type2ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ExpandableListView mListView;
    private Context mActivity;
    private SolutionSortBean beanList;
    private Type2ExpandableListViewAdapter Adapter = this;
    /**
     * Set to true here and not reassigned in this class, so at most one entry stays selected.
     */
    private boolean singSelect = true;

    public Type2ExpandableListViewAdapter(final SolutionSortBean list,
            Context activity, ExpandableListView expandableListView) {
        this.beanList = list;
        this.mActivity = activity;
        this.mListView = expandableListView;
        inflater = LayoutInflater.from(mActivity);
        // Installing the listener replaces any child click listener already on the list.
        mListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition, long id) {
                        // groupPosition is ignored; with one group, childPosition indexes the
                        // profession list directly.
                        if (beanList.getResponseEntity()
                                .getProfessionScreenList().get(childPosition)
                                .isSelect()) {
                            beanList.getResponseEntity()
                                    .getProfessionScreenList().get(childPosition)
                                    .setSelect(false);

                        } else {
                            beanList.getResponseEntity()
                                    .getProfessionScreenList().get(childPosition)
                                    .setSelect(true);
                            // Example: entries 0 to 3 with entry 2 selected; tapping entry 0 sets
                            // 0 and clears 1, 2 and 3, leaving 0 as the only selection.
                            if (singSelect) {
                                for (int i = 0; i < beanList
                                        .getResponseEntity()
                                        .getProfessionScreenList().size(); i++) {
                                    if (i != childPosition) {
                                        beanList.getResponseEntity()
                                                .getProfessionScreenList().get(i)
                                                .setSelect(false);
                                    }
                                }
                            }
                        }
                        // Rebinds the rows so check backgrounds follow the flags; returning false
                        // reports the click as not handled.
                        notifyDataSetChanged();
                        return false;
                    }
                });

    }

    @Override
    public int getGroupCount() {
        // Always one group, which holds every profession entry as a child.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return beanList.getResponseEntity().getProfessionScreenList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With the single group at position 0, this returns the first profession entry.
        return beanList.getResponseEntity().getProfessionScreenList()
                .get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beanList.getResponseEntity().getProfessionScreenList()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int gp) {
        return gp;
    }

    @Override
    public long getChildId(int gp, int cp) {
        return cp;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int gp, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // A new hidden TextView on every call, ignoring convertView, so the one group header takes
        // no room.
        TextView tv = new TextView(mActivity);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewCace type2Cache = null;
        // Builds and tags the holder only for a fresh row; recycled rows reuse theirs.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_solution_exlist_type3, null);
            type2Cache = new ViewCace();
            type2Cache.textView = (TextView) convertView
                    .findViewById(com.huawei.mjet.R.id.tv_title);
            type2Cache.icoView = (TextView) convertView
                    .findViewById(R.id.iv_filter_02);
            convertView.setTag(type2Cache);
        } else {
            type2Cache = (ViewCace) convertView.getTag();
        }
        SolutionSortBean.ResponseEntityBean.ProfessionScreenListBean childBean = beanList
                .getResponseEntity().getProfessionScreenList().get(childPosition);
        // Both branches set a background, so a recycled row never shows the previous entry's
        // state.
        type2Cache.icoView
                .setBackgroundResource(childBean.isSelect() ? R.drawable.fitler_checked
                        : R.drawable.fitler_uncheck);
        type2Cache.textView.setText(childBean.getProName());
        return convertView;
    }

    /**
     * Holder for a child row; icoView is a TextView whose background serves as the check mark.
     */
    class ViewCace {
        TextView textView;
        TextView icoView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported enabled so taps reach the click listener.
        return true;
    }
}
