/*
 * Parses a paged lead-list JSON response into a LeadListEntity holding a page count and a list of
 * LeadEntity rows, and lets each row fill a lead detail screen. The outer parse reads pageVO for
 * totalPages, then walks the result array and hands each element to LeadEntity.parse.
 * LeadEntity.parse may call itself on a nested leadHeader and then calls parseLeadEntity for a
 * partnerVO. After parsing, dataList is never null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：线索列表Bean
 */
public class LeadListEntity extends BaseModelEntity {

	private static final long serialVersionUID = 4392941906239416101L;

	/**数据列表**/
	public List<LeadEntity> dataList = null;
	
	public String totalPages = "";
	
	/**
	 * Throws JSONException when pageVO is present but not an object, when result is not an array,
	 * or when an element of result is not an object.
	 */
	public static LeadListEntity parse(JSONObject jObject) throws JSONException {
		LeadListEntity bean = new LeadListEntity();
		
		if(jObject.has("pageVO")) {
			JSONObject jObject2 = jObject.getJSONObject("pageVO");
			bean = parse(bean, jObject2);
		}
		
		if(jObject.has("result")) {
			JSONArray array = jObject.getJSONArray("result");
			bean.dataList = new ArrayList<LeadEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemBean = array.getJSONObject(i);
				LeadEntity item = LeadEntity.parse(itemBean);
				bean.dataList.add(item);
			}
		}
		
		// Keeps dataList non-null when the response has no result key, so callers can iterate
		// without a null check; an empty result array also gives an empty list.
		if(bean.dataList == null) {
			bean.dataList = new ArrayList<LeadEntity>();
		}
		
		return bean;
	}
	
	/**
	 * optString gives "" when totalPages is missing and turns a number into text, so a totalPages
	 * of 3 is stored as "3".
	 */
	public static LeadListEntity parse(LeadListEntity bean, JSONObject jObject)
			throws JSONException {
		
		bean.totalPages = jObject.optString("totalPages");
		return bean;
	}

	public static class LeadEntity extends BaseModelEntity {

		private static final long serialVersionUID = 8146989138106071179L;

		public String name = "";

		public String description = "";

		public String email = "";

		public String attribute1 = "";
		
		public String leadPartnerId = "";
		
		public String leadPartnerStatus = "";
		
		public String creationDate = "";

		/** 省 */
		public String chinaProvince = "";

		/** 公司名称 */
		public String companyName = "";

		/** 电话 */
		public String phone = "";

		/** 大区 */
		public String chinaRepresentativeOffice = "";

		/** 城市 */
		public String chinaCity = "";

		/** 项目名称 */
		public String chinaProjectName = "";

		/** 项目预计参与额度 */
		public String chinaParticipateSpace = "";

		/** 项目预期成交日期 */
		public String expectedProjectDate = "";

		/** 项目主推产品 */
		public String chinaMainProduct = "";

		/** 项目描述 */
		public String chinaProjectDescription = "";
		
		/**
		 * The outer object is read after leadHeader; a key present on the outer object replaces the
		 * value taken from leadHeader, and a missing key keeps it. A partnerVO on the outer object
		 * replaces leadPartnerId, leadPartnerStatus, attribute1 and description.
		 */
		public static LeadEntity parse(JSONObject jObject) throws JSONException {
			// Starts from empty strings, so any field that neither leadHeader nor the outer object
			// supplies stays "".
			LeadEntity bean = new LeadEntity();
			
			// The header is parsed with this same method, so a leadHeader or partnerVO nested
			// inside it is applied too; an empty header object is skipped.
			if(jObject.has("leadHeader") && !IChannelUtils.isEmpty(jObject.optJSONObject("leadHeader"))) {
				JSONObject jObject2 = jObject.getJSONObject("leadHeader");
				bean = parse(jObject2);
			}

			bean.name = jObject.optString("name", bean.name);	//客户姓名
			bean.description = jObject.optString("description", bean.description);
			bean.chinaProvince = jObject.optString("chinaProvince", bean.chinaProvince);
			bean.email = jObject.optString("email", bean.email);
			bean.attribute1 = jObject.optString("attribute1", bean.attribute1);
			bean.companyName = jObject.optString("companyName", bean.companyName);
			bean.phone = jObject.optString("phone", bean.phone);
			bean.chinaRepresentativeOffice = jObject.optString("chinaRepresentativeOffice", bean.chinaRepresentativeOffice);
			bean.chinaCity = jObject.optString("chinaCity", bean.chinaCity);
			bean.chinaProjectName = jObject.optString("chinaProjectName", bean.chinaProjectName);
			bean.chinaParticipateSpace = jObject.optString("chinaParticipateSpace", bean.chinaParticipateSpace);
			bean.expectedProjectDate = jObject.optString("expectedProjectDate", bean.expectedProjectDate);
			bean.chinaMainProduct = jObject.optString("chinaMainProduct", bean.chinaMainProduct);
			bean.chinaProjectDescription = jObject.optString("chinaProjectDescription", bean.chinaProjectDescription);
			bean.creationDate = jObject.optString("creationDate", bean.creationDate);	//创建日期
			// Runs after all plain fields, so partnerVO wins over both the outer object and
			// leadHeader for its four fields.
			if(jObject.has("partnerVO")) {
				JSONObject jObject2 = jObject.getJSONObject("partnerVO");
				bean = parseLeadEntity(bean, jObject2);
			}
			
			return bean;
		}
		
		/**
		 * The activity's current layout must contain every one of these ids, because each
		 * findViewById result is cast and used directly; the two date fields go through DateUtils
		 * with the yyyy-MM-dd pattern on both sides instead of being shown raw.
		 */
		public void fillData(Activity aty){
			((TextView)aty.findViewById(R.id.tv_custom_name)).setText(companyName);
		    ((TextView)aty.findViewById(R.id.tv_name)).setText(name);
		    ((TextView)aty.findViewById(R.id.tv_phone)).setText(phone);
		    ((TextView)aty.findViewById(R.id.tv_email)).setText(email);
		    ((TextView)aty.findViewById(R.id.tv_area)).setText(chinaRepresentativeOffice);
		    ((TextView)aty.findViewById(R.id.tv_city)).setText(chinaCity);
		    ((TextView)aty.findViewById(R.id.tv_product_price)).setText(chinaParticipateSpace);
		    ((TextView)aty.findViewById(R.id.tv_start_date)).setText(DateUtils.date2String(
		    							DateUtils.string2Date(expectedProjectDate, "yyyy-MM-dd"),"yyyy-MM-dd"));
		    ((TextView)aty.findViewById(R.id.tv_main_product)).setText(chinaMainProduct);
		    ((TextView)aty.findViewById(R.id.tv_date)).setText(DateUtils.date2String(
		    		                DateUtils.string2Date(creationDate, "yyyy-MM-dd"),"yyyy-MM-dd"));
		    ((TextView)aty.findViewById(R.id.tv_project_desc)).setText(chinaProjectDescription);
		}
		
		/**
		 * Each has* check returns true only when IChannelUtils.isEmpty reports the field as
		 * non-empty.
		 */
		public boolean hasLeadPartnerId(){
			return !IChannelUtils.isEmpty(leadPartnerId);
		}
		
		public boolean hasName(){
			return !IChannelUtils.isEmpty(name);
		}
		
		public boolean hasEmail(){
			return !IChannelUtils.isEmpty(email);
		}
		
		public boolean hasPhone(){
			return !IChannelUtils.isEmpty(phone);
		}
		
		public boolean hasCompanyName(){
			return !IChannelUtils.isEmpty(companyName);
		}

		/**
		 * toString, equals and hashCode all defer to the superclass, so no field of LeadEntity
		 * takes part in them.
		 */
		@Override
		public String toString() {
			return super.toString();
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}
	
	/**
	 * All four fields are overwritten even when partnerVO lacks the key; optString then gives "",
	 * so an outer description of "x" with a partnerVO that has no description ends up as "".
	 */
	public static LeadEntity parseLeadEntity(LeadEntity bean, JSONObject jObject) throws JSONException{
			
			bean.leadPartnerId = jObject.optString("leadPartnerId");
			bean.leadPartnerStatus = jObject.optString("leadPartnerStatus");
			bean.attribute1 = jObject.optString("attribute1");
			bean.description = jObject.optString("description");
		
		return bean;
	}
	
}
