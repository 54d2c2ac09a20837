/*
 * Popup for picking a contact, built on DefaultRadioButtonSelectedBasePopupWindow with a default
 * title, key and entity. initDataLst fills the list: it pairs the pull-to-refresh list with a
 * handler for the company of the given DealerEntity, and gives the adapter this popup.
 * setBackBaseEntity hands a chosen entity to the opening activity when it is one of the six
 * record-editing activities checked.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.View;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromLeadGoToMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromOpenStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SetLinkManListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindLinkManListHandler;
import com.huawei.ichannel.mobile.main.R;

/**
 * @Description:联系人搜索弹窗
 */
public class LinkManPopupWindow extends DefaultRadioButtonSelectedBasePopupWindow{

	/**
	 * 
	 * @param activity activity上下文
	 * @param defaultCheckedTitle 默认选中的Title
	 * @param defaultCheckedKey 默认选中的key
	 * @param baseModelEntity BaseModelEntity
	 */
	public LinkManPopupWindow(Activity activity, String defaultCheckedTitle,
			String defaultCheckedKey, BaseModelEntity baseModelEntity) {
		// All four values go to the base class; mActivity and mConvertView, used below, are
		// inherited from it.
		super(activity, defaultCheckedTitle, defaultCheckedKey, baseModelEntity);
	}

	@Override
	protected void initDataLst(BaseModelEntity baseModelEntity) {
		// baseModelEntity must be a DealerEntity, because its companyId is read through a cast;
		// any other subtype throws ClassCastException.
		View convertView = mConvertView.findViewById(R.id.lyt_root);
		PullToRefreshListView listView = (PullToRefreshListView) convertView
		        .findViewById(R.id.lst_default_list);
		FindLinkManListHandler handler = new FindLinkManListHandler(
		        mActivity,convertView,((DealerEntity)baseModelEntity).companyId);

		// The popup passes itself to the adapter, so the adapter holds a reference back to this
		// window.
		new SetLinkManListAdapter(listView,mActivity, R.layout.layout_loading,
		        R.layout.layout_reloading,handler,this);
	}

	/**
	 * 选中后跳回数据到上级业务页面
	 */
	@Override
	public void setBackBaseEntity(BaseModelEntity currentEntity) {
		// The checks run in order and only the first match is served. If one listed class extends
		// another listed before it, the earlier branch wins. AddMatterOfRecordActivity receives
		// the entity through toasAddLinkManEntity, and the other five receive it through
		// toasLinkManEntity. For any other activity the call does nothing.
		if(mActivity instanceof AddMatterOfRecordActivity)
		{
			((AddMatterOfRecordActivity)mActivity).toasAddLinkManEntity(currentEntity);
		}
		else if(mActivity instanceof AddMatterOfRecordFromWaitingForRegisterActivity)
         {
			((AddMatterOfRecordFromWaitingForRegisterActivity)mActivity).toasLinkManEntity(currentEntity);
             
         }
		else if(mActivity instanceof AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity)
		{
			((AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity)mActivity).toasLinkManEntity(currentEntity);
		}
		else if(mActivity instanceof AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity)
		{
			((AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity)mActivity).toasLinkManEntity(currentEntity);
		}
		else if(mActivity instanceof AddMatterOfRecordFromOpenStatusRefrushButtonActivity)
		{
			((AddMatterOfRecordFromOpenStatusRefrushButtonActivity)mActivity).toasLinkManEntity(currentEntity);
		}
		else if(mActivity instanceof AddMatterOfRecordFromLeadGoToMatterOfRecordActivity)
		{
			((AddMatterOfRecordFromLeadGoToMatterOfRecordActivity)mActivity).toasLinkManEntity(currentEntity);
		}
	}
}
