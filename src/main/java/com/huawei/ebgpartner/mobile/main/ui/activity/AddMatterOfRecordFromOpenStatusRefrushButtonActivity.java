/*
 * Edits an existing deal record passed in the launching intent. The user can change project,
 * customer, win chance, contract day, city, products, dealer and contact, then submit the update.
 * Each load runs on a worker thread that posts a Message (what 2 for a reply, 0 for a failure) to
 * a Handler made on the calling thread; handleMessage fills the static record
 * mRefreshMatterOfRecordEntity and the views. initWidget must run before initWindow, because it
 * loads the record whose dealId starts the product and distributor requests; those replies and the
 * login-dealer reply can arrive in any order. The login-dealer reply calls SetViewDealINfo, which
 * sets the one-dealer and double-dealer flags that decide which record fields later dealer and
 * contact picks fill.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetBackTestJsonRawUtil;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity.ProductEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.TwoDealerListEntity;
import com.huawei.ebgpartner.mobile.main.ui.OperateListenerChance;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ProvinceSelectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DateSelectPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.LinkManPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SelectCityPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SetTotalDealerPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.ConnectCompanyUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.Lengthfilter;
import com.huawei.ebgpartner.mobile.main.utils.MatterUtil;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddMatterOfRecordFromOpenStatusRefrushButtonActivity extends
		RootActivity
{
	
		/**
		 * City picker popup. It is null whenever no popup is built: initSelectCityPopupView
		 * creates it and its dismiss listener nulls it again, so each showing after a dismiss gets
		 * a fresh instance and adapter.
		 */
		private SelectCityPopupWindow mRefreshCityPopupWindow;
		private ProvinceSelectAdapter mRefreshSelectAdapter;
		/**
		 * Public static text for the chosen place, read by the city popup's dismiss listener. When
		 * non-empty it must contain a slash, because that listener takes part 0 as the country and
		 * part 1 as the city.
		 */
		public static String sRefreshCity="";
		/**
		 * Public static chosen day, read when the date popup is dismissed and stored on the record
		 * with a fixed midnight time suffix appended.
		 */
		public static String Rday="";
		/**
		 * The record being edited. It is static, so one record is shared by every instance of this
		 * screen. initWidget sets it from the intent, and each load reply, popup callback and
		 * submit writes into it.
		 */
		private static MatterOfRecordEntity mRefreshMatterOfRecordEntity;
		private LinkManPopupWindow mRefreshLinkPopupWindow;
		/**
		 * First distributor returned for the deal. It is null while that lookup is pending or
		 * after it failed, and an empty DealerEntity when the lookup returned no rows.
		 */
		private static DealerEntity refrushDealerEntity;
		/**
		 * True when the login user level is "one". It is static and only assigned inside
		 * setInfoJson, so a level matching no branch there keeps whatever an earlier instance
		 * left.
		 */
		private static boolean mOneDealer = false;
		/**
		 * Result of the dealer lookup by company and user id: false after a reply, true after a
		 * failure or before any reply.
		 */
		private boolean mDoubleDealerIN = true;
		private SetTotalDealerPopupWindow mRefreshDealerPopupWindow;
		private LinearLayout ll;
		
		private DateSelectPopupWindow mRefreshDatePopupWindow;
		private TextView rDayTv;
	    /**
	     * Guard against double submission. The confirm tap sets it false; it becomes true again
	     * after a failed check, on any submit reply, or five seconds later through clickAbleSleep.
	     */
	    private boolean clickAble = true;
	    /**
	     * Products of the deal. It is null until the product lookup succeeds or AddProductActivity
	     * returns a list, and both checks read its dataList size.
	     */
	    private ProductListEntity mRefreshListEntity;
	    private EditText etProjectName;
	    private TextView tvw_refresh_city;
	    /**
	     * Dealer info of the logged-in user. It starts as an empty entity and is replaced by a
	     * successful initDealerInfo reply; being static, it keeps the previous instance's value
	     * when that reply fails.
	     */
	    private static DealerInfoEntity inentity = new DealerInfoEntity();
	    /**
	     * True for user levels that pick a second-tier dealer. It decides which validation runs
	     * and whether the dealer row opens the total-dealer popup.
	     */
	    private boolean mDoubleDealer = false;
	    
	    
		/**
		 * initWidget must come first, because it reads the record from the intent, and initViews
		 * and initWindow both dereference that record.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_add_project_matter_of_record);
			initWidget();
			initViews();
			initWindow();
		}
		
		@Override
	    protected void onResume() 
	    {
	        super.onResume();
	    }

		/**
		 * Wires the title, city row and back button. The intent must carry a serialized
		 * MatterOfRecordEntity under "MatterOfRecordEntity", or the record stays null and the next
		 * line that reads it throws.
		 */
		private void initWidget() 
		{
			etProjectName = (EditText) findViewById(R.id.et_project_name);
			etProjectName.setFilters(new InputFilter[] { new Lengthfilter() });
			TextView tv_title=(TextView) findViewById(com.huawei.mjet.R.id.tv_title);
			final LinearLayout llt_city = (LinearLayout) findViewById(R.id.lyt_province_or_city);
			tvw_refresh_city = (TextView) findViewById(R.id.tv_province_or_city);
			mRefreshMatterOfRecordEntity= (MatterOfRecordEntity) getIntent().getSerializableExtra("MatterOfRecordEntity");
			tv_title.setText(mRefreshMatterOfRecordEntity.dealName);
			// Shows the place in the same country/city form the city popup writes back. Example:
			// country A and city B give "A/B".
			tvw_refresh_city.setText(mRefreshMatterOfRecordEntity.customerEndCountry+"/"+mRefreshMatterOfRecordEntity.customerEndCityName);
			llt_city.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View paramView)
				{
					// Hides the soft keyboard, then shows the city popup built in
					// initSelectCityPopupView.
					EditText etProjectName = (EditText) findViewById(R.id.et_project_name);
					IChannalInputUtils.hideIMM(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, etProjectName);
					// Builds a new popup only when the previous one was dismissed (field null);
					// otherwise the one made by initWindow is reused.
					initSelectCityPopupView();
					View convertView = findViewById(R.id.lyt_root);
					mRefreshCityPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
				}
			});
			
				View btn_left = findViewById(R.id.btn_left);
				// The back button finishes without setResult, so the caller receives
				// RESULT_CANCELED and does not refresh.
				btn_left.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						finish();
					}
				});
		
		}
		/**
		 * Sets up the top-right save button: it copies the form into the record, runs the
		 * single-dealer check and saves through savaRefreshDealerInfo.
		 */
		@SuppressWarnings("deprecation")
		private void initViews()
		{

			

			Button btn_text = (Button) findViewById(R.id.btn_text_right);
			// The button is hidden here, so the bottom confirm button wired in initSumit is the
			// visible way to submit.
			btn_text.setVisibility(View.GONE);
			btn_text.setText(mContext
					.getString(R.string.add_matter_of_record_save));
			btn_text.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View paramView)
				{
					EditText etProjectDesc = (EditText) findViewById(R.id.et_project_desc);
					EditText etCustomName = (EditText) findViewById(R.id.et_custom_name);
					EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
					EditText et_phone = (EditText) findViewById(R.id.et_phone);
					String projectName = etProjectName.getText().toString().trim();
					String ProjectDesc=etProjectDesc.getText().toString().trim();
					// The company name comes from the stored login preferences, while the confirm
					// path in initSumit takes it from the on-screen company field.
					String CompanyName=SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
								"LoginName", "CompanyName");
						
					String loginName =SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
							"LoginName", "NAME");
					String certificationCN=SharePreferenceUtil.getPreferenceStringValue(
							AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "certificationCN");
					mRefreshMatterOfRecordEntity.dealName = projectName;
					mRefreshMatterOfRecordEntity.submitBy =IChannelUtils.getStringNotNull(loginName).toUpperCase();
					mRefreshMatterOfRecordEntity.companyName =CompanyName;
					mRefreshMatterOfRecordEntity.creationUserCN=certificationCN;
					mRefreshMatterOfRecordEntity.dealDescription = ProjectDesc;
					mRefreshMatterOfRecordEntity.customerCompanyName = etCustomName.getText().toString().trim();
					mRefreshMatterOfRecordEntity.customerWorkPhone = et_phone.getText().toString().trim();
					mRefreshMatterOfRecordEntity.customerLastName = et_link_man.getText().toString().trim();
					// A failed check resets clickAble so the bottom submit button can be tapped again.
					// A passing check sends the deal through savaDealerInfo.
					boolean checkNeedInfo = checkRefreshNeedInfo();
					if(!checkNeedInfo)
					{
						clickAble = true;
					}else{
					savaRefreshDealerInfo(savaDealerInfoHandler());
					}
				}
			});
		
		}		
		
		/**
		 * Posts the record as a new deal on a worker thread. The raw dealer template is cut from
		 * its first double quote, combined with the record and products by
		 * MatterOfRecordEntity.toJson, and cut again at the first brace. A missing quote or brace
		 * gives indexOf -1, so substring throws and the handler gets what 0; a null product list
		 * fails the same way.
		 */
		private void savaRefreshDealerInfo(final Handler handler)
		{
			Thread t = new Thread()
			{
				@Override
				public void run()
				{
					Message sava_dealer_info_msg = new Message();
					NetBackTestJsonRawUtil jsonRawUtil = new NetBackTestJsonRawUtil();
					try
					{
						NetController controller = new NetController(
								AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);

						String dealerNew = jsonRawUtil
								.dealerNew(getApplicationContext());
						dealerNew = dealerNew.substring(dealerNew.indexOf("\""));

						String testJson = MatterOfRecordEntity.toJson(
								mRefreshMatterOfRecordEntity,
								mRefreshListEntity.dataList, dealerNew);


						String json = testJson
								.substring(testJson.indexOf("{"));
						NetResult result = controller.savaDealerInfo(json);

						// what ends as 2 whenever savaDealerInfo returns, whatever result.status
						// holds, so the handler inspects the body itself; only a thrown exception
						// leaves 0.
						sava_dealer_info_msg.what = result.status;
						sava_dealer_info_msg.obj = result;
						sava_dealer_info_msg.what = 2;
					} catch (Exception e)
					{
						sava_dealer_info_msg.what = 0;
					}
					// The handler was created on the main thread in the click listener, so
					// handleMessage runs there and may touch views and finish the screen.
					handler.sendMessage(sava_dealer_info_msg);
				}
			};
			t.start();
		}

		/**
		 * Reads a save reply. A failure (what 0) shows nothing. With a non-empty status, the
		 * server-error pattern is toasted and the screen stays; any other status counts as
		 * success. With an empty status, msg is checked: the same pattern returns silently, and
		 * anything else shows the request-failed toast.
		 */
		private Handler savaDealerInfoHandler()
		{
			return new Handler()
			{
				@Override
				public void handleMessage(Message opentMsg)
				{
					NetResult openStatusResult = new NetResult();
					switch (opentMsg.what)
					{
					case 0:
						break;
					case 2:
						openStatusResult = (NetResult) opentMsg.obj;
						ResultEntity openEntity = (ResultEntity) openStatusResult.data;
						if (!IChannelUtils.isEmpty(openEntity.status))
						{
							String status = openEntity.status;
							// A reply counts as a server error only when all three markers are
							// present. Example: a status with "code=500" but no
							// "HttpStatusCode=500" is treated as success.
							if (status
									.contains(getString(R.string.sorry))
									&& status.contains("code=500")
									&& status.contains("HttpStatusCode=500"))
							{
								AppUtils.toast(getApplicationContext(), status);
								return;
							}
							
							// RESULT_OK tells the caller the deal changed; finish closes the
							// screen.
							setResult(RESULT_OK);
							finish();
							
							
						} else
						{
							String status = openEntity.msg;
							if (status
									.contains(getString(R.string.sorry))
									&& status.contains("code=500")
									&& status.contains("HttpStatusCode=500"))
							{

								return;

							}
							else
							{

								AppUtils.toast(
										getApplicationContext(),
										getString(com.huawei.echannel.R.string.request_failed));
							}
						}
						break;
					}
				}
			};
		}
		
		
		    /**
		     * Order matters. The permission check runs first, so a locked form is disabled before
		     * listeners are added. Three lookups then start in parallel and their replies may
		     * interleave. The city popup is prebuilt here, and the dealer-info reply triggers
		     * SetViewDealINfo.
		     */
		    @SuppressWarnings("deprecation")
			private void initWindow() 
			{
				checkRefreshUserPem();
				String dealId = mRefreshMatterOfRecordEntity.dealId;
				// Both lookups take the dealId that initWidget read from the intent.
				findRefrushProductByDealId(dealId);
				findDisByDealId(dealId);
				initRefrushAddProductV();
				initSelectCityPopupView();
				initDateSelect();
				initDealerInfo();
				initWinChanceLayout();
				initSumit();
			}
		    
		    
		    
		    /**
		     * Locks the form for login types "2" and "3". Other types keep it editable only with a
		     * non-empty outside-user name, or a live company connection whose ISCONNET value is
		     * neither "0" nor "-1". Every other case is locked through showRefrushTips.
		     */
		    private void checkRefreshUserPem()
			{
				String loginType = SharePreferenceUtil.getPreferenceStringValue(
						AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "loginUserType");
				
				if ("3".equals(loginType) || "2".equals(loginType))
				{
					showRefrushTips();
				} else
				{
					// The empty branch is the allowed case: nothing to do, the form stays enabled.
					if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "OutsideUSerCnName"))
							|| (ConnectCompanyUtils.getIsConnect(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this)
									&& !"0".equals(SharePreferenceUtil.getPreferenceStringValue(
										AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "ISCONNET")) && 
									!"-1".equals(SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "ISCONNET")))){
						
					} else
					{
						showRefrushTips();
					}
				}
			
			}
		    
	        /**
	         * Runs from the dealer-info handler on success and on failure. setInfoJson first sets
	         * the dealer flags and starts the id lookup, then the form is filled from the record.
	         * The dealer card comes from the reseller fields and then from the distributor, so the
	         * later write wins when both flags are false.
	         */
	        public void SetViewDealINfo()
	        {
	        	setInfoJson();
				EditText etProjectDesc = (EditText) findViewById(R.id.et_project_desc);
				TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
				TextView companyName = (TextView) findViewById(R.id.tv_company_name);
				TextView dealerTitleName = (TextView) findViewById(R.id.tv_dealer_title_name);
				EditText etCustomName = (EditText) findViewById(R.id.et_custom_name);
				EditText et_link_man = (EditText) findViewById(R.id.et_link_man);
				EditText et_phone = (EditText) findViewById(R.id.et_phone);
				TextView dealerTitle  = (TextView) findViewById(R.id.tv_dealer_title);
				LinearLayout lyt_dealer_name=(LinearLayout) findViewById(R.id.lyt_dealer_name);
				String loginName =SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
						"LoginName", "NAME");
				TextView star_view = (TextView) findViewById(R.id.star_view);
				
				etProjectName.setText(mRefreshMatterOfRecordEntity.dealName);
				et_link_man.setText(mRefreshMatterOfRecordEntity.customerLastName);
				et_phone.setText(mRefreshMatterOfRecordEntity.customerWorkPhone);
				etProjectDesc.setText(mRefreshMatterOfRecordEntity.dealDescription);
				etCustomName.setText(mRefreshMatterOfRecordEntity.customerCompanyName);
				
				// The distributor block runs second, so when neither flag is set its name and
				// contact replace the reseller values just shown.
				operateNoDoubleDealer();
				
				operateNoOneDealer();

				mRefreshMatterOfRecordEntity.submitBy =IChannelUtils.getStringNotNull(loginName).toUpperCase();
				
				String mCompanyName=SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
						"LoginName", "CompanyName");
				
				String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
						"LoginName", "user_lev");
				
				// With no stored company name the dealer style hint is hidden and the record's
				// companyName is left as loaded.
				if(TextUtils.isEmpty(mCompanyName)){
					TextView tv_dealer_style = (TextView) findViewById(R.id.tv_dealer_style);
					tv_dealer_style.setVisibility(View.GONE);
				}else{
				mRefreshMatterOfRecordEntity.companyName =mCompanyName;
				companyName.setText(mCompanyName);
				}
				
				if(user_lev.equals("notype")){
					dealerStyle.setVisibility(View.GONE);
				}
				MatterUtil.operateDealer(dealerStyle, dealerTitleName, dealerTitle, star_view, user_lev);
					
				lyt_dealer_name.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View paramView)
					{
						// The dealer row opens the total-dealer popup only in double-dealer mode;
						// in the other modes a tap does nothing.
						if(mDoubleDealer){
							showRefrushTotalDealerPopupWindow();
						}
					}
				});
				// Runs after MatterUtil.operateDealer, so for levels "one" and "two" the hint text
				// set here is the last one applied.
				setLoginInfoWhileDelay();
}

			/**
			 * Shows the reseller half of the record when not in double-dealer mode. An empty name
			 * or contact is written as "", and an empty address, email or phone hides that row, so
			 * the card holds no stale values.
			 */
			private void operateNoDoubleDealer()
			{
				if(!mDoubleDealer){
					if(!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.resellerLocation)){
						
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
						dealerNameTv.setText(mRefreshMatterOfRecordEntity.resellerLocation);
					}else{
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
						dealerNameTv.setText("");
					}
					if(!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.resellerAdress)){
						LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
						TextView tv_address= (TextView) findViewById(R.id.tv_address);
						tv_address.setText(mRefreshMatterOfRecordEntity.resellerAdress);
						lyt_address.setVisibility(View.VISIBLE);
					}else{
						LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
						lyt_address.setVisibility(View.GONE);
					}
				
					LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
					LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
					if(!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.resellerLastName)){
						TextView tv_link_man=  (TextView) findViewById(R.id.tv_link_name);
						tv_link_man.setText(mRefreshMatterOfRecordEntity.resellerLastName);
					}else{
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_link_name);
						dealerNameTv.setText("");
					}
					if(!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.resellerEmailAddress)){
						TextView tv_email=  (TextView) findViewById(R.id.tv_email);
						tv_email.setText(mRefreshMatterOfRecordEntity.resellerEmailAddress);
						lyt_tv_link_email.setVisibility(View.VISIBLE);
					}else{
						lyt_tv_link_email.setVisibility(View.GONE);
					}
					if(!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.resellerWorkPhone)){
						TextView tv_phone=  (TextView) findViewById(R.id.tv_phone);
						tv_phone.setText(mRefreshMatterOfRecordEntity.resellerWorkPhone);
						lyt_tv_link_phone.setVisibility(View.VISIBLE);
					}else{
						lyt_tv_link_phone.setVisibility(View.GONE);
					}
				}
			
			}

			/**
			 * Shows the deal's first distributor with the same empty-value rules. It does nothing
			 * while refrushDealerEntity is null, i.e. when the distributor reply has not arrived
			 * before the dealer-info reply.
			 */
			private void operateNoOneDealer()
			{
				if(!mOneDealer && refrushDealerEntity != null){
					if(!IChannelUtils.isEmpty(refrushDealerEntity.companyName)){
						
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
						dealerNameTv.setText(refrushDealerEntity.companyName);
					}else{
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_dealer_name);
						dealerNameTv.setText("");
					}
					if(!IChannelUtils.isEmpty(refrushDealerEntity.address)){
						LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
						TextView tv_address= (TextView) findViewById(R.id.tv_address);
						tv_address.setText(refrushDealerEntity.address);
						lyt_address.setVisibility(View.VISIBLE);
					}else{
						LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
						lyt_address.setVisibility(View.GONE);
					}
				
					LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
					LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
					if(!IChannelUtils.isEmpty(refrushDealerEntity.lastName)){
						TextView tv_link_man=  (TextView) findViewById(R.id.tv_link_name);
						tv_link_man.setText(refrushDealerEntity.lastName);
					}else{
						TextView dealerNameTv = (TextView) findViewById(R.id.tv_link_name);
						dealerNameTv.setText("");
					}
					if(!IChannelUtils.isEmpty(refrushDealerEntity.emailAddress)){
						TextView tv_email=  (TextView) findViewById(R.id.tv_email);
						tv_email.setText(refrushDealerEntity.emailAddress);
						lyt_tv_link_email.setVisibility(View.VISIBLE);
					}else{
						lyt_tv_link_email.setVisibility(View.GONE);
					}
					if(!IChannelUtils.isEmpty(refrushDealerEntity.workPhone)){
						TextView tv_phone=  (TextView) findViewById(R.id.tv_phone);
						tv_phone.setText(refrushDealerEntity.workPhone);
						lyt_tv_link_phone.setVisibility(View.VISIBLE);
					}else{
						lyt_tv_link_phone.setVisibility(View.GONE);
					}
				}
			}

		
			/**
			 * Picks the dealer hint by stored level: "one" gets the single-dealer text, "two" gets
			 * the double-dealer text and hides the required-star. Any other level leaves both as
			 * they are.
			 */
			private void setLoginInfoWhileDelay()
				{
					String lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
							"LoginName", "user_lev");
					TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
					if (lev.equals("one"))
					{
						dealerStyle.setText(getString(R.string.matter_of_record_hit));
					}
					else if (lev.equals( "two"))
					{
						TextView star_view = (TextView) findViewById(R.id.star_view);
						star_view.setVisibility(View.GONE);
						dealerStyle.setText(getString(R.string.matter_of_record_hit_double));
					}
				}
			
		
				/**
				 * Maps the stored user level to the dealer flags. "one" is single-dealer and
				 * copies the login dealer's contact into the record. "notype" with a company name,
				 * "two" and "one_1" are double-dealer: they set NO_per, hide the star and use the
				 * login company as reseller partner. Each matched branch starts finInfoBy2Id with
				 * the login dealer's ids.
				 */
				private void setInfoJson()
				{
					String coname =SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
							"LoginName", "CompanyName");
					String user_lev = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
							"LoginName", "user_lev");
					
					if(user_lev.equals("one"))
					{
					//一级
						mOneDealer = true;
						mDoubleDealer = false;
						mRefreshMatterOfRecordEntity.lastName = inentity.name;
						mRefreshMatterOfRecordEntity.workPhone = inentity.workPhone;
						mRefreshMatterOfRecordEntity.emailAddress = inentity.emailAddress;
						mRefreshMatterOfRecordEntity.creationDate = inentity.creationDate;
						mRefreshMatterOfRecordEntity.lastUpdateDate = inentity.lastUpdateDate;
						mRefreshMatterOfRecordEntity.rowIdx = inentity.rowIdx;
						mRefreshMatterOfRecordEntity.userId  = inentity.userId;
						finInfoBy2Id(inentity);
						
					}else if("notype".equals(user_lev)&&!TextUtils.isEmpty(coname)){
						
						//二级有公司名
						mDoubleDealer = true;
						// A "notype" user without a stored company name matches no branch, so both
						// flags keep their earlier values.
						mOneDealer = false;
						finInfoBy2Id(inentity);
						mRefreshMatterOfRecordEntity.NO_per = true;
						TextView star_view = (TextView) findViewById(R.id.star_view);
						star_view.setVisibility(View.GONE);
						mRefreshMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
					
					}else if(user_lev.equals("two")||user_lev.equals("one_1"))
					{
						//二级
						mDoubleDealer = true;
						mOneDealer = false;
						mRefreshMatterOfRecordEntity.NO_per = true;
						if(user_lev.equals("one_1")){
							TextView dealerStyle = (TextView) findViewById(R.id.tv_dealer_style);
							dealerStyle.setVisibility(View.GONE);
						}
						TextView star_view = (TextView) findViewById(R.id.star_view);
						star_view.setVisibility(View.GONE);
						finInfoBy2Id(inentity);
						mRefreshMatterOfRecordEntity.resellerPartnerId = inentity.companyId;
					}
				}
				/**
				 * Fetches dealer data for the given company and user ids. The handler is made
				 * before the thread starts, on the caller's thread, so its reply runs there; what
				 * is 2 on any return and 0 on an exception.
				 */
				protected void finInfoBy2Id(final DealerInfoEntity entity)
				{
					final Handler handler = finRefrushInfoBy2IdHandler();
					Thread t = new Thread()
					{
						@Override
						public void run()
						{
							Message refrushMsg = new Message();
							try
							{
								NetController controller = new NetController(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);
								NetResult result = controller.findDisData( entity.companyId,entity.userId);
								refrushMsg.what = result.status;
								refrushMsg.obj = result;
								refrushMsg.what = 2;
							}
							catch (Exception e)
							{
								refrushMsg.what = 0;
							}
							handler.sendMessage(refrushMsg);
						}
					};
					t.start();
				}
				
				/**
				 * Stores the fetched dealer into the record but does not redraw the card, which
				 * SetViewDealINfo has already drawn. Single-dealer mode fills the user's own
				 * contact fields and the distributor id; every other mode fills the reseller
				 * fields. A reply with an empty companyName changes nothing but the flag.
				 */
				private Handler finRefrushInfoBy2IdHandler()
				{
					return new Handler()
					{
						@Override
						public void handleMessage(Message refrushMsg)
						{
							NetResult result = new NetResult();
							switch (refrushMsg.what)
							{
							case 0:
								mDoubleDealerIN = true;
								break;
							case 2:
								mDoubleDealerIN = false;
								result = (NetResult) refrushMsg.obj;
								DealerEntity  entity= (DealerEntity) result.data;
								if(!TextUtils.isEmpty(entity.companyName)){
								
								// The branches differ in which fields they set: only the reseller
								// branch stores the company name as location and the work phone,
								// and only the single-dealer branch stores the distributor id.
								if(!mDoubleDealer&&mOneDealer){
									mRefreshMatterOfRecordEntity.address = entity.address;
									mRefreshMatterOfRecordEntity.postCode = entity.postCode;
									mRefreshMatterOfRecordEntity.emailAddress = entity.emailAddress;
									mRefreshMatterOfRecordEntity.lastName =entity.lastName;
									mRefreshMatterOfRecordEntity.dealDistributerId = entity.dealDistributerId;
									mRefreshMatterOfRecordEntity.resellerUserId = entity.userId;
								}else{
									mRefreshMatterOfRecordEntity.resellerAdress = entity.address;
									mRefreshMatterOfRecordEntity.resellerEmailAddress = entity.emailAddress;
									mRefreshMatterOfRecordEntity.resellerLastName = entity.lastName;
									mRefreshMatterOfRecordEntity.resellerLocation = entity.companyName;
									mRefreshMatterOfRecordEntity.resellerUserId = entity.userId;
									mRefreshMatterOfRecordEntity.resellerWorkPhone = entity.workPhone;
									mRefreshMatterOfRecordEntity.postCode = entity.postCode;
								}
								
							}
								break;

							}

						}
					};
				}
		
		/**
		 * Loads the dealer already attached to this deal. Resetting the static field first keeps
		 * operateNoOneDealer from showing a dealer left by an earlier instance.
		 */
		private void findDisByDealId(final String dealId){
			refrushDealerEntity = null;
			final Handler handler = findDisByDealIdHandler();
			Thread t = new Thread()
			{
				@Override
				public void run()
				{
					Message refrushMsg = new Message();
					try
					{
						NetController controller = new NetController(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);
						NetResult result = controller.findDisByDealId(dealId);
						refrushMsg.what = result.status;
						refrushMsg.obj = result;
						refrushMsg.what = 2;
					}
					catch (Exception e)
					{
						refrushMsg.what = 0;
					}
					handler.sendMessage(refrushMsg);
				}
			};
			t.start();
		}

		
		/**
		 * On a non-empty list the first dealer becomes refrushDealerEntity, and the record's
		 * dealer list is reset to just that entry, with its distributor id copied into the record.
		 * An empty or null list leaves an empty entity, so later null checks pass with blank
		 * fields; a failure leaves it null.
		 */
		private Handler findDisByDealIdHandler()
		{
			return new Handler()
			{
				@Override
				public void handleMessage(Message refrushMsg)
				{
					NetResult result = new NetResult();
					switch (refrushMsg.what)
					{
					case 0:
						break;
					case 2:
						result = (NetResult) refrushMsg.obj;
						TwoDealerListEntity twoDealerListEntity = (TwoDealerListEntity) result.data;
						List<DealerEntity> dataList = twoDealerListEntity.dataList;
						if (dataList != null && dataList.size() > 0)
						{
							refrushDealerEntity = dataList.get(0);
							mRefreshMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
							mRefreshMatterOfRecordEntity.dealDataList.add(refrushDealerEntity);
							mRefreshMatterOfRecordEntity.dealDistributerId =refrushDealerEntity.dealDistributerId;
						}else{
							// A non-null empty entity lets operateNoOneDealer run and clear the
							// card text instead of skipping.
							refrushDealerEntity = new DealerEntity();
						}
						break;

					}

				}
			};
		}
		
		
		/**
		 * Makes the form read-only for users without permission. It disables both save buttons and
		 * every input, grays the confirm button, hides the dealer hint, and shows a short toast.
		 */
		private void showRefrushTips()
		{
			Button sumit = (Button) findViewById(R.id.btn_confirm);
			sumit.setEnabled(false);
			sumit.setBackgroundResource(R.drawable.button_gray_unpressed);
			findViewById(R.id.btn_text_right).setEnabled(false);
			findViewById(R.id.et_project_name).setEnabled(false);
			findViewById(R.id.tv_win_chance_10).setEnabled(false);
			findViewById(R.id.tv_win_chance_0).setEnabled(false);
			findViewById(R.id.tv_win_chance_25).setEnabled(false);
			findViewById(R.id.tv_win_chance_75).setEnabled(false);
			findViewById(R.id.tv_win_chance_50).setEnabled(false);
			findViewById(R.id.tv_win_chance_100).setEnabled(false);
			findViewById(R.id.lyt_r_day).setEnabled(false);
			findViewById(R.id.et_project_desc).setEnabled(false);
			findViewById(R.id.et_custom_name).setEnabled(false);
			findViewById(R.id.et_phone).setEnabled(false);
			findViewById(R.id.et_link_man).setEnabled(false);
			findViewById(R.id.lyt_province_or_city).setEnabled(false);
			findViewById(R.id.tv_add_product).setEnabled(false);
			findViewById(R.id.lyt_dealer_name).setEnabled(false);
			findViewById(R.id.tv_dealer_style).setVisibility(View.GONE);
			Toast.makeText(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, getString(R.string.dealer_pop_tips), Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Re-enables submission five seconds after a tap. The handler is made on the main thread,
		 * so the worker only queues a what 5 message with a 5000 ms delay. Example: a tap at time
		 * t is blocked until t+5 s, or until a reply or failed check frees it sooner.
		 */
		private void clickAbleSleep()
		{
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
						case 5:
							clickAble = true;
							break;
					}
				}
			};

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Message message = Message.obtain();
					message.what = 5;
					handler.sendMessageDelayed(message, 5000);
				}
			}).start();
		}
		
		
		/**
		 * Handles the visible confirm button. It copies every form field into the record, then
		 * validates by mode (single-dealer rules unless mDoubleDealer) and shows the progress bar
		 * before sending. A failed check frees clickAble at once, so the user can fix the form and
		 * retry.
		 */
		@SuppressWarnings("deprecation")
		private void initSumit()
		{
			final ProgressBar refrushPB = (ProgressBar) findViewById(R.id.pb_confirm);
			findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View refrushView)
				{
					if(clickAble)
					{
						clickAble = false;
						clickAbleSleep();
						TextView tvw_refrush_cName = (TextView) findViewById(R.id.tv_company_name);
						EditText ett_refrush_pName = (EditText) findViewById(R.id.et_project_name);
						EditText ett_refrush_pDesc = (EditText) findViewById(R.id.et_project_desc);
						EditText ett_refrush_cName = (EditText) findViewById(R.id.et_custom_name);
						EditText ett_refrush_lMan = (EditText) findViewById(R.id.et_link_man);
						EditText ett_refrush_phone = (EditText) findViewById(R.id.et_phone);
						String loginName =SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this,
							"LoginName", "NAME");
						String certificationCN=SharePreferenceUtil.getPreferenceStringValue(
								AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName", "certificationCN");
						mRefreshMatterOfRecordEntity.dealName = ett_refrush_pName.getText().toString().trim();
						mRefreshMatterOfRecordEntity.customerCompanyName =ett_refrush_cName.getText().toString().trim();
						mRefreshMatterOfRecordEntity.customerWorkPhone =ett_refrush_phone.getText().toString().trim();
						mRefreshMatterOfRecordEntity.submitBy =IChannelUtils.getStringNotNull(loginName).toUpperCase();
						// Unlike the hidden save button, the company name is taken from the
						// on-screen field, which SetViewDealINfo filled from preferences.
						mRefreshMatterOfRecordEntity.companyName =tvw_refrush_cName.getText().toString();
						mRefreshMatterOfRecordEntity.creationUserCN=certificationCN;
						mRefreshMatterOfRecordEntity.dealDescription = ett_refrush_pDesc.getText().toString().trim();
						mRefreshMatterOfRecordEntity.customerLastName=ett_refrush_lMan.getText().toString().trim();
						// In single-dealer mode the login dealer's company and user ids become the
						// submitter ids, replacing any that popups wrote.
						if(mOneDealer){
							mRefreshMatterOfRecordEntity.companyId = inentity.companyId;
							mRefreshMatterOfRecordEntity.userId	=	inentity.userId;	
						}
						if(!mDoubleDealer){
							boolean checkNeedInfo = checkRefreshNeedInfo();
								if(!checkNeedInfo)
							{
								clickAble = true;
								return;
							}
						}else{
							boolean checkDoubleDealerNeedInfo = checkRefreshDoubleDealerNeedInfo();
							if(!checkDoubleDealerNeedInfo){
								clickAble = true;
								return;
							}
						}
						refrushPB.setVisibility(View.VISIBLE);
						initRefreshSumit(initRefreshSumitHanlder());
					}
				}
			});
		}
		
		/**
		 * Sends the update on a worker thread. The third toJson argument is "N" when no dealer
		 * name is on screen or the record has no company name, and "Y" otherwise. Example: a
		 * dealer shown but an empty companyName still sends "N". The text is cut at its first
		 * brace before posting.
		 */
		private void initRefreshSumit(final Handler handler)
		{
			Thread t = new Thread()
			{
				@Override
				public void run()
				{
					Message update_deal_msg = new Message();
					try
					{
						NetController controller = new NetController(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);
						String refreshS;
						// This reads the dealer-name view's text from the worker thread.
						if (TextUtils
								.isEmpty(((TextView) findViewById(R.id.tv_dealer_name))
										.getText().toString().trim()))
						{
							refreshS = MatterOfRecordEntity
									.updateToJson(mRefreshMatterOfRecordEntity,
											mRefreshListEntity, "N");
						} else if (TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.companyName))
						{
							refreshS = MatterOfRecordEntity
									.updateToJson(mRefreshMatterOfRecordEntity,
											mRefreshListEntity, "N");
						} else
						{
							refreshS = MatterOfRecordEntity.updateToJson(
									mRefreshMatterOfRecordEntity,
									mRefreshListEntity, "Y");
						}
						// Encoding to UTF-8 and decoding again gives back an equal string for
						// well-formed text.
						String JStr = new String(refreshS.getBytes("UTF-8"),
								"UTF-8");
						String jsonB = JStr.substring(JStr.indexOf("{"));
						NetResult result = controller
								.updateDealInfoHeaderNot(jsonB);
						update_deal_msg.what = result.status;
						update_deal_msg.obj = result;
						update_deal_msg.what = 2;
					}
					catch (Exception e)
					{
						update_deal_msg.what = 0;
					}
					handler.sendMessage(update_deal_msg);
				}
			};
			t.start();
		}
		
		/**
		 * Follows the same reply rules as savaDealerInfoHandler, with two differences. clickAble is
		 * freed on every reply. A msg suppresses the failure toast only if it also holds
		 * "errorInfo:(3002)".
		 */
		private Handler initRefreshSumitHanlder()
		{
			return new Handler()
			{
				@Override
				public void handleMessage(Message refreshMsg)
				{
					NetResult result = new NetResult();
					switch (refreshMsg.what)
					{
					case 0:
						clickAble = true;
						break;
					case 2:
						clickAble = true;
						result = (NetResult) refreshMsg.obj;
						ResultEntity entity = (ResultEntity) result.data;
						if (!IChannelUtils.isEmpty(entity.status))
						{
							String status = entity.status;
							if (status
									.contains(getString(R.string.sorry))
									&& status.contains("code=500")
									&& status.contains("HttpStatusCode=500"))
							{
								AppUtils.toast(getApplicationContext(), status);
								return;
							}
							setResult(RESULT_OK);
							finish();		

						}
						else
						{
							String status = entity.msg;
							if (status
									.contains(getString(R.string.sorry))
									&& status.contains("code=500")
									&& status.contains("HttpStatusCode=500")
									&& status.contains("errorInfo:(3002)"))
							{

								return;
							}

							AppUtils.toast(
									getApplicationContext(),
									getString(com.huawei.echannel.R.string.request_failed));
						}
						break;

					}

				}
			};
		}
		
		/**
		 * Single-dealer rule set. It needs win chance, name, contract day, description, customer
		 * contact and phone, company, reseller contact and location, country, and at least one
		 * product. Any empty one shows the required-field toast and returns false.
		 */
		protected boolean checkRefreshNeedInfo()
		{
			boolean bCheckNeedInfo = false;
			if (TextUtils.isEmpty(mRefreshMatterOfRecordEntity.winProbability)
					|| TextUtils.isEmpty(mRefreshMatterOfRecordEntity.dealName)
					|| TextUtils.isEmpty(mRefreshMatterOfRecordEntity.estimatedContractingDate)
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.dealDescription)
					
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.customerLastName)
					
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.companyName)
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.resellerLastName)
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.resellerLocation)
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.customerWorkPhone)
		
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.customerEndCountry)
					|| TextUtils
							.isEmpty(mRefreshMatterOfRecordEntity.customerEndCountry)

					|| mRefreshListEntity.dataList.size() < 1)
			{
				AppUtils.toast(getApplicationContext(),
						getString(R.string.has_star_is_compulsory));
				bCheckNeedInfo = false;
			} else
			{
				bCheckNeedInfo = true;
			}

			return bCheckNeedInfo;
		}
		
		
		/**
		 * Double-dealer rule set. A chosen dealer name with an empty contact name fails first with
		 * its own toast. Otherwise it checks the single-dealer list without the customer contact
		 * and the reseller fields.
		 */
		protected boolean checkRefreshDoubleDealerNeedInfo()
		{
			boolean bCheckNeedInfo = false;
			TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
			TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
			if((!TextUtils.isEmpty(tv_dealer_name.getText().toString().trim()))&&TextUtils.isEmpty(et_link_man.getText().toString().trim())){
				AppUtils.toast(getApplicationContext(), getString(R.string.please_write_link_man));
				bCheckNeedInfo = false;
			}else{
				if (TextUtils.isEmpty(mRefreshMatterOfRecordEntity.winProbability)
						|| TextUtils.isEmpty(mRefreshMatterOfRecordEntity.dealName)
						|| TextUtils.isEmpty(mRefreshMatterOfRecordEntity.estimatedContractingDate)
						|| TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.dealDescription)
						
						|| TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.companyName)
						
						|| TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.customerWorkPhone)
			
						|| TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.customerEndCountry)
						|| TextUtils
								.isEmpty(mRefreshMatterOfRecordEntity.customerEndCountry)

						|| mRefreshListEntity.dataList.size() < 1)
				{
					AppUtils.toast(getApplicationContext(),
							getString(R.string.has_star_is_compulsory));
					bCheckNeedInfo = false;
				} else
				{
					bCheckNeedInfo = true;
				}
			}	
			return bCheckNeedInfo;
		}
	
		/**
		 * Replaces the shared record with a blank one, dropping everything loaded from the intent.
		 */
		private void initEntity()
		{
			mRefreshMatterOfRecordEntity = new MatterOfRecordEntity();
		}
	
		/**
		 * Shows the stored contract day and makes the row open the date popup after hiding the
		 * keyboard. Null, "" and the literal "null" show an empty field.
		 */
		@SuppressLint("NewApi")
		private void initDateSelect()
		{
			LinearLayout view = (LinearLayout) findViewById(R.id.lyt_r_day);
			rDayTv = (TextView) findViewById(R.id.tv_r_day);
			if (mRefreshMatterOfRecordEntity.estimatedContractingDate != null
					&& !mRefreshMatterOfRecordEntity.estimatedContractingDate.equals("") 
					&& !mRefreshMatterOfRecordEntity.estimatedContractingDate.equals("null"))
			{
				String date = mRefreshMatterOfRecordEntity.estimatedContractingDate;
				// Dates from the server carry a time part, so only the first ten characters are
				// shown. Example: a day D plus "T00:00:00.000+0800" shows D; shorter text is shown
				// whole.
				if (date.length() >= 10)
				{
					rDayTv.setText(date.substring(0, 10));
				} else
				{
					rDayTv.setText("" + date);
				}
			}
			else{
				rDayTv.setText("");
			}
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View refrushView)
				{
					EditText ett_refrush_name = (EditText) findViewById(R.id.et_project_name);
					IChannalInputUtils.hideIMM(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, ett_refrush_name);
					showDateSelectPopupView();
				}
			});
	
		}

		/**
		 * Resets all six win-chance buttons to unselected, then highlights the one whose text
		 * matches the stored probability in "N.0" form. A value in another form, such as "10",
		 * highlights none. Each button gets an OperateListenerChance with the shared record, its
		 * own value and all six views.
		 */
		private void initWinChanceLayout()
		{
			TextView tv_refrush_win_chance_0 = (TextView) findViewById(R.id.tv_win_chance_0);
			tv_refrush_win_chance_0.setBackgroundResource(R.drawable.matter_of_record_win);
			TextView tv_refrush_win_chance_10 = (TextView) findViewById(R.id.tv_win_chance_10);
			tv_refrush_win_chance_10.setBackgroundResource(R.drawable.matter_of_record_win);
			TextView tv_refrush_win_chance_25 = (TextView) findViewById(R.id.tv_win_chance_25);
			tv_refrush_win_chance_25.setBackgroundResource(R.drawable.matter_of_record_win);
			TextView tv_refrush_win_chance_50 = (TextView) findViewById(R.id.tv_win_chance_50);
			tv_refrush_win_chance_50.setBackgroundResource(R.drawable.matter_of_record_win);
			TextView tv_refrush_win_chance_75 = (TextView) findViewById(R.id.tv_win_chance_75);
			tv_refrush_win_chance_75.setBackgroundResource(R.drawable.matter_of_record_win);
			TextView tv_refrush_win_chance_100 = (TextView) findViewById(R.id.tv_win_chance_100);
			tv_refrush_win_chance_100.setBackgroundResource(R.drawable.matter_of_record_win);
			if (!IChannelUtils.isEmpty(mRefreshMatterOfRecordEntity.winProbability))
			{
				if (mRefreshMatterOfRecordEntity.winProbability.equals("0.0"))
				{
					tv_refrush_win_chance_0
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				} else if (mRefreshMatterOfRecordEntity.winProbability
						.equals("10.0"))
				{
					tv_refrush_win_chance_10
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				} else if (mRefreshMatterOfRecordEntity.winProbability
						.equals("75.0"))
				{
					tv_refrush_win_chance_75
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				} else if (mRefreshMatterOfRecordEntity.winProbability
						.equals("25.0"))
				{
					tv_refrush_win_chance_25
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				} else if (mRefreshMatterOfRecordEntity.winProbability
						.equals("50.0"))
				{
					tv_refrush_win_chance_50
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				} else if (mRefreshMatterOfRecordEntity.winProbability
						.equals("100.0"))
				{
					tv_refrush_win_chance_100
							.setBackgroundResource(R.drawable.matter_of_record_win_select);
				}
			}

			tv_refrush_win_chance_0.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "0", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
			tv_refrush_win_chance_10.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "10", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
			tv_refrush_win_chance_25.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "25", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
			tv_refrush_win_chance_50.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "50", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
			tv_refrush_win_chance_75.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "75", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
			tv_refrush_win_chance_100.setOnClickListener(new OperateListenerChance(
					mRefreshMatterOfRecordEntity, "100", tv_refrush_win_chance_0,
					tv_refrush_win_chance_10,
					tv_refrush_win_chance_25,
					tv_refrush_win_chance_50, tv_refrush_win_chance_75, tv_refrush_win_chance_100));
	
		}
		/**
		 * Looks up the login user's dealer company by the stored login name, upper-cased. A
		 * missing name makes toUpperCase throw a NullPointerException, which is caught and sent as
		 * what 0.
		 */
		private void initDealerInfo()
		{
			final Handler handler = initDealerInfoHandler();
			Thread t = new Thread()
			{
				@Override
				public void run()
				{
					Message findCompanyIdMsg = new Message();
					try
					{
						NetController controller = new NetController(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);
						String userId = SharePreferenceUtil.getPreferenceStringValue(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, "LoginName",
								"NAME");
						NetResult result = controller
								.findCompanyIdByLoginName(userId.toUpperCase());

						findCompanyIdMsg.what = result.status;
						findCompanyIdMsg.obj = result;
						findCompanyIdMsg.what = 2;
					}
					catch (Exception e)
					{
						findCompanyIdMsg.what = 0;
					}
					handler.sendMessage(findCompanyIdMsg);
				}
			};
			t.start();
		}		
		/**
		 * Replaces the static dealer info on success and keeps the old one on failure.
		 * SetViewDealINfo runs in both cases, so the form is always filled once this reply
		 * arrives.
		 */
		private Handler initDealerInfoHandler()
		{
			return new Handler()
			{
				@Override
				public void handleMessage(Message infoMsg)
				{
					NetResult result = new NetResult();
					switch (infoMsg.what)
					{
					case 0:
						break;
					case 2:
						result = (NetResult) infoMsg.obj;
						inentity = (DealerInfoEntity) result.data;

						break;

					}
					SetViewDealINfo();
				}
			};
		}
	
			
		//联系人
		protected void setNUllLinkManInfo()
		{	TextView tvw_refrush_link_man = (TextView) findViewById(R.id.tv_link_name);
			// Clears the contact shown for the previous dealer when a new dealer is picked. The
			// email and phone rows are hidden and the name row stays visible but empty.
			TextView tvw_refrush_email = (TextView) findViewById(R.id.tv_email);
			TextView tvw_refrush_phone=(TextView) findViewById(R.id.tv_phone);
			findViewById(R.id.lyt_tv_link_email).setVisibility(View.GONE);
			findViewById(R.id.lyt_tv_link_phone).setVisibility(View.GONE);
			tvw_refrush_link_man.setText("");
			tvw_refrush_email.setText("");
			tvw_refrush_phone.setText("");
		}
		/**
		 * The dealer is used only when a new popup is built; while a previous popup is still open
		 * and not dismissed, that one is shown again with its original dealer.
		 */
		@SuppressWarnings("deprecation")
		protected void showLinkManPopupWindow(DealerEntity refrushEntity)
		{
			initLinkManPopupWindow(refrushEntity);
			View convertView = findViewById(R.id.lyt_root);
			mRefreshLinkPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
		}

		/**
		 * Dismissing nulls the field, so the next call builds a popup for the dealer then passed
		 * in.
		 */
		private void initLinkManPopupWindow(DealerEntity entity)
		{
			if (mRefreshLinkPopupWindow == null)
			{
				mRefreshLinkPopupWindow = new LinkManPopupWindow(this, "",
						"", entity);
				mRefreshLinkPopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener()
						{

							@Override
							public void onDismiss()
							{
								mRefreshLinkPopupWindow = null;
							}
						});
			}
		}
		
		
		//弹出差经销商页面
		@SuppressWarnings("deprecation")
		protected void showRefrushTotalDealerPopupWindow()
		{
			// The popup is built with an empty BaseModelEntity and reused until dismissed.
			initSetTotalDealerPopupWindow();
			View convertView = findViewById(R.id.lyt_root);
			mRefreshDealerPopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
		}

		/**
		 * Same lazy build and null-on-dismiss pattern as the other popups.
		 */
		private void initSetTotalDealerPopupWindow()
		{
			if (mRefreshDealerPopupWindow == null)
			{
				BaseModelEntity baseModelEntity = new BaseModelEntity();
				mRefreshDealerPopupWindow = new SetTotalDealerPopupWindow(this, "",
						"", baseModelEntity);
				mRefreshDealerPopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener()
						{

							@Override
							public void onDismiss()
							{
								mRefreshDealerPopupWindow = null;
							}
						});
			}
		}
	
		/**
		 * Loads page 1 of the deal's products. The loading panel is shown and the data view and
		 * bottom bar are hidden until the reply, so the form cannot be submitted before products
		 * exist.
		 */
		private void findRefrushProductByDealId(final String refrushDealId)
		{
			LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
			LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
			final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
			View dataSv = findViewById(R.id.sv_data);
			View bottomBarV = findViewById(R.id.lyt_bottom_bar);
			final Handler handler = findProductByDealIdHandler(refrushDealId);

			loadLyt.setVisibility(View.VISIBLE);
			reloadLyt.setVisibility(View.GONE);
			loadAndReloadV.setVisibility(View.VISIBLE);
			dataSv.setVisibility(View.GONE);
			bottomBarV.setVisibility(View.GONE);

			Thread t = new Thread()
			{
				@Override
				public void run()
				{
					Message message = new Message();
					try
					{
						NetController controller = new NetController(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this);
						NetResult result = controller.findProductByDealId(1,
								refrushDealId);
						message.what = result.status;
						message.obj = result;
						// Unlike the other lookups, this one counts as success only when
						// result.status is 2; any other status is sent as 0 and shows the reload
						// panel.
						message.what = result.status == 2 ? 2 : 0;
					}
					catch (Exception e)
					{
						message.what = 0;
					}
					handler.sendMessage(message);
				}
			};

			t.start();

		}

		/**
		 * Handles the product reply with views found once, when the handler is built. A failure
		 * shows the reload panel, whose button restarts the lookup with the same deal id. A
		 * success shows the form, lists each product, and writes the total as the deal value.
		 */
		private Handler findProductByDealIdHandler(final String dealId)
		{
			final LinearLayout llt_refrush_load = (LinearLayout) findViewById(R.id.lyt_default_load);
			final LinearLayout llt_refrush_reload = (LinearLayout) findViewById(R.id.lyt_default_reload);
			final View view_refrush_reload = findViewById(R.id.lyt_default_load_and_reload);
			final View view_refrush_sv = findViewById(R.id.sv_data);
			final View view_refrush_bottom = findViewById(R.id.lyt_bottom_bar);
			final Button btn_refrush_reload = (Button) findViewById(R.id.btn_default_reload);
			return new Handler()
			{
				@Override
				public void handleMessage(Message refrushMsg)
				{
					NetResult result = new NetResult();
					switch (refrushMsg.what)
					{
					case 0:
						llt_refrush_load.setVisibility(View.GONE);
						view_refrush_reload.setVisibility(View.VISIBLE);
						view_refrush_sv.setVisibility(View.GONE);
						view_refrush_bottom.setVisibility(View.GONE);
						llt_refrush_reload.setVisibility(View.VISIBLE);
						btn_refrush_reload
								.setOnClickListener(new View.OnClickListener()
								{
	
									@Override
									public void onClick(View view)
									{
										findRefrushProductByDealId(dealId);
									}
								});
						break;
					case 2:
						llt_refrush_load.setVisibility(View.VISIBLE);
						llt_refrush_reload.setVisibility(View.GONE);
						view_refrush_reload.setVisibility(View.GONE);
						view_refrush_sv.setVisibility(View.VISIBLE);
						view_refrush_bottom.setVisibility(View.VISIBLE);
						result = (NetResult) refrushMsg.obj;
						mRefreshListEntity = new ProductListEntity();
						mRefreshListEntity.dealDataList = (List<ProductEntity>) result.data;
						// dataList is the same list object as dealDataList here, not a copy.
						mRefreshListEntity.dataList = mRefreshListEntity.dealDataList;
						if (mRefreshListEntity.dataList != null
								&& mRefreshListEntity.dataList.size() != 0)
						{
							double mtotal = 0;
							View v = LayoutInflater.from(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this)
									.inflate(
											R.layout.item_total_add_product_price,
											null);
							TextView tv_total_product_price = (TextView) v
									.findViewById(R.id.tv_total_product_price);
							ll = (LinearLayout) findViewById(R.id.lyt_add_product);
							ll.removeAllViews();
							ll.addView(v);

							for (ProductListEntity.ProductEntity productEntity : mRefreshListEntity.dataList)
							{
								View mll = LayoutInflater.from(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this)
										.inflate(R.layout.item_add_product_info,
												null);
								TextView tv1 = (TextView) mll
										.findViewById(R.id.tv_product_name);
								tv1.setText(productEntity.proName);
								TextView tv2 = (TextView) mll
										.findViewById(R.id.tv_product_price);
								ll.addView(mll);
								// Null, "" and "null" prices are shown blank and add nothing.
								// Other prices pass through Double, so "5" is shown as "5.0".
								if (productEntity.product_price != null
										&& !productEntity.product_price.equals("")
										&& !productEntity.product_price.equals("null"))
								{
									tv2.setText(String.valueOf(Double
											.parseDouble(productEntity.product_price)));
									mtotal += Double
											.parseDouble(productEntity.product_price);
								}

							}
							// The total is cut, not rounded, to two decimals; toPlainString avoids
							// exponent form. Example: 12.345 gives "12.345", the dot is at index 2
							// and length 6 exceeds 5, so "12.34" is kept; 30 gives "30.0", which
							// stays as is.
							String refreshMtotal = BigDecimal.valueOf(mtotal).toPlainString();
							String str = "";
							if (refreshMtotal.toString().contains("."))
							{
								int index = refreshMtotal.toString().indexOf(".");
								if (refreshMtotal.toString().length() > index + 3)
									str = refreshMtotal.toString().substring(0,
											index + 3);

								else
									str = refreshMtotal.toString();
							} else
							{
								str = refreshMtotal.toString();
							}
							tv_total_product_price.setText(String.valueOf(str));
							mRefreshMatterOfRecordEntity.dealValue = String.valueOf(str);
						}
						break;
					}

				}

			};
		}
		
		//添加产品
		private void initRefrushAddProductV()
		{
			// Opens AddProductActivity with the current product list, which is null until the
			// product lookup has succeeded. The edited list comes back through onActivityResult.
			View addProductV = findViewById(R.id.tv_add_product);
			addProductV.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this, AddProductActivity.class);
					intent.putExtra("ProductListEntity", mRefreshListEntity);
					AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this.startActivityForResult(intent, IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY);
				}
			});
		}
		
	
		/**
		 * Hides nothing itself; the row's listener hides the keyboard before calling this.
		 */
		@SuppressWarnings("deprecation")
		private void showDateSelectPopupView()
		{
			initDateSelectPopupView();
			View convertView = findViewById(R.id.lyt_root);
			mRefreshDatePopupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
		}
		
		/**
		 * Built once per showing. On dismiss, whatever Rday holds is shown and stored with a fixed
		 * midnight and +0800 suffix. Example: Rday D becomes D + "T00:00:00.000+0800", which
		 * initDateSelect trims back to D when D is ten characters.
		 */
		private void initDateSelectPopupView()
		{
			if (mRefreshDatePopupWindow == null)
			{
				mRefreshDatePopupWindow = new DateSelectPopupWindow(this);
				mRefreshDatePopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener()
						{
							@SuppressWarnings("deprecation")
							@Override
							public void onDismiss()
							{
								mRefreshDatePopupWindow = null;
								rDayTv.setText(Rday);
								mRefreshMatterOfRecordEntity.estimatedContractingDate = Rday
										+ "T00:00:00.000+0800";

							}
						});
			}
		}
		
		
	
	/**
	 * Only RESULT_OK replies are handled. The product reply replaces the list, computes the
	 * insert, update and delete marks, redraws rows and total, and updates the deal value. The
	 * dealer search reply clears the old contact, binds the contact row to the new dealer and
	 * records it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY) {
				double mtotal = 0;
				View v = LayoutInflater.from(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this).inflate(R.layout.item_total_add_product_price,
						null);
				TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);
				ll = (LinearLayout) findViewById(R.id.lyt_add_product);
				ll.removeAllViews();
				ll.addView(v);
				mRefreshListEntity = (ProductListEntity) data
						.getSerializableExtra("ProductListEntity");
				// Marks are computed before drawing; new products are appended only to
				// dealDataList, so the rows drawn below are exactly the returned dataList.
				dealProductDataLst();
				for (ProductListEntity.ProductEntity productEntity : mRefreshListEntity.dataList) {
					View mll = LayoutInflater.from(AddMatterOfRecordFromOpenStatusRefrushButtonActivity.this).inflate(
							R.layout.item_add_product_info, null);
					TextView tv1 = (TextView) mll.findViewById(R.id.tv_product_name);
					tv1.setText(productEntity.proName);
					TextView tv2 = (TextView) mll.findViewById(R.id.tv_product_price);
					// Prices are shown as returned here, without the Double pass used on load, so
					// "5" shows "5" here but "5.0" after a reload.
					tv2.setText(productEntity.product_price);
					ll.addView(mll);
					if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
						mtotal += Double.parseDouble(productEntity.product_price);
					}

				}
				String refreshS = BigDecimal.valueOf(mtotal).toPlainString();
				String str = "";
				if (refreshS.toString().contains(".")) {
					int index = refreshS.toString().indexOf(".");
					if (refreshS.toString().length() > index + 3)
						str = refreshS.toString().substring(0, index + 3);

					else
						str = refreshS.toString();
				} else {
					str = refreshS.toString();
				}
				tv_total_product_price.setText(String.valueOf(str));
				mRefreshMatterOfRecordEntity.dealValue = String.valueOf(str);

			}else if(requestCode == IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY)
			{
				// The result must carry a serialized DealerEntity under "DealerEntity".
				setNUllLinkManInfo();
				final DealerEntity refreshEntity = (DealerEntity) data.getExtras().getSerializable("DealerEntity");
				LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
				lyt_link_man.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View paramView)
					{
						showLinkManPopupWindow(refreshEntity);
					}
				});
				setDealerQue(refreshEntity);
			}
		 }
		
	}

	private void dealDealerDataLst(DealerEntity refreshEntity)
	{
		// Keeps at most two entries in the deal's dealer list, compared by companyId: the original
		// first dealer and the newest pick. A pick from a different company marks the first entry
		// "-1" and is queued in insertDataList, which is rebuilt on every call. Example: [X] then
		// Y gives [X, Y] with insert [Y]. Then Z gives [X, Y, Z], trimmed to [X, Z], with insert
		// [Z]. Picking X again drops any later pick with the "-1" mark it set, and queues X
		// again only when it is not on the deal yet (no dealDistributerId).
		if (mRefreshMatterOfRecordEntity.dealDataList == null)
		{
			mRefreshMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
		}
		mRefreshMatterOfRecordEntity.insertDataList = new ArrayList<DealerEntity>();
		if (mRefreshMatterOfRecordEntity.dealDataList.size() > 0)
		{
			DealerEntity dealerEntity = mRefreshMatterOfRecordEntity.dealDataList.get(0);
			if (dealerEntity.companyId.equals(refreshEntity.companyId))
			{
				if (mRefreshMatterOfRecordEntity.dealDataList.size() > 1)
				{
					dealerEntity.commitStatus = "";
					mRefreshMatterOfRecordEntity.dealDataList.subList(1, mRefreshMatterOfRecordEntity.dealDataList.size()).clear();
				}
				if (TextUtils.isEmpty(dealerEntity.dealDistributerId))
				{
					mRefreshMatterOfRecordEntity.insertDataList.add(dealerEntity);
				}
			} else
			{
				dealerEntity.commitStatus = "-1";
				mRefreshMatterOfRecordEntity.insertDataList.add(refreshEntity);
			}
		} else if (mRefreshMatterOfRecordEntity.dealDataList.size() == 0)
		{
			mRefreshMatterOfRecordEntity.insertDataList.add(refreshEntity);
		}
		// The scan covers every entry, so a pick matching any listed company is not appended a
		// second time.
		boolean bHasAlways = false;
		for (DealerEntity dealerEntity : mRefreshMatterOfRecordEntity.dealDataList)
		{
			if (dealerEntity.companyId.equals(refreshEntity.companyId))
			{
				bHasAlways = true;
			}
		}
		if (!bHasAlways)
		{
			mRefreshMatterOfRecordEntity.dealDataList.add(refreshEntity);
		}
		// With three or more entries only the first and the last are kept, which keeps the list to
		// the original dealer and the newest pick.
		if (mRefreshMatterOfRecordEntity.dealDataList.size() >= 3)
		{
			DealerEntity OldDealerEntity = null;
			DealerEntity NewDealerEntity = null;
			for (int i = 0; i < mRefreshMatterOfRecordEntity.dealDataList.size(); i++)
			{
				if (i == 0)
				{
					OldDealerEntity = mRefreshMatterOfRecordEntity.dealDataList.get(0);
				}
				if (i == mRefreshMatterOfRecordEntity.dealDataList.size() - 1)
				{
					NewDealerEntity = mRefreshMatterOfRecordEntity.dealDataList.get(i);
				}
			}
			if (OldDealerEntity != null && NewDealerEntity != null)
			{
				mRefreshMatterOfRecordEntity.dealDataList.clear();
				mRefreshMatterOfRecordEntity.dealDataList.add(OldDealerEntity);
				mRefreshMatterOfRecordEntity.dealDataList.add(NewDealerEntity);
			}
		}

	}


	/**
	 * Copies a chosen contact onto the dealers being added. Every listed dealer without a
	 * distributor id gets the contact's name, phone, email and user id, plus the record's address
	 * and postcode. The first queued insert gets them too; since it is usually the same object,
	 * its companyHQName ends as the distributor's company whenever refrushDealerEntity is set.
	 */
	private void dealDealerLinkmanDataLst(LinkManListEntity.LinkManEntity entity) {
		if (mRefreshMatterOfRecordEntity.dealDataList == null) {
			mRefreshMatterOfRecordEntity.dealDataList = new ArrayList<DealerEntity>();
		}
		//前后都存在
		if (mRefreshMatterOfRecordEntity.dealDataList.size() > 0) {
			for (int i = 0; i < mRefreshMatterOfRecordEntity.dealDataList.size(); i++) {
				DealerEntity dealerEntity = mRefreshMatterOfRecordEntity.dealDataList.get(i);
				// Entries with a distributor id already exist on the deal, so their contact is
				// left as stored.
				if(TextUtils.isEmpty(dealerEntity.dealDistributerId)){
					dealerEntity.workPhone = entity.workPhone;
				dealerEntity.lastName = entity.name;
				dealerEntity.emailAddress = entity.emailAddress;
				dealerEntity.firstName = entity.firstName;
				dealerEntity.postCode = mRefreshMatterOfRecordEntity.postCode;
				dealerEntity.userId = entity.userId.toString();
				dealerEntity.address = mRefreshMatterOfRecordEntity.address;
				dealerEntity.companyHQName = dealerEntity.companyName.toString();
				}
			}

		}
		//前没后有
		if (mRefreshMatterOfRecordEntity.insertDataList.size() > 0) {
			// Only the first queued dealer is updated; dealDealerDataLst queues at most one per
			// call.
			DealerEntity dealerEntity = mRefreshMatterOfRecordEntity.insertDataList.get(0);
				dealerEntity.workPhone = entity.workPhone;
				dealerEntity.lastName = entity.name;
				dealerEntity.emailAddress = entity.emailAddress;
				dealerEntity.userId = entity.userId.toString();
				dealerEntity.postCode = mRefreshMatterOfRecordEntity.postCode;
				dealerEntity.address = mRefreshMatterOfRecordEntity.address;
				if (refrushDealerEntity != null) {
					dealerEntity.companyHQName = refrushDealerEntity.companyName.toString();
				}
				dealerEntity.firstName = entity.firstName;
		}

	}
	
	//给用户展示，展示下面的结果
	private void setDealerQue(DealerEntity refreshEntity)
	{
		// Ignores null. Otherwise it updates the dealer lists, shows the dealer name and address
		// (the address row is made visible even when the address is empty), and writes the dealer
		// into the record by mode.
		if (refreshEntity != null) {
			dealDealerDataLst(refreshEntity);
			TextView tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
			LinearLayout lyt_address = (LinearLayout) findViewById(R.id.lyt_tv_address);
			TextView tv_address = (TextView) findViewById(R.id.tv_address);
			lyt_address.setVisibility(View.VISIBLE);
		        tv_dealer_name.setText(refreshEntity.companyName);
		        tv_address.setText(refreshEntity.adressName);
		        
		     // Single-dealer mode (one true, double false) runs only this block, double-dealer
		     // mode only the next; with both flags false or both true, both blocks run.
		     if(mOneDealer||!mDoubleDealer){
		     mRefreshMatterOfRecordEntity.resellerLocation = refreshEntity.companyName;
		     mRefreshMatterOfRecordEntity.resellerAdress = refreshEntity.adressName;
			 mRefreshMatterOfRecordEntity.dealDistributerId = refreshEntity.dealDistributerId;
			 mRefreshMatterOfRecordEntity.resellerPartnerId = refreshEntity.companyId;
			 mRefreshMatterOfRecordEntity.__gt_no_valid__ = refreshEntity.__gt_no_valid__;
             mRefreshMatterOfRecordEntity.__gt_row_key__ = refreshEntity.__gt_row_key__;
             mRefreshMatterOfRecordEntity.companyId= refreshEntity.companyId;
		    }
		     if(!mOneDealer||mDoubleDealer){
		    	 mRefreshMatterOfRecordEntity.companyName = refreshEntity.companyName;
				 mRefreshMatterOfRecordEntity.address = refreshEntity.adressName;
                mRefreshMatterOfRecordEntity.companyHQName = refreshEntity.companyName;
				 mRefreshMatterOfRecordEntity.creationDate = refreshEntity.creationDate;
                    mRefreshMatterOfRecordEntity.rowIdx = refreshEntity.rowIdx;
                    mRefreshMatterOfRecordEntity.companyId = refreshEntity.companyId;
	         	
		     }
		}
	}
	//选择地点的时候
	@SuppressWarnings("deprecation")
	private void initSelectCityPopupView()
	{
		// Built once, by initWindow or the first tap of the city row; dismissing clears the field.
		if (mRefreshCityPopupWindow == null)
		{
			mRefreshSelectAdapter = new ProvinceSelectAdapter(this);
			mRefreshCityPopupWindow = new SelectCityPopupWindow(this,
					mRefreshSelectAdapter);
			mRefreshCityPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							mRefreshCityPopupWindow = null;
							mRefreshSelectAdapter = null;
							tvw_refresh_city.setText(sRefreshCity);
							// An empty choice clears the screen text but keeps the stored country
							// and city. Example: "A/B" sets country A and city B.
							if (!TextUtils.isEmpty(sRefreshCity)) {
								mRefreshMatterOfRecordEntity.customerEndCityName = sRefreshCity
										.split("/")[1];
								mRefreshMatterOfRecordEntity.customerEndCountry = sRefreshCity
										.split("/")[0];
							}
						}
					});
		}
	}	
	/**
	 * Public callback taking a LinkManListEntity.LinkManEntity. It updates the dealer lists, shows
	 * the contact, and writes it into the record by mode. Both blocks set userId, so the second
	 * block's value stands when both run.
	 */
	public void toasLinkManEntity(BaseModelEntity mEntity)
	{
		LinkManListEntity.LinkManEntity refrushEntity = (LinkManListEntity.LinkManEntity) mEntity;
		dealDealerLinkmanDataLst(refrushEntity);
		
		TextView et_link_man = (TextView) findViewById(R.id.tv_link_name);
		TextView tv_email = (TextView) findViewById(R.id.tv_email);
		TextView tv_phone =  (TextView) findViewById(R.id.tv_phone);
			
		// Concatenating with "" turns a null name, email or phone into the text "null" instead of
		// throwing.
		et_link_man.setText(""+refrushEntity.name);
			
		final LinearLayout lyt_tv_link_email = (LinearLayout) findViewById(R.id.lyt_tv_link_email);
		final LinearLayout lyt_tv_link_phone = (LinearLayout) findViewById(R.id.lyt_tv_link_phone);
		lyt_tv_link_email.setVisibility(View.VISIBLE);
		lyt_tv_link_phone.setVisibility(View.VISIBLE);
		tv_email.setText(""+refrushEntity.emailAddress);
		tv_phone.setText(""+refrushEntity.workPhone);
			
		// The flag combinations follow setDealerQue: single-dealer fills the reseller contact,
		// double-dealer fills the user's own contact, and mixed flags fill both.
		if (mOneDealer||(!mDoubleDealer)) {
				mRefreshMatterOfRecordEntity.resellerLastName = refrushEntity.name;
				mRefreshMatterOfRecordEntity.resellerEmailAddress = refrushEntity.emailAddress;
				mRefreshMatterOfRecordEntity.resellerWorkPhone = refrushEntity.workPhone;
				mRefreshMatterOfRecordEntity.userId = refrushEntity.userId;
		}
		if(mDoubleDealer||(!mOneDealer)){
			mRefreshMatterOfRecordEntity.lastName = refrushEntity.name;
			mRefreshMatterOfRecordEntity.emailAddress = refrushEntity.emailAddress;
			mRefreshMatterOfRecordEntity.userId = refrushEntity.userId;
			mRefreshMatterOfRecordEntity.workPhone  =  refrushEntity.workPhone;
					
		}
	}

	/**
	 * Public callback for a dealer picked in a popup. It follows the same steps as the
	 * dealer-search branch of onActivityResult: clear the contact, bind the contact row to this
	 * dealer, record it.
	 */
	public void toastDealerEntity(BaseModelEntity currentEntity)
	{
		setNUllLinkManInfo();
		final DealerEntity refreshEntity = (DealerEntity) currentEntity;
		LinearLayout lyt_link_man = (LinearLayout) findViewById(R.id.lyt_link_man);
		lyt_link_man.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View paramView)
				{
					showLinkManPopupWindow(refreshEntity);
				}
			});
			setDealerQue(refreshEntity);
}
	
	/**
	 * Compares the deal's saved products (dealDataList) with the edited ones (dataList) by
	 * proCode. Order matters. Example: saved [A:10, B:5] and edited [A:12, C:3] give both [A]; B
	 * is marked "-1"; C is marked "0", queued to insert and appended; A takes price 12, is marked
	 * "0" and its edited copy is queued to update.
	 */
	private void dealProductDataLst()
	{
		if (mRefreshListEntity.dealDataList == null)
		{
			mRefreshListEntity.dealDataList = new ArrayList<ProductEntity>();
		}

		if (mRefreshListEntity.dataList == null)
		{
			mRefreshListEntity.dataList = new ArrayList<ProductEntity>();
		}
		// The three working lists are rebuilt on every call, so only the latest edit's changes are
		// queued.
		mRefreshListEntity.updateDataList = new ArrayList<ProductEntity>();
		mRefreshListEntity.insertDataList = new ArrayList<ProductEntity>();
		mRefreshListEntity.bothDataList = new ArrayList<ProductEntity>();
		// operateDataList appends after the "-1" pass, so new products are not marked deleted, and
		// they are the edited objects themselves, so the price pass finds no change for them.
		operateDealDataList();
		operateDealDataList1();
		operateDataList();
		operateDealDataList2();
	}
	/**
	 * Copies a changed price from the edited product onto the saved one, marks it "0" and queues
	 * the edited entry for update; equal prices are left alone.
	 */
	private void operateDealDataList2()
	{
		for (ProductEntity dealEntity : mRefreshListEntity.dealDataList)
		{
			for (ProductEntity dataEntity : mRefreshListEntity.dataList)
			{
				if (dealEntity.proCode.equals(dataEntity.proCode))
				{
					if (!dealEntity.product_price.equals(dataEntity.product_price))
					{
						dealEntity.product_price = dataEntity.product_price;
						dealEntity.commitStatus = "0";
						mRefreshListEntity.updateDataList.add(dataEntity);
					}
				}
			}

		}
	}

	/**
	 * Products in the edit that match no saved product are marked "0", queued to insert and
	 * appended to the saved list.
	 */
	private void operateDataList()
	{
		for (ProductEntity dataEntity : mRefreshListEntity.dataList)
		{
			boolean bEquals = false;
			for (ProductEntity bothEntity : mRefreshListEntity.bothDataList)
			{
				if (dataEntity.proCode.equals(bothEntity.proCode))
				{
					bEquals = true;
				}
			}
			if (!bEquals)
			{
				dataEntity.commitStatus = "0";
				mRefreshListEntity.insertDataList.add(dataEntity);
				mRefreshListEntity.dealDataList.add(dataEntity);
			}
		}
	}

	/**
	 * Saved products missing from the edit are marked "-1"; matched ones keep their mark.
	 */
	private void operateDealDataList1()
	{
		for (ProductEntity dealEntity : mRefreshListEntity.dealDataList)
		{
			boolean bEquals = false;
			for (ProductEntity entity : mRefreshListEntity.bothDataList)
			{
				if (dealEntity.proCode.equals(entity.proCode))
				{
					bEquals = true;
				}
			}
			if (!bEquals)
			{
				dealEntity.commitStatus = "-1";
			}
		}
	}

	/**
	 * Collects the saved products whose proCode appears in the edit; a code repeated in either
	 * list adds the entry more than once.
	 */
	private void operateDealDataList()
	{
		for (ProductEntity dealEntity : mRefreshListEntity.dealDataList)
		{
			for (ProductEntity dataEntity : mRefreshListEntity.dataList)
			{
				if (dealEntity.proCode.equals(dataEntity.proCode))
				{
					mRefreshListEntity.bothDataList.add(dealEntity);
				}
			}
		}
	}
}
