/*
 * Shows the comments for one course, whose id comes from the launching intent's "courseId" extra,
 * and lets the user post a new one. The list is loaded through a SubjectCommentAdapter wired to a
 * SubjectCommentsHandler, and the bottom bar holds the input field and send button. Sending checks
 * connectivity and a stored login name, then posts the trimmed text on a worker thread and passes
 * the result back to a main-thread Handler. A successful post sets isUpdate and refreshes the
 * adapter. The activity then returns RESULT_OK when the user leaves through the back key or the
 * title-bar back button.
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
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SubjectCommentAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.SubjectCommentsHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

public class SubjectCommentActivity extends RootActivity
{
    private SubjectCommentAdapter mAdapter;
    private String courseID;
    /**
     * Set to true once a comment has been posted successfully. Both exit paths read it to decide
     * whether to report RESULT_OK to the caller.
     */
    public boolean isUpdate = false;
    /**
     * Created lazily by showPopupView the first time it is needed and reused afterwards; onPause
     * dismisses it if it is still showing.
     */
    private PleaseLoginPopupWindow loginPopupWindow;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info);
        isUpdate = false;
        initTitleButtonBar();
        
        initWindow();
    }
    
    /********************************************************
     * Initialization of the title bar
     *******************************************************/
    
    private void initTitleButtonBar()
    {
        TextView titleTv = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.comment_title_hint));

        ImageView backBtn = (ImageView)findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               
                // RESULT_OK is reported only when a post succeeded during this session; otherwise
                // no result is set here.
                if (isUpdate)
                {
                    setResult(RESULT_OK);
                }

                finish();
                
            }
        });
        
    }
    
    @Override
    public void onBackPressed()
    {
        // Follows the same rule as the title-bar back button. The finish() called next may reset
        // the input bar instead of closing, as described there.
        if (isUpdate)
        {
            setResult(RESULT_OK);
        }
        
        finish();
    }
    
    private void initWindow()
    {
        // courseID must be read before initDataList, because the handler and the adapter receive
        // its value when they are constructed; reading it later would leave them with null.
        courseID = getIntent().getStringExtra("courseId");
        
        initDataList();
        
        initSendCommontLyt();
        switch2SendMode();
    }
    
    /********************************************************
     * Initialization
     *******************************************************/
    public void initDataList()
    {
        View convertView = findViewById(R.id.lyt_parent);
        
        PullToRefreshListView listView =
            (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
        
        // The handler and the adapter are both built from the same root layout and course id. The
        // adapter is also given the pull-to-refresh list and the ids of the loading and reloading
        // layouts.
        SubjectCommentsHandler handler = new SubjectCommentsHandler(this, convertView, courseID);
        
        mAdapter =
            new SubjectCommentAdapter(listView,
                this,
                courseID,
                R.layout.layout_loading,
                R.layout.layout_reloading,
                handler);
        
    }
    
    /**
     * Puts the bottom bar into input mode: the input and send areas become visible and the share
     * area is hidden.
     */
    private void switch2SendMode()
    {
        LinearLayout mLayoutShare = (LinearLayout)findViewById(R.id.ichannal_share_rl);
        LinearLayout mLayoutInput = (LinearLayout)findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout mLayoutSend = (LinearLayout)findViewById(R.id.ichannal_discuss_send_ll);
        
        mLayoutInput.setVisibility(View.VISIBLE);
        mLayoutShare.setVisibility(View.GONE);
        mLayoutSend.setVisibility(View.VISIBLE);
    }
    
    public void initSendCommontLyt()
    {
        // 初始化发表回复的控件
        final EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        // The field is made non-focusable here. The touch listener below still reacts to
        // ACTION_DOWN and asks for the soft keyboard.
        discussEdit.setFocusable(false);
        discussEdit.setHint(getString(R.string.comment_text_hint));
        final Button btn_hot_sent = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after)
            {
                int total = s.toString().length();
                // Fires only when the text length is exactly 3600. For example, typing one more
                // character after 3599 shows the length warning; any other length shows nothing.
                if (3600 - total == 0)
                {
                    IChannelUtils.toastShow(SubjectCommentActivity.this,
                                            SubjectCommentActivity.this.getResources()
                                                .getString(R.string.iChannel_input_error_lenght,
                                                    3600),
                                            Toast.LENGTH_SHORT);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Keeps the send button's look and clickability in step with the text. Any
                // non-empty content makes it red and clickable; empty content makes it gray and
                // not clickable.
                if (discussEdit.getText().length() > 0)
                {
                    btn_hot_sent.setTextColor(SubjectCommentActivity.this.getResources().getColor(R.color.red_main));
                    btn_hot_sent.setClickable(true);
                }
                else
                {
                    btn_hot_sent.setClickable(false);
                    btn_hot_sent.setTextColor(SubjectCommentActivity.this.getResources().getColor(R.color.gray_main));
                }
            }
        };
        
        // 点击输入框时切换到发送模式并弹出键盘
        discussEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the down event is handled: it records the "p_004" operation, switches to
                // send mode and shows the keyboard. Returning false lets the touch continue to the
                // EditText's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    IChannelUtils.saveOpration(SubjectCommentActivity.this, "p_004");
                    SubjectCommentActivity.this.switch2SendMode();
                    IChannalInputUtils.showIMM(SubjectCommentActivity.this, discussEdit);
                    
                }
                
                return false;
            }
        });
        
        discussEdit.addTextChangedListener(textWatcher);
        btn_hot_sent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 判断网络
                if (!NetworkUtils.isConnectivityAvailable(SubjectCommentActivity.this))
                {
                    AppUtils.toast(SubjectCommentActivity.this, R.string.no_network_txt);
                }
                else
                {
                    // 获取当前用户账号名称
                    String loginName =
                        SharePreferenceUtil.getPreferenceStringValue(SubjectCommentActivity.this,
                            "LoginName",
                            "NAME");
                    // An empty stored login name is treated as not logged in. The keyboard is
                    // hidden and the login popup is shown instead of sending.
                    if (IChannelUtils.isEmpty(loginName))
                    {
                        // 收回键盘
                        InputMethodUtils.hideInput(SubjectCommentActivity.this);
                        // 显示弹窗
                        showPopupView();
                    }
                    else
                    {
                        sendDiscuss(courseID);
                    }
                }
                
            }
        });
        
    }
    
    private void showPopupView()
    {
        // One popup instance is kept for the activity, so repeated taps reuse it.
        if (loginPopupWindow == null)
        {
            loginPopupWindow = new PleaseLoginPopupWindow(SubjectCommentActivity.this);
        }
        loginPopupWindow.show();
    }
    
    private void sendDiscuss(String id)
    {
        EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        Button discussSendBtn = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        // The length check uses the untrimmed text; trimming happens afterwards, before the text
        // is sent.
        if (discussEdit.getText().toString().length() > 0)
        {
            IChannalInputUtils.hideIMM(this, discussEdit);
            
            // This progress bar is hidden again by the result handler in sendDiscuss(id, content),
            // whatever the outcome.
            findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            discussSendBtn.setClickable(true);
            
            String courseHotCommentStr = discussEdit.getText().toString().trim();
            // Text of 999 characters or more is cut to its first 999. A 1200-character comment
            // sends characters 0 to 998, and a comment of exactly 999 characters is sent
            // unchanged.
            String mContent =
                !(courseHotCommentStr.length() >= 999)
                    ? courseHotCommentStr
                    : courseHotCommentStr.substring(0, 999);
            
            sendDiscuss(id, mContent);
            // Clearing the field triggers the text watcher, which turns the send button gray and
            // unclickable again.
            discussEdit.setText("");
        }
        else
        {
            // Empty input leaves the button unclickable, matching the state the text watcher sets.
            discussSendBtn.setClickable(false);
        }
    }
    
    /**
     * Sends the comment in a background thread and handles the result on the UI thread.
     */
    
    private void sendDiscuss(final String id, final String content)
    {
        // The Handler is created here on the main thread, because sendDiscuss runs from the click
        // listener. Its handleMessage therefore runs on the main thread and may touch views.
        final Handler uiHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                
                switch (msg.what)
                {
                    // what 0 covers both a non-2 status and an exception in the worker thread. A
                    // new Message's what field defaults to 0, and the catch block leaves it
                    // unchanged.
                    case 0:
                        // the network is error
                        Toast.makeText(SubjectCommentActivity.this,
                            getString(R.string.restapi_network_error),
                            Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // Only reached when the worker set what to 2, which it does only after
                        // putting the result object in obj.
                        netResult = (NetResult)msg.obj;
                        
                        SubjectCommentEntity.ResultBean.ResultBean1 postDatas = (SubjectCommentEntity.ResultBean.ResultBean1)netResult.data;
                        
                        // Status 2 is the success value, the same one the worker thread checks.
                        if (netResult.status == 2)
                        {
                            Toast.makeText(SubjectCommentActivity.this,
                                getResources().getString(R.string.send_comment_success),
                                Toast.LENGTH_SHORT).show();
                            isUpdate = true;
                            // show the list again if it was empty
                            View emptyView = findViewById(R.id.lyt_default_list_empty);
                            // If the empty-list layout was showing because there were no comments,
                            // the list is made visible and the empty, loading and reloading
                            // layouts are hidden before the refresh. This lets the new comment
                            // appear.
                            if (emptyView.getVisibility() == View.VISIBLE)
                            {
                                findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                                findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                                
                                findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                                findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                            }
                            
                            // The adapter is asked to reload. RESULT_OK is set here as well as on
                            // exit, so finishing after a successful post reports it.
                            mAdapter.onRefresh();
                            setResult(RESULT_OK);
                        }
                        else
                        {
                            // the network is error
                            Toast.makeText(SubjectCommentActivity.this,
                                getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            };
        };
        
        new Thread()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                try
                {
                    // Runs on the worker thread, which keeps the network call off the main thread.
                    // The result reaches the UI only through uiHandler.
                    NetController controller = new NetController(SubjectCommentActivity.this);
                    NetResult result = controller.subjectAddcomments("", id, content);
                    if (result.status == 2)
                    {
                        
                        msg.what = result.status;
                        msg.obj = result;
                        
                    }
                    else
                    {
                        msg.what = 0;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The message is sent whether the call succeeded, failed or threw. The handler
                // hides the progress bar first in every case.
                uiHandler.sendMessage(msg);
            }
            
        }.start();
    }
    
    @Override
    public void finish()
    {
        EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        // While the hint equals the reply hint, finishing resets the input bar through
        // initSendCommontLyt instead of closing. The activity closes once the hint no longer
        // matches.
        if (getString(R.string.do_reply_hint).equals(discussEdit.getHint()))
        {
            initSendCommontLyt();
        }
        else
        {
            super.finish();
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    // Enables or disables the input field and the send button.
    public void isLoaddingFinish(boolean isEnabled)
    {
        // true enables both the input field and the send button, and false disables both. This is
        // separate from the clickability the text watcher sets.
        EditText ett_hot_input = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        Button btn_hot_sent = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        
        if (isEnabled)
        {
            ett_hot_input.setEnabled(true);
            btn_hot_sent.setEnabled(true);
        }
        else
        {
            ett_hot_input.setEnabled(false);
            btn_hot_sent.setEnabled(false);
        }
        
    }
    
    @Override
    protected void onPause()
    {
        // A showing login popup is dismissed when the activity pauses. The null check covers the
        // case where the popup was never created.
        if ((loginPopupWindow != null) && loginPopupWindow.isShowing())
        {
            loginPopupWindow.dismiss();
        }
        super.onPause();
    }
}
