/*
 * Shows a list of cities as checkboxes through HwBaseAdapter, which supplies the item layout id
 * and a view holder for each row. Each checkbox shows the city name, and its background and text
 * colour follow the entity's isSelect flag. The optional constructor flag chooses between two sets
 * of background drawables.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class CollegeCityAdapter extends HwBaseAdapter<CityEntity>
{
    /**
     * False unless the three-argument constructor sets it, so the two-argument constructor always
     * uses the top_city background drawables.
     */
    private boolean mIsregister=false;

    public CollegeCityAdapter(Context context, List<CityEntity> list)
    {
        super(context, list);
    }
    public CollegeCityAdapter(Context context, List<CityEntity> list,boolean isreg)
    {
        super(context, list);
        mIsregister=isreg;
    }

    @Override
    public int getItemResource()
    {
        return R.layout.role_container_layout;
    }

    @Override
    public View getItemView(int position, View convertView, HWViewHolder holder)
    {
        // The holder looks the checkbox up inside the row inflated from role_container_layout.
        CheckBox roleCbx = (CheckBox) holder.getView(R.id.cbx_role);
        CityEntity roleEntity = (CityEntity) getItem(position);
        roleCbx.setText(roleEntity.cityName);
        // Selected cities get colour hw_f6971c and unselected ones hw_afaeae; only the background
        // drawable depends on mIsregister.
        if (roleEntity.isSelect)
        {
            roleCbx.setBackgroundResource(
                    mIsregister ?
                            R.drawable.tv_yellow_select_bg
                            :R.drawable.top_city_focuse_sharp_bg);
            roleCbx.setTextColor(context.getResources().getColor(
                    R.color.hw_f6971c));
        }
        else
        {
            roleCbx.setBackgroundResource(
                    mIsregister ?
                            R.drawable.tv_gray_select_bg
                            :R.drawable.top_city_default_sharp_bg);
            roleCbx.setTextColor(context.getResources().getColor(R.color.hw_afaeae));
        }
        // The height is 30dp converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context,30));
        // Fresh layout params are set on every bind, so each row stays full width with this fixed
        // height.
        roleCbx.setLayoutParams(lp);
        return convertView;
    }

}
