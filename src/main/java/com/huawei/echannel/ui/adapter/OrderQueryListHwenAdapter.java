/*
 * Shows a list of orders, one row each, and lets the user follow or unfollow an order by tapping
 * its star. getView fills a cached ViewHolder per row; the status icon, status colour and
 * exception text depend on whether the account is general level, the order's country and its
 * status codes. A star tap sends the new interest flag through a fresh OrderService. The reply
 * comes back on that tap's own Handler, which records the tapped order in mdata and passes the
 * message straight to vhandler. vhandler flips the order's interest flag, shows a toast, drops the
 * order from the list on the attention screens, and redraws.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.order.AttentionActivity;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;

/**
 * 产品订单 List
 *
 */
public class OrderQueryListHwenAdapter extends BaseAdapter {

    private Context context;

    private List<OrderInfo> list;

    private LayoutInflater layoutInflater;

    /**
     * The order whose service reply vhandler is applying. Each tap's request answers to its own
     * handler, which sets this to the tapped order, so a second tap before the reply arrives
     * does not redirect that reply.
     */
    private OrderInfo mdata;

    /**
     * The list is kept by reference, so addData and the removals in vhandler change the caller's
     * list.
     */
    public OrderQueryListHwenAdapter(Context context,List<OrderInfo> list){
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 添加数据
     *
     * @param lst
     */
    public void addData(List<OrderInfo> lst) {
        // Appends in order but does not call notifyDataSetChanged, so the caller must do that
        // after adding.
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
    }

    public int getCount(){
        return list.size();
    }

    public Object getItem(int position){
        return list.get(position);
    }

    /**
     * The row position doubles as the id, so ids are not stable across removals.
     */
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout once and caches every child view in the holder stored as
        // the view's tag; a recycled row reads the holder back from that tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_query_list_item_en, null);

            viewHolder.imgPostatus = (ImageView) convertView
                    .findViewById(R.id.order_list_item_postatus);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.order_query_item_title);
            viewHolder.tvNo = (TextView) convertView
                    .findViewById(R.id.order_query_item_no);
            viewHolder.txCustomerPo = (TextView) convertView
                            .findViewById(R.id.order_query_customer_po);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.order_query_item_time);
            viewHolder.tvStatus =  (TextView) convertView
                    .findViewById(R.id.order_query_item_status);
            viewHolder.tvException = (TextView) convertView
                            .findViewById(R.id.order_query_item_exception_type);
            viewHolder.tvExceptionName = (TextView)convertView.findViewById(R.id.order_query_item_exception_name);
            viewHolder.imgInterest = (ImageView)  convertView
                    .findViewById(R.id.order_list_item_interest);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.order_query_item_time_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderInfo d =  list.get(position);

        viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));

        //时间标签按国家区分
        if(!"CN".equals(d.getCountry())){
            viewHolder.tvOrderTime.setText(R.string.order_query_list_item_out);
        }else{
            viewHolder.tvOrderTime.setText(R.string.order_query_list_item_time_name_mm);
        }

        //普通账号登录
        if(CommonUtil.isGeneralLevel()){
            // For general-level accounts the icon is the same drawable either way. An exception
            // code of "0" hides both exception views. Any other code, including null, shows them
            // only for Chinese orders.
            if("0".equals(d.getExceptionCode())){
                viewHolder.imgPostatus.setBackgroundResource(R.drawable.order_favi_postatus_1);
                viewHolder.tvException.setVisibility(View.GONE);
                viewHolder.tvExceptionName.setVisibility(View.GONE);
            }else{
                viewHolder.imgPostatus.setBackgroundResource(R.drawable.order_favi_postatus_1);
                if("CN".equalsIgnoreCase(d.getCountry())){
                    viewHolder.tvException.setVisibility(View.VISIBLE);
                    viewHolder.tvExceptionName.setVisibility(View.VISIBLE);
                    viewHolder.tvException.setText(d.getExceptionDesc());
                }else{
                    viewHolder.tvException.setVisibility(View.GONE);
                    viewHolder.tvExceptionName.setVisibility(View.GONE);
                }
            }

            // General accounts highlight status "100" in orange; the other branch highlights "60"
            // instead.
            if("100".equals(d.getPoStatus())){
               viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
            }else{
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            }

        } else{
            // Other accounts take the status icon from CommonUtil by status code and leave the
            // exception views as the recycled row had them.
            viewHolder.imgPostatus.setBackgroundResource(CommonUtil.getPostatus(d.getPoStatus()));

            if("60".equals(d.getPoStatus())){
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
            }else{
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        viewHolder.tvTitle.setText(d.getName());
        viewHolder.tvNo.setText(d.getAgreementNumber());
        viewHolder.txCustomerPo.setText(d.getCustomerPONo());
        viewHolder.tvTime.setText(DateUtils.dateFormat(d.getSignDate(),"MM/dd/yyyy","yyyy-MM-dd"));
        viewHolder.tvStatus.setText(d.getPoStatusName());

        //是否关注
        if("Y".equals(d.getInterest())){
            viewHolder.imgInterest.setImageResource(R.drawable.order_favarite_on);
        }else{
            viewHolder.imgInterest.setImageResource(R.drawable.order_favarite_off);
        }
        // The row's order rides on the star's tag, and the listener is set again on every bind, so
        // a tap on a recycled row acts on the order shown now.
        viewHolder.imgInterest.setTag(d);

        //关注事件
        viewHolder.imgInterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new Handler is made for each tap, bound to the looper of the thread running
                // onClick. Its callback sets mdata and calls dispatchMessage directly rather than
                // posting, so vhandler reads mdata in the same call.
                final OrderInfo order = (OrderInfo)v.getTag();
                IOrderService orderService = new OrderService(context, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        mdata = order;
                        vhandler.dispatchMessage(msg);
                        return true;
                    }
                }));
                // The requested flag is the opposite of the current one: "Y" asks the service for
                // false, anything else (including null) asks for true.
                if("Y".equals(order.getInterest())){
                    StatService.onEvent(context, "cancelAttention ", "cancelAttention", true);
                    orderService.updateOrderInterestStatus(order.getAgreementNumber(), false);
                }else{
                    StatService.onEvent(context, "addAttention ", "addAttention", true);
                    orderService.updateOrderInterestStatus(order.getAgreementNumber(), true);
                }
            }
        });
        return convertView;
    }

    /**
     * Handler(Callback) binds to the Looper of the thread constructing the adapter. That thread
     * must have one. Replies reach it through the handler of the tap that sent the request.
     */
    private Handler vhandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            // 关注状态更新结果
            case Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS:
                // msg.obj must be a Boolean. A null would fail when unboxed. On false nothing
                // changes except the redraw at the end.
                if((Boolean) msg.obj == true){
                    if("Y".equals(mdata.getInterest())){
                        mdata.setInterest("N");
                        AppUtils.toast(context,R.string.order_detail_watch_n);

                        // On the two attention screens an unfollowed order no longer belongs in
                        // the list, so it is removed through List.remove(Object), which uses
                        // OrderInfo's equals.
                        if((context instanceof AttentionMainActivity) && null != list){
                            list.remove(mdata);
                            OrderQueryListHwenAdapter.this.notifyDataSetChanged();
                        }

                        if((context instanceof AttentionActivity) && null != list){
                            list.remove(mdata);
                            OrderQueryListHwenAdapter.this.notifyDataSetChanged();
                        }
                    }else{
                        mdata.setInterest("Y");
                        AppUtils.toast(context,R.string.order_detail_watch_y);
                    }
                }
                // Runs on success and failure alike, so the star is redrawn from the order's
                // current interest flag either way.
                OrderQueryListHwenAdapter.this.notifyDataSetChanged();
                break;
            default:
                break;
            }
            // Returning false lets Handler.dispatchMessage go on to the base handleMessage, which
            // does nothing here.
            return false;
        }

    });
    class ViewHolder{
        private ImageView imgPostatus,imgInterest;
        private TextView tvTitle,tvException,tvNo,txCustomerPo,tvTime,tvSubmisionTime,tvStatus,tvOrderTime,tvExceptionName;
    }
}
