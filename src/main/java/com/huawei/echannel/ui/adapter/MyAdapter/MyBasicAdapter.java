/*
 * Leaves row building to a holder supplied by subclasses. For a fresh row, getView creates a
 * holder via getViewHolder and uses its root view. Otherwise it takes the holder from the recycled
 * view's tag, then hands it the item for that position.
 */
package com.huawei.echannel.ui.adapter.MyAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.echannel.ui.Holder.BasicHolder;

import java.util.List;

/**
 * 通用列表适配器: 列表项由子类给出的 BasicHolder 生成并填充
 *
 * @param <T> 列表数据
 */
public abstract class MyBasicAdapter<T> extends BaseAdapter {

    protected List<T> lists;

    protected Context context;

    public MyBasicAdapter(List<T> lists, Context pContext) {
        this.lists = lists;
        this.context = pContext;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicHolder<T> holder;
        if (convertView == null) {
            holder = getViewHolder(context);
            convertView = holder.mRootView;
        } else {
            // A recycled row must carry its BasicHolder as its view tag for this lookup to find
            // it.
            holder = (BasicHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    /**
     * 子类给出列表项的 holder
     */
    public abstract BasicHolder getViewHolder(Context pContext);
}
