/*
 * Compares a deal's saved products (dealDataList) with the currently selected ones (dataList) by
 * proCode and marks each for commit. inDealProductDataLst stores its entity in a static field and
 * runs four steps in a fixed order, filling bothDataList, insertDataList and updateDataList. The
 * steps set commitStatus to "-1" for saved products no longer selected and to "0" for new or
 * repriced ones. checkDoubleDealerNeedInfo separately validates the form's fields for the
 * double-dealer case.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class WaitingForRegisterActivityDealProductUtil {
	/**
	 * Shared by every step of one inDealProductDataLst call; each call replaces it.
	 */
	private static ProductListEntity mCheckedEntity;

	/**
	 * Match flag written by markIfSameCode and read by addList after each inner loop.
	 */
	private static boolean equals;

	public static void inDealProductDataLst(
			ProductListEntity mChecked, boolean mequals) {
		
		mCheckedEntity = mChecked;
		equals = mequals;

		if(mCheckedEntity.dealDataList==null){
			mCheckedEntity.dealDataList=new ArrayList<ProductListEntity.ProductEntity>();
		}

		if (mCheckedEntity.dataList==null) {
			mCheckedEntity.dataList=new ArrayList<ProductListEntity.ProductEntity>();
		}
		// The three result lists are recreated on each call, so results from an earlier call are
		// dropped.
		mCheckedEntity.updateDataList=new ArrayList<ProductListEntity.ProductEntity>();
		mCheckedEntity.insertDataList=new ArrayList<ProductListEntity.ProductEntity>();
		mCheckedEntity.bothDataList= new ArrayList<ProductListEntity.ProductEntity>();
		findProCode();
		// delList must run before addList, because entries appended by addList are not in
		// bothDataList and would otherwise be marked "-1". Example: saved [A 10, B] and selected
		// [A 12, C] give both [A]. B is marked "-1", and C is set "0" and appended. Then A is
		// repriced to 12 and set "0".
		delList();
		addList();
		updateList();

		
	}
	
	private static void findProCode() {
		// A saved entry is added once per matching selected entry, so duplicate proCodes in
		// dataList add it more than once.
		for(ProductListEntity.ProductEntity dealEntity:mCheckedEntity.dealDataList){
			for(ProductListEntity.ProductEntity dataEntity:mCheckedEntity.dataList){
				addIfSameCode(dealEntity, dataEntity);
			}
		}
	}
	
	private static void addIfSameCode(
			ProductListEntity.ProductEntity dealEntity,
			ProductListEntity.ProductEntity dataEntity) {
		if(dealEntity.proCode.equals(dataEntity.proCode)){
			mCheckedEntity.bothDataList.add(dealEntity) ;
		}
	}

	private static void addList() {
		for (ProductListEntity.ProductEntity dataEntity : mCheckedEntity.dataList) {
			equals = false;
			for (ProductListEntity.ProductEntity bothEntity : mCheckedEntity.bothDataList) {
				markIfSameCode(dataEntity, bothEntity);

			}
			// A selected entry is inserted with commitStatus "0" only while equals is false;
			// markIfSameCode sets it true on a proCode match.
			if (!equals) {
				dataEntity.commitStatus = "0";
				mCheckedEntity.insertDataList.add(dataEntity);
				mCheckedEntity.dealDataList.add(dataEntity);
				
			}
		}
	}

	
	private static void updateList() {
		
		// Also visits the entries addList appended; each matches itself with an equal price, so
		// nothing extra is listed.
		for(ProductListEntity.ProductEntity dealEntity:mCheckedEntity.dealDataList){
			for(ProductListEntity.ProductEntity dataEntity:mCheckedEntity.dataList){
				updatePriceIfChanged(dealEntity,dataEntity);
			}
		}
	}

	private static void delList() {
		for (ProductListEntity.ProductEntity dealEntity : mCheckedEntity.dealDataList) {
			boolean inBoth = false;
			for (ProductListEntity.ProductEntity bothEntity : mCheckedEntity.bothDataList) {
				if (dealEntity.proCode.equals(bothEntity.proCode)) {
					inBoth = true;
				}
			}
			if (!inBoth) {
				dealEntity.commitStatus = ("-1");
			}
		}
	}

	private static void markIfSameCode(
			ProductListEntity.ProductEntity dataEntity,
			ProductListEntity.ProductEntity bothEntity) {

		if(dataEntity.proCode.equals(bothEntity.proCode)){
			equals = true;
		}
	}
	
	private static void updatePriceIfChanged(
		ProductListEntity.ProductEntity dealEntity,
		ProductListEntity.ProductEntity dataEntity) {
		if(dealEntity.proCode.equals(dataEntity.proCode)){
			if(!dealEntity.product_price.equals(dataEntity.product_price)){
				dealEntity.product_price = (dataEntity.product_price);
				dealEntity.commitStatus = ("0");
				// updateDataList receives the selected entry, while the saved entry is the one
				// whose price and status change.
				mCheckedEntity.updateDataList.add(dataEntity);
			}

		}
	}

	/**
	 * Checks in two stages and shows one toast. A dealer name with a blank contact name fails
	 * first; otherwise the required record fields and a non-empty product list are checked. View
	 * text is trimmed, so whitespace alone counts as empty.
	 */
	public static boolean checkDoubleDealerNeedInfo(View root,
			MatterOfRecordEntity RecordEntity, ProductListEntity mChecked) {
		boolean result = false;
		TextView et_link_man = (TextView) root.findViewById(R.id.tv_link_name);
		TextView tv_dealer_name = (TextView) root
				.findViewById(R.id.tv_dealer_name);
		if (!TextUtils.isEmpty(tv_dealer_name.getText().toString().trim())
				&& TextUtils.isEmpty(et_link_man.getText().toString().trim())) {
			AppUtils.toast(XPAApplication.getAppContext(), XPAApplication
					.getAppContext()
					.getString(R.string.please_write_link_man));
		} else if (TextUtils.isEmpty(RecordEntity.winProbability)
				|| TextUtils.isEmpty(RecordEntity.dealName)
				|| TextUtils.isEmpty(RecordEntity.estimatedContractingDate)
				|| TextUtils.isEmpty(RecordEntity.dealDescription)
				|| TextUtils.isEmpty(RecordEntity.customerWorkPhone)
				|| TextUtils.isEmpty(RecordEntity.customerEndCountry)
				|| TextUtils.isEmpty(RecordEntity.customerEndCountry)
				|| mChecked.dataList.size() < 1) {
			AppUtils.toast(XPAApplication.getAppContext(), XPAApplication
					.getAppContext().getString(R.string.has_star_is_compulsory));
		} else {
			result = true;
		}
		return result;

	}
	
}
