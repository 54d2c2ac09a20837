/*
 * Shows one order's details on a screen with a two-page ViewPager switched by left and right tabs,
 * plus a header popup for calling the contact, toggling the watch flag, opening chat and
 * evaluating. onCreate reads the contract number and other extras, creates the order and user
 * services with vhandler, and calls getData. The service replies through vhandler, whose
 * MSG_CODE_QUERY_ORDER_DETAIL case calls setData. setData keeps the first result in mdata, fills
 * the text fields, asks the user service for the coordinator's phone, and builds the pages into
 * mViews from account level, status codes and batch count before attaching ViewPagerAdapter. The
 * listeners share mdata, mViews and mCreationDate and expect setData to have run; on leaving,
 * backOrder reports through the result code whether the watch flag changed.
 */
package com.huawei.echannel.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.MessageInfo;
import com.huawei.echannel.model.OrderDetailInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.InternalUserService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.activity.EvaluateActivity;
import com.huawei.echannel.ui.activity.QueryEvaluateActivity;
import com.huawei.echannel.ui.activity.QueryInterEvaluateListActivity;
import com.huawei.echannel.ui.activity.chat.DiscussOnLineActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.ImageButton;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.DialogUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.widget.dialog.IDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class OrderDetailActivity extends BasicActivity {
	
	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;

	private TextView mLeftView;
	private TextView mRightView;
	
	private PopupWindow mListPopupWindow;
	private LinearLayout mOnlineLayout;
	private TextView tv_customerPONo;
	private TextView tv_contractName;
	private TextView tv_hwContractNO;
	private TextView tv_signDate;
	private TextView tv_productLineName;
	private TextView tv_quoteNo;
	private TextView tv_completedShipment;
	private TextView tv_customerCode;
	private TextView signDate;
	
	private ViewPager lay_detail_list;
	
	private LinearLayout lay_popu_num;
	private LinearLayout lay_popu_state;
	private ImageView img_popu_num, img_popu_state;
	private TextView txt_popu_num, txt_popu_state;

	private OrderDetailInfo mdata;

	private ImageButton btn_head_more;

	// 刷新状态返回。
	private String moldInterest = "N";

	/**
	 * Pages for the ViewPager in tab order: index 0 backs the left tab and index 1 the right tab.
	 * setData fills it through showGeneralItem or showBibasicItem, and the adapter then wraps this
	 * same list.
	 */
	private List<View> mViews ;

	private IOrderService iOrderService;
	private IUserService userService;
	
	/**
	 * Taken from the NextViewClick extra and true when absent. When false, the online entry
	 * finishes this screen instead of opening chat; this screen itself passes false when it starts
	 * the chat screen.
	 */
	private boolean isNextViewClick;

	/**
	 * Contract number from the launching intent; it drives the detail query and is passed to the
	 * chat, evaluation and finance screens, while batch rows use the number stored on each batch
	 * item.
	 */
	private String strhwContractNO;

	/**
	 * Payment status name at index 0 and invoice status name at index 1, filled in setData and
	 * read by addFinanceItem in the same order as its titles and icons.
	 */
	private String[] FinanceStatus = new String[2];

	/**
	 * Evaluation date from the creationDate extra. Empty means the evaluate entry offers a new
	 * evaluation, otherwise it opens the evaluation query; the evaluate broadcast sets it to
	 * today's date.
	 */
	private String mCreationDate;
	private String mName;

	private TextView mLeftTextView;
	private TextView mRightTextView;

	private TextView mTv_popu_evaluate;
	private LinearLayout mTxt_popu_evaluate;
	private LinearLayout mInevaluate;
	private ImageView mQianbi;

	/**
	 * Non-null exactly while the receiver is registered, which lets onResume register it once and
	 * finish unregister it once.
	 */
	private EvaluateBroadcastReceiver mEvaluateBroadcastReceiver;
	private String mResellerName;
	private String mRoleCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		isNextViewClick = getIntent().getBooleanExtra("NextViewClick", true);
		mName = getIntent().getStringExtra("name");
		strhwContractNO = getIntent().getStringExtra("hwContractNO");
		mCreationDate = getIntent().getStringExtra("creationDate");
		mResellerName = getIntent().getStringExtra("resellerName");
		// Both services report back through vhandler, a field initializer that already exists
		// here; getData must run after initVeiws because its reply fills the views found there.
		iOrderService = new OrderService(this, vhandler);
		userService = new InternalUserService(this,null, vhandler);
		handlePushMessage();
		initVeiws();
		setListeners();
		getData();
		// Accounts for which CommonUtil.isWxAccount is true lose the right tab; the finance rows
		// also refuse these accounts with a toast.
		if (CommonUtil.isWxAccount()) {
			mRightLayout.setClickable(false);
			mRightTextView.setVisibility(View.INVISIBLE);
			mRightLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.setTitleText(R.string.title_order_detail);
		// 设置返回事件
		headView.setLeftContainerClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
									
				// Same path as the back key, so the result code reflects any watch change.
				backOrder();
			}
		});		

		headView.setRightSecondButtonVisibility(View.GONE);
		int padding = DisplayUtils.dip2px(context, 20);
		headView.getRightFirstButton().setImageResource(R.drawable.order_item_more);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		headView.setRightFirstButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup actions go to the network, so without connectivity the popup is not
				// opened at all.
				if (!NetworkUtils.isConnectivityAvailable(OrderDetailActivity.this)) {
					AppUtils.toast(OrderDetailActivity.this, R.string.no_network_txt);
					return;
				}

				if (mListPopupWindow.isShowing()) {
					mListPopupWindow.dismiss();
					return;
				}else{
					// Nothing opens until setData has stored mdata. The phone entry and watch
					// label are refreshed on every opening because the person query and the watch
					// toggle change mdata after the first load.
					if (mdata != null) {
						if (TextUtils.isEmpty(mdata.getResllerContactPhone())) {
							lay_popu_num.setEnabled(false);
							img_popu_num.setImageResource(R.drawable.online_phone);
							txt_popu_num.setTextColor(getResources().getColor(R.color.settings_text));
						} else {
							lay_popu_num.setEnabled(true);
							img_popu_num.setImageResource(R.drawable.online_phone1);
							txt_popu_num.setTextColor(getResources().getColor(R.color.black));
						}
						if("Y".equals(mdata.getInterest())){
							img_popu_state.setImageResource(R.drawable.order_list_popu_fullxin);
							txt_popu_state.setText(getResources().getString(R.string.order_detail_nowatch));
						}else{
							// 这里设置 图标 和 文字 为没有关注的
							img_popu_state.setImageResource(R.drawable.order_list_popu_nonxin);
							txt_popu_state.setText(getResources().getString(R.string.order_detail_addwatch));
						}
						mListPopupWindow.showAsDropDown(v);
					}
				}
			}
		});	
		
		// Kept in a field so setData can show the button again after a successful load.
		btn_head_more = headView.getRightFirstButton();
		btn_head_more.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end events bracket the time this screen is visible under the name
		// OrderDetailPage.
		StatService.onPageStart(this, "OrderDetailPage", true);
		// The null check inside stops repeated resumes from adding a second receiver; it stays
		// registered while paused and is removed only in finish.
		registerEvaluateBroadcastReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "OrderDetailPage", true);
	}
	
	@Override
	public void finish() {
		// Unregistering here rather than in onPause keeps evaluation broadcasts arriving while
		// another screen, such as the evaluation screen, is on top.
		unregisterEvaluateBroadcastReceiver();	
		super.finish();
	}
	
	private void initVeiws() {
		mViews = new ArrayList<View>();
		mLeftLayout = (LinearLayout)findViewById(R.id.lay_left);
		mLeftTextView = (TextView)findViewById(R.id.lay_left_text);
		mLeftView = (TextView)findViewById(R.id.lay_left_red);
		mRightLayout = (LinearLayout)findViewById(R.id.lay_right);
		mRightTextView = (TextView)findViewById(R.id.lay_right_text);
		mRightView = (TextView)findViewById(R.id.lay_right_red);

		tv_customerPONo = (TextView) findViewById(R.id.tv_order_customer_po);
		tv_contractName = (TextView) findViewById(R.id.tv_contractName);
		tv_hwContractNO = (TextView) findViewById(R.id.tv_hwContractNO);
		tv_signDate = (TextView) findViewById(R.id.tv_signDate);
		tv_productLineName = (TextView) findViewById(R.id.tv_productLineName);
		tv_quoteNo = (TextView) findViewById(R.id.tv_quoteNo);
		tv_completedShipment = (TextView) findViewById(R.id.tv_completedShipment);
		tv_customerCode = (TextView) findViewById(R.id.tv_customerCode);
		signDate = (TextView) findViewById(R.id.sign_date);
		lay_detail_list = (ViewPager) findViewById(R.id.lay_detail_list);

		// The popup content is inflated without a parent, so its children must be found through
		// this view rather than through the activity's findViewById.
		View view = LayoutInflater.from(this).inflate(R.layout.order_detail_popupwindow, null);

		mOnlineLayout = (LinearLayout) view.findViewById(R.id.lay_popu_online);
		lay_popu_num = (LinearLayout) view.findViewById(R.id.lay_popu_num);
		img_popu_num = (ImageView) view.findViewById(R.id.img_popu_num);
		txt_popu_num = (TextView) view.findViewById(R.id.txt_popu_num);
		lay_popu_state = (LinearLayout) view.findViewById(R.id.lay_popu_state);
		img_popu_state = (ImageView) view.findViewById(R.id.img_popu_state);
		txt_popu_state = (TextView) view.findViewById(R.id.txt_popu_state);
		mTxt_popu_evaluate = (LinearLayout) view.findViewById(R.id.lay_popu_evaluate);
		mTv_popu_evaluate = (TextView) view.findViewById(R.id.txt_popu_evaluate);
		mQianbi = (ImageView) view.findViewById(R.id.img_popu_evaluate);
		mInevaluate = (LinearLayout) view.findViewById(R.id.lay_popu_evaluate);
		mListPopupWindow = new PopupWindow(view, ViewPager.LayoutParams.WRAP_CONTENT,
				ViewPager.LayoutParams.WRAP_CONTENT, false);
		// A non-null background together with outside touch and focus lets a touch outside the
		// popup or the back key dismiss it.
		mListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mListPopupWindow.setOutsideTouchable(true);
		mListPopupWindow.setFocusable(true);
		
		// Tabs map to page indexes 0 and 1; changeItem both moves the pager and recolours the
		// tabs.
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				changeItem(0);
			}
		});
		
		mRightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				changeItem(1);
			}
		});
		
		// mTxt_popu_evaluate and mInevaluate look up the same id in the same view, so they are one
		// view object and the listener set later in setData replaces this one once data arrives.
		mTxt_popu_evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mdata.getCreationDate())) {
					mQianbi.setBackgroundResource(R.drawable.order_list_hui_qianbi);
					mTv_popu_evaluate.setTextColor(getResources().getColor(R.color.deepskyblue));
				}
			}
		});
		mOnlineLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(OrderDetailActivity.this, "chat", "chat", true);
				// When this screen was opened from chat, the entry returns there by finishing.
				if(isNextViewClick){
					Intent intent = new Intent(OrderDetailActivity.this, DiscussOnLineActivity.class);

					// Chat target: the getW3Account value when non-empty, else the reserve
					// coordinator when non-empty, else null.
					String name = null;
					if (mdata.getW3Account() == null || mdata.getW3Account().length() == 0) {
						if (mdata.getReserveContractCoordinator() != null && mdata.getReserveContractCoordinator().length() != 0) {
							name = mdata.getReserveContractCoordinator();
						}
					} else {
						name = mdata.getW3Account();
					}
					if (TextUtils.isEmpty(strhwContractNO)) {
						AppUtils.toast(OrderDetailActivity.this, getResources().getString(
								R.string.order_detail_no_numcall));
					} else {
						OrderInfo orderListVO = new OrderInfo();
						orderListVO.setAgreementNumber(strhwContractNO);
						orderListVO.setName(mdata.getContractName());
						orderListVO.setW3Account(name);
						intent.putExtra("OrderListVO", orderListVO);
						// Passed to the chat screen under the same key this activity reads in
						// onCreate.
						intent.putExtra("NextViewClick", false);
						startActivity(intent);

					}
				}else{
					finish();
				}
			}
		});
	}
	
	/**
	 * Only 0 and 1 recolour the tabs: the chosen one gets deepskyblue text and its red marker, the
	 * other turns grey with its marker hidden. Any other index only moves the pager.
	 */
	private void changeItem(int item) {
		lay_detail_list.setCurrentItem(item);
		if(item == 0){
			mLeftTextView.setTextColor(getResources().getColor(R.color.deepskyblue));
			mLeftView.setVisibility(View.VISIBLE);
			mRightTextView.setTextColor(getResources().getColor(R.color.settings_text));
			mRightView.setVisibility(View.INVISIBLE);
		}else if(item == 1){
			mLeftTextView.setTextColor(getResources().getColor(R.color.settings_text));
			mLeftView.setVisibility(View.INVISIBLE);
			mRightTextView.setTextColor(getResources().getColor(R.color.deepskyblue));
			mRightView.setVisibility(View.VISIBLE);
		}
	}

	private void getData() {
		// The result arrives asynchronously as MSG_CODE_QUERY_ORDER_DETAIL on vhandler; the second
		// argument here is always the empty string.
		iOrderService.queryOrderDetailZh(strhwContractNO, "");
	}

	@SuppressLint("SimpleDateFormat")
	private void setData(List<OrderDetailInfo> lst) {
		// An empty or null result hides the more button and sets result -1, so the caller sees no
		// watch change, and no pages are built.
		if (lst == null || lst.isEmpty()) {
			AppUtils.toast(OrderDetailActivity.this, getResources().getString(R.string.order_detail_no_data));
			headView.setRightFirstButtonVisibility(View.INVISIBLE);
			setResult(-1);
			return;
		}else{
			headView.setRightFirstButtonVisibility(View.VISIBLE);
		}
		// Only the first element feeds the header fields and mdata; the full list is still used
		// for the online check and the batch pages.
		mdata = lst.get(0);
		
		// The phone lookup prefers the contract coordinator, falls back to the reserve
		// coordinator, and is skipped when both are empty; the reply lands in vhandler's
		// MSG_CODE_QUERY_PERSON_INFO case.
		if (mdata.getContractCoordinator() == null || mdata.getContractCoordinator().length() == 0) {
			if (mdata.getReserveContractCoordinator() != null && mdata.getReserveContractCoordinator().length() != 0) {
				userService.queryPersonInfo(AppUtils.getAccountEmpNo(mdata.getReserveContractCoordinator()));
			}
		}else{
			userService.queryPersonInfo(AppUtils.getAccountEmpNo(mdata.getContractCoordinator()));
		}
		
		// Snapshot of the watch flag at load time; backOrder compares mdata against it to pick the
		// result code.
		moldInterest = mdata.getInterest();
		// 合同名称
		tv_contractName.setText(mdata.getContractName());

		// 华为合同号
		tv_hwContractNO.setText(mdata.getHwContractNO());
		
		// An empty creation date means no evaluation exists yet, so the entry offers to add one;
		// otherwise it offers to query.
		if (TextUtils.isEmpty(mCreationDate)) {
			mTv_popu_evaluate.setText(R.string.add_envalation);
			mQianbi.setImageResource(R.drawable.order_list_lan_qianbi);
			mTv_popu_evaluate.setTextColor(getResources().getColor(R.color.deepskyblue));
		}else {
			mQianbi.setImageResource(R.drawable.order_list_hui_qianbi);
			mTv_popu_evaluate.setTextColor(getResources().getColor(R.color.deepskyblue));
			mTv_popu_evaluate.setText(R.string.inquery_envalation);
		}
		
		
		// The is_China preference counts as true when unset. Under it, uniportal accounts see the
		// evaluate entry only when the PO status name is 到货签收 or, ignoring case, delivered; other
		// accounts see it only when mCreationDate is non-null, so an empty but non-null date still
		// shows it.
		boolean isChina = context.getApplicationContext().
				  getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE).
				  getBoolean("is_China", true);
		if(isChina){
			if (AppUtils.isUniportalAccount()) {
				if(!"到货签收".equals(mdata.getPoStatusName()) && !"delivered".equalsIgnoreCase(mdata.getPoStatusName())){
					mInevaluate.setVisibility(View.GONE);
				}else {
					mInevaluate.setVisibility(View.VISIBLE);
				}
			}else {
				if (null == mCreationDate) {
					mInevaluate.setVisibility(View.GONE);
				}else {
					mInevaluate.setVisibility(View.VISIBLE);
				}
			}
		}else{
			mInevaluate.setVisibility(View.GONE);
		}
		
		mInevaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The date is read at click time, so once the evaluate broadcast sets
				// mCreationDate the same entry opens the query screen. New evaluations start with
				// request code 0.
				if (TextUtils.isEmpty(mCreationDate)) {
					Intent i = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
					i.putExtra("hwContractName", mdata.getContractName());
					i.putExtra("name", mdata.getContractName());
					i.putExtra("w3Account", mdata.getW3Account());
					i.putExtra("customerName", mdata.getCustomerName());
					i.putExtra("hwContractNO", strhwContractNO);
					i.putExtra("resellerName", mResellerName);
					startActivityForResult(i, 0);
				}else {
					// Uniportal accounts go to QueryEvaluateActivity, all others to
					// QueryInterEvaluateListActivity.
					Intent i = new Intent(context,
							AppUtils.isUniportalAccount() ? QueryEvaluateActivity.class : QueryInterEvaluateListActivity.class);
					i.putExtra("hwContractNO", strhwContractNO);
					i.putExtra("name", mName);
					i.putExtra("customerName", mdata.getCustomerName());
					context.startActivity(i);
				}
			}
		});

		// customerPO
		tv_customerPONo.setText(mdata.getCustomerPONo());

		// 合同签署日期或预计到达时间
		if (!"CN".equals(mdata.getCountry())) {
			// Orders whose country is not exactly CN show the ETA label instead of the sign date;
			// the literal Self Pickup is shown as a localized string rather than passed to the
			// date formatter.
			signDate.setText(R.string.order_query_list_item_out);

			if ("Self Pickup".equals(mdata.getEtaTime())) {
				tv_signDate.setText(context.getResources().getString(R.string.self_pickup));

			} else {
				tv_signDate.setText(DateUtils.dateFormat(
						mdata.getEtaTime(), "MM/dd/yyyy", "yyyy-MM-dd"));
			}
		} else {
			signDate.setText(R.string.order_detail_txt_c);
			tv_signDate.setText(DateUtils.dateFormat(
					mdata.getSignDate(), "MM/dd/yyyy", "yyyy-MM-dd"));
		}
		// 产品线
		tv_productLineName.setText(mdata.getProductLineName());

		// 报价号
		tv_quoteNo.setText(mdata.getQuoteNo());

		// 是否完成发货。
		if ("Y".equals(mdata.getCompletedShipment())) {
			tv_completedShipment.setText(getResources().getString(R.string.order_detail_y));
		} else {
			// Reached for any value other than exactly Y, null included.
			tv_completedShipment.setText(getResources().getString(R.string.order_detail_n));
		}

		// 客户名称
		tv_customerCode.setText(mdata.getCustomerName());

		// The order here must match the titles and icons in addFinanceItem: payment first, invoice
		// second.
		FinanceStatus = new String[] { mdata.getPaymentStatusName(), mdata.getInvoiceStatusName() };

		// General-level accounts get showGeneralItem, built from mdata's own detail list; others
		// get showBibasicItem, built from the whole result list. For uniportal general accounts
		// the online entry follows CommonUtil.isShowGeneralPhone on the first item's PO status,
		// and non-uniportal general accounts never see it.
		if (CommonUtil.isGeneralLevel()) {
			if (AppUtils.isUniportalAccount()) {
				if (CommonUtil.isShowGeneralPhone(lst.get(0).getPoStatus())) {
					mOnlineLayout.setVisibility(View.VISIBLE);
				} else {
					mOnlineLayout.setVisibility(View.GONE);
				}
				// 设置更多按钮显示。
				btn_head_more.setVisibility(View.VISIBLE);
				showGeneralItem(mdata);
			} else {
				mOnlineLayout.setVisibility(View.GONE);
				showGeneralItem(mdata);
			}

		} else {
			// Non-general accounts: the online entry appears when checkShowOnline finds a matching
			// status in any item of the list.
			btn_head_more.setVisibility(View.VISIBLE);

			// 设置在线沟通入口显示状态。
			if (checkShowOnline(lst)) {
				mOnlineLayout.setVisibility(View.VISIBLE);
			} else {
				mOnlineLayout.setVisibility(View.GONE);
			}

			// An arrival batch count of exactly "0" builds the single progress page; any other
			// value, null included, builds one row per list item.
			if (!"0".equals(mdata.getArrivalBatchesCount())) {

				// 设置多批item
				showBibasicItem(lst, null, mdata);

			} else {

				// 设置单批Item
				showBibasicItem(lst, "0", mdata);
			}
		}
		
		// A new adapter over the same mViews list; the listener below keeps the tabs in step with
		// swipes by calling changeItem.
		mAdapter = new ViewPagerAdapter(mViews);
		lay_detail_list.setAdapter(mAdapter);
		
		lay_detail_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	 /**
	  * True as soon as any item has a PO status or batch status of 30, 40 or 50; an empty list
	  * gives false. Example: items with PO statuses 20 and 40 return true at the second item.
	  */
	 private boolean checkShowOnline(List<OrderDetailInfo> orderInfo){    
	        
	        boolean isShowOnline = false;
	        for(OrderDetailInfo detailInfo:orderInfo){
	        	if ("30".equals(detailInfo.getPoStatus()) || "40".equals(detailInfo.getPoStatus()) || "50".equals(detailInfo.getPoStatus())
	    				|| "30".equals(detailInfo.getBatchStatus()) || "40".equals(detailInfo.getBatchStatus()) || "50".equals(detailInfo.getBatchStatus())) {
	    			isShowOnline = true;
	    			break;
	    		}
	        	
	        }
	        
	        return isShowOnline;
	    }
	
	 private void setView(OrderDetailInfo detailInfo , List<OrderDetailInfo> lst){
	        if (CommonUtil.isGeneralLevel()) {
				if (AppUtils.isUniportalAccount()) {
					if ("120".equals(detailInfo.getPoStatus())) {
						setViewPagerHight();
					} else {
						if (detailInfo.getDetailList() != null && detailInfo.getDetailList().size() > 1) {
							setViewPagerHight();
						} else {
							setViewPagerHight();
						}
					}
				} else {
					if (detailInfo.getDetailList() == null || detailInfo.getDetailList().size() == 0) {
						if ("120".equals(detailInfo.getPoStatus())) {
							setViewPagerHight();
						} else {
							if (detailInfo.getDetailList() != null && detailInfo.getDetailList().size() > 1) {
								setViewPagerHight();
							} else {
								setViewPagerHight();
							}
						}
					} else {
						if (detailInfo.getDetailList().size() > 1) {
							setViewPagerHight();
						} else {
							setViewPagerHight();
						}
					}
				}
			} else {
				if (!"0".equals(detailInfo.getArrivalBatchesCount())) {
					if (lst != null && lst.size() > 1) {
						setViewPagerHight();
					} else {
						setViewPagerHight();
					}
				} else {
					if (lst != null && lst.size() > 1) {
						setViewPagerHight();
					} else {
						setViewPagerHight();
					}
				}
			}
	    }
	 
	 private void setViewPagerHight(){
	    	
		//Ask the child view to determine its size  
		int widths = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
		int higt = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
		lay_detail_list.measure(widths, higt);  
		
		//获取lay_detail_list控件布局改变监听  
		ViewTreeObserver vto = lay_detail_list.getViewTreeObserver();  
	 	//添加监听器  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			@Override  
			public void onGlobalLayout() {  
				//移除监听器  
				lay_detail_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
			 	  
			    lay_detail_list.getHeight();  
			    View leftView = null, rightView = null;
				if (mViews.size() > 1) {
					leftView = lay_detail_list.getChildAt(0);
					rightView = lay_detail_list.getChildAt(1);
				}

				if (leftView == null || rightView == null) {
					return;
				}
				
				//Ask the child view to determine its size  
				leftView.measure(widths, higt);
				rightView.measure(widths, higt);
				
				int targetHeight = 0;
				if (leftView.getMeasuredHeight() > rightView.getMeasuredHeight()) {
					targetHeight = leftView.getMeasuredHeight();
				}else {
					targetHeight = rightView.getMeasuredHeight();
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(targetHeight > lay_detail_list.getHeight()){
					params.height = targetHeight + 100;
					lay_detail_list.setLayoutParams(params);
				}
			}  
		});  
	 }

	/**
	 * Must run after initVeiws because both listeners attach to popup views created there; both
	 * read mdata at click time.
	 */
	public void setListeners() {
		lay_popu_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(OrderDetailActivity.this, "callPhone", "callPhone", true);
				// DialogUtils may return null, in which case the tap does nothing beyond the stat
				// event.
				IDialog dialog = DialogUtils.createDialog(OrderDetailActivity.this);
				if (dialog != null) {
					dialog.setTitleVisibility(View.GONE);
					dialog.setBodyText(mdata.getResllerContactPhone());
					dialog.setRightButton(getResources().getString(R.string.order_detail_call), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// ACTION_CALL places the call directly instead of opening the dialer
							// and needs the CALL_PHONE permission; the number is the one the
							// person query stored in mdata.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mdata.getResllerContactPhone()));
							startActivity(intent);
						}
					});
					dialog.setLeftButton(getResources().getString(R.string.text_cancel),

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		// 单击的时候关注与不关注。
		lay_popu_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes first; the flag in mdata is flipped only when vhandler gets a
				// true result for MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS, so a failed call leaves
				// it unchanged.
				mListPopupWindow.dismiss();
				if("Y".equals(mdata.getInterest())){
					StatService.onEvent(OrderDetailActivity.this, "cancelAttention ", "cancelAttention", true);
					iOrderService.updateOrderInterestStatus(mdata.getHwContractNO(), false);
				}else{
					StatService.onEvent(OrderDetailActivity.this, "addAttention ", "addAttention", true);
					iOrderService.updateOrderInterestStatus(mdata.getHwContractNO(), true);
				}
			}
		});
	}
	
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity and
	 * runs service replies there. Returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	private Handler vhandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 查询订单详情
			case Constants.MSG_CODE_QUERY_ORDER_DETAIL:
				setData((List<OrderDetailInfo>) msg.obj);
				break;
			// 更新订单的关注状态
			case Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS:
				// msg.obj carries success. On success the local flag is inverted, e.g. Y becomes N
				// with the not-watched toast, and backOrder later compares the new value to
				// moldInterest.
				if ((Boolean) msg.obj) {

					if ("Y".equals(mdata.getInterest())) {
						mdata.setInterest("N");
						AppUtils.toast(OrderDetailActivity.this, R.string.order_detail_watch_n);

					} else {
						mdata.setInterest("Y");
						AppUtils.toast(OrderDetailActivity.this, R.string.order_detail_watch_y);
					}
				}
				break;
			// 查询联系人信息
			case Constants.MSG_CODE_QUERY_PERSON_INFO:
				// A non-empty mobile number becomes the reseller contact phone and enables the
				// call entry; an empty one stores an empty string, which the popup shows as
				// disabled the next time it opens.
				PersonInfo ps = (PersonInfo) msg.obj;
				if (!TextUtils.isEmpty(ps.getPerson_Mobile_Code())) {
					mdata.setResllerContactPhone(ps.getPerson_Mobile_Code());
					if (TextUtils.isEmpty(ps
							.getPerson_Mobile_Code())) {
						lay_popu_num.setEnabled(false);
						img_popu_num.setImageResource(R.drawable.online_phone);
					} else {
						lay_popu_num.setEnabled(true);
						img_popu_num.setImageResource(R.drawable.online_phone1);
					}
				} else {
					mdata.setResllerContactPhone("");
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * PO status 110 yields one page with the order_detail_quash text in red and greyed tabs; 120
	 * yields the four-step progress page plus the finance page; any other status yields the batch
	 * page from getDetailList plus the finance page.
	 */
	private void showGeneralItem(OrderDetailInfo lst) {
		lay_detail_list.removeAllViews();
		if ("110".equals(lst.getPoStatus())) {
			mLeftTextView.setTextColor(getResources().getColor(R.color.settings_text));
			mLeftView.setVisibility(View.INVISIBLE);
			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			if (AppUtils.isUniportalAccount()) {
				mRightLayout.setVisibility(View.VISIBLE);
				mRightView.setVisibility(View.INVISIBLE);
				mRightLayout.setEnabled(false);
				mRightTextView.setTextColor(getResources().getColor(R.color.settings_text));
			}

			// Single-page case: mViews gets only this layout, so there is no second page behind
			// the right tab.
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));
			// 订单被取消
			TextView textView = new TextView(this);
			textView.setPadding(30, 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setText(getResources().getString(R.string.order_detail_quash));
			textView.setHeight(DisplayUtils.dip2px(context, 50));
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setTextColor(getResources().getColor(R.color.red));
			layout.addView(textView);

			mViews.add(layout);
		} else if ("120".equals(lst.getPoStatus())) {
			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			View view = getLayoutInflater().inflate(R.layout.cargobath_listview_title_general_item, null);
			addViewRuan(view, lst, View.VISIBLE);
			mViews.add(view);

			mRightLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(true);
			mRightLayout.setEnabled(true);
			addFinanceItem();
		} else {

			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			// addBatchItem puts its scroll page at index 0 when mViews already has pages, or adds
			// the progress page when the detail list is empty; the finance page is appended after
			// it.
			addBatchItem(lst.getDetailList());

			mRightLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(true);
			mRightLayout.setEnabled(true);
			addFinanceItem();
		}

	}

	/**
	 * Builds only the left page: the right tab is hidden and both tabs are disabled. A count of
	 * "0" inflates the publish and submit progress view for orderDetailInfo; a null count hands
	 * the whole list to addBatchItem.
	 */
	private void showBibasicItem(List<OrderDetailInfo> lst, String count, OrderDetailInfo orderDetailInfo) {
		lay_detail_list.removeAllViews();
		mLeftTextView.setTextColor(getResources().getColor(R.color.settings_text));
		mLeftView.setVisibility(View.VISIBLE);
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftLayout.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(View.INVISIBLE);
		mRightLayout.setEnabled(false);
		mLeftLayout.setEnabled(false);
		if ("0".equals(count)) {
			View view = getLayoutInflater().inflate(R.layout.cargobath_listview_title_item, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.list_botom_layout);
			TextView publishtime = (TextView) view.findViewById(R.id.ofcb_txt_publishtime);
			TextView ordertime = (TextView) view.findViewById(R.id.ofcb_txt_ordertime);
			ImageView publishImg = (ImageView) view.findViewById(R.id.ofcb_img_publish);
			ImageView orderImg = (ImageView) view.findViewById(R.id.ofcb_img_order);

			String publishDate = DateUtils.dateFormat(orderDetailInfo.getPublishDate(), "MM/dd/yyyy", "yyyy-MM-dd");
			String submitDate = DateUtils.dateFormat(orderDetailInfo.getSubmitDate(), "MM/dd/yyyy", "yyyy-MM-dd");

			publishtime.setText(publishDate);
			ordertime.setText(submitDate);

			// Statuses 120 and 70 light both steps and show the bottom layout whatever the dates.
			// Otherwise the icons follow the dates, e.g. a publish date without a submit date
			// lights only the publish step, and the bottom layout keeps its inflated visibility.
			if ("120".equals(orderDetailInfo.getPoStatus()) || "70".equals(orderDetailInfo.getPoStatus())) {
				orderImg.setImageResource(R.drawable.flowiconhove);
				publishImg.setImageResource(R.drawable.flowiconhove);

				layout.setVisibility(View.VISIBLE);
				mViews.add(view);
			} else {

				if (!TextUtils.isEmpty(submitDate)) {
					publishImg.setImageResource(R.drawable.flowiconhove);
					orderImg.setImageResource(R.drawable.flowiconhove);
				} else if (!TextUtils.isEmpty(publishDate)) {
					publishImg.setImageResource(R.drawable.flowiconhove);
					orderImg.setImageResource(R.drawable.flowicon);
				} else {
					publishImg.setImageResource(R.drawable.flowicon);
					orderImg.setImageResource(R.drawable.flowicon);
				}
				mViews.add(view);
			}
		} else {
			addBatchItem(lst);
		}
	}

	/**
	 * Appends one page of two rows, payment then invoice, reading FinanceStatus, so setData must
	 * have filled it first. Each row opens FinanceDetailActivity for strhwContractNO.
	 */
	private void addFinanceItem() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		String[] titles = new String[] { getString(R.string.order_detail_txt_paystate), getString(R.string.order_detail_txt_receiptstate) };
		int[] imgs = new int[] { R.drawable.order_pay, R.drawable.order_kaipiao };
		for (int i = 0; i < 2; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.order_detail_finance_item, null);
			ImageView imgpostatus = (ImageView) view.findViewById(R.id.order_detail_finance_item_postatus);
			TextView txtstatus = (TextView) view.findViewById(R.id.order_detail_finance_item_status);
			TextView txtcontent = (TextView) view.findViewById(R.id.order_detail_finance_item_content);
			ImageView arrow = (ImageView) view.findViewById(R.id.cargobatch_img);
			arrow.setVisibility(View.VISIBLE);
			// Under the China preference, a general-level account with currentRoleCode Y gets no
			// arrow, and the click handler below returns early under the same test, so the arrow
			// and the click agree.
			boolean isChina = getApplicationContext().
					  getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE).getBoolean("is_China", true);
			if(isChina){
				if (CommonUtil.isGeneralLevel()) {
					if ("Y".equals(Preferences.getValue("currentRoleCode"))) {
						arrow.setVisibility(View.INVISIBLE);
					}
				}
			}
			imgpostatus.setImageResource(imgs[i]);
			txtstatus.setText(titles[i]);
			txtcontent.setText(FinanceStatus[i]);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isChina = getApplicationContext().getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE).getBoolean(
							"is_China", true);
					if (isChina) {
						if (CommonUtil.isGeneralLevel()) {
							if ("Y".equals(Preferences.getValue("currentRoleCode"))) {
								return;
							}
						}
					}

					// Accounts for which CommonUtil.isWxAccount is true get a no-permission toast
					// instead of the finance screen.
					if (CommonUtil.isWxAccount()) {
						Toast.makeText(getApplication(), getString(R.string.account_without_permission), Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(OrderDetailActivity.this, FinanceDetailActivity.class);
						intent.putExtra("hwContractNo", strhwContractNO);
						startActivity(intent);
					}
				}
			});
			layout.addView(view);
		}
		mViews.add(layout);
	}

	/**
	 * Builds one scrollable page with a row per batch item; each row opens the batch screen, and
	 * flagged rows also offer a shortage list.
	 */
	private void addBatchItem(List<OrderDetailInfo> lst) {
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		scroll.setFillViewport(true);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));

		// With no batches, the general progress page is shown with its bottom layout hidden, and
		// no scroll page is added.
		if (lst == null || lst.isEmpty()) {
			// 设置布局
			mLeftLayout.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.VISIBLE);
			View view = getLayoutInflater().inflate(R.layout.cargobath_listview_title_general_item, null);
			addViewRuan(view, mdata, View.GONE);
			mViews.add(view);
			return;
		} else {
			if (lst.size() == 1) {
				// 只有一个批次时铺满屏幕。
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		// Each row's item is stored as the view's tag and read back in the listener, so a click
		// always acts on its own batch.
		for (int i = 0; i < lst.size(); i++) {
			final OrderDetailInfo d = lst.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.order_detail_item, null);
			ImageView imgpostatus = (ImageView) view.findViewById(R.id.order_detail_item_postatus);
			TextView txtbatchNo = (TextView) view.findViewById(R.id.order_detail_item_batchNo);
			TextView txtbatchStatus = (TextView) view.findViewById(R.id.order_detail_item_batchStatus);
			TextView btnowedetail = (TextView) view.findViewById(R.id.order_detail_item_btn);
			// 补货
			TextView buHuoTextView = (TextView) view.findViewById(R.id.order_order_buhuo);
			
			// The makeup label shows only for a makeup flag of exactly Y.
			if ("Y".equals(d.getMakeupFlag())) {
				buHuoTextView.setVisibility(View.VISIBLE);
			}else {
				buHuoTextView.setVisibility(View.GONE);
			}

			txtbatchNo.setText(getResources().getString(R.string.cargo_batch_title1) + d.getBatchNo() + getResources().getString(R.string.cargo_batch_title2));
			// General-level accounts take icon and name from the general mapping and colour status
			// 100 orange; others map the status through CommonUtil and colour 60 orange; every
			// other status is green.
			if (CommonUtil.isGeneralLevel()) {
				imgpostatus.setImageResource(CommonUtil.getGeneralPostatus(d.getBatchStatus()));
				txtbatchStatus.setText(d.getBatchStatusName());
				if ("100".equals(d.getBatchStatus())) {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
				} else {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.order_status_green));
				}
			} else {
				imgpostatus.setImageResource(CommonUtil.getPostatus(d.getBatchStatus()));
				txtbatchStatus.setText(CommonUtil.getPostatusToString(this, d.getBatchStatus()));
				if ("60".equals(d.getBatchStatus())) {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.order_status_orange));
				} else {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.order_status_green));
				}
			}
			view.setTag(d);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderDetailInfo d = (OrderDetailInfo) v.getTag();
					if (AppPreferences.isLoginInChina()) {
						StatService.onEvent(getApplicationContext(), "BatchList", "BatchList", true);
					}

					@SuppressWarnings("rawtypes")
					Class c = AppPreferences.isLoginInChina() ? CargoBatchActivity.class : CargoBatchHwenActivity.class;
					Intent intent = new Intent(OrderDetailActivity.this, c);
					intent.putExtra("contractId", d.getContractId());
					intent.putExtra("hwContractNo", d.getHwContractNO());
					intent.putExtra("batchNo", d.getBatchNo());
					intent.putExtra("country", d.getCountry());
					intent.putExtra("country", d.getCountry());
					// These two extras come from mdata, the first order, not from the tapped batch
					// item.
					intent.putExtra("commerceShipContFlag",mdata.getCommerceShipContFlag());
					intent.putExtra("customercode", mdata.getCustomerPONo());

					startActivity(intent);
				}
			});

			// 短缺详情
			if ("Y".equals(d.getShortFlag())) {
				btnowedetail.setVisibility(View.VISIBLE);
			} else {
				btnowedetail.setVisibility(View.INVISIBLE);
			}
			// INVISIBLE rather than GONE keeps the button's space in the row when there is no
			// shortage.
			btnowedetail.setTag(d);
			btnowedetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderDetailInfo d = (OrderDetailInfo) v.getTag();
					Intent intent = new Intent(OrderDetailActivity.this, OweListActivity.class);
					intent.putExtra("contractId", d.getContractId());
					intent.putExtra("hwContractNo", d.getHwContractNO());
					intent.putExtra("batchNo", d.getBatchNo());
					startActivity(intent);
				}
			});

			layout.addView(view);
		}
		scroll.addView(layout);
		// Putting the scroll page at index 0 when pages already exist keeps the batch list behind
		// the left tab.
		if(mViews != null && mViews.isEmpty()){
			mViews.add(scroll);	
		}else{
			mViews.add(0, scroll);
		}
	}

	/**
	 * When opened from a message, marks the stored message read in the local database and then
	 * sends CommonUtil's message broadcast.
	 */
	private void handlePushMessage() {
		boolean isFromMessage = getIntent().getBooleanExtra("fromMessage", false);
		if (isFromMessage) {
			MessageInfo msg = (MessageInfo) getIntent().getSerializableExtra("message");
			if (msg != null) {
				msg.setRead(true);
				CommonDBHelper.getInstance(this).updateMessage(msg);
			}
			CommonUtil.sendBroadcastForMessage(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and routed through backOrder so the result code is set
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backOrder();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Result 1 means the order became watched, 0 that it became unwatched, -1 no change or no
	 * data. Example: loaded with N and toggled once gives Y, so 1; toggled twice returns to N,
	 * which equals moldInterest, so -1.
	 */
	private void backOrder() {
		if(mdata != null){
			if (!moldInterest.equals(mdata.getInterest())) {
				if("Y".equals(mdata.getInterest())){
					setResult(1);
				}else{
					setResult(0);
				}
			}else{
				setResult(-1);
			}
		}else{
			setResult(-1);
		}
		finish();
	}
	
	/**
	 * Replaced in setData each time data loads.
	 */
	private ViewPagerAdapter mAdapter = null;

	/**
	 * Pages are fixed views from the list: instantiateItem attaches the list's view to the pager
	 * and returns it as the key, isViewFromObject compares by identity, and destroyItem detaches
	 * it, so the same view objects come back when paging returns.
	 */
	class ViewPagerAdapter extends PagerAdapter {
	    private List<View> views;  
	    public ViewPagerAdapter(List<View> view)
	    {  
	        views = view;  
	    }  

	    @Override  
	    public int getCount() {  
	        //返回View的个数  
	        return views.size();  
	    }  

	    @Override  
	    public boolean isViewFromObject(View view, Object object) {  
	        //验证当前视图是否为返回的对象  
	        return view == object;  
	    }  

	    //从container中移除给定位置的View  
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) {  
	        container.removeView((View) object);  
	    }  

	    //container中添加给定位置的View，并返回该View  
	    @Override  
	    public Object instantiateItem(ViewGroup container, int position) {  
	        container.addView(views.get(position));   
	        return views.get(position);  
	    }  
	}
	
	/**
	 * visibility applies to the bottom layout, e.g. View.VISIBLE or View.GONE. Steps are lit up
	 * to the latest non-empty date: an accept date with no sign date lights the first three icons.
	 * Dates are converted from MM/dd/yyyy to yyyy-MM-dd.
	 */
	private void addViewRuan(View view , OrderDetailInfo info , int visibility){
		ImageView imggeneralstate10 = (ImageView) view.findViewById(R.id.ofcb_img_general_state10);
		ImageView imggeneralstate20 = (ImageView) view.findViewById(R.id.ofcb_img_general_state20);
		ImageView imggeneralstate30 = (ImageView) view.findViewById(R.id.ofcb_img_general_state30);
		ImageView imggeneralstate40 = (ImageView) view.findViewById(R.id.ofcb_img_general_state40);

		TextView txtgeneralstate10 = (TextView) view.findViewById(R.id.ofcb_txt_general_state10);
		TextView txtgeneralstate20 = (TextView) view.findViewById(R.id.ofcb_txt_general_state20);
		TextView txtgeneralstate30 = (TextView) view.findViewById(R.id.ofcb_txt_general_state30);
		TextView txtgeneralstate40 = (TextView) view.findViewById(R.id.ofcb_txt_general_state40);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.cargobath_botom_layout);
		layout.setVisibility(visibility);

		String publishDate = DateUtils.dateFormat(info.getPublishDate(), "MM/dd/yyyy", "yyyy-MM-dd");
		String submitDate = DateUtils.dateFormat(info.getSubmitDate(), "MM/dd/yyyy", "yyyy-MM-dd");
		String acceptDate = DateUtils.dateFormat(info.getAcceptDate(), "MM/dd/yyyy", "yyyy-MM-dd");
		String singDate = DateUtils.dateFormat(info.getSingDate(), "MM/dd/yyyy", "yyyy-MM-dd");

		// The latest step is tested first, so a sign date lights all four icons even when earlier
		// dates are empty.
		if (!TextUtils.isEmpty(singDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowiconhove);
			imggeneralstate40.setImageResource(R.drawable.flowiconhove);
		} else if (!TextUtils.isEmpty(acceptDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowiconhove);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		} else if (!TextUtils.isEmpty(submitDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowicon);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		} else if (!TextUtils.isEmpty(publishDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowicon);
			imggeneralstate30.setImageResource(R.drawable.flowicon);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		} else {
			imggeneralstate10.setImageResource(R.drawable.flowicon);
			imggeneralstate20.setImageResource(R.drawable.flowicon);
			imggeneralstate30.setImageResource(R.drawable.flowicon);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		}

		// 更新时间
		txtgeneralstate10.setText(publishDate);
		txtgeneralstate20.setText(submitDate);
		txtgeneralstate30.setText(acceptDate);
		txtgeneralstate40.setText(singDate);
	}
	
	/**
	 * Registered with a permission, so only senders holding it can deliver; the null check avoids
	 * a second registration.
	 */
	public void registerEvaluateBroadcastReceiver() {
		if (null == mEvaluateBroadcastReceiver) {
			mEvaluateBroadcastReceiver = new EvaluateBroadcastReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.huawei.echannel.action.broadcastreceiver.evaluate");
			registerReceiver(mEvaluateBroadcastReceiver, filter, "com.huawei.echannel.permission.HWEvaluatePermission", null);
		}
	}

	public void unregisterEvaluateBroadcastReceiver() {
		if (null != mEvaluateBroadcastReceiver) {
			unregisterReceiver(mEvaluateBroadcastReceiver);
			mEvaluateBroadcastReceiver = null;
		}
	}

	private class EvaluateBroadcastReceiver extends BroadcastReceiver {
		@SuppressLint("SimpleDateFormat") @Override
		public void onReceive(Context context, Intent intent) {
			// Returns early unless Binder.getCallingUid matches this app's uid.
			if (Binder.getCallingUid() != android.os.Process.myUid()) {
				return;
			}
			if ("com.huawei.echannel.action.broadcastreceiver.evaluate".equals(intent.getAction())) {
				mQianbi.setImageResource(R.drawable.order_list_hui_qianbi);
				mTv_popu_evaluate.setTextColor(getResources().getColor(R.color.deepskyblue));
				mTv_popu_evaluate.setText(R.string.inquery_envalation);
				// Setting mCreationDate makes later taps on the evaluate entry open the query
				// screen instead of a new evaluation; the value is today's date as yyyy-MM-dd.
				mCreationDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
		}
	}
}
