/*
 * Binds a two-party chat log to a list. Each record with id tag "1" is drawn as a right-hand
 * bubble for the local user, and any other record as a left-hand bubble for the coordinator. A
 * bubble shows a name, an avatar, an occasional timestamp and the message text converted by
 * FaceConversionUtil into expression spans. Records live in mlst, which setData, addData and
 * pullUpdata grow and upData edits by matching a record's time value. Tapping a failed send's
 * status icon posts that same time value to the caller's Handler. Long-pressing message text opens
 * a popup above the bubble that copies the text to the system clipboard.
 */
package com.huawei.echannel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.xmpp.FaceConversionUtil;
import com.huawei.mjet.utility.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 无号聊天室
 * 
 */
public class DiscussOnLineNoNumAdapter extends BaseAdapter {
    /**
     * Backing list read by position in getView; the previous element is also read to decide
     * whether a row shows its timestamp.
     */
    private List<ChattingRecordsInfo> mlst = new ArrayList<ChattingRecordsInfo>();
    private LayoutInflater layoutInflater;
    private Context context;
    private String strMyName;
    private String coordinatorNo, coordinatorName;
    /**
     * headPortraitPath is the local user's avatar and is read once. coordinatorHeadPortraitPath
     * may come back empty here and is then filled lazily in getView.
     */
    private String headPortraitPath, coordinatorHeadPortraitPath;

    private IUserService userService;

    /**
     * Receives retry requests for failed messages; when null, tapping a failed icon does nothing.
     */
    private Handler vhandler;

    /** 复制弹窗 */
    private PopupWindow mWindow;

    private ClipboardManager manager;

    /**
     * Reads the user name, coordinator number and coordinator name from paraMaps under the keys
     * "strMeName", "contractCoordinator" and "strName"; a missing key leaves that field null.
     */
    public DiscussOnLineNoNumAdapter(Context context, Map<String, String> paraMaps, IUserService server, Handler v) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.strMyName = paraMaps.get("strMeName");
        this.coordinatorNo = paraMaps.get("contractCoordinator");
        this.coordinatorName = paraMaps.get("strName");

        // Avatar paths are resolved once here so rows do not recompute them, except the
        // coordinator path when it is empty.
        this.headPortraitPath = AppUtils.getImageDisplayPath(context);
        this.coordinatorHeadPortraitPath = AppUtils.getImageDisplayPath(context, paraMaps.get("contractCoordinator"));

        this.userService = server;
        this.vhandler = v;
        // 剪贴板
        this.manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must refresh the list for the
     * row to appear.
     */
    public void addData(ChattingRecordsInfo d) {
        mlst.add(d);
    }

    // 初始化数据
    public void setData(List<ChattingRecordsInfo> lst) {
        // A null list is ignored and no refresh happens. Otherwise records are appended after the
        // existing ones, never replacing them.
        if (lst != null) {
            for (int i = 0; i < lst.size(); i++) {
                mlst.add(lst.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 更改发送状态
     * 
     * @param strTime
     * @param strstart
     */
    public void upData(String strTime, String strstart) {
        // Only the first record whose time value equals strTime is updated, so later duplicates
        // keep their status. The list is refreshed even when nothing matched.
        for (int i = 0; i < mlst.size(); i++) {
            if (strTime.equals(mlst.get(i).getTimeDtae())) {
                mlst.get(i).setSendStart(strstart);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新
     */
    public void pullUpdata(List<ChattingRecordsInfo> lst) {
        // Each record is inserted at index 1, so the record at index 0 stays first and the
        // incoming ones end up reversed. Inserting [A, B] into [X, Y] gives [X, A, Y] and then [X,
        // B, A, Y].
        for (int i = 0; i < lst.size(); i++) {
            mlst.add(1, lst.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlst.size();
    }

    @Override
    public Object getItem(int position) {
        return mlst.get(position);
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
     * Rows are never selectable or clickable as list items; only listeners on views inside a row
     * react.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderContent viewHolderContent;
        // A recycled view tagged with another holder cannot be cast to ViewHolderContent, so a
        // fresh item is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderContent)) {
            viewHolderContent = new ViewHolderContent();
            convertView = layoutInflater.inflate(R.layout.discuss_online_itme, null);
            /**---左侧---*/
            viewHolderContent.recontent_lay = (LinearLayout) convertView.findViewById(R.id.online_kefu);
            /**---右侧---*/
            viewHolderContent.message_lay = (LinearLayout) convertView.findViewById(R.id.message_lay);
            viewHolderContent.ldoi_rl_left = (RelativeLayout) convertView.findViewById(R.id.ldoi_rl_left);
            viewHolderContent.ldoi_rl_right = (LinearLayout) convertView.findViewById(R.id.ldoi_rl_right);
            viewHolderContent.ldoi_txt_lname = (TextView) convertView.findViewById(R.id.ldoi_txt_lname);
            viewHolderContent.ldoi_txt_rname = (TextView) convertView.findViewById(R.id.ldoi_txt_rname);
            viewHolderContent.ldoi_img_lhead = (ImageView) convertView.findViewById(R.id.ldoi_img_lhead);
            viewHolderContent.ldoi_img_rhead = (ImageView) convertView.findViewById(R.id.ldoi_img_rhead);
            viewHolderContent.ldoi_txt_ldate = (TextView) convertView.findViewById(R.id.ldoi_txt_ldate);
            viewHolderContent.ldoi_txt_rdate = (TextView) convertView.findViewById(R.id.ldoi_txt_rdate);
            viewHolderContent.ldoi_txt_lcontent = (TextView) convertView.findViewById(R.id.ldoi_txt_lcontent);
            viewHolderContent.ldoi_txt_rcontent = (TextView) convertView.findViewById(R.id.ldoi_txt_rcontent); // 右侧内容
            viewHolderContent.ldoi_img_rstart = (ImageView) convertView.findViewById(R.id.ldoi_img_rstart); // 右侧状态
            convertView.setTag(viewHolderContent);
        } else {
            viewHolderContent = (ViewHolderContent) convertView.getTag();
        }

        // Final copies so the anonymous long-click listeners can capture this row's bubble
        // containers.
        final LinearLayout message = viewHolderContent.message_lay;

        final LinearLayout recontent = viewHolderContent.recontent_lay;
        
        //copy
        viewHolderContent.ldoi_txt_lcontent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				copyText(recontent, recontent,v);
				return true;
			}
		});
        
        viewHolderContent.ldoi_txt_rcontent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				copyText(message, message,v);
				return true;
			}
		});
        final ChattingRecordsInfo d = mlst.get(position);

        // Only an id tag of exactly "1" counts as the local user; null or any other value is drawn
        // as the coordinator's message.
        if ("1".equals(d.getIdTag())) {
            /** 自己聊天内容 */
            viewHolderContent.ldoi_rl_left.setVisibility(View.GONE);
            viewHolderContent.ldoi_rl_right.setVisibility(View.VISIBLE);
            viewHolderContent.ldoi_txt_rname.setText(this.strMyName); // 用户名称
            ImageLoader.getInstance().displayImage(headPortraitPath, viewHolderContent.ldoi_img_rhead);

            /** 状态 */
            viewHolderContent.ldoi_img_rstart.setTag(d);
            // The record is stored as the icon's tag and read back on click, so a recycled icon
            // acts on the record bound last.
            viewHolderContent.ldoi_img_rstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChattingRecordsInfo d = (ChattingRecordsInfo) v.getTag();
                    // Only a failed send ("-1") triggers a retry. The message carries the record's
                    // time value in obj, the same key upData matches to change the status.
                    if ("-1".equals(d.getSendStart())) {
                        if (vhandler != null) {
                            Message msg = vhandler.obtainMessage();
                            msg.obj = d.getTimeDtae();
                            vhandler.sendMessage(msg);
                        }
                    }
                }
            });

            // Hidden first so a recycled row never keeps an old icon. "0" shows the loading
            // drawable, "-1" the failure drawable, and any other value leaves it hidden.
            viewHolderContent.ldoi_img_rstart.setVisibility(View.GONE);
            if ("0".equals(d.getSendStart())) {
                viewHolderContent.ldoi_img_rstart.setVisibility(View.VISIBLE);
                viewHolderContent.ldoi_img_rstart.setBackgroundResource(R.drawable.chat_loading);
            } else if ("-1".equals(d.getSendStart())) {
                viewHolderContent.ldoi_img_rstart.setVisibility(View.VISIBLE);
                viewHolderContent.ldoi_img_rstart.setBackgroundResource(R.drawable.chat_msg_fail_pressed);

            }

            // The first row always shows its date as "MM-dd HH:mm". A later row shows it only when
            // DateUtils.contrastTimes, given the previous record's date, this one's and 60,
            // returns true. Otherwise the label is cleared so recycled text does not linger.
            if (position == 0) {
                viewHolderContent.ldoi_txt_rdate.setText(DateUtils.parseDate(d.getDate(), "MM-dd HH:mm"));
            } else {
                ChattingRecordsInfo oldData = mlst.get(position - 1);
                if (DateUtils.contrastTimes(oldData.getDate(), d.getDate(), 60)) {
                    viewHolderContent.ldoi_txt_rdate.setText(DateUtils.parseDate(d.getDate(), "MM-dd HH:mm"));
                } else {
                    viewHolderContent.ldoi_txt_rdate.setText("");
                }
            }
            /** 显示表情 */
            viewHolderContent.ldoi_txt_rcontent.setText("");
            // The view is cleared before the expression span is appended, since append would
            // otherwise add to a recycled view's old text.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, d.getContent());
            viewHolderContent.ldoi_txt_rcontent.append(spannableString);
        } else {
            /** 客服聊天内容 */
            viewHolderContent.ldoi_rl_left.setVisibility(View.VISIBLE);
            viewHolderContent.ldoi_rl_right.setVisibility(View.GONE);

            // The label joins the coordinator name and the localized online_ccname string with a
            // hyphen.
            viewHolderContent.ldoi_txt_lname.setText(this.coordinatorName + "-" + context.getResources().getString(R.string.online_ccname));
            // Once a non-empty path is found it stays in the field, so later rows skip the lookup.
            // While it is empty, each coordinator row retries AppUtils and, failing that, asks
            // userService.queryPictureInfo to load the picture into this row's avatar view.
            if (TextUtils.isEmpty(coordinatorHeadPortraitPath)) {
                coordinatorHeadPortraitPath = AppUtils.getImageDisplayPath(context, this.coordinatorNo);
                if (TextUtils.isEmpty(coordinatorHeadPortraitPath)) {
                    userService.queryPictureInfo(this.coordinatorNo, viewHolderContent.ldoi_img_lhead);
                } else {
                    ImageLoader.getInstance().displayImage(coordinatorHeadPortraitPath, viewHolderContent.ldoi_img_lhead);
                }
            } else {
                ImageLoader.getInstance().displayImage(coordinatorHeadPortraitPath, viewHolderContent.ldoi_img_lhead);
            }

            // Same timestamp rule as the right-hand bubble, applied to the left date label.
            if (position == 0) {
                viewHolderContent.ldoi_txt_ldate.setText(DateUtils.parseDate(d.getDate(), "MM-dd HH:mm"));
            } else {
                ChattingRecordsInfo oldData = mlst.get(position - 1);
                if (DateUtils.contrastTimes(oldData.getDate(), d.getDate(), 60)) {
                    viewHolderContent.ldoi_txt_ldate.setText(DateUtils.parseDate(d.getDate(), "MM-dd HH:mm"));
                } else {
                    viewHolderContent.ldoi_txt_ldate.setText("");
                }
            }
            /** 显示表情 */
            viewHolderContent.ldoi_txt_lcontent.setText("");
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, d.getContent());
            viewHolderContent.ldoi_txt_lcontent.append(spannableString);
        }

        return convertView;
    }

    /**
     * Caches a row's views in its tag so findViewById runs only when a row is inflated.
     */
    class ViewHolderContent {
        private RelativeLayout ldoi_rl_left;

        private LinearLayout ldoi_rl_right;

        private TextView ldoi_txt_lcontent, ldoi_txt_rcontent;// 文本内容

        private TextView ldoi_txt_lname, ldoi_txt_rname;
        
        private ImageView ldoi_img_rstart,ldoi_img_lhead, ldoi_img_rhead;
        
        private TextView ldoi_txt_rdate,ldoi_txt_ldate;
        
        /**复制*/
        private LinearLayout recontent_lay;
        
        private LinearLayout message_lay;
        
    }
    
	/**
	 * Shows a focusable popup with the message_copy label centred above layout. Tapping the label
	 * copies the trimmed text of textViewText to the clipboard and dismisses the popup. v is the
	 * anchor, and both callers pass the same layout for v and layout. Each call replaces mWindow.
	 */
	@SuppressLint("NewApi")
	private void copyText(View v,LinearLayout layout,View textViewText) {
		
		final TextView text=(TextView)textViewText;
		int whith =layout.getWidth();
		int higth = layout.getHeight();
		TextView textView=new TextView(context);
		textView.setText(context.getResources().getString(R.string.message_copy));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		// The label is fixed at 70 by 50 dp converted to pixels, and these sizes also set the
		// popup offsets.
		int tvWidth=DisplayUtils.dip2px(context, 70);
		int tvheight =DisplayUtils.dip2px(context, 50);
		textView.setWidth(tvWidth);
		textView.setHeight(tvheight);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 0, 0, 20);
		// The last argument makes the popup focusable; together with the background drawable,
		// touches outside dismiss it.
		mWindow = new PopupWindow(textView,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mWindow.setTouchable(true);
		// 设置PopWindow在外部触摸的准备隐藏
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.online_cope));
		// showAsDropDown starts at the anchor's bottom-left and adds the offsets: x centres the
		// label over the layout, and y lifts it by the layout's height plus its own. A 300×100 px
		// bubble with a 140×100 px label gives x = 80 and y = -200, just above the bubble.
		mWindow.showAsDropDown(v, (whith-tvWidth)/2, -(higth+tvheight));
		//点击复制内容
		textView.setOnClickListener(new android.view.View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// The text is read at click time, not when the popup opens.
				manager.setText(text.getText().toString().trim());
				mWindow.dismiss();
			}
		});
	}
}
