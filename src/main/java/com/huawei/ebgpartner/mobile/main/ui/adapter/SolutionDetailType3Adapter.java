/*
 * Binds each entry of a SolutionDetailInfoBean's region list to one list row showing sustain type,
 * region name and sustain time. The constructor stores the activity and bean, and getCount and
 * getItem read the region list directly. getView inflates a row once, keeps a viewHoder in its
 * tag, and refills the three text views on every bind, so a recycled row always shows its current
 * position.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SolutionDetailInfoBean;
import com.huawei.ichannel.mobile.main.R;

/**
 * Description: 解决方案详情 adapter
 */

public class SolutionDetailType3Adapter extends BaseAdapter {

    private Activity mContext;

    private SolutionDetailInfoBean mBean;

    public SolutionDetailType3Adapter(Activity context, SolutionDetailInfoBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        // Yields the region list size, or 0 for an empty list; the list itself must not be null,
        // since size() is called on it.
        return mBean.getRegionList().size() > 0 ? mBean.getRegionList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBean.getRegionList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHoder hoder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its holder stored in the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lyt_solution_detail_type3_item, null);
            hoder = new viewHoder(convertView);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        // The sustain type is inserted into the college_type_hint5 format string rather than shown
        // as it is.
        hoder.getTitle().setText(mContext.getString(R.string.college_type_hint5, mBean.getRegionList().get(position).getSustainType()));
        hoder.getlocal().setText(mBean.getRegionList().get(position).getRegionName());
        hoder.gettvDay().setText(mBean.getRegionList().get(position).getSustainTime());
        return convertView;
    }

    /**
     * Looks up each TextView on first request and keeps it, so later binds of the same row skip
     * findViewById.
     */
    class viewHoder {

        private View baseView;

        TextView tvType;

        TextView tvDay;

        TextView tvLocal;

        TextView tvPhone;

        public viewHoder(View view) {
            this.baseView = view;
        }

        public TextView getTitle() {
            if (tvType == null) {
                tvType = (TextView) baseView.findViewById(R.id.tv_type);
            }
            return tvType;
        }

        public TextView gettvDay() {
            if (tvDay == null) {
                tvDay = (TextView) baseView.findViewById(R.id.tv_times);
            }
            return tvDay;
        }

        public TextView getlocal() {
            if (tvLocal == null) {
                tvLocal = (TextView) baseView.findViewById(R.id.tv_local);
            }
            return tvLocal;
        }

        public TextView getTvPhone() {
            if (tvPhone == null) {
                tvPhone = (TextView) baseView.findViewById(R.id.tv_name);
            }
            return tvPhone;
        }
    }
}
