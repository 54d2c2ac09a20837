/*
 * Binds a list of T to rows. getView inflates the subclass's layout once per new row and stores an
 * HWViewHolder as the row's tag, then hands the row and holder to getItemView. Subclasses
 * therefore only look up views through the holder and fill them.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局与条目绑定，视图缓存由HWViewHolder完成
 */
public abstract class HwBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> data;

    public HwBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount never sees null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 替换数据并刷新列表
     */
    public void modify(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HWViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new HWViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows are expected to carry the holder set at inflation. A subclass that
            // replaces the row's tag in getItemView breaks this cast.
            holder = (HWViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    /**
     * 获得item资源布局
     */
    public abstract int getItemResource();

    /**
     * 绑定item的view
     */
    public abstract View getItemView(int position, View convertView, HWViewHolder holder);
}
