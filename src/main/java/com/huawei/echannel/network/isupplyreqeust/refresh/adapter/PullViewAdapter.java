/*
 * An abstract BaseOrderAdapter that adds nothing but a constructor, which passes the context and
 * the data list straight to the base class.
 */
package com.huawei.echannel.network.isupplyreqeust.refresh.adapter;

import android.content.Context;

import com.huawei.echannel.network.isupplyreqeust.refresh.BaseOrderAdapter;

import java.util.List;

/**
 * 下拉刷新列表的适配器: 列表项由子类给出的 BaseHolder 生成
 *
 * @param <T> 列表数据
 */
public abstract class PullViewAdapter<T> extends BaseOrderAdapter<T> {

    public PullViewAdapter(Context context, List<T> datas) {
        super(context, datas);
    }
}
