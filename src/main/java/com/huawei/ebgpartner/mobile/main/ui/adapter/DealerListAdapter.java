/*
 * Adapts either a list of DealerInfo records or a list of CloudItem search results to list rows,
 * each with a title and a second text line. Whenever dataList is null, counting, item lookup and
 * row binding all use searchList instead, so one adapter serves both sources. Rows keep their two
 * TextViews in a holder stored as the view tag. The second line passes through ToDBC, which turns
 * full-width characters into half-width ones before display.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudItem;
import com.huawei.ebgpartner.mobile.main.model.DealerInfo;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * 搜索结果Adapter
 */
public class DealerListAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    
    //搜索的结果
    private List<CloudItem> searchList = new ArrayList<CloudItem>();
    
    //网点列表的数据
    List<DealerInfo> dataList = new ArrayList<DealerInfo>();
    
    /**
     * searchList keeps its initial empty list here, so a null dataList yields zero rows.
     */
    public DealerListAdapter(Context context, List<DealerInfo> dataList) {
        super();
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }
    
    /**
     * Passing null for dataList makes searchDataList the row source for getCount, getItem and
     * getView.
     */
    public DealerListAdapter(Context context, List<DealerInfo> dataList,
                             List<CloudItem> searchDataList) {
        super();
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.searchList = searchDataList;
        
    }
    
    @Override
    public int getCount() {
        // The same null test appears in getItem and getView; all three must agree or counts and
        // bound rows would come from different lists.
        return null == dataList ? searchList.size() : dataList.size();
    }
    
    @Override
    public Object getItem(int pos) {
        return null == dataList ? searchList.get(pos) : dataList.get(pos);
    }
    
    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Any exception while binding, such as an index past the end of the chosen list, is
        // printed. The recycled view is then returned as is, or an empty View if there was none.
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row is attached later by the list itself.
                convertView = mInflater.inflate(R.layout.item_lealer_list, null);
                // 初始化item里的控件
                holder.message_title = (TextView) convertView.findViewById(R.id.dealer_name);
                holder.message_content = (TextView) convertView.findViewById(R.id.dealer_list_dec);
                
                convertView.setTag(holder);
            }
            else {
                // The tag set on first inflation is the holder, so recycled rows skip the
                // findViewById calls.
                holder = (ViewHolder) convertView.getTag();
            }
            if (null == dataList) {
                holder.message_title.setText(searchList.get(pos).getTitle());
                holder.message_content.setText(ToDBC(searchList.get(pos).getSnippet()));
            }
            else {
                holder.message_title.setText(dataList.get(pos).getDealerInfoTitle());
                holder.message_content.setText(ToDBC(dataList.get(pos).getDealerInfoAdress()));
            }
            return convertView;
        }
        catch (Exception e) {
            e.printStackTrace();
            return convertView != null ? convertView : new View(parent.getContext());
        }
    }
    
    // 将全角转化为半角
    private String ToDBC(String input) {
        // A null address or snippet is shown as an empty line.
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space (U+3000), replaced by an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            
            // Full-width forms 65281 to 65374 map to ASCII 33 to 126 by subtracting 65248; for
            // example full-width 'Ａ' (65313) becomes 'A' (65). Any other character is left
            // unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    
    /**
     * Holds the title and content views of one inflated row.
     */
    class ViewHolder {
        TextView message_title;
        TextView message_content;
        
    }
    
}
