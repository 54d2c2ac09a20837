/*
 * Dealer record built from a JSON object by parse, then copied into a MatterOfRecordEntity and
 * shown on an Activity's views. parse fills every string field. dealDealerLinkmanDataLst then
 * overwrites the contact fields from a linkman and a confirmed record. saveDealerQue and
 * setDealerQue copy the dealer's company fields into a record, using two flags to pick the
 * reseller slots, the company slots or both, and display companyName and adressName.
 * operateOneDealer displays companyName, address and the contact fields, and all display methods
 * need the Activity's current layout to contain the looked-up ids, or findViewById returns null
 * and the next call throws.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商信息
 */
public class DealerEntity extends BaseModelEntity{
	
	private static final long serialVersionUID = -6673715911955241464L;
	
	/**
	 * Every field starts as an empty string, so a field that parse or a later call never sets
	 * reads as "" instead of null. adressName and address are separate values: the two queue
	 * methods show adressName, while operateOneDealer shows address, which
	 * dealDealerLinkmanDataLst replaces with the confirmed record's address.
	 */
	public    String  companyName ="",
	       companyId      ="",
		   adressName      ="",
		   creationDate     ="",
		   rowIdx          ="",
		   dealDistributerId="",
		   commitStatus    ="",
		   dealId          ="",
	       companyHQName   ="",
		   address         ="",
		   postCode        ="",
		   userId          ="",
		   firstName       ="",
		   lastName        ="",
		   emailAddress    ="",
		   workPhone       ="",
		   __gt_no_valid__ = "",
		   __gt_row_key__  = "",
		   __gt_sn__       ="";
	
	/**
	 * Reads each field by its own key through optString, which gives "" for a missing key, and
	 * passes that through IChannelUtils.getStringNotNull. A missing key is therefore not an error,
	 * since optString never throws.
	 */
	public static DealerEntity parse(JSONObject jsonObject) throws JSONException {
		DealerEntity bean = new DealerEntity();
		bean.dealDistributerId = IChannelUtils.getStringNotNull(jsonObject.optString("dealDistributerId"));
		bean.__gt_no_valid__ = IChannelUtils.getStringNotNull(jsonObject.optString("__gt_no_valid__"));
		bean.__gt_row_key__  = IChannelUtils.getStringNotNull(jsonObject.optString("__gt_row_key__"));
		bean.commitStatus = IChannelUtils.getStringNotNull(jsonObject.optString("commitStatus"));
		bean.dealId = IChannelUtils.getStringNotNull(jsonObject.optString("dealId"));
		bean.companyHQName = IChannelUtils.getStringNotNull(jsonObject.optString("companyHQName"));
		bean.address = IChannelUtils.getStringNotNull(jsonObject.optString("address"));
		bean.postCode = IChannelUtils.getStringNotNull(jsonObject.optString("postCode"));
		bean.userId = IChannelUtils.getStringNotNull(jsonObject.optString("userId"));
		bean.firstName = IChannelUtils.getStringNotNull(jsonObject.optString("firstName"));
		bean.lastName = IChannelUtils.getStringNotNull(jsonObject.optString("lastName"));
		bean.emailAddress = IChannelUtils.getStringNotNull(jsonObject.optString("emailAddress"));
		bean.workPhone = IChannelUtils.getStringNotNull(jsonObject.optString("workPhone"));
		
		bean.companyName         = IChannelUtils.getStringNotNull(jsonObject.optString("companyName"));
		bean.companyId           = IChannelUtils.getStringNotNull(jsonObject.optString("companyId"));
		bean.adressName          = IChannelUtils.getStringNotNull(jsonObject.optString("adressName"));
		bean.creationDate        = IChannelUtils.getStringNotNull(jsonObject.optString("creationDate"));
		bean.rowIdx              = IChannelUtils.getStringNotNull(jsonObject.optString("rowIdx"));
		bean.__gt_sn__           = IChannelUtils.getStringNotNull(jsonObject.optString("__gt_sn__"));
		return bean;
	}
	
	/**
	 * Fills the linkman fields from entity, and postCode and address from the confirmed record.
	 * lastName takes entity.name. entity.userId must be non-null, because toString() on null
	 * throws NullPointerException. A null confirmDealerEntity (its lookup failed) leaves
	 * companyHQName as it was.
	 */
	public void dealDealerLinkmanDataLst(LinkManListEntity.LinkManEntity entity, MatterOfRecordEntity mConfirMatterOfRecordEntity, DealerEntity confirmDealerEntity)
	{
		workPhone = entity.workPhone;
		lastName  = entity.name;
		emailAddress = entity.emailAddress;
		userId       = entity.userId.toString();
		firstName    = entity.firstName;
		// mConfirMatterOfRecordEntity and entity must be non-null here; only confirmDealerEntity
		// is null-checked below.
		postCode     = mConfirMatterOfRecordEntity.postCode;
		address      = mConfirMatterOfRecordEntity.address;
		if (confirmDealerEntity != null)
		{
			companyHQName= confirmDealerEntity.companyName.toString();
		}
	}
	
	/**
	 * 方法名：     saveDealerQue
	 * @param aty
	 * @param mMatterOfRecordEntity
	 * @param mWaitOneDealer
	 * @param mDoubleDealer
	 */
	public void saveDealerQue(Activity aty, MatterOfRecordEntity mMatterOfRecordEntity, boolean mWaitOneDealer, boolean mDoubleDealer)
	{
		TextView tv_address =(TextView)aty.findViewById(R.id.tv_address);
		TextView tv_dealer_name =(TextView)aty.findViewById(R.id.tv_dealer_name);
		tv_dealer_name.setText(companyName);
		tv_address.setText(adressName);
		// The two flags decide which record slots get filled, and the two conditions are not
		// exclusive. Traced: (true, false) fills only the reseller slots, (false, true) fills only
		// the company slots, and (true, true) or (false, false) makes both conditions true, so
		// both blocks run.
		if (mWaitOneDealer || !(mDoubleDealer))
		{
			mMatterOfRecordEntity.resellerLocation = companyName;
			mMatterOfRecordEntity.resellerAdress = adressName;
			mMatterOfRecordEntity.dealDistributerId = dealDistributerId;
			mMatterOfRecordEntity.resellerPartnerId = companyId;
			mMatterOfRecordEntity.__gt_no_valid__ = __gt_no_valid__;
			mMatterOfRecordEntity.__gt_row_key__ = __gt_row_key__;
		}
		if (!(mWaitOneDealer) || mDoubleDealer)
		{
			mMatterOfRecordEntity.companyName = companyName;
			mMatterOfRecordEntity.address = adressName;
			mMatterOfRecordEntity.companyHQName = companyName;
			mMatterOfRecordEntity.creationDate = creationDate;
			mMatterOfRecordEntity.rowIdx = rowIdx;
			mMatterOfRecordEntity.companyId = companyId;
		}
	}
	
	
	public void dealerMethod1(){
		
	};
	public void dealerMethod2(){
		
	};
	public void dealerMethod3(){
		
	};
	public void dealerMethod4(){
		
	};
	public void dealerMethod5(){
		
	};
	public void dealerMethod6(){
		
	};
	public void dealerMethod7(){
		
	};
	public void dealerMethod8(){
		
	};
	public void dealerMethod9(){
		
	};
	public void dealerMethod10(){
		
	};
	public void dealerMethod11(){
		
	};
	public void dealerMethod12(){
		
	};
	public void dealerMethod13(){
		
	};
	public void dealerMethod14(){
		
	};
	public void dealerMethod15(){
		
	};
	public void dealerMethod16(){
		
	};
	public void dealerMethod17(){
		
	};
	public void dealerMethod18(){
		
	};
	public void dealerMethod19(){
		
	};
	public void dealerMethod20(){
		
	};

	/**
	 * 方法名：     setDealerQue
	 * @param aty
	 * @param mAddMatterOfRecordEntity
	 * @param mRecordOneDealer
	 * @param mDoubleDealer
	 */
	public void setDealerQue(Activity aty, MatterOfRecordEntity mAddMatterOfRecordEntity, boolean mRecordOneDealer, boolean mDoubleDealer){
		// Unlike saveDealerQue, this makes the address row visible before filling it. A row hidden
		// earlier by operateOneDealer therefore reappears even when adressName is empty.
		TextView tv_dealer_name =(TextView) aty.findViewById(R.id.tv_dealer_name);
		LinearLayout lyt_address=(LinearLayout)aty.findViewById(R.id.lyt_tv_address);
		TextView tv_address=(TextView) aty.findViewById(R.id.tv_address);
		lyt_address.setVisibility(View.VISIBLE);
		tv_dealer_name.setText(companyName);
		tv_address.setText(adressName);
		// Same flag rule as saveDealerQue: (true, false) fills only the reseller slots, (false,
		// true) only the company slots, and any other pair fills both.
		if (mRecordOneDealer || !(mDoubleDealer))
		{
			mAddMatterOfRecordEntity.resellerLocation = companyName;
			mAddMatterOfRecordEntity.resellerAdress = adressName;
			mAddMatterOfRecordEntity.dealDistributerId = dealDistributerId;
			mAddMatterOfRecordEntity.resellerPartnerId = companyId;
			mAddMatterOfRecordEntity.__gt_no_valid__ = __gt_no_valid__;
			mAddMatterOfRecordEntity.__gt_row_key__ = __gt_row_key__; 
		}
		if (!(mRecordOneDealer) || mDoubleDealer)
		{
			mAddMatterOfRecordEntity.companyName = companyName;
			mAddMatterOfRecordEntity.address = adressName;
			mAddMatterOfRecordEntity.companyHQName = companyName;
			mAddMatterOfRecordEntity.creationDate = creationDate;
			// dealId is copied here but not in saveDealerQue's matching company block.
			mAddMatterOfRecordEntity.dealId = dealId;
			mAddMatterOfRecordEntity.rowIdx = rowIdx;
			mAddMatterOfRecordEntity.companyId = companyId;
		}
	}
	

	/**
	 * Shows the dealer's name, address and contact on the Activity, reading address rather than
	 * adressName, and lastName as the contact name. Each value is tested with
	 * IChannelUtils.isEmpty. The name texts are reset to "" so a reused view does not keep an
	 * earlier dealer's text. The address, email and phone rows are set to GONE when their value is
	 * empty and back to VISIBLE when one exists.
	 */
	public void operateOneDealer(Activity aty) {
		
		if (!IChannelUtils.isEmpty(companyName)) {
			TextView dealerNameTv = (TextView) aty.findViewById(R.id.tv_dealer_name);
			dealerNameTv.setText(companyName);
		} else {
			TextView dealerNameTv = (TextView) aty.findViewById(R.id.tv_dealer_name);
			dealerNameTv.setText("");
		}

		if (!IChannelUtils.isEmpty(address)) {
			LinearLayout lyt_address = (LinearLayout) aty.findViewById(R.id.lyt_tv_address);
			TextView tv_address = (TextView) aty.findViewById(R.id.tv_address);
			tv_address.setText(address);
			lyt_address.setVisibility(View.VISIBLE);
		} else {
			LinearLayout lyt_address = (LinearLayout) aty.findViewById(R.id.lyt_tv_address);
			// In this branch tv_address keeps whatever text it had; only its row is hidden.
			lyt_address.setVisibility(View.GONE);
		}
		// Both rows are looked up once up front because both branches of the email and phone
		// checks below need them.
		LinearLayout lyt_tv_link_email = (LinearLayout) aty.findViewById(R.id.lyt_tv_link_email);
		LinearLayout lyt_tv_link_phone = (LinearLayout) aty.findViewById(R.id.lyt_tv_link_phone);
		if (!IChannelUtils.isEmpty(lastName)) {
			TextView tv_link_man = (TextView) aty.findViewById(R.id.tv_link_name);
			tv_link_man.setText(lastName);
		} else {
			TextView tv_link_man = (TextView) aty.findViewById(R.id.tv_link_name);
			tv_link_man.setText("");
		}

		if (!IChannelUtils.isEmpty(emailAddress)) {
			TextView tv_email = (TextView) aty.findViewById(R.id.tv_email);
			tv_email.setText(emailAddress);
			lyt_tv_link_email.setVisibility(View.VISIBLE);
		} else {
			lyt_tv_link_email.setVisibility(View.GONE);
		}
		if (!IChannelUtils.isEmpty(workPhone)) {
			TextView tv_phone = (TextView) aty.findViewById(R.id.tv_phone);
			tv_phone.setText(workPhone);
			lyt_tv_link_phone.setVisibility(View.VISIBLE);
		} else {
			lyt_tv_link_phone.setVisibility(View.GONE);
		}
	}
}
