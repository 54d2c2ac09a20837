/*
 * Builds one row's view once and rebinds it to new data. getRootView asks the subclass for the
 * view on the first call and tags it with this holder, so an adapter can recover the holder from a
 * recycled view. setData drops null input, keeps the new value only when it differs by equals,
 * then always runs refreshView before setListener.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh;

import android.content.Context;
import android.view.View;

import com.huawei.mjet.utility.LogTools;

/**
 * 抽象的BaseHolder 子类实现initView()以及refreshView();
 * 
 *
 * @param <T>
 */
public abstract class BaseHolder<T> {

    private T mData;

    protected View root;
    
    protected Context mContext;
    
    /**
     * Stays -1 until an adapter assigns a position; it is also printed in the log when null data
     * is dropped.
     */
    private int position = -1;
    
    /**
     * 是否是最后一个position
     */
    private boolean isLastPosition;
    
    private static final String TAG = "BaseHolder";
    
    public BaseHolder(Context context)
    {
        this.mContext = context;
    }
    
    public View getRootView() {

        if (root == null) {
            // initView must return a non-null view, since its result is tagged on the next line.
            root = initView();

            root.setTag(this);// getView内会设置到Adaoter的holders内
        }
        return root;
    }

    @SuppressWarnings("unchecked")
    protected abstract View initView();

    protected void setListener() {

    };

    @SuppressWarnings("hiding")
    protected abstract void refreshView();
    
    public T getData() {

        return mData;
    }

    public void setData(T data) {
        if (data == null) {
            LogTools.i(TAG,"setData为空！  position" + position);
            return;
        }
        if (mData == null || !mData.equals(data)) {// 如果新的数据和老的数据不同,则更新
            mData = data;
        }
        refreshView();
        setListener();

    }
    
    public void setCurrentPosition(int position) {
        this.position = position;
    }
    
    public int getCurrentPosition() {
        return position;
    }
    
    public boolean isLastPosition() {
        return isLastPosition;
    }

    public void setLastPosition(boolean isLastPosition) {
        this.isLastPosition = isLastPosition;
    }
}
