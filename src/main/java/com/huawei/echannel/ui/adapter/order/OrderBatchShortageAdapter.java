/*
 * Binds a batch's shortage records to rows of the order_shortage_detail_item layout. It uses the
 * same holder-in-tag reuse as the other list adapters and fills five text fields per row:
 * equipment, item code, quantity with unit, description and planned date.
 */
package com.huawei.echannel.ui.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.order.OrderBatchShortAgeVO;

import java.util.List;

public class OrderBatchShortageAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount, getItem and getView all read it directly, so it must be
     * non-null.
     */
    private List<OrderBatchShortAgeVO> dataList;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public OrderBatchShortageAdapter(Context mContext,
                                      List<OrderBatchShortAgeVO> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public OrderBatchShortAgeVO getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
    	
    	OrderBatchShortAgeVO batchShortAgeVO = dataList.get(position);
        ViewHolder holder;

        // The five text views are looked up only when a new row is inflated; recycled rows get
        // them back from the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(
            		R.layout.order_shortage_detail_item, null);
            
            holder.equipmentTxv = (TextView) contentView.findViewById(R.id.shortage_equipment_val);// 设备
            holder.itemCodeTxv = (TextView) contentView.findViewById(R.id.shortage_itemcode_val);// 物料代码
            holder.qtyTxv = (TextView) contentView.findViewById(R.id.shortage_qty_val);//数量
            holder.descriptionTxv = (TextView) contentView.findViewById(R.id.shortage_description_val);// 描述
            
            holder.estTxv = (TextView) contentView.findViewById(R.id.shortage_est_val);// est			

            contentView.setTag(holder);
        } else {

            holder = (ViewHolder) contentView.getTag();
        }
        
        // A null element skips binding, leaving the row with whatever texts it held before.
        if(batchShortAgeVO != null){
	        holder.equipmentTxv.setText(batchShortAgeVO.getEquipmentname());
	        holder.itemCodeTxv.setText(batchShortAgeVO.getShoritem());
	        // The unit follows the count with no separator, e.g. a count of 5 and a unit of PCS
	        // show as 5PCS.
	        holder.qtyTxv.setText(batchShortAgeVO.getShortcount() + batchShortAgeVO.getShortunit());
	        holder.descriptionTxv.setText(batchShortAgeVO.getShortdes());
	        holder.estTxv.setText(batchShortAgeVO.getShortplandate());
        }
        
        
        return contentView;
    }

  class ViewHolder {
        TextView equipmentTxv;   
        TextView itemCodeTxv;
        TextView qtyTxv;
        TextView descriptionTxv;
        TextView estTxv;
        
    }
}
