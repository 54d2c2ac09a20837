/*
 * Shows a form with five star ratings and a free-text comment, and submits them through
 * EvaluateService. The service reports back through vhandler; on success the screen disables
 * submit, sends an in-app broadcast, opens QueryEvaluateActivity with the same scores and closes
 * itself. Rating changes update the integer fields that both the submit request and the follow-up
 * screen read. Each rating starts at 5 and is kept at a minimum of 1. The back key and the
 * header's left area both ask for confirmation through one dialog before the screen closes. Which
 * bars and request keys are used depends on whether CommonUtil reports the general or the
 * secondary level.
 */
package com.huawei.echannel.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.network.service.impl.EvaluateService;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价界面<br>
 * 
 */
public class EvaluateActivity extends BasicActivity implements RatingBar.OnRatingBarChangeListener {

	/**
	 * 提交按钮<br>
	 */
	private Button mSubmit;
	
	/**
	 * 文本编辑框<br>
	 */
	private EditText mEvaluate;
	
	/**
	 * 用户输入的评论内容<br>
	 */
	private String mEvaluateContent;
	
	/**
	 * 记录打分分值
	 */
	private int timelyRating = 5, orderTimelRating = 5,
			ualite_sendTimeRating = 5, ualite_serviceRating = 5,
			odeVisibility_performanceRating = 5;
	
	/**
	 * 评价弹出框
	 */
	private AlertDialog mDialog;
	
	/**
	 * 业务代表w3账号
	 * */
	private String mW3Account;
	
	/**
	 * 伙伴合同
	 * */
	private String mHwContractName;
	
	/**
	 * 订单号
	 * */
	private String mHwContractNO;
	
	/**
	 * 评价字数的剩余量<br>
	 */
	private TextView mCount;
	
	/**
	 * 上一个界面传入的客户名字<br>
	 */
	private String mCustomerName;
	
	/**
	 * 上一个界面传入的经销商名字<br>
	 */
	private String mResellerName;
	
	/**
	 * 评价提交服务
	 */
	private EvaluateService mEvaluateService;
	
	/**
	 * 及时到货评价打分
	 */
	private RatingBar mArrivalTimeLy;
	
	/**
	 * 及时下单评价打分
	 */
	private RatingBar mOrderTimely;
	
	/**
	 * 运输服务评价打分
	 */
	private RatingBar mQualiteService;
	
	/**
	 * 质量服务评价打分
	 */
	private RatingBar mTransportService;
	
	/**
	 * 订单可见性及履行维度评价打分
	 */
	private RatingBar mOdeVisibilityPerformance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because that call runs initHeadView, which for non-general
		// levels uses this name as the header title.
		mCustomerName = getIntent().getStringExtra("customerName");
		super.onCreate(savedInstanceState);
		mHwContractName = getIntent().getStringExtra("hwContractName");
		mResellerName = getIntent().getStringExtra("resellerName");
		mW3Account = getIntent().getStringExtra("w3Account");
		mHwContractNO = getIntent().getStringExtra("hwContractNO");
		// Runs after super.onCreate so the base class's body container exists to receive this
		// layout.
		setContentView(R.layout.activity_evaluate);
		// vhandler is a field initializer, so it is already built when the service receives it
		// here.
		mEvaluateService = new EvaluateService(context, vhandler);
		// initDialog runs first so mDialog exists before any listener can show it; initView must
		// precede initEvent because the listeners attach to the views it looks up.
		initDialog();
		initView();
		initEvent();
		initData();
	}
	
	private Handler vhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 评价提交结果
			if(msg.what == Constants.MSG_CODE_SUBMIT_EVALUATE){
				// Expects msg.obj to be a Boolean, where true means the evaluation was accepted.
				if((Boolean) msg.obj){
					mSubmit.setEnabled(false); // 提交按钮只能提交一次
					mSubmit.setBackgroundColor(getResources().getColor(R.color.gray));
					Toast.makeText(EvaluateActivity.this,getString(R.string.envalate_success), Toast.LENGTH_SHORT).show();
					sendEvaluateBroadcast();
					Intent intent;
					intent = new Intent(getApplicationContext(),
							QueryEvaluateActivity.class);

					// Keys follow the general-level request: fractionTransport carries the
					// rb_transport_service value and fractionShip the rb_qualite_service value;
					// "appraise" and "mEvaluateContent" hold the same text.
					intent.putExtra("fractionOrder", String.valueOf(orderTimelRating));
					intent.putExtra("fractionStockup", String.valueOf(timelyRating));
					intent.putExtra("fractionTransport", String.valueOf(ualite_serviceRating));
					intent.putExtra("fractionShip",String.valueOf(ualite_sendTimeRating));
					intent.putExtra("fractionVisi", String.valueOf(odeVisibility_performanceRating));
					intent.putExtra("hwContractNO", mHwContractNO);
					intent.putExtra("appraise", mEvaluateContent);
					intent.putExtra("mEvaluateContent", mEvaluateContent);
					intent.putExtra("flag", EvaluateActivity.class.getSimpleName());
					intent.putExtra("customerName", mCustomerName);
					startActivity(intent);
					EvaluateActivity.this.finish();
				}else{
					Toast.makeText(EvaluateActivity.this,getString(R.string.envalate_fail), Toast.LENGTH_SHORT).show();
				}
					
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
		private void sendEvaluateBroadcast(){
			Intent HWintent = new Intent(
					"com.huawei.echannel.action.broadcastreceiver.evaluate");
			// Restricting the package and requiring the permission confine delivery to this app's
			// receivers that hold that permission.
			HWintent.setPackage(getPackageName());
			// 发送广播
			sendBroadcast(HWintent, "com.huawei.echannel.permission.HWEvaluatePermission");
		}
	});
	/**
	 * 对话框初始化<br>
	 * 
	 */
	private void initDialog(){
		// Cancelable, so the back key or an outside tap dismisses the dialog just as "No" does.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(getString(R.string.sure_envalation_close));
		builder.setCancelable(true);
		// "Yes" closes the activity. "No" only dismisses the dialog and keeps the screen open.
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EvaluateActivity.this.finish();
			}
		});
		builder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		mDialog = builder.create();
	}

	/**
	 * 布局控件初始化<br>
	 * 
	 */
	private void initView() {
		mArrivalTimeLy = (RatingBar) findViewById(R.id.rb_arrival_timely);
		LinearLayout mLLArrivalTimeLy = (LinearLayout) findViewById(R.id.ll_rb_arrival_timely);
		// The on-time-arrival row appears only at the general level, but timelyRating keeps its
		// default of 5 and is still checked when submitting.
		mLLArrivalTimeLy.setVisibility(CommonUtil.isGeneralLevel() ? View.VISIBLE : View.GONE);
		TextView tv_fraction_ship = (TextView) findViewById(R.id.tv_fraction_ship);
		TextView tv_fraction_stockup = (TextView) findViewById(R.id.tv_fraction_stockup);
		if(CommonUtil.isGeneralLevel()){
			tv_fraction_ship.setText(R.string.fraction_ship);
			tv_fraction_stockup.setText(R.string.fraction_transport);
		}else{
			tv_fraction_ship.setText(R.string.se_fraction_ship);
			tv_fraction_stockup.setText(R.string.se_fraction_transport);
		}
		mOrderTimely = (RatingBar) findViewById(R.id.rb_order_timely);
		mTransportService = (RatingBar) findViewById(R.id.rb_transport_service);
		mQualiteService = (RatingBar) findViewById(R.id.rb_qualite_service);
		mOdeVisibilityPerformance = (RatingBar) findViewById(R.id.Oder_visibility_performance);
		mEvaluate = (EditText) findViewById(R.id.et_evaluate_text);
		mEvaluate.setHint(getString(R.string.evaluate_suggestion));
		mEvaluate.setHintTextColor(getResources().getColor(R.color.settings_text_touming));
		mSubmit = (Button) findViewById(R.id.bt_submit);
		mClear = (ImageView) findViewById(R.id.btn_comment_clear);
		mCount = (TextView) findViewById(R.id.tv_comment_count);
	}
	
	/**
	 * 页面点击事件初始化<br>
	 * 
	 */
	private void initEvent() {
		mArrivalTimeLy.setOnRatingBarChangeListener(this);
		mOrderTimely.setOnRatingBarChangeListener(this);
		mQualiteService.setOnRatingBarChangeListener(this);
		mTransportService.setOnRatingBarChangeListener(this);
		mOdeVisibilityPerformance.setOnRatingBarChangeListener(this);
		
		/**
		 * 点击“提交”：全部评分大于3或评价内容不为空时提交评价，
		 * 否则提示“请输入评价或建议”
		 */
		mSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				mEvaluateContent = mEvaluate.getText().toString().trim();
				// && binds tighter than ||, so the form submits when all five scores exceed 3 or
				// the trimmed comment is not empty. Example: four 5s and one 3 with an empty
				// comment shows the hint toast; the same scores with "ok" submit.
				if (odeVisibility_performanceRating > 3
						&& orderTimelRating > 3 && timelyRating > 3
						&& ualite_serviceRating > 3
						&& ualite_sendTimeRating > 3// 全部评价大于3，可以无评论内容直接提交成功
						|| !TextUtils.isEmpty(mEvaluateContent)) {// 评论不为空，可以提交
					
					Map<String, String> bodyParams = new HashMap<String, String>();
					
					// At the secondary level the reseller name is sent as customerName,
					// timelyRating is left out, and the two middle scores go under fractionService
					// and fractionArrival instead of fractionTransport and fractionShip.
					if (CommonUtil.isSECONDARYLevel()) {
						bodyParams.put("hwContractNO", mHwContractNO);
						bodyParams.put("customerName", mResellerName);
						bodyParams.put("fractionOrder",
								String.valueOf(orderTimelRating));
						bodyParams.put("fractionService",
								String.valueOf(ualite_serviceRating));
						bodyParams.put("fractionArrival",
								String.valueOf(ualite_sendTimeRating));
						bodyParams.put("fractionVisi",
								String.valueOf(odeVisibility_performanceRating));
					} else {
						bodyParams.put("hwContractNO", mHwContractNO);
						bodyParams.put("customerName", mCustomerName);
						bodyParams.put("fractionOrder",
								String.valueOf(orderTimelRating));
						bodyParams.put("fractionStockup",
								String.valueOf(timelyRating));
						bodyParams.put("fractionTransport",
								String.valueOf(ualite_serviceRating));
						bodyParams.put("fractionShip",
								String.valueOf(ualite_sendTimeRating));
						bodyParams.put("fractionVisi",
								String.valueOf(odeVisibility_performanceRating));
					}

					bodyParams.put("appraise", mEvaluateContent);
					bodyParams.put("w3Account", mW3Account);
					bodyParams.put("hwContractName", mHwContractName);
					// Always sent as the string "true".
					bodyParams.put("appraiseType", String.valueOf(true));
					mEvaluateService.summitEvaluate(bodyParams);

				} else {
					Toast.makeText(EvaluateActivity.this,getString(R.string.evaluate_suggestion),Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		/**
		 * 清空输入的评论内容
		 * */
		mClear.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				mEvaluate.setText("");
			}
		});
		
		/**
		 * 当评论内容改变时，实时显示剩余可输入字数（共200个字）
		 * */
		mEvaluate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Shows how many of 200 characters remain; for example, 35 characters typed gives
				// "165". Text entry itself is not limited here.
				mCount.setText(""+(200-s.length()));
			}
		});
	}
	private ImageView mClear;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键
			// Back opens the confirmation dialog; super.onKeyDown is never called, and false is
			// returned for every key.
			mDialog.show();
			break;
		
		}
		return false;
	}
	/**
	 * 数据初始化
	 * */
	private void initData(){
		
		mCount.setText("200");
	}

	@Override
	protected void initHeadView(HeadView headView) {
		// The base setup runs first, and this override then changes the title and the left-area
		// action.
		super.initHeadView(headView);
		
		if(CommonUtil.isGeneralLevel()){
			headView.setTitleText(getString(R.string.envalation_to_huawei));
		}else{
			headView.setTitleText(mCustomerName);
		}
		// Replaces the base listener that finished the screen at once, so the header's left area
		// needs confirmation just as back does.
		headView.setLeftContainerClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					mDialog.show();
			}
		});
	}

	@Override
	public void onRatingChanged(RatingBar view, float rating, boolean fromUser) {
		/**
		 * 按星级打分
		 * */
		if (view.getId() ==  R.id.rb_arrival_timely) {
			
			// The float is truncated, so 3.5 stars is stored as 3. A zero is raised to 1 and the
			// bar is reset to 1, which calls this method again with 1, and that value is kept. The
			// same rule applies in every branch below.
			timelyRating = (int)rating;
			if(timelyRating<=0){
				timelyRating = 1;
				mArrivalTimeLy.setRating(1);
				}
		}else if (view.getId() == R.id.rb_order_timely) {
			
			 orderTimelRating =  (int)rating;
			 if(orderTimelRating<=0){
				 orderTimelRating = 1;
					mOrderTimely.setRating(1);
					}
		}else if (view.getId() == R.id.rb_qualite_service) {
			
			// The rb_qualite_service bar updates ualite_sendTimeRating, and rb_transport_service
			// below updates ualite_serviceRating.
			ualite_sendTimeRating = (int)rating;
			 if(ualite_sendTimeRating<=0){
				 ualite_sendTimeRating = 1;
					mQualiteService.setRating(1);
					}
		}else if (view.getId() == R.id.rb_transport_service) {
			
			ualite_serviceRating = (int)rating;
			 if(ualite_serviceRating<=0){
				 ualite_serviceRating = 1;
					mTransportService.setRating(1);
					}
		}else if (view.getId() == R.id.Oder_visibility_performance) {
			
			odeVisibility_performanceRating = (int)rating;
			 if(odeVisibility_performanceRating<=0){
				 odeVisibility_performanceRating = 1;
				 mOdeVisibilityPerformance.setRating(1);
					}
		}
	}
}
