/*
 * Hands a list of EvaluateListBean entries and a Context straight to MyBasicAdapter's constructor,
 * and overrides its getViewHolder hook to return null.
 */
package com.huawei.echannel.ui.adapter.MyAdapter;

import android.content.Context;

import com.huawei.echannel.model.EvaluateListBean;
import com.huawei.echannel.ui.Holder.BasicHolder;

import java.util.List;

public class EvaluateAdapter extends MyBasicAdapter<EvaluateListBean> {

    public EvaluateAdapter(List<EvaluateListBean> lists, Context pContext) {
        super(lists, pContext);
    }

    @Override
    public BasicHolder getViewHolder(Context pContext) {
        return null;
    }
}
