/*
 * Backs a city list in which each row shows a city name, and the first row of each letter group
 * also shows a letter header. The adapter keeps a reference to the caller's list rather than a
 * copy. The list should already be sorted by letter, for example with PinyinComparator, or a
 * header appears only at the first row of each letter. getView finds the header row by mapping a
 * row to its section and back to the first row with that letter.
 */
package com.huawei.ebgpartner.mobile.main.map.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 城市列表的适配器：每组第一行上显示首字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in their tag, which avoids calling
        // findViewById on every bind.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_map_city, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SortModel model = list.get(position);
        // A row shows its header only when it is the first row with its letter: with two "B" rows
        // at 0 and 1, only row 0 maps back to itself.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(model.getName());
        return view;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * 某一行所在分组的首字母（字符值）
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, so "B" yields 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 某首字母第一次出现的行，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }
}
