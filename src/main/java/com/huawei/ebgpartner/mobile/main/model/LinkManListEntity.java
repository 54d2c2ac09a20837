/*
 * Parses a paged contact-list JSON response into a LinkManListEntity holding totalPages from
 * pageVO and one LinkManEntity per element of result, with dataList never null after parsing. A
 * chosen contact can then show itself on screen and copy its details into a MatterOfRecordEntity
 * as the reseller contact, the main contact, or both, depending on two dealer flags.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：联系人列表Bean
 */
public class LinkManListEntity extends BaseModelEntity {

	private static final long serialVersionUID = 1738174987716773868L;

	/**数据列表**/
	public List<LinkManEntity> dataList = null;
	
	public String totalPages = "";
	
	public static LinkManListEntity parse(JSONObject jObject) throws JSONException {
		LinkManListEntity bean = new LinkManListEntity();
		
		if(jObject.has("pageVO")) {
			JSONObject jObject2 = jObject.getJSONObject("pageVO");
			bean = parse(bean, jObject2);
		}
		
		if(jObject.has("result")) {
			JSONArray array = jObject.getJSONArray("result");
			bean.dataList = new ArrayList<LinkManEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemBean = array.getJSONObject(i);
				LinkManEntity item = LinkManEntity.parse(itemBean);
				bean.dataList.add(item);
			}
		}
		
		if(bean.dataList == null) {
			bean.dataList = new ArrayList<LinkManEntity>();
		}
		
		return bean;
	}
	
	/**
	 * totalPages is changed only when pageVO has the key, so it otherwise keeps its initial "".
	 */
	public static LinkManListEntity parse(LinkManListEntity bean, JSONObject jObject)
			throws JSONException {
		
		if(jObject.has("totalPages")) {
			bean.totalPages = jObject.getString("totalPages");
		}
		
		return bean;
	}
	
	public static class LinkManEntity extends BaseModelEntity {

		private static final long serialVersionUID = -5197406997672847804L;

		public String name = "";
		
		public String userId = "";
		
		public String emailAddress = "";
		
		public String firstName = "";
		
		public String workPhone = "";

		
		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
		
		/**
		 * optString fills a missing key with "", so every field ends up non-null.
		 */
		public static LinkManEntity parse(JSONObject jObject) throws JSONException {
			LinkManEntity bean = new LinkManEntity();
			
			bean.name = jObject.optString("name");
			bean.userId = jObject.optString("userId");
			bean.emailAddress = jObject.optString("emailAddress");
			bean.firstName = jObject.optString("firstName");
			bean.workPhone = jObject.optString("workPhone");
			
			return bean;
		}

		@Override
		public String toString() {
			return super.toString();
		}
		
		/**
		 * The three TextView ids must exist in the activity's current layout, as each lookup is
		 * cast and used directly.
		 */
		public void saveToasLinkManEntity(Activity aty, MatterOfRecordEntity mMatterOfRecordEntity, 
				                          boolean mWaitOneDealer, boolean mDoubleDealer){
			((TextView)aty.findViewById(R.id.tv_email)).setText(""+emailAddress);
			((TextView)aty.findViewById(R.id.tv_phone)).setText(""+workPhone);
			((TextView)aty.findViewById(R.id.tv_link_name)).setText(""+name);
			// Reseller fields are written unless only the double-dealer flag is set: wait=true,
			// double=false writes only these; both false or both true write them too.
			if(mWaitOneDealer || !mDoubleDealer){
				mMatterOfRecordEntity.resellerLastName = name;
				mMatterOfRecordEntity.resellerEmailAddress = emailAddress;
				mMatterOfRecordEntity.resellerWorkPhone = workPhone;
			}
			// Main-contact fields are written unless only the wait flag is set, so wait=false,
			// double=true writes only these; userId is copied only on this side, never to the
			// reseller fields.
			if(mDoubleDealer || !mWaitOneDealer){
				mMatterOfRecordEntity.lastName = name;
				mMatterOfRecordEntity.emailAddress = emailAddress;
				mMatterOfRecordEntity.userId = userId;
				mMatterOfRecordEntity.workPhone = workPhone;
			}
		}
	}
}
