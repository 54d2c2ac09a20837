/*
 * Binds a list of OrderInfo rows to order list items, each showing a status icon, title, order
 * number, customer PO, sign date and status text, with case-insensitive keyword matches coloured
 * red. Each row also has an evaluate button, whose icon and target screen depend on whether the
 * order has a creation date, and a favourite star. Tapping the star sends an interest update
 * through OrderService. Its reply sets currentOrder to the tapped order and passes the message to
 * the shared handler. That handler flips the order's interest flag, shows a toast and, on the
 * attention screens, removes the row from the same list the adapter was built with.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.huawei.echannel.ui.activity.EvaluateActivity;
import com.huawei.echannel.ui.activity.QueryEvaluateActivity;
import com.huawei.echannel.ui.activity.QueryInterEvaluateListActivity;
import com.huawei.echannel.ui.activity.order.AttentionActivity;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.ui.activity.order.FiltrateResultActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderListAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Order the shared handler acts on. It is set only inside a star click's reply callback, just
     * before the message is dispatched, and stays null until the first reply arrives.
     */
    private OrderInfo currentOrder;

    /**
     * Held by reference, so addData and the handler's removals change the caller's list as well,
     * and it must be mutable.
     */
    private List<OrderInfo> list;

    // keyword
    private String keyWord = "";

    /**
     * Caches one inflated row's child views and is stored as that row's tag, so recycled rows skip
     * the findViewById lookups.
     */
    class ViewHolder {
        /**
         * 订单状态
         */
        private ImageView imgPostatus;
        /**
         * 标题
         */
        private TextView tvTitle;
        /**
         * 订单号
         */
        private TextView tvNo;

        /**
         * 客户的PO
         */
        private TextView txCustomerPo;
        /**
         * 到货签收时间
         */
        private TextView tvTime;
        /**
         * 订单状态
         */
        private TextView tvStatus;
        /**
         * 例外类型
         */
        private TextView tvException;
        /**
         * 例外名称
         */
        private TextView tvExceptionName;

        /**
         * 收藏
         */
        private ImageView imgInterest;

        /**
         * 订单签收标题文本
         */
        private TextView tvOrderTime;



        /**
         * Evaluate button whose icon, visibility and click listener are all reset on every bind,
         * so a recycled row keeps nothing from its previous order.
         */
        private ImageView ivEvaluate;

    }

    /**
     * keyWord keeps its empty default here, so getView applies no highlighting.
     */
    public OrderListAdapter(Context context, List<OrderInfo> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * keyWord must not be null, because getView calls trim on it for every row.
     */
    public OrderListAdapter(Context context, List<OrderInfo> list, String keyWord) {
        this.context = context;
        this.list = list;
        this.keyWord = keyWord;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends the orders in their given order without calling notifyDataSetChanged, so the caller
     * must refresh the list for the new rows to show.
     */
    public void addData(List<OrderInfo> orders) {
        for(int i=0;i<orders.size();i++){
            list.add(orders.get(i));
        }
    }

    /**
     * Takes effect on the next getView, so the caller must refresh the list; a null value would
     * fail at the trim in getView.
     */
    public void setKey(String keyWord){
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the handler removes a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row gets its holder back from its
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_query_left_item, null);

            viewHolder.imgPostatus = (ImageView) convertView.findViewById(R.id.order_list_item_postatus);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.order_query_item_title);
            viewHolder.tvNo = (TextView) convertView.findViewById(R.id.order_query_item_no);
            viewHolder.txCustomerPo = (TextView) convertView.findViewById(R.id.order_query_customer_po);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.order_query_item_time);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.order_query_item_status);
            viewHolder.tvException = (TextView) convertView.findViewById(R.id.order_query_item_exception_type);
            viewHolder.tvExceptionName = (TextView) convertView.findViewById(R.id.order_query_item_exception_name);
            viewHolder.imgInterest = (ImageView) convertView.findViewById(R.id.order_list_item_interest);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.order_query_item_time_name);
            viewHolder.ivEvaluate = (ImageView) convertView.findViewById(R.id.iv_order_list_item_evaluate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderInfo order = list.get(position);
        viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.black));
        // Calling equals on the literal makes a null country count as non-CN and get the alternate
        // time label.
        if (!"CN".equals(order.getCountry())) {
            viewHolder.tvOrderTime.setText(R.string.order_query_list_item_out);
        }else{
            viewHolder.tvOrderTime.setText(R.string.order_query_list_item_time_name_mm);
        }
        // 状态栏评款按钮设置
        if (TextUtils.isEmpty(order.getCreationDate())) {
            // An empty creation date takes the blue pencil and matches the click path that opens
            // EvaluateActivity; otherwise the grey pencil is used.
            viewHolder.ivEvaluate.setImageResource(R.drawable.order_list_lan_qianbi);
        } else {
            viewHolder.ivEvaluate.setImageResource(R.drawable.order_list_hui_qianbi);
        }
        // Read from shared preferences on each bind, and true when the key has never been stored.
        boolean isChina = context.getApplicationContext().getSharedPreferences("echannel_prefs",
                Context.MODE_PRIVATE).getBoolean("is_China", true);
        // 在中国才进行评款
        if (isChina) {
            // 是统一入口的账户,先判断当前订单状态是否已经到货签收才可以进行评价
            if (AppUtils.isUniportalAccount()) {
                // For uniportal accounts the button is shown when the status name equals the first
                // literal, when it equals "delivered" ignoring case, or when the status code is
                // "100". For example, code "100" with any name makes it visible.
                if ("\u5230\u8d27\u7b7e\u6536".equals(order.getPoStatusName())
                    || "delivered".equalsIgnoreCase(order.getPoStatusName())
                    || "100".equals(order.getPoStatus())) {
                    viewHolder.ivEvaluate.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivEvaluate.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(order.getCreationDate())) {
                viewHolder.ivEvaluate.setVisibility(View.GONE);
            } else {
                viewHolder.ivEvaluate.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivEvaluate.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this row's final order, so a recycled
        // row never opens the order it showed before.
        viewHolder.ivEvaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(order.getCreationDate())) {
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("hwContractName", order.getName());
                    intent.putExtra("w3Account", order.getW3Account());
                    intent.putExtra("customerName", order.getCustomerName());
                    intent.putExtra("hwContractNO", order.getAgreementNumber());
                    intent.putExtra("resellerName", order.getResellerName());
                    // When the context is FiltrateResultActivity, the screen is started for a
                    // result with request code 0 so that activity can receive it; any other
                    // context just starts it.
                    if (context instanceof FiltrateResultActivity) {
                        ((FiltrateResultActivity) context).startActivityForResult(intent, 0);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    // When a creation date exists, the query screen is opened instead, and the
                    // account type picks which one.
                    Intent intent = new Intent(context, AppUtils.isUniportalAccount() ? QueryEvaluateActivity.class : QueryInterEvaluateListActivity.class);
                    intent.putExtra("hwContractNO", order.getAgreementNumber());
                    intent.putExtra("name", order.getName());
                    intent.putExtra("customerName", order.getCustomerName());
                    context.startActivity(intent);
                }
            }
        });

        // In general level, an exception code of "0" means no exception: the icon comes from
        // getGeneralPostatus and both exception views are hidden.
        if (CommonUtil.isGeneralLevel()) {
            // 如果业务不存在异常
            if ("0".equals(order.getExceptionCode())) {
                viewHolder.imgPostatus.setBackgroundResource(CommonUtil.getGeneralPostatus(order.getPoStatus()));
                viewHolder.tvException.setVisibility(View.GONE);
                viewHolder.tvExceptionName.setVisibility(View.GONE);
            } else {
                // For non-CN orders with an exception, only the status icon is set. The exception
                // views are hidden.
                viewHolder.imgPostatus.setBackgroundResource(CommonUtil.getGeneralPostatus(order.getPoStatus()));
                // 对国内的例外图标做差异化处理
                if ("CN".equalsIgnoreCase(order.getCountry())) {
                    // CN orders with an exception replace the general icon with a fixed drawable
                    // and show the exception description.
                    viewHolder.imgPostatus.setBackgroundResource(R.drawable.order_general_postatus_00);
                    viewHolder.tvException.setVisibility(View.VISIBLE);
                    viewHolder.tvExceptionName.setVisibility(View.VISIBLE);
                    viewHolder.tvException.setText(order.getExceptionDesc());
                } else {
                    viewHolder.tvException.setVisibility(View.GONE);
                    viewHolder.tvExceptionName.setVisibility(View.GONE);
                }
            }

            // In general level, code "100" is orange and anything else green. In the other branch
            // code "60" is orange, so "100" there shows green.
            if ("100".equals(order.getPoStatus())) {
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
            } else {
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_green));
            }

        } else {
            viewHolder.imgPostatus.setBackgroundResource(CommonUtil.getPostatus(order.getPoStatus()));

            if ("60".equals(order.getPoStatus())) {
                 viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
             } else {
                 viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_green));
             }
        }
        // 标题
        viewHolder.tvTitle.setText(order.getName());
        // Plain text is set first, and the blocks below replace it with highlighted spans when the
        // keyword is not blank.
        viewHolder.tvNo.setText(order.getAgreementNumber());
        viewHolder.txCustomerPo.setText(order.getCustomerPONo());
        // The blank test trims the keyword but the pattern is built from the untrimmed value, so
        // spaces take part in matching. For example, " 12" only colours a "12" that follows a
        // space.
        if (!TextUtils.isEmpty(keyWord.trim())) {
            // 订单号
            SpannableString s = new SpannableString(order.getAgreementNumber());
            // Pattern.quote makes characters such as "." or "(" match literally, and matching
            // ignores case. The pattern is compiled once per bind and reused for all three fields.
            // For example, "ab" in "xAByab" colours 1–3 and 4–6.
            Pattern p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            // Each find resumes at the previous match end, so matches never overlap: "aa" in "aaa"
            // colours only 0–2.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tvNo.setText(s);
            // 标题
            SpannableString title = new SpannableString(order.getName());
            Matcher titleMatcher = p.matcher(title);
            while (titleMatcher.find()) {
                int start = titleMatcher.start();
                int end = titleMatcher.end();
                title.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tvTitle.setText(title);
            // 客户PO号码
            if (order.getCustomerPONo() != null) {
                SpannableString customerPo = new SpannableString(order.getCustomerPONo());
                Matcher customerPoMatcher = p.matcher(customerPo);
                while (customerPoMatcher.find()) {
                    int start = customerPoMatcher.start();
                    int end = customerPoMatcher.end();
                    customerPo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.txCustomerPo.setText(customerPo);
            }
        } else {
            viewHolder.tvNo.setText(order.getAgreementNumber());
        }

        // If either the ETA or the sign date equals "Self Pickup" in any case, the localized label
        // is shown; otherwise the sign date goes through DateUtils.dateFormat with the two
        // patterns.
        if ("Self Pickup".equalsIgnoreCase(order.getEtaTime())
            || "Self Pickup".equalsIgnoreCase(order.getSignDate())) {
            viewHolder.tvTime.setText(context.getResources().getString(R.string.self_pickup));
        } else {
            viewHolder.tvTime.setText(DateUtils.dateFormat(order.getSignDate(), "MM/dd/yyyy", "yyyy-MM-dd"));
        }
        // 订单状态
        if (TextUtils.isEmpty(order.getPoStatusName())) {
            // An empty status name falls back to the delivered string for code "100" and to empty
            // text otherwise. Text is set in both cases so a recycled row never keeps an old
            // status.
            if ("100".equals(order.getPoStatus())) {
                viewHolder.tvStatus.setText(context.getResources().getString(R.string.setting_delivered));
            } else {
                viewHolder.tvStatus.setText("");
            }
        } else {
            viewHolder.tvStatus.setText(order.getPoStatusName());
        }
        // 收藏标记
        if ("Y".equals(order.getInterest())) {
            viewHolder.imgInterest.setImageResource(R.drawable.order_favo_on);
        } else {
            viewHolder.imgInterest.setImageResource(R.drawable.order_start_no);
        }
        // The order travels on the view's tag. Each click's request answers to its own handler,
        // which sets currentOrder to that click's order so the answer is applied to its own row.
        viewHolder.imgInterest.setTag(order);
        viewHolder.imgInterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置当前的行
                final OrderInfo tapped = (OrderInfo) v.getTag();
                // Each click builds its own OrderService and Handler. Returning true keeps the
                // message from going any further once the shared handler has run.
                IOrderService iOrderService = new OrderService(context, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        currentOrder = tapped;
                        handler.dispatchMessage(msg);
                        return true;
                    }
                }));
                // The request asks for the opposite of the current flag: "Y" sends false to
                // cancel, anything else sends true. Each case first logs its analytics event.
                if ("Y".equals(tapped.getInterest())) {
                	StatService.onEvent(context, "cancelAttention ", "cancelAttention", true);
                    iOrderService.updateOrderInterestStatus(tapped.getAgreementNumber(), false);

                } else {
                	StatService.onEvent(context, "addAttention ", "addAttention", true);
                    iOrderService.updateOrderInterestStatus(tapped.getAgreementNumber(), true);
                }
            }
        });

        return convertView;
    }

    /**
     * Shared reply handler for star clicks. It acts only on the update-status message code and
     * reads success from msg.obj as a Boolean. On success it flips currentOrder between "Y" and
     * "N" and shows the matching toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS) {
                if ((Boolean) msg.obj == true) {
                    if ("Y".equals(currentOrder.getInterest())) {
                        currentOrder.setInterest("N");
                        AppUtils.toast(context, R.string.order_detail_watch_n);
                        // On either attention screen, an order that was just unwatched is removed
                        // from the list through remove(Object), which drops the first element
                        // equal to currentOrder.
                        if (context instanceof AttentionMainActivity) {
                            if (list != null) {
                                list.remove(currentOrder);
                                notifyDataSetChanged();
                            }
                        }
                        if (context instanceof AttentionActivity) {
                            if (list != null) {
                                list.remove(currentOrder);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        currentOrder.setInterest("Y");
                        AppUtils.toast(context, R.string.order_detail_watch_y);
                    }
                }
                // Refreshes on any reply to this message code, so the star is redrawn from the
                // current flag whether or not the update succeeded.
                notifyDataSetChanged();
            }

            return false;
        }

    });

    private Spanned formatGaoLiangStr(String fullStr, int startInx, int middleIdx) {
        return Html.fromHtml(fullStr.substring(0, startInx) + "<font color=#ef5350>" +
                fullStr.substring(startInx, startInx + middleIdx) + "</font>" +
                fullStr.substring(startInx + middleIdx, fullStr.length()));
    }
}
