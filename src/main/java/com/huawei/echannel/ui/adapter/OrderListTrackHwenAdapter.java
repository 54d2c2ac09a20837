/*
 * Binds order records to rows of an English-layout tracking list that shows name, contract number,
 * customer PO, status and sign date, with a star to follow or unfollow each order and a pencil
 * button for evaluations. getView fills a row and sets its listeners. A star tap sends the change
 * through OrderService with a one-off Handler that stores the tapped order in mdata and forwards
 * the reply to vhandler, which flips the interest flag, shows a toast and repaints. monthType
 * chooses the StatService event id a star tap logs. addData appends to the caller's list and
 * vhandler may remove from it.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.huawei.echannel.ui.activity.QueryInterEvaluateListActivity;
import com.huawei.echannel.ui.activity.hwEvaluate.HWEvaluateActivity;
import com.huawei.echannel.ui.activity.hwEvaluate.HWQueryEvaluateActivity;
import com.huawei.echannel.ui.activity.order.AttentionActivity;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.ui.activity.order.FiltrateResultActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;

public class OrderListTrackHwenAdapter extends BaseAdapter
{
    /**
     * Row view references, looked up once per inflated row and kept in the row's tag so that
     * recycled rows skip findViewById.
     */
    class ViewHolder
    {
        private ImageView evaluate;

        private ImageView imgInterest;
        private ImageView imgPostatus;
        private TextView tvHasLogisticsInfo;
        private TextView tvOrderTime;
        private TextView tvPo;
        private TextView tvStatus;
        private TextView tvTitle;
        private TextView txContractNo;
    }

    /**
     * The order whose reply vhandler is applying. A reply carries only the success flag, so each
     * star tap sends its request with its own handler, which sets this to that tap's order first.
     */
    private OrderInfo mdata;

    private List<OrderInfo> list;

    private Context context;

    private LayoutInflater layoutInflater;

    // -1 不统计，0 上月，其他 近三月
    private int monthType = -1;

    /**
     * Applies an interest-update reply to mdata. msg.obj holds whether the server call succeeded;
     * on success "Y" becomes "N" and any other value becomes "Y", so the star icon flips on the
     * repaint. A failed reply changes nothing but still repaints.
     */
    private Handler vhandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // result of updating the order's interest status
            if (msg.what == Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS)
            {
                if ((Boolean) msg.obj)
                {
                    if ("Y".equals(mdata.getInterest()))
                    {
                        mdata.setInterest("N");

                        AppUtils.toast(context, R.string.order_detail_watch_n);
                        // On AttentionMainActivity and AttentionActivity the unfollowed order is
                        // removed from the shared list before the repaint; on other screens it
                        // stays, with its star turned off.
                        if (context instanceof AttentionMainActivity)
                        {
                            if (list != null)
                            {
                                // list.remove matches by OrderInfo equality; mdata is the object
                                // taken from the tapped row's tag, so it is the instance held in
                                // this list.
                                list.remove(mdata);
                                notifyDataSetChanged();
                            }
                        }
                        if (context instanceof AttentionActivity)
                        {
                            if (list != null)
                            {
                                list.remove(mdata);
                                notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        mdata.setInterest("Y");
                        AppUtils.toast(context, R.string.order_detail_watch_y);
                    }
                }
                notifyDataSetChanged();
            }
            return false;
        }

    });

    /**
     * Leaves monthType at -1, so star taps from this adapter log no events.
     */
    public OrderListTrackHwenAdapter(Context context, List<OrderInfo> list)
    {
        super();
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OrderListTrackHwenAdapter(Context context, List<OrderInfo> list, int monthType)
    {
        this(context, list);
        this.monthType = monthType;
    }

    /**
     * Appends each item to the shared list in order but does not repaint, so the caller must call
     * notifyDataSetChanged afterwards; a null lst throws.
     */
    public void addData(List<OrderInfo> lst)
    {
        for (int i = 0; i < lst.size(); i++)
        {
            list.add(lst.get(i));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        return list.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when vhandler removes an order above a row.
        return position;
    }
    
    /**
     * Decides whether the pencil button shows and what it opens. Users who are not at general
     * level never see it. Uniportal accounts see it when the status name equals the Chinese
     * delivered name or "delivered" (ignoring case), or when the status code is "100". Other
     * accounts see it only when a creation date exists.
     */
    private void handleEvalueView(ViewHolder viewHolder, final OrderInfo d)
    {
        if (CommonUtil.isGeneralLevel())
        {
            // U门户de账号
            if (AppUtils.isUniportalAccount())
            {
                if ("到货签收".equals(d.getPoStatusName()) 
                || "delivered".equalsIgnoreCase(d.getPoStatusName()) 
                || "100".equals(d.getPoStatus()))
                {
                    viewHolder.evaluate.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.evaluate.setVisibility(View.GONE);
                }
            }
            // 非U门户账号
            else
            {
                if (TextUtils.isEmpty(d.getCreationDate()))
                {
                    viewHolder.evaluate.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.evaluate.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            viewHolder.evaluate.setVisibility(View.GONE);
        }
        // Set again on every bind because the listener captures d; a recycled row must not keep
        // the previous order's listener.
        viewHolder.evaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                if (TextUtils.isEmpty(d.getCreationDate()))
                {
                    Intent intent = new Intent(OrderListTrackHwenAdapter.this.context, HWEvaluateActivity.class);
                    intent.putExtra("hwContractName", d.getName());
                    intent.putExtra("w3Account", d.getW3Account());
                    intent.putExtra("customerName", d.getCustomerName());
                    intent.putExtra("hwContractNO", d.getAgreementNumber());
                    // From FiltrateResultActivity the form is started for a result with request
                    // code 0, so that screen is called back when the form closes; other contexts
                    // start it plainly.
                    if(context instanceof FiltrateResultActivity)
                    {
                        ((FiltrateResultActivity)context).startActivityForResult(intent, 0);
                    }
                    else
                    {
                        OrderListTrackHwenAdapter.this.context.startActivity(intent);
                    }
                }
                else
                {
                    // With a creation date, the existing evaluation is shown, on
                    // HWQueryEvaluateActivity for uniportal accounts and on
                    // QueryInterEvaluateListActivity for the rest.
                    Intent intent = new Intent(OrderListTrackHwenAdapter.this.context, (AppUtils.isUniportalAccount())
                        ? HWQueryEvaluateActivity.class : QueryInterEvaluateListActivity.class);

                    intent.putExtra("hwContractNO", d.getAgreementNumber());
                    intent.putExtra("name", d.getName());
                    intent.putExtra("customerName", d.getCustomerName());
                    OrderListTrackHwenAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A recycled row reuses the holder stored in its tag; every shown view is set again below,
        // so nothing from the previous order shows through.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_query_list_item_en, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.order_query_item_title);

            viewHolder.imgInterest = (ImageView) convertView.findViewById(R.id.order_list_item_interest);
            viewHolder.tvPo = (TextView) convertView.findViewById(R.id.order_query_po);
            viewHolder.txContractNo = (TextView) convertView.findViewById(R.id.order_query_contract_no);

            viewHolder.imgPostatus = (ImageView) convertView.findViewById(R.id.order_list_item_postatus);

            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.order_query_item_status);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.order_query_item_time_name);
            viewHolder.tvHasLogisticsInfo = (TextView) convertView.findViewById(R.id.order_query_item_hasLogisticsInfo);
            
            //评价模块
            viewHolder.evaluate = (ImageView) convertView.findViewById(R.id.ib_order_list_item_evaluate);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderInfo d = list.get(position);
        
        // Blue pencil when the order has no creation date, in which case a tap opens the
        // evaluation form; gray otherwise, when a tap opens the query screen.
        if (TextUtils.isEmpty(d.getCreationDate()))
        {
            viewHolder.evaluate.setImageResource(R.drawable.order_list_lan_qianbi);
        }
        else 
        {
            viewHolder.evaluate.setImageResource(R.drawable.order_list_hui_qianbi);
        }
        handleEvalueView(viewHolder, d);
        viewHolder.tvOrderTime.setText(DateUtils.dateFormat(d.getSignDate(),
            "MM/dd/yyyy",
            "yyyy-MM-dd"));
        viewHolder.tvTitle.setText(d.getName());
        viewHolder.txContractNo.setText(d.getAgreementNumber());
        viewHolder.tvStatus.setText(d.getPoStatusName());
        
        // Both visibility states are set because a recycled row may have hidden the PO line for an
        // earlier order.
        if (!TextUtils.isEmpty(d.getCustomerPONo()))
        {
            viewHolder.tvPo.setText(d.getCustomerPONo());
            viewHolder.tvPo.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tvPo.setVisibility(View.GONE);
        }

        if ("Y".equals(d.getInterest()))
        {
            viewHolder.imgInterest.setImageResource(R.drawable.order_favo_on);
        }
        else
        {
            viewHolder.imgInterest.setImageResource(R.drawable.order_favarite_off);
        }

        // The tag carries the order to the click listener, which reads it back from the clicked
        // view.
        viewHolder.imgInterest.setTag(d);
        viewHolder.imgInterest.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                final OrderInfo order = (OrderInfo) v.getTag();
                // A fresh Handler per tap ties the reply to this tap's order by setting mdata
                // right before forwarding to vhandler on the same thread; returning true stops any
                // further handling.
                IOrderService iOrderService = new OrderService(context, new Handler(new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message msg)
                    {
                        mdata = order;
                        vhandler.dispatchMessage(msg);
                        return true;
                    }
                }));
                if ("Y".equals(order.getInterest()))
                {
                    // With monthType 0 the Last Month id is logged, with 2 the Last Three Month
                    // id, and with -1 nothing is logged; the request below is sent in every case.
                    if (monthType != -1)
                    {
                        String statId;
                        if (monthType == 0)
                        {
                            statId = "EnterPrise Business_Last Month_cancelAttention";
                        }
                        else
                        {
                            statId = "EnterPrise Business_Last Three Month_cancelAttention";
                        }
                        StatService.onEvent(context, statId, statId, true);
                    }
                    // The request asks for the opposite of the current flag; the flag itself
                    // changes only when vhandler gets a successful reply.
                    iOrderService.updateOrderInterestStatus(order.getAgreementNumber(), false);
                }
                else
                {
                    if (monthType != -1)
                    {
                        String s;
                        if (monthType == 0)
                        {
                            s = "EnterPrise Business_Last Month_Attention ";
                        }
                        else
                        {
                            s = "EnterPrise Business_Last Three Month_Attention";
                        }
                        StatService.onEvent(context, s, s, true);
                    }
                    iOrderService.updateOrderInterestStatus(order.getAgreementNumber(), true);
                }
            }
        });
        
        return convertView;
    }
}
