/*
 * Lists drafts with a state-coloured icon, title, number, submit time, localized state text and a
 * follow star. It can highlight a search keyword in red inside the title and number. Tapping the
 * star starts a DraftService request to flip the follow state. The reply goes through a per-click
 * Handler that records the draft in mdata and hands the message to vhandler, which toggles the
 * draft's interest flag, shows a toast and refreshes. When the context is an
 * AttentionMainActivity, unfollowed drafts are also removed from the list.
 */
package com.huawei.echannel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.DraftInfo;
import com.huawei.echannel.network.service.impl.DraftService;
import com.huawei.echannel.ui.activity.order.AttentionMainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 草稿标准适配器
 * 
 */
public class DraftListAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in, so addData and the unfollow removal change the caller's
     * list.
     */
    private List<DraftInfo> list;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * The three-argument constructor may set this to null, which turns highlighting off.
     */
    private String keyWord = "";

    /**
     * The draft whose follow-state result the handler is applying.
     */
    private DraftInfo mdata;

    /**
     * 构造控件适配器
     * 
     * @param context
     * @param list
     */
    public DraftListAdapter(Context context, List<DraftInfo> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 构造控件适配器
     * 
     * @param context
     * @param list
     * @param key  高亮关键词
     */
    public DraftListAdapter(Context context, List<DraftInfo> list, String key) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.keyWord = key;
    }

    /** 更新适配器数据源 */
    public void addData(List<DraftInfo> lst) {
        // Appends without refreshing, so the caller must call notifyDataSetChanged.
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.draft_query_item, null);
            viewHolder.imgPostatus = (ImageView) convertView.findViewById(R.id.order_list_item_postatus);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.order_query_item_title);
            viewHolder.tvNo = (TextView) convertView.findViewById(R.id.order_query_item_no);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.order_query_item_time);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.order_query_item_status);
            viewHolder.imgInterest = (ImageView) convertView.findViewById(R.id.order_list_item_interest);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DraftInfo draftInfo = list.get(position);

        String draftState = draftInfo.getDraftState();
        // "Inactive" and "Returned" share the warning colour and icon; every other state,
        // including null, gets the normal icon and green text.
        if ("Inactive".equals(draftState)) { 
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_draft_state_returnted));
            viewHolder.imgPostatus.setImageResource(R.drawable.order_query_statu_warn_img);
        } else {
            // 状态：退稿
            if ("Returned".equals(draftState)) { 
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_draft_state_returnted));
                viewHolder.imgPostatus.setImageResource(R.drawable.order_query_statu_warn_img);
            } else {
                viewHolder.imgPostatus.setImageResource(R.drawable.order_query_statu_normal_img);
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_status_green));
            }

        }

        viewHolder.tvTitle.setText(draftInfo.getProjectName());
        viewHolder.tvNo.setText(draftInfo.getDraftNO());
        /* 高亮关键字 */
        if (keyWord != null) {
            SpannableString s = new SpannableString(draftInfo.getDraftNO());
            Pattern p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tvNo.setText(s);
        }

        // Same highlighting for the project name, replacing the plain title.
        if (keyWord != null) {
            SpannableString s = new SpannableString(draftInfo.getProjectName());
            Pattern p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tvTitle.setText(s);
        }

        viewHolder.tvTime.setText(DateUtils.dateFormat(draftInfo.getSubmitDate(), "MM/dd/yyyy", "yyyy-MM-dd"));

        // With language "zh" the localized state name is shown; otherwise the raw state code, the
        // same value compared against "Inactive" and "Returned" above.
        String language = AppPreferences.getLanguage();
        if ("zh".equals(language)) {
            viewHolder.tvStatus.setText(draftInfo.getDraftStateName());
        } else {
            viewHolder.tvStatus.setText(draftInfo.getDraftState());
        }
        if ("Y".equals(draftInfo.getInterest())) {
            viewHolder.imgInterest.setImageResource(R.drawable.order_favo_on);
        } else {
            viewHolder.imgInterest.setImageResource(R.drawable.order_favarite_off);
        }
        // The draft is stored on the star and read back on click, so a recycled row acts on its
        // current draft.
        viewHolder.imgInterest.setTag(draftInfo);

        viewHolder.imgInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DraftInfo draft = (DraftInfo) v.getTag();
                // A new service and callback Handler are made on each click. The callback sets
                // mdata before vhandler.dispatchMessage runs vhandler's callback synchronously, so
                // mdata is in place when it is read. With several requests pending, mdata holds
                // the draft of the reply handled last.
                DraftService service = new DraftService(context, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        mdata = draft;
                        vhandler.dispatchMessage(msg);
                        return true;
                    }
                }));
                // The request asks for the opposite of the current flag: "Y" sends false to
                // unfollow, and anything else sends true. A statistics event is logged first.
                if ("Y".equals(draft.getInterest())) {
                    StatService.onEvent(context, "cancelAttention ", "cancelAttention", true);
                    service.updateDraftInterestStatus(draft.getDraftID(), false);
                } else {
                    StatService.onEvent(context, "addAttention ", "addAttention", true);
                    service.updateDraftInterestStatus(draft.getDraftID(), true);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView imgInterest, imgPostatus;

        private TextView tvTitle, tvNo, tvTime, tvStatus;
    }

    /**
     * Built by a field initializer, so it exists from construction onward. It acts only on
     * MSG_CODE_UPDATE_DRAFT_REGARDFUL_STATUS, and obj must be a Boolean. True toggles the local
     * flag and shows a toast; false changes nothing but still refreshes.
     */
    private Handler vhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == Constants.MSG_CODE_UPDATE_DRAFT_REGARDFUL_STATUS) {
                if ((Boolean) msg.obj) {
                    if ("Y".equals(mdata.getInterest())) {
                        mdata.setInterest("N");
                        AppUtils.toast(context, R.string.order_detail_watch_n);
                        // Removal happens only on unfollow and only when the context is an
                        // AttentionMainActivity; list.remove finds mdata with equals.
                        if (context instanceof AttentionMainActivity) {
                            if (list != null) {
                                list.remove(mdata);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        mdata.setInterest("Y");
                        AppUtils.toast(context, R.string.order_detail_watch_y);
                    }
                }
                notifyDataSetChanged();
            }
            // Returning false lets Handler.handleMessage run after this callback, and a plain
            // Handler's version does nothing.
            return false;
        }
    });

    /**
     * Returns fullStr parsed as HTML, with the middleIdx characters starting at startInx wrapped
     * in a #ef5350 font tag; middleIdx is a length, not an end index. "ABCDEF", 2, 3 gives
     * "AB<font color=#ef5350>CDE</font>F".
     */
    private Spanned formatGaoLiangStr(String fullStr, int startInx, int middleIdx) {
        return Html.fromHtml(fullStr.substring(0, startInx) + "<font color=#ef5350>" + fullStr.substring(startInx, startInx + middleIdx) + "</font>"
                + fullStr.substring(startInx + middleIdx, fullStr.length()));
    }

}
