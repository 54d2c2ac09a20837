/*
 * Shows a pageable, pull-to-refresh list of comments on one course, with replies drawn inline. Row
 * 0 is a header showing the comment total from the handler, and every later row shows one comment
 * and its replies. The constructor registers the adapter as the list's adapter, scroll listener
 * and refresh listener, so both paging and pull-down run through it. Tapping a comment's reply
 * area points the activity's shared input box and send button at that comment's id. Sending checks
 * for a stored login name, posts the reply on a background thread, and a main-thread Handler
 * reports the result and reloads from the top on success.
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
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SubjectCommentActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.SubjectCommentsHandler;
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

public class SubjectCommentAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl {

    private PullToRefreshListView mListView;
    private SubjectCommentActivity mActivity;
    /**
     * Course id sent with every reply; it is fixed at construction.
     */
    private String courseID;

    /**
     * The same object passed to the base class as its loader, kept with its concrete type so the
     * adapter can read courseCommentSumComment and call refreshTop.
     */
    private SubjectCommentsHandler mHandler;

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getItemViewType(int pos) {
        // Position 0 uses the header layout and every later position uses the comment layout, so
        // the list recycles views only between rows of the same kind.
        return pos == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int pos) {
        // The header row has no data item, so it gets null. Comment rows read the list at the same
        // index, so position 3 reads list element 3.
        return pos == 0 ? null : getmList().get(pos);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    /**
     * Cap on inline replies for a comment whose isShowAll is false. With 200, replies 201 and
     * later are not drawn.
     */
    private int mMinReplyShowSize = 200;

    public SubjectCommentAdapter(PullToRefreshListView listView, SubjectCommentActivity activity, String courseId,
            int footerResId, int failedResId, AbstractDataLoaderHandler<BaseModelEntity> handler) {
        super(listView, activity, footerResId, failedResId, handler);
        mListView = listView;
        mActivity = activity;
        this.courseID = courseId;
        // The cast requires callers to pass a SubjectCommentsHandler; any other loader type throws
        // ClassCastException here.
        mHandler = (SubjectCommentsHandler) handler;

        mListView.setAdapter(this);
        // This class defines no scroll callbacks, so they come from AbstractPageableAdapter.
        // Pull-down gestures go to onRefresh.
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);

        mListView.setDivider(null);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return initConvertViewNew(position, convertView);
    }

    class ViewCache {
        TextView summaryTv;
        ImageView userIconIv;
        TextView timeTv;
        TextView userNameTv;
        TextView commentCountTv;
        LinearLayout rootReplyLyt;
        View doReplyBtn;
        View replyMoreBtn;
    }

    @SuppressLint("InflateParams")
    private View initConvertViewNew(int position, View convertView) {

        // The type picks both the layout to inflate and the kind of binding done below.
        int type = getItemViewType(position);
        ViewCache viewCache;
        // A fresh view gets a new ViewCache as its tag. A recycled view already carries a cache
        // filled for its own type, so the lookups are skipped. For an id that the inflated layout
        // lacks, findViewById leaves the field null.
        if (null == convertView) {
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
            viewCache.doReplyBtn = convertView.findViewById(R.id.lyt_do_reply);
            viewCache.replyMoreBtn = convertView.findViewById(R.id.btn_reply_more);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        if (type == 0) {
            // The header binds only the count view, using the handler's current total.
            viewCache.commentCountTv.setText(String.valueOf(mHandler.courseCommentSumComment));
        } else {
            // Comment rows bind the comment first, then rebuild its reply views.
            final SubjectCommentEntity.ResultBean.ResultBean1 entity = refreshCourseCommentEntity(position, viewCache);

            updateReplyLst(viewCache, entity);
        }

        return convertView;
    }

    private SubjectCommentEntity.ResultBean.ResultBean1 refreshCourseCommentEntity(int position, ViewCache viewCache) {
        // Assumes the list element at this position is a ResultBean1; any other BaseModelEntity
        // subtype throws ClassCastException.
        final SubjectCommentEntity.ResultBean.ResultBean1 entity = (SubjectCommentEntity.ResultBean.ResultBean1) getItem(position);

        viewCache.userNameTv.setText(entity.getW3Account());
        viewCache.summaryTv.setText(entity.getContent());
        viewCache.timeTv.setText(entity.getCreateDate());

        renderThumbIvNew(viewCache);

        // A new listener is attached on every bind, so a recycled row replies to the comment it
        // now shows rather than the one it showed before.
        viewCache.doReplyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initSendReplyLyt(entity.getCommentId());

            }
        });
        viewCache.rootReplyLyt.setVisibility(rootReplyLytState(entity));
        return entity;
    }

    private int rootReplyLytState(SubjectCommentEntity.ResultBean.ResultBean1 entity) {
        // GONE when the children object or its result list is null, or the list is empty; VISIBLE
        // otherwise.
        return (null == entity.getChildren() || null == entity.getChildren().getResult() || entity.getChildren()
                .getResult().size() <= 0) ? View.GONE : View.VISIBLE;

    }

    private int replyMoreBtnState(SubjectCommentEntity.ResultBean.ResultBean1 entity) {
        // Same test as rootReplyLytState, plus isShowAll: a comment with replies gets VISIBLE only
        // while isShowAll is false.
        return (null == entity.getChildren() || null == entity.getChildren().getResult() || entity.getChildren()
                .getResult().size() <= 0 || entity.isShowAll) ? View.GONE : View.VISIBLE;

    }

    /**
     * Every call adds another TextWatcher to the same EditText and replaces its touch listener and
     * the send button's click listener. The most recent id is therefore the one a send will use.
     */
    private void initSendReplyLyt(final String id) {
        // 初始化输入框 以及 发送按钮
        final EditText discussEdit = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        discussEdit.setFocusable(true);
        // 初始话弹出输入框
        IChannalInputUtils.showIMM(mActivity, discussEdit);

        discussEdit.setHint(mActivity.getString(R.string.do_reply_hint));
        // 初始化发送按钮
        final Button discussSendBtn = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        // Keeps the send button red and clickable while the box has text, and gray and unclickable
        // once it is empty.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // 如果输入内容字符大于0,则发送按钮颜色变红色，否则另外一种颜色
                if (discussEdit.getText().length() > 0) {
                    discussSendBtn.setTextColor(mActivity.getResources().getColor(R.color.red_main));
                    discussSendBtn.setClickable(true);
                } else {
                    discussSendBtn.setClickable(false);
                    discussSendBtn.setTextColor(mActivity.getResources().getColor(R.color.gray_main));
                }
            }
        };

        // On touch-down, the bottom bar switches to input mode and the keyboard reopens. Returning
        // false lets the EditText still handle the touch itself.
        discussEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch2SendMode();
                    // 初始话弹出输入框
                    IChannalInputUtils.showIMM(mActivity, discussEdit);
                }
                return false;
            }
        });
        discussEdit.addTextChangedListener(textWatcher);

        // The listener captures id, so each send replies to the last tapped comment until this
        // listener is replaced.
        discussSendBtn.setOnClickListener(new View.OnClickListener() {
            // Created on first need and reused for later taps on this same listener.
            private PleaseLoginPopupWindow loginPopupWindow;

            @Override
            public void onClick(View v) {
                String loginName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName",
                        "NAME");
                // When IChannelUtils.isEmpty reports the stored login name empty, the keyboard is
                // hidden and the login popup is shown instead of sending.
                if (IChannelUtils.isEmpty(loginName)) {
                    InputMethodUtils.hideInput(mActivity);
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
                if (null == loginPopupWindow) {
                    loginPopupWindow = new PleaseLoginPopupWindow(mActivity);
                }
            }
        });

    }

    /**
     * 发送回复
     */
    private void sendReply(String id) {
        // 初始化输入框 以及 发送按钮
        final EditText discussEdit = (EditText) mActivity.findViewById(R.id.ichannal_discuss_input_et);
        final Button discussSendBtn = (Button) mActivity.findViewById(R.id.ichannal_discuss_send_btn);
        // Checks the untrimmed length, so an input of three spaces passes and is then sent trimmed
        // as an empty string.
        if (discussEdit.getText().toString().length() > 0) {

            IChannalInputUtils.hideIMM(mActivity, discussEdit);
            // The progress bar shown here is hidden by the Handler on every outcome.
            mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            discussSendBtn.setClickable(true);
            // Starts the background request and returns at once.
            sendReply(id, discussEdit.getText().toString().trim());

            //Set default status
            discussEdit.setText("");

            if (mActivity instanceof SubjectCommentActivity) {
                // 初始化评论输入框
                mActivity.initSendCommontLyt();

            }
        } else {
            // Empty input: the button stays unclickable and nothing is sent.
            discussSendBtn.setClickable(false);
        }
    }

    /**
     * 发送回复
     */
    private void sendReply(final String sourceId, final String content) {
        // 添加评论
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message hotMsg) {
                // The Handler was created on the calling main thread, so this method runs there
                // and can touch views.
                mActivity.findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                // 0 means failure, including an exception in the worker, where what keeps its
                // default of 0. 2 means the server returned status 2.
                switch (hotMsg.what) {
                    case 0:
                        Toast.makeText(mActivity, mActivity.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2:
                        netResult = (NetResult) hotMsg.obj;
                        // Re-checks the status carried in obj before reporting success.
                        if (netResult.status != 2) {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.restapi_network_error),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.send_reply_success),
                                Toast.LENGTH_SHORT).show();
                        // Sets the activity's isUpdate flag, then reloads so the new reply
                        // appears.
                        mActivity.isUpdate = true;
                        onRefresh();
                        break;
                    default:
                        break;
                }

            }
        };

        new Thread() {

            public void run() {
                // A new Message starts with what equal to 0, so if the request throws, the Handler
                // still receives the failure case.
                Message hotMsg = new Message();
                try {
                    NetController mNetController = new NetController(mActivity);
                    NetResult netResult = mNetController.subjectAddcomments(sourceId, courseID, content);

                    // Only status 2 counts as success, and the result travels in obj for the
                    // Handler's second check.
                    if (netResult.status == 2) {
                        hotMsg.what = netResult.status;
                        hotMsg.obj = netResult;
                    } else {
                        hotMsg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent on every path, so the progress bar is always hidden again.
                handler.sendMessage(hotMsg);
            }
        }.start();
    }

    /**
     * 切换到发送模式
     */
    private void switch2SendMode() {
        // 分享框
        final LinearLayout dissussLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_share_rl);
        // 输入框
        final LinearLayout inputLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_input_ll);
        // 发送框
        final LinearLayout sendLayout = (LinearLayout) mActivity.findViewById(R.id.ichannal_discuss_send_ll);
        // Shows the input and send rows and hides the share row.
        inputLayout.setVisibility(View.VISIBLE);
        dissussLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
    }

    private void updateReplyLst(ViewCache viewCache,
            final SubjectCommentEntity.ResultBean.ResultBean1 entity) {
        // A recycled row may still hold another comment's replies, so the container is emptied
        // before it is rebuilt.
        viewCache.rootReplyLyt.removeAllViews();
        if (null == entity.getChildren() || null == entity.getChildren().getResult()) {
            return;
        }
        // The counter is 1-based after its increment. With a cap of 200, reaching the 201st reply
        // breaks the loop unless isShowAll is true.
        int iIndex = 0;
        for (SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2 rEntity : entity.getChildren().getResult()) {
            iIndex++;
            if (!entity.isShowAll && iIndex > mMinReplyShowSize) {
                break;
            }
            // A fresh reply view is inflated on every bind; reply views are not recycled.
            View replyV = View.inflate(mActivity, R.layout.item_reply_lst, null);
            TextView userNameTv = (TextView) replyV.findViewById(R.id.tv_username);
            TextView timeTv = (TextView) replyV.findViewById(R.id.tv_time);

            timeTv.setText(rEntity.getCreateDate());
            TextView summaryTv = (TextView) replyV.findViewById(R.id.tv_summary);
            TextView adminSummaryTv = (TextView) replyV.findViewById(R.id.tv_admin_summary);
            ImageView coverUrlIv = (ImageView) replyV.findViewById(R.id.iv_user_icon);
            userNameTv.setText(rEntity.getW3Account());
            summaryTv.setText(rEntity.getContent());

            // Every reply shows the plain summary view and hides the admin summary view.
            adminSummaryTv.setVisibility(View.GONE);
            summaryTv.setVisibility(View.VISIBLE);
            userInfoUtils.DisplayImg("", coverUrlIv,
                    R.drawable.profile_default_image);

            viewCache.rootReplyLyt.addView(replyV);
        }

    }

    private void renderThumbIvNew(ViewCache viewCache) {

        // Passes the row's avatar view to DisplayImg with profile_default_image as the placeholder
        // resource.
        userInfoUtils.DisplayImg("", viewCache.userIconIv, R.drawable.profile_default_image);

    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds is passed as the refresh timestamp.
        mHandler.refreshTop(System.currentTimeMillis());
    }

}
