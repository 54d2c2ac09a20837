/*
 * Caches a row's child views by id, so findViewById runs only the first time an id is requested.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 条目视图缓存：按id查找一次后保存
 */
public class HWViewHolder {

    private final View convertView;

    private final SparseArray<View> views = new SparseArray<View>();

    public HWViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id missing from the row stores null, so it is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
