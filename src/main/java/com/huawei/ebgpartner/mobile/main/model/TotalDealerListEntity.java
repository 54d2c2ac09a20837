/*
 * Builds a dealer list from a JSON array by passing each element to DealerEntity.parse and
 * collecting the results in array order.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalDealerListEntity extends BaseModelEntity {
	private static final long serialVersionUID = -8933471483735066337L;

	public List<DealerEntity> dataList = null;

	public TotalDealerListEntity() {
		super();
	}


	public static TotalDealerListEntity parse(JSONArray jsonArray) throws JSONException {
		TotalDealerListEntity bean = new TotalDealerListEntity();
		bean.dataList = new ArrayList<DealerEntity>();
		// An empty array yields an empty list. A non-object element makes getJSONObject throw
		// JSONException, so no partial entity is returned.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject data = jsonArray.getJSONObject(i);
			DealerEntity notice = DealerEntity.parse(data);
			bean.dataList.add(notice);
		}

		if (bean.dataList == null) {
			bean.dataList = new ArrayList<DealerEntity>();
		}

		return bean;
	}


}
