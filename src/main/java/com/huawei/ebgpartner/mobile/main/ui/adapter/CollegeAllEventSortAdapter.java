/*
 * Shows sort options as a list of text rows, marking the option whose flag is set. Each row's
 * colour and background come from the flag, and the sView constructor flag picks one of two
 * background sets. setDataList swaps in a new list and refreshes the views.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

@SuppressLint("NewApi")
public class CollegeAllEventSortAdapter extends BaseAdapter {

    /**
     * activity
     */
    private Activity mActivity;

    private List<CollegeEventSortBean> allEventLst = null;

    /**
     * Chooses the background pair; false (the default from the two-argument constructor) uses the
     * line-style drawables.
     */
    private boolean mSView = false;

    public CollegeAllEventSortAdapter(Activity activity, List<CollegeEventSortBean> lst) {
        super();
        this.mActivity = activity;
        this.allEventLst = lst;
    }

    public CollegeAllEventSortAdapter(Activity activity, List<CollegeEventSortBean> lst,boolean sView) {
        super();
        this.mActivity = activity;
        this.allEventLst = lst;
        this.mSView = sView;
    }

    /**
     * Replaces the list reference and notifies the view so rows are bound again from the new data.
     */
    public void setDataList(List<CollegeEventSortBean> lst) {
        this.allEventLst = lst;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The size check returns the plain size for any list, so an empty list gives zero rows.
        return allEventLst.size() > 0 ? allEventLst.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return allEventLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_college_popw_sort, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_sore_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(allEventLst.get(position).getName());
        // Selected options get hw_f6971c text and a yellow background; the others get hw_afaeae
        // text and a grey one.
        if (allEventLst.get(position).isFlag()) {
            viewHolder.tvName.setTextColor(mActivity.getResources().getColor(R.color.hw_f6971c));
            viewHolder.tvName.setBackground(mActivity.getResources().getDrawable(mSView ? R.drawable.tv_line5_yellow_bg_select: R.drawable.tv_line_yellow_bg));
            // Names longer than seven characters drop to text size 11 in either state.
            if (allEventLst.get(position).getName().length() > 7) {
                viewHolder.tvName.setTextSize(11);
            }
        } else {
            viewHolder.tvName.setTextColor(mActivity.getResources().getColor(R.color.hw_afaeae));
            viewHolder.tvName.setBackground(mActivity.getResources().getDrawable(mSView ?  R.drawable.tv_gray_mid_bg:R.drawable.tv_line_gray_bg));
            if (allEventLst.get(position).getName().length() > 7) {
                viewHolder.tvName.setTextSize(11);
            }
        }
        return convertView;
    }

    /**
     * Holds the single text view of a row so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView tvName;
    }
}
