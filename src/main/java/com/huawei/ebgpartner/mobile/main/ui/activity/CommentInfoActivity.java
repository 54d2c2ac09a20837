/*
 * Shows the comments for one item and lets the user post a new one. onCreate sets up the title
 * bar, then initWindow builds the pull-to-refresh list from the "soureId" and "sourceType" extras,
 * wires the input bar and switches it to send mode. Pressing send checks the network and a stored
 * login name, then either opens a login popup or posts the trimmed editor text on a background
 * thread. A Handler bound to the UI thread receives the outcome, shows a toast and refreshes the
 * list on success. Both back paths and a successful post set RESULT_OK for the caller.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CommentInfoListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CommentListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

/**
 * <p>
 * 评论信息类<br>
 * <br>
 * </p>
 */
public class CommentInfoActivity extends RootActivity
{
    /**
     * List adapter built in initDataList; after a successful post the UI handler calls onRefresh
     * on it so the list reloads and shows the new comment.
     */
    private CommentInfoListAdapter mAdapter;
    
    /**
     * Target id read from the "soureId" extra in initWindow; the send button always posts against
     * this value.
     */
    private String c_Id;
    
    /**
     * Created on first need in showPopupView and reused afterwards; onPause dismisses it if it is
     * still showing.
     */
    private PleaseLoginPopupWindow loginPopupWindow;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info);
        
        initTitleButtonBar();
        
        // initWindow must run after setContentView because every step looks views up by id in this
        // layout.
        initWindow();
    }
    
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
                // Records an operation code before leaving; the result is set to RESULT_OK whether
                // or not a comment was posted.
                IChannelUtils.saveOpration(getApplicationContext(), "p_032");
                setResult(Activity.RESULT_OK);
                CommentInfoActivity.this.finish();
            }
        });
    }
    
    @Override
    public void onBackPressed()
    {
        // Mirrors the title-bar back button but records no operation code, so the caller receives
        // RESULT_OK on either back path.
        setResult(Activity.RESULT_OK);
        this.finish();
    }
    
    private void initWindow()
    {
        
        initDataList();
        
        // Reads the same extra as initDataList, so the list and the posting target refer to the
        // same item.
        c_Id = getIntent().getStringExtra("soureId");
        initSendCommontLyt(c_Id);
        // Send mode is applied once here and again on every touch-down in the editor.
        switch2SendMode();

    }
    
    public void initDataList()
    {
        String sourceId = getIntent().getStringExtra("soureId");
        final View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView)convertView
                .findViewById(R.id.lst_default_list);
        String sourceType = getIntent().getStringExtra("sourceType");
        CommentListHandler handler = new CommentListHandler(this, convertView, sourceId,
                1, false, sourceType);
        // The adapter receives the list, the layout root, the loading and reloading layouts and
        // the handler; it is kept in mAdapter so it can be refreshed later.
        mAdapter = new CommentInfoListAdapter(listView, this, convertView, R.layout.layout_loading,
                R.layout.layout_reloading, handler);
    }
    
    /**
     * 切换到发送评论的界面模式
     */
    @SuppressLint("NewApi")
    private void switch2SendMode()
    {
        LinearLayout discussLayout = (LinearLayout)findViewById(R.id.ichannal_share_rl);
        LinearLayout inputLayout = (LinearLayout)findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout sendLayout = (LinearLayout)findViewById(R.id.ichannal_discuss_send_ll);
        // Only the visibility of three layouts changes, so repeated calls leave the same state.
        inputLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 初始化发送评论布局
     */
    public void initSendCommontLyt(String id)
    {
        final EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        // The editor is made non-focusable here; the touch listener below calls showIMM itself on
        // each touch-down.
        discussEdit.setFocusable(false);
        discussEdit.setHint(getString(R.string.comment_text_hint));
        final Button discussSendBtn = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                int total = s.toString().length();
                
                // remain counts the characters left below 1000, and the toast appears only at
                // exactly 1000: 999 gives 1 and no toast, 1000 gives 0 and a toast, 1001 gives -1
                // and no toast.
                int remain = 1000 - total;
                
                if (remain == 0)
                {
                    IChannelUtils.toastShow(
                            CommentInfoActivity.this,
                            getResources().getString(R.string.iChannel_input_error_lenght,
                                    1000),
                            2000);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // The send button follows the text. Any character makes it red and clickable, and
                // an empty editor makes it gray and unclickable. Clearing the editor after a post
                // also lands here.
                if (discussEdit.getText().length() > 0)
                {
                    discussSendBtn
                            .setTextColor(CommentInfoActivity.this.getResources().getColor(
                                    R.color.red_main));
                    discussSendBtn.setClickable(true);
                }
                else
                {
                    discussSendBtn.setClickable(false);
                    discussSendBtn
                            .setTextColor(CommentInfoActivity.this.getResources().getColor(
                                    R.color.gray_main));
                }
            }
        };
        
        discussEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    IChannelUtils.saveOpration(CommentInfoActivity.this, "p_004");
                    
                    switch2SendMode();
                    IChannalInputUtils.showIMM(CommentInfoActivity.this, discussEdit);
                }
                
                // Returning false leaves the touch unconsumed, so the EditText still handles the
                // event after the operation code, the mode switch and the input method call.
                return false;
            }
        });
        
        discussEdit.addTextChangedListener(textWatcher);
        
        discussSendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without connectivity only a toast appears; nothing is recorded or sent.
                if (!NetworkUtils.isConnectivityAvailable(CommentInfoActivity.this))
                {
                    AppUtils.toast(CommentInfoActivity.this, R.string.no_network_txt);
                }
                else if ("zh".equals(userInfoUtils.getLanguage()))
                {

                    // The Chinese and other-language branches differ only in the operation code
                    // they record; the login check and the sending are the same.
                    IChannelUtils.saveOpration(CommentInfoActivity.this, "p_033");
                    
                    String loginName = SharePreferenceUtil.getPreferenceStringValue(
                            CommentInfoActivity.this, "LoginName", "NAME");
                    
                    // With an empty stored login name the keyboard is hidden and the login popup
                    // is shown instead of sending; the typed text stays in the editor.
                    if (IChannelUtils.isEmpty(loginName))
                    {
                        InputMethodUtils.hideInput(CommentInfoActivity.this);
                        showPopupView();

                    }
                    else
                    {

                            sendDiscuss(c_Id);

                        
                    }
                }
                else
                {
                    IChannelUtils.saveOpration(CommentInfoActivity.this, "p_184");
                    
                    String loginName = SharePreferenceUtil.getPreferenceStringValue(
                            CommentInfoActivity.this, "LoginName", "NAME");
                    if (IChannelUtils.isEmpty(loginName))
                    {
                        InputMethodUtils.hideInput(CommentInfoActivity.this);
                        showPopupView();
                        
                    }
                    else
                    {
                        sendDiscuss(c_Id);
                    }
                }
                
            }

        });
    }
    
    private void showPopupView()
    {
        // Lazy creation means one popup per activity instance, reused on each failed login check.
        if(loginPopupWindow == null){
            loginPopupWindow = new PleaseLoginPopupWindow(CommentInfoActivity.this);
        }
        
        loginPopupWindow.show();
    }
    
    /**
     * 发表评论
     */
    private void sendDiscuss(String id)
    {
        final EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        final Button discussSendBtn = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        // Length is checked before trimming, so text made only of spaces passes and is sent as an
        // empty string; an empty editor just leaves the button unclickable.
        if (discussEdit.getText().toString().length() > 0)
        {
            IChannalInputUtils.hideIMM(CommentInfoActivity.this, discussEdit);
            
            findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
            discussSendBtn.setClickable(true);
            
            String Str = discussEdit.getText().toString().trim();
            
            String mContent = null;
            //最多保留999个字符
            if (Str.length() >= 999)
            {
                mContent = Str.substring(0, 999);
            }
            else {
                mContent = Str;
            }
            sendDiscuss(id, mContent);
            // The editor is cleared right after the request thread starts. The content was already
            // captured in a final string. Clearing fires afterTextChanged, which grays out the
            // send button.
            discussEdit.setText("");
        }
        else
        {
            discussSendBtn.setClickable(false);
        }
    }
    
    /**
     * 网络请求发表评论
     * 
     * @param sourceId 评论对象Id
     * @param content 评语
     */
    private void sendDiscuss(final String sourceId, final String content)
    {
        // new Handler() binds to the looper of the calling thread, which is the UI thread here
        // because sendDiscuss runs from a click or from onActivityResult, so handleMessage may
        // touch views.
        final Handler uiHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The progress bar shown in sendDiscuss(String) is hidden for every outcome,
                // before the switch.
                findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                NetResult rlt = new NetResult();
                switch (msg.what)
                {
                    // what 0 covers both a status other than 2 and an exception in the thread,
                    // because a new Message starts with what equal to 0.
                    case 0:
                        Toast.makeText(CommentInfoActivity.this,
                                CommentInfoActivity.this.getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        rlt = (NetResult)msg.obj;
                        ResultEntity result = (ResultEntity)rlt.data;
                        
                        // Inside a status-2 result, a ResultEntity status of "0" is success; any
                        // other value gets the same network error toast as case 0.
                        if (result.status.equals("0"))
                        {
                            Toast.makeText(
                                    CommentInfoActivity.this,
                                    CommentInfoActivity.this.getResources().getString(
                                            R.string.send_comment_success), Toast.LENGTH_SHORT)
                                    .show();
                            
                            View emptyV = findViewById(R.id.lyt_default_list_empty);
                            
                            // When the list was showing its empty placeholder, all placeholder
                            // layouts are hidden and the list is shown so the refreshed comments
                            // become visible.
                            if (emptyV.getVisibility() == View.VISIBLE)
                            {
                                findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
                                findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                                findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                                findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                            }
                            mAdapter.onRefresh();
                            setResult(Activity.RESULT_OK);
                        }
                        else
                        {
                            Toast.makeText(
                                    CommentInfoActivity.this,
                                    CommentInfoActivity.this.getString(
                                            R.string.restapi_network_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread()
        {
            @Override
            public void run()
            {
                // The Message is created before the try, so it is still sent when saveComment
                // throws, and the handler then sees what 0.
                Message message = new Message();
                try
                {
                    NetController controller = new NetController(CommentInfoActivity.this);
                    
                    // sourceType is read from the launching intent at send time; it is the same
                    // extra that initDataList passes to the list handler.
                    String sourceType = getIntent().getStringExtra("sourceType");
                    NetResult result = controller.saveComment(sourceId, content, sourceType);
                    
                    // Only status 2 forwards the NetResult as msg.obj; every other status is sent
                    // as what 0 with no object.
                    if (result.status == 2)
                    {
                        message.what = result.status;
                        message.obj = result;
                    }
                    else
                    {
                        message.what = 0;
                    }
                    
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                uiHandler.sendMessage(message);
            }
        }.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // After request 10000 returns OK, the current editor text is sent. Its target comes from
        // the "soureId" extra, the same as c_Id.
        if (resultCode == Activity.RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN)
        {
            String id = "";
            
            Intent intent = getIntent();
            id = intent.getStringExtra("soureId");

            // sendDiscuss(String) reads the editor at this moment, so the text typed before
            // logging in is posted; an empty editor posts nothing.
            sendDiscuss(id);

        }
        
    }
    
    /**
     * true enables both the editor and the send button, and false disables both.
     */
    public void isLoaddingFinish(boolean finished)
    {
        final EditText discussEdit = (EditText)findViewById(R.id.ichannal_discuss_input_et);
        final Button discussSendBtn = (Button)findViewById(R.id.ichannal_discuss_send_btn);
        if (finished)
        {
            discussEdit.setEnabled(true);
            discussSendBtn.setEnabled(true);
        }
        else
        {
            discussEdit.setEnabled(false);
            discussSendBtn.setEnabled(false);
        }
    }

    @Override
    protected void onPause()
    {
        if (loginPopupWindow != null && loginPopupWindow.isShowing())
        {
            loginPopupWindow.dismiss();
        }

        super.onPause();
    }
}
