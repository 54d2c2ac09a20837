/*
 * Fills and checks the form of AddMatterOfRecordFromWaitingForRegisterActivity. setOneDealer
 * copies a dealer's fields into the form's views. setInfoJson and InfoByFind2IdChange copy contact
 * and reseller data into a MatterOfRecordEntity, depending on the stored user level and the mode
 * flags. checkNeedInfo rejects the entity with a toast when a required field or the product list
 * is empty, and WinChanceLayout highlights the chosen win-probability button. The methods change
 * the given views and entities in place and keep no state between calls.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

public class WaitingForRegisterActivityDataUtil {
	public static void setOneDealer(View mRoot,
			DealerEntity registerDealerEntity) {
		// An empty name sets "" instead of being skipped, so the view never keeps text from an
		// earlier call; the name row itself is never hidden.
		if (!IChannelUtils.isEmpty(registerDealerEntity.companyName)) {
			TextView dealerNameTv = (TextView) mRoot
					.findViewById(R.id.tv_dealer_name);
			dealerNameTv.setText(registerDealerEntity.companyName);
		} else {
			((TextView) mRoot.findViewById(R.id.tv_dealer_name)).setText("");
		}

		// Address, email and phone rows are hidden whole when their value is empty; each value is
		// written only when its row is shown.
		if (!IChannelUtils.isEmpty(registerDealerEntity.address)) {
			LinearLayout lyt_address = (LinearLayout) mRoot
					.findViewById(R.id.lyt_tv_address);
			TextView tv_address = (TextView) mRoot
					.findViewById(R.id.tv_address);

			tv_address.setText(registerDealerEntity.address);
			lyt_address.setVisibility(View.VISIBLE);
		} else {
			LinearLayout lyt_address = (LinearLayout) mRoot
					.findViewById(R.id.lyt_tv_address);
			lyt_address.setVisibility(View.GONE);
		}

		LinearLayout lyt_tv_link_email = (LinearLayout) mRoot
				.findViewById(R.id.lyt_tv_link_email);
		LinearLayout lyt_tv_link_phone = (LinearLayout) mRoot
				.findViewById(R.id.lyt_tv_link_phone);

		// Unlike the email and phone rows, the contact name row stays visible and is only cleared.
		if (!IChannelUtils.isEmpty(registerDealerEntity.lastName)) {
			TextView tv_link_man = (TextView) mRoot
					.findViewById(R.id.tv_link_name);
			tv_link_man.setText(registerDealerEntity.lastName);
		} else {
			((TextView) mRoot.findViewById(R.id.tv_link_name)).setText("");
		}

		if (!IChannelUtils.isEmpty(registerDealerEntity.emailAddress)) {

			TextView tv_email = (TextView) mRoot.findViewById(R.id.tv_email);
			tv_email.setText(registerDealerEntity.emailAddress);
			lyt_tv_link_email.setVisibility(View.VISIBLE);
		} else {
			lyt_tv_link_email.setVisibility(View.GONE);
		}
		if (!IChannelUtils.isEmpty(registerDealerEntity.workPhone)) {

			TextView tv_phone = (TextView) mRoot.findViewById(R.id.tv_phone);
			tv_phone.setText(registerDealerEntity.workPhone);
			lyt_tv_link_phone.setVisibility(View.VISIBLE);
		} else {
			lyt_tv_link_phone.setVisibility(View.GONE);
		}
	}

	/**
	 * Branches on the stored user_lev, which reads as "" when unset, and any other value changes
	 * nothing. "one" copies contact fields from infoEntity. "notype" acts only when a company name
	 * is stored. "two" and "one_1" set NO_per, hide the star and take the reseller id. activity
	 * must be an AddMatterOfRecordFromWaitingForRegisterActivity or the cast throws.
	 */
	public static void setInfoJson(View root, Activity activity, boolean waitOneDealer,
			boolean doubleDealer, MatterOfRecordEntity recordEntity, DealerInfoEntity infoEntity) {
		// companyName is read for every level, but only the "notype" branch uses it.
		String companyName = SharePreferenceUtil.getPreferenceStringValue(activity,
				"LoginName", "CompanyName");
		String user_lev = SharePreferenceUtil.getPreferenceStringValue(activity,
				"LoginName", "user_lev");
		// The "one" level leaves NO_per and the star unchanged and sets no reseller id. It copies
		// the contact fields before asking the activity to look up by infoEntity.
		if (user_lev.equals("one")) {
			recordEntity.lastName = infoEntity.name;
			recordEntity.workPhone = infoEntity.workPhone;
			recordEntity.emailAddress = infoEntity.emailAddress;
			recordEntity.creationDate = infoEntity.creationDate;
			recordEntity.lastUpdateDate = infoEntity.lastUpdateDate;
			recordEntity.rowIdx =infoEntity.rowIdx;		
			recordEntity.userId = infoEntity.userId;

			((AddMatterOfRecordFromWaitingForRegisterActivity) activity).finInfoBy2Id(infoEntity);
			
			
		}else if ("notype".equals(user_lev)) {
			// With no stored company name this branch does nothing, not even the finInfoBy2Id
			// call.
			if (!TextUtils.isEmpty(companyName)) {
			((AddMatterOfRecordFromWaitingForRegisterActivity) activity).finInfoBy2Id(infoEntity);
			recordEntity.NO_per=true;
			TextView star_view = (TextView) root.findViewById(R.id.star_view);
			star_view.setVisibility(View.GONE);
			recordEntity.resellerPartnerId =infoEntity.companyId;
			}
			
		} else if (user_lev.equals("two")|| user_lev.equals("one_1")) {
			recordEntity.NO_per = true;
			// Only "one_1" also hides the dealer style label; "two" keeps it.
			if (user_lev.equals("one_1")) {
				TextView dealerStyle = (TextView) root.findViewById(R.id.tv_dealer_style);
				dealerStyle.setVisibility(View.GONE);
			}
			TextView star_view = (TextView) root.findViewById(R.id.star_view);
			star_view.setVisibility(View.GONE);
			((AddMatterOfRecordFromWaitingForRegisterActivity) activity).finInfoBy2Id(infoEntity);
			// Set after finInfoBy2Id returns, so whatever that call does runs before
			// resellerPartnerId is filled.
			recordEntity.resellerPartnerId =infoEntity.companyId;
		}
	}

	/**
	 * Copies the looked-up dealer into one of two sets of fields, and writes nothing when
	 * companyName is empty. When canFill is true and reseller mode is off, the dealer fields are
	 * filled and companyHQName gets the same companyName. Otherwise the reseller fields are
	 * filled, including workPhone, which the first branch leaves out. postCode and resellerUserId
	 * are written in both branches.
	 */
	public static void InfoByFind2IdChange(DealerEntity entity,
			boolean canFill, boolean isResellerMode, MatterOfRecordEntity recordEntity) {
		if (!TextUtils.isEmpty(entity.companyName)) {
			if (!isResellerMode && canFill) {
				recordEntity.address = entity.address;
				recordEntity.postCode = entity.postCode;
				recordEntity.emailAddress = entity.emailAddress;
				recordEntity.lastName = entity.lastName;
				recordEntity.dealDistributerId = entity.dealDistributerId;
				recordEntity.resellerUserId = entity.userId;
				recordEntity.companyName = entity.companyName;
				recordEntity.companyHQName = entity.companyName;
			}
			else {
				recordEntity.resellerEmailAddress = entity.emailAddress;
				recordEntity.resellerAdress = entity.address;
				recordEntity.resellerLocation = entity.companyName;
				recordEntity.resellerLastName = entity.lastName;
				recordEntity.resellerUserId = entity.userId;
				recordEntity.resellerWorkPhone = entity.workPhone;
				recordEntity.postCode = entity.postCode;

			}
		}
	}

	/**
	 * Returns false and shows the compulsory-field toast when any required text field is null or
	 * empty or no product is selected; otherwise returns true. mChecked.dataList must be non-null,
	 * since its size is read.
	 */
	public static boolean checkNeedInfo(MatterOfRecordEntity recordEntity,
			ProductListEntity mChecked) {
		boolean result = true;
		if (TextUtils.isEmpty(recordEntity.winProbability)
				|| TextUtils.isEmpty(recordEntity.dealName)
				|| TextUtils.isEmpty(recordEntity.estimatedContractingDate)
				|| TextUtils.isEmpty(recordEntity.dealDescription)
				|| TextUtils.isEmpty(recordEntity.customerLastName)
				|| TextUtils.isEmpty(recordEntity.resellerLastName)
				|| TextUtils.isEmpty(recordEntity.resellerLocation)
				|| TextUtils.isEmpty(recordEntity.customerWorkPhone)
				|| TextUtils.isEmpty(recordEntity.customerEndCountry)
				|| TextUtils.isEmpty(recordEntity.customerEndCountry)
				|| mChecked.dataList.size() < 1) {
			AppUtils.toast(XPAApplication.getAppContext(), XPAApplication
					.getAppContext().getString(R.string.has_star_is_compulsory));
			result = false;
		}
		return result;

	}

	/**
	 * Matches winProbability as exact strings, so "25.0" highlights the 25 button while "25" or
	 * "25.00" highlights none. Only the matching view's background is set; the other buttons are
	 * left as they are.
	 */
	public static void WinChanceLayout(View root,MatterOfRecordEntity recordEntity) {
		
		if (!IChannelUtils.isEmpty(recordEntity.winProbability)) {
			if (recordEntity.winProbability.equals("0.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_0))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			} else if (recordEntity.winProbability.equals("10.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_10))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			} else if (recordEntity.winProbability.equals("25.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_25))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			} else if (recordEntity.winProbability.equals("50.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_50))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			} else if (recordEntity.winProbability.equals("75.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_75))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			} else if (recordEntity.winProbability.equals("100.0")) {
				((TextView) root.findViewById(R.id.tv_win_chance_100))
				.setBackgroundResource(R.drawable.matter_of_record_win_select);
			}

		}
	}
	
	

}
