/*
 * Adapts two lists of evaluation beans to an expandable list with at most two groups. setData
 * takes the first bean of each non-empty list as that group's header, the reseller list first. The
 * header's getTyps value decides which list supplies a group's children. getGroup and getChild
 * return null, so all data reaches the screen only through the views built in getGroupView and
 * getChildView.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.huawei.echannel.R;
import com.huawei.echannel.model.EvaluateListBean;
import com.huawei.echannel.ui.Holder.EvaluateGroupHolder;
import com.huawei.echannel.ui.Holder.EvaluateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道质量评估ExpandableListView的适配器
 * 
 */
public class QueryInterExpandableListViewAdapter extends BaseExpandableListAdapter {


    private Context context;

    private List<EvaluateListBean> erList;

    private List<EvaluateListBean> generalList;

    /**
     * Starts empty, so the group count is 0 until setData runs.
     */
    private List<EvaluateListBean> touList =new ArrayList<EvaluateListBean>();

    public QueryInterExpandableListViewAdapter(Context context) {
        this.context = context;

    }

    /**
     * Both lists must be non-null, because size() is called on each. Example: erList with 2 beans
     * and generalList with 3 gives two headers, erList[0] then generalList[0].
     */
    public void setData(List<EvaluateListBean> generalList,
            List<EvaluateListBean> erList) {
        this.erList = erList;
        this.generalList = generalList;
        touList = new ArrayList<EvaluateListBean>();

        if (erList.size() >= 1) {
            EvaluateListBean header = erList.get(0);
            touList.add(header);
        }
        if (generalList.size() >= 1) {
            EvaluateListBean header = generalList.get(0);
            touList.add(header);
        }

    }

    @Override
    public int getGroupCount() {
        return touList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int i = 0;
        // Group 0 may come from either list. If erList is empty, generalList's header moves to
        // group 0, so the header's type is checked rather than the position. Group 1 exists only
        // when both lists were non-empty, and then it is always generalList.
        switch (groupPosition) {
            case 0:
                if (touList.get(groupPosition).getTyps()
                            .equals("Reseller")) {
                    i = erList != null ? erList.size() : 0;
                } else {
                    i = generalList != null ? generalList.size() : 0;
                }
                break;
            case 1:
                if (generalList != null) {
                    i = generalList.size();
                }
                break;
            default:
                break;
        }
        return i;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        EvaluateGroupHolder holder;
        // A recycled view must carry its EvaluateGroupHolder as its tag, because it is cast back
        // from there.
        if (convertView == null) {
            holder = new EvaluateGroupHolder(context, null);
        } else {
            holder = (EvaluateGroupHolder) convertView.getTag();
        }
        holder.refreshView(touList.get(groupPosition));
        return holder.mRootView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        EvaluateHolder holder;
        if (convertView == null) {
            holder = new EvaluateHolder(context, null);
        } else {
            holder = (EvaluateHolder) convertView.getTag();
        }
        // getTyps must be non-null for each header. "Distributor" groups read generalList and show
        // the stock-up row and the standard score labels. Any other type reads erList, hides that
        // row and uses the alternate labels.
        if (touList.get(groupPosition).getTyps().equals("Distributor")) {
            holder.refreshView(generalList.get(childPosition));
            holder.getLlfractionStockup().setVisibility(View.VISIBLE);
            holder.getQieTvFractionShip().setText(R.string.fraction_ship);
            holder.getQieTvFractionTransport().setText(R.string.fraction_transport);
        } else {
            holder.refreshView(erList.get(childPosition));
            holder.getLlfractionStockup().setVisibility(View.GONE);
            holder.getQieTvFractionShip().setText(R.string.se_fraction_ship);
            holder.getQieTvFractionTransport().setText(R.string.se_fraction_transport);
        }

        return holder.mRootView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
