/*
 * Builds a TwoDealerListEntity by hand from a JSON object with org.json: it reads
 * pageVO.totalPages and hands each element of result to DealerEntity.parse. parse is the only code
 * here that fills the two public fields, and any JSONException from a malformed part reaches the
 * caller.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级经销商列表Bean：与其他列表Bean相同的 pageVO/result 结构，result 每项为 DealerEntity
 */
public class TwoDealerListEntity extends BaseModelEntity {

	private static final long serialVersionUID = 5521960871453214467L;

	/**数据列表**/
	public List<DealerEntity> dataList = null;

	/**
	 * Stays an empty string when the object has no pageVO key.
	 */
	public String totalPages = "";

	/**
	 * dataList is never null on return: it is empty when "result" is absent or has no entries.
	 */
	public static TwoDealerListEntity parse(JSONObject jObject) throws JSONException {

		TwoDealerListEntity bean = new TwoDealerListEntity();

		// getJSONObject throws JSONException when pageVO exists but is not an object, and parse
		// passes that on.
		if(jObject.has("pageVO")) {
			JSONObject jObject2 = jObject.getJSONObject("pageVO");
			bean.totalPages = IChannelUtils.getStringNotNull(jObject2.optString("totalPages"));
		}

		if(jObject.has("result")) {
			JSONArray array = jObject.getJSONArray("result");
			bean.dataList = new ArrayList<DealerEntity>();
			// An element that is not an object makes getJSONObject throw, so one bad entry fails
			// the whole parse.
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemBean = array.getJSONObject(i);
				DealerEntity item = DealerEntity.parse(itemBean);
				bean.dataList.add(item);
			}
		}
		// Only still null here when result was absent; an empty array has already produced an
		// empty list above.
		if(bean.dataList == null) {
			bean.dataList = new ArrayList<DealerEntity>();
		}

		return bean;
	}
}
