/*
 * Shows a partner's business performance summary in two panels. On create it loads the CIS number,
 * registers the timeout receiver and records the current year. A background request then fetches
 * totals for the quarter returned by CheckQ; if both totals are empty or "0", it retries once with
 * the previous quarter. That result fills the first panel and then starts a second request for the
 * second panel. The second request covers the current year, or the years and quarters passed to
 * QuerBySelect. Tapping a panel opens the list screen with request code 38 only while the login
 * timeout has not expired; otherwise a password timeout popup is shown.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.PerformSumResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.PerformanceSortPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.TimeOutInputPswPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.BusPerformanceActivityUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class BusPerformanceActivity extends ParternerBaseActivity {

	private TimeOutInputPswPopupWindow timeOutInputPswPopupWindow;
	private PerformanceSortPopupWindow SortPopupWindow;
	private String cISNumber;
	private BusPerformanceReceiver miInnerReceiver;
	private View lyt_now_y_select;
	/**
	 * Static, so every instance shares it; getNetResultStr can move it back one year, while
	 * nowYear keeps the clock year.
	 */
	private static int year;
	private static int nowYear;
	private int month;
	private View loading;
	private View detail;
	private View lyt_view1;
	private View lyt_view2;
	private View lyt_detai_view2_1;
	private View lyt_detai_view2_2;
	private View lyt_load_1;
	private View lyt_load_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		timeout_finish = true;

		/*
		 * Data Init
		 */
		cISNumber = IChannelUtils.getStringNotNull(SharePreferenceUtil.getPreferenceStringValue(this,
				"LoginName", "CISNUMBER"));
		// checkTimeNow must run before initView, because initView starts the first request, which
		// reads year.
		initReceiver();
		checkTimeNow();

		initTitleButtonBar();

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initTitleButtonBar() {

		// 返回按钮
		View iv_left = findViewById(R.id.btn_left);

		//右侧按钮
		lyt_now_y_select = findViewById(R.id.lyt_now_y_select);
		lyt_now_q_select = findViewById(R.id.lyt_now_q_select);
        Button bt_right = (Button) findViewById(R.id.btn_text_right);
        bt_right.setVisibility(View.VISIBLE);
        TextView tv_center_title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        tv_center_title.setTextSize(20);
        bt_right.setTextSize(16);
        tv_center_title.setText(getString(R.string.bus_performance_title));
        bt_right.setText( getString(R.string.bus_performance_sort) );
        // Both panels stay disabled until their request returns: setNowPerformSumResult enables
        // the quarter panel and setNowPerformSumResultLater enables the year panel.
        lyt_now_y_select.setEnabled(false);
        lyt_now_q_select.setEnabled(false);

        ClickInit(iv_left, bt_right);
	}

	private void ClickInit(View iv_left, Button bt_right) {
		//标题左边，返回
        iv_left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
            	IChannelUtils.saveOpration(getApplicationContext(), "p_194");
                finish();
            }
        });

        // 排序
        bt_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				IChannelUtils.saveOpration(getApplicationContext(), "p_195");
				showPopuWindown();
			}
        });

        //今年查今年
        lyt_now_y_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				IChannelUtils.saveOpration(getApplicationContext(), "p_206");
				yearClickSeek();
			}
		});

        // 当时查当时
        lyt_now_q_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Logs the same operation code as the year panel.
				IChannelUtils.saveOpration(getApplicationContext(), "p_206");

				QClickView();
			}
		});
	}

	/**
	 * 季度点击事件
	 */
	private void QClickView() {
		Intent intent = new Intent(BusPerformanceActivity.this, BusperformanceListActivity.class);
		// Passes year and querListQ, the quarter the first panel actually shows, which may be the
		// retried previous quarter.
		intent.putExtra("querY", String.valueOf(year));
		intent.putExtra("querQ", querListQ);

		long newTime = System.currentTimeMillis();
		// TIME_OUT is in seconds, so a TIME_OUT of 300 gives a 300000 ms window.
		long timeOueCount = IChannelConst.TIME_OUT * 1000;
		// Launches only if less than TIME_OUT seconds have passed since TIME_OUT_LOGIN and
		// TIME_OUT_SHOW_CLICK is set; otherwise the password popup appears instead.
		if(newTime - IChannelConst.TIME_OUT_LOGIN < timeOueCount && IChannelConst.TIME_OUT_SHOW_CLICK){
			// Marks the activity as stopped while the child screen is open; onResume clears the
			// flag.
			isStop = true;
			startActivityForResult(intent, 38);
		}else{
			ShowTimeOutPopupWindown();
		}
	}
	
	private void yearClickSeek(){
		Intent intent = new Intent(BusPerformanceActivity.this, BusperformanceListActivity.class);
		//获取今年数据的全年
		intent.putExtra("querY", querBySelect ? querYearStr : String.valueOf(nowYear));
		intent.putExtra("querQ", querBySelect ? querQStr : querByNowQ);
		
		long newTime = System.currentTimeMillis();
		long timeOueCount = IChannelConst.TIME_OUT * 1000;
		if(newTime - IChannelConst.TIME_OUT_LOGIN < timeOueCount && IChannelConst.TIME_OUT_SHOW_CLICK){
			isStop = true;
			startActivityForResult(intent, 38);
		}else{
			ShowTimeOutPopupWindown();
		}
	}

	/**
	 * 跳转排序页面
	 */
	protected void showPopuWindown()
	{
		if (SortPopupWindow == null) {
			// Built only once, with the year and tvQ values of the first open; later opens reuse
			// it.
			SortPopupWindow = new PerformanceSortPopupWindow(BusPerformanceActivity.this, String.valueOf(year),  tvQ );
		}

		if (SortPopupWindow.isShowing()) {
			SortPopupWindow.dismiss();
		} 

		View view = findViewById(R.id.top_bar);
		//activity停顿标志
		isStop = true;
		SortPopupWindow.showAsDropDown(view);

		// Clears isStop when the popup closes, undoing the flag set before showing it.
		SortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isStop = false;	
			}
		});
	}

	private void initView(){
		loading = findViewById(R.id.bus_dealer_info_load);
		
		detail = findViewById(R.id.bus_performance_detail);
		lyt_view1 = findViewById(R.id.lyt_view1);
		
		lyt_view2 = findViewById(R.id.lyt_view2);
		lyt_detai_view2_1 = findViewById(R.id.lyt_detai_view2_1);
		lyt_detai_view2_2 = findViewById(R.id.lyt_detai_view2_2);
		
		lyt_load_1 = findViewById(R.id.lyt_load_1);
		lyt_load_2 = findViewById(R.id.lyt_load_2);
		tv_performance_top_tips = findViewById(R.id.tv_performance_top_tips);
		findPerformSum();
		
	}

	private void findPerformSum(){
		// Created here on the calling UI thread, so its handleMessage runs on the UI thread even
		// though the request runs on the worker below.
		Handler handler = findPerformSumHandler();

		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					NetController netController = new NetController(BusPerformanceActivity.this);
					int CheckQ = BusPerformanceActivityUtil.CheckQ();
					
					// tvQ and querListQ are written on the worker thread and read later by the
					// handler and click actions.
					tvQ = "Q" + CheckQ;
					querListQ = String.valueOf(CheckQ);
					NetResult netResult = netController.findPerformSum(cISNumber, String.valueOf(year), String.valueOf(CheckQ));
					PerformSumResultEntity performSumResultEntity = (PerformSumResultEntity) netResult.data;
					String disChannelTotal = performSumResultEntity.disChannelTotal;
					String itemTotal = performSumResultEntity.itemTotal;
					String[] sTvStr = { disChannelTotal, itemTotal };
					// May replace netResult with a one-time retry for the previous quarter.
					netResult = getNetResult(netController, CheckQ, netResult, sTvStr);
					// The status becomes msg.what; the handler reacts only to 2 and 0, so any
					// other status leaves the loading view up.
					msg.what = netResult.status;
					msg.obj = netResult;
					
				} catch (Exception e) {
					// Any exception, including a null data cast, is reported as failure code 0.
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}

		}.start();
	}

	private NetResult getNetResult(NetController netController, int CheckQ, NetResult netResult, String[] sTvStr)
			throws Exception {
		// 当前季度无数据时，改查上一季度
		if (((IChannelUtils.isEmpty(sTvStr[0])) || "0".equals( sTvStr[0])) && ((IChannelUtils.isEmpty( sTvStr[1] )) || "0".equals( sTvStr[1]))&& checkAgain ) {
			// Cleared first, so at most one retry happens per activity instance.
			checkAgain = false;
			int CheckQAgain = BusPerformanceActivityUtil.CheckQ();
			netResult = getNetResultStr(netController, CheckQ, CheckQAgain);
		}
		return netResult;
	}

	private NetResult getNetResultStr(NetController netController, int CheckQ, int CheckQAgain) throws Exception {
		NetResult netResult;
		// If the quarter is 1, queries quarter 4 of the previous year and lowers the shared year,
		// so titles and list intents follow it.
		if (CheckQAgain == 1) {
			// 第一季度时查去年第四季度
			netResult = netController.findPerformSum(cISNumber, String.valueOf(year - 1), "4");
			tvQ = "Q4";
			year = year - 1;
			querListQ = "4";
		} else {
			// Labels use CheckQAgain - 1 while the request uses CheckQ - 1; with both at 3, it
			// shows and queries Q2.
			tvQ = "Q" + (CheckQAgain - 1);
			querListQ = String.valueOf(CheckQAgain - 1);
			netResult = netController.findPerformSum(cISNumber, String.valueOf(year), String.valueOf(CheckQ - 1));
		}
		return netResult;
	}

	private boolean checkAgain = true;
	
	/**
	 * 处理当前季度查询结果
	 */
	private Handler findPerformSumHandler() {
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				NetResult netResult = new NetResult();

				//解决在请求数据未完成时，返回上一页面，系统崩溃问题
				if(isFinishing()){
					return;
				}
				switch (msg.what) {
				case 2:	// 已完成
					netResult = (NetResult) msg.obj;

					PerformSumResultEntity performSumResultEntity = (PerformSumResultEntity) netResult.data;
					setNowPerformSumResult(performSumResultEntity);
					break;
				// On failure, setNowPerformSumResult(null) shows zeros and still chains the second
				// request.
				case 0:
					loading.setVisibility(View.GONE);
					detail.setVisibility(View.VISIBLE);

					setNowPerformSumResult(null);		
					break;
				default:
					break;
				}
			}

		};
		return handler;
	}

	/**
	 * 查询全年排名，或者根据查询条件搜索
	 */
	private void findPerformSumLater(){
		// Bound to the Looper of the calling thread, so this method must run on a thread that has
		// one, here the UI thread.
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				NetResult netResult = new NetResult();
				//解决在请求数据未完成时，返回上一页面，系统崩溃问题
				if(isFinishing()){
					return;
				}
				switch (msg.what) {
				case 2:	// 已完成
					netResult = (NetResult) msg.obj;
					PerformSumResultEntity performSumResultEntity = (PerformSumResultEntity) netResult.data;
					// normalVis is true for the default query and false after a user selection,
					// which picks the panel layout.
					setNowPerformSumResultLater(performSumResultEntity, !querBySelect);
					break;
				case 0:		// 失败
					loading.setVisibility(View.GONE);
					detail.setVisibility(View.VISIBLE);
					setNowPerformSumResultLater(null, !querBySelect);
					break;
				default:
					break;
				}
			}

        };


        new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					NetController netController = new NetController(
							BusPerformanceActivity.this);

					NetResult netResult = netController.findPerformSum(
							cISNumber, 
							querBySelect ? querYearStr : String.valueOf(nowYear) ,
							querBySelect ? querQStr : querByNowQ);

					msg.what = netResult.status;
					msg.obj = netResult;

				} catch (Exception e) {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Renders the second panel and enables its click action.
	 */
	private void setNowPerformSumResultLater(PerformSumResultEntity performSumResultEntity, boolean normalVis)
	{
		lyt_now_y_select.setEnabled(true);	
		TextView tv_title_2_1 = (TextView) findViewById(R.id.tv_title_2_1);
		TextView tv_title_2_2 = (TextView) findViewById(R.id.tv_title_2_2);
		TextView tv_detail_2_1 = (TextView) findViewById(R.id.tv_detail_2_1);
		TextView tv_detail_2_2 = (TextView)findViewById(R.id.tv_detail_2_2);//详细数据

		TextView[] tvList = { tv_title_2_1, tv_title_2_2, tv_detail_2_1, tv_detail_2_2 };
		if (normalVis) {
			// Default query: shows nowYear and the fixed all-quarters label.
			VisViewset(performSumResultEntity, tvList);
		} else { 
			// Selection query: hides the tips and first panel, and titles the second panel with
			// the selected year and quarter text.
			tv_performance_top_tips.setVisibility(View.GONE);
			lyt_view1.setVisibility(View.GONE);
			lyt_load_1.setVisibility(View.GONE);
			lyt_load_2.setVisibility(View.GONE);
			lyt_detai_view2_1.setVisibility(View.VISIBLE);
			lyt_detai_view2_2.setVisibility(View.VISIBLE);
			
			tv_title_2_1.setText(getString(R.string.bus_performance_sort_year) + ": " + querYearStrTv);
			tv_title_2_2.setText(getString(R.string.bus_performance_sort_Q) + ": " + querQStrTv);
			VisViewNotSet(performSumResultEntity, tv_detail_2_1, tv_detail_2_2);
		}
	}

	private void VisViewNotSet(PerformSumResultEntity performSumResultEntity,
			TextView tv_detail_2_1, TextView tv_detail_2_2) {
		// Totals appear only when the entity's status is "0"; a null entity or any other status
		// shows "0" for both.
		if (performSumResultEntity != null && "0".equals(performSumResultEntity.status)) {
			tv_detail_2_1.setText(performSumResultEntity.disChannelTotal);
			tv_detail_2_2.setText(performSumResultEntity.itemTotal);
		} else {
			tv_detail_2_1.setText("0");
			tv_detail_2_2.setText("0");
		}
	}

	private void VisViewset(PerformSumResultEntity performSumResultEntity, TextView[] tvList) {
		lyt_load_1.setVisibility(View.GONE);
		lyt_load_2.setVisibility(View.GONE);
		lyt_detai_view2_1.setVisibility(View.VISIBLE);
		lyt_detai_view2_2.setVisibility(View.VISIBLE);

		tvList[0].setText( getString(R.string.bus_performance_sort_year) + ": "+ nowYear);
		// The quarter title is checkYearTitle, "Q1,Q2,Q3,Q4", while the request sends querByNowQ.
		tvList[1].setText( getString(R.string.bus_performance_sort_Q) + ": "+ checkYearTitle );
		if (performSumResultEntity != null && "0".equals( performSumResultEntity.status )) {
            tvList[2].setText(performSumResultEntity.disChannelTotal);
            tvList[3].setText(performSumResultEntity.itemTotal);
        } else {
            tvList[2].setText("0");
            tvList[3].setText("0");
        }
	} 

	/**
	 * 查询当前季度排名
	 * @param performSumResultEntity
	 */
	private void setNowPerformSumResult(PerformSumResultEntity performSumResultEntity)
	{
		// Fills the first panel, hides the loading view, then starts the second request, so the
		// two requests never overlap.
		lyt_now_q_select.setEnabled(true);
		TextView tv_title_1_1 = (TextView) findViewById(R.id.tv_title_1_1);
		TextView tv_title_1_2 = (TextView) findViewById(R.id.tv_title_1_2);
		TextView tv_detail_1_1 = (TextView) findViewById(R.id.tv_detail_1_1);
		TextView tv_detail_1_2 = (TextView) findViewById(R.id.tv_detail_1_2);

		tv_title_1_1.setText( getString(R.string.bus_performance_sort_year) + ": "+ year);
		tv_title_1_2.setText( getString(R.string.bus_performance_sort_Q) + ": "+  tvQ );
		if (performSumResultEntity != null && "0".equals( performSumResultEntity.status)) {
			tv_detail_1_1.setText(performSumResultEntity.disChannelTotal);
			tv_detail_1_2.setText(performSumResultEntity.itemTotal);
		} else {
			tv_detail_1_1.setText("0");
			tv_detail_1_2.setText("0");
		}

		loading.setVisibility(View.GONE);
		detail.setVisibility(View.VISIBLE);

		BusPerformanceActivityUtil.SetQView(BusPerformanceActivity.this);
		
		// Runs after both success and failure, so the second panel loads in either case.
		findPerformSumLater();
	}

	public String checkYearTitle  = "Q1,Q2,Q3,Q4";


	private void checkTimeNow() {
		// Reads the clock in the GMT+8 zone; Time.month is 0-based, so January gives month 1.
		Time time = new Time("GMT+8");
		time.setToNow();

		year = time.year;
		nowYear = time.year;
		month = time.month + 1;
	}

	/**
	 * 初始化广播接收
	 */
	private void initReceiver() {
		miInnerReceiver = new BusPerformanceReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IChannelConst.TIME_OUT_SHOW);
		// Only broadcasters holding this permission reach the receiver; onDestroy unregisters it.
		this.registerReceiver(miInnerReceiver, intentFilter,
				"com.huawei.ichannel.mobile.main.myPermission", null);
	}

	// 超时广播处理
	@Override
	protected void timeoutFinish(){
		if(!isFinishing()){
			Intent mIntent = getIntent(); 
			mIntent.putExtra("Action", "BusPerformanceActivity");
			setResult(RESULT_OK, mIntent); 
			finish();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_bus_performance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStop = false;
	}

	@Override
	protected void onDestroy() {
		if (miInnerReceiver != null) {
			unregisterReceiver(miInnerReceiver);
		}
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 38 is the request code used by both panel launches.
		if (requestCode == 38) {
			if (resultCode == RESULT_OK) {
				TimeOutShow();
			}
		}
	}

	/*子页面返回后检查是否超时*/
	private void TimeOutShow() {
		long newTime = System.currentTimeMillis();			// 系统当前时间
		long oldTime = IChannelConst.TIME_OUT_LOGIN; 		// 系统最后一次点击时间
		long timeOueCount = IChannelConst.TIME_OUT * 1000; 	// 配置时长
		// Shows the popup only when the elapsed time exceeds the window and TIME_OUT_SHOW_CLICK is
		// false; with exactly equal times nothing happens.
		if (newTime - oldTime > timeOueCount&&!IChannelConst.TIME_OUT_SHOW_CLICK) {

			ShowTimeOutPopupWindown();
		}
	}

	private View tv_performance_top_tips;
	private View lyt_now_q_select;
	private boolean querBySelect = false;
	public String querByNowQ = "";

	private String querYearStr = "";
	private String querYearStrTv = "";
	private String querQStr = "";
	private String querQStrTv = "";
	private String tvQ;
	/**
	 * Hides the second panel's results, shows its loaders and queries the selection; both lists
	 * must hold at least one element, because the single-item paths call get(0).
	 */
	public void QuerBySelect(List<String> querBySelectY, List<String> querBySelectQ) {
		tv_performance_top_tips.setVisibility(View.GONE);
		lyt_view1.setVisibility(View.GONE);
		lyt_detai_view2_1.setVisibility(View.GONE);
		lyt_detai_view2_2.setVisibility(View.GONE);
		
		lyt_load_1.setVisibility(View.VISIBLE);
		lyt_load_2.setVisibility(View.VISIBLE);

		querBySelect = true;


		operateQuerBySelectY(querBySelectY);

		operateQuerBySelectQ(querBySelectQ);

		// Turns the display form into digits, e.g. "Q1,Q3" becomes "1,3".
		querQStr = querQStrTv.replace("Q", "");

		// Years Y1, Y2, Y3 display as "Y1 ... Y3", and a single year displays as itself.
		if( querBySelectY.size() > 0 &&  querBySelectY.size() == 1 ){
			querYearStrTv = querBySelectY.get(0);
		}else if( querBySelectY.size() > 1 ){
			querYearStrTv = querBySelectY.get(0) + " ... " + querBySelectY.get(querBySelectY.size()-1) ;
		}

		findPerformSumLater();
	} 
	private String querListQ ="";

	private void operateQuerBySelectY(List<String> querBySelectY) {
		// Only lists of two or more items are joined; a one-item list is used as is.
		if ( querBySelectY != null && querBySelectY.size() > 1 ) {
			QuerSelectInit(querBySelectY);
		} else {
			querYearStr = querBySelectY.get( 0 );
		}
	}

	/**
	 * Joins with commas and no trailing separator, e.g. "Y1,Y2".
	 */
	private void QuerSelectInit(List<String> querBySelectY) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < querBySelectY.size(); i++) {
			if (i != querBySelectY.size() - 1) {
				sb.append(querBySelectY.get(i) + ",");
			} else {
				sb.append(querBySelectY.get(i));
			}
		}
		querYearStr = sb.toString();
	}

	private void operateQuerBySelectQ(List<String> querBySelectQ) {
		if ( querBySelectQ != null && querBySelectQ.size() > 1 ) {
			QuergetSelectQ(querBySelectQ);
		} else {
			querQStrTv = "Q" + querBySelectQ.get( 0 );
		}
	}

	/**
	 * Prefixes each quarter with "Q", e.g. ["1","3"] gives "Q1,Q3".
	 */
	private void QuergetSelectQ(List<String> querBySelectQ) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < querBySelectQ.size(); i++) {
			if (i != querBySelectQ.size() - 1) {
				sb.append("Q" + querBySelectQ.get(i) + ",");
			} else {
				sb.append("Q" + querBySelectQ.get(i));
			}
		}
		querQStrTv = sb.toString();
	}

	@Override
	protected void onPause() {
		// Dismisses the sort popup so it is not left attached to a paused window.
		if(SortPopupWindow != null && SortPopupWindow.isShowing() ){
			SortPopupWindow.dismiss();
		}
		super.onPause();
	}

	/**
	 * Showing the time out information 
	 * 超时提示 
	 */
	public void  ShowTimeOutPopupWindown(){

		View.inflate(this, R.layout.layout_default_home_title_button_bar, null);

		// Created once and reused on later timeouts; a new listener is set on every show.
		if(timeOutInputPswPopupWindow == null){
			timeOutInputPswPopupWindow = new TimeOutInputPswPopupWindow(
					BusPerformanceActivity.this, R.style.PassWord_style);  
		}
		timeOutInputPswPopupWindow.show();  
		timeOutInputPswPopupWindow.setListener(new TimeOutInputPswPopupWindow.DialogListener() {

			@Override
			public void ok(){

			}

			@Override
			public void error() {
			}

			// Cancelling the password prompt closes this screen with RESULT_CANCELED.
			@Override
			public void cancel()  {
				// 关闭当前画面
				BusPerformanceActivity.this.setResult(RESULT_CANCELED);
				BusPerformanceActivity.this.finish();
			}
		});
	}

	/**
	 * 发送超时计时广播
	 */
	public void setRestTimeRc() {
		// Limited to this app's package and the custom permission, so only matching receivers get
		// the timeout-reset broadcast.
		Intent CheckIntent= new Intent(IChannelConst.TIME_OUT_MINUE);

		CheckIntent.setPackage("com.huawei.ichannel.mobile.main");
		sendBroadcast(CheckIntent, "com.huawei.ichannel.mobile.main.myPermission");
	}

}
