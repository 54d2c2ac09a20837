/*
 * Shows a list of messages, where each message is a map with the keys "time", "title" and
 * "content", and the content is rendered as HTML. Content longer than 50 characters is shown cut
 * down to its first 49 characters plus "...", with a read-all control that switches between this
 * short form and the full text and flips the arrow icon. Any exception while building a row is
 * printed, and getView returns null.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表适配器
 * 
 * 
 */
public class IChannelMessageAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    /**
     * The initial empty list is replaced in the constructor by the caller's list. Changes made
     * through that reference show up after notifyDataSetChanged.
     */
    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    public IChannelMessageAdapter(Context context, List<Map<String, Object>> list) {

        this.mInflater = LayoutInflater.from(context);
        // The given list is stored as it is, not copied; a null list makes getCount throw.
        this.dataList = list;
    }

    @Override
    public int getCount() {

        return dataList.size();
    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ichannel_profile_message_item, null);
                holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
                holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
                holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
                holder.meaasge_readAll_text = (TextView) convertView.findViewById(R.id.meaasge_readAll_text);
                holder.message_line = (TextView) convertView.findViewById(R.id.message_line);
                holder.readAllLayout = (LinearLayout) convertView.findViewById(R.id.message_readAll);
                holder.message_arrow = (ImageView) convertView.findViewById(R.id.message_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each map must hold non-null "time", "title" and "content" values. A missing value
            // makes toString throw, which the catch block turns into a null row.
            holder.message_time.setText(dataList.get(position).get("time").toString());
            holder.message_title.setText(dataList.get(position).get("title").toString());
            // The length is measured on the raw string, markup included. A 60-character content
            // shows its first 49 characters plus "...", while content of exactly 50 characters is
            // shown in full with no read-all control.
            if (dataList.get(position).get("content").toString().length() > 50) {
                holder.message_line.setVisibility(View.VISIBLE);
                holder.readAllLayout.setVisibility(View.VISIBLE);
                holder.message_content.setText(Html.fromHtml(dataList.get(position).get("content").toString()
                        .substring(0, 49)
                        + "..."));
            } else {
                holder.message_line.setVisibility(View.GONE);
                holder.readAllLayout.setVisibility(View.GONE);
                holder.message_content.setText(Html.fromHtml(dataList.get(position).get("content").toString()));
            }
            // A final copy of the holder lets the anonymous listener reach this row's views.
            final ViewHolder holder1 = holder;
            holder.readAllLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 点击展开或收起全文
                    String collapsed = Html.fromHtml(dataList.get(position).get("content").toString()
                            .substring(0, 49)
                            + "...").toString();
                    // If the short form is showing, the full content and the up arrow replace it;
                    // otherwise the view goes back to the short form and the down arrow.
                    if (holder1.message_content.getText().toString().equals(collapsed)) {
                        holder1.message_content.setText(Html.fromHtml(dataList.get(position).get("content").toString()));
                        holder1.message_arrow.setImageResource(com.huawei.echannel.R.drawable.arrow_up);
                    } else {
                        holder1.message_content.setText(Html.fromHtml(dataList.get(position).get("content").toString()
                                .substring(0, 49)
                                + "..."));
                        holder1.message_arrow.setImageResource(R.drawable.arrow_down1);
                    }

                }
            });

            return convertView;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    static class ViewHolder {

        TextView message_time;
        TextView message_title;
        TextView message_content;
        TextView meaasge_readAll_text;
        TextView message_line;
        LinearLayout readAllLayout;
        ImageView message_arrow;
    }
}
