/*
 * Holds one business-customer row parsed from JSON, copying each value only when its key exists,
 * so absent fields stay null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BusCustomerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sRowIdx;
	public String projectName; // 项目名称
	public String orderNo; // 订单号
	public String decisionTime; // 储备预计决定时间

	/**
	 * @Description: 解析BusCustomerEntity实体
	 */
	public static BusCustomerEntity parse(JSONObject obj) {
		BusCustomerEntity m = new BusCustomerEntity();

		if (obj.has("sRowIdx")) {
			m.sRowIdx = obj.optString("sRowIdx");
		}
		if (obj.has("projectName")) {
			m.projectName = obj.optString("projectName");
		}
		// orderNo is filled from the hwContract key, not from a key of its own name.
		if (obj.has("hwContract")) {
			m.orderNo = obj.optString("hwContract");
		}
		if (obj.has("decisionTime")) {
			m.decisionTime = obj.optString("decisionTime");
		}
		return m;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}
