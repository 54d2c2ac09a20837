/*
 * Lists categories by name and marks one of them as selected: that row's text uses the passed
 * color and its image is visible, while every other row uses the normal color with an invisible
 * image. The selected index starts at 0, so the first row is marked until setSelectPisition is
 * called. setDataList copies the categories into the adapter's own list, which backs the count,
 * the item lookup and the row views.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类适配器
 * 
 */
public class IChannalSreenAdapter extends BaseAdapter {

    private List<CategoryListEntity.CategoryEntity> dataList = new ArrayList<CategoryListEntity.CategoryEntity>();

    private LayoutInflater inflater;

    private Context ctx;

    /**
     * The index of the highlighted row is compared with each row's position in getView. An index
     * outside the list highlights no row.
     */
    private int selectPisition;

    public IChannalSreenAdapter(Context context) {
        this.ctx = context;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Only the index is stored. Rows already on screen change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setSelectPisition(int pisition) {
        this.selectPisition = pisition;
    }

    /**
     * Clears the list and copies the given categories, so the call replaces the earlier contents;
     * a null argument makes addAll throw.
     */
    public void setDataList(List<CategoryListEntity.CategoryEntity> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Both branches give the list size, so the count equals the number of categories stored.
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryListEntity.CategoryEntity vo = (CategoryListEntity.CategoryEntity) getItem(position);
        HandleView handleView = null;
        // Recycled views bring their holder in the tag, so inflation and findViewById happen only
        // for new rows.
        if (convertView == null) {
            handleView = new HandleView();
            convertView = inflater.inflate(R.layout.ichannal_video_sreen_main_item, null);
            handleView.textView = (TextView) convertView.findViewById(R.id.ichannal_video_sreen_item_tv);
            handleView.imageView = (ImageView) convertView.findViewById(R.id.ichannal_video_sreen_item_iv);
            convertView.setTag(handleView);
        } else {
            handleView = (HandleView) convertView.getTag();
        }
        handleView.textView.setText(vo.typeName);
        // Both branches set the color and the visibility, so a recycled row never keeps the
        // highlight from its earlier position.
        if (selectPisition == position) {
            handleView.textView.setTextColor(ctx.getResources().getColor(R.color.ichannal_product_msgcolumn_text_passed_color));
            handleView.imageView.setVisibility(View.VISIBLE);
        } else {
            handleView.textView.setTextColor(ctx.getResources().getColor(R.color.ichannal_product_msgcolumn_text_color));
            handleView.imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class HandleView {
        TextView textView;
        ImageView imageView;
    }

}
