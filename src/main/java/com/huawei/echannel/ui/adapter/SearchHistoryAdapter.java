/*
 * Backs the search-history list with two extra rows: a title at position 0 and a "clean" entry at
 * the end. The constructor and refreshData add these rows to the list they are given, so the list
 * holds history entries between them. getView styles the row by position: the first as a heading,
 * the last as a centred action, and the rest as entries with a copy icon.
 */
package com.huawei.echannel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.SearchHistoryInfo;

import java.util.List;

/**
 * 历史记录适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<SearchHistoryInfo> strs;

    private Context context;

    /**
     * Changes the caller's list in place: it appends the clean row and inserts the title at index
     * 0. Example: history [a, b] becomes [title, a, b, clean], four rows. Passing a list that
     * already holds these rows adds a second pair.
     */
    public SearchHistoryAdapter(Context context,List<SearchHistoryInfo> strs) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.strs = strs;
        SearchHistoryInfo historyVO = new SearchHistoryInfo();
        historyVO.setSearchContent(context.getResources().getString(R.string.search_clean));
        SearchHistoryInfo history = new SearchHistoryInfo();
        history.setSearchContent(context.getResources().getString(R.string.search_text));
        this.strs.add(historyVO);
        this.strs.add(0,history);
    }

    @Override
    public int getCount() {
        return strs.size();
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the new list by reference and adds the same two rows before notifying. An empty
     * history yields two rows: the title at 0 and clean at 1, which is also the last position.
     */
    public void refreshData(List<SearchHistoryInfo> strs) {
        this.strs = strs;
        SearchHistoryInfo historyVO = new SearchHistoryInfo();
        historyVO.setSearchContent(context.getResources().getString(R.string.search_clean));
        SearchHistoryInfo history = new SearchHistoryInfo();
        history.setSearchContent(context.getResources().getString(R.string.search_text));
        this.strs.add(historyVO);
        this.strs.add(0,history);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.text_item, null);
            viewHolder.txt = (TextView) convertView
                    .findViewById(R.id.tv_searchitem_txt);
            viewHolder.mCopyImg = (ImageView)convertView.findViewById(R.id.copy_img);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setEnabled(false);
        }
        
        // Resets the selector background on every bind, because the title row replaces it with
        // plain white and that view may be recycled for another position.
        convertView.setBackgroundResource(R.drawable.guide_list_item_bg_selector);
        
        // 首项为标题，末项为清除历史
        if(position==0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.txt.setGravity(Gravity.LEFT);
            viewHolder.txt.setTextColor(context.getResources().getColor(R.color.red));
        }else if(position==strs.size()-1){
            viewHolder.txt.setGravity(Gravity.CENTER);
            viewHolder.mCopyImg.setVisibility(View.GONE);
            viewHolder.txt.setTextColor(Color.BLACK);
        }else {
            viewHolder.txt.setGravity(Gravity.LEFT);
            viewHolder.mCopyImg.setVisibility(View.VISIBLE);
            viewHolder.txt.setTextColor(context.getResources().getColor(R.color.search_gray));
        }
        
        viewHolder.txt.setText(strs.get(position).getSearchContent());
        return convertView;
    }

    class ViewHolder {
        private TextView txt;
        private ImageView mCopyImg;
    }
}
