/*
 * Screen for creating a new project record (报备): it collects project, customer, city, expected
 * date, win chance, products and dealer or contact details into one MatterOfRecordEntity, then
 * sends it to the server as JSON. The title-bar button sends through savaDealerInfo and the
 * confirm button through addDealerInfo. Each network call runs on a worker thread and posts a
 * Message to a Handler made on the UI thread, with what 2 for success and 0 otherwise. At start
 * the login-company lookup fills the static inentity; its reply runs SetViewDealINfo, which sets
 * the static dealer-layer flags from the stored user level and then fetches dealer details that
 * are copied into the record. Popups and child activities write into the same record, and the
 * static sAddCity and Rday are read when their popups close.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ProvinceSelectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DateSelectPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.DefaultRadioButtonSelectedBasePopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.LinkManPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SelectCityPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SetTotalDealerPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.ConnectCompanyUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.Lengthfilter;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.math.BigDecimal;

/**
 * 报备添加页
 */
@SuppressLint("CutPasteId")
public class AddMatterOfRecordActivity extends RootActivity implements
		PopupWindow.OnDismissListener {
	/** 选择的城市 */
	public static String sAddCity = "";
	/**
	 * Date text that onDismiss reads when the date popup closes; it fills rDayTv and the contract
	 * date. Being static, it keeps its last value until something assigns it again, including
	 * across new instances of this screen.
	 */
	public static String Rday = "";
	/**
	 * Shows the chosen expected date; found in initDateSelect and refreshed in onDismiss.
	 */
	private TextView rDayTv;
	/** 选择城市 */
	private TextView tvw_add_matter_city;
	/** PopupWindow Adapter */
	private ProvinceSelectAdapter mAddSelectAdapter;
	/** PopupWindow */
	private SelectCityPopupWindow mAddCityPopupWindow;
	/** 报备实体类 */
	private MatterOfRecordEntity mAddMatterOfRecordEntity = new MatterOfRecordEntity();
	private boolean gotoQuer=false;
	private DateSelectPopupWindow mAddSelectPopupWindow;
	/**
	 * Products chosen in AddProductActivity; the whole object is passed there and replaced by the
	 * returned one, and its dataList goes into the JSON next to the record.
	 */
	private ProductListEntity mAddCheckedListEntity = new ProductListEntity();
	/**
	 * Contact popup; toastDealerEntity sets it to null so the next tap builds it for the newly
	 * chosen dealer.
	 */
	private LinkManPopupWindow mAddLinkPopupWindow;
	private EditText ett_record_project_name;
	/**
	 * One guard shared by both send buttons, so a tap on either blocks the other until a handler
	 * or the 5 second timer sets it true again.
	 */
	private boolean clickAble=true;
	
	/** 是否是双层经销商 */
	private static boolean mDoubleDealer = false;
	/**
	 * True only when the stored user level is "one"; then the record takes userId and companyId
	 * from inentity, and the dealer row opens SearchTwoDealerActivity instead of the total-dealer
	 * popup.
	 */
	private static boolean mRecordOneDealer = false;
	
	/** 添加总代经销商 */
	private SetTotalDealerPopupWindow mAddDealerPopupWindow;
	/**
	 * Login company info; starts as an empty object and is replaced by the
	 * findCompanyIdByLoginName reply. Being static, a value from an earlier visit stays until that
	 * reply arrives.
	 */
	private static DealerInfoEntity inentity=new DealerInfoEntity() ;
	/**
	 * Product area that onActivityResult clears and refills with a total row and one row per
	 * product.
	 */
	private LinearLayout ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the init methods, because each of them looks up views with
		// findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_project_matter_of_record);
		initTitleButtonBar();
		initWindow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	/** initTitleButtonBar */
	private void initTitleButtonBar()
	{
		// Title-bar button labelled as save; its listener below sends the record through
		// savaDealerInfo.
		Button btn_text_right = (Button) findViewById(R.id.btn_text_right);
    	btn_text_right.setText(mContext.getString(R.string.add_matter_of_record_save));
		ett_record_project_name=
				(EditText) findViewById(R.id.et_project_name);
				/**设置最大输入字符长度*/
		ett_record_project_name.setFilters(new InputFilter[]{new
					Lengthfilter()});
		TextView titleTv = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.add_matter_of_record_title_hint));
		LinearLayout provinceOrCity = (LinearLayout) this
				.findViewById(R.id.lyt_province_or_city);
		tvw_add_matter_city = (TextView) this.findViewById(R.id.tv_province_or_city);
		provinceOrCity
				.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View paramView)
					{
						// The keyboard of the project name field is hidden first so the city popup
						// at the bottom is not covered by it.
						EditText et= (EditText) findViewById(R.id.et_project_name);
						IChannalInputUtils.hideIMM(AddMatterOfRecordActivity.this,et);
						showSelectCityPopupView();
					}
				});
		ImageView backBtn = (ImageView)findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Records the operation code before the screen closes with no result set.
				IChannelUtils.saveOpration(AddMatterOfRecordActivity.this, "p_075");
				finish();
			}
		});
		btn_text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// clickAble guards against double taps. Every path that stops early sets it back
				// to true, and clickAbleSleep also sets it true after 5 seconds. A second tap
				// inside that window is ignored unless a handler re-arms it first.
				if (clickAble) {
					clickAble= false;
					clickAbleSleep();
					String projectName = ett_record_project_name
							.getText().toString().trim();
					
					// The record is filled from the form before the empty-name check, so it holds
					// the current input even when the send stops below.
					mAddMatterOfRecordEntity.addMatterData(AddMatterOfRecordActivity.this, projectName, 
							inentity, mRecordOneDealer);
					
					// With an empty name only a toast is shown and clickAble stays false, so the
					// button works again only when the 5 second timer fires.
					if (TextUtils.isEmpty(projectName)) {
						AppUtils.toast(getApplicationContext(),
								getString(R.string.project_name_no_empty));
					}else {
						
						TextView tv_record_link_name = (TextView) findViewById(R.id.tv_link_name);
						TextView tv_record_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
						
						// If a dealer name is on screen a contact must also be chosen; with no
						// dealer the send goes ahead without one.
						if (!TextUtils.isEmpty(tv_record_dealer_name.getText().toString().trim())){
							
							if (TextUtils.isEmpty(tv_record_link_name.getText().toString().trim())){
								AppUtils.toast(getApplicationContext(),
										getString(R.string.the_two_dealer_service_toast));
								clickAble= true;
							}else {
								savaDealerInfo();
							}
						}else {
							savaDealerInfo();
						}
						
					}
				}
			}
		});
	}
	
	/**
	 * Builds the UI-thread Handler for the title-bar send, then starts the worker. what 0 just
	 * re-arms the button. For what 2 a non-empty status closes the screen with RESULT_OK unless it
	 * carries the server error text; an empty status looks at msg instead, where the error text is
	 * silent and anything else shows request_failed.
	 */
	private void savaDealerInfo(){
		// A Handler made without a Looper binds to the calling thread's looper; this is called
		// from a click on the UI thread, so handleMessage runs there and may touch views.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				NetResult result = new NetResult();
				switch (msg.what) {
				case 0:
					clickAble= true;
					break;
				case 2:
					clickAble= true;
					ResultEntity entity;
					result = (NetResult) msg.obj;
					entity = (ResultEntity) result.data;
					if (!IChannelUtils.isEmpty(entity.status)) {
						String string = entity.status;
						// A status holding 抱歉 together with both code=500 markers is a server
						// error: a toast is shown and the screen stays open.
						if (string.contains("抱歉")&&string.contains("code=500")&&string.contains("HttpStatusCode=500")) {
							AppUtils.toast(
									getApplicationContext(),
									getString(com.huawei.echannel.R.string.request_failed));
							break;
						}
						// Any other non-empty status counts as success on this path, unlike the
						// confirm path, which needs status "0".
						setResult(RESULT_OK);
						finish();
					}else {
						String string = entity.msg;
						// On the empty-status path the same server error text is dropped silently;
						// any other message shows request_failed.
						if (string.contains(getString(R.string.sorry))&&string.contains("code=500")&&string.contains("HttpStatusCode=500")) {
							break;
						}
						AppUtils.toast(
								getApplicationContext(),
								getString(com.huawei.echannel.R.string.request_failed));
					}
					break;
				default:
					break;
				}
			}
		};
		savaDealerInfoHandle(handler);
	}
	
	/**
	 * Worker for the title-bar send. The flag passed to toJson is "Y" when a dealer name is shown
	 * and "N" when it is not. Text before the first '{' is cut off before sending. If there is no
	 * '{', substring(-1) throws, the catch only prints it, and the message goes out with what 0
	 * because a new Message starts at 0.
	 */
	private void savaDealerInfoHandle(final Handler handler) {
		new Thread()
		{
			public void run()
			{
				Message sava_deal_msg = new Message();
				try
				{
					NetController controller = new NetController(
							AddMatterOfRecordActivity.this);

					TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
					String data="";
					if (TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
						data = MatterOfRecordEntity.toJson(mAddMatterOfRecordEntity, 
								mAddCheckedListEntity.dataList,"N");
					}else {
						data = MatterOfRecordEntity.toJson(mAddMatterOfRecordEntity, 
								mAddCheckedListEntity.dataList,"Y");
					}

					Object json = data.substring(data.indexOf("{"));
					NetResult result = controller.savaDealerInfo(json
							.toString());

					// Only NetResult status 2 passes the result on; every other status becomes
					// what 0, which just re-arms the button.
					if (result.status == 2)
					{
						sava_deal_msg.what = result.status;
						sava_deal_msg.obj = result;
						sava_deal_msg.what = 2;
					}
					else
					{
						sava_deal_msg.what = 0;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Sent after success, failure and exception alike, so the handler always sees one
				// reply per send.
				handler.sendMessage(sava_deal_msg);
			}
		}.start();
	}

	private void initWindow()
	{
		// checkUserPem runs first and may disable views; the listeners added after it do not fire
		// on a disabled view. initDealerInfo comes last and starts the lookup whose reply sets up
		// the dealer part.
		checkUserPem();
		initAddProductV();
		initSelectCityPopupView();
		initDateSelect();
		initWinChanceLayout();
		initDealerInfo();
		initSumit();
		
	}
	
	/**
	 * Re-arms clickAble 5000 ms after a send starts, whatever the network result. The worker
	 * thread only queues the delayed message; the wait happens in the UI-thread queue of the
	 * Handler made here. Each tap makes its own Handler and timer.
	 */
	private void clickAbleSleep() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 5:
					clickAble= true;
					break;
				default:
					break;
				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 5;
				handler.sendMessageDelayed(message, 5 * 1000);
			}
		}).start();
	}
	
	/**
	 * Read-only mode: greys the confirm button, disables the inputs and selectors, hides the
	 * dealer-style label and shows dealer_pop_tips. Used by checkUserPem for the user types it
	 * rejects.
	 */
	private void showTips()
	{
		Button sumit = (Button) findViewById(R.id.btn_confirm);
		sumit.setEnabled(false);
		sumit.setBackgroundResource(R.drawable.button_gray_unpressed);
		findViewById(R.id.et_project_name).setEnabled(false);
		findViewById(R.id.btn_text_right).setEnabled(false);
		findViewById(R.id.tv_win_chance_10).setEnabled(false);
		findViewById(R.id.tv_win_chance_0).setEnabled(false);
		findViewById(R.id.tv_win_chance_50).setEnabled(false);
		findViewById(R.id.tv_win_chance_75).setEnabled(false);
		findViewById(R.id.tv_win_chance_25).setEnabled(false);
		findViewById(R.id.tv_win_chance_100).setEnabled(false);
		findViewById(R.id.lyt_r_day).setEnabled(false);
		findViewById(R.id.et_phone).setEnabled(false);
		findViewById(R.id.et_project_desc).setEnabled(false);
		findViewById(R.id.et_custom_name).setEnabled(false);
		findViewById(R.id.et_link_man).setEnabled(false);
		findViewById(R.id.tv_add_product).setEnabled(false);
		findViewById(R.id.lyt_province_or_city).setEnabled(false);
		findViewById(R.id.lyt_dealer_name).setEnabled(false);
		findViewById(R.id.tv_dealer_style).setVisibility(View.GONE);
		Toast.makeText(this,
				getString(R.string.dealer_pop_tips),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Confirm-button flow: copy the text fields into the record, run the check that matches the
	 * dealer layer, then show the progress bar and send on a worker thread through addDealerInfo.
	 */
	private void initSumit()
	{
		Button sumit = (Button) findViewById(R.id.btn_confirm);
		
		
		final ProgressBar pb = (ProgressBar) findViewById(R.id.pb_confirm);
		sumit.setOnClickListener(new View.OnClickListener()
		{
			// Keeps the last single-layer check result. The call below resolves to the activity's
			// checkNeedInfo method, because this listener declares only a field of that name.
			private boolean checkNeedInfo;
			@Override
			public void onClick(View paramView)
			{
				IChannelUtils.saveOpration(AddMatterOfRecordActivity.this, "p_083");
				if (clickAble) {
					clickAble= false;
					clickAbleSleep();
					EditText etProjectDesc = (EditText) findViewById(R.id.et_project_desc);
					
					EditText etCustomName = (EditText) findViewById(R.id.et_custom_name);
					EditText et_link_man = (EditText) findViewById(R.id.et_link_man);// 联系人姓
					EditText et_phone = (EditText) findViewById(R.id.et_phone);// 电话
					
					String projectName = ett_record_project_name
							.getText().toString().trim();
					String ProjectDesc = etProjectDesc.getText().toString()
							.trim();
					// The stored login name, upper-cased, goes into submitBy, as SetViewDealINfo
					// also does.
					String loginName = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordActivity.this,
							"LoginName", "NAME");
					mAddMatterOfRecordEntity.dealName = projectName;
					mAddMatterOfRecordEntity.submitBy =
							IChannelUtils.getStringNotNull(loginName)
							.toUpperCase();
					mAddMatterOfRecordEntity.dealDescription = ProjectDesc;
					mAddMatterOfRecordEntity.customerCompanyName = etCustomName.getText().toString().trim();
					mAddMatterOfRecordEntity.customerWorkPhone = et_phone.getText().toString().trim();
					
					mAddMatterOfRecordEntity.customerLastName = et_link_man.getText().toString().trim();
					
					// Only a single-layer user sends the login company's ids as its own; the other
					// levels use resellerPartnerId set in setInfoJson.
					if (mRecordOneDealer) {
						mAddMatterOfRecordEntity.userId = inentity.userId;
						mAddMatterOfRecordEntity.companyId = inentity.companyId;
					}
					
					// Single-layer users and users with no level flag get the plain check;
					// double-layer users get the check that also needs a contact when a dealer is
					// chosen. A failed check re-arms the button at once.
					if (!mDoubleDealer) {
						checkNeedInfo = checkNeedInfo();
						if (!checkNeedInfo) {
							clickAble= true;
							return ;
						}
					}else {
						boolean checkDoubleDealerNeedInfo = checkDoubleDealerNeedInfo();
						if (!checkDoubleDealerNeedInfo) {
							clickAble= true;
							return ;
						}
					}
					
					// The handler is built here on the UI thread, which also shows the progress
					// bar, before the worker starts, so the reply always has a handler to arrive
					// at.
					Handler addDealerInfoHandler = addDealerInfoHandler(pb);
					addDealerInfo(addDealerInfoHandler);
					
					
				}
			}
		});
	}

	/**
	 * Worker for the confirm send: it builds the same JSON as the title-bar send with the same
	 * "Y"/"N" flag and posts what 2 with the result, or what 0 on failure or exception.
	 */
	private void addDealerInfo(final Handler addDealerInfoHandler) {
		new Thread()
		{
			public void run()
			{
				Message add_dealer_msg = new Message();
				try
				{
					NetController controller = new NetController(
							AddMatterOfRecordActivity.this);
					String json;
					
					TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
					
					if (TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
						json = MatterOfRecordEntity.toJson(mAddMatterOfRecordEntity,
								mAddCheckedListEntity.dataList,"N");
					}else {
						json = MatterOfRecordEntity.toJson(mAddMatterOfRecordEntity,
								mAddCheckedListEntity.dataList,"Y");
					}
					
					// Encoding to UTF-8 and decoding again gives back the same text for
					// well-formed strings; only unpaired surrogate chars come back as '?'.
					String JStr = new String(json.getBytes("UTF-8"), "UTF-8");
					
					/** 处理json字符串前面乱码 */
					Object object = JStr
							.substring(JStr.indexOf("{"));
					// If the JSON holds no '{', the substring above throws and the catch sends
					// what 0, which only hides the progress bar.
					NetResult result = controller.addDealerInfo(object
							.toString());

					if (result.status == 2)
					{
						add_dealer_msg.what = result.status;
						add_dealer_msg.obj = result;
						add_dealer_msg.what = 2;
					}
					else
					{
						add_dealer_msg.what = 0;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					add_dealer_msg.what = 0;
				}
				addDealerInfoHandler.sendMessage(add_dealer_msg);
			}
		}.start();
	}

	/**
	 * Shows the progress bar at once and returns the reply handler. what 0 only hides the bar; no
	 * toast is shown and clickAble is left for the timer to reset.
	 */
	private Handler addDealerInfoHandler(final ProgressBar pb) {
		pb.setVisibility(View.VISIBLE);
		Handler addDealerInfoHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				NetResult result = new NetResult();
				switch (msg.what) {
				case 0:
					pb.setVisibility(View.GONE);
					break;
				case 2:
					pb.setVisibility(View.GONE);
					result = (NetResult) msg.obj;
					ResultEntity entity = (ResultEntity) result.data;
					
					
					if (!IChannelUtils.isEmpty(entity.status)) {
						// Only status "0" counts as success and closes with RESULT_OK. An empty
						// status hides the bar and shows nothing. clickAble is not reset here, so
						// the 5 second timer re-arms the button.
						if (entity.status.equals("0")) {
							setResult(RESULT_OK);
							finish();
						}else {
							AppUtils.toast(getApplicationContext(), getString(com.huawei.echannel.R.string.request_failed));
						}
					}
					break;
				default:
					break;
				}
			}
			
		};
		return addDealerInfoHandler;
	}

	/**
	 * The entity check returns true when a required field is missing, so its result is inverted
	 * here; a miss also shows has_star_is_compulsory.
	 */
	protected boolean checkNeedInfo()
	{
		boolean passed = true;
		if (mAddMatterOfRecordEntity.checkNeedInfo(sAddCity,
				mAddCheckedListEntity))
		{
			AppUtils.toast(getApplicationContext(),
					getString(R.string.has_star_is_compulsory));

			passed = false;
		}
		return passed;
	}

	// 双层经销商核对必填项
	protected boolean checkDoubleDealerNeedInfo()
	{
		// Starts as false, so every branch that does not reach a passing entity check rejects the
		// input.
		boolean passed = false;
		TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
		
		TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
		
		// With a dealer chosen the contact name is checked before the required fields; with no
		// dealer only the required fields are checked.
		if (!TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())) {
			if (TextUtils.isEmpty(et_link_man.getText().toString().trim())) {
				AppUtils.toast(getApplicationContext(),
						getString(R.string.please_write_link_man));
			}else{
				if (mAddMatterOfRecordEntity.checkDoubleDealerNeedInfo(sAddCity,
						mAddCheckedListEntity))
				{
					AppUtils.toast(getApplicationContext(),
							getString(R.string.has_star_is_compulsory));
				}else{
					passed = true;
				}
			}
		}else {
			if (mAddMatterOfRecordEntity.checkDoubleDealerNeedInfo(sAddCity,
					mAddCheckedListEntity))
			{
				AppUtils.toast(getApplicationContext(),
						getString(R.string.has_star_is_compulsory));
			}else{
				passed = true;
			}
		}
		
		return passed;
	}

	/**
	 * 预计合作日期选择初始化
	 */
	@SuppressLint("NewApi")
	private void initDateSelect(){
		// The date row opens DateSelectPopupWindow; its result comes back through this activity's
		// onDismiss, which was set as the popup's listener.
		LinearLayout view = (LinearLayout) findViewById(R.id.lyt_r_day);
		rDayTv = (TextView) findViewById(R.id.tv_r_day);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View addView)
			{
				EditText ett_add_name = (EditText) findViewById(R.id.et_project_name);
				IChannalInputUtils.hideIMM(AddMatterOfRecordActivity.this,ett_add_name);
				showDateSelectPopupView();
			}
		});
		
	}
	
	/**
	 * 赢单几率选择初始化
	 */
	private void initWinChanceLayout(){
		// Six single-choice win-chance buttons. All start unselected, and until one is tapped
		// winProbability keeps whatever the record had. Each listener marks its own view selected,
		// resets the other five and writes its value: "0", "10", "25", "50", "75" or "100".
		final TextView add_tv_win_chance_0 = (TextView) findViewById(R.id.tv_win_chance_0);
		
		add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
		final TextView add_tv_win_chance_10 = (TextView) findViewById(R.id.tv_win_chance_10);

		add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
		final TextView tv_win_chance_25 = (TextView) findViewById(R.id.tv_win_chance_25);

		tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
		final TextView tv_win_chance_50 = (TextView) findViewById(R.id.tv_win_chance_50);

		tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
		final TextView tv_win_chance_75 = (TextView) findViewById(R.id.tv_win_chance_75);

		tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
		final TextView tv_win_chance_100 = (TextView) findViewById(R.id.tv_win_chance_100);

		tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
		
		add_tv_win_chance_0.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				// Stored as text, the same form the percentages take in the other five listeners.
				mAddMatterOfRecordEntity.winProbability = "0";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
		
		add_tv_win_chance_10.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				mAddMatterOfRecordEntity.winProbability = "10";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
		
		tv_win_chance_25.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				mAddMatterOfRecordEntity.winProbability = "25";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
				add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
		
		tv_win_chance_50.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				mAddMatterOfRecordEntity.winProbability = "50";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
				add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
		
		tv_win_chance_75.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				mAddMatterOfRecordEntity.winProbability = "75";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
				add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
		
		tv_win_chance_100.setOnClickListener(new View.OnClickListener()
	{
			@Override
			public void onClick(View v)
			{
				setWinChanceTvBackground(v);
				getWinChanceTvText(v);
			}
			
			private void getWinChanceTvText(View v)
			{
				mAddMatterOfRecordEntity.winProbability = "100";
			}
			
			private void setWinChanceTvBackground(View v)
			{
				v.setBackgroundResource(R.drawable.matter_of_record_win_select);
				add_tv_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
				tv_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
				add_tv_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
			}
		});
	}

	/**
	 * 查询当前登录用户信息
	 */
	private void initDealerInfo() {
			// Finds the login user's company by the upper-cased stored login name. The reply
			// handler replaces inentity only on what 2. It calls SetViewDealINfo for every reply,
			// so the dealer part is set up even after a failure, using the inentity already held.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					NetResult result = new NetResult();
					switch (msg.what) {
					case 0:

						break;
					case 2:
						result = (NetResult) msg.obj;
						inentity = (DealerInfoEntity)result.data;
						break;
					default:
						break;
					}
					SetViewDealINfo();
				}
			};
			new Thread(){

				@Override
				public void run() {
					
					Message addMsg = new Message();
					
					try {
						
						NetController controller = new NetController(AddMatterOfRecordActivity.this);
						String userId = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordActivity.this,
								"LoginName", "NAME");
						// Runs off the UI thread. An exception is only logged, and addMsg still
						// goes out with what 0.
						NetResult result = controller.findCompanyIdByLoginName(userId.toUpperCase());

						
						if (result.status == 2) {
							addMsg.what = result.status;
							addMsg.obj = result;
							addMsg.what = 2;
						} else {
							addMsg.what = 0;
						}

					}
					catch (Exception e)
					{
						LogUtil.error(e.toString());
					}
					
					handler.sendMessage(addMsg);
				}
				
			}.start();
	}

	/**
	 * Fetches dealer details for the given company and user ids and copies them into the record,
	 * but only when the reply carries a non-empty companyName.
	 */
	protected void finInfoBy2Id(final DealerInfoEntity entity) {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				NetResult result = new NetResult();
				switch (msg.what) {
				case 0:
					break;
				case 2:
					result = (NetResult) msg.obj;
					DealerEntity addEntity = (DealerEntity) result.data;
					if (!TextUtils.isEmpty(addEntity.companyName)) {
						
						// A single-layer user gets the details as the record's own dealer fields.
						// Double-layer users, and the case where neither flag is set, get them as
						// reseller fields.
						if (!mDoubleDealer&&mRecordOneDealer) {
							mAddMatterOfRecordEntity.address = addEntity.address;
							mAddMatterOfRecordEntity.postCode = addEntity.postCode ;
							mAddMatterOfRecordEntity.emailAddress = addEntity.emailAddress ;
							mAddMatterOfRecordEntity.lastName = addEntity.lastName ;
							mAddMatterOfRecordEntity.dealDistributerId = addEntity.dealDistributerId ;
							mAddMatterOfRecordEntity.dealId = addEntity.dealId ;
							mAddMatterOfRecordEntity.resellerUserId = addEntity.userId ;
							mAddMatterOfRecordEntity.companyName = addEntity.companyName ;
						}else {
							mAddMatterOfRecordEntity.resellerAdress = addEntity.address;
							mAddMatterOfRecordEntity.resellerEmailAddress = addEntity.emailAddress;
							mAddMatterOfRecordEntity.resellerLastName = addEntity.lastName;
							mAddMatterOfRecordEntity.resellerLocation = addEntity.companyName;
							mAddMatterOfRecordEntity.resellerUserId = addEntity.userId;
							mAddMatterOfRecordEntity.resellerWorkPhone = addEntity.workPhone;
							mAddMatterOfRecordEntity.postCode = addEntity.postCode ;
						}
						
					}
					break;
				default:
					break;
				}
			}
		};
		finInfoBy2IdHandler(entity, handler);
	}

	/**
	 * Worker for the lookup; any status other than 2 and any exception send what 0, which the
	 * handler ignores.
	 */
	private void finInfoBy2IdHandler(final DealerInfoEntity entity, final Handler handler) {
		new Thread(){

			@Override
			public void run() {
				Message addMsg = new Message();
				try {
					
					NetController controller = new NetController(AddMatterOfRecordActivity.this);
					NetResult result = controller.findDisData(entity.companyId, entity.userId);

					
					if (result.status == 2) {
						addMsg.what = result.status;
						addMsg.obj = result;
						addMsg.what = 2;
					} else {
						addMsg.what = 0;
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				handler.sendMessage(addMsg);
			}
			
		}.start();
	}

	/**
	 * Runs after the company lookup. setInfoJson first sets the dealer-layer flags and starts the
	 * detail fetch; then the company name and dealer labels are shown. The dealer row's click
	 * reads mRecordOneDealer when tapped, not when wired.
	 */
	public void SetViewDealINfo(){
		setInfoJson();
		TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
		
		TextView companyName = (TextView) findViewById(R.id.tv_company_name);
		String mCompanyName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "CompanyName");
		String user_lev = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "user_lev");
		
		TextView dealerTitleName = (TextView) findViewById(R.id.tv_dealer_title_name);
		TextView dealerTitle = (TextView) findViewById(R.id.tv_dealer_title);
		LinearLayout lyt_dealer_name = (LinearLayout) findViewById(R.id.lyt_dealer_name);
		String loginName = SharePreferenceUtil.getPreferenceStringValue(this,
				"LoginName", "NAME");
		mAddMatterOfRecordEntity.submitBy =
				IChannelUtils.getStringNotNull(loginName)
				.toUpperCase();
		
		companyName.setText(""+mCompanyName);
		// The "notype" level hides the dealer-style label here; initDealerStyle then handles it in
		// its last branch.
		if (user_lev.equals("notype")) {
			dealerStyle.setVisibility(View.GONE);
		}
		initDealerStyle(user_lev, dealerStyle, dealerTitleName, dealerTitle);
		
		lyt_dealer_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (mRecordOneDealer) {
					Intent intent = new Intent(getApplicationContext(), SearchTwoDealerActivity.class);
					startActivityForResult(intent, IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY);
				}else {
					showSetTotalDealerPopupWindow();
				}
			}
		});
	}

	/**
	 * Maps the stored user level to the dealer flags. "one" is single-layer: it copies inentity
	 * into the record, then fetches details. "notype" with a company name, "two" and "one_1" are
	 * double-layer: NO_per is set, the star is hidden, details are fetched and resellerPartnerId
	 * is taken from inentity. Any other level leaves both static flags as they were last set.
	 */
	private void setInfoJson() {
		String coname = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "CompanyName");
		String user_lev = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "user_lev");
		
		if (user_lev.equals("one")) {
			mRecordOneDealer = true;
			mDoubleDealer = false;
			inentity.setInfoJson(mAddMatterOfRecordEntity);
			finInfoBy2Id(inentity);
		}else if ("notype".equals(user_lev)&&!TextUtils.isEmpty(coname)) {
			mDoubleDealer = true;
			mRecordOneDealer = false;
			mAddMatterOfRecordEntity.NO_per = true;
			finInfoBy2Id(inentity);
			TextView star_view = (TextView) findViewById(R.id.star_view);
			star_view.setVisibility(View.GONE);
			
			mAddMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
		}else if (user_lev.equals("two")||user_lev.equals("one_1")) {
			mDoubleDealer = true;
			mRecordOneDealer = false;
			mAddMatterOfRecordEntity.NO_per = true;
			if (user_lev.equals("one_1")) {
				TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
				dealerStyle.setVisibility(View.GONE);
			}
			TextView star_view = (TextView) findViewById(R.id.star_view);
			
			star_view.setVisibility(View.GONE);
			finInfoBy2Id(inentity);
			mAddMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
		}
	}

	/**
	 * Picks the dealer labels from the level. "one" shows hit, then the hit_double title and the
	 * two-dealer name title. Every other level hides the star and shows the main-dealer name
	 * title. "one_1" also hides the style label, and "two" and the remaining levels show
	 * hit_double as the style.
	 */
	private void initDealerStyle(String Type,TextView dealerStyle,TextView dealerTitleName
			,TextView dealerTitle) {
		if (Type.equals("one")) {
			dealerStyle.setText(getString(R.string.matter_of_record_hit));
			dealerTitle.setText(getString(R.string.matter_of_record_hit_double));
			dealerTitleName.setText(getString(R.string.matter_of_record_project_two_dealer_name));
		}else if (Type.equals("two")) {
			TextView star_view = (TextView) findViewById(R.id.star_view);
			
			star_view.setVisibility(View.GONE);
			dealerStyle.setText(getString(R.string.matter_of_record_hit_double));
			dealerTitle.setText(getString(R.string.matter_of_record_hit));
			dealerTitleName.setText(getString(R.string.matter_of_record_project_main_dealer_name));
		}else if (Type.equals("one_1")) {
			dealerStyle.setVisibility(View.GONE);
			TextView star_view = (TextView) findViewById(R.id.star_view);
			
			star_view.setVisibility(View.GONE);
			dealerTitle.setText(getString(R.string.matter_of_record_hit));
			dealerTitleName.setText(getString(R.string.matter_of_record_project_main_dealer_name));
		}
		else {
			TextView star_view = (TextView) findViewById(R.id.star_view);
			
			star_view.setVisibility(View.GONE);
			dealerStyle.setText(getString(R.string.matter_of_record_hit_double));
			dealerTitle.setText(getString(R.string.matter_of_record_hit));
			dealerTitleName.setText(getString(R.string.matter_of_record_project_main_dealer_name));
		}
	}

	/**
	 * 校验用户身份、权限限制
	 */
	private void checkUserPem()
	{
		// Login types "3" and "2" always get the read-only form. Other types get it only when no
		// outside-user Chinese name is stored and the company link is missing or ISCONNET is "0"
		// or "-1".
		String loginType = SharePreferenceUtil.getPreferenceStringValue(this,
				"LoginName", "loginUserType");

		if ("3".equals(loginType)
				|| "2".equals(loginType))
		{
			showTips();
		}
		else
		{
			if (TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(
					this, "LoginName", "OutsideUSerCnName"))
					&& (!ConnectCompanyUtils.getIsConnect(this)
							|| "0".equals(SharePreferenceUtil.getPreferenceStringValue(
									this, "LoginName", "ISCONNET"))
							|| "-1".equals(SharePreferenceUtil.getPreferenceStringValue(
									this, "LoginName", "ISCONNET"))))
			{
				showTips();
			}
		}
	}
	
	/**
	 * Clears the chosen contact's name, email and phone and hides the email and phone rows; run
	 * whenever a new dealer is picked so no contact of the old dealer stays.
	 */
	protected void setNUllLinkManInfo(){
		TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);

		TextView tv_email = (TextView) findViewById(R.id.tv_email);
		
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);

		et_link_man.setText("");
		
		LinearLayout lyt_add_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
		
		LinearLayout lty_add_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
		
		tv_email.setText("");
		
		tv_phone.setText("");
		
		lyt_add_email.setVisibility(View.GONE);

		lty_add_phone.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * 显示选择联系人PopupWindow
	 * 
	 * @param entity
	 */
	protected void showLinkManPopupWindow(DealerEntity entity)
	{
		// Builds the popup if needed and shows it at the bottom of the root layout.
		initLinkManPopupWindow(entity);
		View convertView = findViewById(R.id.lyt_root);
		mAddLinkPopupWindow.showAtLocation(convertView,
				Gravity.BOTTOM, 0, 0);
	}
	
	
	/**
	 * 初始化选择联系人PopupWindow
	 * 
	 * @param entity
	 */
	private void initLinkManPopupWindow(final DealerEntity entity)
	{
		// The contact popup is built once per chosen dealer and kept for later taps until another
		// dealer is chosen.
		if (mAddLinkPopupWindow == null)
		{
			mAddLinkPopupWindow = new LinkManPopupWindow(this, "", "", entity);
			mAddLinkPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener()
					{

						@Override
						public void onDismiss()
						{
							disMiss(mAddLinkPopupWindow);
						}
						
					});
		}
	}
	
	private void disMiss(DefaultRadioButtonSelectedBasePopupWindow pop)
	{
	}
	
	/**
	 * 显示选择经销商PopupWindow
	 * 
	 */
	protected void showSetTotalDealerPopupWindow()
	{
		// The total-dealer popup is built once with an empty BaseModelEntity and reused for every
		// later tap.
		initSetTotalDealerPopupWindow();
		View convertView = findViewById(R.id.lyt_root);
		mAddDealerPopupWindow.showAtLocation(convertView,
				Gravity.BOTTOM, 0, 0);
	}
	
	
	/**
	 * 初始化选择经销商PopupWindow
	 */
	private void initSetTotalDealerPopupWindow()
	{
		if (mAddDealerPopupWindow == null)
		{
			BaseModelEntity entity = new BaseModelEntity();
			mAddDealerPopupWindow = new SetTotalDealerPopupWindow(this, "", "", entity);
			mAddDealerPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener()
					{

						@Override
						public void onDismiss()
						{
							disMiss(mAddDealerPopupWindow);
						}
						
					});
		}
	}

	/**
	 * 新增产品
	 */
	private void initAddProductV()
	{
		// Passes the current product list so AddProductActivity starts from it; the edited list
		// returns through onActivityResult.
		final View addView = findViewById(R.id.tv_add_product);
		addView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(AddMatterOfRecordActivity.this,
						AddProductActivity.class);
				intent.putExtra("ProductListEntity", mAddCheckedListEntity);
				startActivityForResult(intent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);
			}
		});
	}
	/**
	 * 弹出城市选择框
	 */
	private void showSelectCityPopupView()
	{
		// The city popup is built at start by initWindow, but its dismiss listener sets it to
		// null, so from the second tap on this builds a fresh one.
		initSelectCityPopupView();
		View convertView = findViewById(R.id.lyt_root);
		mAddCityPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 弹出时间选择框
	 */
	private void showDateSelectPopupView()
	{
		// onDismiss sets this popup to null, so each opening builds a new one.
		initDateSelectPopupView();
		View convertView = findViewById(R.id.lyt_root);
		mAddSelectPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
	}

	private void initDateSelectPopupView()
	{
		if (mAddSelectPopupWindow == null)
		{
			mAddSelectPopupWindow = new DateSelectPopupWindow(this);
			mAddSelectPopupWindow.setOnDismissListener(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child screen leaves the products and the
		// dealer unchanged.
		if (resultCode == RESULT_OK)
		{
			
			switch (requestCode){
				case IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY:
					mAddCheckedListEntity=(ProductListEntity)data.getSerializableExtra("ProductListEntity");
					// An empty returned list leaves the product area and dealValue as they were.
					if (mAddCheckedListEntity.dataList.size()!=0){
						double mtotal=0d;
						// The total row is added first, so it sits above the product rows; its
						// text is set after the loop.
						View v= LayoutInflater.from(this).inflate(R.layout.item_total_add_product_price,null);
						TextView tv_total_product_price=(TextView) v.findViewById(R.id.tv_total_product_price);
						ll=(LinearLayout) findViewById(R.id.lyt_add_product);
						ll.removeAllViews();
						ll.addView(v);
						String addS;
						String totalPrice;
						for(ProductListEntity.ProductEntity productEntity:mAddCheckedListEntity.dataList){
							View mll=LayoutInflater.from(this).inflate(R.layout.item_add_product_info,null);
							TextView tv1=(TextView) mll.findViewById(R.id.tv_product_name);
							tv1.setText(productEntity.proName);
							TextView tv2=(TextView) mll.findViewById(R.id.tv_product_price);
							tv2.setText(productEntity.product_price);
							ll.addView(mll);
							// Adds the price as text through BigDecimal and stores the sum as a
							// double again. A price that is not a decimal number makes new
							// BigDecimal throw.
							mtotal=add(productEntity.product_price,String.valueOf(mtotal));
						}
						// mtotal is a double, so the plain string gives forms like "1234.5" or
						// "1234.5678", never exponent form.
						addS=BigDecimal.valueOf(mtotal).toPlainString();
						// 保留两位小数（截断）
						if(addS.toString().contains(".")){
							int index = addS.toString().indexOf(".");
							if(addS.toString().length()>index+3){
								totalPrice=addS.toString().substring(0, index+3);
							}else{
								totalPrice = addS.toString();
							}
						}else{
							totalPrice = addS.toString();
						}
						tv_total_product_price.setText(totalPrice);
						mAddMatterOfRecordEntity.dealValue = totalPrice;
					}
					break;
				case IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY:
					// The chosen dealer from SearchTwoDealerActivity goes through the same path as
					// a pick made in a popup.
					DealerEntity recordEntity=(DealerEntity) data.getExtras().getSerializable("DealerEntity");
					toastDealerEntity(recordEntity);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Exact decimal sum of the two number texts, returned as a double.
	 */
	private double add(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).doubleValue();
	}
	
		/**
		 * A null dealer is skipped; otherwise the dealer fills the record itself, using both
		 * dealer-layer flags.
		 */
		private void setDealerQue(DealerEntity entity){
			if (entity != null) {
				entity.setDealerQue(this, mAddMatterOfRecordEntity , mRecordOneDealer,mDoubleDealer);
			}
		}
	
	/**
	 * Builds the city popup and adapter if absent. On dismiss both are set to null, and a
	 * non-empty sAddCity is shown and split on '/': part 0 becomes the country and part 1 the
	 * city, so "A/B" gives country A and city B. A value with no '/' makes [1] throw. Since
	 * sAddCity is static, an earlier choice is applied again on dismiss.
	 */
	private void initSelectCityPopupView()
	{
		if (mAddCityPopupWindow == null)
		{
			mAddSelectAdapter = new ProvinceSelectAdapter(this);
			mAddCityPopupWindow = new SelectCityPopupWindow(this,
					mAddSelectAdapter);
			mAddCityPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener()
					{

						@Override
						public void onDismiss()
						{
							mAddCityPopupWindow = null;
							mAddSelectAdapter = null;
							if (!TextUtils.isEmpty(sAddCity))
							{
								tvw_add_matter_city.setText(sAddCity);
								mAddMatterOfRecordEntity.customerEndCityName = sAddCity.split("/")[1];
								mAddMatterOfRecordEntity.customerEndCountry= sAddCity.split("/")[0];
							}
						}
					});
		}
	}
	
	public void toasAddLinkManEntity(BaseModelEntity entity)
	{
		// The contact comes in as a BaseModelEntity and must be a LinkManEntity, or the cast
		// throws.
		LinkManListEntity.LinkManEntity addEntity=(LinkManListEntity.LinkManEntity) entity;
		
		LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
		
		LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
		
		lyt_tv_link_email.setVisibility(View.VISIBLE);
		
		lyt_tv_link_phone.setVisibility(View.VISIBLE);
		
		// The contact writes its own details into the record and the screen.
		addEntity.saveToasLinkManEntity(this, mAddMatterOfRecordEntity ,mRecordOneDealer, mRecordOneDealer);
	}
	
	/**
	 * Handles a newly chosen dealer: clears the old contact, drops the contact popup so it is
	 * rebuilt for this dealer, points the contact row at this dealer, then copies the dealer into
	 * the record.
	 */
	public void toastDealerEntity(BaseModelEntity currentEntity)
	{

		setNUllLinkManInfo();
		mAddLinkPopupWindow = null;
		final DealerEntity recordEntity = (DealerEntity) currentEntity;
		
		LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
		lyt_link_man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				showLinkManPopupWindow(recordEntity);
			}
		});
		setDealerQue(recordEntity);
	}

	@Override
	public void onDismiss()
	{
		// Date popup closed: the popup is set to null so the next opening builds a new one, and
		// Rday becomes the shown text and the contract date. The time is fixed at midnight with a
		// +0800 offset; an empty Rday leaves only that suffix.
		mAddSelectPopupWindow = null;
		rDayTv.setText(Rday);
		mAddMatterOfRecordEntity.estimatedContractingDate = Rday+"T00:00:00.000+0800";
	}
}
