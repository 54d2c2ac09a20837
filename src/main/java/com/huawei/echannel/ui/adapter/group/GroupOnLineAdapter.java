/*
 * Renders group chat messages as bubbles from ChatSingleLog items: messages whose sender equals
 * the logged-in name appear on the right, all others on the left, each with a time and a body run
 * through FaceConversionUtil. Two lists are kept apart: items drives getCount, getItem and
 * getView, while mlst holds ChattingRecordsInfo records, starting with a blank placeholder, that
 * are fed by addData, setData, pullUpdata and upData. getView never reads mlst; mlst only supplies
 * lastCreationDate. setDatas sorts items by ascending log time with a static comparator set by the
 * constructor, refreshData keeps the caller's order, and a long press on a message body opens a
 * popup that copies the text to the clipboard.
 */
package com.huawei.echannel.ui.adapter.group;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.group.ChatSingleLog;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.xmpp.FaceConversionUtil;
import com.huawei.mjet.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupOnLineAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private String headPortraitPath;
    private String coordinatorHeadPortraitPath;
    /**
     * Static but assigned by every constructor, so reVerList and setDatas need an adapter to have
     * been built first.
     */
    static Comparator<ChatSingleLog> ascComparator;
    private ClipboardManager manager;
    private List<ChattingRecordsInfo> mlst = new ArrayList<ChattingRecordsInfo>();
    /**
     * Must be non-null before the list asks for a count, since getCount reads it directly.
     */
    private List<ChatSingleLog> items;
    /**
     * Keeps only the latest popup so its click handler can dismiss it; each long press replaces
     * it.
     */
    private PopupWindow mWindow;
    private String lastCreationDate = "";

    public GroupOnLineAdapter(Context context, List<ChatSingleLog> items) {
        ascComparator = new PersonComparator();
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        headPortraitPath = AppUtils.getImageDisplayPath(context);
        mlst.clear();
        this.items = items;
        // The blank record at index 0 makes index 1 the first real record, which addData, setData
        // and pullUpdata read for lastCreationDate.
        mlst.add(new ChattingRecordsInfo());
        // The service is cast to android.content.ClipboardManager, whose setText copies plain
        // text.
        manager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
    }

    public void addData(ChattingRecordsInfo mode) {
        mlst.add(mode);
        // After an append the list holds at least two entries, so index 1 exists; it is the
        // earliest record, not the one just added.
        lastCreationDate = mlst.get(1).getServertime();
        notifyDataSetChanged();
    }

    public void setData(List<ChattingRecordsInfo> modes) {
        // A null or empty list leaves everything unchanged and skips the redraw.
        if (modes != null && !modes.isEmpty()) {
            for (int i = 0; i < modes.size(); i++) {
                // Records are appended in the order given, unlike pullUpdata, which reverses them.
                mlst.add(modes.get(i));
            }
            lastCreationDate = mlst.get(1).getServertime();
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<ChatSingleLog> items) {
        // Collections.sort reorders the caller's list in place and that same list is stored, so
        // the caller sees the new order too.
        this.items = reVerList(items);
        notifyDataSetChanged();
    }

    public void refreshData(List<ChatSingleLog> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static List<ChatSingleLog> reVerList(List<ChatSingleLog> list) {
        // Ascending by numeric log time, so the oldest message comes first, at the top of the
        // list.
        Collections.sort(list, ascComparator);
        return list;
    }

    /**
     * Changes only the first record in mlst whose time key equals strTime; strTime must not be
     * null, and the redraw happens even when nothing matched.
     */
    public void upData(String strTime, String strstart) {
        for (int i = 0; i < mlst.size(); i++) {
            if (strTime.equals(mlst.get(i).getTimeDtae())) {
                mlst.get(i).setSendStart(strstart);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void pullUpdata(List<ChattingRecordsInfo> modes) {
        if (modes != null && !modes.isEmpty()) {
            for (int i = 0; i < modes.size(); i++) {
                // Inserting each record at index 1 reverses the page: [a, b, c] gives [blank, c,
                // b, a, …], so c supplies lastCreationDate.
                mlst.add(1, modes.get(i));
            }
            lastCreationDate = mlst.get(1).getServertime();
            notifyDataSetChanged();
        }
    }

    public void setOrderNameAndNum(String OrderName, String OrderNum) {
        notifyDataSetChanged();
    }

    /**
     * The one-year fallback is cached in the field until a later load overwrites it.
     */
    public String getLastCreationDate() {
        if (TextUtils.isEmpty(lastCreationDate)) {
            lastCreationDate = DateUtils.getOneYearDate();
        }
        return lastCreationDate;
    }


    @Override
    public int getCount() {
        // The count comes from items, not mlst, so the placeholder never shows as a row.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Row clicks and selection are off, while the long-press listeners on each row's text views
     * handle touches themselves.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderContent viewHolders;
        // A recycled row is reused unless its tag is a ViewHolderTitle, in which case a new
        // content row is inflated.
        if (convertView != null && !(convertView.getTag() instanceof ViewHolderTitle)) {
            viewHolders = (ViewHolderContent) convertView.getTag();
        } else {
            viewHolders = new ViewHolderContent();
            convertView = layoutInflater.inflate(R.layout.discuss_online_itme2, null);
            viewHolders.recontent_lay = (LinearLayout) convertView.findViewById(R.id.online_kefu);
            viewHolders.message_lay = (LinearLayout) convertView.findViewById(R.id.message_lay);
            viewHolders.ldoi_rl_left = (RelativeLayout) convertView.findViewById(R.id.ldoi_rl_left);
            viewHolders.ldoi_rl_right = (LinearLayout) convertView.findViewById(R.id.ldoi_rl_right);
            viewHolders.ldoi_txt_lname = (TextView) convertView.findViewById(R.id.ldoi_txt_lname);
            viewHolders.ldoi_txt_rname = (TextView) convertView.findViewById(R.id.ldoi_txt_rname);
            viewHolders.ldoi_img_lhead = (ImageView) convertView.findViewById(R.id.ldoi_img_lhead);
            viewHolders.ldoi_img_rhead = (ImageView) convertView.findViewById(R.id.ldoi_img_rhead);
            viewHolders.ldoi_txt_ldate = (TextView) convertView.findViewById(R.id.ldoi_txt_ldate);
            viewHolders.ldoi_txt_rdate = (TextView) convertView.findViewById(R.id.ldoi_txt_rdate);
            viewHolders.ldoi_txt_lcontent = (TextView) convertView.findViewById(R.id.ldoi_txt_lcontent);
            viewHolders.ldoi_txt_rcontent = (TextView) convertView.findViewById(R.id.ldoi_txt_rcontent);
            viewHolders.ldoi_img_rstart = (ImageView) convertView.findViewById(R.id.ldoi_img_rstart);
            convertView.setTag(viewHolders);

        }

        // Final copies let the long-press listeners below reach this row's layouts.
        final LinearLayout message = viewHolders.message_lay;
        final LinearLayout recontent = viewHolders.recontent_lay;
        // Listeners are reattached on every bind; the left body anchors its popup on the
        // online_kefu layout, the right body on message_lay.
        viewHolders.ldoi_txt_lcontent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                copyText(recontent, recontent, v);
                return true;
            }
        });
        viewHolders.ldoi_txt_rcontent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                copyText(message, message, v);
                return true;
            }
        });

        ChatSingleLog mode = items.get(position);

        String todayStr = DateUtils.getTodayDate();
        // getLogTime must be numeric epoch milliseconds; the time is first turned into a full
        // "yyyy-MM-dd HH:mm:ss" string so it can be checked against today's date.
        String dateToal = DateUtils.parseDate(DateUtils.getDateStr(Long.valueOf(mode.getLogTime())), "yyyy-MM-dd HH:mm:ss");
        // A message from today shows only "HH:mm"; older ones also show the month and day, as
        // "MM-dd HH:mm".
        if (dateToal.contains(todayStr)) {
            dateToal = DateUtils.parseDate(dateToal, "HH:mm");
        } else {
            dateToal = DateUtils.parseDate(dateToal, "MM-dd HH:mm");
        }
        //发出得消息
        if (AppPreferences.getLoginName().equals(mode.getSender())) {
            // Both sides get their visibility set on every bind, because a recycled row may have
            // shown a message from the other side.
            viewHolders.ldoi_rl_left.setVisibility(View.GONE);
            viewHolders.ldoi_rl_right.setVisibility(View.VISIBLE);
            viewHolders.ldoi_img_rhead.setImageResource(R.drawable.chat_default_icon1);
            // The send-state icon is hidden for every message in this list.
            viewHolders.ldoi_img_rstart.setVisibility(View.GONE);
            viewHolders.ldoi_txt_rname.setText(mode.getNickName());
            viewHolders.ldoi_txt_rdate.setVisibility(View.VISIBLE);
            viewHolders.ldoi_txt_rdate.setText(dateToal);
            // The text is cleared before append, since append adds to what is there and a recycled
            // row would otherwise show two bodies.
            viewHolders.ldoi_txt_rcontent.setText("");
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
                    mode.getBody());
            viewHolders.ldoi_txt_rcontent.append(spannableString);

        } else {
            //接收得消息
            viewHolders.ldoi_rl_left.setVisibility(View.VISIBLE);
            viewHolders.ldoi_rl_right.setVisibility(View.GONE);
            // When there is no nickname, the sender's id is shown instead.
            if (TextUtils.isEmpty(mode.getNickName())) {
                viewHolders.ldoi_txt_lname.setText(mode.getSender());
            } else {
                viewHolders.ldoi_txt_lname.setText(mode.getNickName());
            }
            viewHolders.ldoi_img_lhead.setImageResource(R.drawable.chat_default_icon1);
            viewHolders.ldoi_txt_ldate.setVisibility(View.VISIBLE);
            viewHolders.ldoi_txt_ldate.setText(dateToal);
            // Cleared for the same reason as the right-hand text: append would add to the recycled
            // row's old body.
            viewHolders.ldoi_txt_lcontent.setText("");

            SpannableString spannableString2 = FaceConversionUtil.getInstace().getExpressionString(context,
                    mode.getBody());
            viewHolders.ldoi_txt_lcontent.append(spannableString2);

        }
        return convertView;
    }

    /**
     * Caches one row's views: the left-hand group for received messages, the right-hand group for
     * sent ones.
     */
    class ViewHolderContent {
        private LinearLayout recontent_lay, message_lay;
        private RelativeLayout ldoi_rl_left;
        private LinearLayout ldoi_rl_right;
        private TextView ldoi_txt_lname;
        private TextView ldoi_txt_rname;
        private ImageView ldoi_img_lhead;
        private ImageView ldoi_img_rhead;
        private TextView ldoi_txt_ldate;
        private TextView ldoi_txt_rdate;
        private TextView ldoi_txt_lcontent;
        private TextView ldoi_txt_rcontent;
        private ImageView ldoi_img_rstart;
    }

    class ViewHolderTitle {
        private TextView tv_doitop_agreementNumber;
        private TextView tv_doitop_name;
        private LinearLayout ll_doitop_lay;
    }

    /**
     * v is the anchor and layout supplies the size; both callers pass the same layout. The popup
     * holds one 70×50 dp "copy" label, centred horizontally above the anchor.
     */
    @SuppressLint("NewApi")
    private void copyText(View v, LinearLayout layout, View view) {
        int whith = layout.getWidth();
        int higth = layout.getHeight();

        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.message_copy));
        textView.setTextColor(context.getResources().getColor(R.color.white));
        int tvWidth = DisplayUtils.dip2px(context, 70.0F);
        int tvheight = DisplayUtils.dip2px(context, 50.0F);
        textView.setWidth(tvWidth);
        textView.setHeight(tvheight);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 20);
        // -2 is WRAP_CONTENT, and the popup takes focus so it gets the label's click.
        mWindow = new PopupWindow(textView, -2, -2, true);
        mWindow.setTouchable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.online_cope));

        // showAsDropDown offsets from the anchor's bottom-left; with a 600×120 px layout and a
        // 140×100 px label, x = (600−140)/2 = 230 and y = −(120+100) = −220, so the label sits
        // just above the anchor's top edge.
        mWindow.showAsDropDown(v, (whith - tvWidth) / 2, -(higth + tvheight));
        // The long-pressed view is always one of the two content TextViews, so the cast holds.
        final TextView text = (TextView) view;
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The copied text is trimmed, and the popup closes after the copy.
                manager.setText(text.getText().toString().trim());
                mWindow.dismiss();
            }
        });
    }

    /**
     * Orders messages by log time parsed as a number.
     */
    public class PersonComparator implements Comparator<ChatSingleLog> {

        @Override
        public int compare(ChatSingleLog o1, ChatSingleLog o2) {
            // Parsing avoids string order, which would put "1700" before "250"; a non-numeric log
            // time throws NumberFormatException during the sort.
            return Long.compare(Long.valueOf(o1.getLogTime()), Long.valueOf(o2.getLogTime()));
        }

    }
}
