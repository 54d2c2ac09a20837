/*
 * Backs a pull-to-refresh list of comments where position 0 is a header row showing the comment
 * count and every later position shows one comment with its avatar, text, time and nested replies.
 * Tapping a comment's reply control binds the activity's shared input box and send button to that
 * comment's id. Sending checks the saved login name, posts the reply on a background thread
 * through NetController and, on success, reloads the list from the top through the handler. Each
 * comment shows at most three replies until its "more" button sets isShowAll on the entity, which
 * keeps it expanded across rebinds. Avatars load asynchronously and are matched back to their
 * ImageView by a tag holding the MD5 of the cover URL.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity.CommentEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity.CommentEntity.ReplyEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CommentInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CommentListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.BitmapUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * Registers itself as the scroll, refresh and item-click listener of the list view it is given, so
 * one instance drives both paging and row rendering.
 */
public class CommentInfoListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl, OnItemClickListener {

    private PullToRefreshListView mListView;
    private CommentListHandler mHandler;
    private Activity mActivity;
    /**
     * Example: with 5 replies only the first 3 rows are built and the "more" button shows; with
     * exactly 3 the button stays hidden.
     */
    private int mMinReplyShowSize = 3;  //评论回复超过3个展示查看全部

    /**
     * The handler must be a CommentListHandler, because it is cast to one below and a different
     * subclass fails with ClassCastException.
     */
    public CommentInfoListAdapter(PullToRefreshListView listView, Activity screen, View loadingView, int loadingViewResId, int listAlldataRes,
                                  AbstractDataLoaderHandler<BaseModelEntity> handler) {
        super(listView, screen, loadingViewResId, listAlldataRes, handler);
        this.mListView = listView;
        this.mActivity = screen;
        this.mHandler = (CommentListHandler) handler;
        // The adapter attaches itself to the list here, so the list is usable as soon as the
        // constructor returns.
        listView.setAdapter(this);
        this.mListView.setOnScrollListener(this);
        this.mListView.setOnRefreshListener(this);
        this.mListView.setDivider(null);
        this.mListView.setOnItemClickListener(this);
    }

    @Override
    public Object getItem(int position) {
        // The list position is used directly as the index into getmList(), so index 0 stands for
        // the header and real comments start at index 1.
        return position == 0 ? null : getmList().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep recycled header and comment rows apart; getViewTypeCount must stay
        // at 2 to match.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // A fresh row is inflated for its type and its child views are cached in the tag; recycled
        // rows read the cache back, and both paths then bind the same way.
        if (null == convertView) {
            convertView = getConvertView(itemType);
            final ViewCache commentCache = new ViewCache();
            convertView.setTag(commentCache);
            commentCache.userIconIv = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            commentCache.userNameTv = (TextView) convertView.findViewById(R.id.tv_username);
            commentCache.summaryTv = (TextView) convertView.findViewById(R.id.tv_summary);
            commentCache.commentCountTv = (TextView) convertView.findViewById(R.id.tv_comment_count);
            commentCache.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            commentCache.rootReplyLyt = (LinearLayout) convertView.findViewById(R.id.lyt_root_reply);
            commentCache.replyMoreBtn = convertView.findViewById(R.id.btn_reply_more);
            commentCache.doReplyBtn = convertView.findViewById(R.id.lyt_do_reply);
            // 正真的渲染界面内容了
            if (itemType == 0) {
                // The header counts every backing entry except slot 0, so 6 entries show 5.
                commentCache.commentCountTv.setText(String.valueOf(getmList().size() - 1));
            } else {
                // Binding order: refreshComment fills text and visibilities, setClickListener
                // rebinds "more" to this entity, then updateReplyLst rebuilds the replies.
                // Listeners must be replaced on each bind or a recycled row would act on its
                // previous comment.
                final CommentEntity entity = refreshComment(position, commentCache);
                setClickListener(commentCache, entity);
                updateReplyLst(commentCache, entity);
            }
        } else {
            ViewCache commentCache = (ViewCache) convertView.getTag();
            // 正真的渲染界面内容了
            if (itemType == 0) {
                commentCache.commentCountTv.setText(String.valueOf(getmList().size() - 1));
            } else {
                final CommentEntity entity = refreshComment(position, commentCache);
                setClickListener(commentCache, entity);
                updateReplyLst(commentCache, entity);
            }
        }
        return convertView;
    }

    /**
     * Returns the comment at the position after binding name, summary, time, avatar and reply
     * button. It also sets both reply-area visibilities from the entity's reply list.
     */
    private CommentEntity refreshComment(int position, final ViewCache commentCache) {
        final CommentEntity entity = (CommentEntity) getItem(position);
        commentCache.userNameTv.setText(entity.user_id);
        commentCache.summaryTv.setText(entity.summary);
        commentCache.timeTv.setText(entity.pub_time);
        renderThumbIvNew(commentCache, entity);
        // The click captures this comment's id, so the shared input box posts to whichever comment
        // was tapped last.
        commentCache.doReplyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initSendReplyLyt(entity.id);
            }
        });
        commentCache.rootReplyLyt.setVisibility(null != entity.dataList && entity.dataList.size() > 0 ? View.VISIBLE : View.GONE);
        // The button shows only when the list is non-null, longer than the threshold and not yet
        // expanded. For example, 4 replies unexpanded shows it, and the same 4 after expanding
        // hide it.
        commentCache.replyMoreBtn.setVisibility(null == entity.dataList || entity.dataList.size() <= mMinReplyShowSize || entity.isShowAll ? View.GONE : View.VISIBLE);
        return entity;
    }

    private void setClickListener(final ViewCache commentCache, final CommentEntity entity) {
        // The flag is stored on the entity rather than the view, so after the row is recycled and
        // rebound the full list stays shown and the button stays hidden.
        commentCache.replyMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                entity.isShowAll = true;
                updateReplyLst(commentCache, entity);
            }
        });
    }

    private View getConvertView(int itemType) {
        return itemType == 0 ? View.inflate(mActivity, R.layout.item_comment_header_lst, null) : View.inflate(mActivity, R.layout.item_comment_lst, null);
    }

    /**
     * 初始化发布回复输入框
     */
    private void initSendReplyLyt(final String id) {
        // Every view here comes from the activity, not the row, so the host layout must contain
        // these ids. Each call replaces the touch and click listeners with ones bound to the new
        // id.
        final EditText ett_discuss_input = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        ett_discuss_input.setFocusable(true);
        IChannalInputUtils.showIMM(mActivity, ett_discuss_input);
        ett_discuss_input.setHint(mActivity.getString(R.string.do_reply_hint));
        final Button btn_discuss_sent = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send button is clickable and red only while the box holds text; it turns
                // grey and unclickable when empty.
                if (ett_discuss_input.getText().length() > 0) {
                    btn_discuss_sent.setClickable(true);
                    btn_discuss_sent.setTextColor(mActivity.getResources().getColor(R.color.red_main));
                } else {
                    btn_discuss_sent.setTextColor(mActivity.getResources().getColor(R.color.gray_main));
                    btn_discuss_sent.setClickable(false);
                }
            }
        };
        ett_discuss_input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work normally after the send layout is shown.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    switch2SendMode();
                    IChannalInputUtils.showIMM(mActivity, ett_discuss_input);
                }
                return false;
            }
        });
        ett_discuss_input.addTextChangedListener(textWatcher);
        // When no login name is stored, sending is blocked, the keyboard is hidden and a login
        // popup is shown instead.
        btn_discuss_sent.setOnClickListener(new OnClickListener() {
            private PleaseLoginPopupWindow popupWindow;

            @Override
            public void onClick(View v) {
                if (IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME"))) {
                    // 隐藏输入法
                    InputMethodUtils.hideInput(mActivity);
                    showPopupView();
                    return;
                }
                sendReply(id);
            }

            private void showPopupView() {
                initPopupView();
                popupWindow.show();
            }

            private void initPopupView() {
                // The popup is created on first need and reused for later clicks handled by this
                // listener instance.
                if (null == popupWindow) {
                    popupWindow = new PleaseLoginPopupWindow(mActivity);
                }
            }
        });
    }

    /**
     * 发布回复信息
     */
    private void sendReply(String id) {
        // Reads the shared box again at send time, so the text sent is whatever it holds at the
        // click.
        final EditText ett_discuss_input = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        final Button btn_discuss_send = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        if (ett_discuss_input.getText().toString().length() > 0) {
            IChannalInputUtils.hideIMM(mActivity, ett_discuss_input);
            // The progress bar shown here is hidden by the result handler for every outcome.
            mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            btn_discuss_send.setClickable(true);
            sendReply(id, ett_discuss_input.getText().toString().trim());
            // Clearing the box fires afterTextChanged, which greys out and disables the send
            // button again.
            ett_discuss_input.setText("");
            if (mActivity instanceof CommentInfoActivity) {
                CommentInfoActivity cActivity = (CommentInfoActivity) mActivity;
                cActivity.initSendCommontLyt(id);
            }
        } else {
            btn_discuss_send.setClickable(false);
        }
    }

    /**
     * The Handler is created on the calling thread, a click on the UI thread, so handleMessage
     * runs there while the request runs on the new thread.
     */
    private void sendReply(final String sourceId, final String content) {
        final Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                ResultEntity data;
                // A status of 2 is treated as success, which shows a toast and reloads; 0 shows a
                // network-error toast.
                switch (msg.what) {
                    case 2:
                        // 更新完评论区域，更新列表
                        netResult = (NetResult) msg.obj;
                        data = (ResultEntity) netResult.data;
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.send_reply_success), Toast.LENGTH_SHORT).show();
                        // Reloading from the top refetches the comments so the new reply appears
                        // under its comment.
                        onRefresh();
                        break;
                    case 0:
                        Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(mActivity);
                    NetResult netResult = netController.doReply(sourceId, content);
                    // Any other status maps to 0. If doReply throws, what keeps the Message
                    // default of 0, so failures and exceptions both reach the error toast.
                    if (2 == netResult.status) {
                        // 更新完评论区域，更新列表
                        message.what = netResult.status;
                        message.obj = netResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in every case, exceptions included, so the progress bar is always hidden
                // afterwards.
                uiHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Shows the input and send layouts and hides the share layout, switching the bottom bar into
     * reply-entry mode.
     */
    private void switch2SendMode() {
        LinearLayout discussLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_share_rl);
        LinearLayout inputLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout sendLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_send_ll);
        inputLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reply rows are not recycled; the container is emptied and one view is inflated per shown
     * reply on every bind.
     */
    private void updateReplyLst(ViewCache viewCache, final CommentEntity entity) {
        viewCache.rootReplyLyt.removeAllViews();
        if (null == entity.dataList) {
            return;
        }
        int iIndex = 0;
        for (ReplyEntity rEntity : entity.dataList) {
            iIndex++;
            // iIndex counts from 1, so unexpanded, replies 1 to 3 are added and the loop returns
            // on the 4th.
            if (!entity.isShowAll && iIndex > mMinReplyShowSize) {
                return;
            }
            View replyV = View.inflate(mActivity, R.layout.item_reply_lst, null);
            TextView timeTv = (TextView) replyV.findViewById(R.id.tv_time);
            timeTv.setText(rEntity.dateTime);
            TextView userNameTv = (TextView) replyV.findViewById(R.id.tv_username);
            TextView summaryTv = (TextView) replyV.findViewById(R.id.tv_summary);
            TextView adminSummaryTv = (TextView) replyV.findViewById(R.id.tv_admin_summary);
            ImageView coverUrlIv = (ImageView) replyV.findViewById(R.id.iv_user_icon);
            // The tag is set for every reply, including admin ones that never load an image.
            coverUrlIv.setTag(Md5Util.md5(rEntity.coverUrl));
            // An isAdmin value of "true" or "autorep" picks a fixed admin name and icon and uses
            // the admin summary view; any other value shows the user id, normal summary and loaded
            // avatar.
            if ("true".equals(rEntity.isAdmin)) {
                userNameTv.setText(mActivity.getString(R.string.comment_reply_admin_name));
                coverUrlIv.setImageResource(R.drawable.comment_admin_icon);
                summaryTv.setVisibility(View.GONE);
                adminSummaryTv.setText(rEntity.content);
                adminSummaryTv.setVisibility(View.VISIBLE);
            } else if ("autorep".equals(rEntity.isAdmin)) {
                userNameTv.setText(mActivity.getString(R.string.comment_auto_reply_admin_name));
                coverUrlIv.setImageResource(R.drawable.comment_admin_icon);
                summaryTv.setVisibility(View.GONE);
                adminSummaryTv.setText(rEntity.content);
                adminSummaryTv.setVisibility(View.VISIBLE);
            } else {
                userNameTv.setText(rEntity.userId);
                summaryTv.setText(rEntity.content);
                summaryTv.setVisibility(View.VISIBLE);
                adminSummaryTv.setVisibility(View.GONE);
                setUserImage(rEntity, coverUrlIv);
            }
            viewCache.rootReplyLyt.addView(replyV);
        }

    }

    private void setUserImage(ReplyEntity rEntity, ImageView coverUrlIv) {
        // A non-null return from loadDrawable is applied at once. A later delivery goes through
        // the callback, which looks the target up by tag in the list view and updates it only if
        // that view is still attached.
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable firstBitmapDrawable = asyncImageLoader.loadDrawable(rEntity.coverUrl, mActivity, true, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView currentImage = (ImageView) mListView.findViewWithTag(imageUrl);
                if (currentImage != null) {
                    if (imageDrawable != null) {
                        BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                        Bitmap bm = bd.getBitmap();
                        // Both the immediate and the callback path draw the bitmap rounded through
                        // BitmapUtils.
                        currentImage.setImageBitmap(BitmapUtils.createRoundBitmap(mActivity, bm));
                    } else {
                        currentImage.setImageResource(R.drawable.profile_default_image);
                    }
                }
            }
        }, 80 * 80);
        if (firstBitmapDrawable != null) {
            // 设置图标
            BitmapDrawable bd = (BitmapDrawable) firstBitmapDrawable;
            Bitmap bm = bd.getBitmap();
            // A drawable with no bitmap falls back to the default profile image, as does a null
            // drawable.
            if (bm == null) {
                coverUrlIv.setImageResource(R.drawable.profile_default_image);
            } else {
                coverUrlIv.setImageBitmap(BitmapUtils.createRoundBitmap(mActivity, bm));
            }
        } else {
            coverUrlIv.setImageResource(R.drawable.profile_default_image);
        }
    }

    /**
     * Sets the comment avatar the same way as setUserImage, using the row's cached icon view
     * instead of a fresh reply view.
     */
    private void renderThumbIvNew(final ViewCache commViewCache, CommentEntity commentEntity) {
        // With no cover URL there is nothing to load, so the default image is used and the tag is
        // cleared.
        if (TextUtils.isEmpty(commentEntity.coverUrl)) {
            commViewCache.userIconIv.setTag(null);
            commViewCache.userIconIv.setImageResource(R.drawable.profile_default_image);
        } else {
            // The tag must be set before loading so a callback arriving later can find this view
            // by it.
            commViewCache.userIconIv.setTag(Md5Util.md5(commentEntity.coverUrl));
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            Drawable firstBitmapDrawable = asyncImageLoader.loadDrawable(commentEntity.coverUrl, mActivity, true, new ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    ImageView commentIvw = (ImageView) mListView.findViewWithTag(imageUrl);
                    if (commentIvw != null) {
                        if (imageDrawable != null) {
                            BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                            Bitmap bm = bd.getBitmap();
                            commentIvw.setImageBitmap(BitmapUtils.createRoundBitmap(mActivity, bm));

                        } else {
                            commentIvw.setImageResource(R.drawable.profile_default_image);
                        }
                    }
                }
            }, 80 * 80);
            if (null != firstBitmapDrawable) {
                // 设置图标
                BitmapDrawable bd = (BitmapDrawable) firstBitmapDrawable;
                Bitmap bm = bd.getBitmap();
                commViewCache.userIconIv.setImageBitmap(BitmapUtils.createRoundBitmap(mActivity, bm));
            } else {
                commViewCache.userIconIv.setImageResource(R.drawable.profile_default_image);
            }
        }
    }

    /**
     * Holds a row's child views, which are found once when the row is inflated. Header and comment
     * rows use the same holder, filling only the fields their layout provides.
     */
    class ViewCache {

        ImageView userIconIv;
        TextView userNameTv;
        TextView summaryTv;
        TextView commentCountTv;
        TextView timeTv;
        LinearLayout rootReplyLyt;
        View replyMoreBtn;
        View doReplyBtn;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // Passes the current time to the handler, which reloads the list from the first page.
        mHandler.refreshTop(System.currentTimeMillis());
    }
}
