/*
 * Shows a list of city names, marking each selected city with a status icon and an accent text
 * color. Which icon drawable is used depends on a flag fixed at construction.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 城市列表适配器
 *
 *
 */
public class CityAdapter extends HwBaseAdapter<CityEntity> {
    /**
     * Stays false with the two-argument constructor; when true, the yellow check drawable marks
     * selected cities.
     */
    private boolean mIsregister = false;

    /**
     * 
     * @param context
     *            context
     * @param data
     *            data
     */
    public CityAdapter(Context context, List<CityEntity> data) {
        super(context, data);
    }

    public CityAdapter(Context context, List<CityEntity> data, boolean Isregister) {
        super(context, data);
        mIsregister = Isregister;
    }

    /**
     * 获得item资源布局
     */
    @Override
    public int getItemResource() {

        return R.layout.activity_item_city;
    }

    /**
     * 获得item的view
     */
    @Override
    public View getItemView(int position, View convertView, HWViewHolder holder) {

        // data and context come from the superclass; the holder supplies views from the inflated
        // item layout.
        CityEntity entity = data.get(position);
        TextView tv_city = (TextView) holder.getView(R.id.tv_city);
        tv_city.setText(entity.cityName);

        ImageView iv_status = (ImageView) holder.getView(R.id.iv_city_status);
        // The icon's background is set whether or not it is visible, so a recycled row never keeps
        // the other drawable.
        iv_status.setVisibility(entity.isSelect ? View.VISIBLE : View.GONE);
        if (mIsregister) {
            iv_status.setBackgroundResource(R.drawable.checked_yellow);
        } else {
            iv_status.setBackgroundResource(R.drawable.city_is_select_img);
        }
        // Selected cities use color hw_f6971c, all others hw_282828.
        tv_city.setTextColor(entity.isSelect ? context.getResources().getColor(R.color.hw_f6971c) : context
                .getResources().getColor(R.color.hw_282828));

        return convertView;
    }
}
