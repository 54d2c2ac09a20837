/*
 * Draws an order's stages as a vertical timeline list from order_po_info_item rows. Each row gets
 * a circle icon chosen by the stage status, a name chosen by the stage code, and the finished
 * date. Errored stages get red styling. Rows for the closed stage are hidden, and the connector
 * lines above and below the circle are trimmed on the first and last rows. A tap on a stage name
 * is forwarded with its position to the OnErrorClickListener set through setOnErrorClickListener.
 */
package com.huawei.echannel.ui.adapter.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.order.OrderStageVo;

import java.util.ArrayList;
import java.util.List;

public class OrderPoInfoStatusAdapter extends BaseAdapter {

    private Context mContext;

    private List<OrderStageVo> orderStageVos = new ArrayList<OrderStageVo>();

    /** 状态:未开始 **/
    private static final String UNDONE = "0";
    /** 状态:已完成 **/
    private static final String DONE = "2";
    /** 状态:进行中 **/
    private static final String DOING = "1";
    /** 状态:异常 **/
    private static final String ERROR = "3";
    /** 阶段的状态:受理 **/
    private static final String ACCEPTANCE = "1";
    /** 阶段的状态:处理中 **/
    private static final String PROCESSING = "2";
    /** 阶段的状态:生产 **/
    private static final String MANUFACTURE = "3";
    /** 阶段的状态:运输中 **/
    private static final String SHIPMENT = "4";
    /** 阶段的状态:到货 **/
    private static final String ARRIVAL = "5";
    /** 阶段的状态:闭环 **/
    private static final String CLOSED = "6";

    private LayoutInflater inflater;

    /**
     * Stays null until setOnErrorClickListener is called, and the stage-name click handler calls
     * it directly, so it must be set before any stage name is tapped.
     */
    private OnErrorClickListener listener = null;

    /**
     * Receives the tapped row's position and the tapped view.
     */
    public interface OnErrorClickListener {
        public void setPosition(int position,View v);
    }

    public OrderPoInfoStatusAdapter(Context context,
            List<OrderStageVo> orderstagevos) {
        super();
        mContext = context;
        orderStageVos = orderstagevos;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * A null argument is ignored, so any earlier listener stays in place.
     */
    public void setOnErrorClickListener(OnErrorClickListener l) {
        if (l != null) {
            listener = l;
        }
    }

    @Override
    public int getCount() {
        return orderStageVos.size();
    }

    @Override
    public OrderStageVo getItem(int position) {
        return orderStageVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_po_info_item, null);
            holder.stageCodeTxv = (TextView) convertView.findViewById(R.id.stage_code_txv);
            holder.stageFinishedTxv = (TextView) convertView.findViewById(R.id.stage_finisheddate_txv);
            holder.topLine = (TextView) convertView.findViewById(R.id.stage_states_topline);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.stage_states_bottomline);
            holder.stageImv = (ImageView) convertView.findViewById(R.id.stage_states_imv);
            holder.stageFlt = (FrameLayout) convertView.findViewById(R.id.transit_stage_states_flt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String stageCode = orderStageVos.get(position).getStagecode();
        // The closed stage's row is hidden but still counts in getCount and keeps its position.
        if(CLOSED.equals(stageCode)) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        initStageView(holder, position);
        // The last row hides its lower line and the first row hides its upper one; with a single
        // stage, position 0 is also the last, so the first branch wins and only the upper line
        // shows. Middle rows keep the line visibility their recycled view already had.
        if(position == orderStageVos.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else if(position == 0) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView topLine;// 时间轴中上方的线框
        TextView bottomLine;// 时间轴中下方的线框
        ImageView stageImv;// 时间轴圆圈图标
        FrameLayout stageFlt;// 时间轴圆圈布局
        TextView stageCodeTxv;// 事件名称
        TextView stageFinishedTxv;// 事件完成的时间
    }

    /**
     * Does nothing if the list element is null; otherwise it sets the icon, the name, the date,
     * the error styling and the click handler.
     */
    private void initStageView(final ViewHolder holder, final int position){
        OrderStageVo orderStageVo = orderStageVos.get(position);
        if (null == orderStageVo) {
            return;
        }
        String stageStatus = orderStageVo.getStagestatus();
        // An unrecognised status leaves the icon the recycled row already showed.
        if(UNDONE.equals(stageStatus)) {
            holder.stageImv.setImageResource(R.drawable.circle_disable);
        } else if(DOING.equals(stageStatus)) {
            holder.stageImv.setImageResource(R.drawable.circle_half);
        } else if(DONE.equals(stageStatus)) {
            holder.stageImv.setImageResource(R.drawable.circle_choose);
        } else if(ERROR.equals(stageStatus)) {
            holder.stageImv.setImageResource(R.drawable.circle_red);
        }

        initStageName(orderStageVo, holder.stageCodeTxv);
        holder.stageFinishedTxv.setText(orderStageVo.getFinisheddate());

        // The error flag is matched case-insensitively. The else branch resets the colour and
        // clears the drawable, because a recycled row may still show a previous error.
        if ("Y".equalsIgnoreCase(orderStageVo.getIserrored())) {

          holder.stageCodeTxv.setTextColor(mContext.getResources().getColor(
              R.color.red));
          // setCompoundDrawables draws nothing unless the drawable's bounds are set first, hence
          // the setBounds call.
          Drawable img_error = mContext.getResources().getDrawable(R.drawable.icon_error);
          img_error.setBounds(0, 0, img_error.getMinimumHeight(),
              img_error.getMinimumWidth());
          holder.stageCodeTxv.setCompoundDrawables(img_error, null, null, null);
        } else{
          holder.stageCodeTxv.setTextColor(mContext.getResources().getColor(
              R.color.black));
          holder.stageCodeTxv.setCompoundDrawables(null, null, null, null);
        }

        // A new listener is attached on every bind so that it captures this row's position rather
        // than the position of the row the view last showed.
        holder.stageCodeTxv.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.setPosition(position, v);
          }
        });
    }

    /**
     * 初始化阶段状态部分:受理、处理中、生产、运输中、到货
     * @param stageNameTxv 阶段状态名称
     */
    private void initStageName(OrderStageVo orderStageVo, TextView stageNameTxv){

        // Unrecognised codes leave the previous text, and the closed code sets none; its rows are
        // hidden in getView.
        if(ACCEPTANCE.equals(orderStageVo.getStagecode())) {
            stageNameTxv.setText(R.string.order_po_info_acceptance);
        } else if(PROCESSING.equals(orderStageVo.getStagecode())) {
            stageNameTxv.setText(R.string.order_po_info_processing);
        } else if(MANUFACTURE.equals(orderStageVo.getStagecode())) {
            stageNameTxv.setText(R.string.order_po_info_manufacture);
        } else if(SHIPMENT.equals(orderStageVo.getStagecode())) {
            stageNameTxv.setText(R.string.order_po_info_shipment);
        } else if(ARRIVAL.equals(orderStageVo.getStagecode())) {
            stageNameTxv.setText(R.string.order_po_info_arrival);
        }else if(CLOSED.equals(orderStageVo.getStagecode())) {
        }
    }
}
