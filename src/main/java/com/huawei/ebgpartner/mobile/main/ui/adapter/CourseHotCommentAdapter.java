/*
 * Renders one course's comments in a pull-to-refresh list. Position 0 is a header that shows the
 * total comment count held by the comments handler. Every other position shows a comment with its
 * author, time and avatar, plus up to three nested replies that can be expanded to show all of
 * them. Tapping a comment's reply button wires the activity's shared input box and send button to
 * that comment's id. Sending first checks for a stored login name, then posts the reply on a
 * background thread and passes the outcome to a Handler created on the main thread, which shows a
 * toast and, on success, refreshes the list.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseHotCommentActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CourseCommentsHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

public class CourseHotCommentAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl {

    private CourseHotCommentActivity mActivity;

    private PullToRefreshListView mListView;

    private CourseCommentsHandler mHandler;

    /**
     * Number of replies shown before the "more" button appears; both replyMoreBtnState and
     * updateReplyLst read it, so they agree on the cut-off.
     */
    private int mMinReplyShowSize = 3;

    private String courseID;

    public CourseHotCommentAdapter(PullToRefreshListView listView, CourseHotCommentActivity activity, String courseID,
            int loadingViewResourceId, int reloadViewResourceId, AbstractDataLoaderHandler<BaseModelEntity> handler) {
        // The base class owns the item list and the loading and reload views; this constructor
        // only keeps typed references and hooks itself into the list view.
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = activity;
        this.courseID = courseID;
        // The handler passed in must be a CourseCommentsHandler, or this cast throws
        // ClassCastException; the header count and onRefresh both depend on it.
        mHandler = (CourseCommentsHandler) handler;
        // The adapter registers as the list's adapter, scroll listener and pull-to-refresh
        // listener, so callers need not wire it themselves.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(null);
    }

    /**
     * Type 0 is the header and type 1 is a comment; with getViewTypeCount returning 2, the
     * ListView only recycles a convertView into a row of the same type, which keeps the layout and
     * the ViewCache tag consistent.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // The header row has no entity behind it, so callers must not cast the result for position
        // 0.
        if (position == 0) {
            return null;
        }
        return getmList().get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        int type = getItemViewType(position);
        ViewCache viewCache;

        // Both layouts share one ViewCache and the same id lookups; findViewById returns null for
        // ids a layout lacks, and the header branch below only touches commentCountTv.
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(mActivity, R.layout.item_comment_header_lst, null);
                viewCache = new ViewCache();
                convertView.setTag(viewCache);

            } else {
                convertView = View.inflate(mActivity, R.layout.item_comment_lst, null);
                viewCache = new ViewCache();
                convertView.setTag(viewCache);
            }
            viewCache.summaryTv = (TextView) convertView.findViewById(R.id.tv_summary);
            viewCache.userIconIv = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            viewCache.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewCache.userNameTv = (TextView) convertView.findViewById(R.id.tv_username);
            viewCache.commentCountTv = (TextView) convertView.findViewById(R.id.tv_comment_count);
            viewCache.rootReplyLyt = (LinearLayout) convertView.findViewById(R.id.lyt_root_reply);
            // 这是每一条里面的回复
            viewCache.doReplyBtn = convertView.findViewById(R.id.lyt_do_reply);
            viewCache.replyMoreBtn = convertView.findViewById(R.id.btn_reply_more);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The header count is read from the handler each time the row is bound, so it changes only
        // when the list re-binds its views.
        if (type == 0) {
            // 给头布局赋值
            viewCache.commentCountTv.setText(String.valueOf(mHandler.courseCommentSumComment));
        } else {
            // main content view
            CourseCommentEntity entity = refreshCourseCommentEntity(position, viewCache);

            updateReplyLst(viewCache, entity);

        }
        return convertView;

    }

    /**
     * Listeners are set again on every bind because a recycled convertView may still hold
     * listeners for a different comment; each closure captures this row's entity.
     */
    private CourseCommentEntity refreshCourseCommentEntity(int position, final ViewCache viewCache) {

        final CourseCommentEntity entity = (CourseCommentEntity) getItem(position);

        viewCache.userNameTv.setText(entity.w3Account);

        viewCache.summaryTv.setText(entity.content);
        viewCache.timeTv.setText(entity.createDate);

        renderThumbIvNew(viewCache, entity);

        // add onclick event listener
        viewCache.doReplyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                initSendReplyLyt(entity.commentId);
            }
        });

        // These visibilities are recalculated from the entity's current state, so a recycled row
        // never keeps the state of its previous comment.
        viewCache.rootReplyLyt.setVisibility(rootReplyLytState(entity));
        viewCache.replyMoreBtn.setVisibility(replyMoreBtnState(entity));

        // set More Reply onclicklistener
        viewCache.replyMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShowAll is stored on the entity rather than the view, so the expanded state
                // survives scrolling and replyMoreBtnState returns GONE on later binds.
                v.setVisibility(View.GONE);
                entity.isShowAll = true;
                updateReplyLst(viewCache, entity);

            }
        });
        return entity;
    }

    /**
     * A null or empty reply list hides the reply container entirely.
     */
    private int rootReplyLytState(CourseCommentEntity entity) {
        if (entity.lstCourseReplyEntity != null && entity.lstCourseReplyEntity.size() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * Example: with 5 replies and isShowAll false, the button is VISIBLE; with 3 replies, or once
     * expanded, it is GONE.
     */
    private int replyMoreBtnState(CourseCommentEntity entity) {
        if (entity.lstCourseReplyEntity != null && entity.lstCourseReplyEntity.size() > mMinReplyShowSize
                && !entity.isShowAll) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }

    }

    /**
     * 
     * 初始化发送回复界面
     * 
     */
    private void initSendReplyLyt(final String id) {

        // The edit box and send button belong to the activity and are shared by every row;
        // setOnClickListener replaces any earlier listener, so the send button targets the comment
        // whose reply button was tapped last.
        final EditText discussEdit = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        discussEdit.setFocusable(true);
        IChannalInputUtils.showIMM(mActivity, discussEdit);
        discussEdit.setHint(mActivity.getString(R.string.do_reply_hint));
        final Button discussSendBtn = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        // 输入框内容监听以及发送按钮监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is clickable and red only while the box holds text; clearing it
                // turns the button grey and unclickable again.
                if (discussEdit.getText().length() > 0) {
                    discussSendBtn.setTextColor(mActivity.getResources().getColor(R.color.red_main));
                    discussSendBtn.setClickable(true);

                } else {
                    discussSendBtn.setClickable(false);
                    discussSendBtn.setTextColor(mActivity.getResources().getColor(R.color.gray_main));

                }
            }
        };
        discussEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN switches the layout to send mode; returning false lets the
                // EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch2SendMode();
                    IChannalInputUtils.showIMM(mActivity, discussEdit);
                }
                return false;
            }

        });
        discussEdit.addTextChangedListener(textWatcher);
        discussSendBtn.setOnClickListener(new View.OnClickListener() {

            private PleaseLoginPopupWindow loginPopupWindow;

            @Override
            public void onClick(View v) {
                // The login name comes from shared preferences; when IChannelUtils.isEmpty reports
                // it empty, the keyboard is hidden and the login popup is shown instead of
                // sending.
                String loginName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                if (IChannelUtils.isEmpty(loginName)) {
                    InputMethodUtils.hideInput(mActivity);
                    // 请先登录
                    showPopupView();

                } else {
                    sendReply(id);
                }

            }

            private void showPopupView() {

                initPopupView();
                loginPopupWindow.show();

            }

            private void initPopupView() {
                // The popup is created once per send-button listener and reused on later taps.
                if (loginPopupWindow == null) {
                    loginPopupWindow = new PleaseLoginPopupWindow(mActivity);
                }
            }
        });
    }

    /**
     * 执行发送回复评论
     */
    private void sendReply(final String id) {
        final EditText discussEdit = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        final Button discussSendBtn = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        // The untrimmed length decides whether anything is sent, but the trimmed text is what gets
        // sent. Clearing the box afterwards triggers afterTextChanged, which greys out the button
        // again.
        if (discussEdit.getText().toString().length() > 0) {
            IChannalInputUtils.hideIMM(mActivity, discussEdit);
            mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            discussSendBtn.setClickable(true);
            sendReply(id, discussEdit.getText().toString().trim());
            discussEdit.setText("");
            if (mActivity instanceof CourseHotCommentActivity) {
                mActivity.initSendCommontLyt();
            }
        } else {
            discussSendBtn.setClickable(false);
        }
    }

    /**
     * 发送一条回复
     */
    private void sendReply(final String id, final String content) {
        // This Handler is bound to the looper of the thread that creates it, here the main thread
        // via the click listener, so handleMessage can touch views; it always hides the progress
        // bar first.
        final Handler uiHandler = new Handler() {
            public void handleMessage(Message hotMsg) {
                mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                new NetResult();
                switch (hotMsg.what) {
                // what 0 means a failed send or an exception, and shows the network error toast.
                case 0: {

                    Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // what 2 carries the NetResult in obj; only status 2 counts as success.
                case 2: {

                    NetResult obj = (NetResult) hotMsg.obj;
                    // NetResult.status=2 表示成功
                    if (obj.status != 2) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error),

                        Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.send_reply_success),
                                Toast.LENGTH_SHORT).show();
                        mActivity.isUpdate=true;
                        // After a successful reply, the handler is asked to refresh from the top,
                        // so the new reply can appear.
                        onRefresh();
                        break;
                    }

                }

                }
            }
        };

        // The network call runs off the main thread. A result with status 2 sends what 2 plus the
        // result. Any other status, or an exception (including a null result), leaves what at 0,
        // the default for Message, so the error toast is shown.
        new Thread() {

            @Override
            public void run() {
                NetResult result;
                Message sentMsg = new Message();
                try {
                    NetController ctr = new NetController(mActivity);
                    result = ctr.sentCommont(id, courseID, "COURSE", content);

                    if (result.status == 2) {
                        sentMsg.what = result.status;
                        sentMsg.obj = result;
                    } else {
                        sentMsg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                uiHandler.sendMessage(sentMsg);
            }
        }.start();

    }

    /**
     * 
     * 页面切换到发送回复的样式
     * 
     */
    private void switch2SendMode() {
        // Send mode shows the input and send rows and hides the share row.
        LinearLayout discussLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_share_rl);
        LinearLayout inputLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout sendLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_send_ll);

        inputLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The reply container is cleared and rebuilt from new inflated views on every bind. Example:
     * with 5 replies and isShowAll false, iIndex reaches 4 on the fourth reply and the loop breaks
     * after adding three.
     */
    private void updateReplyLst(final ViewCache viewCache, CourseCommentEntity entity) {

        viewCache.rootReplyLyt.removeAllViews();
        if (entity.lstCourseReplyEntity != null) {
            int iIndex = 0;
            for (CourseCommentEntity rEntity : entity.lstCourseReplyEntity) {
                iIndex++;
                if (!entity.isShowAll) {
                    if (iIndex > mMinReplyShowSize) {
                        break;
                    }
                }
                View replyV = View.inflate(mActivity, R.layout.item_reply_lst, null);

                TextView userNameTv = (TextView) replyV.findViewById(R.id.tv_username);
                TextView timeTv = (TextView) replyV.findViewById(R.id.tv_time);
                timeTv.setText(rEntity.createDate);
                TextView summaryTv = (TextView) replyV.findViewById(R.id.tv_summary);
                TextView adminSummaryTv = (TextView) replyV.findViewById(R.id.tv_admin_summary);
                ImageView coverUrlIv = (ImageView) replyV.findViewById(R.id.iv_user_icon);

                userNameTv.setText(rEntity.w3Account);
                summaryTv.setText(rEntity.content);
                // The admin summary field is always hidden for replies; only the user's content is
                // shown.
                adminSummaryTv.setVisibility(View.GONE);
                summaryTv.setVisibility(View.VISIBLE);

                userInfoUtils.DisplayImg(rEntity.userImageUrl, coverUrlIv, R.drawable.profile_default_image);

                viewCache.rootReplyLyt.addView(replyV);
            }
        }

    }

    /**
     * Loads the commenter's avatar, falling back to the default profile image.
     */
    private void renderThumbIvNew(final ViewCache viewCache, final CourseCommentEntity info) {

        userInfoUtils.DisplayImg(info.userImageUrl, viewCache.userIconIv, R.drawable.profile_default_image);
    }

    /**
     * A holder stored as the row's tag, so findViewById runs only when a row is first inflated.
     */
    class ViewCache {

        /**
         * 评论内容
         */
        TextView summaryTv;

        /**
         * 发表时间
         */
        TextView timeTv;

        /**
         * 用户头像
         */
        ImageView userIconIv;

        /**
         * 用户名
         */
        TextView userNameTv;

        /**
         * 评论数量
         */
        TextView commentCountTv;

        /**
         * 回复父view
         */
        LinearLayout rootReplyLyt;

        /**
         * 回复按钮
         */
        View doReplyBtn;

        /**
         * 点击查看更多回复按钮，规则为当评论回复大于3条时显示，否则都不显示
         */
        View replyMoreBtn;

    }

    /**
     * Called both by pull-to-refresh and after a successful reply; the current time is passed to
     * the handler's refreshTop.
     */
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());

    }

}
