/*
 * Shows one order's details, looked up by the contract number passed in the intent, as pages in a
 * two-tab ViewPager, with a header popup for calling the contact, watching or unwatching the
 * order, chatting and evaluating. onCreate reads the extras, builds the order and user services
 * bound to vhandler, marks any push message as read, builds the views and listeners, and then asks
 * for the detail. The service reply reaches vhandler, whose detail case runs setData: it keeps the
 * first record in mdata, asks for the coordinator's phone, fills the header fields, builds mViews
 * through showGeneralItem or showBibasicItem, and then hands them to a new ViewPagerAdapter.
 * Leaving through the header back arrow or the back key goes through backOrder, whose result code
 * tells the caller whether the watch flag changed. An evaluate broadcast receiver, registered in
 * onResume and dropped in finish, switches the evaluate entry to its evaluated state.
 */
package com.huawei.echannel.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.echannel.R;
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
import com.huawei.echannel.ui.activity.QueryInterEvaluateListActivity;
import com.huawei.echannel.ui.activity.chat.DiscussOnLineActivity;
import com.huawei.echannel.ui.activity.hwEvaluate.HWEvaluateActivity;
import com.huawei.echannel.ui.activity.hwEvaluate.HWQueryEvaluateActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.ImageButton;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.DialogUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.echannel.utils.Utils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.widget.dialog.IDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Order detail screen. Most fields are views looked up once in initVeiws. mdata stays null until
 * setData receives a non-empty list, and the header button only opens the popup once mdata is set.
 */
@SuppressLint("NewApi")
public class HWOrderDetailActivity extends BasicActivity {

	/**
	 * Pages for the ViewPager, in tab order. The adapter is given this same list, so every page
	 * must be added before setData creates the adapter.
	 */
	private List<View> mViews;
	private ViewPager lay_detail_list;
	private LinearLayout mLeftLayout, mRightLayout;
	private TextView mLeftTextView, mRightTextView;
	private TextView mLeftView, mRightView;
	private LinearLayout mOnlineLayout;
	private TextView tv_customerPONo, tv_completedShipment, tv_contractName,tv_hwContractNO;
	private IOrderService iOrderService;
	/**
	 * First record of the detail reply. It carries the header fields, the watch flag, the contact
	 * phone and the accounts used by the popup actions.
	 */
	private OrderDetailInfo mdata;
	private IUserService userService;
	private ViewPagerAdapter mAdapter = null;
	/**
	 * Popup rows and their icons and labels, all taken from the view that initVeiws inflates.
	 * Their look is refreshed from mdata each time the popup is opened.
	 */
	private LinearLayout lay_popu_num;
	private LinearLayout lay_popu_state;
	private LinearLayout mTxt_popu_evaluate;
	private TextView txt_popu_num;
	private TextView txt_popu_state;
	private ImageView img_popu_num;
	private ImageButton btn_head_more;
	private ImageView img_popu_state;
	/**
	 * Watch flag as it was first loaded. backOrder compares it with the current flag to choose the
	 * result code.
	 */
	private String moldInterest = "N";  //用于判断该订单是否已关注
	/**
	 * Taken from the NextViewClick extra, default true. When it is false, tapping the online entry
	 * closes this screen instead of opening the chat.
	 */
	private boolean isNextViewClick;
	/**
	 * Payment status name at index 0 and invoice status name at index 1. addFinanceItem reads them
	 * by row index, so setData must fill this array before the finance page is built.
	 */
	private String[] FinanceStatus = new String[2];
	private PopupWindow mListPopupWindow;
	private LinearLayout mInevaluate;
	private TextView mEvaText;
	private ImageView mQianbi;
	/**
	 * Contract number from the intent. It keys the detail query, the chat hand-off and both
	 * evaluation screens.
	 */
	private String strhwContractNO;
	/**
	 * Evaluation date from the intent. Empty means the order is not evaluated yet, which decides
	 * how the evaluate entry looks and where it leads. The evaluate broadcast sets it to today.
	 */
	private String mCreationDate;
	/**
	 * Null whenever no receiver is registered. The register and unregister methods use this to
	 * avoid doing their work twice.
	 */
	private EvaluateBroadcastReceiver mEvaluateBroadcastReceiver;

	private TextView tv_signDate,tv_productLineName,tv_quoteNo;
	
	/**
	 * Receives the replies of both services on the thread that created the activity. Each case
	 * casts msg.obj to the type that its message code carries. Returning false lets Handler's own
	 * handleMessage run afterwards.
	 */
	private Handler vhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MSG_CODE_QUERY_ORDER_DETAIL:
				setData((List<OrderDetailInfo>) msg.obj);
				break;
			case Constants.MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS:
				// msg.obj is the success flag. On success the local flag is flipped to the
				// opposite of its current value rather than re-read from the server, and a toast
				// confirms the new state.
				if ((Boolean) msg.obj) {
					if ("Y".equals(mdata.getInterest())) {
						mdata.setInterest("N");
						AppUtils.toast(HWOrderDetailActivity.this,
								R.string.order_detail_watch_n);
					} else {
						mdata.setInterest("Y");
						AppUtils.toast(HWOrderDetailActivity.this,
								R.string.order_detail_watch_y);

					}
				}
				
				break;
			case Constants.MSG_CODE_QUERY_PERSON_INFO:
				// The coordinator's mobile number. When it is present it becomes the contact phone
				// and the call row is enabled with its active icon. Otherwise the phone is
				// cleared, so the popup disables the call row the next time it opens.
				PersonInfo ps = (PersonInfo) msg.obj;
				if(!TextUtils.isEmpty(ps.getPerson_Mobile_Code())) {
					mdata.setResllerContactPhone(ps.getPerson_Mobile_Code());
					if (TextUtils.isEmpty(ps.getPerson_Mobile_Code())) {
						lay_popu_num.setEnabled(false);
						img_popu_num
								.setImageResource(R.drawable.hw_order_detail_4);
					} else {
						lay_popu_num.setEnabled(true);
						img_popu_num
								.setImageResource(R.drawable.hw_order_detail_4_on);
					}
				}else{
					mdata.setResllerContactPhone("");
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_activity_order_detail);
		isNextViewClick = getIntent().getBooleanExtra("NextViewClick", true);
		strhwContractNO = getIntent()
				.getStringExtra("hwContractNO");
		mCreationDate =  getIntent().getStringExtra("creationDate");
		// Both services post their results to vhandler, so vhandler must exist before they are
		// built.
		iOrderService = new OrderService(this, vhandler);
		userService = new InternalUserService(this, vhandler);
		// initVeiws must run before setListeners, because the listeners attach to popup rows that
		// initVeiws inflates. getData comes last, so setData finds the views already in place when
		// the reply arrives.
		handlePushMessage();
		initVeiws();
		setListeners();
		getData();
	}

	/**
	 * Result codes are 1 when the watch flag changed and is now Y, 0 when it changed to anything
	 * else, and -1 when it did not change or no detail was loaded. For example, loaded N and then
	 * watched gives Y, so the result is 1.
	 */
	private void backOrder() {
		if(mdata != null && !moldInterest.equals(mdata.getInterest())) {
			if ("Y".equals(mdata.getInterest())) {
				setResult(1);
			} else {
				setResult(0);
			}
		}else {
			setResult(-1);
		}
		finish();
	}

	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.setTitleText(R.string.title_order_detail);

		headView.setLeftContainerClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				backOrder();
			}
		});

		headView.setRightSecondButtonVisibility(View.GONE);
		// 20 dp converted to pixels for this screen's density, used as left and right padding on
		// the popup button.
		int padding = DisplayUtils.dip2px(context, 20);
		headView.getRightFirstButton().setImageResource(
				R.drawable.hw_order_detail_9);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		headView.setRightFirstButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isConnectivityAvailable(HWOrderDetailActivity.this)) {
					AppUtils.toast(HWOrderDetailActivity.this, R.string.no_network_txt);
				} else { 
					// Keeps the popup from being shown over a window that is closing.
					if (isFinishing()) {
						return;
					}
					// A second tap closes the popup. Otherwise, and only once a detail is loaded,
					// the call and watch rows are restyled from mdata and the popup is shown below
					// the button.
					if (mListPopupWindow.isShowing()) {
						mListPopupWindow.dismiss();
					} else {
						if (null != mdata) {
							// With no contact phone, the call row is disabled and greyed out, so
							// the call dialog cannot open with an empty number.
							if (TextUtils.isEmpty(mdata.getResllerContactPhone())) {
								lay_popu_num.setEnabled(false);
								img_popu_num.setImageResource(R.drawable.online_phone);
								txt_popu_num.setTextColor(getResources().getColor(
										R.color.settings_text));
							} else {
								lay_popu_num.setEnabled(true);
								img_popu_num.setImageResource(R.drawable.online_phone1);
								txt_popu_num.setTextColor(getResources().getColor(
										R.color.deepskyblue));
							}
							if ("Y".equals(mdata.getInterest())) {
								img_popu_state.setImageResource(R.drawable.order_list_popu_fullxin);
								txt_popu_state.setText(getResources().getString(
										R.string.order_detail_onmyfavorites_off_en));
								txt_popu_state.setTextColor(getResources().getColor(
										R.color.deepskyblue));
							} else {
								img_popu_state.setImageResource(R.drawable.order_list_popu_nonxin);
								txt_popu_state.setText(getResources().getString(
										R.string.order_detail_onmyfavorites_on_en));
								txt_popu_state.setTextColor(getResources().getColor(
										R.color.deepskyblue));
							}
							mListPopupWindow.showAsDropDown(v);
						}
					}
				}
			}
		});
		// Kept so that setData can show the button again once data arrives.
		btn_head_more = headView.getRightFirstButton();
		btn_head_more.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under two names, ended in reverse order in onPause. The receiver
		// registration checks for an existing receiver, so repeated resumes register only one.
		StatService.onPageStart(this, "OrderDetailPage", true);
		StatService.onPageStart(this, "EnterPrise Business_Order Details", true);
		registerEvaluateBroadcastReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "EnterPrise Business_Order Details", true);
		StatService.onPageEnd(this, "OrderDetailPage", true);
	}

	@Override
	public void finish() {
		unregisterEvaluateBroadcastReceiver();
		super.finish();
	}

	@SuppressLint("InflateParams")
	private void initVeiws() {
		mViews = new ArrayList<View>();
		mLeftLayout = (LinearLayout) this.findViewById(R.id.lay_left);
		mLeftTextView = (TextView) this.findViewById(R.id.lay_left_text);
		mLeftView = (TextView) this.findViewById(R.id.lay_left_red);
		mRightLayout = (LinearLayout) this.findViewById(R.id.lay_right);
		mRightTextView = (TextView) this.findViewById(R.id.lay_right_text);
		mRightView = (TextView) this.findViewById(R.id.lay_right_red);
		tv_customerPONo = (TextView) this
				.findViewById(R.id.tv_order_customer_po);
		tv_contractName = (TextView) this.findViewById(R.id.tv_contractName);
		tv_hwContractNO = (TextView) this.findViewById(R.id.tv_hwContractNO);
		tv_signDate = (TextView) this.findViewById(R.id.tv_signDate);
		tv_productLineName = (TextView) this.findViewById(R.id.tv_productLineName);
		tv_quoteNo = (TextView) this.findViewById(R.id.tv_quoteNo);
		tv_completedShipment = (TextView) this
				.findViewById(R.id.tv_completedShipment);
		lay_detail_list = (ViewPager) this.findViewById(R.id.lay_detail_list);
		View view = LayoutInflater.from(this).inflate(
				R.layout.order_detail_popupwindow_en, null);
		mOnlineLayout = (LinearLayout) view.findViewById(R.id.lay_popu_online);
		lay_popu_num = (LinearLayout) view.findViewById(R.id.lay_popu_num);
		img_popu_num = (ImageView) view.findViewById(R.id.img_popu_num);
		txt_popu_num = (TextView) view.findViewById(R.id.txt_popu_num);

		lay_popu_state = (LinearLayout) view.findViewById(R.id.lay_popu_state);
		img_popu_state = (ImageView) view.findViewById(R.id.img_popu_state);
		txt_popu_state = (TextView) view.findViewById(R.id.txt_popu_state);
		mTxt_popu_evaluate = (LinearLayout) view.findViewById(R.id.lay_popu_evaluate);
		mQianbi = (ImageView) view.findViewById(R.id.img_popu_evaluate_hw);
		mInevaluate = (LinearLayout) view.findViewById(R.id.lay_popu_evaluate_en);
		mListPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		mEvaText = (TextView) view.findViewById(R.id.hw_txt_popu_evaluate);
		mListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mListPopupWindow.setOutsideTouchable(true);
		mListPopupWindow.setFocusable(true);
		// The tab headers move the pager. changeItem also recolours the headers.
		mLeftLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				changeItem(0);
			}
		});
		mRightLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				changeItem(1);
			}
		});
		// Only changes the pencil background, and only when the loaded record has a creation date.
		// Navigation to evaluation is on mInevaluate, wired in handlerEvalueView.
		mTxt_popu_evaluate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (!(TextUtils.isEmpty(mdata.getCreationDate()))) {
					mQianbi.setBackgroundResource(R.drawable.order_list_lan_qianbi);
				}
			}
		});
		mOnlineLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
		// Logs a chat event. When allowed, it opens the chat with the contract number, the
		// contract name and an account taken from the W3 account or, if that is empty, from the
		// reserve coordinator. Without a contract number only a toast appears.
		StatService.onEvent(HWOrderDetailActivity.this, "chat",	"chat", true);
				if (isNextViewClick) {
					Intent intent = new Intent(HWOrderDetailActivity.this,
							DiscussOnLineActivity.class);
					String w3Account = null;
					if (mdata.getW3Account() != null
							&& mdata.getW3Account().length() != 0) {
						w3Account = mdata.getW3Account();
					} else if (mdata.getReserveContractCoordinator() != null
							&& mdata.getReserveContractCoordinator().length() != 0) {
						w3Account = mdata.getReserveContractCoordinator();
					}
					if (TextUtils.isEmpty(strhwContractNO)) {
						AppUtils.toast(
								HWOrderDetailActivity.this,
								getResources().getString(
										R.string.order_detail_no_numcall));
					} else {
						OrderInfo orderListVO = new OrderInfo();
						orderListVO.setAgreementNumber(strhwContractNO);
						orderListVO.setName(mdata.getContractName());
						orderListVO.setW3Account(w3Account);
						intent.putExtra("OrderListVO", orderListVO);
						// The chat screen receives NextViewClick as false.
						intent.putExtra("NextViewClick", false);
						startActivity(intent);
					}
				} else {
					finish();
				}
			}
		});

	}

	/**
	 * Moves the pager and marks the chosen tab blue with its indicator visible, and the other tab
	 * grey with its indicator hidden. Any value other than 0 or 1 only moves the pager.
	 */
	private void changeItem(int item) {
		lay_detail_list.setCurrentItem(item);
		if (item == 0) {
			mLeftTextView.setTextColor(getResources()
					.getColor(R.color.deepskyblue));
			mLeftView.setVisibility(View.VISIBLE);
			mRightTextView.setTextColor(getResources().getColor(
					R.color.settings_text));
			mRightView.setVisibility(View.INVISIBLE);
		} else if (item == 1) {
			mLeftTextView.setTextColor(getResources().getColor(
					R.color.settings_text));
			mLeftView.setVisibility(View.INVISIBLE);
			mRightTextView.setTextColor(getResources().getColor(
					R.color.deepskyblue));
			mRightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks for the detail of the contract from the intent. The handler's detail case passes the
	 * reply list to setData.
	 */
	private void getData() {
		iOrderService.queryOrderDetail(strhwContractNO);
	}

	private void setData(final List<OrderDetailInfo> lst) {
		// For a null or empty reply: a toast, the popup button hidden, and result -1. mdata stays
		// null and the pager gets no adapter.
		if (null == lst || lst.isEmpty()) {
			AppUtils.toast(this,
					getResources().getString(R.string.order_detail_no_data));
			headView.setRightFirstButtonVisibility(View.INVISIBLE);
			setResult(-1);
			return;
		}
		headView.setRightFirstButtonVisibility(View.VISIBLE);
		mdata = lst.get(0);		
		//获取联系人号码
		if (mdata.getContractCoordinator() != null
				&& mdata.getContractCoordinator().length() != 0) {
			userService.queryPersonInfo(AppUtils.getAccountEmpNo(mdata.getContractCoordinator()));
		} else if (mdata.getReserveContractCoordinator() != null
				&& mdata.getReserveContractCoordinator().length() != 0) {
			userService.queryPersonInfo(AppUtils.getAccountEmpNo(mdata.getReserveContractCoordinator()));
		}
		// Snapshot of the watch flag that backOrder compares against later.
		moldInterest = mdata.getInterest();
		tv_contractName.setText(mdata.getContractName());
		tv_hwContractNO.setText(mdata.getHwContractNO());
		
		handlerEvalueView();

		tv_customerPONo.setText(mdata.getCustomerPONo());
		// Dates are converted between the two given patterns by DateUtils.
		tv_signDate.setText(DateUtils.dateFormat(mdata.getEtaTime(), "MM/dd/yyyy", "yyyy-MM-dd"));
		tv_productLineName.setText(mdata.getProductLineName());
		tv_quoteNo.setText(mdata.getQuoteNo());
		tv_completedShipment.setText(DateUtils.dateFormat(mdata.getSubmitDate(),"MM/dd/yyyy", "yyyy-MM-dd"));
		// Must be set before showGeneralItem runs, because its finance page reads this array.
		FinanceStatus = new String[] { mdata.getPaymentStatusName(),
				mdata.getInvoiceStatusName() };
		// General-level users get status pages and the finance page. Uniportal accounts also get
		// the popup button shown again. Other users always get the popup button, and a single
		// batch list or progress card.
		if(CommonUtil.isGeneralLevel()) {
			if (AppUtils.isUniportalAccount()) {
				btn_head_more.setVisibility(View.VISIBLE);
				showGeneralItem(mdata);
			} else {
				showGeneralItem(mdata);
			}
		} else {
			btn_head_more.setVisibility(View.VISIBLE);
			// Any arrival-batch count other than "0", null included, lists every record as a
			// batch. A count of "0" shows the progress card instead.
			if(!"0".equals(mdata.getArrivalBatchesCount())) {
				
				showBibasicItem(lst,null,mdata);
			} else {
				showBibasicItem(lst, "0",mdata);
			}
		}

		// The adapter wraps mViews directly. The page change listener keeps the tab headers in
		// step with swipes.
		mAdapter = new ViewPagerAdapter(mViews);
		lay_detail_list.setAdapter(mAdapter);
		lay_detail_list.setOnPageChangeListener(new OnPageChangeListener() {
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

	@SuppressLint("ResourceAsColor")
	private void handlerEvalueView() {
		// Empty mCreationDate gives a blue pencil and the label "Evaluate". Otherwise the pencil
		// is grey and the label is "Evaluation".
		if (TextUtils.isEmpty(mCreationDate)) {
			mQianbi.setImageResource(R.drawable.order_list_lan_qianbi);
			mEvaText.setTextColor(getResources().getColor(R.color.deepskyblue));
			mEvaText.setText("Evaluate");
		} else {
			mQianbi.setImageResource(R.drawable.order_list_hui_qianbi);
			mEvaText.setTextColor(getResources().getColor(R.color.deepskyblue));
			mEvaText.setText("Evaluation");
		}
		// The entry is shown only to general-level users. Uniportal accounts also need a status
		// name equal to the Chinese literal or to "delivered" (any case). Other accounts need an
		// existing evaluation date.
		if (CommonUtil.isGeneralLevel()) {
			if (AppUtils.isUniportalAccount()) {
				if ("到货签收".equals(mdata	.getPoStatusName()) ||"delivered".equalsIgnoreCase(mdata.getPoStatusName())) {
					mInevaluate.setVisibility(View.VISIBLE);
				} else {
					mInevaluate.setVisibility(View.GONE);
				}
			} else {
				if (!(TextUtils.isEmpty(mCreationDate))) {
					mInevaluate.setVisibility(View.VISIBLE);
				} else {
					mInevaluate.setVisibility(View.GONE);
				}
			}
		} else {
			mInevaluate.setVisibility(View.GONE);
		}
		// mCreationDate is read at click time, so after the evaluate broadcast this opens the
		// evaluation list instead of the form. The form is started for a result with request code
		// 0. The list screen depends on the account type.
		mInevaluate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (TextUtils.isEmpty(mCreationDate)) {
					Intent intent = new Intent(HWOrderDetailActivity.this,HWEvaluateActivity.class);
					intent.putExtra("hwContractName",mdata.getContractName());
					intent.putExtra("w3Account",mdata.getW3Account());
					intent.putExtra("customerName",mdata.getCustomerName());
					intent.putExtra("hwContractNO",strhwContractNO);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							AppUtils.isUniportalAccount() ? HWQueryEvaluateActivity.class
									: QueryInterEvaluateListActivity.class);
					intent.putExtra("hwContractNO",strhwContractNO);
					context.startActivity(intent);
				}
			}
		});
	}

	private void setView(OrderDetailInfo mOrderDetailVO,
			List<OrderDetailInfo> lst) {
		// Every path through the status and list-size checks ends in setViewPagerHight.
		if (CommonUtil.isGeneralLevel()) {
			if (AppUtils.isUniportalAccount()) {
				if("120".equals(mOrderDetailVO.getPoStatus())) {
					setViewPagerHight();
				} else {
					if (null != mOrderDetailVO.getDetailList()
							&& mOrderDetailVO.getDetailList().size() > 1) {
						setViewPagerHight();
					} else {
						setViewPagerHight();
					}
				}
			} else {
				if (null == mOrderDetailVO.getDetailList()
						|| mOrderDetailVO.getDetailList().size() == 0) {
					if("120".equals(mOrderDetailVO.getPoStatus())) {
						setViewPagerHight();
					}  else if (null != mOrderDetailVO.getDetailList()	&& mOrderDetailVO.getDetailList().size() > 1) {
						setViewPagerHight();
					} else {
						setViewPagerHight();
					}
				} else {
					if (mOrderDetailVO.getDetailList().size() > 1) {
						setViewPagerHight();
					} else {
						setViewPagerHight();
					}
				}
			}
		} else {
			if(!"0".equals(mOrderDetailVO.getArrivalBatchesCount())) {
				if (null != lst && lst.size() > 1) {
					setViewPagerHight();
				} else {
					setViewPagerHight();
				}
			} else {
				if (null != lst && lst.size() > 1) {
					setViewPagerHight();
				} else {
					setViewPagerHight();
				}
			}
		}
	}

	private void setViewPagerHight() {
		// Measures the pager with no size limits. After the next layout pass it makes the pager
		// tall enough for the taller of its first two child pages. The listener removes itself
		// first, so it runs only once.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		lay_detail_list.measure(widthSpec, heightSpec);
		ViewTreeObserver vto = lay_detail_list.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lay_detail_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int viewPagerHeight = lay_detail_list.getHeight();
				int myChild0Height;
				int myChild1Height;
				int myHeight;
				View myListItem0 = null;
				View myListItem1 = null;
				// With fewer than two pages, or when either child is not attached yet, nothing is
				// resized.
				if (mViews.size() > 1) {
					myListItem0 = lay_detail_list.getChildAt(0);
					myListItem1 = lay_detail_list.getChildAt(1);
				}
				if (null != myListItem0 && null != myListItem1) {
					myListItem0.measure(widthSpec, heightSpec);
					myListItem1.measure(widthSpec, heightSpec);
					myChild0Height = myListItem0.getMeasuredHeight();
					myChild1Height = myListItem1.getMeasuredHeight();

					if (myChild0Height > myChild1Height) {
						myHeight = myChild0Height;
					} else {
						myHeight = myChild1Height;

					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// Example: pager 600 px, pages measured at 500 and 820, so the new height is
					// 920 (820 plus 100). If the taller page is 600 px or less, nothing changes.
					if (myHeight > viewPagerHeight) {
						params.height = myHeight+100;
						lay_detail_list.setLayoutParams(params);
					}
				}
			}
		});
	}

	public void setListeners() {
		// Call row: logs the call events and shows a dialog with the contact phone. Confirming
		// starts ACTION_CALL, which dials at once and needs the CALL_PHONE permission. If
		// createDialog returns null, nothing is shown.
		lay_popu_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppUtils.isUniportalAccount()) {
					StatService.onEvent(HWOrderDetailActivity.this, "EnterPrise Business_Phone","EnterPrise Business_Phone", true);
				}
				StatService.onEvent(HWOrderDetailActivity.this, "callPhone","callPhone", true);
				IDialog dialog = DialogUtils
						.createDialog(HWOrderDetailActivity.this);
				if (dialog != null) {
					dialog.setTitleVisibility(View.GONE);
					dialog.setBodyText(mdata.getResllerContactPhone());
					dialog.setRightButton(getResources().getString(R.string.order_detail_call), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ mdata.getResllerContactPhone()));
							startActivity(intent);
						}
					});
					dialog.setLeftButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		// Watch row: closes the popup and asks the server for the opposite of the current flag.
		// mdata changes only when vhandler gets a success reply, but the row colour changes at
		// once: grey after an unwatch request, blue after a watch request.
		lay_popu_state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListPopupWindow.dismiss();
				if ("Y".equals(mdata.getInterest())) {
					if(!AppUtils.isUniportalAccount()) {
						StatService.onEvent(HWOrderDetailActivity.this, "EnterPrise Business_cancelAttention","EnterPrise Business_cancelAttention", true);
					}
					 StatService.onEvent(HWOrderDetailActivity.this,"cancelAttention ", "cancelAttention", true);						 
					iOrderService.updateOrderInterestStatus(mdata.getHwContractNO(),false);
					txt_popu_state.setTextColor(getResources().getColor(R.color.settings_text));
				} else {
					if(!AppUtils.isUniportalAccount()) {
						StatService.onEvent(HWOrderDetailActivity.this, "EnterPrise Business_Attention","EnterPrise Business_Attention", true);
					}
					 StatService.onEvent(HWOrderDetailActivity.this,"addAttention ", "addAttention", true);
					iOrderService.updateOrderInterestStatus(mdata.getHwContractNO(), true);
					txt_popu_state.setTextColor(getResources().getColor(R.color.deepskyblue));
				} 
			}
		});
		
	}

	/**
	 * 设置一般用户查看订单项目
	 * 
	 * @param orderDetail
	 */
	@SuppressLint("InflateParams")
	private void showGeneralItem(OrderDetailInfo orderDetail) {
		// Status "110" gives one grey page with a red notice and a greyed, disabled left tab, plus
		// a disabled right tab for Uniportal accounts. Status "120" gives the progress card and
		// then the finance page. Any other status gives the batch list and then the finance page.
		// removeAllViews clears only the pager's attached children, not mViews.
		lay_detail_list.removeAllViews();
		if ("110".equals(orderDetail.getPoStatus())) {
			mLeftTextView.setTextColor(getResources().getColor(R.color.settings_text));
			mLeftView.setVisibility(View.INVISIBLE);
			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			if(AppUtils.isUniportalAccount()) {
				mRightTextView.setTextColor(getResources().getColor(R.color.settings_text));
				mRightLayout.setEnabled(false);
			}
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));
			TextView textview = new TextView(this);
			textview.setPadding(30, 0, 0, 0);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setBackgroundColor(getResources().getColor(R.color.white));
			textview.setText(getResources().getString(R.string.order_detail_quash));
			textview.setHeight(DisplayUtils.dip2px(context, 50));
			textview.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textview.setTextColor(getResources().getColor(R.color.red));
			layout.addView(textview);
			mViews.add(layout);
		} else if("120".equals(orderDetail.getPoStatus())) {
			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			View view = getLayoutInflater().inflate(R.layout.hwcargobath_listview_title_general_item, null);
			addViewRuan(view,orderDetail,View.VISIBLE);
			mViews.add(view);
			mLeftLayout.setEnabled(true);
			mRightLayout.setEnabled(true);
			// Added after the status page, so it sits at index 1 under the right tab.
			addFinanceItem();
		} else {
			mLeftLayout.setVisibility(View.VISIBLE);
			mLeftLayout.setEnabled(false);
			// addBatchItem puts its page at index 0 when pages already exist, so the batch list
			// stays under the left tab.
			addBatchItem(orderDetail.getDetailList());

			mLeftLayout.setEnabled(true);
			mRightLayout.setEnabled(true);

			addFinanceItem();
		}
	}

	/**
	 * 设置基本用户查看订单信息项目
	 * @param lst
	 */
	@SuppressLint("InflateParams")
	private void showBibasicItem(final List<OrderDetailInfo> lst,String arrivalBatchesCount,OrderDetailInfo orderDetailInfo) {
		// Always one page: the right tab is hidden and both tabs are disabled.
		lay_detail_list.removeAllViews();
		mLeftTextView.setTextColor(getResources().getColor(R.color.settings_text));
		mLeftView.setVisibility(View.VISIBLE);
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftLayout.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(View.INVISIBLE);
		mRightLayout.setEnabled(false);
		mLeftLayout.setEnabled(false);
		// With count "0", the publish and submit progress card is filled. Statuses "120" and "70"
		// mark both steps with flowiconhove and show the bottom area. Any other status marks steps
		// by which dates exist, for example only a publish date marks the first step. Any other
		// count lists lst as batches.
		if("0".equals(arrivalBatchesCount)) {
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
			if("120".equals(orderDetailInfo.getPoStatus()) || "70".equals(orderDetailInfo.getPoStatus())) {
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

	@SuppressLint("InflateParams")
	private void addFinanceItem() {
		// One page with a row per title: payment state first, then invoice state. Each row shows
		// the FinanceStatus entry with the same index, so the title and status arrays must keep
		// the same length and order.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));
		layout.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		String[] title = { getString(R.string.order_detail_txt_paystate),getString(R.string.order_detail_txt_receiptstate) };
		int[] imgRes = { R.drawable.order_pay, R.drawable.order_kaipiao };
		for (int i = 0; i < title.length; i++) {
			final int count = i;
			View view = LayoutInflater.from(this).inflate(
					R.layout.order_detail_finance_item_en, null);
			ImageView postStatusImg = (ImageView) view
					.findViewById(R.id.order_detail_finance_item_postatus);
			TextView txtstatus = (TextView) view
					.findViewById(R.id.order_detail_finance_item_status);
			TextView txtcontent = (TextView) view
					.findViewById(R.id.order_detail_finance_item_content);
			ImageView arrow= (ImageView) view.findViewById(R.id.cargobatch_img);
			arrow.setVisibility(View.VISIBLE);
			// A missing is_China key counts as true.
			SharedPreferences sp = getApplicationContext().getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE);
			 // The arrow is hidden only when is_China is true, the user is general-level, and the
			 // stored currentRoleCode is "Y". Every other combination leaves it visible.
			 boolean isChina = sp.getBoolean("is_China", true); 
			 if(isChina){
				 if(CommonUtil.isGeneralLevel()){
					 String skipPowerCode = Preferences.getValue("currentRoleCode");
					 if("Y".equals(skipPowerCode)){
						 arrow.setVisibility(View.INVISIBLE);
					 }
				 }
			 }
			txtstatus.setText(title[i]);
			txtcontent.setText(FinanceStatus[count]);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			layout.addView(view);
		}
		mViews.add(layout);
	}

	@SuppressLint("InflateParams")
	private void addBatchItem(final List<OrderDetailInfo> lst) {
		// For a null or empty list, the progress card for mdata is added with its bottom area
		// hidden, without the scroll view. Otherwise each record becomes a tappable batch row in a
		// vertical layout inside a ScrollView. setFillViewport stretches that content to at least
		// the scroll view's height.
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scroll.setFillViewport(true);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.color_main_bg));
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		if (null == lst || lst.isEmpty()) {
			mLeftLayout.setVisibility(View.VISIBLE);
			View view = getLayoutInflater().inflate(R.layout.hwcargobath_listview_title_general_item, null);
			addViewRuan(view, mdata,View.GONE);
			mViews.add(view);
		} else {
			// A single record stretches the layout to fill the page.
			if(lst.size() == 1) {
				layout.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			for (int i = 0; i < lst.size(); i++) {
				final OrderDetailInfo d = lst.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.order_detail_item, null);
				ImageView imgpostatus = (ImageView) view.findViewById(R.id.order_detail_item_postatus);
				TextView txtbatchNo = (TextView) view.findViewById(R.id.order_detail_item_batchNo);
				TextView txtbatchStatus = (TextView) view.findViewById(R.id.order_detail_item_batchStatus);
				TextView btnowedetail = (TextView) view.findViewById(R.id.order_detail_item_btn);
				TextView buHuoTextView=(TextView) view.findViewById(R.id.order_order_buhuo);
				View viewLine=view.findViewById(R.id.order_line);
				viewLine.setBackgroundResource(R.color.color_main_bg);
				viewLine.getLayoutParams().height = Utils.dip2px(this, 5);
				// The makeup flag "Y" shows the buHuoTextView label. Any other value removes it
				// from the layout.
				if("Y".equals(d.getMakeupFlag())) {
					buHuoTextView.setVisibility(View.VISIBLE);
				} else {
					buHuoTextView.setVisibility(View.GONE);
				}
				txtbatchNo.setText(getResources().getString(R.string.cargo_batch_title1) + d.getBatchNo()+ getResources().getString(R.string.cargo_batch_title2));
				imgpostatus.setVisibility(View.GONE);
				String batchStatusName = d.getBatchStatusName();
				txtbatchStatus.setText(batchStatusName);
				// "delivered", in any case, gets its own status colour. Every other batch status
				// shares the second colour.
				if("delivered".equalsIgnoreCase(batchStatusName)) {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.hw_order_detail_font_color4));
				} else {
					txtbatchStatus.setTextColor(context.getResources().getColor(R.color.hw_order_detail_font_colo1r));
				}
				// The record is kept as the row's tag, so the click handler reads back the record
				// for that row. The batch screen receives the contract id, the contract number,
				// the batch number, and the customer PO from mdata.
				view.setTag(d);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderDetailInfo d = (OrderDetailInfo) v.getTag();
						Intent intent = new Intent(HWOrderDetailActivity.this,CargoBatchHwenActivity.class);
						intent.putExtra("contractId", d.getContractId());
						intent.putExtra("hwContractNo",d.getHwContractNO());
						intent.putExtra("batchNo", d.getBatchNo());
						intent.putExtra("customercode", mdata.getCustomerPONo());
						startActivity(intent);
					}
				});
				// The shortage button shows only for the short flag "Y". INVISIBLE keeps its space
				// so rows stay aligned.
				if ("Y".equals(d.getShortFlag())) {
					btnowedetail.setVisibility(View.VISIBLE);
				} else {
					btnowedetail.setVisibility(View.INVISIBLE);
				}
				btnowedetail.setTag(d);
				btnowedetail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderDetailInfo d = (OrderDetailInfo) v.getTag();
						Intent intent = new Intent(HWOrderDetailActivity.this,OweListActivity.class);
						intent.putExtra("contractId", d.getContractId());
						intent.putExtra("hwContractNo", d.getHwContractNO());
						intent.putExtra("batchNo", d.getBatchNo());
						startActivity(intent);
					}
				});
				layout.addView(view);
			}
			scroll.addView(layout);
			// Batches go to index 0 when earlier pages exist. For example, with the finance page
			// already present the batch list becomes index 0 and the finance page moves to 1.
			if (null != mViews && mViews.isEmpty()) {
				mViews.add(scroll);
			} else {
				mViews.add(0, scroll);
			}
		}

	}

	private void handlePushMessage() {
		// Only when the intent has fromMessage: the passed message, if any, is stored as read in
		// the local database, and then the message broadcast is sent. The broadcast is sent even
		// when no message object came with the intent.
		boolean isFromMessage = getIntent().getBooleanExtra("fromMessage",
				false);
		if (isFromMessage) {
			MessageInfo messageVO = (MessageInfo) getIntent()
					.getSerializableExtra("message");
			if (null != messageVO) {
				messageVO.setRead(true);
				CommonDBHelper.getInstance(this).updateMessage(messageVO);
			}
			CommonUtil.sendBroadcastForMessage(HWOrderDetailActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean istru;
		// The back key is consumed and sent through backOrder, so the result code is set the same
		// way as with the header arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backOrder();
			istru = true;
		} else {
			istru = super.onKeyDown(keyCode, event);
		}
		return istru;
	}

	/**
	 * Each page is its View object. instantiateItem adds the list's view to the container and
	 * returns it as the key, isViewFromObject matches keys by identity, and destroyItem removes
	 * the view again. The list is held by reference, not copied.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> view) {
			this.views = view;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
	
	/**
	 * Four-step progress card built from the publish, submit, accept and sign dates. The latest
	 * non-empty date lights its own step and every step before it. For example, an accept date
	 * with no sign date lights steps 10 to 30 and leaves step 40 unlit. Because the checks run
	 * from latest to earliest, earlier steps light up even when their own dates are empty.
	 * visibility applies only to the bottom area.
	 */
	private void addViewRuan(View view,OrderDetailInfo info,int visibility) {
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
		if (!TextUtils.isEmpty(singDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowiconhove);
			imggeneralstate40.setImageResource(R.drawable.flowiconhove);
		} else if(!TextUtils.isEmpty(acceptDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowiconhove);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		} else if(!TextUtils.isEmpty(submitDate)) {
			imggeneralstate10.setImageResource(R.drawable.flowiconhove);
			imggeneralstate20.setImageResource(R.drawable.flowiconhove);
			imggeneralstate30.setImageResource(R.drawable.flowicon);
			imggeneralstate40.setImageResource(R.drawable.flowicon);
		} else if(!TextUtils.isEmpty(publishDate)) {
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
		txtgeneralstate10.setText(publishDate);
		txtgeneralstate20.setText(submitDate);
		txtgeneralstate30.setText(acceptDate);
		txtgeneralstate40.setText(singDate);
	}
	
	/**
	 * Registers only when no receiver is held. The permission argument limits delivery to senders
	 * holding that permission. A null scheduler runs onReceive on the main thread.
	 */
	public void registerEvaluateBroadcastReceiver() {
		if (mEvaluateBroadcastReceiver == null) {
			mEvaluateBroadcastReceiver = new EvaluateBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.huawei.echannel.action.broadcastreceiver.evaluate");
			this.registerReceiver(mEvaluateBroadcastReceiver, filter,
					"com.huawei.echannel.permission.HWEvaluatePermission", null);
		}
	}
	
	/**
	 * Clearing the field lets a later resume register again and makes a second call do nothing.
	 */
	public void unregisterEvaluateBroadcastReceiver() {
		if (mEvaluateBroadcastReceiver != null) {
			this.unregisterReceiver(mEvaluateBroadcastReceiver);
			mEvaluateBroadcastReceiver = null;
		}
	}
	
	/**
	 * On the evaluate action, switches the entry to the grey pencil and the inquiry label, and
	 * stores today's date as mCreationDate, so the entry's next tap opens the evaluation list.
	 */
	@SuppressLint("SimpleDateFormat")
	private class EvaluateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the broadcast when the calling uid reported by Binder differs from this
			// process's uid.
			int flag = Binder.getCallingUid();
			if (flag != android.os.Process.myUid()) {
				return;
			}
			String action = intent.getAction();
			if ("com.huawei.echannel.action.broadcastreceiver.evaluate".equals(action)) {
				mQianbi.setImageResource(R.drawable.order_list_hui_qianbi);
				mEvaText.setText(R.string.inquery_envalation);
				// Uses the same yyyy-MM-dd pattern as the dates that setData shows. Any non-empty
				// value is enough to mark the order as evaluated.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				mCreationDate = df.format(new Date());
			}	
		}
		
	}
}
