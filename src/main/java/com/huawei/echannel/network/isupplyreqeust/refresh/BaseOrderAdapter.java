/*
 * Binds a list of items to rows through BaseHolder subclasses supplied by getHolder. getView
 * reuses the holder tagged on a recycled view or makes a new one. It then sets the holder's
 * position, last-row flag and data, and records the holder in a list. That list is read back as a
 * copy or scanned for the highest position seen. setData and removeData change the backing list
 * and notify observers.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> mDatas;

    /**
     * Gains one entry on every getView call, reused holders included, so the same holder can
     * appear many times.
     */
    private List<BaseHolder<T>> mItemHolders;

    private static final String TAG = "BaseOrderAdapter";
    
    public BaseOrderAdapter(Context context, List<T> datas) {
        this.mDatas = datas;
        this.context = context;
        this.mItemHolders = new ArrayList<BaseHolder<T>>();// 存储holder
    }

    @Override
    public int getCount() {

        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {

        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<BaseHolder<T>> getItemHolders() {
        synchronized (this.mItemHolders) {
            return new ArrayList<BaseHolder<T>>(this.mItemHolders);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;

        // A new holder is made when nothing is recycled or when the recycled view's tag is not a
        // holder.
        if (convertView == null || !(convertView.getTag() instanceof BaseHolder)) {
            // 创建holder
            holder = getHolder(position);
        } else {
            // getHolder is called here only to require a non-null result; the recycled holder is
            // used and the new one is discarded.
            if (null == getHolder(position)) {
                LogTools.d(TAG, "getHolder(position) == null , int position: " + position);
                throw new RuntimeException("getHolder(position) == null , int position: " + position);
            }
            
            holder = (BaseHolder<T>) convertView.getTag();
        }

        View v = holder.getRootView();

        holder.setCurrentPosition(position);
        // With five items, only position 4 gets the flag.
        holder.setLastPosition(position == getCount() - 1);
        holder.setData(mDatas.get(position));
        this.mItemHolders.add(holder);
        return v;
    }

    
    protected abstract BaseHolder<T> getHolder(int position);
    
    /**
     * 设置数据 刷新界面
     * 
     * @param data
     */
    public void setData(List<T> data) {
        if (null != data) {
            // The list is replaced only when it is not equal, but observers are notified either
            // way; null input does nothing.
            if (mDatas == null || !mDatas.equals(data)) {
                mDatas = data;
            }
            notifyDataSetChanged();
        }
    }
    
    public void removeData(int position) {
        if (mDatas != null && mDatas.size() > position) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 取出最后一个position
     */
    public int gotoLastPosition() {
        // Returns the highest position among recorded holders, or -1 before any row is bound;
        // holders at 3, 7 and 5 give 7.
        int lastPosition = -1;
        for (BaseHolder<T> item : mItemHolders) {
            int position = item.getCurrentPosition();

            if (position > lastPosition) {
                lastPosition = position;
            }
        }
        return lastPosition;
    }
}
