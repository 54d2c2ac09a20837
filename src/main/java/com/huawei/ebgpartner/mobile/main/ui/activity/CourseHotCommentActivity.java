/*
 * Shows the comment list for one course with a comment input bar below it. The list is driven by
 * CourseHotCommentAdapter together with a CourseCommentsHandler, both bound to the course id from
 * the Intent. When sending, the screen first checks connectivity, then checks for a stored login
 * name. Without a name it shows a login popup; otherwise the trimmed text, capped at 999
 * characters, is posted on a worker thread, and a main-thread handler refreshes the list on
 * success. isUpdate records a successful post, so both the back button and the system back key
 * return RESULT_OK to the caller. finish is overridden so that, while the input shows the reply
 * hint, it resets the bar instead of closing the screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CourseCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CourseHotCommentAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CourseCommentsHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

/**
 * 课程评论页
 */
public class CourseHotCommentActivity extends RootActivity {

    /**
     * 课程ID
     */
    private String courseID;
    /**
     * 评论数据适配器
     */
    private CourseHotCommentAdapter mAdapter;
    /**
     * 是否更新评论列表
     */
    public boolean isUpdate;
    /**
     * 请登录窗口
     */
    private PleaseLoginPopupWindow loginPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info);
        // Starts false and becomes true only after a comment is posted successfully.
        isUpdate = false;
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 顶部栏
     */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        // 标题
        titleTv.setText(getString(R.string.comment_title_hint));
        // 返回按钮
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK only if a comment was posted; otherwise no result is
                // set before closing.
                if (isUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * 返回监听事件
     */
    @Override
    public void onBackPressed() {
        // Behaves the same as the title-bar back button. Both go through the overridden finish, so
        // a back press may only reset the input bar.
        if (isUpdate) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        // Must be read before initDataList, because the comments handler and the adapter both
        // receive courseID.
        courseID = getIntent().getStringExtra("courseId");
        // 初始化评论列表
        initDataList();
        // 评论按钮
        initSendCommontLyt();
        // 发送模式
        switch2SendMode();
    }

    /**
     * 
     * <初始化评论数据列表>
     * 
     */
    public void initDataList() {
        View convertView = findViewById(R.id.lyt_parent);
        // The list is looked up inside lyt_parent, the same root view passed to
        // CourseCommentsHandler.
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);

        // 初始化评论处理器
        CourseCommentsHandler handler = new CourseCommentsHandler(this, convertView, courseID);
        // 初始化评论数据适配器
        mAdapter = new CourseHotCommentAdapter(listView, this, courseID, R.layout.layout_loading,
            R.layout.layout_reloading, handler);
    }

    /**
     * <发送评论模式>
     */
    private void switch2SendMode() {
        // Send mode shows the input and send rows and hides the share row.
        LinearLayout share_rl = (LinearLayout) findViewById(R.id.ichannal_share_rl);
        LinearLayout input_ll = (LinearLayout) findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout send_ll = (LinearLayout) findViewById(R.id.ichannal_discuss_send_ll);

        input_ll.setVisibility(View.VISIBLE);
        share_rl.setVisibility(View.GONE);
        send_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 评论导航栏
     */
    public void initSendCommontLyt() {
        final EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
        // The field is not focusable; tapping it is handled by the touch listener below, which
        // logs the action, switches to send mode and calls showIMM.
        discussEdit.setFocusable(false);
        discussEdit.setHint(getString(R.string.comment_text_hint));
        final Button btn_hot_sent = (Button) findViewById(R.id.ichannal_discuss_send_btn);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int total = s.toString().length();
                // 输入字数限制
                if (3600 - total == 0) {
                    IChannelUtils.toastShow(CourseHotCommentActivity.this, CourseHotCommentActivity.this.getResources()
                        .getString(R.string.iChannel_input_error_lenght, 3600),
                        Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判空 更改按钮颜色
                if (discussEdit.getText().length() > 0) {
                    btn_hot_sent.setTextColor(getResources().getColor(R.color.red_main));
                    btn_hot_sent.setClickable(true);
                } else {
                    btn_hot_sent.setClickable(false);
                    btn_hot_sent.setTextColor(getResources().getColor(R.color.gray_main));
                }

            }
        };
        discussEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    IChannelUtils.saveOpration(CourseHotCommentActivity.this, "p_004");
                    switch2SendMode();
                    IChannalInputUtils.showIMM(CourseHotCommentActivity.this, discussEdit);
                }
                // Returning false leaves the touch unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });
        discussEdit.addTextChangedListener(textWatcher);
        btn_hot_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without connectivity only a toast is shown and nothing is sent.
                if (!NetworkUtils.isConnectivityAvailable(CourseHotCommentActivity.this)) {
                    AppUtils.toast(CourseHotCommentActivity.this, R.string.no_network_txt);
                } else {
                    String name = SharePreferenceUtil.getPreferenceStringValue(CourseHotCommentActivity.this,
                        "LoginName", "NAME");

                    // An empty stored login name is treated as not logged in: the keyboard is
                    // hidden and the login popup is shown instead of sending.
                    if (IChannelUtils.isEmpty(name)) {
                        InputMethodUtils.hideInput(CourseHotCommentActivity.this);
                        showPopupView();
                    } else {
                        // 提交内容
                        sendDiscuss(courseID);
                    }
                }
            }
        });
    }

    /**
     * 请登录
     */
    private void showPopupView() {
        // The popup is created on first use and then reused; onPause dismisses it.
        if (loginPopupWindow == null) {
            loginPopupWindow = new PleaseLoginPopupWindow(this);
        }
        loginPopupWindow.show();
    }

    /**
     * 发表评论
     */
    private void sendDiscuss(String id) {
        EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
        final Button discussSendBtn = (Button) findViewById(R.id.ichannal_discuss_send_btn);

        // Empty text sends nothing and makes the button unclickable. The length check runs before
        // trimming.
        if (discussEdit.getText().toString().length() > 0) {
            IChannalInputUtils.hideIMM(this, discussEdit);
            findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            discussSendBtn.setClickable(true);
            String mContent = discussEdit.getText().toString().trim();
            // Content is cut to its first 999 characters. For example, 1200 trimmed characters
            // become 999, while a text of exactly 999 is left unchanged.
            if (mContent.length() >= 999) {
                mContent = mContent.substring(0, 999);
            }

            // Starts the request asynchronously; the input is cleared right after the request
            // starts, not after the server replies.
            sendDiscuss(id, mContent);

            // 清空输入框
            discussEdit.setText("");
        } else {
            discussSendBtn.setClickable(false);
        }
    }

    /**
     * 
     * <请求服务端, 提交评论数据>
     * 
     */
    private void sendDiscuss(final String id, final String content) {
        // Created here on the main thread, since this method is reached from a click, so
        // handleMessage runs on the UI thread and can touch views.
        final Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                NetResult result = new NetResult();
                // The worker sends what 0 for failure and 2 for success. An exception leaves the
                // Message default of 0, so it also shows the network error. Every case hides the
                // progress bar.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(CourseHotCommentActivity.this, getString(R.string.restapi_network_error),
                            Toast.LENGTH_SHORT).show();
                        break;

                    case 2: {
                        result = (NetResult) msg.obj;
                        CourseCommentEntity courseCommentEntity = (CourseCommentEntity) result.data;
                        if (result.status == 2) {
                            Toast.makeText(CourseHotCommentActivity.this, getResources()
                                .getString(R.string.send_comment_success), Toast.LENGTH_SHORT).show();
                            isUpdate = true;
                            View emptyView = findViewById(R.id.lyt_default_list_empty);

                            // If the list was showing its empty view, the list itself is made
                            // visible first, so the refreshed content can be seen.
                            if (emptyView.getVisibility() == View.VISIBLE) {
                                findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                                findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                                findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                                findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                            }

                            // 刷新列表
                            mAdapter.onRefresh();
                            // The result is set immediately as well as through isUpdate, so the
                            // caller is told about the new comment even if the screen closes
                            // another way.
                            setResult(RESULT_OK);

                        } else {
                            Toast.makeText(CourseHotCommentActivity.this, getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController controller = new NetController(CourseHotCommentActivity.this);
                    // Posts the comment with an empty first argument and the type "COURSE" for the
                    // given course id.
                    NetResult result = controller.sentCommont("", id, "COURSE", content);

                    // 请求成功
                    if (result.status == 2) {
                        // what is set to the status, which is 2, matching case 2 in uiHandler.
                        msg.what = result.status;
                        msg.obj = result;
                        // 请求失败
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    // After an exception the message still goes out with what 0, so the UI hides
                    // the progress bar and reports an error.
                    e.printStackTrace();
                }

                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 重写返回事件
     */
    @Override
    public void finish() {
        EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);

        // When the input shows the reply hint, closing only rebuilds the comment bar, which
        // restores the normal comment hint. The activity closes on a later finish once the hint
        // differs.
        if (getString(R.string.do_reply_hint).equals(discussEdit.getHint())) {

            // 初始化评论栏
            initSendCommontLyt();

        } else {
            super.finish();
        }
    }

    /**
     * onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * <设置输入框和发送按钮是否可用>
     */
    public void isLoaddingFinish(boolean finished) {
        // Enables or disables the input and the send button together, so nothing can be typed or
        // sent while loading is unfinished.
        EditText ett_hot_input = (EditText) findViewById(R.id.ichannal_discuss_input_et);

        Button btn_hot_sent = (Button) findViewById(R.id.ichannal_discuss_send_btn);
        if (finished) {
            ett_hot_input.setEnabled(true);
            btn_hot_sent.setEnabled(true);
        } else {
            ett_hot_input.setEnabled(false);
            btn_hot_sent.setEnabled(false);
        }

    }

    @Override
    protected void onPause() {
        // Dismisses the login popup on pause so it is not left showing over an activity that is no
        // longer in front.
        if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
            loginPopupWindow.dismiss();
        }
        super.onPause();
    }
}
