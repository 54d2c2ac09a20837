/*
 * Binds order records to rows of an English-layout list that shows name, contract number, customer
 * PO, status and sign date, with case-insensitive keyword matches in red. Each row has a star that
 * follows or unfollows the order and a pencil button that opens either the evaluation form or the
 * evaluation query screen. A star tap sends the change through OrderService with a one-off Handler
 * that stores the tapped order in mdata and forwards the reply to vhandler. vhandler flips the
 * order's interest flag, shows a toast and repaints. The list is the caller's own: addData appends
 * to it and vhandler may remove from it.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.huawei.echannel.ui.activity.order.AttentionHwenActivity;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.ui.activity.order.FiltrateResultActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderListHwenAdapter extends BaseAdapter
{
    /**
     * Row view references, looked up once per inflated row and kept in the row's tag so that
     * recycled rows skip findViewById.
     */
    class ViewHolder
    {
        private ImageView evaluate;
        private ImageView imgInterest;

        private TextView tvOrderTime;
        private TextView tvPo;

        private TextView tvStatus;

        private TextView tvTime;

        private TextView tvTitle;
        private TextView txContractNo;

    }
    /**
     * The order whose reply vhandler is applying. vhandler gets only a success flag back, so each
     * star tap sends its request with its own handler, which sets mdata to that tap's order first.
     */
    private OrderInfo mdata;

    private List<OrderInfo> list;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Defaults to empty, so the highlight block in getView also runs for the two-argument
     * constructor; an empty keyword yields only zero-length matches and colors nothing.
     */
    private String keyWord = "";

    /**
     * Applies an interest-update reply to mdata. msg.obj holds whether the server call succeeded;
     * on success "Y" becomes "N" and any other value becomes "Y", so the star icon chosen in
     * getView flips on the repaint. A failed reply changes nothing but still repaints.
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
                        // Only on these attention screens is the unfollowed order taken out of the
                        // list before the repaint.
                        if (context instanceof AttentionMainActivity
                        || context instanceof AttentionActivity
                        || context instanceof AttentionHwenActivity)
                        {
                            if (list != null)
                            {
                                // list.remove matches by OrderInfo equality and drops the first
                                // equal element; mdata is the object taken from the tapped row's
                                // tag, so it is the very instance held in this list.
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
     * Only the three-argument constructor sets this; when true, star taps also log follow and
     * unfollow events through StatService.
     */
    private boolean isStat;

    public OrderListHwenAdapter(Context context, List<OrderInfo> list)
    {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OrderListHwenAdapter(Context context, List<OrderInfo> list, String keyWord)
    {
        this.context = context;
        this.list = list;
        this.keyWord = keyWord;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OrderListHwenAdapter(Context context, List<OrderInfo> list, boolean isStat)
    {
        this(context, list);
        this.isStat = isStat;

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
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row reuses the holder stored in its tag. Every view is set again below on
        // each call, including both visibility states of the PO line, so nothing from the previous
        // order shows through.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_query_left_item_en, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.order_query_item_title);

            viewHolder.imgInterest = (ImageView) convertView.findViewById(R.id.order_list_item_interest);

            viewHolder.tvPo = (TextView) convertView.findViewById(R.id.order_query_po);
            viewHolder.txContractNo = (TextView) convertView.findViewById(R.id.order_query_contract_no);

            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.order_query_item_status);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.order_query_item_time_name);
            viewHolder.evaluate = (ImageView) convertView.findViewById(R.id.ib_order_list_item_evaluate);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.order_query_item_time);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderInfo d = list.get(position);

        // Blue pencil when the order has no creation date, in which case a tap opens the
        // evaluation form; gray otherwise, when a tap opens the query screen (see
        // handleEvalueView).
        if (TextUtils.isEmpty(d.getCreationDate()))
        {
            viewHolder.evaluate.setImageResource(R.drawable.order_list_lan_qianbi);
        }
        else
        {
            viewHolder.evaluate.setImageResource(R.drawable.order_list_hui_qianbi);
        }
        handleEvalueView(viewHolder, d);

        viewHolder.tvTitle.setText(d.getName());
        viewHolder.txContractNo.setText(d.getAgreementNumber());
        viewHolder.tvOrderTime.setText(DateUtils.dateFormat(d.getSignDate(),
            "MM/dd/yyyy",
            "yyyy-MM-dd"));
        if (!TextUtils.isEmpty(d.getCustomerPONo()))
        {
            viewHolder.tvPo.setText(d.getCustomerPONo());
            viewHolder.tvPo.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tvPo.setVisibility(View.GONE);
        }
        // Replaces the plain title, PO and contract texts set above with spanned copies. Each
        // find() resumes after the previous match, so keyword "ab" in "Abcab" colors characters 0
        // to 2 and 3 to 5 red.
        if (this.keyWord != null)
        {
            // A null or empty name becomes an empty spanned string, so the title is cleared rather
            // than keeping a recycled row's text.
            SpannableString s = new SpannableString(TextUtils.isEmpty(d.getName()) ? "" : d.getName());
            // the keyword is matched literally, not as a regular expression
            Pattern p = Pattern.compile(Pattern.quote(this.keyWord), Pattern.CASE_INSENSITIVE);
            if (!TextUtils.isEmpty(d.getName()))
            {
                Matcher m = p.matcher(s);
                while (m.find())
                {
                    int start = m.start();
                    int end = m.end();
                    s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.tvTitle.setText(s);
            if (!TextUtils.isEmpty(d.getCustomerPONo()))
            {
                SpannableString customerPo = new SpannableString(d.getCustomerPONo());
                Matcher customerPoMatcher = p.matcher(customerPo);
                while (customerPoMatcher.find())
                {
                    int start = customerPoMatcher.start();
                    int end = customerPoMatcher.end();
                    customerPo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tvPo.setText(customerPo);
            }
            if (!TextUtils.isEmpty(d.getAgreementNumber()))
            {
                SpannableString contractNo = new SpannableString(d.getAgreementNumber());
                Matcher contractNoMatcher = p.matcher(contractNo);
                while (contractNoMatcher.find())
                {
                    int start = contractNoMatcher.start();
                    int end = contractNoMatcher.end();
                    contractNo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.txContractNo.setText(contractNo);
            }
        }

        viewHolder.tvStatus.setText(d.getPoStatusName());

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
                // right before forwarding to vhandler. Both run on the thread that handles the
                // reply, so no other reply can change mdata in between. Returning true stops any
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
                // The request asks for the opposite of the current flag; the flag itself changes
                // only when vhandler gets a successful reply.
                if ("Y".equals(order.getInterest()))
                {
                    if(isStat){
                        StatService.onEvent(OrderListHwenAdapter.this.context, "EnterPrise Business_cancelAttention",
                            "EnterPrise Business_cancelAttention", true);
                    }
                    iOrderService.updateOrderInterestStatus(order.getAgreementNumber(), false);
                }
                else
                {
                    if (isStat)
                    {
                        StatService.onEvent(OrderListHwenAdapter.this.context, "EnterPrise Business_Attention",
                            "EnterPrise Business_Attention", true);
                    }
                    iOrderService.updateOrderInterestStatus(order.getAgreementNumber(), true);
                }
            }
        });
        return convertView;
    }

    /**
     * Decides whether the pencil button shows and what it opens. Users who are not at general
     * level never see it. Uniportal accounts see it when the status name equals the Chinese
     * delivered name or "delivered" (ignoring case), or when the status code is "100". Other
     * accounts see it only when the order has a creation date.
     */
    private void handleEvalueView(ViewHolder viewHolder, final OrderInfo d)
    {
        if (CommonUtil.isGeneralLevel())
        {
            // U门户de账号
            if (AppUtils.isUniportalAccount())
            {
                if ("到货签收".equals(d.getPoStatusName()) || "delivered".equalsIgnoreCase(d.getPoStatusName())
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
        viewHolder.evaluate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // With no creation date, the tap opens the evaluation form with the order's name,
                // account, customer and contract number.
                if (TextUtils.isEmpty(d.getCreationDate()))
                {
                    Intent intent = new Intent(OrderListHwenAdapter.this.context, HWEvaluateActivity.class);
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
                        OrderListHwenAdapter.this.context.startActivity(intent);
                    }
                }
                else
                {
                    // Otherwise the existing evaluation is shown, on HWQueryEvaluateActivity for
                    // uniportal accounts and on QueryInterEvaluateListActivity for the rest.
                    Intent intent = new Intent(OrderListHwenAdapter.this.context,
                        (AppUtils.isUniportalAccount()) ? HWQueryEvaluateActivity.class
                            : QueryInterEvaluateListActivity.class);

                    intent.putExtra("hwContractNO", d.getAgreementNumber());
                    intent.putExtra("name", d.getName());
                    intent.putExtra("customerName", d.getCustomerName());
                    OrderListHwenAdapter.this.context.startActivity(intent);
                }
            }
        });
    }
}
