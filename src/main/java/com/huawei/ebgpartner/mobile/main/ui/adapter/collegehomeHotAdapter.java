/*
 * Fills a grid with one cell per featured subject, each showing a name and a banner picture. Cells
 * are recycled through a ViewHolder stored as the view's tag, so findViewById runs only when a
 * cell is first inflated.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ExcellentEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 学院首页精品专题宫格：专题图片与名称
 */
public class collegehomeHotAdapter extends BaseAdapter {

    private Context mContext;

    private List<ExcellentEntity.Result.ResultBean> mList;

    public collegehomeHotAdapter(Context context, List<ExcellentEntity.Result.ResultBean> list) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the item layout keeps its own size
            // parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_home_hot, parent, false);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_hot_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_hot_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are bound again on every call, because a recycled cell still holds the
        // previous position's content.
        ExcellentEntity.Result.ResultBean bean = mList.get(position);
        holder.tvName.setText(IChannelUtils.getStringNotNull(bean.getSubjectName()));
        userInfoUtils.DisplayImg(bean.getBannerImgUrl(), holder.ivImg, R.drawable.college_hot_default);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
    }
}
