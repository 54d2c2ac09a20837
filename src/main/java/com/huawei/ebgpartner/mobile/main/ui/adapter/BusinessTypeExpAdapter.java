/*
 * Backs an expandable list whose groups are GrowupRoleEntity categories and whose children are
 * selectable business types, with selection stored in each child's isSelect flag. A group row
 * shows the category name, an arrow matching its expanded state, and a comma-joined summary of its
 * selected children. A child row is built in code as one TextView whose own click listener toggles
 * the flag, and refuses a toggle when two other categories already hold selections. It then calls
 * notifyDataSetChanged so both rows redraw. getUserSetRoleMessage reads back the first two
 * categories with selections. The list given to the constructor or to modifyDatas is kept as is,
 * so its owner sees every toggle.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.GrowupRoleEntity;
import com.huawei.ebgpartner.mobile.main.ui.fragment.GrowupRoleFragment;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class BusinessTypeExpAdapter extends BaseExpandableListAdapter {
    private Context context;
    
    private List<GrowupRoleEntity> listGrowupRoleEntity;
    
    private GrowupRoleFragment fragment;
    
    // 注册时使用多选框图标
    private boolean mIsRegister = false;
    
    public BusinessTypeExpAdapter(Context context, List<GrowupRoleEntity> leftList, GrowupRoleFragment fragment) {
        this.context = context;
        this.listGrowupRoleEntity = leftList;
        this.fragment = fragment;
    }
    
    /**
     * 注册时使用的构造方法
     *
     * @param context 上下文
     * @param leftList 业务大类列表
     * @param fragment 所属页面
     * @param isRegister 是否为注册场景
     */
    public BusinessTypeExpAdapter(Context context, List<GrowupRoleEntity> leftList, GrowupRoleFragment fragment,
            boolean isRegister) {
        mIsRegister = isRegister;
        this.context = context;
        this.listGrowupRoleEntity = leftList;
        this.fragment = fragment;
    }
    
    /**
     * Replaces the backing list with the caller's own list and redraws; later toggles mutate that
     * list directly.
     */
    public void modifyDatas(List<GrowupRoleEntity> listGrowupRoleEntity) {
        this.listGrowupRoleEntity = listGrowupRoleEntity;
        notifyDataSetChanged();
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        LogUtil.debug("isChildSelectable");
        return false;
    }
    
    @Override
    public boolean hasStableIds() {
        LogUtil.debug("hasStableIds");
        return false;
    }
    
    class ViewHolder {
        TextView tvw_desc;
        
        TextView tvw_group;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        LogUtil.debug("getGroupId");
        return groupPosition;
    }
    
    @Override
    public int getGroupCount() {
        LogUtil.debug("getGroupCount");
        return listGrowupRoleEntity.size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        LogUtil.debug("getGroup");
        return listGrowupRoleEntity.get(groupPosition);
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grow_role_data_group_view, null);
            holder = new ViewHolder();
            holder.tvw_group = (TextView)convertView.findViewById(R.id.tvw_group);
            holder.tvw_desc = (TextView)convertView.findViewById(R.id.tv_group_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The group row is refilled on every bind, because a recycled row may still show another
        // category.
        holder.tvw_group.setText(listGrowupRoleEntity.get(groupPosition).sDataGroupType);
        int id = R.drawable.grow_expand_left;
        if (isExpanded) {
            id = R.drawable.grow_expand_down;
        } else {
            id = R.drawable.grow_expand_left;// 箭头方向
        }
        // The arrow drawable sits on the left of the group title: down when expanded, left when
        // collapsed.
        holder.tvw_group.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        // 设置描述
        List<GrowupRoleEntity.DataChildType> listDataChildTypes = listGrowupRoleEntity.get(groupPosition).listDataChildType;
        // Each selected child adds a leading comma and substring(1) drops the first one: selected
        // "A" and "C" build ",A,C" and show "A,C". With no selections the description becomes
        // empty.
        StringBuilder result = new StringBuilder();
        if (!listDataChildTypes.isEmpty()) {
            for (GrowupRoleEntity.DataChildType dataChildType : listDataChildTypes) {
                result.append(dataChildType.isSelect ? "," + dataChildType.sDataGroupType : "");
            }
            String desc = result.toString();
            holder.tvw_desc.setText(TextUtils.isEmpty(desc) ? "" : desc.substring(1));
        }
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        LogUtil.debug("getChildrenCount");
        return listGrowupRoleEntity.get(groupPosition).listDataChildType.size();
    }
    
    @Override
    public View getChildView(final int groupPos, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        LinearLayout llyContain;
        TextView tv;
        AbsListView.LayoutParams layoutParams;
        // Reuses convertView only when it is a LinearLayout; anything else is replaced by a new
        // vertical container with padding.
        if (null == convertView || !(convertView instanceof LinearLayout)) {
            convertView = new LinearLayout(context);
            ((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout)convertView).setLayoutParams(layoutParams);
            ((LinearLayout)convertView).setPadding(10, 20, 10, 20);
        }
        llyContain = (LinearLayout)convertView;
        // The container is emptied and a fresh TextView is added on every bind, so a reused row
        // never keeps an old child or an old listener.
        llyContain.removeAllViews();
        tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 80;
        tv.setLayoutParams(lp);
        tv.setBackgroundDrawable(null);
        tv.setCompoundDrawablePadding(20);
        tv.setTextSize(13);
        tv.setTextColor(context.getResources().getColor(R.color.hw_282828));
        final GrowupRoleEntity.DataChildType dataChildType =
                (GrowupRoleEntity.DataChildType)getChild(groupPos, childPosition);
        
        // Register mode and normal mode use different checked and unchecked drawables for the same
        // isSelect flag.
        if (mIsRegister) {
            tv.setCompoundDrawablesWithIntrinsicBounds(dataChildType.isSelect ? R.drawable.cb_icoc_v6
                    : R.drawable.cb_icouc_v6, 0, 0, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(dataChildType.isSelect ? R.drawable.grow_select_checked
                    : R.drawable.grow_select_uncheck, 0, 0, 0);
        }
        tv.setText(dataChildType.sDataGroupType);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得当前所选的对象是哪个
                GrowupRoleEntity growupRoleEntity = listGrowupRoleEntity.get(groupPos);
                // 统计其他大类中已有选择的个数
                int count = 0;
                // Counts other categories holding at least one selected child; the inner break
                // stops at the first hit, so each category adds at most 1.
                for (GrowupRoleEntity selectedRole : listGrowupRoleEntity) {
                    if (selectedRole != growupRoleEntity) {
                        for (GrowupRoleEntity.DataChildType selectChild : selectedRole.listDataChildType) {
                            if (selectChild.isSelect) {
                                count++;
                                break;
                            }
                        }
                    }
                }
                // With selections in two other categories, any toggle in this one is refused. A
                // category that already has a selection excludes itself from the count, so it can
                // still change: if A and B hold selections, a tap in C shows the toast while a tap
                // in A toggles.
                if (count == 2) {
                    Toast.makeText(context, "只能选择两项", Toast.LENGTH_SHORT).show();// 选择两项
                } else {
                    boolean isSelect = growupRoleEntity.listDataChildType.get(childPosition).isSelect;
                    growupRoleEntity.listDataChildType.get(childPosition).isSelect = !isSelect;
                    notifyDataSetChanged();
                    // unSelect 的时候上报
                    if (isSelect) {
                        onBusinessOpration(growupRoleEntity.listDataChildType.get(childPosition).sDataGroupType);
                    }
                }
            }
            
            private void onBusinessOpration(String sDataGroupType) {
                // Each recognized category name maps to its own operation code; a name not listed
                // records nothing.
                if ("数通安全".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_228");
                } else if ("传输接入".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_229");
                } else if ("UC&C".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_230");
                } else if ("网络能源".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_231");
                } else if ("IT".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_232");
                } else if ("企业无线".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_233");
                } else if ("服务销售".equals(sDataGroupType)) {
                    IChannelUtils.saveOpration(context, "p_234");
                }
            }
        });
        llyContain.addView(tv);
        return convertView;
    }
    
    /**
     * 获得用户设置的业务/业务大类
     *
     * @return String[0]代表第一个大类名字 String[1]代表第一个大类中的业务 String[2]代表第二个大类名字
     *         String[3]代表第二个大类中的业务；页面不可用时返回null
     */
    public String[] getUserSetRoleMessage() {
        // A missing or detached fragment yields null rather than an array, so callers must check
        // for null.
        if (fragment == null || fragment.isDetached()) {
            return null;
        }
        Iterator<GrowupRoleEntity> iterator = listGrowupRoleEntity.iterator();
        String[] nameAndSummaryBiz = new String[4];
        StringBuffer stringBuffer;
        GrowupRoleEntity next;
        int size = 0;
        // Walks categories in list order and fills only the first two that have any selection; a
        // third is ignored through the break, and with fewer matches the unused slots stay null.
        while (iterator.hasNext()) {
            next = iterator.next();
            stringBuffer = new StringBuffer();
            for (GrowupRoleEntity.DataChildType dataChildType : next.listDataChildType) {
                if (dataChildType.isSelect) {
                    stringBuffer.append(dataChildType.sDataGroupType).append(",");
                }
            }
            // 去掉最后一个","
            if (stringBuffer.length() > 0) {
                // Cuts the trailing comma: "a,b," becomes "a,b". Example: categories X with none
                // selected, Y with a and b, and Z with c give {"Y", "a,b", "Z", "c"}.
                String summary = stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
                if (size == 0) {
                    nameAndSummaryBiz[0] = next.sDataGroupType;// 第一个大类 的名称
                    nameAndSummaryBiz[1] = summary;// 第一个大类 汇总的业务
                } else if (size == 1) {
                    nameAndSummaryBiz[2] = next.sDataGroupType;// 第二个大类 的名称
                    nameAndSummaryBiz[3] = summary;// 第二个大类 汇总的业务
                    break;
                }
                size++;
            }
        }
        return nameAndSummaryBiz;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        LogUtil.debug("groupPosition");
        // The child ID is the position within its group, so children of different groups share
        // IDs.
        return childPosition;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LogUtil.debug("groupPosition");
        return listGrowupRoleEntity.get(groupPosition).listDataChildType.get(childPosition);
    }
}
