/*
 * Binds a list of order batches to rows of the order_pobatch_item layout. getView reuses a
 * recycled row through a ViewHolder kept in the view tag. It then fills the batch number, error
 * and shortage markers, the status-dependent labels, three dates, the owner name and the transport
 * icon. setData swaps in a new list and calls updateAdapter, which notifies observers so the list
 * redraws. Whether the bottom section shows depends on AppUtils.isUniportalAccount(), which is
 * checked again each time a row is bound.
 */
package com.huawei.echannel.ui.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.order.OrderBatchVo;
import com.huawei.echannel.utils.AppUtils;

import java.util.List;

public class OrderBatchListAdapter extends BaseAdapter {
  private Context context;
  /**
   * Held by reference and read directly by getCount and getItem, so it must be non-null before the
   * adapter is attached.
   */
  private List<OrderBatchVo> batchList;
  /**
   * Shared field that every getView call reassigns to the holder of the row being bound, so it
   * only describes that row during the call.
   */
  private ViewHolder holder;
  private String contractno;

  public OrderBatchListAdapter(Context context,
                               List<OrderBatchVo> batchList,
                               String contractno) {
    this.context = context;
    this.batchList = batchList;
    this.contractno = contractno;
  }

  /**
   * Replaces the list reference and immediately notifies observers, so the list redraws from the
   * new data.
   */
  public void setData(List<OrderBatchVo> batchList) {
    this.batchList = batchList;
    this.updateAdapter();
  }


  @Override
  public int getCount() {
    // Row count follows the list size, so an empty list shows no rows.
    return batchList.size();
  }

  @Override
  public OrderBatchVo getItem(int position) {
    return batchList.get(position);
  }

  @Override
  public long getItemId(final int position) {
    // The position doubles as the item id, so ids are not stable across setData calls.
    return position;
  }

  public void updateAdapter() {
    this.notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final int currPosition = position;
    OrderBatchVo currBatch = this.getItem(currPosition);
    currBatch.getBatchno();
    currBatch.getCurrentowner();
    String currOwner = currBatch.getCaname();
    currBatch.getCa();

    // Only a new row is inflated and has its child views looked up; the holder is stored in the
    // tag so later reuse skips the lookups.
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.order_pobatch_item,
          null);
      holder = new ViewHolder();

      holder.batchNo = (TextView) convertView.findViewById(R.id.batchNo);
      holder.errSign = (ImageView) convertView.findViewById(R.id.errSign);
      holder.batchStatus = (TextView) convertView.findViewById(R.id.batchStatus);
      holder.transMode = (ImageView) convertView.findViewById(R.id.transMode);
      holder.previousInfo = (TextView) convertView.findViewById(R.id.previousInfo);
      holder.previousDate = (TextView) convertView.findViewById(R.id.previousDate);
      holder.afterInfo = (TextView) convertView.findViewById(R.id.afterInfo);
      holder.afterDate = (TextView) convertView.findViewById(R.id.afterDate);
      holder.lastInfo = (TextView) convertView.findViewById(R.id.lastInfo);
      holder.lastDate = (TextView) convertView.findViewById(R.id.lastDate);
      holder.isShortage = (TextView) convertView.findViewById(R.id.isShortage);
      holder.currMan = (TextView) convertView.findViewById(R.id.currMan);
      holder.middleLine = convertView.findViewById(R.id.middleLine);
      holder.bottom_layout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
      holder.bottomLine = convertView.findViewById(R.id.bottomLine);

      convertView.setTag(holder);
    } else {
      // A recycled row carries the holder created when it was first inflated.
      holder = (ViewHolder) convertView.getTag();
    }
    // Both branches set both views, because a recycled row may still carry the visibility chosen
    // for the row it showed before.
    if (AppUtils.isUniportalAccount()) {
      holder.bottomLine.setVisibility(View.GONE);
      holder.bottom_layout.setVisibility(View.GONE);
    } else {
      holder.bottomLine.setVisibility(View.VISIBLE);
      holder.bottom_layout.setVisibility(View.VISIBLE);
    }
    holder.batchNo.setText(currBatch.getBatchno());

    // 生产异常
    if ("Y".equalsIgnoreCase(currBatch.getErrorstate())) {
      holder.errSign.setVisibility(View.VISIBLE);
      holder.batchStatus.setTextColor(context.getResources().getColor(R.color.light_red));
    } else {
      holder.errSign.setVisibility(View.GONE);
      holder.batchStatus.setTextColor(context.getResources().getColor(R.color.light_green));
    }

    // 短料
    if ("Y".equalsIgnoreCase(currBatch.getIsshortage())) {
      holder.isShortage.setVisibility(View.VISIBLE);
    } else {
      holder.isShortage.setVisibility(View.GONE);
    }

    // Status is compared case-sensitively and picks both the status word and the meaning of the
    // three date labels.
    String status = currBatch.getBatchstatus();
    String fufill = currBatch.getFufillment1();
    // Arrival uses actual times for all three labels; Shipment uses actual manufacture and ship
    // times with a forecast arrival time.
    if(status.equals("Arrival")) {
      holder.batchStatus.setText(context.getResources().getString(R.string.order_po_info_arrival));
      holder.previousInfo.setText(context.getResources().getString(R.string.real_manu_time1));
      holder.afterInfo.setText(context.getResources().getString(R.string.real_ship_time1));
      holder.lastInfo.setText(context.getResources().getString(R.string.real_arrvive_time1));
    } else if(status.equals("Manufacture")){
      holder.batchStatus.setText(context.getResources().getString(R.string.order_po_info_manufacture));
      holder.previousInfo.setText(context.getResources().getString(R.string.forecast_manu_time1));
      holder.afterInfo.setText(context.getResources().getString(R.string.forecast_ship_time1));
      holder.lastInfo.setText(context.getResources().getString(R.string.forecast_arrvive_time1));
      // For Manufacture the labels start as forecasts, and the first one becomes actual
      // manufacture time unless fufillment1 is also Manufacture; e.g. fufillment1 "Shipment" gives
      // actual manufacture, forecast ship and forecast arrival.
      if(!fufill.equalsIgnoreCase("Manufacture")){
        holder.previousInfo.setText(context.getResources().getString(R.string.real_manu_time1));
      }
    } else if(status.equals("Shipment")){
      holder.batchStatus.setText(context.getResources().getString(R.string.order_po_info_shipment));
      holder.previousInfo.setText(context.getResources().getString(R.string.real_manu_time1));
      holder.afterInfo.setText(context.getResources().getString(R.string.real_ship_time1));
      holder.lastInfo.setText(context.getResources().getString(R.string.forecast_arrvive_time1));
    }

    // Date1 to date3 always fill the three date slots in order; only the labels above change what
    // each date means.
    holder.previousDate.setText(currBatch.getDate1());
    holder.afterDate.setText(currBatch.getDate2());
    holder.lastDate.setText(currBatch.getDate3());
    holder.currMan.setText(currOwner);

    // 运输方式
    if ("Manufacture".equals(currBatch.getBatchstatus())) {
      holder.transMode.setVisibility(View.GONE);
      holder.middleLine.setVisibility(View.GONE);
    } else {
      // 设置运输方式显示
      this.setTransicImage(holder.transMode, holder.middleLine, currBatch.getTransportmode(),
          currBatch.getBatchstatus());

    }
    holder.errSign.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });

    holder.transMode.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
      }

    });

    holder.isShortage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });

    holder.currMan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    return convertView;
  }



  /**
   * Maps the transport code to a drawable: "0" and the empty string both give icon_mix, and "10",
   * "20" and "30" give icon_plan, icon_ship and icon_car. Each match also shows the icon and the
   * line, while any other code leaves the image and visibility unchanged.
   */
  private void setTransicImage(ImageView transView, View line,String transportmode, String status){
      // 运输方式设置图片
      if (transportmode.equals("0") || transportmode.equals("")) {
          // 混合
          transView.setImageResource(R.drawable.icon_mix);
          transView.setVisibility(View.VISIBLE);
          line.setVisibility(View.VISIBLE);

      } else if (transportmode.equals("10")) {
          // 计划
          transView.setImageResource(R.drawable.icon_plan);
          transView.setVisibility(View.VISIBLE);
          line.setVisibility(View.VISIBLE);
      } else if (transportmode.equals("20")) {
          // 船运
          transView.setImageResource(R.drawable.icon_ship);
          transView.setVisibility(View.VISIBLE);
          line.setVisibility(View.VISIBLE);
      } else if (transportmode.equals("30")) {
          transView.setImageResource(R.drawable.icon_car);
          transView.setVisibility(View.VISIBLE);
          line.setVisibility(View.VISIBLE);
      }
  }

  /**
   * 内部类 移动构建单元类
   */
  private class ViewHolder {
    TextView batchNo;
    ImageView errSign;
    TextView batchStatus;
    ImageView transMode;
    TextView previousInfo;
    TextView previousDate;
    TextView afterInfo;
    TextView afterDate;
    TextView lastInfo;
    TextView lastDate;
    TextView isShortage;
    TextView currMan;
    View middleLine;
    LinearLayout bottom_layout;
    View bottomLine;
  }


}
