/*
 * Shows currency rows grouped by the first letter of each bean's sort string, with a letter header
 * on the first row of each group. Grouping relies on the list already being sorted by that string.
 * getSectionForPosition gives a row's letter as a char code, and getPositionForSection finds the
 * first row with that letter, so a row shows its header only when it is that first row.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CurrencyBean;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * <p>类说明：币种选择列表的适配器（按首字母分组，配合右侧 SideBar 使用）
 */
public class SelectSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CurrencyBean.ResultBean> list = null;
    private Activity mActivity;
    private ListView mListView;

    public SelectSortAdapter(Activity activity, List<CurrencyBean.ResultBean> list, ListView listView) {
        this.mActivity = activity;
        this.list = list;
        this.mListView = listView;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated once and their two text views cached in a ViewHolder tag; both views are
     * reset on every bind.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        CurrencyBean.ResultBean mContent = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_currency_lst, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The letter header shows only on the first row of its section.
        int section = getSectionForPosition(position);
        // For example, with sort strings A, A, B, the rows give sections 65, 65, 66 and first
        // positions 0, 0, 2, so headers show on rows 0 and 2 only.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // The header shows the whole sort string, not only its first letter.
            viewHolder.tvLetter.setText(mContent.getSorten());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getSymbol());
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    public int getSectionForPosition(int position) {
        // The raw char code of the section letter, e.g. 65 for "A".
        return list.get(position).getSorten().charAt(0);
    }

    /**
     * Linear scan from the top, so the first matching row wins.
     */
    public int getPositionForSection(int section) {
        // -1 when no row starts with the letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSorten();
            // Only the stored string is upper-cased here, so the section passed in must be an
            // upper-case char code to match. An empty sort string throws
            // StringIndexOutOfBoundsException.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        // No section labels are supplied, so a fast-scroll overlay has no letters to show.
        return null;
    }
}
