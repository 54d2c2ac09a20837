/*
 * Collects a feedback text, sends it to the server on a background thread and reports the outcome
 * on the UI thread. setListener ties the text box to a live character counter and ties the submit
 * button to feedData. feedData shows a progress dialog, calls NetController.sendFeedback and
 * passes the result back through a Handler as a Message. On success a custom centered toast is
 * shown, and toastHandler closes the screen three seconds later; a failure leaves the screen open
 * with a short toast.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.Lengthfilter;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

public class IChannelContactActivity extends RootActivity{	
	/**
	 * 输入反馈内容
	 */
	private EditText inputText;
	/**
	 * 反馈内容计数
	 */
	private TextView inputCount;
	/**
	 * Custom toast view inflated in initViews and kept with toast, so the success path in feedData
	 * can show it.
	 */
	View layout;//Toast参数
	Toast toast;
	/**
	 * 提交
	 */
	private TextView submitBtn;
	/**
	 * Any message it gets closes the activity; feedData posts one 3000 ms after a successful
	 * submit, so the success toast is seen before the screen goes away.
	 */
	@SuppressLint("HandlerLeak")
	Handler toastHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			finish();
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_contact);
		initViews();
		setListener();
		// Logs a different operation code for the visit depending on whether the user language is
		// "zh".
		if(!"zh".equals(userInfoUtils.getLanguage())){
			IChannelUtils.saveOpration(getApplicationContext(), "p_170");
		}else{
			IChannelUtils.saveOpration(getApplicationContext(), "p_051");
		}
		
	}
	public void initViews(){
		ImageButton leftButton;
		TextView middleText ;
		leftButton = (ImageButton)findViewById(R.id.btn_left);
		middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		leftButton.setVisibility(View.VISIBLE);
		middleText.setText(getResources().getString(R.string.iChannel_profile_contact));
		inputText = (EditText)findViewById(R.id.ichannel_contact_input_text);
		inputCount = (TextView)findViewById(R.id.ichannel_input_count);
		submitBtn = (TextView)findViewById(R.id.ichannel_submit_button);
		 // Inflated without a parent because it serves only as the content view of the toast built
		 // below, which is centered with no offset.
		 layout = this.getLayoutInflater().inflate(R.layout.ichannel_toast, null);
		 toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
		
		leftButton.setOnClickListener(new OnClickListener() {  //左边按钮
			@Override
			public void onClick(View arg0) {
				/**
				 * 	隐藏键盘
				 */
				InputMethodManager imm = (InputMethodManager)IChannelContactActivity.this.  
						getSystemService(Context.INPUT_METHOD_SERVICE);  
		                // Hides the keyboard before finishing so it does not stay up over the
		                // previous screen.
		                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
				finish();
			}
		});
		
	}
	
	private void setListener(){
		/**
		 * 监听输入字数，显示已输入字数
		 */
		inputText.setFilters(new InputFilter[]{new Lengthfilter(200)});
		inputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
            IChannelUtils.containChineseCount(s.toString());
				
				// The shown count tops out at 100: with 150 characters the label still reads
				// "100".
				if (s.toString().length()==100||s.toString().length()>100) {
					inputCount.setText("100");
				}else {
					inputCount.setText(String.valueOf(s.toString().length()));
				}
				// Fires only when the length is exactly 100, so the length warning appears as that
				// character is reached, not on each later change.
				if (100-s.toString().length() ==0) {
					IChannelUtils.toastShow(IChannelContactActivity.this, 
							getResources().getString(R.string.iChannel_input_error_lenght, 100),
							2000);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		/**
		 * 提交listener
		 */
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"zh".equals(userInfoUtils.getLanguage())){
					IChannelUtils.saveOpration(getApplicationContext(), "p_171");
				}else{
					IChannelUtils.saveOpration(IChannelContactActivity.this, "p_052");
				}
				/**
				 * 	隐藏键盘
				 */
				InputMethodManager imm = (InputMethodManager)IChannelContactActivity.this.  
						getSystemService(Context.INPUT_METHOD_SERVICE);  
		                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
				// Whitespace-only input counts as empty and is refused; the trimmed text is what
				// gets sent.
				if (IChannelUtils.isEmpty(inputText.getText().toString().trim())) {
					IChannelUtils.toastShow(IChannelContactActivity.this,
							getResources().getString(R.string.iChannel_input_null),
							2000);
				}else {
					final String content = inputText.getText().toString().trim();
					//网络请求
					feedData(v,content);
				}
				
			}
		});
	}
	private void feedData(final View v,final String content){
		// Cancelling the dialog only dismisses it; the request thread keeps running and the
		// handler still acts on its reply.
		final ProgressDialog contactProDialog = IChannelUtils.showProgress(this, "",getString(R.string.loading), true, true);
		contactProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// Built on the thread that calls feedData, which is the click handler's main thread, so
		// handleMessage can touch views and dismiss the dialog.
		final Handler handler  = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				contactProDialog.dismiss();
				NetResult resultEntity = new NetResult();
				switch (msg.what) {
				case 0:
					Toast.makeText(IChannelContactActivity.this, IChannelContactActivity.this.getString(R.string.restapi_network_error), 
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					resultEntity = (NetResult)msg.obj;
					ResultEntity results = (ResultEntity)resultEntity.data;
					// The reply counts as a success when its status contains "SUCCESS" or is
					// exactly "0"; anything else gets the failure toast.
					if (results.status.contains("SUCCESS")||results.status.equals("0")) {
						
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						// Dims the whole window to half opacity behind the success toast until
						// toastHandler finishes the activity.
						lp.alpha = 0.5f;
						getWindow().setAttributes(lp);
						toast.show();
						toastHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								toastHandler.sendMessage(toastHandler.obtainMessage());
							}
						}, 3000);
						//清空输入框
						inputText.setText("");
					}else {
						//请求失败
						Toast.makeText(IChannelContactActivity.this, IChannelContactActivity.this.getString(R.string.btac_topic_fal), 
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
				finish();
					break;
				default:
					break;
				}
				
			}
		};
		new Thread(){
			public void run() {
				// A fresh Message has what 0, so if sendFeedback throws, the handler gets what 0
				// and shows the network error toast.
				Message message  = new Message();
				try {
					NetController controller = new NetController(IChannelContactActivity.this);
					NetResult resultEntity = controller.sendFeedback(content);
					// Only a result status of 2 is forwarded with its object; any other status
					// becomes what 0, the network error case.
					if (resultEntity.status==2) {
						message.what = resultEntity.status;
						message.obj = resultEntity;
					} else {
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
				
			}
		}.start();
	}

	
	
}
