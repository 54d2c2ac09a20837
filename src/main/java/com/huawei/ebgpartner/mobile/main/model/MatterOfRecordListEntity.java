/*
 * Parses a paged record list response into a MatterOfRecordListEntity, reading totalPages from
 * pageVO and building one MatterOfRecordEntity per element of the result array through
 * MatterOfRecordEntity.parse. dataList is never null once parse returns.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatterOfRecordListEntity extends BaseModelEntity {

	private static final long serialVersionUID = -3578883644518202486L;

	/**数据列表**/
	public List<MatterOfRecordEntity> dataList = null;
	
	public String totalPages = "";
	
	public static MatterOfRecordListEntity parse(JSONObject jObject) throws JSONException {
	
		MatterOfRecordListEntity bean = new MatterOfRecordListEntity();
		
		if(jObject.has("pageVO")) {
			JSONObject jObject2 = jObject.getJSONObject("pageVO");
			bean = parse(bean, jObject2);
		}
		
		if(jObject.has("result")) {
			JSONArray array = jObject.getJSONArray("result");
			bean.dataList = new ArrayList<MatterOfRecordEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemBean = array.getJSONObject(i);
				MatterOfRecordEntity item = MatterOfRecordEntity.parse(itemBean);
				bean.dataList.add(item);
			}
		}
		// Gives an empty list when result is absent, so callers never see null.
		if(bean.dataList == null) {
			bean.dataList = new ArrayList<MatterOfRecordEntity>();
		}
		
		return bean;
	}
	
	public static MatterOfRecordListEntity parse(MatterOfRecordListEntity bean, JSONObject jObject)
			throws JSONException {
		
		// optString already returns "" for a missing key; the value is then passed through
		// IChannelUtils.getStringNotNull before it is stored.
		bean.totalPages = IChannelUtils.getStringNotNull(jObject.optString("totalPages"));
		
		return bean;
	}
}
