/*
 * Fills a grid with one text cell per city and shows the city name from each bean. Rows are
 * inflated only when there is no recycled view to reuse.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CitySinBeanInfo;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 邀请赛报名页的城市宫格
 */
public class CollegeSinCityListAdapter extends BaseAdapter {

    private Context mContext;

    private List<CitySinBeanInfo.CityListBean.AKCityBean> mList;

    public CollegeSinCityListAdapter(Context context, List<CitySinBeanInfo.CityListBean.AKCityBean> list) {
        // The list is kept by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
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
        // Inflated against the parent without attaching, so the item layout keeps its own size
        // parameters.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_sin_city, parent, false);
        }
        // The text is set on every call, so a recycled cell never keeps the previous city's name.
        TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
        tvCity.setText(IChannelUtils.getStringNotNull(mList.get(position).getCityName()));
        return convertView;
    }
}
