/*
 * Builds a video list view for a tag id. It inflates the same layout the product fragment uses,
 * then pairs that layout's pull-to-refresh list with a video handler and a classify adapter. Each
 * call inflates a fresh view and creates a new handler and adapter; the caller must add the
 * returned view to a hierarchy.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannalClassifyAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.IChannalVideoListHandler;
import com.huawei.ichannel.mobile.main.R;

/**
 *
 * @Description:商学院视频
 */
public class IChannelInfoView
{

    public View getConvertView(Activity activity, String tagId)
    {

        View infoV =  LayoutInflater.from(activity).inflate(
                R.layout.ichannal_procduct_fragment, null);
        /**
         * 视频,产品共用同布局（视图），避免重复编写代码
         */
        View convertView = infoV.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        IChannalVideoListHandler handler = new IChannalVideoListHandler(
                activity, convertView, tagId);
        new IChannalClassifyAdapter(
                listView,
                activity,
                convertView,
                R.layout.layout_loading,
                R.layout.layout_reloading,
                handler);
        // Returns the inflated root, not the lyt_parent view inside it.
        return infoV;
    }
}
