/*
 * Shows a dealer list on the shared radio-button popup base and hands the chosen dealer back to
 * the record-entry activity that opened it. initDataLst wires a PullToRefreshListView inside the
 * inflated layout to a dealer query handler and a list adapter. setBackBaseEntity routes a chosen
 * entity to that activity's toastDealerEntity.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromLeadGoToMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromOpenStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SetTotalDealerListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindTotalDealerListHandler;
import com.huawei.ichannel.mobile.main.R;

public class SetTotalDealerPopupWindow extends DefaultRadioButtonSelectedBasePopupWindow{

	public SetTotalDealerPopupWindow(Activity activity, String nameKey,
			String sel, BaseModelEntity defaultDataModel) {
		super(activity, nameKey, sel, defaultDataModel);
		
	}

	@Override
	protected void initDataLst(BaseModelEntity defaultDataModel) {
		View convertView = mConvertView.findViewById(R.id.lyt_root);
		PullToRefreshListView listView = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);
		// The handler gets the root layout view rather than the list. The adapter receives this
		// window together with the loading and reload layouts, and is not stored in a field.
		FindTotalDealerListHandler mdealerQueryHandler=new FindTotalDealerListHandler(mActivity,convertView);
		new SetTotalDealerListAdapter(listView, mActivity,com.huawei.ichannel.mobile.main.R.layout.layout_loading,com.huawei.ichannel.mobile.main.R.layout.layout_reloading,
				mdealerQueryHandler, this);
	}

	@Override
	public void setBackBaseEntity(BaseModelEntity currentEntity) {
		// Checks the host against each known activity type in turn and calls its
		// toastDealerEntity; a host of any other type gets nothing and the entity is dropped.
		if(mActivity instanceof AddMatterOfRecordActivity){
			((AddMatterOfRecordActivity)mActivity).toastDealerEntity(currentEntity);
		}
		else if(mActivity instanceof AddMatterOfRecordFromWaitingForRegisterActivity){
			((AddMatterOfRecordFromWaitingForRegisterActivity)mActivity).toastDealerEntity(currentEntity);
			
		}else if(mActivity instanceof AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity){
			((AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity)mActivity).toastDealerEntity(currentEntity);
			
		}else if(mActivity instanceof AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity){
			((AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity)mActivity).toastDealerEntity(currentEntity);
					
		}else if(mActivity instanceof AddMatterOfRecordFromOpenStatusRefrushButtonActivity){
			((AddMatterOfRecordFromOpenStatusRefrushButtonActivity)mActivity).toastDealerEntity(currentEntity);
			
		}else if (mActivity instanceof AddMatterOfRecordFromLeadGoToMatterOfRecordActivity) {
			((AddMatterOfRecordFromLeadGoToMatterOfRecordActivity)mActivity).toastDealerEntity(currentEntity);
			
		}
	}

}
