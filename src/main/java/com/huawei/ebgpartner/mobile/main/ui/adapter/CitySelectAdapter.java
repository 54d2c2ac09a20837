/*
 * Shows city names as a list where selected rows get a highlight background and black text and the
 * rest gray. The cities come from the list given to the constructor or, failing that, from the
 * first province in AreaDataUtil. Selection is kept by position in a SparseBooleanArray;
 * setSelectedItem clears the previous position and marks the new one, and getView reads that state
 * on each bind.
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

public class CitySelectAdapter extends BaseAdapter {

    /**
     * Static, so every instance reads the list assigned by the most recent constructor call.
     */
    public static ArrayList<String> mCityList;


    static class CityViewHolder
    {
        //城市的名字
        TextView city;
    }
    
    Context context;
    private AreaDataUtil mAreaDataUtil;
    SparseBooleanArray selected;
    boolean isSingle = true;
    /**
     * -1 means nothing has been selected yet.
     */
    int old = -1;
    public CitySelectAdapter(Context context,ArrayList<String> CityList){
        this.context = context;
        mAreaDataUtil = new AreaDataUtil();
        selected = new SparseBooleanArray();
        mCityList = CityList;
        // When no CityList is passed, the cities of the first province from AreaDataUtil are used
        // instead. Otherwise the list that was passed in is kept.
        if (mCityList == null)
            mCityList = mAreaDataUtil.getCitysByProvince(mAreaDataUtil.getProvinces().get(0));

    }
    
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mCityList != null?mCityList.size():0;
    }
    
    @Override
    public Object getItem(int position) {
        return mCityList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
            CityViewHolder cityHolder;
            // Only a new view is inflated and given a holder; a recycled one brings its holder in
            // its tag.
            if(convertView == null)
            {
                cityHolder = new CityViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cityselect_list, null);
                cityHolder.city = (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(cityHolder);
            }
            else
                cityHolder = (CityViewHolder) convertView.getTag();
            // Positions never put in the array read as false, so they get the unselected style.
            if (selected.get(position)) {
                convertView.setBackgroundResource(R.drawable.city_select_bg);
                cityHolder.city.setTextColor(context.getResources().getColor(R.color.black));
            }
            else {
                convertView.setBackgroundResource(R.color.gray_mid_bg);
                cityHolder.city.setTextColor(context.getResources().getColor(R.color.gray_small));
            }
            //设置textview的文字为该城市名
            if(mCityList == null)
                cityHolder.city.setText("");
            else
                cityHolder.city.setText(mCityList.get(position));
            
            return convertView;
        }
        
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown and printed above.
        return null;
    }

    public void setSelectedItem(int selecteditem) {
        // First call setSelectedItem(2): old is -1, nothing is cleared, 2 is marked and old
        // becomes 2. Then setSelectedItem(5): 2 is set to false and 5 to true. Choosing the same
        // position twice leaves it selected, since true is written after false.
        isSingle = old != -1; //之前已有选中项时，先取消其选中状态
        if (isSingle) {
            selected.put(old, false);
        }
        selected.put(selecteditem, true);
        old = selecteditem;
    }
}
