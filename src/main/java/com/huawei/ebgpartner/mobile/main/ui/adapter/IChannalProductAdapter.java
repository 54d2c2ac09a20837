/*
 * Backs an expandable list of product sections, where each group is an IChannalProductVo with a
 * section title and a nested list of second-level tags as its children. setDataList copies the
 * sections into the adapter's own list, and every count and lookup reads through that list by
 * group and child index. A group header shows an up or down arrow and a selected or unselected
 * title, depending on whether the group is expanded. Tapping a child records operation "p_043" and
 * opens IChannalProductMsgActivity with the whole child list of that group and the tapped index.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.model.IChannalProductVo;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalProductMsgActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表适配器
 * 
 */
public class IChannalProductAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private Context ctx;

    private List<IChannalProductVo> dataList = new ArrayList<IChannalProductVo>();

    /**
     * Only the context and an inflater are kept. The expandable list view is not used, so the
     * caller must attach this adapter to the list.
     */
    public IChannalProductAdapter(Context context, ExpandableListView expandableListView) {
        ctx = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the section list with a copy of the given entries; call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setDataList(List<IChannalProductVo> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity getChild(int groupPosition,
            int childPosition) {
        // Looks up the group first and then its own child list, so a group or child index out of
        // range throws IndexOutOfBoundsException.
        return dataList.get(groupPosition).dataList.get(childPosition);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the index inside their group, so children in different groups share
        // the ids 0, 1, 2 and so on.
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(final int groupPosition, final int childPos, boolean isLastChild, View convertView,
            ViewGroup parent) {

        final CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity childVo = dataList
                .get(groupPosition).dataList.get(childPos);
        // A new child row is inflated on every call and the recycled convertView is ignored.
        convertView = inflater.inflate(R.layout.ichannal_product_title_item, null);
        RelativeLayout childView = (RelativeLayout)convertView.findViewById(R.id.item_title_rl);
        TextView titleTv = (TextView)convertView.findViewById(R.id.item_title_tv);
        titleTv.setText(childVo.typeName);
        childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click listener captures the group and child positions that were current when
                // the row was built.
                IChannelUtils.saveOpration(ctx, "p_043");
                Bundle bundle = new Bundle();
                // The group's child list is put into the bundle as a Serializable, so at runtime
                // it must be a Serializable list type or the cast throws.
                bundle.putSerializable("dataList", (Serializable) dataList.get(groupPosition).dataList);
                // The index and the isChildPosition flag tell the target activity which entry of
                // the passed list was tapped.
                bundle.putInt("childPosition", childPos);
                bundle.putBoolean("isChildPosition", true);
                Intent intent = new Intent();
                intent.setClass(ctx, IChannalProductMsgActivity.class);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children is the size of the group's nested list, so an empty nested list
        // gives a group that cannot show any rows.
        return dataList.get(groupPosition).dataList.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public IChannalProductVo getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports the id 0.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IChannalProductVo vo = getGroup(groupPosition);
        convertView = inflater.inflate(R.layout.ichannal_product_section_title_item, null);
        TextView titleTv = (TextView)convertView.findViewById(R.id.section_title_tv);
        ImageView imgTip = (ImageView)convertView.findViewById(R.id.img_tip);
        titleTv.setText(vo.sectionTitle);
        TextView diverBg = (TextView)convertView.findViewById(R.id.elv_diver_bg);

        if (isExpanded) {
            // The expanded arrow comes from a different R class than the collapsed arrow. The
            // selected state of the title follows the expansion state.
            imgTip.setImageResource(com.huawei.echannel.R.drawable.arrow_up);
            titleTv.setSelected(true);
        } else {
            imgTip.setImageResource(R.drawable.arrow_down_message);
            titleTv.setSelected(false);
        }
        // Only the last group hides its divider. With three groups, only the group at position 2
        // does. Because each header is newly inflated, the other headers keep the layout's default
        // divider visibility.
        if (groupPosition == (dataList.size() - 1)) {
            diverBg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setIndex(int index) {
    }
}
