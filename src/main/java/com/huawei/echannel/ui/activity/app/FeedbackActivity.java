/*
 * Lets the user type feedback of up to 200 characters and keeps a live count of the characters
 * left. The header send button is enabled only while the text is non-empty. Sending appends the
 * current account to the text and hands it to the system service. The service gets processHandler,
 * which handles the MSG_CODE_SUBMIT_COMMENT reply: true shows a success toast and closes the
 * screen, while false or a null result shows a failure toast.
 */
package com.huawei.echannel.ui.activity.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.ImageButton;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.utility.DisplayUtils;

/**
 * 意见反馈activity.
 * 
 */
public class FeedbackActivity extends BasicActivity{
	private final static int MAXCOUNT = 200; // 最大反馈字数

	private EditText etComment; // 内容 EditText
	
	private ImageView btnClear; // 清空按钮
	private ImageButton btnSend; // 发送按钮
	
	private TextView tvCount; // 字数TextView
	private int mCount = MAXCOUNT; // 能够输入的字数
	private ISystemService systemService; // 意见反馈
	
	private LinearLayout rightContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView(); // 初始化控件.
		setListeners(); // 控件监听.
		initData(); // 初始化数据.
	}

	/**
	 * 初始化标题栏 
	 */
	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.setTitleText(this.getResources().getString(R.string.feed_back_title));
		headView.setRightFirstButtonText(this.getResources().getString(R.string.feed_back_send));
		
		//得到发送按钮
		btnSend = headView.getRightFirstButton();
		btnSend.setTextColor(this.getResources().getColor(R.color.gray));
		btnSend.setEnabled(false);
		
		//发送按钮的容器
		rightContainer = headView.getRightContainer();
		rightContainer.setEnabled(false);
		
		//设置边距
		int padding = DisplayUtils.dip2px(this, 10);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		
		//发送按钮监听
		headView.setRightFirstButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitComment();//发送反馈内容
			}
		});
	}
	
	/** 
	 * 提交吐槽
	 */
	private void submitComment() {
		if (etComment.getText() != null) {
			String comment = etComment.getText().toString(); // 内容
			// An empty comment only shows a toast and sends nothing.
			if (AppUtils.isEmpty(comment)) {
				AppUtils.toast(this, R.string.feed_back_nodata);
				
			} else if (comment.length() > MAXCOUNT) {
				AppUtils.toast(this, R.string.feed_back_nodata);
				
			}  else { // 请求服务器提交“意见反馈”
				// The suffix is added after the length check, so the sent text can exceed
				// MAXCOUNT: 200 typed characters plus the marker and the account name.
				comment = comment +"----------From "+AppUtils.getCurrentAccount();
				
				systemService.submitComment(comment); // 统一提交
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler processHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case Constants.MSG_CODE_SUBMIT_COMMENT: // 意见反馈
					if (msg.obj != null) {
						// A non-null msg.obj must be a Boolean; any other type throws
						// ClassCastException.
						Boolean actionResult = (Boolean) msg.obj;
						if (actionResult) {
							AppUtils.toast(FeedbackActivity.this, R.string.feed_back_send_succeed);
							finish();
						} else {
							AppUtils.toast(FeedbackActivity.this, R.string.feed_back_send_lost);
						}
					} else {
						AppUtils.toast(FeedbackActivity.this, R.string.feed_back_send_lost);
					}
					break;
			}
			return false;
		}
	});

	/** 初始化数据. */
	private void initData() {
		systemService = new SystemService(this, processHandler);
	}

	/** 初始化控件. */
	private void initView() {
		//清空内容的按钮
		btnClear = (ImageView) findViewById(R.id.btn_comment_clear);
		//显示剩余字数
		tvCount = (TextView) findViewById(R.id.tv_comment_count);
		// Resets the counter so the label starts at 200 before any input.
		mCount = MAXCOUNT;
		tvCount.setText(mCount+"");
		
		//输入框
		etComment = (EditText) findViewById(R.id.et_comment_text);
		etComment.requestFocus();
	}

	/** 控件监听. */
	private void setListeners() {
		//清空输入文本的按钮事件
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCount = MAXCOUNT;
				// setText("") also fires the text watcher, which sets mCount back to 200 and
				// updates the label.
				etComment.setText(""); 
				btnSend.setTextColor(FeedbackActivity.this.getResources().getColor(R.color.gray));
				btnSend.setEnabled(false);
				rightContainer.setEnabled(false);
			}
		});
		
		//输入框的监听
		etComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This tests the whole text, not just the change, so deleting the last character
				// disables sending.
				if(s.toString().length()==0){
					btnSend.setTextColor(FeedbackActivity.this.getResources().getColor(R.color.gray));
					btnSend.setEnabled(false);
					rightContainer.setEnabled(false);
					
				}else{
					btnSend.setTextColor(FeedbackActivity.this.getResources().getColor(R.color.white));
					btnSend.setEnabled(true);
					rightContainer.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Characters left equal MAXCOUNT minus the length: 150 typed characters leave 50.
				mCount = MAXCOUNT - s.length();
				// Text longer than 200, for example after a paste, is cut to its first 200
				// characters. setText re-enters this watcher with the trimmed text, which gives
				// mCount 0 and moves the cursor to the end.
				if (s.length() > MAXCOUNT){
					mCount = 0;
					String cStr = s.toString().substring(0, MAXCOUNT);
					etComment.setText(cStr);
					AppUtils.toast(FeedbackActivity.this, R.string.feed_back_say_max_count);
				}
				tvCount.setText(mCount+"");
				Selection.setSelection(s, s.length());
			}
		});
	}
}
