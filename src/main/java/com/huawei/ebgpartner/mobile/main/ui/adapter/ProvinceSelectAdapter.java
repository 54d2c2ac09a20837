/*
 * Lists province names for selection and highlights the selected ones using a position-to-boolean
 * map. Each call to setSelectedItem marks the new position and clears the one set by the call
 * before it. getView reads that map to pick the selected or unselected background and text colour.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.AreaDataUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * 区域选择适配
 */
public class ProvinceSelectAdapter extends BaseAdapter {

    Context context;
    boolean isSingle = true;
    int old = -1;
    SparseBooleanArray selected;
    private AreaDataUtil mAreaDataUtil;
    /**
     * Static, so all instances share one list, and each new adapter replaces it with a fresh
     * result from getProvinces.
     */
    private static ArrayList<String> mProvinceList = new ArrayList<String>();
    public ProvinceSelectAdapter(Context context) {
        this.context = context;
        mAreaDataUtil = new AreaDataUtil();
        mProvinceList = mAreaDataUtil.getProvinces();
        selected = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
    	// A null list is treated as an empty list.
    	if(mProvinceList != null){
        	return mProvinceList.size();
        }else{
        	return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mProvinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_provinceselect_list, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.province_name);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions that were never put into the map count as unselected.
            if (selected.get(position)) {
                convertView.setBackgroundResource(R.drawable.city_select_bg);
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            } else {
            	convertView.setBackgroundResource(R.color.gray_mid_bg);
                holder.title.setTextColor(context.getResources().getColor(R.color.gray_small));
            }
            if(mProvinceList == null){
           	holder.title.setText(mProvinceList.get(position));
            }else{
            	holder.title.setText(mProvinceList.get(position));
            }
            return convertView;
        }catch(Exception e){
        	e.printStackTrace();
        	return null;
        }
    }
    /**
     * The first call clears nothing, since old is -1. For example, selecting 3 then 5 stores 3 as
     * true, then on the next call sets 3 false and 5 true. Selecting the same position again
     * clears it and then sets it back to true.
     */
    public void setSelectedItem( final int selectedPosi){
        if (old!=-1)
            isSingle = true;
        else isSingle = false;
        if (isSingle)
        selected.put(old, false);
        selected.put(selectedPosi, true);
        old = selectedPosi;
    }
}
